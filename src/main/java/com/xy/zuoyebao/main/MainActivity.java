package com.xy.zuoyebao.main;

import android.os.Bundle;
import android.view.View;

import com.xy.zuoyebao.R;

/**
 * 主界面：登录成功后进入，承载首页、排行、消息、乐园四个标签页
 */
public class MainActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
    }

    public void showMenu(View v) {
    }
}
