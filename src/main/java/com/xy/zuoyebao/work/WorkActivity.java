package com.xy.zuoyebao.work;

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
import com.alibaba.fastjson.TypeReference;
import com.alibaba.sdk.android.oss.OSSClient;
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
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows the questions passed in the launching Intent one at a time and records spoken answers.
 * recordBtn goes through the speech recognizer; recordWithoutSpeechBtn records directly. Both
 * buttons share speeching, recordTimes, pcmPath and the progress ring.
 */
public class WorkActivity extends ParentActivity implements GestureViewListener, CircleProgressListener, PcmToWavListener {
    static {
        // Runs once when the class is first loaded. If the native library cannot be found, class
        // initialization fails and the activity cannot start.
        System.loadLibrary("pocketsphinx_jni");
    }

    public static boolean isUploadSuccessFlag = true;
    WorkActivity activity = this;
    int successfulUploadCount = 0;
    boolean failureUploadFirstFlag = true;
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String objectKey = null;
    boolean showStar = false;
    String wavPath = "";

    private String _wavPublicFilePath;
    private OSSClient oss;

    //百度语音识别实例
    private EventManager asr;
    Handler speechHandler = new Handler();
    int speechTimeMillis = 300;

    /**
     * Both are static, so their values outlive this instance and carry over to the next
     * WorkActivity opened in the same process.
     */
    private static volatile int duration;
    private static volatile boolean speeching = false;

    //进度条
    private CircleProgress gpv;
    //背景图
    private ResizableImageView bgImg;

    private RelativeLayout start_rl;
    private ImageView start_iv;

    //录音文件
    private File recordFile;

    private int currentIndex;
    private RelativeLayout gestureBoard;
    private ImageView guli_iv;
    private int isOneScore;
    private String isOneWavPath;
    private int isThreeScore;
    private String isThreeWavPath;
    private int isTwoScore;
    private String isTwoWavPath;
    private ImageView lingdang_iv;
    private ImageButton nextBtn;
    private TextView noLab;
    private LinearLayout oll21;
    private LinearLayout oll23;
    private LinearLayout oll30;
    private LinearLayout oll45;
    private LinearLayout oll48;
    private LinearLayout oll5;
    private LinearLayout oll6;
    private GestureView qgv25;
    private ImageButton qib25;
    private ImageButton qib30;
    private ImageButton qib34;
    private ImageButton qib35;
    private ImageButton qib36;
    private ImageButton qib38;
    private ImageButton qib39;
    private ImageButton qib40;
    private ImageButton qib42;
    private ImageView qiv20;
    private ImageView qiv21;
    private ImageView qiv23;
    private ImageView qiv29;
    private ImageView qiv3;
    private ImageView qiv33;
    private ImageView qiv34;
    private ImageView qiv35;
    private ImageView qiv42;
    private ImageView qiv43;
    private ImageView qiv45;
    private ImageView qiv46;
    private ImageView qiv471;
    private ImageView qiv472;
    private ImageView qiv48;
    private ImageView qiv49;
    private ImageView qiv50;
    private LinearLayout qll21;
    private LinearLayout qll23;
    private LinearLayout qll24;
    private RelativeLayout qll25;
    private LinearLayout qll30;
    private LinearLayout qll31;
    private RelativeLayout qll33;
    private RelativeLayout qll34;
    private RelativeLayout qll35;
    private RelativeLayout qll36;
    private RelativeLayout qll37;
    private RelativeLayout qll38;
    private RelativeLayout qll39;
    private RelativeLayout qll40;
    private RelativeLayout qll42;
    private LinearLayout qll43;
    private LinearLayout qll45;
    private LinearLayout qll48;
    private LinearLayout qll5;
    private LinearLayout qll6;
    private RelativeLayout qll8;
    private PaintView qpv29;
    private PaintView qpv47;
    private LinearLayout qrl35;
    private LinearLayout qrl42;
    private TextView qtv28;
    private TextView qtv30;
    private TextView qtv32;
    private TextView qtv4;
    private TextView qtv45;
    private TextView qtv49;
    private TextView qtv50;
    private RelativeLayout question_view_26;
    private RelativeLayout question_view_27;
    private RelativeLayout question_view_41;
    private RelativeLayout question_view_44;
    private RelativeLayout question_view_47;
    private RelativeLayout question_view_7;
    private RelativeLayout question_view_9;
    private ImageButton recordBtn;
    private ImageButton recordWithoutSpeechBtn;
    private RelativeLayout rootRl;
    private TextView subTitleLab;
    private TextView titleLab;
    private TextView totalLab;
    private CommonVideoView videoView;

