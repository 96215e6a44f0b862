package com.xy.zuoyebao.main;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.message.MessageTypesFragment;
import com.xy.zuoyebao.paradise.ParadiseFragment;
import com.xy.zuoyebao.ranking.RankingIndexFragment;

/**
 * 主界面：登录成功后进入，底部标签切换首页、排行、消息、乐园四个页面
 */
public class MainActivity extends ParentActivity {
    private final int[] tabIds = {R.id.tab_index, R.id.tab_ranking, R.id.tab_message, R.id.tab_paradise};
    private final Fragment[] fragments = new Fragment[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        selectTab(findViewById(R.id.tab_index));
    }

    /**
     * 标签点击：首次进入时创建页面，其余页面隐藏
     */
    public void selectTab(View v) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabIds.length; i++) {
            boolean selected = tabIds[i] == v.getId();
            findViewById(tabIds[i]).setSelected(selected);
            if (selected && fragments[i] == null) {
                fragments[i] = newTab(i);
                transaction.add(R.id.main_container, fragments[i]);
            } else if (fragments[i] != null) {
                if (selected) {
                    transaction.show(fragments[i]);
                } else {
                    transaction.hide(fragments[i]);
                }
            }
        }
        transaction.commitNow();
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 1:
                return new RankingIndexFragment();
            case 2:
                return new MessageTypesFragment();
            case 3:
                return new ParadiseFragment();
            default:
                return new IndexFragment();
        }
    }

    public void showMenu(View v) {
    }
}
