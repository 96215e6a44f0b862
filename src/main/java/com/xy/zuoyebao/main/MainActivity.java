/*
 * Hosts four tab pages in one container and a small menu. onCreate picks up fragments the fragment
 * manager already holds under the tags "tab0" to "tab3", then selects the first tab. selectTab
 * creates a page only the first time its tab is chosen and shows or hides the others in one
 * transaction. The ranking click handlers reach the fragment in slot 1, which exists only after
 * the ranking tab has been selected. The menu opens feedback or class joining, or signs out by
 * clearing the user and stored password and restarting at the login page.
 */
package com.xy.zuoyebao.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.login.LoginActivity;
import com.xy.zuoyebao.message.MessageTypesFragment;
import com.xy.zuoyebao.paradise.ParadiseFragment;
import com.xy.zuoyebao.ranking.FullMarkActivity;
import com.xy.zuoyebao.ranking.MvpActivity;
import com.xy.zuoyebao.ranking.PronunciationActivity;
import com.xy.zuoyebao.ranking.RankingActivity;
import com.xy.zuoyebao.ranking.RankingIndexFragment;
import com.xy.zuoyebao.ranking.SofaActivity;

/**
 * 主界面：登录成功后进入，底部标签切换首页、排行、消息、乐园四个页面
 */
public class MainActivity extends ParentActivity {
    /**
     * The position of each id is the index used in fragments, in newTab and in the tag "tab" +
     * index. All three must stay in the same order.
     */
    private final int[] tabIds = {R.id.tab_index, R.id.tab_ranking, R.id.tab_message, R.id.tab_paradise};
    private final Fragment[] fragments = new Fragment[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        for (int i = 0; i < fragments.length; i++) {
            // After the activity is recreated, the fragment manager restores the fragments it had.
            // Looking them up by tag reuses them instead of adding duplicates; tabs that were
            // never opened stay null.
            fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
        }
        // The first tab is selected on every create, including after recreation, so a restored
        // ranking page is hidden again.
        selectTab(findViewById(R.id.tab_index));
    }

    /**
     * 标签点击：首次进入时创建页面，其余页面隐藏
     */
    public void selectTab(View v) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabIds.length; i++) {
            // Tabs are matched by view id. A view whose id is not in tabIds deselects and hides
            // every tab.
            boolean selected = tabIds[i] == v.getId();
            findViewById(tabIds[i]).setSelected(selected);
            if (selected && fragments[i] == null) {
                fragments[i] = newTab(i);
                transaction.add(R.id.main_container, fragments[i], "tab" + i);
            } else if (fragments[i] != null) {
                if (selected) {
                    transaction.show(fragments[i]);
                } else {
                    transaction.hide(fragments[i]);
                }
            }
        }
        // commitNow runs the transaction before returning, so a newly added page is attached as
        // soon as selectTab finishes.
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
                // Index 0, and any index other than 1 to 3, gets the home page.
                return new IndexFragment();
        }
    }

    /**
     * 菜单：意见反馈、加入班级、退出登录
     */
    public void showMenu(View v) {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"意见反馈", "加入班级", "退出登录"}, (dialog, which) -> {
                    if (which == 0) {
                        startActivity(new Intent(this, FeedBackActivity.class));
                    } else if (which == 1) {
                        startActivity(new Intent(this, GoSecondClassActivity.class));
                    } else {
                        signOut();
                    }
                })
                .show();
    }

    /**
     * 退出登录：删除当前用户和保存的密码（否则登录页会自动再登录），回到登录页
     */
    private void signOut() {
        dataApp.removeUser();
        dataApp.setSharedPreferencesValue("pwd", "");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("noLogo", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * 排行页各项（rank_index 的 onClick）：打开对应的详情页
     */
    public void toRanking(View v) {
        // rankingTab casts slot 1, which stays null until the ranking tab has been selected once.
        // These handlers come from that page's layout, so they run only after it exists.
        rankingTab().showDetail(RankingActivity.class);
    }

    public void toMvp(View v) {
        rankingTab().showDetail(MvpActivity.class);
    }

    public void toFullMark(View v) {
        rankingTab().showDetail(FullMarkActivity.class);
    }

    public void toSofa(View v) {
        rankingTab().showDetail(SofaActivity.class);
    }

    /**
     * Pronunciation opens its activity directly instead of going through the ranking fragment.
     */
    public void toPronunciation(View v) {
        startActivity(new Intent(this, PronunciationActivity.class));
    }

    private RankingIndexFragment rankingTab() {
        return (RankingIndexFragment) fragments[1];
    }
}