    private List<StudentSoundsTempPath> studentSoundsTempPathList = new ArrayList<>();
    //当前题目
    private int questionIndex = 0;
    //1  课前练习  2  作业  3 课后拓展
    private int busyworkType = 1;
    private JSONArray questions = new JSONArray();
    private JSONArray errorQuestions = new JSONArray();
    private JSONArray recordinfos = new JSONArray();
    private boolean submit = false;
    private boolean showScore = false;
    private int busyworkId = 1;
    private int recordTimes = 1;
    private int continuousCorrect = 1;
    private boolean recorded = false;
    private int maxStar = 0;

    private String wavName = "";
    //用户選擇
    private String selected ="0";
    private Date beginTime = new Date();


    private String soundsUrl = "";

    private String videoUrl = "";
    private boolean rwed = false;
    private int rwtimes = 0;

    private int tabIndex = 0;

    //屏幕的宽度
    private int screenWidth = 0;

    private String pcmPath = "";

    CustomDialog pingDialog = null;

    //识别结果
    private String resultSentence = "";
    private String meaningResult = "";

    Handler pingBTQisHasNerWorkHandler = new Handler();


    private long timeInterval1 = 0l;

    /**
     * Posted with a delay when recordBtn is pressed, and removed again if the press is released
     * early. Sounds and video are paused before recognition starts so their playback is not
     * recorded.
     */
    Runnable speechRunnable = new Runnable() {
        @Override
        public void run() {
            timeInterval1 = System.currentTimeMillis();
            pauseAllSounds();
            videoView.pause();
            speechStart();
            recorded = true;
            Log.e("recordStatusLog", "speechRunnable-end");

        }
    };

    private long touchBeginTime = 0l;
    private boolean isRecordedEnd = false;
    private List<View> text41 = new ArrayList<>();
    private MediaRecorder mediaRecorder = null;
    private String[] ansOpt = {"A", "B", "C", "D", "E", "F"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work);

        pcmPath = getExternalFilesDir(null).getAbsolutePath() + "/zuoyebao/record.pcm";

        viewsHidden();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        initView();
        initOSSClient();

        //监听回调
        asr = EventManagerFactory.create(this, "asr");

