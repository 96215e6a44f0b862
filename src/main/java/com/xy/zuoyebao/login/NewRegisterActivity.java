/*
 * Runs the sign-up screen. It sends a phone verification code and shows a countdown, checks the
 * password, the agreement tick and the profile fields (name, nickname, birthday, sex), then posts
 * everything in one newRegist request. The school comes from one of two paths, chosen by
 * hasComecode. In the invite-code path, next() looks up the class by comeCode and submit gets the
 * server's school id after the user confirms a dialog. In the picker path, submit(-1) matches the
 * school name picked in the showCityView dialog against allSchoolList. On success the user object
 * goes into dataApp and the activity finishes.
 */
package com.xy.zuoyebao.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CustomDialogH;
import com.xy.zuoyebao.annex.Encrypt;
import com.xy.zuoyebao.annex.TwitterRestClient;
import com.xy.zuoyebao.annex.util.MD5;
import com.xy.zuoyebao.main.ParentActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewRegisterActivity extends ParentActivity {

    /**
     * Lets the anonymous response handlers pass this activity to the REST client and reach codeBtn
     * without writing NewRegisterActivity.this.
     */
    private NewRegisterActivity activity = this;

    ImageButton checkBtn = null;
    Button codeBtn = null;
    Button nextBtn = null;
    EditText phoneTxt = null;
    EditText pwdTxt = null;
    EditText codeTxt = null;
    /**
     * Agreement tick state, flipped by selected(). submit refuses to go on while it is false, so a
     * fresh screen starts unticked.
     */
    boolean checked =false;
//  用户协议
    RelativeLayout agreementView;
    TextView policy_text;

    /**
     * Starts true, matching the invite-code path. comecode() changes it, next() branches on it,
     * and submit only rejects a school id of 0 when it is false.
     */
    private boolean hasComecode = true;
    private EditText nameTxt = null;
    private EditText nicknameTxt = null;
    private EditText comecodeTxt = null;
    private Button confirmBtn = null;
    private ImageButton manBtn = null;
    private ImageButton womanBtn = null;
    private ImageButton comecodeBtn1 = null;
    private ImageButton comecodeBtn2 = null;
    private Button cityBtn = null;
    private Button yearBtn = null;
    private Button monthBtn = null;
    private Button dayBtn = null;
    private LinearLayout cityView = null;
    private RelativeLayout dateView = null;
    private NumberPicker cityPic = null;
    private DatePicker datePic = null;
    /**
     * Boxed Boolean, but only ever set to true or false in sex(). submit reads it to build the sex
     * parameter.
     */
    private Boolean isMan = true;
//  获取的到校园字符串
    private String[] city;
    private String[] school;
    // 分校区列表
    private JSONArray cityList = new JSONArray();
    // 全部学校
    private JSONArray allSchoolList = new JSONArray();

    private JSONArray schoolList = new JSONArray();

    private int cityIndex = 0;
    private int schoolIndex = 0;
    private NumberPicker schoolPic=null;
    /**
     * Screen size in pixels, read once in onCreate. The agreement dialogs are sized as fractions
     * of it.
     */
    private int width;
    private int height;
    /**
     * Countdown value shown on codeBtn. sendCode resets it to 60 after a successful send, and the
     * handler decrements it after every tick.
     */
    private int timerIndex = 60;
    /**
     * Countdown loop. Each message shows timerIndex and posts the next message 1000 ms later.
     * Trace from 60: it shows 60 and becomes 59, and so on down to showing 1 and becoming 0. The
     * next message takes the else branch, re-enables the button and leaves timerIndex at -1. The
     * button is therefore blocked for about 61 seconds. Because the Handler is created during
     * field initialisation, it runs on the main thread, so touching codeBtn here is allowed.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (timerIndex > 0) {
                codeBtn.setText(timerIndex + "");
                timerHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                // Drops any tick still queued so the loop cannot restart after the button is
                // released.
                timerHandler.removeMessages(0);
                codeBtn.setAlpha(1f);
                codeBtn.setEnabled(true);
                codeBtn.setText("");
            }
            timerIndex--;
        }
    };
    private Dialog mCameraDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_register);

        // Pixel size of the default display, used later for the 80% and 90% dialog sizes.
        WindowManager wm= (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        checkBtn = (ImageButton) findViewById(R.id.checkBtn);
        codeBtn = (Button) findViewById(R.id.codeBtn);
        nextBtn = (Button) findViewById(R.id.nextBtn);
        phoneTxt = (EditText) findViewById(R.id.phoneTxt);
        pwdTxt = (EditText) findViewById(R.id.pwdTxt);
        codeTxt = (EditText) findViewById(R.id.codeTxt);
        agreementView = (RelativeLayout) findViewById(R.id.agreementView);
        policy_text = (TextView) findViewById(R.id.policy_text);
        Log.e("***","----");
        // Tapping the policy text opens a dialog loaded from dialog_agree and filled with the
        // policy string resource. It is sized to 80% of the screen in both directions; for
        // example, a 1080-pixel-wide screen gives a 864-pixel-wide dialog.
        policy_text.setOnClickListener(v -> {

//          弹出的框加载布局
            View agreeView= LayoutInflater.from(this).inflate(R.layout.dialog_agree, null);
            ImageButton chanle=(ImageButton)agreeView.findViewById(R.id.agree_canale);
            TextView agreeConent=(TextView)agreeView.findViewById(R.id.agree_content);
            TextView title=(TextView)agreeView.findViewById(R.id.agree_title);
            title.setText("");
            agreeConent.setText(""+getResources().getString(R.string.policy));

//          设置布局大小
            AlertDialog dialog = new AlertDialog.Builder(this).setView(agreeView).show();
            android.view.WindowManager.LayoutParams params =dialog.getWindow().getAttributes();
            params.width=  new Double( width* 0.80).intValue();
            params.height= new Double( height* 0.80).intValue();
            dialog.getWindow().setAttributes(params);
            // A transparent window background lets only the inflated layout's own background show.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            chanle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button in the layout is the only handler wired here. The dialog's
                    // outside-touch and back behaviour stay at AlertDialog defaults.
                    dialog.dismiss();
                }
            });
        });


        nameTxt = (EditText) findViewById(R.id.nameTxt);
        nicknameTxt = (EditText) findViewById(R.id.nicknameTxt);
        comecodeTxt = (EditText) findViewById(R.id.comecodeTxt);
        confirmBtn = (Button) findViewById(R.id.confirmBtn);
        manBtn = (ImageButton) findViewById(R.id.manBtn);
        womanBtn = (ImageButton) findViewById(R.id.womanBtn);
        comecodeBtn1 = (ImageButton) findViewById(R.id.comecodeBtn1);
        comecodeBtn2 = (ImageButton) findViewById(R.id.comecodeBtn2);
        cityBtn = (Button) findViewById(R.id.cityBtn);
        yearBtn = (Button) findViewById(R.id.yearBtn);
        monthBtn = (Button) findViewById(R.id.monthBtn);
        dayBtn = (Button) findViewById(R.id.dayBtn);
        cityView = (LinearLayout) findViewById(R.id.cityView);
        dateView = (RelativeLayout) findViewById(R.id.dateView);
        cityPic = (NumberPicker) findViewById(R.id.cityPic);
        datePic = (DatePicker) findViewById(R.id.datePic);

        // The birthday picker opens on today's month and day, but three years earlier. The change
        // listener is empty, so nothing is stored until confirmDate copies the values.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR)-3;
        int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        datePic.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

            }
        });
    }

    /**
     * 发送验证码
     */
    public void sendCode(View view) {
        // Closes the keyboard before validating, so the toast and the button changes are visible.
        hideKeyboard(view);

        if (isMobile(phoneTxt.getText().toString().trim())) {
            // The button is disabled and dimmed before the request so repeated taps cannot send
            // several codes. Failure callbacks, a non-200 status or the end of the countdown turn
            // it back on.
            codeBtn.setEnabled(false);
            codeBtn.setAlpha(0.5f);
            HashMap<String, String> params = new HashMap<String, String>();
            // The phone number is encrypted with Encrypt before it is sent, and the type value "1"
            // goes along with it.
            params.put("phone", Encrypt.encrypt(phoneTxt.getText().toString().trim()));
            params.put("type", "1");
            TwitterRestClient.httpsPost(activity, "sendCode", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        // status is a field in the JSON body, separate from the HTTP status code.
                        // A 2xx HTTP reply can still carry a non-200 status and take the else
                        // branch.
                        if (response.getInt("status") == 200) {
                            toast(response.getString("message"));
                            // Resets the counter and sends the first tick at once. The handler
                            // then reschedules itself every second.
                            timerIndex = 60;
                            timerHandler.sendEmptyMessage(0);
                        } else {
                            // Releases the button right away when the server refuses, and clears
                            // the label in case an earlier countdown left a number on it.
                            codeBtn.setEnabled(true);
                            codeBtn.setAlpha(1f);
                            codeBtn.setText("");
                            toast(response.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    toast("");
                    activity.codeBtn.setEnabled(true);
                    activity.codeBtn.setAlpha(1f);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    toast("");
                    activity.codeBtn.setEnabled(true);
                    activity.codeBtn.setAlpha(1f);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    toast("");
                    activity.codeBtn.setEnabled(true);
                    activity.codeBtn.setAlpha(1f);
                }
            });


        } else {
            toast("\u8bf7\u586b\u5199\u6b63\u786e\u7684\u624b\u673a\u53f7");
        }


    }

    /**
     * Checks the form in a fixed order. The first check that fails shows a toast and re-enables
     * view, which next() had disabled, then stops. schoolId is -1 in the picker path, meaning it
     * must be worked out from schoolPic. Any other value comes from the invite-code lookup.
     */
    public void submit(int schoolId, final View view) {
        String phone = phoneTxt.getText().toString();
        String pwd = pwdTxt.getText().toString();
        String code = codeTxt.getText().toString();

        if (phone.isEmpty() || !isMobile(phone)) {
            toast("\u8bf7\u586b\u5199\u6b63\u786e\u7684\u624b\u673a\u53f7");
            view.setEnabled(true);
        } else if (pwd.isEmpty() || !isLetterDigit(pwd)) {
            toast("\u5bc6\u7801\u957f\u5ea6\u4e3a6-20\u4e2a\u5b57\u7b26,\u5e76\u4e14\u81f3\u5c11\u5305\u542b\u5927\u5c0f\u5199\u5b57\u6bcd\u53ca\u6570\u5b57\u4e2d\u7684\u4e24\u79cd");
            view.setEnabled(true);
        } else if (pwd.isEmpty() || pwd.length() < 6 || pwd.length() > 20) {
            toast("\u5bc6\u7801\u957f\u5ea6\u4e3a6-20\u4e2a\u5b57\u7b26,\u5e76\u4e14\u81f3\u5c11\u5305\u542b\u5927\u5c0f\u5199\u5b57\u6bcd\u53ca\u6570\u5b57\u4e2d\u7684\u4e24\u79cd");
            view.setEnabled(true);
        } else if (code.isEmpty()) {
            toast("");
            view.setEnabled(true);
        } else if (!checked) {
            toast("\u8bf7\u540c\u610fHOMEWORK HOUSE\u300a\u7528\u6237\u534f\u8bae\u300b");
            view.setEnabled(true);

        } else {
            // 完善资料部分
            String username = nameTxt.getText().toString().trim();
            String nickname = nicknameTxt.getText().toString().trim();
            // Only the year button's text is checked for presence. The month and day buttons are
            // read later without checks.
            String birthday = yearBtn.getText().toString();

            if (username.isEmpty()) {
                toast("");
                view.setEnabled(true);
            } else if (!Pattern.matches("", username)){
                toast("\u59d3\u540d\u4e2d\u4e0d\u80fd\u542b\u6709\u6807\u70b9\u7b26\u53f7");
                view.setEnabled(true);
            } else if (!Pattern.matches("", nickname)){
                toast("\u6635\u79f0\u4e2d\u4e0d\u80fd\u542b\u6709\u6807\u70b9\u7b26\u53f7");
                view.setEnabled(true);
            } else if (birthday.isEmpty()){
                toast("\u5b9d\u8d1d\u751f\u65e5\u5fc5\u586b");
                view.setEnabled(true);
            } else if (schoolId == -1 && (school == null || school.length == 0)) {
                toast("\u8bf7\u9009\u62e9\u5c31\u8bfb\u5206\u6821");
                view.setEnabled(true);
            } else {
                // Maps the picked school name back to an id by comparing names with every entry in
                // allSchoolList and taking the first match. If nothing matches, schoolId stays 0.
                // A JSONException on one entry is logged and the loop moves on to the next.
                if (schoolId == -1) {
                    String choosedSchoolName = school[schoolPic.getValue()];
                    // 未找到所选学校时为 0
                    schoolId = 0;
                    for (int i = 0; i < allSchoolList.length(); i++) {
                        try {
                            if (choosedSchoolName.equals(allSchoolList.getJSONObject(i).getString("name"))) {
                                schoolId = allSchoolList.getJSONObject(i).getInt("");
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Only the picker path rejects id 0, so a school that cannot be matched stops the
                // request there. An id from the invite-code lookup is sent as given.
                if (!hasComecode) {
                    if (schoolId == 0) {
                        toast("\u8bf7\u9009\u62e9\u5c31\u8bfb\u5206\u6821");
                        view.setEnabled(true);
                        return;
                    }
                }
                String sex = isMan ? "" : "";
                // Joins the date buttons with hyphens and no zero padding, so month 3 and day 7
                // end as "-3-7". The month text is already 1-based from confirmDate.
                String birth = yearBtn.getText().toString() + "-" + monthBtn.getText().toString() + "-" + dayBtn.getText().toString() + "";

                // Shows the waiting indicator. Every callback below ends with endWait so it is
                // always dismissed.
                beginWait();
                HashMap<String, String> params = new HashMap<String, String>();
                // The phone number is encrypted and the password is MD5-hashed before sending. The
                // verification code, names, birthday and invite code go as plain strings.
                params.put("phone", Encrypt.encrypt(phone));
                params.put("", MD5.GetMD5Code(pwd));
                params.put("code", code);
                params.put("name", username);
                params.put("birthday", birth);
                params.put("", sex);
                params.put("nickName", nickname);
                params.put("comeCode", comecodeTxt.getText().toString());
                params.put("schoolId", String.valueOf(schoolId));
                // Registration uses post, while sendCode uses httpsPost.
                TwitterRestClient.post(activity, "newRegist", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            if (response.getInt("status") == 200) {
                                JSONObject result = response.getJSONObject("result");

                                // Stores the returned user and sets the back-from-regist flag on
                                // the shared dataApp before finishing. The flag is only set on
                                // this successful path.
                                dataApp.setUser(result);
                                dataApp.setBackFromRegist(true);

                                finish();
                            } else {
                                toast(response.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.setEnabled(true);
                        }
                        // Runs after both the success and the refusal branches, so the waiting
                        // indicator closes and the button comes back either way.
                        endWait();
                        view.setEnabled(true);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        toast("");
                        view.setEnabled(true);
                        endWait();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        toast("");
                        view.setEnabled(true);
                        endWait();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        toast("");
                        view.setEnabled(true);
                        endWait();
                    }
                });
            }
        }
    }


    /**
     * Entry point for the submit button. It is disabled at once to stop double taps, and every
     * branch below re-enables it. With an invite code, it fetches the class first and asks for
     * confirmation before calling submit. Without one, it goes straight to submit(-1).
     */
    public void next(final View view) {
        view.setEnabled(false);
        if (hasComecode) {
            beginWait();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("comeCode", comecodeTxt.getText().toString());
//            请求网络，获取点击之后效果
            TwitterRestClient.post(activity, "classByComeCode", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // Logs the full lookup reply at error level, which helps when the class
                    // message comes out wrong.
                    Log.e("classByComeCode",""+response.toString());
                    try {
                        if (response.getInt("status") == 200) {




                            // result holds the class. It is final because the dialog's
                            // positive-button lambda reads schoolId from it later.
                            final JSONObject result = response.getJSONObject("result");
                            String msg = "" + result.getString("name");

                            Dialog dialog;

                            // Teacher details are optional. They are added only when the key
                            // exists and is not JSON null, so a class without a teacher still
                            // shows a dialog.
                            if (result.has("teacher") && !result.isNull("teacher")) {
                                msg += "" + result.getJSONObject("teacher").getString("userName");
                                msg += "\n\u8001\u5e08\u82f1\u6587\u540d\uff1a" + result.getJSONObject("teacher").getString("englishName");
                            }
                            msg+="";
                            CustomDialogH.Builder builder = new CustomDialogH.Builder(activity);
                            builder.setMessage(msg);
                            // Confirming passes the server's schoolId straight to submit, along
                            // with the original button, so submit's checks can re-enable it.
                            builder.setPositiveButton("", v -> {
                                try {
                                    submit(result.getInt("schoolId"), view);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            });
                            builder.setNegativeButton("");
                            dialog = builder.createTwoButtonDialog();
                            dialog.show();

                        } else {
                            toast(response.getString("message"));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The button is enabled again as soon as the dialog is shown, before the user
                    // answers it.
                    view.setEnabled(true);
                    endWait();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    toast("");
                    view.setEnabled(true);
                    endWait();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    toast("");
                    view.setEnabled(true);
                    endWait();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    toast("");
                    view.setEnabled(true);
                    endWait();
                }
            });
        } else {
            // Picker path: -1 tells submit to look the school id up from schoolPic.
            submit(-1, view);

        }
    }

//    用户协议
    public void showAgreement(View view) {

//      弹出的框加载布局
        View agreeView= LayoutInflater.from(this).inflate(R.layout.dialog_agree, null);
        ImageButton chanle=(ImageButton)agreeView.findViewById(R.id.agree_canale);

//      设置布局大小
        AlertDialog dialog = new AlertDialog.Builder(this).setView(agreeView).show();

        android.view.WindowManager.LayoutParams params =dialog.getWindow().getAttributes();
        params.width=  new Double( width* 0.9).intValue();
        params.height= new Double( height* 0.8).intValue();
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        chanle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Hides the inline agreementView panel. This is separate from the pop-up dialogs above.
     */
    public void hideAgreement(View view) {
        agreementView.setVisibility(View.GONE);
    }

    /**
     * Flips the agreement tick that submit checks. login_check1 is the ticked icon and login_check
     * the unticked one.
     */
    public void selected(View view) {
        checked = !checked;
        if (checked) {
            checkBtn.setImageDrawable(getResources().getDrawable(R.mipmap.login_check1));
        } else {
            checkBtn.setImageDrawable(getResources().getDrawable(R.mipmap.login_check));
        }
    }

    /**
     * A view tagged "1" selects the invite-code path and any other tag selects the city/school
     * picker path. Each path shows its own input row, hides the other and swaps the two radio
     * icons to match. view.getTag() must not be null.
     */
    public void comecode(View view) {
        if (view.getTag().toString().equals("1")) {
            hasComecode = true;
            findViewById(R.id.comecodell).setVisibility(View.VISIBLE);
            findViewById(R.id.cityll).setVisibility(View.GONE);
        } else {
            hasComecode = false;
            findViewById(R.id.cityll).setVisibility(View.VISIBLE);
            findViewById(R.id.comecodell).setVisibility(View.GONE);
        }
        if (hasComecode) {
            comecodeBtn1.setImageDrawable(getResources().getDrawable(R.mipmap.login_check1));
            comecodeBtn2.setImageDrawable(getResources().getDrawable(R.mipmap.login_check));
        } else {
            comecodeBtn1.setImageDrawable(getResources().getDrawable(R.mipmap.login_check));
            comecodeBtn2.setImageDrawable(getResources().getDrawable(R.mipmap.login_check1));
        }
    }

    /**
     * Shows the inline birthday picker panel. Nothing is copied until confirmDate.
     */
    public void showDateView(View view) {
        hideKeyboard(view);
        dateView.setVisibility(View.VISIBLE);
    }

    public void hideDateView(View view) {
        hideKeyboard(view);
        dateView.setVisibility(View.GONE);
    }

    /**
     * DatePicker months run from 0, so 1 is added to get the calendar month. For example,
     * getMonth() of 2 is written as 3.
     */
    public void confirmDate(View view) {
        hideKeyboard(view);
        yearBtn.setText(String.valueOf(datePic.getYear()));
        monthBtn.setText(String.valueOf(datePic.getMonth() + 1));
        dayBtn.setText(String.valueOf(datePic.getDayOfMonth()));

        dateView.setVisibility(View.GONE);
    }

    /**
     * Fetches the city and school lists again on every call, then builds a bottom sheet with two
     * pickers. The fetched arrays replace cityList and allSchoolList, which submit uses later to
     * resolve the school id. A non-200 status only shows the server message.
     */
    public void showCityView(View view) {
        hideKeyboard(view);

        try {
            HashMap<String, String> params = new HashMap<String, String>();
//        这里用的api方法，获取所有学校的id name 方便用户选择
            TwitterRestClient.post(activity, "citySchool", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        if (response.getInt("status") == 200) {
                            cityList = response.getJSONArray("cityList");
                            allSchoolList = response.getJSONArray("schoolList");

                            final Dialog dialog=new Dialog(NewRegisterActivity.this.activity,R.style.studentSet_dialog);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            View contentView = LayoutInflater.from(NewRegisterActivity.this.activity).inflate(R.layout.studentset_schoolselect, null);

                            cityList = response.getJSONArray("cityList");
                            allSchoolList = response.getJSONArray("schoolList");
                            city = new String[cityList.length()];

                            // dictName ends as the first city's name, so the school picker starts
                            // with that city's schools. The city picker likewise starts at index
                            // 0.
                            String dictName = "";
                            for (int dindex = 0; dindex < cityList.length(); dindex++) {
                                city[dindex] = cityList.getJSONObject(dindex).getString("name");

                                dictName = city[0];
                            }
                            List<String> schoolarrayList = new ArrayList<String>();
                            // Keeps only schools whose nested city.name equals the default city's
                            // name. Entries without a city or city name are skipped. cityBtn
                            // already shows the first match before the user presses done.
                            for (int x = 0; x < allSchoolList.length(); x++) {
                                if (!allSchoolList.getJSONObject(x).isNull("city") && !allSchoolList.getJSONObject(x).getJSONObject("city").isNull("name")) {
                                    if (allSchoolList.getJSONObject(x).getJSONObject("city").getString("name").equals(dictName)) {
                                        schoolarrayList.add(allSchoolList.getJSONObject(x).getString("name"));
                                        cityBtn.setText(schoolarrayList.get(0));
                                    }
                                }
                            }
                            // Copies the matches into school, so the picker labels and submit's
                            // lookup use the same order.
                            school = new String[schoolarrayList.size()];
                            schoolarrayList.toArray(school);


                            Button cancle = (Button) contentView.findViewById(R.id.studentset_schoolselect_cancel);
                            Button done = (Button) contentView.findViewById(R.id.studentset_schoolselect_choose);
                            // Replaces the picker found in onCreate with the one in this dialog.
                            // From here on, cityPic refers to the dialog's picker.
                            cityPic = (NumberPicker) contentView.findViewById(R.id.cityPic);
                            schoolPic = (NumberPicker) contentView.findViewById(R.id.schoolPic);
//                            禁止点击键盘打开
                            cityPic.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                            schoolPic.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

                            // Clears the old labels before changing the range, so the picker does
                            // not keep an old array that no longer fits the new bounds.
                            cityPic.setDisplayedValues(null);
                            cityPic.setMinValue(0);
                            cityPic.setMaxValue(city.length - 1);
                            cityPic.setDisplayedValues(city);
                            schoolPic.setDisplayedValues(null);
                            schoolPic.setMinValue(0);
                            // An empty school list gives range 0..0 with no labels, so the picker
                            // stays valid. The done button then skips the update because
                            // school.length is 0.
                            schoolPic.setMaxValue(Math.max(school.length - 1, 0));
                            schoolPic.setDisplayedValues(school.length > 0 ? school : null);


                            // The third argument is the new city index. The school list is rebuilt
                            // for that city with the same filter as above, cityBtn moves to that
                            // city's first school, and the picker labels are reset the same way.
                            cityPic.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                                @Override
                                public void onValueChange(NumberPicker numberPicker, int i, int choosedCityIndex) {
                                    try {

                                        String choosedCityName = city[choosedCityIndex];
                                        List<String> arrayList = new ArrayList<String>();
                                        for (int x = 0; x < allSchoolList.length(); x++) {
                                            if (!allSchoolList.getJSONObject(x).isNull("city") && !allSchoolList.getJSONObject(x).getJSONObject("city").isNull("name")) {
                                                if (allSchoolList.getJSONObject(x).getJSONObject("city").getString("name").equals(choosedCityName)) {
                                                    arrayList.add(allSchoolList.getJSONObject(x).getString("name"));
                                                    cityBtn.setText(arrayList.get(0));
                                                }
                                            }
                                        }
                                        school = new String[arrayList.size()];
                                        arrayList.toArray(school);

                                        schoolPic.setDisplayedValues(null);
                                        schoolPic.setMinValue(0);
                                        schoolPic.setMaxValue(Math.max(school.length - 1, 0));
                                        schoolPic.setDisplayedValues(school.length > 0 ? school : null);

                                    } catch (Exception ecp) {
                                        ecp.printStackTrace();
                                    }
                                }
                            });


                            cancle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            done.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Writes the picked school into cityBtn only when there is
                                    // one. The dialog closes either way.
                                    if (school.length > 0) {
                                        cityBtn.setText(school[schoolPic.getValue()]);
                                    }
                                    dialog.dismiss();
                                }
                            });

                            dialog.setContentView(contentView);

                            Window dialogWindow = dialog.getWindow();
                            // Pins the dialog to the bottom, drops the decor padding and uses full
                            // width with content height, so it appears as a bottom sheet.
                            dialogWindow.setGravity(Gravity.BOTTOM);  //设置显示位置
                            dialogWindow.getDecorView().setPadding(0, 0, 0, 0); //消除边距
                            ViewGroup.LayoutParams lp = dialogWindow.getAttributes();  //获取对话框当前的参数值
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            dialogWindow.setAttributes((android.view.WindowManager.LayoutParams) lp);
                            dialog.show();
                            dialog.setCancelable(true);



                        } else {
                            toast(response.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the inline city panel, which is separate from the dialog built in showCityView.
     */
    public void hideCityView(View view) {
        hideKeyboard(view);

        cityView.setVisibility(View.GONE);
    }

    public void confirmCity(View view) {
        hideKeyboard(view);
        cityBtn.setText(school[cityPic.getValue()]);
        cityView.setVisibility(View.GONE);
    }

    /**
     * Only manBtn counts as the man choice. Any other view passed in selects woman, and the two
     * icons are swapped to show the choice.
     */
    public void sex(View view) {
        if (manBtn.equals(view)) {
            isMan = true;
        } else {
            isMan = false;
        }
        if (isMan) {
            manBtn.setImageDrawable(getResources().getDrawable(R.mipmap.login_check1));
            womanBtn.setImageDrawable(getResources().getDrawable(R.mipmap.login_check));
        } else {
            manBtn.setImageDrawable(getResources().getDrawable(R.mipmap.login_check));
            womanBtn.setImageDrawable(getResources().getDrawable(R.mipmap.login_check1));
        }
    }
}
