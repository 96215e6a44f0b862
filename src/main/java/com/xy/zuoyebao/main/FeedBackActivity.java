/*
 * Collects feedback in three modules and sends it to the server. Modules 1 and 2 show a text page
 * with a category picker, and module 3 shows a page with three star-rating rows. Tapping a module
 * image calls initPage with the module number and then with a reset sign (4 or 5). The fields
 * mold, type and the three dianzan ratings hold the user's current choices until submitFeedback
 * reads them. submitFeedback validates the input, posts it to "saveFeedBack", and on status 200
 * switches back to module 1 with all inputs cleared.
 */
package com.xy.zuoyebao.main;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.ToastUtils;
import com.xy.zuoyebao.annex.TwitterRestClient;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//意见反馈
public class FeedBackActivity extends ParentActivity {

    /**
     * Reference to the activity for the anonymous listeners and callbacks, where a bare this would
     * mean the listener object.
     */
    private FeedBackActivity activity = this;
    private RelativeLayout feedback_page1,feedback_page2;
    private LinearLayout feedback_ping1,feedback_ping2,feedback_ping3;
    private ImageView mold_type_1,mold_type_2,mold_type_3;
    private TextView select_feedback_type;
    private EditText select_feedback_content;

    /**
     * Set to 1, 2 or 3 by initPage; submitFeedback uses it to choose between the text content and
     * the star ratings, and sends it as "mold".
     */
    private int mold = 1;// 反馈模块,默认1
    /**
     * Category code sent with the feedback; set from the picker and reset to 1 by initPage(4) and
     * initPage(5).
     */
    private int type = 1;
    /**
     * Parallel to typeIntArray: picker index i shows typeStrArray[i] and stores typeIntArray[i],
     * e.g. index 2 shows "学校" and sets type to 3, so both arrays must keep the same length.
     */
    private String[] typeStrArray = new String[] { "APP使用", "教师", "学校","其它"};
    private int[] typeIntArray = new int[] { 1, 2, 3, 4};

    /**
     * Rating chosen in each star row, 0 meaning not yet rated; feedbackPingFen picks the field by
     * the row's tag (1, 2 or 3).
     */
    private int dianzan_type_2 = 0 ,dianzan_type_3 = 0 ,dianzan_type_1 = 0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        feedback_page1 = (RelativeLayout) findViewById(R.id.feedback_page1);
        feedback_page2 = (RelativeLayout) findViewById(R.id.feedback_page2);
        feedback_ping1 = (LinearLayout) findViewById(R.id.feedback_ping1);
        feedback_ping2 = (LinearLayout) findViewById(R.id.feedback_ping2);
        feedback_ping3 = (LinearLayout) findViewById(R.id.feedback_ping3);
        mold_type_1 = (ImageView) findViewById(R.id.mold_type_1);
        mold_type_2 = (ImageView) findViewById(R.id.mold_type_2);
        mold_type_3 = (ImageView) findViewById(R.id.mold_type_3);
        select_feedback_type = (TextView) findViewById(R.id.select_feedback_type);
        select_feedback_content = (EditText) findViewById(R.id.select_feedback_content);

