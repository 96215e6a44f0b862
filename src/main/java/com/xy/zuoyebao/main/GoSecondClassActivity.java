/*
 * Lets a student join a class with a class code. onCreate shows the avatar from the inherited user
 * data, and the button handler checks that the code is not blank. goToSecondClass then posts the
 * code and the student id to "classCode" and closes the screen when the response status is 200.
 */
package com.xy.zuoyebao.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CircleImageView;
import com.xy.zuoyebao.annex.TwitterRestClient;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoSecondClassActivity extends ParentActivity implements View.OnClickListener {

    private ImageView mGoClassLeftBack;
    private CircleImageView mFaceImg;
    private EditText mGoClassCode;
    private Button mGoClassBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_second_class);

        initView();

        try {
            // JSONObject.get throws JSONException when "ossHead" is absent; the catch handles that
            // case, and the avatar view is left unchanged.
            if (dataApp.getUser_2().get("ossHead") != null) {
                String ossHead = user.getString("ossHead");
                ImageLoader.getInstance().displayImage(ossHead,mFaceImg,options,null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Connects both clickable views to this activity's onClick, which tells them apart by view id.
     */
    private void initView() {
        mGoClassLeftBack = (ImageView) findViewById(R.id.goClass_leftBack);          // 左上角返回
        mGoClassLeftBack.setOnClickListener(this);

        mFaceImg = (CircleImageView) findViewById(R.id.faceImg);                // 头像

        mGoClassCode = (EditText) findViewById(R.id.goClassCode);

        mGoClassBtn = (Button) findViewById(R.id.goClassBtn);
        mGoClassBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.goClass_leftBack:
                finish();
                break;
            case R.id.goClassBtn:
                // The code is trimmed, so input made only of spaces counts as empty and is never
                // sent.
                String goClassCode = mGoClassCode.getText().toString().trim();
                if (TextUtils.isEmpty(goClassCode)) {
                    toast("请填写进班码");
                    return;
                }
                goToSecondClass(goClassCode);
                break;
        }
    }

    //进班申请
    private void goToSecondClass(String goClassCode){
        // The wait indicator is closed by endWait in every onSuccess and onFailure callback.
        beginWait();
        Map<String, String> params = new HashMap<>();
        params.put("classCode",""+goClassCode);
        try {
            // If the user object has no "id", the exception is only printed and the request still
            // goes out without studentId.
            params.put("studentId",""+user.getInt("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TwitterRestClient.post(this, "classCode", params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("classCode","" + response.toString());
                try {
                    // The outcome depends on the "status" field in the body; any other status
                    // shows the server's message and keeps the screen open for another try.
                    if (response.getInt("status") == 200) {
                        toast("进班成功");
                        // Closing the activity returns the user to the previous screen once the
                        // join succeeds.
                        finish();
                    } else {
                        toast(""+response.getString("message"));
                    }
                    endWait();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                endWait();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                endWait();
            }

            // Response bodies that are not JSON objects carry no usable status, so these overloads
            // only close the wait indicator and show no message.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                endWait();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                endWait();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                endWait();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                endWait();
            }
        });
    }

}
