package com.xy.zuoyebao.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.TwitterRestClient;
import com.xy.zuoyebao.main.ParentActivity;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业（课前、课后以外的类型）做完后的成绩页：按分数显示气球，getPoints 时领取 score/10 的积分，
 * 有错题时可以马上重做错题（重做不提交、不计分）。
 */
public class SuccessActivity extends ParentActivity {
    SuccessActivity activity = this;
    private ImageView qiqiuImg;
    private TextView scoreLab, scoreTimesLab;
    private Button nowBtn;

    private int score, busyworkId, busyworkType;
    private boolean getPoints;
    private JSONArray errorQuestions = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_success);

        qiqiuImg = (ImageView) findViewById(R.id.qiqiuImg);
        scoreLab = (TextView) findViewById(R.id.scoreLab);
        scoreTimesLab = (TextView) findViewById(R.id.scoreTimesLab);
        nowBtn = (Button) findViewById(R.id.nowBtn);

        Intent intent = getIntent();
        score = intent.getIntExtra("score", 0);
        busyworkId = intent.getIntExtra("busyworkId", 0);
        busyworkType = intent.getIntExtra("busyworkType", -1);
        getPoints = intent.getBooleanExtra("getPoints", false);
        try {
            String errors = intent.getStringExtra("errorQuestions");
            if (errors != null) {
                errorQuestions = new JSONArray(errors);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 与课前练习的成绩页相同的分数段
        if (score < 60) {
            qiqiuImg.setImageResource(R.mipmap.goodtry);
        } else if (score <= 75) {
            qiqiuImg.setImageResource(R.mipmap.goodjob);
        } else if (score < 90) {
            qiqiuImg.setImageResource(R.mipmap.well_done);
        } else {
            qiqiuImg.setImageResource(R.mipmap.hooray);
        }
        scoreLab.setText(score + "分");
        scoreTimesLab.setText("x" + score / 10);
        nowBtn.setVisibility(errorQuestions.length() != 0 ? View.VISIBLE : View.GONE);

        if (getPoints) {
            getAutoScore();
        } else {
            scoreTimesLab.setVisibility(View.GONE);
        }
    }

    /**
     * 领取本次作业的积分（score/10），成功后更新本地用户的积分
     */
    public void getAutoScore() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("busyworkId", busyworkId + "");
        params.put("score", score / 10 + "");
        TwitterRestClient.post(activity, "addScoreByWork", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getInt("status") == 200) {
                        int pointrecord = response.getInt("pointrecord");
                        if (user != null) {
                            user.put("pointrecord", pointrecord);
                            dataApp.setUser(user);
                        }
                        if (pointrecordLab != null) {
                            pointrecordLab.setText("" + pointrecord);
                        }
                        if (score / 10 > 0) {
                            playSound(R.raw.jifen);
                        }
                        toast("获得" + score / 10 + "积分");
                    } else {
                        toast("积分领取失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("积分领取失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                toast("积分领取失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                toast("积分领取失败");
            }
        });
    }

    /**
     * 重做错题：只做错的题，不提交也不计分
     */
    public void redoError(View v) {
        Intent intent = new Intent(activity, WorkActivity.class);
        intent.putExtra("questions", errorQuestions.toString());
        intent.putExtra("busyworkId", busyworkId);
        intent.putExtra("busyworkType", busyworkType);
        intent.putExtra("submit", false);
        intent.putExtra("showScore", false);
        startActivity(intent);
        finish();
    }
}