        // Selecting the module comes first and the reset second; sign 4 clears the text, the type
        // and all stars.
        mold_type_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                initPage(1);
                initPage(4);
            }
        });
        mold_type_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                initPage(2);
                initPage(4);
            }
        });
        // Sign 5 clears only the type and the text, so star ratings already given are kept when
        // the user returns to module 3.
        mold_type_3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                initPage(3);
                initPage(5);
            }
        });


        select_feedback_type.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    final Dialog mDialog = new Dialog(activity,R.style.myinfo_dialog);
                    mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    View dialog = LayoutInflater.from(activity).inflate(R.layout.myinfo_feedback_typeselect,null);
                    Button studentset_schoolselect_cancel = (Button)dialog.findViewById(R.id.studentset_schoolselect_cancel);
                    Button studentset_schoolselect_choose = (Button)dialog.findViewById(R.id.studentset_schoolselect_choose);
                    final NumberPicker typePic = (NumberPicker)dialog.findViewById(R.id.typePic);
                    typePic.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                    typePic.setWrapSelectorWheel(false);
                    // Labels are cleared first, then the range is set to 0..length-1 (0..3 for
                    // four labels), then the labels are applied, so the range and the label array
                    // always match.
                    typePic.setDisplayedValues(null);
                    typePic.setMinValue(0);
                    typePic.setMaxValue(typeStrArray.length-1);
                    typePic.setDisplayedValues(typeStrArray);

                    studentset_schoolselect_cancel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                    studentset_schoolselect_choose.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The picker value is an index into both parallel arrays, e.g. value 3
                            // shows "其它" and stores type 4.
                            select_feedback_type.setText(typeStrArray[typePic.getValue()]);
                            type = typeIntArray[typePic.getValue()];
                            mDialog.dismiss();
                        }
                    });

                    mDialog.setContentView(dialog);

                    //获得dialog的window窗口
                    Window dialogWindow = mDialog.getWindow();

                    // Bottom-aligned, full-width window with no decor padding, so the picker opens
                    // as a sheet at the bottom of the screen.
                    dialogWindow.setGravity(Gravity.BOTTOM);//设置窗口将要出现的位置
                    dialogWindow.getDecorView().setPadding(0,0,0,0);
                    //将属性设置给窗体
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();

                    lp.width = WindowManager.LayoutParams.FILL_PARENT;//宽度
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
                    dialogWindow.setAttributes(lp);
                    mDialog.show();

                    mDialog.setCancelable(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Signs 1 to 3 pick a module: they swap the radio images, show the matching page and set mold.
     * Sign 4 resets the type, the text and every star. Sign 5 resets only the type and the text.
     * Any other value does nothing.
     */
    void initPage(int sign){
        if(sign == 1){
            mold_type_1.setImageResource(R.mipmap.feedback_radio_1);
            mold_type_2.setImageResource(R.mipmap.feedback_radio_0);
            mold_type_3.setImageResource(R.mipmap.feedback_radio_0);
            feedback_page1.setVisibility(View.VISIBLE);
            feedback_page2.setVisibility(View.GONE);
            mold = 1;
        }else if(sign == 2){
            mold_type_1.setImageResource(R.mipmap.feedback_radio_0);
            mold_type_2.setImageResource(R.mipmap.feedback_radio_1);
            mold_type_3.setImageResource(R.mipmap.feedback_radio_0);
            feedback_page1.setVisibility(View.VISIBLE);
            feedback_page2.setVisibility(View.GONE);
            mold = 2;
        }else if(sign == 3){
            mold_type_1.setImageResource(R.mipmap.feedback_radio_0);
            mold_type_2.setImageResource(R.mipmap.feedback_radio_0);
            mold_type_3.setImageResource(R.mipmap.feedback_radio_1);
            feedback_page1.setVisibility(View.GONE);
            feedback_page2.setVisibility(View.VISIBLE);
            mold = 3;
        } else if(sign == 4){
            activity.type = 1;
            // Same label as typeStrArray[0], which matches type 1.
            select_feedback_type.setText("APP使用");
            select_feedback_content.setText("");

            dianzan_type_2 = 0 ;
            dianzan_type_3 = 0 ;
            dianzan_type_1 = 0 ;
            // Only ImageView children are redrawn, so other views in a row are skipped;
            // feedback_star1 is the unlit look, the same one feedbackPingFen gives to stars above
            // the chosen rank.
            for(int i = 0; i < feedback_ping1.getChildCount(); i++){
                if (feedback_ping1.getChildAt(i) instanceof ImageView) {
                    ImageView imageView = (ImageView) feedback_ping1.getChildAt(i);
                    imageView.setImageResource(R.mipmap.feedback_star1);
                }
            }
            for(int i = 0; i < feedback_ping2.getChildCount(); i++){
                if (feedback_ping2.getChildAt(i) instanceof ImageView) {
                    ImageView imageView = (ImageView) feedback_ping2.getChildAt(i);
                    imageView.setImageResource(R.mipmap.feedback_star1);
                }
            }
            for(int i = 0; i < feedback_ping3.getChildCount(); i++){
                if (feedback_ping3.getChildAt(i) instanceof ImageView) {
                    ImageView imageView = (ImageView) feedback_ping3.getChildAt(i);
                    imageView.setImageResource(R.mipmap.feedback_star1);
                }
            }
        } else if(sign == 5){
            activity.type = 1;
            select_feedback_type.setText("APP使用");
            select_feedback_content.setText("");
        }
    }

    //评分
    public void feedbackPingFen(View view) {
        try{
            // The tapped star's tag is its rank, and the parent row's tag says which rating it
            // sets. Example: tapping the star tagged 3 in the row tagged 2 stores dianzan_type_2 =
            // 3, then stars tagged 1 to 3 get feedback_star0 and the rest get feedback_star1. A
            // tag that isn't an integer throws, and the catch leaves the remaining stars as they
            // were.
            int sign = Integer.valueOf(view.getTag().toString());

            LinearLayout ling = (LinearLayout)view.getParent();
            int ssign = Integer.valueOf(ling.getTag().toString());
            // A row tag outside 1..3 stores no rating, but the stars are still redrawn.
            if(ssign == 2){
                dianzan_type_2 = sign;
            }else if(ssign == 3){
                dianzan_type_3 = sign;
            }else if(ssign == 1){
                dianzan_type_1 = sign;
            }
            for(int i = 0; i < ling.getChildCount(); i++){
                if (ling.getChildAt(i) instanceof ImageView) {
                    ImageView imageView = (ImageView) ling.getChildAt(i);
                    if(Integer.valueOf(imageView.getTag().toString()) <= sign){
                        imageView.setImageResource(R.mipmap.feedback_star0);
                    }else{
                        imageView.setImageResource(R.mipmap.feedback_star1);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //提交
    public void submitFeedback(final View view) {
        try{
            // Disabled to block duplicate submits; every early return, each network callback and
            // the outer catch turn it back on.
            view.setEnabled(false);
            String content = "";

            if(mold == 3){
                // Ratings are sent in the order row 2, row 3, row 1, e.g. "4,5,3". Submitting
                // stops if any row is still 0.
                content = dianzan_type_2+","+dianzan_type_3+","+dianzan_type_1;
                if(dianzan_type_2 == 0 || dianzan_type_3 == 0 || dianzan_type_1 == 0){
                    com.xy.zuoyebao.annex.ToastUtils.show(this, "最少要评一颗星哦");
                    view.setEnabled(true);
                    return;
                }
            }else{
                content = select_feedback_content.getText().toString();
            }

            // These checks matter for the text modules; in module 3 the ratings string is never
            // empty and stays far below the limit.
            if(content == null || content.length() < 1){
                com.xy.zuoyebao.annex.ToastUtils.show(this, "意见反馈内容不能为空！");
                view.setEnabled(true);
                return;
            }
            if(content.length() > 300){
                com.xy.zuoyebao.annex.ToastUtils.show(this, "意见反馈内容长度不能超过300字！");
                view.setEnabled(true);
                return;
            }

            // A missing school, classesId or id key throws JSONException before anything is sent;
            // the outer catch re-enables the button without a message.
            JSONObject user =  dataApp.getUser_2();
            Map<String, String> params = new HashMap<String, String>();
            params.put("schoolId", ""+user.getJSONObject("school").getInt("id"));
            params.put("classesId", ""+user.getInt("classesId"));
            params.put("studentId", ""+user.getInt("id"));
            params.put("mold", ""+mold);
            params.put("type", ""+type);
            params.put("content", ""+content);

            TwitterRestClient.post(activity, "saveFeedBack", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        Log.e("***",response.toString());
                        // Success is judged by the "status" field in the body, not the HTTP code.
                        // On 200 the screen returns to module 1 with cleared inputs, the same as
                        // tapping the first module.
                        if (response.getInt("status") == 200) {
                            com.xy.zuoyebao.annex.ToastUtils.show(activity, "已成功提交意见反馈！");
                            initPage(1);
                            initPage(4);
                        } else {
                            com.xy.zuoyebao.annex.ToastUtils.show(activity, response.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after the try, so the button comes back even if reading the response
                    // throws.
                    view.setEnabled(true);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // Each error-body shape (JSON object, JSON array or plain string) has its own
                    // overload, and all of them show the same network message and re-enable the
                    // button.
                    view.setEnabled(true);
                    com.xy.zuoyebao.annex.ToastUtils.show(activity, "网络连接质量不佳。");
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    view.setEnabled(true);
                    com.xy.zuoyebao.annex.ToastUtils.show(activity, "网络连接质量不佳。");
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    view.setEnabled(true);
                    com.xy.zuoyebao.annex.ToastUtils.show(activity, "网络连接质量不佳。");
                }
            });
        }catch (Exception e){
            view.setEnabled(true);
            e.printStackTrace();
        }
    }
}
