package com.xy.zuoyebao.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xy.zuoyebao.R;

import org.json.JSONObject;

/**
 * 所有界面的基类：应用数据、当前用户、等待层、提示和常用换算
 */
public class ParentActivity extends AppCompatActivity {
    /**
     * 推送消息广播
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.xy.zuoyebao.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";

    public DataApplication dataApp;
    public JSONObject user;
    protected DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .build();
    public TextView schoolLab;
    public TextView pointrecordLab;
    private RelativeLayout waitView;
    private BroadcastReceiver messageReceiver;
    Toast mToast = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataApp = (DataApplication) getApplication();
        user = dataApp.getUser_2();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到界面时刷新用户与页头
        user = dataApp.getUser_2();
        waitView = (RelativeLayout) findViewById(R.id.waitView);
        schoolLab = (TextView) findViewById(R.id.schoolLab);
        pointrecordLab = (TextView) findViewById(R.id.pointrecordLab);
        try {
            if (schoolLab != null && user != null && user.has("school")) {
                schoolLab.setText(user.getJSONObject("school").getString("name"));
            }
            if (pointrecordLab != null && user != null && user.has("pointrecord")) {
                pointrecordLab.setText(String.valueOf(user.getInt("pointrecord")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        }
        super.onDestroy();
    }

    /**
     * 接收推送服务转来的消息并提示
     */
    public void registerMessageReceiver() {
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message = intent.getStringExtra(KEY_MESSAGE);
                if (message != null) {
                    toast(message);
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter(MESSAGE_RECEIVED_ACTION));
    }

    public void beginWait() {
        if (waitView != null) {
            AlphaAnimation anima = new AlphaAnimation(0f, 1f);
            anima.setDuration(200);
            waitView.startAnimation(anima);
            waitView.setVisibility(View.VISIBLE);
        }
    }

    public void endWait() {
        if (waitView != null) {
            AlphaAnimation anima = new AlphaAnimation(1f, 0f);
            anima.setDuration(200);
            waitView.startAnimation(anima);
            waitView.setVisibility(View.GONE);
        }
    }

    public boolean isWait() {
        return waitView != null && waitView.getVisibility() == View.VISIBLE;
    }

    public void toast(String msg) {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        mToast.show();
    }

    public void finish(View v) {
        finish();
    }

    public void donothing(View v) {
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public int sp2px(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public boolean isMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 密码：6-20 位字母或数字，大写、小写、数字至少两种
     */
    public boolean isLetterDigit(String pwd) {
        if (pwd == null || !pwd.matches("[A-Za-z0-9]{6,20}")) {
            return false;
        }
        int kinds = (pwd.matches(".*[A-Z].*") ? 1 : 0) + (pwd.matches(".*[a-z].*") ? 1 : 0) + (pwd.matches(".*[0-9].*") ? 1 : 0);
        return kinds >= 2;
    }

    /**
     * 与 ParentFragment 相同：图片须为 animation-list
     */
    public void imageAnimation(ImageView imageview, int drawable) {
        imageview.setImageResource(drawable);
        AnimationDrawable svgAnimation = (AnimationDrawable) imageview.getDrawable();
        svgAnimation.start();
    }
}
