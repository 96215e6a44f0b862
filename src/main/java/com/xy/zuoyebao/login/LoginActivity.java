/*
 * Runs the student login screen: after a short delay it either signs in automatically with the
 * phone and password hash saved in shared preferences, or shows a consent dialog and waits for the
 * user to tick the agreement box and submit the form. A login posts the encrypted phone, push
 * token and password hash to the server. A modal progress dialog tracks up to five automatic
 * retries after transport failures, while a background ping check picks the message shown if every
 * attempt fails. On success the credentials and user record are saved and the app opens either the
 * profile setup screen or the main screen. Server rejections and exceptions are queued as upload
 * logs.
 */
package com.xy.zuoyebao.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.Encrypt;
import com.xy.zuoyebao.annex.TwitterRestClient;
import com.xy.zuoyebao.annex.util.MD5;
import com.xy.zuoyebao.main.LogDTO;
import com.xy.zuoyebao.main.MainActivity;
import com.xy.zuoyebao.main.ParentActivity;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends ParentActivity {
    /**
     * Screen size read once in onCreate; the agreement and policy dialogs are sized as fractions
     * of it, e.g. a 1080-pixel-wide screen gives dialogs 972 pixels wide.
     */
    private int width;
    private int height;
    private LoginActivity activity = this;
    Button register_btn = null;
    Button login_btn = null;
    Button forget_btn = null;
    EditText phone_txt = null;
    EditText pwd_txt = null;
    ImageButton checkBtn = null;
    TextView agreement_text;
    TextView policy_text;
    /**
     * Toggled only by selected(); the manual login is refused until it is true.
     */
    boolean checked = false;
    Handler handler = new Handler();
    /**
     * Delayed start of the screen, posted on the main-thread handler so kaishi runs on the UI
     * thread.
     */
    Runnable runnable = () -> kaishi();
    /**
     * Set as soon as kaishi starts, so onResume stops rescheduling it and the auto-login or
     * consent dialog happens once per activity instance.
     */
    boolean kaishiDone = false;
    Dialog mDialog;
    SeekBar loginSeekar = null;
    /**
     * Number of automatic retries done so far; it matches the progress of loginSeekar, whose
     * maximum is 5, and is reset to 0 when the progress dialog closes.
     */
    int loginCount = 0;
    /**
     * Message chosen by NetPing and shown by dismissLoginSeekar; onSuccess clears it first so that
     * a server reply never shows a network message.
     */
    String loginPingResult;

    @Override
    protected void onCreate(Bundle savedInstancedState) {
        /*设置全屏*/
        WindowManager wm1 = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        width = wm1.getDefaultDisplay().getWidth();
        height = wm1.getDefaultDisplay().getHeight();

        // The fullscreen flag is set before the content is inflated; kaishi clears it again once
        // the delay ends.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstancedState);
        setContentView(R.layout.login);
        checkBtn = (ImageButton) this.findViewById(R.id.checkBtn);
        register_btn = (Button) this.findViewById(R.id.register_btn);
        login_btn = (Button) this.findViewById(R.id.login_btn);
        forget_btn = (Button) this.findViewById(R.id.forget_btn);
        phone_txt = (EditText) this.findViewById(R.id.phone_txt);
        pwd_txt = (EditText) this.findViewById(R.id.pwd_txt);
        agreement_text = (TextView) this.findViewById(R.id.agreement_text);
        policy_text = (TextView) this.findViewById(R.id.policy_text);
        Intent intent = getIntent();
        boolean b = intent.getBooleanExtra("noLogo", false);
        String phone = dataApp.getSharedPreferencesValue("phone");
        // The start is delayed by 500 ms; onPause cancels it and onResume posts it again if it has
        // not yet run.
        handler.postDelayed(runnable, 500);//500毫秒后启动
        registerMessageReceiver();

        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            String version = packageInfo.versionName;
            TextView textView = (TextView) findViewById(R.id.tv_login_version);
            textView.setText("版本号：" + version);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a pending kaishi so the auto-login or dialog cannot start while the activity is
        // paused.
        handler.removeCallbacks(runnable);
    }

    /**
     * Runs the delayed start: it leaves fullscreen, then auto-logs in if both saved phone and
     * password are non-null and non-empty, and otherwise shows the consent dialog (type "1").
     */
    public void kaishi() {
        kaishiDone = true;
        //退出全屏
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        String setPhone = dataApp.getSharedPreferencesValue("phone");
        String setPwd = dataApp.getSharedPreferencesValue("pwd");

        /*进行账号登陆*/
        if (setPhone != null && setPwd != null && !setPhone.equals("") && !setPwd.equals("")) {
            // The progress dialog is created before the request so that errorLogin and
            // dismissLoginSeekar find loginSeekar set.
            createLoginBar();
            // The saved password is already an MD5 hash, because onSuccess stores the hashed value
            // it was given, so it is passed on without hashing it again.
            dataApp.setSharedPreferencesValue("first", "false");
            login(setPhone, setPwd);
        } else {
            yscl("1");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an unfinished start is rescheduled; removing the callback first keeps two copies
        // from being queued.
        if (!kaishiDone) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 500);
        }
        /*设置用户协议和   隐私政策点击事件*/
        agreement_text.setOnClickListener((view) -> yhxy());
        policy_text.setOnClickListener((view) -> yscl("2"));

    }

    /*
     * @Params: 用户协议
     * */
    private void yhxy() {
        // Shows the user agreement in a dialog covering 90% of the screen width and 80% of its
        // height, closed by its own close button.
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_agree, null);
        ImageButton imageButton = customView.findViewById(R.id.agree_canale);
        AlertDialog builder = new AlertDialog.Builder(this).setView(customView).show();
        WindowManager.LayoutParams attrs = builder.getWindow().getAttributes();
        attrs.width = new Double(width * 0.9).intValue();
        attrs.height = new Double(height * 0.8).intValue();
        builder.getWindow().setAttributes(attrs);
        builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        imageButton.setOnClickListener((v) -> builder.dismiss());
    }


    /**
     * With type "1" it builds the first-run consent dialog that cannot be cancelled; any other
     * value shows the privacy policy text from resources in a closable dialog.
     */
    private void yscl(String type) {
        if (type == "1") {
            View customView = LayoutInflater.from(this).inflate(R.layout.dialog_agree, null);
            ImageButton imageButton = customView.findViewById(R.id.agree_canale);
            imageButton.setVisibility(View.GONE);

            TextView agreeContent = customView.findViewById(R.id.agree_content);
            SpannableString spannableString = new SpannableString("(1) 《用户协议》中关于个人的注册、登录和使用等行为将视为对本协议的接受的使用说明。" + "\n" +
                    "(2) 《隐私政策》中关于个人享有的权利、相关信息收集以及我们为您提供的访问、更新、删除和保护这些信息的使用说明。" + "\n" +
                    "用户协议和隐藏政策说明：" + "\n\t\t 可阅读完整的《用户协议》和《隐藏政策》了解详细内容。" + "\"");
            // Span bounds are character offsets into the literal above, e.g. 4 to 10 covers the
            // six characters after "(1) ", so any edit to the text must move every offset with it.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    yhxy();
                }
            }, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    yscl("2");
                }
            }, 48, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    yhxy();
                }
            }, 124, 130, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    yscl("2");
                }
            }, 131, 137, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the clickable spans would not respond to taps; the
            // transparent highlight hides the tap colour.
            agreeContent.setMovementMethod(LinkMovementMethod.getInstance());
            agreeContent.setHighlightColor(getResources().getColor(android.R.color.transparent));
            agreeContent.setText(spannableString);

            TextView agree_title = customView.findViewById(R.id.agree_title);
            agree_title.setText("用户协议与隐私政策");

            // The button labelled as refusal ends the app process at once, while acceptance only
            // closes the dialog and does not tick the agreement box.
            AlertDialog builder = new AlertDialog.Builder(this).setView(customView).setPositiveButton("不同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }).setNegativeButton("同意并继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();

            // Not cancellable, so back or an outside tap cannot close the consent dialog without
            // choosing a button.
            builder.setCancelable(false);
            WindowManager.LayoutParams attrs = builder.getWindow().getAttributes();
            attrs.width = new Double(width * 0.9).intValue();
            attrs.height = new Double(height * 0.6).intValue();
            builder.getWindow().setAttributes(attrs);
            builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        } else {
            View customView = LayoutInflater.from(this).inflate(R.layout.dialog_agree, null);
            ImageButton imageButton = customView.findViewById(R.id.agree_canale);
            imageButton.setVisibility(View.VISIBLE);

            TextView textView = customView.findViewById(R.id.agree_content);
            textView.setText("" + getResources().getString(R.string.policy));

            TextView agree_title = customView.findViewById(R.id.agree_title);
            agree_title.setText("隐私政策");

            AlertDialog alertDialog = new AlertDialog.Builder(this).setView(customView).show();

            WindowManager.LayoutParams attrs = alertDialog.getWindow().getAttributes();
            attrs.width = new Double(width * 0.9).intValue();
            attrs.height = new Double(height * 0.8).intValue();
            alertDialog.getWindow().setAttributes(attrs);
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            imageButton.setOnClickListener((v) -> alertDialog.dismiss());
        }


    }


    /**
     * The last credentials sent, kept so errorLogin can resend the same request after a transport
     * failure.
     */
    String phoneStrAutoLogin;
    String md5PwdStrAutoLogin;

    /**
     * Sends one login request with an already hashed password; it disables the login button, which
     * is re-enabled after any server reply or when the progress dialog closes after the last
     * retry.
     */
    private void login(final String phoneStr, final String md5PwdStr) {

        String pushToken = dataApp.getSharedPreferencesValue("pushToken");
        // A missing push token is sent as an empty string instead of leaving the key out.
        if (pushToken == null) {
            pushToken = "";

        }

        phoneStrAutoLogin = phoneStr;
        md5PwdStrAutoLogin = md5PwdStr;

        HashMap<String, String> hashMap = new HashMap<>();
        // Only the phone goes through Encrypt; the password is sent as the hash passed in.
        hashMap.put("phone", Encrypt.encrypt(phoneStr));
        hashMap.put("pushToken", pushToken);
        hashMap.put("pwd", md5PwdStr);
        login_btn.setEnabled(false);
        TwitterRestClient.httpsPost(activity, "studentLogin", hashMap, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    loginPingResult = null;
                    // Any parsed reply ends the retry cycle, so only the failure callbacks below
                    // lead to another attempt.
                    dismissLoginSeekar();
                    Integer status = response.getInt("status");
                    if (status == 200) {
                        if (response.has("message") && !TextUtils.isEmpty(response.getString("message"))) {
                            Toast.makeText(LoginActivity.this,
                                    response.getString("message") + "", Toast.LENGTH_SHORT).show();
                        }
                        dataApp.setSharedPreferencesValue("phone", phoneStr);
                        dataApp.setSharedPreferencesValue("pwd", md5PwdStr);
                        JSONObject jsonObject = response.getJSONObject("result");
                        dataApp.setUser(jsonObject);
                        // An incomplete profile (userName or school null, or an empty userName)
                        // opens the setup screen and leaves this activity open, so the user can
                        // come back to it; a complete one opens the main screen and finishes this
                        // one.
                        if (jsonObject.isNull("userName") || jsonObject.isNull("school") || jsonObject.get("userName").equals("")) {
                            Intent intent = new Intent(activity, StudentSetActivity.class);//跳转用户修改界面
                            startActivity(intent);
                        } else {
                            dataApp.setUser(jsonObject);
                            Intent intent = new Intent(activity, MainActivity.class);//跳转主界面
                            startActivity(intent);
                            activity.finish();//关闭当前界面
                        }
                    } else {
                        // A rejection from the server is shown and logged but not retried, unlike
                        // transport failures.
                        toast(response.getString("message"));
                        // Every failure path records the same kind of log: device 2, type 0, the
                        // phone, today's date as yyyy-MM-dd for the key, and the error message.
                        LogDTO dto = new LogDTO();
                        dto.setDevice(2);
                        dto.setType(0);
                        dto.setTelephone(phoneStr);
                        SimpleDateFormat sformat = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        dto.setLogMapKey(sformat.format(new Date()));
                        dto.setContent(LogDTO.loginError(phoneStr, response.getString("message")));
                        dataApp.setUploadServerLogs(dto);
                    }

                } catch (Exception e) {
                    // Covers missing keys or wrong types in the JSON reply as well as other
                    // errors; the button is still re-enabled below.
                    e.printStackTrace();
                    toast("请检查网络状况" + e.getMessage());
                    LogDTO dto = new LogDTO();
                    dto.setDevice(2);
                    dto.setType(0);
                    dto.setTelephone(phoneStr);
                    SimpleDateFormat sformat = new SimpleDateFormat(
                            "yyyy-MM-dd");
                    dto.setLogMapKey(sformat.format(new Date()));
                    dto.setContent(LogDTO.loginError(phoneStr, e.getMessage()));
                    dataApp.setUploadServerLogs(dto);
                }
                login_btn.setEnabled(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                LogDTO dto = new LogDTO();
                dto.setDevice(2);
                dto.setType(0);
                dto.setTelephone(phoneStr);
                SimpleDateFormat sformat = new SimpleDateFormat(
                        "yyyy-MM-dd");
                dto.setLogMapKey(sformat.format(new Date()));
                dto.setContent(LogDTO.loginError(phoneStr, throwable.getMessage()));
                dataApp.setUploadServerLogs(dto);
                errorLogin();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                LogDTO dto = new LogDTO();
                dto.setDevice(2);
                dto.setType(0);
                dto.setTelephone(phoneStr);
                SimpleDateFormat sformat = new SimpleDateFormat(
                        "yyyy-MM-dd");
                dto.setLogMapKey(sformat.format(new Date()));
                dto.setContent(LogDTO.loginError(phoneStr, throwable.getMessage()));
                dataApp.setUploadServerLogs(dto);
                errorLogin();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LogDTO dto = new LogDTO();
                dto.setDevice(2);
                dto.setType(0);
                dto.setTelephone(phoneStr);
                SimpleDateFormat sformat = new SimpleDateFormat(
                        "yyyy-MM-dd");
                dto.setLogMapKey(sformat.format(new Date()));
                dto.setContent(LogDTO.loginError(phoneStr, throwable.getMessage()));
                dataApp.setUploadServerLogs(dto);
                errorLogin();
            }
        });
    }

    /**
     * Handler for the login button: it checks the agreement tick and non-empty trimmed inputs,
     * marks the login as manual, shows the progress dialog and sends the MD5 of the typed password
     * 100 ms later.
     */
    public void login(View v) {
        //首次登录 确认勾选用户协议和隐私协议
        if (checked == false) {
            toast("请同意《用户协议》《隐私政策》");
            return;
        }
        dataApp.setSharedPreferencesValue("first", "true");
        final String phone = phone_txt.getText().toString().trim();
        final String pwd = pwd_txt.getText().toString().trim();
        if (phone.isEmpty() || pwd.isEmpty()) {
            toast("用户名和密码不能为空");
        } else {
            createLoginBar();
            login_btn.setEnabled(false);
            handler.postDelayed(() -> login(phone, MD5.GetMD5Code(pwd)), 100);
        }

    }

    public void selected(View v) {
        // Flips the agreement state and swaps the checkbox image to match.
        checked = !checked;
        if (checked) {
            checkBtn.setImageDrawable(getResources().getDrawable(R.mipmap.login_checkl1));
        } else {
            checkBtn.setImageDrawable(getResources().getDrawable(R.mipmap.login_checkl));
        }
    }

    public void register(View v) {
        Intent intent = new Intent(activity, NewRegisterActivity.class);
        startActivity(intent);
    }

    public void forget(View v) {
        Intent intent = new Intent(activity, ForgetActivity.class);
        startActivity(intent);
    }

    /**
     * Builds a modal progress dialog whose seek bar shows retry progress from 0 to 5, and starts
     * the network check in parallel with the login request.
     */
    public void createLoginBar() {
        try {

            mDialog = new Dialog(activity, R.style.login_dialog);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(activity).inflate(R.layout.login_progress_bar, null);
            loginSeekar = view.findViewById(R.id.loginseek);
            // Consuming every touch keeps the user from dragging the bar, so it only moves under
            // errorLogin.
            loginSeekar.setOnTouchListener((View v, MotionEvent event) -> true);
            loginSeekar.setMax(5);
            loginSeekar.setProgress(0);
            mDialog.setContentView(view);
            mDialog.show();
            mDialog.setCancelable(false);
            new NetPing().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retries the last login after 200 ms while fewer than five retries have been made: the first
     * failure moves the count from 0 to 1, and the failure after the fifth retry closes the
     * dialog, so at most six requests are sent.
     */
    public void errorLogin() {
        try {
            if (loginCount < 5) {
                loginCount++;
                loginSeekar.setProgress(loginCount);


                new Handler().postDelayed(() -> {
                    activity.login(phoneStrAutoLogin, md5PwdStrAutoLogin);

                }, 200);

            } else {
                dismissLoginSeekar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-enables the login button, resets the retry count and progress, closes the dialog if it is
     * showing, then shows the network message if NetPing set one.
     */
    public void dismissLoginSeekar() {
        try {
            activity.login_btn.setEnabled(true);
            if (mDialog != null && mDialog.isShowing()) {
                loginSeekar.setProgress(0);
                loginCount = 0;
                mDialog.dismiss();
            }
            if (loginPingResult != null) {
                toast(loginPingResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the reachability check off the main thread, because Ping blocks until its process
     * exits.
     */
    private class NetPing extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... params) {

            // The three checks run one after another, so the whole task may take several times the
            // timeout of one ping.
            boolean ping1 = Ping("www.baidu.com");
            boolean ping2 = Ping("www.qq.com");
            boolean ping3 = Ping("www.taobao.com");

            Log.i("pingDawn", "www.baidu.com-----------------------" + ping1);
            // If any ping works the network is up and the message blames the server; if none work
            // it asks the user to check the connection.
            if (ping1 || ping2 || ping3) {
                // The message is set through the handler so it is written on the main thread,
                // where dismissLoginSeekar reads it.
                handler.post(() -> {
                    loginPingResult = "服务器连接失败，稍后再试。";
                });
                return "success";
            } else {
                handler.post(() -> {
                    loginPingResult = "现在网络不给力，请检查网络连接是否正常。";
                });
                return "faile";
            }
        }
    }

    /**
     * Runs the system ping command and returns true only when it exits with status 0; an IO error
     * or an interruption gives false.
     */
    public boolean Ping(String str) {
        boolean resault = false;
        Process p = null;
        // 检测目标是设置项 pingHost（本机）
        str = dataApp.getPingHost();
        try {
            // Sends three echo requests with a 3-second deadline, so a host that does not answer
            // cannot block the thread for long.
            p = Runtime.getRuntime().exec("ping -c 3 -w 3 " + str);
            // The output is read only after the process has ended, and it is used only for the
            // printed trace; the result depends on the exit status alone.
            int status = p.waitFor();

            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }
            in.close();
            System.out.println("Return ============" + buffer.toString());
            if (status == 0) {
                resault = true;
            } else {
                resault = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                // The process is destroyed in every case, including after an exception.
                p.destroy();
            }
        }
        return resault;
    }


}
