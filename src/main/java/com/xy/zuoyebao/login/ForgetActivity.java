/*
 * Password reset screen. sendCode checks the phone number, disables the code button and asks the
 * server to text a code; on success a Handler counts down once a second and re-enables the button
 * at zero. submit validates phone, code and password in that order, then sends the encrypted
 * phone, the code and an MD5 hash of the password, and closes the screen on success. The countdown
 * state lives in timerIndex and the button, shared between the network callbacks and the Handler.
 */
package com.xy.zuoyebao.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.Encrypt;
import com.xy.zuoyebao.annex.TwitterRestClient;
import com.xy.zuoyebao.annex.util.MD5;
import com.xy.zuoyebao.main.ParentActivity;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 找回密码：手机号、短信验证码（sendCode，type 2）、新密码，提交 forgetPwd 后回到登录页
 */
public class ForgetActivity extends ParentActivity {

    private ForgetActivity activity = this;

    /**
     * These views are null until onCreate binds them, so the handlers below must not run before
     * that.
     */
    Button codeBtn = null;
    EditText phoneTxt = null;
    EditText codeTxt = null;
    EditText pwdTxt = null;

    private int timerIndex = 60;
    /**
     * Each message shows timerIndex, posts the next one a second later and then decrements.
     * Starting at 60, it shows 60 down to 1; the message seen at 0 re-enables the button, clears
     * its text and posts nothing, leaving timerIndex at -1.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (timerIndex > 0) {
                codeBtn.setText(timerIndex + "");
                timerHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                codeBtn.setEnabled(true);
                codeBtn.setAlpha(1f);
                codeBtn.setText("");
            }
            timerIndex--;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        codeBtn = (Button) findViewById(R.id.codeBtn);
        phoneTxt = (EditText) findViewById(R.id.phoneTxt);
        codeTxt = (EditText) findViewById(R.id.codeTxt);
        pwdTxt = (EditText) findViewById(R.id.pwdTxt);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending tick so the countdown does not keep touching views after the activity
        // is destroyed.
        timerHandler.removeMessages(0);
        super.onDestroy();
    }

    /**
     * 发送验证码
     */
    public void sendCode(View view) {
        hideKeyboard(view);
        String phone = phoneTxt.getText().toString().trim();
        if (!isMobile(phone)) {
            toast("请填写正确的手机号");
            return;
        }
        // The button stays disabled from here until the countdown ends, the server rejects the
        // request, or the request fails.
        codeBtn.setEnabled(false);
        codeBtn.setAlpha(0.5f);
        HashMap<String, String> params = new HashMap<String, String>();
        // Only the phone is passed through Encrypt; the type goes as plain text.
        params.put("phone", Encrypt.encrypt(phone));
        params.put("type", "2");
        TwitterRestClient.httpsPost(activity, "sendCode", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getInt("status") == 200) {
                        toast("验证码已发送");
                        // Resets the counter, which the previous countdown left at -1, before the
                        // first tick.
                        timerIndex = 60;
                        timerHandler.sendEmptyMessage(0);
                    } else {
                        codeBtn.setEnabled(true);
                        codeBtn.setAlpha(1f);
                        toast(response.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                failed();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                failed();
            }

            // Shared by both failure overloads; it restores the button but starts no countdown.
            private void failed() {
                toast("网络连接质量不佳。");
                codeBtn.setEnabled(true);
                codeBtn.setAlpha(1f);
            }
        });
    }

    /**
     * 提交新密码
     */
    public void submit(final View view) {
        hideKeyboard(view);
        String phone = phoneTxt.getText().toString().trim();
        String code = codeTxt.getText().toString().trim();
        // Not trimmed, so leading or trailing spaces count toward the password rules.
        String pwd = pwdTxt.getText().toString();
        // Only the first failing check shows a toast, and nothing is sent.
        if (!isMobile(phone)) {
            toast("请填写正确的手机号");
        } else if (code.isEmpty()) {
            toast("请填写验证码");
        } else if (!isLetterDigit(pwd)) {
            toast("密码长度为6-20个字符,并且至少包含大小写字母及数字中的两种");
        } else {
            // Disabling the submit button blocks a second request while this one is in flight.
            view.setEnabled(false);
            beginWait();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("phone", Encrypt.encrypt(phone));
            params.put("code", code);
            // The server gets an MD5 hash of the password, not the typed text.
            params.put("pwd", MD5.GetMD5Code(pwd));
            TwitterRestClient.httpsPost(activity, "forgetPwd", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        if (response.getInt("status") == 200) {
                            toast("密码已重置，请重新登录");
                            finish();
                        } else {
                            toast(response.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs for success and error statuses alike, re-enabling the button and
                    // closing the wait indicator.
                    view.setEnabled(true);
                    endWait();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    failed();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    failed();
                }

                private void failed() {
                    toast("网络连接质量不佳。");
                    view.setEnabled(true);
                    endWait();
                }
            });
        }
    }
}
