/*
 * Serves as the screen for one message category: on creation it reads the MessageType extra and
 * the current user. It offers helpers to fade a waiting overlay in and out, to show one long toast
 * at a time, and to close the screen from a click callback.
 */
package com.xy.zuoyebao.message;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.main.DataApplication;

import org.json.JSONObject;

/**
 * 消息列表项
 */
public class MessagefActivity extends AppCompatActivity {
    public JSONObject user;

    public int MessageType = -1;
    private RelativeLayout waitView;
    Toast mToast = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagef);

        // -1 is the value used when the launching intent did not supply the extra.
        MessageType = getIntent().getIntExtra("MessageType", -1);
        waitView = (RelativeLayout) findViewById(R.id.waitView);
        user = ((DataApplication) getApplication()).getUser_2();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    public void showMenu(View v) {


    }

    /**
     * Both wait helpers do nothing if the layout has no waitView; each fade lasts 200 ms.
     */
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

    /**
     * The previous toast is cancelled first, so repeated calls replace the message rather than
     * queueing behind it.
     */
    public void toast(String msg) {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        mToast.show();
    }

    /**
     * Takes the clicked View so it fits a click-handler signature; it only closes the activity.
     */
    public void finish(View v) {
        finish();
    }

    public void donothing(View v) {
    }
}
