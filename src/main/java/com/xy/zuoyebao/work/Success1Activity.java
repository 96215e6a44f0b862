package com.xy.zuoyebao.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.main.ParentActivity;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 重做错题之后的结果页：不领积分，只显示答对、答错的题数，还有错题时可以再做一遍。
 */
public class Success1Activity extends ParentActivity {
    Success1Activity activity = this;
    private ImageView qiqiuImg;
    private TextView scoreLab, rightLab, errorLab;
    private Button nowBtn;

    private int score, busyworkId, busyworkType, questionCount;
    private JSONArray errorQuestions = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_success1);

        qiqiuImg = (ImageView) findViewById(R.id.qiqiuImg);
        scoreLab = (TextView) findViewById(R.id.scoreLab);
        rightLab = (TextView) findViewById(R.id.rightLab);
        errorLab = (TextView) findViewById(R.id.errorLab);
        nowBtn = (Button) findViewById(R.id.nowBtn);

        Intent intent = getIntent();
        score = intent.getIntExtra("score", 0);
        busyworkId = intent.getIntExtra("busyworkId", 0);
        busyworkType = intent.getIntExtra("busyworkType", -1);
        questionCount = intent.getIntExtra("questionCount", 0);
        try {
            String errors = intent.getStringExtra("errorQuestions");
            if (errors != null) {
                errorQuestions = new JSONArray(errors);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int errorCount = errorQuestions.length();
        int rightCount = Math.max(questionCount - errorCount, 0);
        if (errorCount == 0) {
            qiqiuImg.setImageResource(R.mipmap.hooray);
        } else if (rightCount > 0) {
            qiqiuImg.setImageResource(R.mipmap.goodjob);
        } else {
            qiqiuImg.setImageResource(R.mipmap.goodtry);
        }
        scoreLab.setText(score + "分");
        rightLab.setText("答对" + rightCount + "题");
        errorLab.setText("答错" + errorCount + "题");
        nowBtn.setVisibility(errorCount != 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 再做一遍仍然错的题，同样不提交、不计分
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