        asr.registerListener(new EventListener() {
            @Override
            public void onEvent(String name, String params, byte[] data, int offset, int length) {
                //回调日志
                if (params != null) {
                    Log.e("zjp", "N-->" + name + "||||P-->" + params);
                }

                // Clears the text left by any earlier attempt, so only partial results from this
                // session are kept. speeching becomes true only once the engine reports ready.
                if (name.equals("asr.ready")) {
                    resultSentence = "";
                    speeching = true;
                }

                if (name.equals("asr.finish")) {
                    JSONObject jsonObject = JSON.parseObject(params);
                    // A missing sub_error counts as 0, which means success.
                    int error = jsonObject.get("sub_error") == null ? 0 : (int) jsonObject.get("sub_error");
                    Log.e("recordStatusLog", "speechRunnable-error = " + error);

                    // 7001 follows the same path as no error. Only here does recordTimes increase
                    // for recognizer recordings, so a failed attempt reuses the same pcm file
                    // name.
                    if (error == 0 || error == 7001) {
                        speeching = false;

                        recordTimes = recordTimes + 1;

                        currentIndex = questionIndex;

                        playPcm(pcmPath);
                        //转码 录音转文件
                        audioPCMtoMP3();


                    } else if (error == 1000 || error == 1001 || error == 1002 || error == 1003 || error == 1004 || error == 1005 || error == 1006 || error == 2000 || error == 2001 || error == 2002 || error == 2003 || error == 2004 || error == 2005 || error == 2006 || error == 2100) {
                        isPinging = false;
                        speeching = false;
                        progressComplete();
                        nextBtn.setVisibility(View.VISIBLE);
                        pingBTQisHasNerWorkModel();
                    } else if (error == 8001) {
                        isPinging = false;
                        progressComplete();
                        nextBtn.setVisibility(View.VISIBLE);
                        toast("语音识别：引擎繁忙,请重试" + error);
                        // Only this branch sends an explicit stop to the engine.
                        asr.send("asr.stop", "{}", null, 0, 0);
                        speeching = false;
                    } else {
                        isPinging = false;
                        speeching = false;
                        nextBtn.setVisibility(View.VISIBLE);
                        // All bounds are exclusive, so these ranges cover 3001–3003, 3006–3010 and
                        // 3100–3102.
                        if ((error > 3000 && error < 3004) || (error > 3005 && error < 3011) || (error > 3099 && error < 3103)) {
                            //语音识别异常
                            toast("录音功能暂时不可用，请先关闭其他录音系统" + error);
                        } else if (error > 4000 && error < 4005) {
                            toast("语音识别：协议错误" + error);
                        } else if (error > 5000 && error < 5006) {
                            toast("语音识别：客户端调用错误" + error);
                        } else if (error == 6001) {
                            toast("语音识别：超时" + error);
                        } else if (error == 9001) {
                            toast("语音识别：没有录音权限" + error);
                        } else if (error > 10000 && error < 10013) {
                            toast("语音识别：其它错误" + error);
                        } else {
                            toast("语音识别：" + error);
                        }
                    }

                }

                // Keeps only the first candidate of each partial result. Each new partial replaces
                // the previous one, so resultSentence holds the latest text.
                if (name.equals("asr.partial")) {
                    if (params != null && !params.isEmpty()) {
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(params);
                            Log.e("baidushibieresult", jsonObject.toString());
                            // getInt throws when "error" is absent. That case lands in the catch
                            // below and leaves resultSentence unchanged.
                            if (jsonObject.getInt("error") == 0) {
                                JSONArray result_recognition = jsonObject.getJSONArray("results_recognition");
                                if (result_recognition.length() > 0) {
                                    String result = (String) result_recognition.get(0);
                                    resultSentence = result;
                                    Log.e("resultSentence", resultSentence);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }


            }
        });

        gpv = (CircleProgress) findViewById(R.id.gpv);
        gpv.progressValue(0, 0);
        gpv.setCircleProgressListener(this);


        // Every step below shares a single catch. If any step throws, for example when parsing
        // "questions", the rest is skipped, including chuti().
        try {
            //获取启动当前Activity的Intent
            Intent intent = getIntent();
            //获取Intent携带的数据
            busyworkType = intent.getIntExtra("busyworkType", -1);
            busyworkId = intent.getIntExtra("busyworkId", 0);
            questionIndex = intent.getIntExtra("questionIndex", 0);
            submit = intent.getBooleanExtra("submit", false);
            String path = intent.getStringExtra("studentSoundsTempPathList");
            // When the extra is null or empty, the field keeps its empty list.
            if (path != null && !path.equals("")) {
                studentSoundsTempPathList = JSON.parseObject(path, new TypeReference<List<StudentSoundsTempPath>>() {
                });
            }

            bgImg = (ResizableImageView) findViewById(R.id.bgImg);
            //按作业类型设置背景图
            if (busyworkType == 1) {  //课前
                bgImg.setImageResource(R.mipmap.exercise_keqian);
            } else if (busyworkType == 2) { //作业
                bgImg.setImageResource(R.mipmap.exercise_zuoye);
            } else if (busyworkType == 3) { //课后
                bgImg.setImageResource(R.mipmap.exercise_kehoubg);
            }

            showScore = intent.getBooleanExtra("showScore", false);
            questions = new JSONArray(intent.getStringExtra("questions"));
            if (intent.getStringExtra("errorQuestions") != null) {
                errorQuestions = new JSONArray(intent.getStringExtra("errorQuestions"));
            }

            for (int i = 0; i < questions.length(); i++) {
                Log.e("***", questions.get(i).toString());
            }


            // Answer state is reset only when starting from the first question. Resuming at a
            // later index keeps what the questions already carry.
            if (questionIndex == 0) {
                for (int i = 0; i < questions.length(); i++) {
                    ((org.json.JSONObject) questions.get(i)).put("star", 0);
                    ((org.json.JSONObject) questions.get(i)).put("beginTime", "");
                    ((org.json.JSONObject) questions.get(i)).put("endTime", "");
                    ((org.json.JSONObject) questions.get(i)).put("answer", "");
                    ((org.json.JSONObject) questions.get(i)).put("star", 0);
                    // Assigns a 1-based position only when "no" is missing. For example, index 0
                    // gets no = 1.
                    if (!((org.json.JSONObject) questions.get(i)).has("no") || ((org.json.JSONObject) questions.get(i)).get("no") == null) {
                        ((org.json.JSONObject) questions.get(i)).put("no", i + 1);
                    }
                }
            }
            totalLab.setText("" + questions.length());
            chuti();
        } catch (Exception e) {
            e.printStackTrace();
        }


        recordBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.e("lwx", "按下了");
                    // recordTimes starts at 1, so a press is accepted while it is 1 or 2.
                    if (recordTimes >= 3) {
                        toast("每题最多录音3次");
                    } else if (!isPinging) {
                        isPinging = true;
                        touchBeginTime = System.currentTimeMillis();
                        // 60000 ms is the fallback. Because duration is static, a non-zero value
                        // set earlier is reused.
                        if (duration == 0) {
                            duration = 60000;
                        }
                        gpv.progressValue(10000.0f, duration);
                        gpv.setVisibility(View.VISIBLE);
                        Log.e("lwx", "环形显示");
                        nextBtn.setVisibility(View.GONE);
                        //录音地址更换

                        pcmPath = activity.getExternalFilesDir(null).getAbsolutePath() + "/zuoyebao/busyworkId" + busyworkId + "/recordb" + busyworkId + "q" + questionIndex + "r" + recordTimes + ".pcm";

                        // Recognition starts speechTimeMillis (300 ms) after the press. A release
                        // within that window cancels it below.
                        speechHandler.postDelayed(speechRunnable, speechTimeMillis);
                        isPinging = false;

                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    Log.e("lwx", "松开了");
                    // A release shorter than speechTimeMillis removes the pending runnable before
                    // it runs, so nothing is recorded.
                    if (System.currentTimeMillis() - touchBeginTime < speechTimeMillis) {
                        toast("录音时间太短");
                        speechHandler.removeCallbacks(speechRunnable);
                        nextBtn.setVisibility(View.VISIBLE);
                    }
                    // speechStop is called only after the engine has reported asr.ready.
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
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Uses the same limit as recordBtn: a press is accepted only while recordTimes
                    // is 1 or 2.
                    if (recordTimes > 2) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                toast("每题最多录音3次");
                            }
                        });

                    } else {
                        // No recognizer is involved in this mode, so speeching is set here
                        // directly instead of waiting for asr.ready.
                        speeching = true;

                        timeInterval1 = System.currentTimeMillis();

                        try {
                            //题型10不暂停视频
                            if (questions.getJSONObject(questionIndex).getJSONObject("questionType").getInt("id") == 10) {
                            } else {
                                videoView.pause();
                            }
                        } catch (
                                Exception e) {
                            e.printStackTrace();
                        }
                        // This mode allows 120000 ms, against the 60000 ms default of recordBtn.
                        gpv.progressValue(10000.0f, 120000);
                        gpv.setVisibility(View.VISIBLE);
                        nextBtn.setVisibility(View.GONE);
                        //录音地址更换
                        pcmPath = activity.getExternalFilesDir(null).getAbsolutePath() + "/zuoyebao/busyworkId" + busyworkId + "/recordb" + busyworkId + "q" + questionIndex + "r" + recordTimes + ".pcm";
                        // The file name is built before recordTimes is increased. Here the count
                        // rises when recording starts, not when it succeeds.
                        startRecording();
                        recordTimes = recordTimes + 1;
                    }


                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {

                    if (speeching) {
                        // A release under 800 ms only shows a hint. The recording is still stopped
                        // and counted.
                        if (System.currentTimeMillis() - timeInterval1 < 800) {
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

    }


    private void viewsHidden() {
        // Hides question_view_1 through question_view_59. Names with no matching view in this
        // layout are skipped by the null check.
        for (int i = 1; i < 60; i++) {
            //如果该控件存在并且不为null
            int id2 = activity.getResources().getIdentifier("question_view_" + i, "id", activity.getPackageName());
            if (findViewById(id2) != null) {
                findViewById(id2).setVisibility(View.GONE);
            }
        }
    }


}
