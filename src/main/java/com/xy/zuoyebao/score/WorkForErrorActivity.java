package com.xy.zuoyebao.score;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CustomDialog;
import com.xy.zuoyebao.annex.PaintView;
import com.xy.zuoyebao.annex.ResizableImageView;
import com.xy.zuoyebao.annex.circleProgress.CircleProgress;
import com.xy.zuoyebao.annex.circleProgress.CircleProgressListener;
import com.xy.zuoyebao.main.ParentActivity;
import com.xy.zuoyebao.work.CommonVideoView;
import com.xy.zuoyebao.work.GestureView;
import com.xy.zuoyebao.work.GestureViewListener;
import com.xy.zuoyebao.work.PcmToWavListener;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class WorkForErrorActivity extends ParentActivity implements GestureViewListener, CircleProgressListener,
        PcmToWavListener {
    /**
     * Lets the anonymous listeners and runnables refer to the activity.
     */
    WorkForErrorActivity activity = this;
    private int questionIndex = 0;
    private JSONArray questions = new JSONArray();
    private JSONArray errorQuestions = new JSONArray();
    private JSONArray recordinfos = new JSONArray();
    private int recordTimes = 1;
    private int continuousCorrect = 1;
    private boolean recorded = false;
    private boolean speeching = false;
    private CommonVideoView videoView;
    private int maxStar = 0;
    private int isOneScore;
    private int isTwoScore;
    private int isThreeScore;
    private ImageButton nextBtn, recordBtn, recordWithoutSpeechBtn;
    private String wavName = "";
    private String selected = "0";
    private Date beginTime = new Date();
    private int currentIndex;
    private String soundsUrl = "";
    private String videoUrl = "";
    private boolean rwed = false;
    private int rwtimes = 0;
    private int tabIndex = 0;
    int screenWidth = 0;
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private File recordFile;
    private String pcmPath = "";
    private String resultSentence = "";
    private String meaningResult = "";

    private ResizableImageView bgImg;
    private TextView noLab;
    private TextView titleLab;
    private TextView subTitleLab;
    private TextView totalLab;

    private RelativeLayout question_view_7;
    private LinearLayout oll6;
    private LinearLayout qll6;
    private LinearLayout oll5;
    private LinearLayout qll5;
    private RelativeLayout question_view_9;


    private LinearLayout oll21;
    private LinearLayout qll21;
    private LinearLayout oll23;
    private LinearLayout qll23;
    private LinearLayout oll30;
    private LinearLayout qll30;
    private RelativeLayout qll35;
    private LinearLayout qrl35;
    private RelativeLayout qll36;
    private RelativeLayout qll37;
    private RelativeLayout qll38;
    private RelativeLayout qll39;
    private RelativeLayout qll40;
    private LinearLayout qll43;
    private RelativeLayout qll42;
    private LinearLayout qrl42;
    private LinearLayout oll45;
    private LinearLayout qll45;
    private RelativeLayout question_view_44;
    private LinearLayout oll48;
    private LinearLayout qll48;
    private RelativeLayout question_view_47;

    private RelativeLayout question_view_41;
    private ImageView guli_iv;
    private ImageView lingdang_iv;

    private RelativeLayout question_view_26;
    private RelativeLayout qll25;
    private GestureView qgv25;
    private ImageView qiv20;
    private LinearLayout qll24;
    private TextView qtv4;
    private RelativeLayout question_view_27;
    private TextView qtv30;
    private LinearLayout qll31;
    private TextView qtv32;
    private RelativeLayout qll33;
    private ImageView qiv33;
    private RelativeLayout qll34;
    private ImageView qiv34;
    private ImageView qiv35;
    private ImageView qiv21;
    private ImageView qiv23;
    private TextView qtv28;
    private ImageView qiv29;
    private RelativeLayout qll8;
    private ImageView qiv42;
    private ImageView qiv43;
    private ImageView qiv45;
    private ImageView qiv3;
    private PaintView qpv29;
    private ImageButton qib30;
    private ImageButton qib25;
    private ImageButton qib34;
    private ImageButton qib35;
    private ImageButton qib36;
    private ImageButton qib42;
    private TextView qtv45;
    private ImageButton qib38;
    private ImageButton qib39;
    private ImageButton qib40;
    private TextView qtv49;
    private ImageView qiv46;
    private ImageView qiv48;
    private ImageView qiv471;
    private ImageView qiv472;
    private TextView qtv50;
    private ImageView qiv50;
    private ImageView qiv49;
    private CircleProgress gpv;
    private LinearLayout buttons_ll;
    private RelativeLayout start_rl;
    private ImageView start_iv;
    private RelativeLayout rootRl;
    private RelativeLayout gestureBoard;
    private PaintView qpv47;

    /**
     * 声明一个EventManager变量
     */
    private EventManager asr;

    //中间控制模块
    private long timeInterval1 = 0;

    //语音识别按钮计时工具
    private long touchBeginTime = 0;

    //初始化一个handler用来延时启动
    Handler speechHandler = new Handler();
    //设置延时时间为300ms
    int speechTimeMillis = 300;

    int duration = 0;

    Runnable speechRunnable = new Runnable() {
        @Override
        public void run() {
            speeching = true;
            timeInterval1 = System.currentTimeMillis();
            pauseAllSounds();

            // Playback is stopped before recognition begins, so the microphone does not pick up
            // the app's own audio.
            videoView.pause();
            speechStart();
            recorded = true;
        }
    };

    boolean showStar = false;
    String wavPath = "";

    private MediaRecorder mediaRecorder = null;

    private String[] ansOpt = {"A", "B", "C", "D", "E", "F"};

    CustomDialog pingDialog = null;
    Handler pingBTQisHasNerWorkHandler = new Handler();

    static {
        // Loaded when the class is first used. If the native library is missing, the activity
        // cannot be created.
        System.loadLibrary("pocketsphinx_jni");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_error);

        // Every speech attempt writes the same fixed file, so each recording replaces the last
        // one.
        pcmPath = activity.getExternalFilesDir(null).getAbsolutePath() + "/zuoyebao/" + "record.pcm";

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;

        initView();
        viewsHidden();


        //传入this作为参数初始化
        asr = EventManagerFactory.create(this, "asr");
        //回调接口注册自己
        asr.registerListener(new EventListener() {
            @Override
            public void onEvent(String name, String params, byte[] data, int offset, int length) {
                if (params != null)
                    Log.e("zjp", "N-->" + name + "||||P-->" + params);

                if (name.equals("asr.ready")) {
                    resultSentence = "";
                    maxStar = 0;
                    speeching = true;
                    //引擎准备就绪，可以开始说话
                }
                if (name.equals("asr.finish")) {
                    JSONObject json = JSON.parseObject(params);
                    // A missing "sub_error" counts as 0 and goes to the success branch below.
                    int error = json.get("sub_error") == null ? 0 : (Integer) json.get("sub_error");
                    Log.e("recordStatusLog","speechRunnable-error = "+error);
                    // For these listed codes the attempt is dropped without counting it, and the
                    // next button comes back.
                    if (error == 1000 || error == 1001 || error == 1002 || error == 1003 || error == 1004 || error == 1005 || error == 1006
                     || error == 2000 || error == 2001 || error == 2002 || error == 2003 || error == 2004 || error == 2005 || error == 2006
                            || error == 2100) {
                        isPinging = false;
                        speeching = false;
                        progressComplete();
                        nextBtn.setVisibility(View.VISIBLE);
                        pingBTQisHasNerWorkModel();
                    } else if (error == 8001) {//无识别结果
                        isPinging = false;
                        speeching = false;
                        progressComplete();
                        nextBtn.setVisibility(View.VISIBLE);
                    } else {
                        speeching = false;
                        // Only a recognition that finishes without a listed code uses up one of
                        // the three attempts.
                        recordTimes++;
                        // Keeps the index of the question that was recorded. questionIndex moves
                        // on in next() once its delay ends.
                        currentIndex = questionIndex;
                        playPcm(pcmPath);
                        //传回调的pcm格式本地保存 转存成Mp3文件
                        audioPCMtoMP3();
                    }
                }

                if (name.equals("asr.partial")) {
                    //语音识别结果回调
                    try {
                        if (params != null && !params.isEmpty()) {
                            org.json.JSONObject result = new org.json.JSONObject(params);
                            if (result.getInt("error") == 0) {
                                JSONArray resultsRecognition = result.getJSONArray("results_recognition");
                                if (resultsRecognition.length() > 0) {
                                    // Keeps only the first candidate. Each partial result replaces
                                    // the last, and "asr.ready" clears it for a new attempt.
                                    String str = (String) resultsRecognition.get(0);
                                    resultSentence = str;
                                    Log.e("resultSentence",resultSentence);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });


        gpv = (CircleProgress) findViewById(R.id.gpv);
        gpv.progressValue(0, 0);
        gpv.setCircleProgressListener(this);
        recordBtn.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Three attempts per question. chutiinfo sets the count back to 0 for each new
                    // question.
                    if (recordTimes >= 3) {
                        toast("每题最多录音3次");
                        return false;
                    }
                    if (!isPinging) {
                        isPinging = true;
                        touchBeginTime = System.currentTimeMillis();
                        try {
                            org.json.JSONObject question = questions.getJSONObject(questionIndex);
                            duration = 0;
                            // A JSON null stored under "soundAnswer" reads back as the string
                            // "null" and falls through to the "sounds" list.
                            if (question.has("soundAnswer") && !question.getString("soundAnswer").equals("null")) {
                                org.json.JSONObject sound = question.getJSONObject("soundAnswer");
                                if(sound.has("duration")){
                                    // Allowed time is the answer clip length plus 3000 ms of
                                    // slack. A "duration" of 2.4 s gives 2400 + 3000 = 5400 ms.
                                    duration = (int)Math.round(sound.getDouble("duration")*1000);
                                }
                                // This branch always leaves at least 3000 ms, so the 60000 ms
                                // fallback below applies only when "sounds" is empty.
                                duration += 3000;
                            } else {

                                JSONArray sounds = question.getJSONArray("sounds");
                                for (int j = 0; j < sounds.length(); j++) {
                                    org.json.JSONObject sound = sounds.getJSONObject(j);
                                    // Takes the longest clip in "sounds" plus the 3000 ms slack.
                                    // Clips of 1.2 s and 2.0 s give 5000 ms.
                                    if ((int)Math.round(sound.getDouble("duration")*1000) + 3000 > duration) {
                                        duration = (int)Math.round(sound.getDouble("duration")*1000) + 3000;
                                    }
                                }
                            }
                            if (duration == 0) {
                                duration = 60000;
                            }
                            gpv.progressValue(10000, duration);

                            gpv.setVisibility(View.VISIBLE);
                            nextBtn.setVisibility(View.GONE);
                            // Recognition starts only after a 300 ms hold. A release within that
                            // window removes the pending runnable, so a tap never opens the
                            // recognizer.
                            speechHandler.postDelayed(speechRunnable, speechTimeMillis);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isPinging = false;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                    // Relies on touchBeginTime from the last accepted press. A press refused by
                    // the three-attempt limit does not update it.
                    if((System.currentTimeMillis() - touchBeginTime) < speechTimeMillis){
                        toast("录音时间太短");
                        speechHandler.removeCallbacks(speechRunnable);
                        nextBtn.setVisibility(View.VISIBLE);
                    }
                    // speeching is set only once the delayed runnable or "asr.ready" has run, so
                    // stop is sent only to a session that was started.
                    if (speeching) {
                        speechStop();
                        speeching = false;
                    }
                    progressComplete();

                }
                return false;
            }
        });

        recordWithoutSpeechBtn.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Same limit as the speech button. Here the attempt is counted on press, not
                    // on a finished recognition.
                    if (recordTimes > 2) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast("每题最多录音3次");
                            }
                        });
                        return false;
                    }
                    speeching = true;
                    timeInterval1 = System.currentTimeMillis();
                    try {
                        int qid = questions.getJSONObject(questionIndex).getJSONObject("questionType").getInt("id");
                        // Type 10 keeps its video playing while recording.
                        if (qid != 10) {
                            videoView.pause();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Plain recording allows 2 × 60000 = 120000 ms.
                    gpv.progressValue(10000, 60000 * 2);

                    gpv.setVisibility(View.VISIBLE);
                    nextBtn.setVisibility(View.GONE);
                    startRecording();
                    recordTimes++;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (speeching) {

                        long interval = System.currentTimeMillis() - timeInterval1;
                        // A hold under 800 ms only shows a hint; the recording is still stopped
                        // and kept.
                        if (interval < 800) {
                            toast("按住录音，松开停止");
                        }
                        progressComplete();
                        nextBtn.setVisibility(View.VISIBLE);
                        stopRecording();
                    }
                    speeching = false;
                }
                return false;
            }
        });


        try {
            Intent intent = getIntent();
            // If the extra does not parse, questions stays the empty array and no question is
            // shown.
            questions = new JSONArray(intent.getStringExtra("questions"));
            bgImg = (ResizableImageView) findViewById(R.id.bgImg);

            totalLab.setText("" + questions.length());
            // Resets the per-question result fields so that unanswered questions report star 0 and
            // an empty answer.
            for (int i = 0; i < questions.length(); i++) {
                questions.getJSONObject(i).put("star", 0);
                questions.getJSONObject(i).put("beginTime", 0);
                questions.getJSONObject(i).put("endTime", 0);
                questions.getJSONObject(i).put("answer", "");
                questions.getJSONObject(i).put("star", 0);
                if (!questions.getJSONObject(i).has("no") || questions.getJSONObject(i).get("no") == null) {
                    // Questions without "no" get their 1-based position, for example 1 for index
                    // 0.
                    questions.getJSONObject(i).put("no", i + 1);
                }

            }
            chuti();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        totalLab.setText("" + questions.length());
    }

    /**
     * Once past the last question, sounds are paused and the collected record is sent.
     */
    private void chuti() {
        if (questionIndex < questions.length()) {
            chutiinfo();
        } else {
            pauseAllSounds();
            sendRecord();
        }
    }

    @SuppressLint("NewApi")
    private void chutiinfo() {
        maxStar = 0;
        soundsUrl = "";
        videoUrl = "";
        wavName = "";
        recordTimes = 0;
        recorded = false;
        // Cleared for each question, so an option type with no choice compares "" against
        // "wordAnswer".
        selected = "";
        rwed = false;
        pauseAllSounds();
        videoView.pause();
        try {

            questions.getJSONObject(questionIndex).put("beginTime", format.format(new Date()));
            rwtimes = 0;

            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            noLab.setText("" + (questionIndex + 1));
            titleLab.setText(question.getString("name"));
            subTitleLab.setText(question.getString("subName"));
            videoView.setVisibility(View.GONE);
            recordWithoutSpeechBtn.setVisibility(View.GONE);
            recordBtn.setVisibility(View.GONE);
            viewsHidden();


            int qid = question.getJSONObject("questionType").getInt("id");
            // A type with no matching "question_view_<id>" view is not an error; nothing extra is
            // shown for it.
            int resId = activity.getResources().getIdentifier("question_view_" + qid, "id", activity.getPackageName());
            if (findViewById(resId) != null) {
                findViewById(resId).setVisibility(View.VISIBLE);
            }

            Log.e("***", "timu" + qid);
            Log.e("出题内容", question.toString());

            // 按题型调用对应的 timuN 方法
            activity.getClass().getMethod("timu" + qid).invoke(activity);
            nextBtn.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private void viewsHidden() {
        int resId;
        // Hides only question_view_1 to question_view_59, so a type id of 60 or more would stay
        // visible from one question to the next.
        for (int i = 1; i < 60; i++) {
            resId = activity.getResources().getIdentifier("question_view_" + i, "id", activity.getPackageName());
            if (findViewById(resId) != null) {
                findViewById(resId).setVisibility(View.GONE);
            }
        }
    }

    public void next(View view) {
        pauseAllSounds();
        videoView.clear();
        // Covers a tap on next after the last question has already moved the index past the end.
        if (questionIndex >= questions.length()) {
            sendRecord();
            return;
        }
        try {
            org.json.JSONObject questionType = questions.getJSONObject(questionIndex).getJSONObject("questionType");
            // For answer types 2, 5 and 6 the best of the recorded attempts counts. Scores 1, 3, 2
            // over three attempts give 3. With zero attempts maxStar is left as it is.
            if (questionType.getInt("answerType") == 2 || questionType.getInt("answerType") == 5
                    || questionType.getInt("answerType") == 6) {
                // 取已录音次数中的最高得分
                if (recordTimes == 1) {
                    maxStar = isOneScore;
                } else if (recordTimes == 2) {
                    if (isTwoScore >= isOneScore) {
                        maxStar = isTwoScore;
                    } else {
                        maxStar = isOneScore;
                    }
                } else if (recordTimes == 3) {
                    if (isTwoScore >= isOneScore) {
                        if (isThreeScore >= isTwoScore) {
                            maxStar = isThreeScore;
                        } else {
                            maxStar = isTwoScore;
                        }
                    } else if (isThreeScore >= isOneScore) {
                        maxStar = isThreeScore;
                    } else {
                        maxStar = isOneScore;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hidden until the delayed step below has moved to the next question, so a second tap
        // cannot skip a question.
        nextBtn.setVisibility(View.GONE);
        // luyindaan returns 0 when the student recorded and 3000 when not, which gives time for
        // the "error" animation.
        int delay = 3000;
        try {
            questions.getJSONObject(questionIndex).put("endTime", format.format(new Date()));
            int qid = questions.getJSONObject(questionIndex).getJSONObject("questionType").getInt("id");
            switch (qid) {
                case 1:
                case 3:
                case 4:
                case 8:
                case 20:
                case 22:
                case 28:
                case 32:
                case 46:
                case 49:
                case 50:
                    delay = luyindaan();
                    break;
                case 2:
                    wudan();
                    break;
                case 5:
                case 6:
                case 21:
                case 23:
                case 30:
                case 35:
                case 36:
                case 37:
                case 39:
                case 42:
                case 48:
                    xuanxiang();
                    break;
                case 7:
                case 26:
                case 27:
                case 44:
                    lianxian();
                    break;
                case 9:
                    xuanyanse();
                    break;
                case 10:
                    wudananyaoluyin();
                    break;
                case 24:
                case 31:
                case 38:
                case 40:
                case 43:
                    paixu();
                    break;
                case 25:
                case 33:
                case 34:
                    pinxie();
                    break;
                case 29:
                    miaohong();
                    break;
                case 41:
                    dianxuan();
                    break;
                case 45:
                    delay = luyinJiaXuanxiang();
                    break;
                case 47:
                    banmiaohong();
                    break;
                default:
                    break;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The index moves only after the delay, so every handler called above still
                    // works on the current question.
                    questionIndex++;
                    chuti();
                }
            }, delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int luyindaan() {
        try {
            questions.getJSONObject(questionIndex).put("answer", wavName);
            questions.getJSONObject(questionIndex).put("star", maxStar);
            // A recording question with zero stars goes on the error list.
            if (maxStar == 0) {
                errorQuestions.put(questions.getJSONObject(questionIndex));
            }
            if (!recorded) {
                guliAnimation("error");
                return 3000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void xuanxiang() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            questions.getJSONObject(questionIndex).put("answer", selected);

            // Needs an exact string match with "wordAnswer". Otherwise star keeps the 0 set in
            // onCreate.
            if (question.getString("wordAnswer").equals(selected)) {
                questions.getJSONObject(questionIndex).put("star", 3);
            } else {
                errorQuestions.put(questions.getJSONObject(questionIndex));
            }

            if (questions.getJSONObject(questionIndex).getInt("star") != 0) {
                continuousCorrect++;
                String dengji = "good";
                // The streak is counted after the increment. After a miss it is 0, so correct
                // answers 1 to 3 show "good", 4 to 7 "great", and from 8 "excellent". The opening
                // value of 1 makes the first answer count as 2.
                if (continuousCorrect > 7) {
                    dengji = "excellent";
                } else if (continuousCorrect > 3) {
                    dengji = "great";
                }
                guliAnimation(dengji);
            } else {
                continuousCorrect = 0;
                guliAnimation("error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
