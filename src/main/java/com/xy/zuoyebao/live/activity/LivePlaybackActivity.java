/*
 * Shows the replay report for one live lesson. onCreate reads a JSON string and two labels from
 * the launching intent, parses the JSON into a LivePlaybackBean, and passes it to initData, which
 * fills the views. Behaviour flags and codes become short status texts, most with an icon on their
 * left. A video clip plays when a URL is present, and pronunciation and sentence mistakes fill two
 * horizontal lists. Tapping an accent button in the first list streams that word's audio, and
 * onDestroy frees the video view and the shared sound player.
 */
package com.xy.zuoyebao.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.TwitterRestClient;
import com.xy.zuoyebao.annex.ScreenUtils;
import com.xy.zuoyebao.annex.util.MediaManager;
import com.xy.zuoyebao.live.adapter.Sentences2Adapter;
import com.xy.zuoyebao.live.adapter.SentencesAdapter;
import com.xy.zuoyebao.live.bean.LivePlaybackBean;
import com.xy.zuoyebao.work.CommonVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 回看
 */
public class LivePlaybackActivity extends AppCompatActivity {

    private TextView               mPalybackInformation;
    private TextView               mPalybackClassname;
    private TextView               mPalybackTime;
    private TextView               mPbHeadphone;
    private TextView               mPbPosture;
    private TextView               mPbDisturbingTheClass;
    private TextView               mPbDistracted;
    private TextView               mPbParticipation;
    private TextView               mPbVideoname;
    private TextView               mFbFeedBack;
    private RecyclerView           mSentencerv;
    private RecyclerView           mSentencerv2;
    private CommonVideoView        mPlaybackVideo;
    private TextView               mVideoShelter;
    private LinearLayout           mFeedbackbg;
    private TextView               mFbFeedBacknull;
    /**
     * Both labels come straight from intent extras and only appear, unchanged, in the information
     * line.
     */
    private String                 teacherName;
    private String                 attendance;
    private SentencesAdapter       sentencesAdapter;
    private Sentences2Adapter      sentences2Adapter;
    /**
     * Backing list that sentencesAdapter keeps a reference to; initData clears and refills this
     * same object so notifyDataSetChanged sees the new rows.
     */
    private List<String>           sentencesList      = new ArrayList<>();
    /**
     * Backing list for sentences2Adapter, refilled in place for the same reason as sentencesList.
     */
    List<LivePlaybackBean.ResultBean.SentencesBean> sentencesBeanList = new ArrayList<>();
    private Context                context            = this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_playback);
        initView();
        // initView must run first, because initData writes into the views and adapter lists that
        // initView sets up.
        Intent intent    = getIntent();
        String playbackResponse = intent.getStringExtra("playbackResponse");
        teacherName = intent.getStringExtra("teacherName");
        attendance = intent.getStringExtra("attendance");
        // The "playbackResponse" extra must hold a JSON object; fastjson maps it onto the bean,
        // whose getResult() carries every field shown below.
        LivePlaybackBean livePlaybackBeans = JSON.toJavaObject(JSONObject.parseObject(playbackResponse.toString()), LivePlaybackBean.class);
        initData(livePlaybackBeans);
    }

    private void initView() {
        mPalybackInformation =  findViewById(R.id.palyback_information);
        mPalybackClassname =  findViewById(R.id.palyback_classname);
        mPalybackTime =  findViewById(R.id.palyback_time);
        mPbHeadphone =  findViewById(R.id.pb_headphone);
        mPbPosture =  findViewById(R.id.pb_posture);
        mPbDisturbingTheClass =  findViewById(R.id.pb_disturbingTheClass);
        mPbDistracted =  findViewById(R.id.pb_distracted);
        mPbParticipation =  findViewById(R.id.pb_participation);
        mPbVideoname =  findViewById(R.id.pb_videoname);
        mFbFeedBack =  findViewById(R.id.fb_feedBack);
        mSentencerv =  findViewById(R.id.sentencerv);
        mSentencerv2 =  findViewById(R.id.sentencerv2);
        mPlaybackVideo = findViewById(R.id.playback_video);
        mVideoShelter = findViewById(R.id.video_Shelter);
        mFbFeedBacknull = findViewById(R.id.fb_feedBacknull);
        mFeedbackbg = findViewById(R.id.feedbackbg);
        //该适配器为发音错误
        sentencesAdapter = new SentencesAdapter(R.layout.sentencesitem,sentencesList);

        //将adapter绑定RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Both mistake lists scroll sideways, one card per item.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSentencerv.setLayoutManager(linearLayoutManager);
        mSentencerv.setAdapter(sentencesAdapter);

        // The position indexes sentencesList, which is the adapter's own data, so the tapped row
        // and the word played always match; blank entries are skipped.
        sentencesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //item某个子控件被点击了
                if(!TextUtils.isEmpty(sentencesList.get(position))){
                    if(view.getId() == R.id.vocabularyPronunciations_Britishstyle){
                        //英音
                        playVocabularyPronunciations(sentencesList.get(position),1);
                    }else if(view.getId() == R.id.vocabularyPronunciations_Americanstyle){
                        //美音
                        playVocabularyPronunciations(sentencesList.get(position),0);
                    }
                }
            }

        });

        /**
         * 该适配器为句型错误
         */
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The adapter is built on sentencesBeanList, which starts empty and is filled by initData.
        sentences2Adapter = new Sentences2Adapter(R.layout.sentencesitem2,sentencesBeanList);
        mSentencerv2.setLayoutManager(linearLayoutManager2);
        mSentencerv2.setAdapter(sentences2Adapter);
    }

    /**
     * Turns each part of the result into display state in turn: header texts, behaviour rows,
     * video, the two mistake lists, then the teacher's comment.
     */
    private void initData(LivePlaybackBean livePlaybackBeans) {
        LivePlaybackBean.ResultBean resultBean = livePlaybackBeans.getResult();
        mPalybackInformation.setText("学生：" + resultBean.getStudentName() + "     老师：" + teacherName + "     考勤：" + attendance);
        mPalybackClassname.setText("课程：" +  resultBean.getCourseName());
        mPalybackTime.setText("课程时间：" +  resultBean.getCourseTime());
        // drawable0 marks every good outcome below; drawable1, drawable2 and drawable4 mark the
        // other outcomes, and drawable3 is sized but not used.
        Drawable drawable0 = getResources().getDrawable(R.drawable.face_01);
        Drawable drawable1 = getResources().getDrawable(R.drawable.face_02);
        Drawable drawable2 = getResources().getDrawable(R.drawable.face_03);
        Drawable drawable3 = getResources().getDrawable(R.drawable.face_04);
        Drawable drawable4 = getResources().getDrawable(R.drawable.face_05);
        setDrawbleBounds(drawable0);
        setDrawbleBounds(drawable1);
        setDrawbleBounds(drawable2);
        setDrawbleBounds(drawable3);
        setDrawbleBounds(drawable4);

        //为图片绑定指定宽高，没有此步骤，图片是不会显示出来的
        drawable0.setBounds(0, 0, drawable0.getMinimumWidth(), drawable0.getMinimumHeight());
        if(resultBean.isHeadphone()){
            mPbHeadphone.setText("正常佩戴");
            setHomeMenuTextDrawableLeft(mPbHeadphone, drawable0);
        }else {
            mPbHeadphone.setText("没有佩戴");
            setHomeMenuTextDrawableLeft(mPbHeadphone, drawable1);
        }
        // Only posture code 1 counts as upright; any other value, such as 0 or 2, shows the
        // forward-lean text.
        if( resultBean.getPosture() == 1){
            mPbPosture.setText("坐姿端正");
            setHomeMenuTextDrawableLeft(mPbPosture, drawable0);
        }else {
            mPbPosture.setText("坐姿前倾");
            setHomeMenuTextDrawableLeft(mPbPosture, drawable1);
        }
        // The flag is negated, so false means good discipline and gets drawable0.
        if( !resultBean.isDisturbingTheClass()){
            mPbDisturbingTheClass.setText("纪律良好");
            setHomeMenuTextDrawableLeft(mPbDisturbingTheClass, drawable0);
        }else {
            mPbDisturbingTheClass.setText("打扰课堂");
            setHomeMenuTextDrawableLeft(mPbDisturbingTheClass, drawable1);
        }
        // 0 注意力集中，1 课堂进食，2 课堂出现玩耍，3 经常跑开
        switch (resultBean.getDistracted()){
            case 0:
                mPbDistracted.setText("注意力集中");
                setHomeMenuTextDrawableLeft(mPbDistracted, drawable0);
                break;
            case 1:
                mPbDistracted.setText("课堂中进食");
                setHomeMenuTextDrawableLeft(mPbDistracted, drawable4);
                break;
            case 2:
                mPbDistracted.setText("课堂中玩耍");
                setHomeMenuTextDrawableLeft(mPbDistracted, drawable1);
                break;
            case 3:
                mPbDistracted.setText("经常跑开");
                setHomeMenuTextDrawableLeft(mPbDistracted, drawable1);
                break;
            default:
                break;
        }

        // 1 课堂參与度高, 2 课堂參与度普通, 3 课堂參与度需要加强
        switch (resultBean.getParticipation()){
            case 1:
                mPbParticipation.setText("积极互动");
                setHomeMenuTextDrawableLeft(mPbParticipation, drawable0);
                break;
            case 2:
                mPbParticipation.setText("继续保持");
                setHomeMenuTextDrawableLeft(mPbParticipation, drawable2);
                break;
            case 3:
                mPbParticipation.setText("需要加强");
                setHomeMenuTextDrawableLeft(mPbParticipation, drawable4);
                break;
            default:
                break;
        }

        mPbVideoname.setText(resultBean.getStudentName() + "的课堂表现精华版");

        // With a URL the cover view is hidden and playback starts at once; without one the player
        // is hidden and the cover stays visible in its place.
        if(!TextUtils.isEmpty(resultBean.getVideoUrl())){
            mVideoShelter.setVisibility(View.GONE);
            mPlaybackVideo.start(resultBean.getVideoUrl());
        }else {
            mPlaybackVideo.setVisibility(View.GONE);
        }

        // Clearing first keeps the list from growing if initData runs again. An empty result still
        // yields one row: zero words gives a list of exactly one praise string.
        sentencesList.clear();
        if(resultBean.getVocabularyPronunciations().size()==0){
            sentencesList.add("很棒，本次没有词汇发音错误");
        }else {
            sentencesList.addAll(resultBean.getVocabularyPronunciations());
        }
        sentencesAdapter.notifyDataSetChanged();

        List<LivePlaybackBean.ResultBean.SentencesBean> sentencesBeans = resultBean.getSentences();
        sentencesBeanList.clear();
        // The placeholder bean has only its content set, so the adapter must cope with the other
        // fields left at their defaults.
        if(sentencesBeans.size()==0){
            LivePlaybackBean.ResultBean.SentencesBean sentencesBean = new LivePlaybackBean.ResultBean.SentencesBean();
            sentencesBean.setContent("很棒，本次没有句型语法错误");
            sentencesBeanList.add(sentencesBean);
        }else {
            sentencesBeanList.addAll(sentencesBeans);
        }
        sentences2Adapter.notifyDataSetChanged();

        // With no comment, the placeholder text is shown and the container is shrunk to 32 by 300
        // dp, converted to pixels for this screen, so the empty box stays small.
        if(TextUtils.isEmpty(resultBean.getFeedBack())){
            mFbFeedBacknull.setVisibility(View.VISIBLE);
            mFbFeedBacknull.setText("很棒，本次没有老师评语");
            ViewGroup.LayoutParams layoutParams = mFeedbackbg.getLayoutParams();
            layoutParams.height = (int)ScreenUtils.dpToPx(this,32);
            layoutParams.width = (int)ScreenUtils.dpToPx(this,300);
            mFeedbackbg.setLayoutParams(layoutParams);
        }else {
            // API 24 and up need the overload that takes a mode flag; older versions only have the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mFbFeedBack.setText(Html.fromHtml("" + resultBean.getFeedBack(),
                        Html.FROM_HTML_MODE_COMPACT));
            } else {
                mFbFeedBack.setText(Html.fromHtml("" + resultBean.getFeedBack()));
            }
        }
    }


    //item点击的时候播放读音。
    private void playVocabularyPronunciations(String vocabularyPronunciations,int type) {
        // type selects the accent, 1 British or 0 American, as chosen in the click listener. The
        // word is encoded into the query. The dictionary voice is asked of the server setting.
        final String VoiceUrl =
            TwitterRestClient.server(this) + "dictvoice?type="+type+"&audio=" + Uri.encode(vocabularyPronunciations);
        // The completion callback is empty; the player is owned by MediaManager and freed in
        // onDestroy.
        MediaManager.playSound(VoiceUrl, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
    }

    private void setDrawbleBounds(Drawable drawable) {
        //为图片绑定指定宽高，没有此步骤，图片是不会显示出来的
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }
    /**
     * 设置文字左侧图标
     */
    private void setHomeMenuTextDrawableLeft(TextView menuTextView, Drawable drawable) {
        // A missing view or icon leaves the row untouched.
        if (menuTextView == null || drawable == null) {
            return;
        }
        // The icon goes on the left and the other three sides are cleared, so an icon set earlier
        // is replaced.
        menuTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        menuTextView.invalidate();
    }




    /**
     * 销毁当前播放器
     */
    @Override
    protected void onDestroy() {
        // The video view is cleared before the activity is torn down, and MediaManager is released
        // so pronunciation audio stops with this screen.
        mPlaybackVideo.clear();
        MediaManager.release();
        super.onDestroy();
    }
    /**
     * The public signature with a single View argument is the form an android:onClick handler
     * takes; it simply closes the screen.
     */
    public void playbackback(View view) {
        finish();
    }
}
