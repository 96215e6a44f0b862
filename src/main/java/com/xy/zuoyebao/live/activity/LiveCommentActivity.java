/*
 * Shows a scored lesson evaluation: five category scores with remarks, an overall rating and three
 * written summaries, under the user's avatar and nickname. onCreate binds all views and fills the
 * header from the application's user object. It then parses the JSON string from the
 * "commentResponse" intent extra with fastjson into a LiveCommentBean and writes its result into
 * the views. initView must run before initData because initData writes to the fields that initView
 * sets.
 */
package com.xy.zuoyebao.live.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CircleImageView;
import com.xy.zuoyebao.live.bean.LiveCommentBean;
import com.xy.zuoyebao.main.DataApplication;

import org.json.JSONException;

public class LiveCommentActivity extends AppCompatActivity
{

    /**
     * Score and message fields come in pairs, in the order comprehension, pronunciation,
     * vocabulary, grammar and fluency. They are followed by the overall rating and three summary
     * texts.
     */
    private TextView mComprehensionScore;
    private TextView mComprehensionMsg;
    private TextView mPronunciationScore;
    private TextView mPronunciationMsg;
    private TextView mVocabularyScore;
    private TextView mVocabularyMsg;
    private TextView mGrammarScore;
    private TextView mGrammarMsg;
    private TextView mFluencyScore;
    private TextView mFluencyMsg;
    private TextView mAverageScore;
    private TextView mGoodPointsMsg;
    private TextView mNeedToImproveMsg;
    private TextView mProgressPlanMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_comment);
        initView();
        DataApplication application = (DataApplication) getApplication();
        // The header uses org.json's JSONObject while the comment data uses fastjson's class of
        // the same name, hence the fully qualified type here.
        org.json.JSONObject user2 = application.getUser_2();
        initHeader(user2);

        //获取上一个页面的评论
        String commentResponse = getIntent().getStringExtra("commentResponse");
        // The extra must be present and hold a JSON object; parseObject yields a fastjson object
        // that toJavaObject then binds onto the bean's properties.
        JSONObject commentObject = JSONObject.parseObject(commentResponse.toString());
        LiveCommentBean commentBean = JSON.toJavaObject(commentObject, LiveCommentBean.class);
        initData(commentBean);
    }

    private void initView()
    {
        mComprehensionScore = (TextView) findViewById(R.id.comprehension_score);
        mComprehensionMsg = (TextView) findViewById(R.id.comprehension_msg);
        mPronunciationScore = (TextView) findViewById(R.id.pronunciation_score);
        mPronunciationMsg = (TextView) findViewById(R.id.pronunciation_msg);
        mVocabularyScore = (TextView) findViewById(R.id.vocabulary_score);
        mVocabularyMsg = (TextView) findViewById(R.id.vocabulary_msg);
        mGrammarScore = (TextView) findViewById(R.id.grammar_score);
        mGrammarMsg = (TextView) findViewById(R.id.grammar_msg);
        mFluencyScore = (TextView) findViewById(R.id.fluency_score);
        mFluencyMsg = (TextView) findViewById(R.id.fluency_msg);
        mAverageScore = (TextView) findViewById(R.id.average_score);
        mGoodPointsMsg = (TextView) findViewById(R.id.good_points_msg);
        mNeedToImproveMsg = (TextView) findViewById(R.id.need_to_improve_msg);
        mProgressPlanMsg = (TextView) findViewById(R.id.progress_plan_msg);
    }

    private void initData(LiveCommentBean commentBean)
    {
        LiveCommentBean.ResultBean result = commentBean.getResult();
        // With no result the views keep their layout defaults.
        if (result == null)
        {
            return;
        }
        // Each score line is a Chinese label, padding spaces, the value and the 分 suffix; a
        // comprehension of 8 shows the label, the spaces, then 8 followed by 分.
        mComprehensionScore.setText("听力：            " + result.getComprehension() + "分");
        // Appending "" turns each value into a string, so a null description shows the literal
        // text null instead of failing.
        mComprehensionMsg.setText(result.getComprehensionDesc() + "");
        mPronunciationScore.setText("发音：            " + result.getPronunciation() + "分");
        mPronunciationMsg.setText(result.getPronunciationDesc() + "");
        mVocabularyScore.setText("词汇：            " + result.getVocabulary() + "分");
        mVocabularyMsg.setText(result.getVocabularyDesc() + "");
        mGrammarScore.setText("语法：            " + result.getGrammar() + "分");
        mGrammarMsg.setText(result.getGrammarDesc() + "");
        mFluencyScore.setText("流利度：        " + result.getFluency() + "分");
        mFluencyMsg.setText(result.getFluencyDesc() + "");
        // The overall rating is shown on its own, with no label or suffix.
        mAverageScore.setText(result.getOverallRating() + "");
        mGoodPointsMsg.setText(result.getGoodPoints() + "");
        mNeedToImproveMsg.setText(result.getNeedToImprove() + "");
        mProgressPlanMsg.setText(result.getProgressPlan() + "");

    }

    /**
     * The caller must pass a non-null user object, since its keys are read directly. A missing or
     * null ossHead shows the bundled default avatar, and a missing nickName shows an empty name.
     */
    public void initHeader(org.json.JSONObject userobject)
    {
        DisplayImageOptions headerOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        final CircleImageView faceImg = findViewById(R.id.faceImg);
        final TextView nameLab = findViewById(R.id.nameLab);
        // A JSONException from either lookup is caught and printed, and the views not yet filled
        // keep their layout defaults.
        try
        {

            if (faceImg != null)
            {

                if (userobject.has("ossHead") && !userobject.isNull("ossHead"))
                {

                    String image2 = userobject.getString("ossHead");
                    // Loads the avatar from the ossHead URL with memory and disk caching, and
                    // applies the image's EXIF orientation.
                    ImageLoader.getInstance().displayImage(image2, faceImg, headerOptions, null);
                }
                else
                {

                    faceImg.setImageResource(R.mipmap.head);
                }
            }
            if (nameLab != null)
            {

                if (userobject.has("nickName") && !userobject.isNull("nickName"))
                {

                    nameLab.setText(userobject.getString("nickName"));
                }
                else
                {

                    nameLab.setText("");
                }

            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public void commentback(View view)
    {
        // Closes the screen and returns to the one that opened it.
        finish();
    }

}
