/*
 * Runs a practice session over a list of questions passed in the intent as a JSON string. Each
 * question is shown by a public timuN method, chosen by reflection from its questionType id.
 * next() grades it with a grader chosen from the same id, and after a delay the index moves on,
 * until the list is used up and the wrong questions go to SuccessForErrorActivity. A spoken answer
 * goes from the record button through the streaming recognizer, which saves raw PCM, to a WAV
 * conversion whose callback scores the attempt against the expected text, sometimes with an
 * offline phone decoder as well. Fields such as questionIndex, selected, maxStar, recordTimes and
 * the three attempt scores are shared by these steps, so chutiinfo must run before a question is
 * answered and next() only after. Drawing, matching, ordering and spelling questions build their
 * views at run time, and the graders later read those views back through their tags and child
 * order.
 */
package com.xy.zuoyebao.score;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.player.SPlayer;
import com.xy.player.listener.PlayerListener;
import com.xy.player.player.SMediaPlayer;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.BitmapCompare;
import com.xy.zuoyebao.annex.CGRect;
import com.xy.zuoyebao.annex.CustomDialog;
import com.xy.zuoyebao.annex.Levenshtein;
import com.xy.zuoyebao.annex.LineBoard;
import com.xy.zuoyebao.annex.PaintView;
import com.xy.zuoyebao.annex.ResizableImageView;
import com.xy.zuoyebao.annex.circleProgress.CircleProgress;
import com.xy.zuoyebao.annex.circleProgress.CircleProgressListener;
import com.xy.zuoyebao.main.ParentActivity;
import com.xy.zuoyebao.work.CommonVideoView;
import com.xy.zuoyebao.work.GestureView;
import com.xy.zuoyebao.work.GestureViewListener;
import com.xy.zuoyebao.work.PcmToWavListener;
import com.xy.zuoyebao.work.PcmToWavUtil;
import com.xy.zuoyebao.work.SpringScaleInterpolator;

import dollar.p.PointCloudMatchResult;
import edu.cmu.pocketsphinx.Assets;
import edu.cmu.pocketsphinx.Config;
import edu.cmu.pocketsphinx.Decoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业纠错页面
 * <p>
 * Steps through the questions array one question at a time. Each timuNN method fills the view for
 * one question type from questions[questionIndex]; it clears its container and rebuilds it, so it
 * must point at an existing entry.
 * <p>
 * Shows the question at questionIndex, with one method per question type. Each method catches
 * every exception and only prints it, so a malformed question leaves its view partly filled.
 * <p>
 * Checks each question type against its wordAnswer. Each check sets star, fills errorQuestions,
 * updates the streak and plays an animation.
 */
public class WorkForErrorActivity extends ParentActivity implements GestureViewListener, CircleProgressListener,
        PcmToWavListener {
    /**
     * Self reference, used inside listeners, Runnables and the AsyncTask where a Context or the
     * activity itself is needed.
     */
    WorkForErrorActivity activity = this;
    /**
     * Index into questions of the question on screen. It is increased only in the delayed Runnable
     * that next() posts, and chuti() treats a value equal to the array length as the end of the
     * session.
     */
    private int questionIndex = 0; //题号
    /**
     * Replaced in onCreate by the array parsed from the intent extra. The graders write star,
     * answer, beginTime and endTime back into these same objects, so the array is both input and
     * result record.
     */
    private JSONArray questions = new JSONArray(); //题目数组
    /**
     * Collects every question object graded as wrong or scored with zero stars. Its string form is
     * the only per-question result passed to the summary screen, together with the total count.
     */
    private JSONArray errorQuestions = new JSONArray();
    private JSONArray recordinfos = new JSONArray();
    /**
     * 第几次录音
     */
    private int recordTimes = 1;
    /**
     * Streak counter for the feedback animation. Each correct grade first increases it, then
     * values up to 3 play good, 4 to 7 great and 8 or more excellent, and a wrong grade sets it to
     * 0. Starting at 1, the first correct answer makes it 2 and plays good.
     */
    private int continuousCorrect = 1;
    //录音标记
    private boolean recorded = false;
    /**
     * True while the recognizer or the plain recorder is taking audio. speechStop only sends
     * asr.stop when it is set, and the release branches of both record buttons use it to know
     * whether something must be stopped.
     */
    private boolean speeching = false;
    //视频VIEW
    private CommonVideoView videoView;
    /**
     * 第1，2,3次录音的得分
     */
    private int maxStar = 0;
    /**
     * Best star count of the first, second and third counted spoken attempt. pingfen writes the
     * slot that matches recordTimes, and next() picks the highest of the filled slots.
     */
    private int isOneScore;
    private int isTwoScore;
    private int isThreeScore;
    //语音录制View
    private ImageButton nextBtn, recordBtn, recordWithoutSpeechBtn;
    /**
     * 录音文件名
     */
    private String wavName = "";
    //////////////////////////////////////判断题、选择题
    private String selected = "0"; //选项
    private Date beginTime = new Date();
    /**
     * Set to questionIndex each time a recognition finishes with a usable result.
     */
    private int currentIndex;
    /**
     * Also cleared to an empty string in chutiinfo and then set by builders that have a
     * soundTitle, so playSounds replays the prompt of the current question.
     */
    private String soundsUrl = ""; //音频连接
    private String videoUrl = "";
    private boolean rwed = false;
    private int rwtimes = 0;
    /**
     * For type 8 this is the index of the thumbnail last tapped in timu8, and pingfen scores the
     * attempt against sounds[tabIndex]. Reset to 0 each time timu8 builds its row.
     */
    private int tabIndex = 0; //填空题第几个空格
    /**
     * Read once in onCreate, before any question is built. Every width computed at run time in the
     * builders is derived from it, and onConfigurationChanged does not update it.
     */
    int screenWidth = 0; //分辨率宽度
    /**
     * Formats the beginTime and endTime stamps stored on each question.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private File recordFile;
    /**
     * Raw audio target passed to the recognizer as its outfile. The converted .wav and the plain
     * recorder's .amr are derived from this path by replacing the suffix, so all three share one
     * base name and each new recording overwrites the last.
     */
    private String pcmPath = "";
    /**
     * Latest partial transcript from asr.partial. It is cleared on asr.ready and compared with the
     * expected text in pingfen, and an empty value also makes pingfen run the offline decoder.
     */
    private String resultSentence = "";
    private String meaningResult = "";

    private ResizableImageView bgImg;
    private TextView noLab;
    private TextView titleLab;
    private TextView subTitleLab;
    private TextView totalLab;

    //答题视图
    private RelativeLayout question_view_7;
    /**
     * Label row and check-mark row for type 6. addPhotoOption clears and refills both each time
     * the question is built.
     */
    private LinearLayout oll6;
    private LinearLayout qll6;
    private LinearLayout oll5;
    private LinearLayout qll5;
    /**
     * Container for type 9. timu9 looks up its TextViews by the resource ids qtv811 to qtv835.
     */
    private RelativeLayout question_view_9;


    private LinearLayout oll21;
    private LinearLayout qll21;
    private LinearLayout oll23;
    private LinearLayout qll23;
    private LinearLayout oll30;
    private LinearLayout qll30;
    /**
     * Runtime container for the type 35 rows; timu35 clears it before adding new ones.
     */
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
    /**
     * Container for type 44. timu44 clears it and adds the image grid, the LineBoard and the
     * rubber button.
     */
    private RelativeLayout question_view_44;
    private LinearLayout oll48;
    private LinearLayout qll48;
    private RelativeLayout question_view_47;

    /**
     * Container for type 41. Everything except the qib41 child is removed before the labels are
     * rebuilt.
     */
    private RelativeLayout question_view_41;
    /**
     * Shows the feedback image that guliAnimation scales in and hides again after 1600 ms.
     */
    private ImageView guli_iv;
    //铃铛
    private ImageView lingdang_iv;

    private RelativeLayout question_view_26;
    //拼写、排序容器
    private RelativeLayout qll25;
    /**
     * Gesture pad shared by the spelling types 25, 33 and 34. Its recognitionResults callback
     * fills buttons_ll with candidate letters.
     */
    private GestureView qgv25;
    private ImageView qiv20;
    //排序及选项容器
    private LinearLayout qll24;
    //题目文字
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
    //题目图片
    private ImageView qiv3;
    //绘画版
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
    /**
     * Countdown ring shown while recording. Its progressEnd callback stops recognition when the
     * time runs out.
     */
    private CircleProgress gpv;
    /**
     * Holds one button per gesture match; tapping one writes that text into the blank stored as
     * gestureBoard's tag.
     */
    private LinearLayout buttons_ll;
    /**
     * Overlay that daXing shows for 1500 ms with the star image.
     */
    private RelativeLayout start_rl;
    private ImageView start_iv;
    /**
     * Its top margin is pulled up while the gesture board is open for types 33 and 34, and set
     * back to 0 when a letter is chosen or the board is cleared.
     */
    private RelativeLayout rootRl;
    /**
     * Overlay holding the gesture pad. Its tag holds the blank TextView that the chosen letter
     * will be written into.
     */
    private RelativeLayout gestureBoard;
    /**
     * Drawing surface for type 47. banmiaohong compares its snapshot with the gray characters in
     * qiv472.
     */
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

    /**
     * Recording window in milliseconds, worked out on each press of recordBtn. pingfen also runs
     * the offline decoder when this value is under 10000.
     */
    int duration = 0;

    /**
     * Runs speechTimeMillis after recordBtn is pressed, unless the finger was lifted first. It
     * marks the question as recorded, silences prompt sounds and video so they are not captured,
     * and starts the recognizer.
     */
    Runnable speechRunnable = new Runnable() {
        @Override
        public void run() {
            speeching = true;
            timeInterval1 = System.currentTimeMillis();
            pauseAllSounds();

            videoView.pause();
            speechStart();
            recorded = true;
        }
    };

    /**
     * Set by convertFinished so that the next audio completion shows the star overlay and the next
     * button; the completion handlers clear it again.
     */
    boolean showStar = false;
    /**
     * Path of the converted WAV file that pingfen feeds to the offline decoder.
     */
    String wavPath = "";

    /**
     * Set only between startRecording and stopRecording. It is null when no plain recording is
     * running or when preparing one failed.
     */
    private MediaRecorder mediaRecorder = null;

    /**
     * Letters given to option check marks by position. With six entries, a seventh option throws
     * ArrayIndexOutOfBoundsException inside the builder, which catches it, and the remaining
     * options are not added.
     */
    private String[] ansOpt = {"A", "B", "C", "D", "E", "F"}; //答案选项

    /**
     * Kept in a field so the retry button can dismiss the dialog it belongs to.
     */
    CustomDialog pingDialog = null;
    /**
     * Created together with the activity on the main thread, so NetPing posts its UI work through
     * it from its background thread.
     */
    Handler pingBTQisHasNerWorkHandler = new Handler();

    static {
        // Loaded when the class is first used. Without the native library (as under Robolectric)
        // the class still loads; only the offline phone scoring in pingfen is unavailable.
        try {
            System.loadLibrary("pocketsphinx_jni");
        } catch (UnsatisfiedLinkError e) {
            Log.e("WorkForErrorActivity", "pocketsphinx_jni not loaded", e);
        }
    }


    /**
     * The order in onCreate matters. Views are bound and all question containers hidden before the
     * listeners that use them are attached. The question list is parsed last, so chuti() runs only
     * once every field it touches is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_error);

        // Raw recordings go to a zuoyebao folder under the app's external files directory.
        pcmPath = activity.getExternalFilesDir(null).getAbsolutePath() + "/zuoyebao/" + "record.pcm";

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Width in pixels of the default display, the basis for all runtime layout sizes.
        screenWidth = outMetrics.widthPixels;

        initView();
        viewsHidden();


        //传入this作为参数初始化
        asr = EventManagerFactory.create(this, "asr");
        //回调接口注册自己
        asr.registerListener(new EventListener() {
            @Override
            public void onEvent(String name, String params, byte[] data, int offset, int length) {
                // Every recognizer event with parameters is logged under the zjp tag.
                if (params != null)
                    Log.e("zjp", "N-->" + name + "||||P-->" + params);

                // The engine is ready: the previous transcript and star are dropped so this
                // attempt is scored from zero.
                if (name.equals("asr.ready")) {
                    resultSentence = "";
                    maxStar = 0;
                    speeching = true;
                    //引擎准备就绪，可以开始说话
                }
                // Recognition ended. sub_error decides whether the attempt opens the retry dialog,
                // is dropped quietly, or goes on to scoring.
                if (name.equals("asr.finish")) {
                    com.alibaba.fastjson.JSONObject json = JSON.parseObject(params);
                    // A missing sub_error counts as 0, which falls through to the scoring branch.
                    int error = json.get("sub_error") == null ? 0 : (Integer) json.get("sub_error");
                    Log.e("recordStatusLog","speechRunnable-error = "+error);
                    // These codes end the attempt without counting it. The ring is hidden, the
                    // next button comes back and the retry dialog opens.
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
                        // Any other code is a usable attempt. It is counted, the saved PCM is
                        // played back and converted, and the conversion callback scores it. For
                        // example, recordTimes at 0 becomes 1 here, so pingfen stores the result
                        // in isOneScore.
                        speeching = false;
                        recordTimes++;
                        currentIndex = questionIndex;
                        playPcm(pcmPath);
                        //传回调的pcm格式本地保存 转存成Mp3文件
                        audioPCMtoMP3();
                    }
                }

                // Partial results arrive many times during speech; each successful one replaces
                // the stored transcript.
                if (name.equals("asr.partial")) {
                    //语音识别结果回调
                    try {
                        // Only the first hypothesis of a result with error 0 is kept, so
                        // resultSentence holds the latest guess when asr.finish arrives.
                        if (params != null && !params.isEmpty()) {
                            org.json.JSONObject result = new org.json.JSONObject(params);
                            if (result.getInt("error") == 0) {
                                JSONArray resultsRecognition = result.getJSONArray("results_recognition");
                                if (resultsRecognition.length() > 0) {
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


        // The ring starts empty and reports its end back to this activity through progressEnd.
        gpv = (CircleProgress) findViewById(R.id.gpv);
        gpv.progressValue(0, 0);
        gpv.setCircleProgressListener(this);
        // Hold-to-talk button for recognition. Press starts a delayed recognizer start, release
        // stops it, and the ring's end also stops it.
        recordBtn.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // recordTimes counts only attempts that reached the scoring branch, so three
                    // scored attempts block further presses on this question.
                    if (recordTimes >= 3) {
                        toast("每题最多录音3次");
                        return false;
                    }
                    // isPinging blocks a second press while this setup runs, and it is cleared
                    // again at the end of the block.
                    if (!isPinging) {
                        isPinging = true;
                        touchBeginTime = System.currentTimeMillis();
                        try {
                            org.json.JSONObject question = questions.getJSONObject(questionIndex);
                            duration = 0;
                            // getString returns the text "null" for a JSON null, so that value is
                            // treated like a missing soundAnswer.
                            if (question.has("soundAnswer") && !question.getString("soundAnswer").equals("null")) {
                                org.json.JSONObject sound = question.getJSONObject("soundAnswer");
                                if(sound.has("duration")){
                                    // Seconds are turned into milliseconds and 3000 ms of slack is
                                    // added. For example, a duration of 2.4 gives 2400 + 3000 =
                                    // 5400, and a soundAnswer without duration gives 3000.
                                    duration = (int)Math.round(sound.getDouble("duration")*1000);
                                }
                                duration += 3000;
                            } else {

                                // Otherwise the window is the longest entry in sounds plus 3000
                                // ms. For example, durations of 1.2 s and 2.0 s give 5000.
                                JSONArray sounds = question.getJSONArray("sounds");
                                for (int j = 0; j < sounds.length(); j++) {
                                    org.json.JSONObject sound = sounds.getJSONObject(j);
                                    if ((int)Math.round(sound.getDouble("duration")*1000) + 3000 > duration) {
                                        duration = (int)Math.round(sound.getDouble("duration")*1000) + 3000;
                                    }
                                }
                            }
                            // No duration found, as with an empty sounds array, gives a one-minute
                            // window.
                            if (duration == 0) {
                                duration = 60000;
                            }
                            gpv.progressValue(10000, duration);

                            gpv.setVisibility(View.VISIBLE);
                            nextBtn.setVisibility(View.GONE);
                            // Recognition starts only if the finger is still down after the delay;
                            // a quicker release removes this Runnable.
                            speechHandler.postDelayed(speechRunnable, speechTimeMillis);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isPinging = false;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                    // A release within speechTimeMillis cancels the pending start, so nothing is
                    // recorded or counted.
                    if((System.currentTimeMillis() - touchBeginTime) < speechTimeMillis){
                        toast("录音时间太短");
                        speechHandler.removeCallbacks(speechRunnable);
                        nextBtn.setVisibility(View.VISIBLE);
                    }
                    // speeching is set only by the Runnable or by asr.ready, so a release before
                    // the start sends no stop.
                    if (speeching) {
                        speechStop();
                        speeching = false;
                    }
                    // The ring is hidden on every release.
                    progressComplete();

                }
                // Returning false leaves the event unconsumed.
                return false;
            }
        });

        // Plain recording with no recognition, used by type 10. Press starts MediaRecorder and
        // release stops it and plays the file back.
        recordWithoutSpeechBtn.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Unlike recordBtn, recordTimes is increased on every press here, so the
                    // fourth press is refused.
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
                        // Type 10 keeps its video running while recording; the other types pause
                        // it.
                        int qid = questions.getJSONObject(questionIndex).getJSONObject("questionType").getInt("id");
                        if (qid != 10) {
                            videoView.pause();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Two-minute ring for plain recordings.
                    gpv.progressValue(10000, 60000 * 2);

                    gpv.setVisibility(View.VISIBLE);
                    nextBtn.setVisibility(View.GONE);
                    startRecording();
                    recordTimes++;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (speeching) {

                        // A release within 800 ms shows a hint on how to use the button, but the
                        // short recording is still stopped and kept.
                        long interval = System.currentTimeMillis() - timeInterval1;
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
            // The intent extra must hold a JSON array string. If parsing fails the catch below is
            // reached and no question is shown.
            questions = new JSONArray(intent.getStringExtra("questions"));
            bgImg = (ResizableImageView) findViewById(R.id.bgImg);

            totalLab.setText("" + questions.length());
            // Each question gets fresh grading fields, and a 1-based no when it has none. For
            // example, the third entry without no gets 3.
            for (int i = 0; i < questions.length(); i++) {
                questions.getJSONObject(i).put("star", 0);
                questions.getJSONObject(i).put("beginTime", 0);
                questions.getJSONObject(i).put("endTime", 0);
                questions.getJSONObject(i).put("answer", "");
                questions.getJSONObject(i).put("star", 0);
                if (!questions.getJSONObject(i).has("no") || questions.getJSONObject(i).get("no") == null) {
                    questions.getJSONObject(i).put("no", i + 1);
                }

            }
            // Shows the first question.
            chuti();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the total label each time the activity comes to the foreground.
        totalLab.setText("" + questions.length());
    }

    /**
     * Either shows the question at questionIndex or, once the index has passed the end, stops
     * sounds and hands the results to the summary screen.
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
        // Per-question state is reset before the view is built, so an answer, recording or score
        // from the previous question cannot reach this question's grading.
        maxStar = 0;
        soundsUrl = "";
        videoUrl = "";
        wavName = "";
        recordTimes = 0;
        recorded = false;
        selected = "";
        rwed = false;
        pauseAllSounds();
        videoView.pause();
        try {

            // Start time of this question, in the shared date format.
            questions.getJSONObject(questionIndex).put("beginTime", format.format(new Date()));
            rwtimes = 0;

            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            noLab.setText("" + (questionIndex + 1));
            titleLab.setText(question.getString("name"));
            subTitleLab.setText(question.getString("subName"));
            videoView.setVisibility(View.GONE);
            recordWithoutSpeechBtn.setVisibility(View.GONE);
            recordBtn.setVisibility(View.GONE);
            // Every question container is hidden first, so only the one for this type becomes
            // visible below.
            viewsHidden();


            int qid = question.getJSONObject("questionType").getInt("id");
            // The container is found by name, so type id N needs a view named question_view_N.
            // Types without one still fill their own fields, such as the type 3 picture.
            int resId = activity.getResources().getIdentifier("question_view_" + qid, "id", activity.getPackageName());
            if (findViewById(resId) != null) {
                findViewById(resId).setVisibility(View.VISIBLE);
            }

            // The dispatch below uses getMethod, which finds only public methods, so every timuN
            // builder must stay public and take no arguments. An id with no matching method ends
            // in NoSuchMethodException and leaves the container empty.
            Log.e("***", "timu" + qid);
            Log.e("出题内容", question.toString());

            // 按题型调用对应的 timuN 方法
            activity.getClass().getMethod("timu" + qid).invoke(activity);
            // The next button appears only after the builder returned. Each builder catches its
            // own exceptions, so a malformed question still shows it.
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

    /**
     * Hides question_view_1 to question_view_59 by resource name. Names with no view in this
     * layout are skipped.
     */
    private void viewsHidden() {
        int resId;
        for (int i = 1; i < 60; i++) {
            resId = activity.getResources().getIdentifier("question_view_" + i, "id", activity.getPackageName());
            if (findViewById(resId) != null) {
                findViewById(resId).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Grades the current question and moves on. It stops sounds and clears the video, settles
     * maxStar for spoken types, stamps endTime, runs the grader for the type, and posts the index
     * advance after a delay that some graders shorten.
     */
    public void next(View view) {
        pauseAllSounds();
        videoView.clear();
        // If the index is already past the end, the session ends here with no grading.
        if (questionIndex >= questions.length()) {
            sendRecord();
            return;
        }
        try {
            org.json.JSONObject questionType = questions.getJSONObject(questionIndex).getJSONObject("questionType");
            // Spoken answer types keep the best counted attempt. For example, scores 1, 3 and 2
            // over three attempts give 3, and scores 2 then 1 over two attempts give 2.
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
        // Hidden at once so a second tap cannot grade the same question twice; chutiinfo shows it
        // again.
        nextBtn.setVisibility(View.GONE);
        // Default pause that lets the feedback animation finish before the next question replaces
        // the screen.
        int delay = 3000;
        try {
            questions.getJSONObject(questionIndex).put("endTime", format.format(new Date()));
            int qid = questions.getJSONObject(questionIndex).getJSONObject("questionType").getInt("id");
            // Grader per type id. Spoken types may change the delay through their return value;
            // the others keep 3000 ms. Ids not listed are not graded, keep their initial 0 stars
            // and do not join errorQuestions.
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
            // The index advances only after the delay, so the feedback plays over the old question
            // before chuti builds the next one or ends the session.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    questionIndex++;
                    chuti();
                }
            }, delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grades a spoken answer from the maxStar that next() just settled. It returns 0 to move on at
     * once when something was recorded, or 3000 after the error animation otherwise. Unlike the
     * other graders it leaves continuousCorrect unchanged.
     */
    public int luyindaan() {
        try {
            questions.getJSONObject(questionIndex).put("answer", wavName);
            questions.getJSONObject(questionIndex).put("star", maxStar);
            // Zero stars puts the question on the wrong list even if something was recorded.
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

    /**
     * Grades single-choice types. The option letter in selected must equal wordAnswer exactly, so
     * B against B gives 3 stars. An empty selected, as left by chutiinfo when nothing was tapped,
     * is wrong.
     */
    private void xuanxiang() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            questions.getJSONObject(questionIndex).put("answer", selected);

            if (question.getString("wordAnswer").equals(selected)) {
                questions.getJSONObject(questionIndex).put("star", 3);
            } else {
                errorQuestions.put(questions.getJSONObject(questionIndex));
            }

            // star is read back from the question; it is still the 0 set in onCreate unless the
            // match above set 3.
            if (questions.getJSONObject(questionIndex).getInt("star") != 0) {
                continuousCorrect++;
                String dengji = "good";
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

    //////////////////////////////////////下面的代码为选择题并间接录音题的代码
    public int luyinJiaXuanxiang() {
        try {

            questions.getJSONObject(questionIndex).put("answer", wavName);

            org.json.JSONObject question = questions.getJSONObject(questionIndex);

            // answer is overwritten with the chosen letter, so the stored answer is the option,
            // not the recording name.
            questions.getJSONObject(questionIndex).put("answer", selected);

            // 若语音题已打星,则置1
            maxStar = maxStar > 0 ? 1 : 0;
            // 选择题正确与否
            int correctStar = question.getString("wordAnswer").equals(selected) ? 2 : 0;

            // 播放相应的鼓励动画
            if (correctStar != 0) {
                ++continuousCorrect;
                if (continuousCorrect > 7) {
                    guliAnimation("excellent");
                } else if (continuousCorrect > 3) {
                    guliAnimation("great");
                } else {
                    guliAnimation("good");
                }
            } else {
                continuousCorrect = 0;
                guliAnimation("error");
            }

            // 选择题答对加2星; 有星则记录星数, 否则加入到错题集
            maxStar += correctStar;
            // Any non-zero total is stored as the star count; only a total of 0 counts as wrong.
            if (maxStar != 0) questions.getJSONObject(questionIndex).put("star", maxStar);
            else errorQuestions.put(questions.getJSONObject(questionIndex));

            // An unrecorded attempt plays error on top of the choice animation and shortens the
            // pause to 1500 ms.
            if (!recorded) {
                guliAnimation("error");
                return 1500;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    //连线
    private void lianxian() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);

            int qtype = question.getJSONObject("questionType").getInt("id");
            RelativeLayout rl = question_view_7;
            // One line is expected per ☆ entry. Type 44 lists every item as its own entry and a
            // line joins two of them, so the count is halved; for example, 6 entries need 3 lines,
            // and 5 need 2 by integer division.
            int count = question.getString("lineOptions").split("☆").length;
            if (qtype == 26) {
                rl = question_view_26;
            } else if (qtype == 27) {
                rl = question_view_27;
            } else if (qtype == 44) {
                rl = question_view_44;
                count /= 2;
            }

            // The board is the first LineBoard child; each matching builder adds exactly one.
            LineBoard lb = null;
            for (int i = 0; i < rl.getChildCount(); i++) {
                if (rl.getChildAt(i) instanceof LineBoard) {
                    lb = (LineBoard) rl.getChildAt(i);
                    break;
                }
            }
            // 若线的条数小于应该连线的条数则线的连接是错误的
            if (lb.getLine().size() < count) {
                guliAnimation("error");
                errorQuestions.put(questions.getJSONObject(questionIndex));
                return;
            }

            ArrayList<Point[]> errorLines = new ArrayList<Point[]>();
            String wordAnswer = question.getString("wordAnswer");
            List<String[]> arrLine = new ArrayList<String[]>();
            // Each line's end points are hit-tested against the item rectangles to find the two
            // items it joins. Because of the else, a line whose ends fall into one rectangle finds
            // no second item and is left out of the checks below.
            for (Point[] wrongLine : lb.getLine()) {
                View from = null, to = null;
                List<CGRect> btnsFrame = lb.getBtnsFrame();
                for (int i = 0; i < btnsFrame.size(); i++) {
                    CGRect cg = btnsFrame.get(i);
                    if (cg.has(wrongLine[0])) {
                        from = cg.view;
                    } else if (cg.has(wrongLine[1])) {
                        to = cg.view;
                    }
                }

                if (from != null && to != null) {
                    String fromTxt = from.getTag().toString(), toTxt = to.getTag().toString();
                    // A pair counts as right when its two tags appear next to each other in
                    // wordAnswer, in either order.
                    if (!wordAnswer.contains(fromTxt + toTxt) && !wordAnswer.contains(toTxt + fromTxt)) {
                        errorLines.add(wrongLine);
                    }
                    // The text of each pair is kept for the completeness check, whether or not the
                    // pair is right.
                    arrLine.add(new String[]{fromTxt, toTxt});
                }

            }

            // 全部连对为3星,有错则加入错题集
            if (wordAnswer.split("☆").length > 0) {
                wordAnswer += "☆";
                for (int i = 0; i < arrLine.size(); i++) {
                    String[] tmp = arrLine.get(i);
                    wordAnswer = wordAnswer.replace(tmp[0] + tmp[1] + "☆", "");
                    wordAnswer = wordAnswer.replace(tmp[1] + tmp[0] + "☆", "");
                }
                if (wordAnswer.equals("")) {
                    question.put("star", 3);
                } else {
                    // 若有错的连线则该题目将被加到错题集
                    errorQuestions.put(questions.getJSONObject(questionIndex));
                }

            }

            // 是否线连在一个图片上
            List<View> contianVs = new ArrayList<View>();
            // Second pass: an item touched by two lines makes the answer wrong even when every
            // required pair was drawn. Such a case plays the error animation and returns before
            // the streak is increased.
            for (Point[] wrongLine : lb.getLine()) {
                List<CGRect> btnsFrame = lb.getBtnsFrame();
                for (int i = 0; i < btnsFrame.size(); i++) {
                    CGRect cg = btnsFrame.get(i);
                    if (cg.has(wrongLine[0]) || cg.has(wrongLine[1])) {
                        if (contianVs.indexOf(cg.view) != -1) {
                            continuousCorrect = 0;
                            lb.drawWrrorLine(errorLines);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    guliAnimation("error");
                                }
                            }, 500);
                            // a wrong answer is already on the list; a right one loses its stars
                            if (questions.getJSONObject(questionIndex).getInt("star") == 3) {
                                questions.getJSONObject(questionIndex).put("star", 0);
                                errorQuestions.put(questions.getJSONObject(questionIndex));
                            }
                            return;
                        } else {
                            contianVs.add(cg.view);
                        }
                    }
                }
            }

            // 有错的话重绘,且播放error
            if (errorLines.size() > 0) {
                // Wrong lines are redrawn by the board, and the error animation waits 500 ms so
                // the redraw is seen first.
                continuousCorrect = 0;
                lb.drawWrrorLine(errorLines);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        guliAnimation("error");
                    }
                }, 500);
            } else {
                // No wrong lines means the streak grows. For a question whose pairs were
                // incomplete, this can play a positive animation even though the question stays at
                // 0 stars on the wrong list.
                ++continuousCorrect;
                if (continuousCorrect > 7) {
                    guliAnimation("excellent");
                } else if (continuousCorrect > 3) {
                    guliAnimation("great");
                } else {
                    guliAnimation("good");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //点选
    private void dianxuan() {
        // Grades type 41. The tags of the selected labels, which are 1-based positions as text,
        // must be exactly the ★-separated entries of wordAnswer. Selected labels not in the answer
        // turn red. For example, wordAnswer 1★3 with labels 1 and 3 selected is right, and adding
        // 2 makes it wrong.
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);

            RelativeLayout rl = question_view_41;

            String wordAnswer = question.getString("wordAnswer");
            List<String> value = Arrays.asList(wordAnswer.split("★"));
            List<String> valSelected = new ArrayList<String>();
            for (int i = 0; i < rl.getChildCount(); i++) {
                // Only TextView children are read; their tags were set as Integers, so toString
                // gives the digits compared with wordAnswer.
                if (rl.getChildAt(i) instanceof TextView) {
                    TextView tmpTv = (TextView) rl.getChildAt(i);
                    if (tmpTv.isSelected()) {
                        String tag = tmpTv.getTag().toString();
                        valSelected.add(tag);
                        if (value.indexOf(tag) == -1) {
                            tmpTv.setBackgroundResource(R.drawable.yuanjiaoxiaohong);
                        }
                    }
                }
            }

            // 对数组按字典序排序
            Collections.sort(value);
            Collections.sort(valSelected);
            // 全对则播放鼓励动画,否则延迟播放error
            if (value.size() == valSelected.size() && value.containsAll(valSelected)) {

                ++continuousCorrect;
                if (continuousCorrect > 7) {
                    guliAnimation("excellent");
                } else if (continuousCorrect > 3) {
                    guliAnimation("great");
                } else {
                    guliAnimation("good");
                }

            } else {
                continuousCorrect = 0;
                errorQuestions.put(questions.getJSONObject(questionIndex));
                // The error animation waits 500 ms after the red highlights are applied.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        guliAnimation("error");
                    }
                }, 500);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //选颜色
    private void xuanyanse() {
        // Grades type 9. selected holds the colour name set by selectColor and must equal
        // wordAnswer, so blue against blue gives 3 stars. With no colour tapped, selected is empty
        // and the answer is wrong.
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            questions.getJSONObject(questionIndex).put("answer", selected);

            if (question.getString("wordAnswer").equals(selected)) {
                questions.getJSONObject(questionIndex).put("star", 3);
            } else {
                // 答错则该题目将被加到错题集
                errorQuestions.put(questions.getJSONObject(questionIndex));
            }
            if (questions.getJSONObject(questionIndex).getInt("star") == 0) {
                continuousCorrect = 0;
                guliAnimation("error");
            } else {
                ++continuousCorrect;
                if (continuousCorrect > 7) {
                    guliAnimation("excellent");
                } else if (continuousCorrect > 3) {
                    guliAnimation("great");
                } else {
                    guliAnimation("good");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //无答案,需录音
    private void wudananyaoluyin() {
        // Type 10 always gets 3 stars and never joins errorQuestions; the recording only decides
        // whether the streak grows or resets.
        try {
            questions.getJSONObject(questionIndex).put("star", 3);
            if (recorded) {
                ++continuousCorrect;
                if (continuousCorrect > 7) {
                    guliAnimation("excellent");
                } else if (continuousCorrect > 3) {
                    guliAnimation("great");
                } else {
                    guliAnimation("good");
                }
            } else {
                continuousCorrect = 0;
                guliAnimation("error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //无答案
    private void wudan() {
        // Type 2 has nothing to check: it always scores 3 stars and counts as correct.
        try {
            questions.getJSONObject(questionIndex).put("star", 3);

            ++continuousCorrect;
            if (continuousCorrect > 7) {
                guliAnimation("excellent");
            } else if (continuousCorrect > 3) {
                guliAnimation("great");
            } else {
                guliAnimation("good");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //排序
    private void paixu() {
        // Grades the ordering and fill-in types 24, 31, 38, 40 and 43. Each EditText in the rows
        // carries its expected text as its tag and is coloured green or red. The typed values are
        // joined in row order and compared with wordAnswer stripped of ☆.
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);

            int type = question.getJSONObject("questionType").getInt("id");
            // Type 24 uses qll24, and the other ids pick their own container; any other id also
            // falls back to qll24.
            ViewGroup ll = qll24;
            if (type == 31) {
                ll = qll31;
            } else if (type == 38) {
                ll = qll38;
            } else if (type == 40) {
                ll = qll40;
            } else if (type == 43) {
                ll = qll43;
            }

            String answer = "";
            for (int i = 0; i < ll.getChildCount(); i++) {
                // Rows are RelativeLayout children; inside them only EditText boxes carry answers,
                // so brackets and labels are skipped.
                if (ll.getChildAt(i) instanceof RelativeLayout) {
                    RelativeLayout rl = (RelativeLayout) ll.getChildAt(i);
                    for (int j = 0; j < rl.getChildCount(); j++) {
                        if (rl.getChildAt(j) instanceof EditText) {
                            EditText et = (EditText) rl.getChildAt(j);
                            String tmpAns = et.getText().toString();
                            answer += tmpAns;
                            // An empty wrong box shows X. This happens after the value was
                            // appended, so X never enters the answer.
                            if (!tmpAns.equals(et.getTag().toString())) {
                                et.setTextColor(Color.RED);
                                if (et.getText().toString().equals("")) {
                                    et.setText("X");
                                }
                            } else {
                                et.setTextColor(Color.GREEN);
                            }
                        }
                    }
                }
            }

            questions.getJSONObject(questionIndex).put("answer", answer);
            // For example, wordAnswer 2☆1☆3 becomes 213, which matches boxes holding 2, 1 and 3 in
            // that order. Boxes may hold two digits, so 21 and 3 in two boxes also give 213.
            if (question.getString("wordAnswer").replace("☆", "").equals(answer)) {
                questions.getJSONObject(questionIndex).put("star", 3);
            } else {
                errorQuestions.put(questions.getJSONObject(questionIndex));
            }
            if (questions.getJSONObject(questionIndex).getInt("star") == 0) {
                continuousCorrect = 0;
                // The error animation waits 500 ms so the red and green colouring is seen first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        guliAnimation("error");
                    }
                }, 500);
            } else {
                ++continuousCorrect;
                if (continuousCorrect > 7) {
                    guliAnimation("excellent");
                } else if (continuousCorrect > 3) {
                    guliAnimation("great");
                } else {
                    guliAnimation("good");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //拼写
    private void pinxie() {
        // Grades the spelling types 25, 33 and 34. The letters in the blank TextViews, tagged 999
        // by the builder, are joined left to right and must equal wordAnswer. For example,
        // wordTitle c_t with a filled in gives a, so wordAnswer holds only the missing letters.
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);

            int type = question.getJSONObject("questionType").getInt("id");
            RelativeLayout rl = qll25;
            if (type == 33) {
                rl = qll33;
            } else if (type == 34) {
                rl = qll34;
            }

            String answer = "";
            for (int i = 0; i < rl.getChildCount(); i++) {
                // Child order equals build order, which follows the characters of wordTitle; an
                // unfilled blank adds nothing to the answer.
                if (rl.getChildAt(i).getTag() != null && rl.getChildAt(i).getTag().toString().equals("999")) {
                    answer += ((TextView) rl.getChildAt(i)).getText().toString();
                }
            }

            questions.getJSONObject(questionIndex).put("answer", answer);
            if (question.getString("wordAnswer").equals(answer)) {
                questions.getJSONObject(questionIndex).put("star", 3);
            } else {
                // 答错则该题目将被加到错题集
                errorQuestions.put(questions.getJSONObject(questionIndex));
            }
            if (questions.getJSONObject(questionIndex).getInt("star") == 0) {
                continuousCorrect = 0;
                guliAnimation("error");
            } else {
                ++continuousCorrect;
                if (continuousCorrect > 7) {
                    guliAnimation("excellent");
                } else if (continuousCorrect > 3) {
                    guliAnimation("great");
                } else {
                    guliAnimation("good");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //描红
    private void miaohong() {
        // Grades the tracing type 29 by image similarity between wordTitle rendered in gray and
        // the finger drawing on qpv29.
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);

            Bitmap rightBmp = textAsBitmap(qpv29, question.getString("wordTitle"), Color.GRAY);
            PaintView pv = qpv29;
            pv.setDrawingCacheEnabled(true);//设置绘画视图缓存可用.
            pv.buildDrawingCache();// 创建绘画视图的缓存
            // createBitmap copies the cache, so the copy stays usable after the cache is turned
            // off on the next line.
            Bitmap drawingCacheBitmap = Bitmap.createBitmap(pv.getDrawingCache());//创建绘画视图位图的缓存
            pv.setDrawingCacheEnabled(false); //清空绘画视图的缓存使其不可用.
            Matrix matrix = new Matrix();

            // The drawing is scaled to bitmapWidth by bitmapHeight so that the two compared images
            // have the same size.
            matrix.postScale(bitmapWidth * 1.0f / drawingCacheBitmap.getWidth() * 1.0f,
                    bitmapHeight * 1.0f / drawingCacheBitmap.getHeight() * 1.0f); //长和宽放大缩小的比例
            Bitmap resizeBmp1 =
                    Bitmap.createBitmap(drawingCacheBitmap, 0, 0, drawingCacheBitmap.getWidth(), drawingCacheBitmap.getHeight(), matrix, true);

            double ss = BitmapCompare.similarity(rightBmp, resizeBmp1);
            int star = 0;
            // Similarity above 0.65 gives 3 stars, above 0.4 gives 2 and above 0.1 gives 1. For
            // example, 0.5 gives 2 stars, and 0.05 gives 0 and a place in errorQuestions.
            if (ss > 0.65) {
                star = 3;
            } else if (ss > 0.4) {
                star = 2;
            } else if (ss > 0.1) {
                star = 1;
            }
            questions.getJSONObject(questionIndex).put("star", star);
            if (star == 0) {
                errorQuestions.put(questions.getJSONObject(questionIndex));
            }

            // Shows the star overlay in place of the streak animation; this grader leaves
            // continuousCorrect unchanged.
            daXing(star);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //半描红
    private void banmiaohong() {
        // Grades the half-tracing type 47 against the gray characters that timu47 drew into
        // qiv472, so that builder must have run for this question.
        try {
            questions.getJSONObject(questionIndex);

            PaintView pv = qpv47;
            pv.setDrawingCacheEnabled(true);//设置绘画视图缓存可用.
            pv.buildDrawingCache();// 创建绘画视图的缓存
            Bitmap drawingCacheBitmap = Bitmap.createBitmap(pv.getDrawingCache());//创建绘画视图位图的缓存
            pv.setDrawingCacheEnabled(false); //清空绘画视图的缓存使其不可用.
            Matrix matrix = new Matrix();

            matrix.postScale(bitmapWidth * 1.0f / drawingCacheBitmap.getWidth() * 1.0f,
                    bitmapHeight * 1.0f / drawingCacheBitmap.getHeight() * 1.0f); //长和宽放大缩小的比例
            Bitmap resizeBmp1 =
                    Bitmap.createBitmap(drawingCacheBitmap, 0, 0, drawingCacheBitmap.getWidth(), drawingCacheBitmap.getHeight(), matrix, true);

            // The reference bitmap comes from the ImageView and is scaled the same way as the
            // drawing before the two are compared.
            Bitmap bmp = ((BitmapDrawable) qiv472.getDrawable()).getBitmap();
            matrix = new Matrix();

            matrix.postScale(bitmapWidth * 1.0f / bmp.getWidth() * 1.0f,
                    bitmapHeight * 1.0f / bmp.getHeight() * 1.0f); //长和宽放大缩小的比例
            Bitmap resizeBmp =
                    Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

            // Same thresholds as miaohong: above 0.65, 0.4 and 0.1 give 3, 2 and 1 stars.
            double ss = BitmapCompare.similarity(resizeBmp, resizeBmp1);
            int star = 0;
            if (ss > 0.65) {
                star = 3;
            } else if (ss > 0.4) {
                star = 2;
            } else if (ss > 0.1) {
                star = 1;
            }
            questions.getJSONObject(questionIndex).put("star", star);
            if (star == 0) {
                errorQuestions.put(questions.getJSONObject(questionIndex));
            }

            daXing(star);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///////////////////////////////////////////////////////////
    //视频题目,需录音
    @SuppressLint("ResourceType")
    public void timu1() {
        // Plays videoTitle in the large video frame and offers the recognition button; luyindaan
        // grades it.
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);

            videoView.start(question.getJSONObject("videoTitle").getString("oss"));
            videoViewLayoutParams1();

            recordBtn.setVisibility(View.VISIBLE);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //视频题目
    @SuppressLint("ResourceType")
    public void timu2() {
        // Video only. wudan grades it and always gives 3 stars.
        try {

            org.json.JSONObject question = questions.getJSONObject(questionIndex);

            videoView.start(question.getJSONObject("videoTitle").getString("oss"));
            videoViewLayoutParams1();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //图片题目,需录音
    public void timu3() {
        // Shows photoTitle and offers recognition recording.
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);

            // get throws when photoTitle is absent, so the catch is reached and the record button
            // below is not shown.
            if (question.get("photoTitle") != null) {
                ImageLoader.getInstance().displayImage(question.getJSONObject("photoTitle").getString("oss"), qiv3,
                        options, null);
            }

            recordBtn.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //文字题目,需录音
    public void timu4() {

        // Shows wordTitle as the text to read aloud. Titles of up to 10 characters are centred at
        // the larger size; longer ones are start-aligned at the smaller size.
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);

            qtv4.setTypeface(mtypeface);
            String questionTxt = question.getString("wordTitle");
            if (questionTxt.length() > 10) {
                if (questionTxt.length() > lengthWithoutPunctuation(questionTxt)) {
                    qtv4.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    qtv4.setTextSize(dip2px(activity, 16));
                } else {
                    qtv4.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    qtv4.setTextSize(dip2px(activity, 16));
                }
            } else {
                qtv4.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                qtv4.setTextSize(dip2px(activity, 28));
            }
            qtv4.setText(questionTxt);

            qtv4.setTextColor(Color.BLACK);
            // The bell is shown only for titles whose subName marks letter sounds.
            if (question.getString("subName").indexOf("（字母声）") != -1) {
                lingdang_iv.setVisibility(View.VISIBLE);
            } else {
                lingdang_iv.setVisibility(View.GONE);
            }

            // Spoken answer; luyindaan grades it.
            recordBtn.setVisibility(View.VISIBLE);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //听音选文字
    public void timu5() {
        // Listen-and-choose with text options; xuanxiang grades it through selected.
        try {

            org.json.JSONObject question = questions.getJSONObject(questionIndex);

            // soundsUrl is kept for replay. A missing or null soundTitle is skipped, and the
            // options are still added.
            if (!question.isNull("soundTitle"))
                playSound(soundsUrl = question.getJSONObject("soundTitle").getString("oss"));
            // Options are split on ☆, and each becomes a label above a check mark tagged with its
            // letter.
            addWordOption(qll5, oll5, question.getString("options").split("☆"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //听音选图片
    public void timu6() {
        // Same as type 5 with image options. Here a missing soundTitle key makes get throw, and
        // the options are not built.
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);

            if (question.get("soundTitle") != null)
                playSound(soundsUrl = question.getJSONObject("soundTitle").getString("oss"));
            addPhotoOption(qll6, oll6, question.getString("options").split("☆"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	
	
	/**
	 * Builds the type 7 matching rows from lineOptions. Each ☆ entry is left★right or
	 * left★right★soundUrl; left items get odd tags and right items the following even tag. Their
	 * rectangles go to a LineBoard for drawing and for lianxian.
	 */
	@SuppressLint({ "Override", "ResourceAsColor" })
	public void timu7() {
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			question_view_7.removeAllViews();
			String lineOptions = question.getString("lineOptions");//连线题目
			String lineOptionz[] = lineOptions.split("☆");
			// At least four columns are assumed. On a 1080 px screen, three entries give 1080/4 -
			// 20 = 250 px items, and eight entries give 115 px.
			int options = 4;
			if (lineOptionz.length >options) {
				options = lineOptionz.length;
			}
			int btnWidth = (int)(screenWidth/options - 20);
			List<ImageButton> imageButtons = new ArrayList<ImageButton>();
			List<CGRect> btnsFrame = new ArrayList<CGRect>();
			int viewId = 0;
			for (int j = 0;j<lineOptionz.length;++j) {
				String lineOptionzz[] = lineOptionz[j].split("★");
				// The right item sits at two thirds of the width, or at three quarters when a
				// sound button shifts the row. The integer division happens before the value
				// becomes a float.
				float marginLeft = (screenWidth - 20)/3;
				float beishu = 1;
				if (lineOptionzz.length==3) {
					beishu = 2;
					marginLeft = (screenWidth - 20)/4;
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(btnWidth,btnWidth);
					ImageButton listenBtn = new ImageButton(activity);
					// The sound URL from the third field is stored as the tag, and the click
					// handler plays it.
					listenBtn.setTag(lineOptionzz[2]);
					listenBtn.setImageResource(R.mipmap.exercise_listen);
					listenBtn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							playSound(v.getTag().toString());
						}
					});
					int topMargin = 0;
					// viewId grows by 2 per entry, so viewId/2 is the row number, and rows are
					// btnWidth + 20 px apart.
					topMargin = (int) ((viewId/2)*(btnWidth+20.0));
					layoutParams.setMargins(0, topMargin, 0, 0);
					question_view_7.addView(listenBtn, layoutParams);
					imageButtons.add(listenBtn);
				}
				
				
				RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams(btnWidth,btnWidth);
				int topMargin0 = (int) ((viewId/2)*(btnWidth+20.0));
				leftLayoutParams.setMargins(btnWidth+20, topMargin0, 0, 0);
				TextView qtextView = new TextView(activity);
				qtextView.setLayoutParams(leftLayoutParams);
				qtextView.setText(lineOptionzz[0]);
				qtextView.setTextColor(Color.GRAY);
				qtextView.setTypeface(mtypeface);
				qtextView.setGravity(Gravity.CENTER);
				qtextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,56);
				// Tags are 1-based: entry j gives 2j+1 on the left and 2j+2 on the right, the
				// numbers that wordAnswer pairs refer to.
				qtextView.setTag(viewId+1);
				qtextView.setBackgroundResource(R.drawable.yuanjiao);
				question_view_7.addView(qtextView);
				// Each CGRect repeats the margins and size of its view, so LineBoard can hit-test
				// without reading layout results.
				CGRect cgRect = new CGRect(btnWidth+20,(int) ((viewId/2)*(btnWidth+20.0)),btnWidth,btnWidth,qtextView);
				btnsFrame.add(cgRect);
				
				RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(btnWidth,btnWidth);
				int topMargin = (int) (((viewId+1)/2)*(btnWidth+20.0));
				// With 1080 px and no sound: 1060/3 = 353, and 353 * 2 - 125 = 581 px from the
				// left.
				rightLayoutParams.setMargins((int)(marginLeft*(beishu+1)-btnWidth/2), topMargin, 0, 0);
				TextView atextView = new TextView(activity);
				atextView.setText(lineOptionzz[1]);
				atextView.setGravity(Gravity.CENTER);
				atextView.setLayoutParams(rightLayoutParams);
				atextView.setTextColor(Color.GRAY);
				atextView.setTypeface(mtypeface);
				atextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,56);
				atextView.setTag(viewId+2);
				atextView.setBackgroundResource(R.drawable.yuanjiao);
				question_view_7.addView(atextView);
				
				CGRect cgRects = new CGRect(marginLeft*(beishu+1)-btnWidth/2,(int) (((viewId+1)/2)*(btnWidth+20.0)),btnWidth,btnWidth,atextView);
				btnsFrame.add(cgRects);
				viewId = viewId + 2;
			}
			// Added after the items so it draws over them and receives the touches.
			final LineBoard lineBoard = new LineBoard(activity);
			RelativeLayout.LayoutParams lineBoardLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			lineBoard.setLayoutParams(lineBoardLayoutParams);
			lineBoard.setBtnsFrame(btnsFrame);
			question_view_7.addView(lineBoard);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			ImageButton rubberbtn = new ImageButton(activity);
			rubberbtn.setBackgroundColor(Color.TRANSPARENT);
			rubberbtn.setLayoutParams(layoutParams);
			rubberbtn.setImageResource(R.mipmap.rubber);
			question_view_7.addView(rubberbtn);
			// The rubber only clears the lines; the items stay.
			rubberbtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					lineBoard.clear();
				}
			});
			// Sound buttons are raised above the full-size board so taps reach them.
			for (ImageButton imageButton : imageButtons) {
				imageButton.bringToFront();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Type 8: a row of thumbnails from photos, each linked to the video at the same index in
	 * videos. Nothing is built unless both arrays are non-empty and of equal length, and then the
	 * record button also stays hidden.
	 */
	@SuppressLint("Override")
	public void timu8() {
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			qll8.removeAllViews();
			tabIndex = 0;
			int btnWidth = 0;
			JSONArray photos = question.getJSONArray("photos");
			final JSONArray videos = question.getJSONArray("videos");
			if (photos.length()==videos.length() && photos.length()>0) {
				int allCount = videos.length();
				if (allCount<3) {
					allCount = 3;
				}
				// Width per thumbnail: with 2 videos the count is raised to 3, and 1080/(3*2+2) =
				// 135 px.
				btnWidth = screenWidth/(allCount*2+2);
				for (int j = 0;j<photos.length();++j) {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btnWidth,btnWidth);
					// Thumbnails are spaced btnWidth + 30 dp apart from the left edge.
					params.setMargins((btnWidth+dip2px(activity, 30))*j, 0, 0, 0);
					ImageButton imageButton = new ImageButton(activity);
					int dd = dip2px(activity, 2);
					imageButton.setPadding(dd, dd, dd, dd);
					imageButton.setLayoutParams(params);
					imageButton.setScaleType(ScaleType.CENTER_INSIDE);
					if (j==0) {
						imageButton.setBackgroundResource(R.drawable.border_orange);
					}else {
						imageButton.setBackgroundResource(R.drawable.border_orange1);
					}
					// The tag packs the index and the video URL as index☆url for the click
					// handler.
					imageButton.setTag(j+"☆"+videos.getJSONObject(j).getString("oss"));
					final String picUrl = photos.getJSONObject(j).getString("oss");
					ImageLoader.getInstance().displayImage(picUrl, imageButton, options, null);
					imageButton.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							String vv[] = v.getTag().toString().split("☆");
							// tabIndex tells pingfen which entry of sounds to score for this type.
							tabIndex = Integer.parseInt(vv[0]);
							videoView.start(vv[1]);
							// Every thumbnail gets the plain border, then the tapped one gets the
							// highlighted border.
							for (int i = 0;i<qll8.getChildCount();++i) {
								qll8.getChildAt(i).setBackgroundResource(R.drawable.border_orange1);
							}
							v.setBackgroundResource(R.drawable.border_orange);
						}
					});
					if (j==0) {
						//设置第一个视频
						videoView.start(videos.getJSONObject(j).getString("oss"));
					}
					qll8.addView(imageButton);
				}
				// Type 8 uses the smaller, lower video frame so the thumbnails fit above it.
				videoViewLayoutParams2();
				recordBtn.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Type 9: each ☆ entry of options is name★colour. The name goes into the TextViews with ids
	 * qtv831, qtv832 and so on, with the colour as tag for selectColor, and into qtv811 onwards as
	 * name--colour.
	 */
	@SuppressLint({ "ResourceAsColor", "Override" })
	public void timu9() {
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			String options = question.getString("options");//关联选项
			String optionsz[] = options.split("☆");
			int viewCount = 1;
			for (int i = 0;i<optionsz.length;++i) {
				String o[] = optionsz[i].split("★");
				// Ids are looked up by name, and ids missing from the layout are skipped.
				int qid = getResources().getIdentifier("qtv"+(viewCount+830), "id", getPackageName());
				if (question_view_9.findViewById(qid) != null) {
					TextView qtv1 = (TextView)question_view_9.findViewById(qid);
					qtv1.setText(o[0]);
					qtv1.setTextColor(Color.BLACK);
					qtv1.setTypeface(mtypeface);
					qtv1.setTag(o[1]);
				}
				
				qid = getResources().getIdentifier("qtv"+(viewCount+810), "id", getPackageName());
				if (question_view_9.findViewById(qid) != null) {
					TextView qtv2 = (TextView)question_view_9.findViewById(qid);
					qtv2.setTextColor(Color.BLACK);
					qtv2.setTypeface(mtypeface);
					qtv2.setText(o[0]+"--"+o[1]);
				}
				
				
				viewCount+=1;
			}
			//音频
			if (question.get("soundTitle") != null) {
				soundsUrl = question.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressLint({ "Override", "ResourceAsColor" })
	public void timu10() {
		// Video with the plain recorder button; wudananyaoluyin grades it.
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			String videoUrl = question.getJSONObject("videoTitle").getString("oss");
			videoView.start(videoUrl);
			videoViewLayoutParams1();
			recordWithoutSpeechBtn.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressLint("Override")
	public void timu20() {
		// Sound and picture prompt with recognition recording; luyindaan grades it.
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			if (question.get("soundTitle") != null) {
				soundsUrl = question.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			if (question.get("photoTitle") != null) {
				String picurl = question.getJSONObject("photoTitle").getString("oss");
				ImageLoader.getInstance().displayImage(picurl, qiv20, options, null);
			}
			recordBtn.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@SuppressLint({ "ResourceAsColor", "Override" })
	public void timu21() {
		
			// Sound and picture prompt with image options. A null or missing soundTitle is skipped
			// here, while a missing photoTitle still throws before the options.
			try {
				org.json.JSONObject question = questions.getJSONObject(questionIndex);
				if (!question.isNull("soundTitle")) {
					soundsUrl = question.getJSONObject("soundTitle").getString("oss");
					playSound(soundsUrl);
				}
				if (question.get("photoTitle") != null) {
					String picurl = question.getJSONObject("photoTitle").getString("oss");
					ImageLoader.getInstance().displayImage(picurl, qiv21, options, null);
				}
				String options = question.getString("options");
				addPhotoOption(qll21,oll21,options.split("☆"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
	}
	@SuppressLint({ "ResourceAsColor", "Override" })
	public void timu22() {
		// Sound prompt with recognition recording.
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			if (question.get("soundTitle") != null) {
				soundsUrl = question.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			recordBtn.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressLint({ "ResourceAsColor", "Override" })
	public void timu23() {
		// Sound and picture prompt with text options, graded by xuanxiang.
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			if (question.get("soundTitle") != null) {
				soundsUrl = question.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			if (question.get("photoTitle") != null) {
				String picurl = question.getJSONObject("photoTitle").getString("oss");
				ImageLoader.getInstance().displayImage(picurl, qiv23, options, null);
			}
			String options = question.getString("options");
			addWordOption(qll23,oll23,options.split("☆"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Type 24 shows one row per ☆ entry of wordTitle. Each row has a two-digit numeric box inside
	 * brackets, whose tag is the wordAnswer entry at the same index, and paixu reads these boxes.
	 * A wordAnswer with fewer entries throws and keeps only the rows built so far.
	 */
	@SuppressLint({ "ResourceAsColor", "Override" })
	public void timu24() {
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			if (question.get("soundTitle") != null) {
				soundsUrl = question.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			qll24.removeAllViews();
			String wordTitle = question.getString("wordTitle");
			String wordAnswer = question.getString("wordAnswer");
			String wordTitles[] = wordTitle.split("☆");
			String wordAnswers[] = wordAnswer.split("☆");
			int wordCount = 0;
			for (String wordItem : wordTitles) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
				//题目
				RelativeLayout relativeLayout = new RelativeLayout(activity);
				relativeLayout.setLayoutParams(layoutParams);
				RelativeLayout.LayoutParams left0LayoutParams = new RelativeLayout.LayoutParams(-2, -2);
				TextView ltextView0 = new TextView(activity);
				ltextView0.setLayoutParams(left0LayoutParams);
				ltextView0.setText("(   )");
				ltextView0.setTextColor(Color.BLACK);
				ltextView0.setTypeface(mtypeface);
				ltextView0.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
				ltextView0.setBackgroundColor(Color.TRANSPARENT);
				relativeLayout.addView(ltextView0);
				//括号宽度
				float blankWidth0 = ltextView0.getTextSize();
				//题目
				RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
				TextView ltextView = new TextView(activity);
				ltextView.setLayoutParams(leftLayoutParams);
				// The question text is indented 50 dp so it starts after the bracket.
				ltextView.setPadding(dip2px(activity, 50), 0, 0, 0);
				ltextView.setText(wordItem);
				ltextView.setSingleLine(false);
				ltextView.setTextColor(Color.BLACK);
				ltextView.setTypeface(mtypeface);
				ltextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
				ltextView.setBackgroundColor(Color.TRANSPARENT);
				relativeLayout.addView(ltextView);
				//答案0.75
				EditText textView = new EditText(activity);
				// The box is as wide as the bracket text size in pixels, and is pushed 22 px (30 *
				// 0.75) to the right to sit inside the brackets.
				RelativeLayout.LayoutParams text0LayoutParams = new RelativeLayout.LayoutParams((int)blankWidth0, -2);
				text0LayoutParams.leftMargin = (int)(30*0.75);
				textView.setLayoutParams(text0LayoutParams);
				textView.setTextColor(Color.BLACK);
				textView.setText("");
			    textView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
				textView.setInputType(InputType.TYPE_CLASS_NUMBER);
				textView.setGravity(Gravity.CENTER);
				textView.setTypeface(mtypeface);
				textView.setTag(wordAnswers[wordCount]);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
				textView.setBackgroundColor(Color.TRANSPARENT);
				relativeLayout.addView(textView);
				
				
				qll24.addView(relativeLayout);
				
				wordCount ++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Type 25 lays out wordTitle one character per cell, each screenWidth/9 px wide. Each _
	 * becomes an underlined cell plus a blank TextView tagged 999 that opens the gesture board
	 * when tapped.
	 */
	@SuppressLint({ "Override", "ResourceAsColor" })
	public void timu25() {
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			// Cleared first because the builder only appends cells.
			qll25.removeAllViews();
			int btnWidth = screenWidth/9;
			if (question.get("soundTitle") != null) {
				soundsUrl = question.getJSONObject("soundTitle").getString("oss");
			    playSound(soundsUrl);
			}
			String wordTitle = question.getString("wordTitle");
			int fontSize = dip2px(activity, 14);
			int wc = 0;
			while (wc<wordTitle.length()) {
				//下划线及答案
				String wordItem = wordTitle.substring(wc, wc+1);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(btnWidth, -2);
					// Cell x = index * (btnWidth + 2 dp); the underline and the blank share the
					// same position, so the letter appears on the line.
					layoutParams.setMargins(btnWidth*wc+wc*dip2px(activity, 2), 0, 0, 0);
					RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(btnWidth, -2);
					layoutParams2.setMargins(btnWidth*wc+wc*dip2px(activity, 2), 0, 0, 0);
				if (wordItem.equals("_")) {
					TextView textView = new TextView(activity);
					textView.setLayoutParams(layoutParams2);
					textView.setTypeface(mtypeface);
					textView.setText(" ");
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
					textView.setBackgroundResource(R.drawable.border_bottom_black);
					qll25.addView(textView);
					
					final TextView textView1 = new TextView(activity);
					textView1.setLayoutParams(layoutParams);
					textView1.setText("");
					textView1.setGravity(Gravity.CENTER_HORIZONTAL);
					textView1.setAllCaps(false);
					textView1.setTextColor(Color.BLACK);
					textView1.setTag("999");
					textView1.setTypeface(mtypeface);
					textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
					textView1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The tapped blank is stored as the board's tag, so a recognised
							// letter can later be written into it.
							gestureBoard.setVisibility(View.VISIBLE);
							gestureBoard.setTag(v);
						}
					});
					qll25.addView(textView1);
				}else {
					final TextView textView = new TextView(activity);
					textView.setLayoutParams(layoutParams);
					textView.setText(wordItem);
					textView.setGravity(Gravity.CENTER_HORIZONTAL);
					textView.setTypeface(mtypeface);
					
					textView.setBackgroundColor(Color.TRANSPARENT);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
					textView.setTextColor(Color.BLACK);
					qll25.addView(textView);
				}
				
				
				wc++;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Type 26 matching works like type 7, but an entry containing .jpg is loaded as an image, and
	 * text items on the left use a 65 dp box with their own margins. Tags stay odd on the left and
	 * even on the right.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({ "Override", "ResourceAsColor" })
	public void timu26() {
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			
			String lineOptions = question.getString("lineOptions");//连线题目
			question_view_26.removeAllViews();
			String lineOptionz[] = lineOptions.split("☆");
			
			
			int optionCount = 4;
			if (lineOptionz.length >optionCount) {
				optionCount = lineOptionz.length;
			}
			// Same column rule as type 7: at least four columns, each 20 px narrower than its
			// share.
			int btnWidth = screenWidth/optionCount - 20;
			List<ImageButton> imageButtons = new ArrayList<ImageButton>();
			List<CGRect> btnsFrame = new ArrayList<CGRect>();
			int viewId = 0;
			for (int j = 0;j<lineOptionz.length;++j) {
				String lineOptionzz[] = lineOptionz[j].split("★");
				float marginLeft = (screenWidth - 20)/3;
				float beishu = 1;
				if (lineOptionzz.length==3) {
					beishu = 2;
					marginLeft = (screenWidth - 20)/4;
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(btnWidth,btnWidth);
					ImageButton listenBtn = new ImageButton(activity);
					int topMargin = 0;
					// Sound buttons stack btnWidth + 7 dp apart, starting 8 dp from the left.
					topMargin = (int) (btnWidth*(viewId/2) +dip2px(activity, 7)*(viewId/2));
					layoutParams.setMargins(dip2px(activity, 8), topMargin, 0, 0);
					listenBtn.setLayoutParams(layoutParams);
					listenBtn.setScaleType(ScaleType.CENTER_INSIDE);
					listenBtn.setTag(lineOptionzz[2]);
					listenBtn.setImageResource(R.mipmap.exercise_listen);
					listenBtn.setBackgroundColor(Color.TRANSPARENT);
					listenBtn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							playSound(v.getTag().toString());
						}
					});
					question_view_26.addView(listenBtn);
					imageButtons.add(listenBtn);
				}
			
				if (lineOptionzz[0].contains(".jpg")) {
					RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams(btnWidth,btnWidth);
					int topMargin0 = (int) ((viewId/2)*(btnWidth+20.0));
					leftLayoutParams.setMargins(btnWidth+20, topMargin0, 0, 0);
					ImageButton qtextView = new ImageButton(activity);
					qtextView.setLayoutParams(leftLayoutParams);
					qtextView.setScaleType(ScaleType.CENTER_INSIDE);
					qtextView.setBackgroundColor(Color.TRANSPARENT);
					ImageLoader.getInstance().displayImage(lineOptionzz[0], qtextView, options, null);
					qtextView.setTag(viewId+1);
					question_view_26.addView(qtextView);
					CGRect cgRect = new CGRect(btnWidth+20,(int) ((viewId/2)*(btnWidth+20.0)),btnWidth,btnWidth,qtextView);
					btnsFrame.add(cgRect);
				}else {
					RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams(dip2px(activity, 65),dip2px(activity, 65));
					leftLayoutParams.setMargins(btnWidth+dip2px(activity, 30), (btnWidth)*(viewId/2) +dip2px(activity, 15), 0, 0);
					TextView qtextView = new TextView(activity);
					qtextView.setLayoutParams(leftLayoutParams);
					qtextView.setText(lineOptionzz[0]);
					qtextView.setTextColor(Color.GRAY);
					qtextView.setTypeface(mtypeface);
					qtextView.setGravity(Gravity.CENTER);
					qtextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,45);
					qtextView.setTag(viewId+1);
					qtextView.setBackgroundResource(R.drawable.yuanjiao);
					question_view_26.addView(qtextView);
					// The rectangle is copied from the layout params, so it matches the smaller
					// text box and not btnWidth.
					CGRect cgRect = new CGRect(leftLayoutParams.leftMargin,leftLayoutParams.topMargin,leftLayoutParams.width,leftLayoutParams.height,qtextView);
					btnsFrame.add(cgRect);
				}
				// viewId moves on once per item, so the left item takes 2j+1 and the right one
				// 2j+2 as tags, while viewId/2 stays the row number j for both.
				viewId = viewId+1;
				
				RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(btnWidth,btnWidth);
				int topMargin = (int) ((viewId/2)*(btnWidth+20.0));
				rightLayoutParams.setMargins((int)(marginLeft*(beishu+1)-btnWidth/2), topMargin, 0, 0);
				
				if (lineOptionzz[1].contains(".jpg")) {
					ImageButton atextView = new ImageButton(activity);
					atextView.setBackgroundColor(Color.TRANSPARENT);
					atextView.setLayoutParams(rightLayoutParams);
					atextView.setScaleType(ScaleType.CENTER_INSIDE);
					ImageLoader.getInstance().displayImage(lineOptionzz[1], atextView, options, null);
					atextView.setTag(viewId+1);
					question_view_26.addView(atextView);
					
					CGRect cgRects = new CGRect(marginLeft*(beishu+1)-btnWidth/2,(int) ((viewId/2)*(btnWidth+20.0)),btnWidth,btnWidth,atextView);
					btnsFrame.add(cgRects);
				}else {
					TextView atextView = new TextView(activity);
					atextView.setText(lineOptionzz[1]);
					atextView.setGravity(Gravity.CENTER);
					atextView.setLayoutParams(rightLayoutParams);
					atextView.setTextColor(Color.GRAY);
					atextView.setTypeface(mtypeface);
					atextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,56);
					atextView.setTag(viewId+1);
					atextView.setBackgroundResource(R.drawable.yuanjiao);
					question_view_26.addView(atextView);
					
					CGRect cgRects = new CGRect(marginLeft*(beishu+1)-btnWidth/2,(int) ((viewId/2)*(btnWidth+20.0)),btnWidth,btnWidth,atextView);
					btnsFrame.add(cgRects);
				}
				viewId = viewId+1;
			}
			// As in type 7, the board is added last, with the rubber on top right and the sound
			// buttons raised above it.
			final LineBoard lineBoard = new LineBoard(activity);
			RelativeLayout.LayoutParams lineBoardLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			lineBoard.setLayoutParams(lineBoardLayoutParams);
			lineBoard.setBtnsFrame(btnsFrame);
			question_view_26.addView(lineBoard);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			ImageButton rubberbtn = new ImageButton(activity);
			rubberbtn.setBackgroundColor(Color.TRANSPARENT);
			rubberbtn.setLayoutParams(layoutParams);
			rubberbtn.setImageResource(R.mipmap.rubber);
			question_view_26.addView(rubberbtn);
			rubberbtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					lineBoard.clear();
				}
			});
			for (ImageButton imageButton : imageButtons) {
				imageButton.bringToFront();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

    /**
     * Type 27 image matching: only .jpg entries produce items, tagged 2i+1 on the left and 2i+2 on
     * the right, in rows w + 20 px apart.
     */
    public void timu27() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            question_view_27.removeAllViews();
            //连线选项
            String[] lineOptArr = question.getString("lineOptions").split("☆");
            // At least four columns: 1080 px with three entries gives 1080/4 - 20 = 250 px items.
            int divdeWidth=lineOptArr.length>4?lineOptArr.length:4;
            int w = (screenWidth / divdeWidth) - 20;
            List<CGRect> rects = new ArrayList<CGRect>();
            List<ImageButton> playBtns=new ArrayList<ImageButton>();
            for (int i = 0, size = lineOptArr.length; i < size; i++) {
                String[] opts = lineOptArr[i].split("★");
                float g = (screenWidth - (20)) / 3;
                // 右侧图片所在的列位置
                float rightFactor = 2;
                if(opts.length==3){
                    g=(screenWidth - (20)) / 4;
                    RelativeLayout.LayoutParams  Imgparams2 =
                            new RelativeLayout.LayoutParams(w, w);
                    ImageButton playIc = new ImageButton(activity);
                    Imgparams2.setMargins(dip2px(activity,8), i* (w+dip2px(activity,7)), 0, 0);
                    playIc.setLayoutParams(Imgparams2);
                    playIc.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    playIc.setTag(opts[2]);
                    playIc.setImageResource(R.mipmap.exercise_listen);
                    playIc.setBackgroundColor(Color.parseColor("#00000000"));
                    playIc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playSound(v.getTag().toString());
                        }
                    });
                    question_view_27.addView(playIc);
                    playBtns.add(playIc);
                    // With a sound button the right column moves from 2/3 to 3/4 of the width,
                    // matching the narrower column unit g.
                    rightFactor = 3;
                }

                RelativeLayout.LayoutParams Imgparams =
                        new RelativeLayout.LayoutParams(w, w);
                Imgparams.setMargins(20+w, (w+20) * i, 0, 0);

                boolean isQuestionImg= opts[0].contains(".jpg");
                if (isQuestionImg){
                    ImageButton img_one = new ImageButton(activity);
                    img_one.setLayoutParams(Imgparams);
                    img_one.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    img_one.setBackgroundColor(Color.parseColor("#00000000"));
                    String quesImgUrl = opts[0];
                    ImageLoader.getInstance().displayImage(quesImgUrl,img_one, options, null);
                    img_one.setTag(2 * i + 1);
                    question_view_27.addView(img_one);
                    rects.add(new CGRect(Imgparams.leftMargin,(w+20) * i, w, w, img_one));
                }
                RelativeLayout.LayoutParams  ImgparamsB =
                        new RelativeLayout.LayoutParams(w, w);
                ImgparamsB.setMargins((int)(g*rightFactor-(w /2)),(w+20) * i,0,0);

                if(opts[1].contains(".jpg")){

                    ImageButton img_select_right = new ImageButton(activity);
                    img_select_right.setBackgroundColor(Color.parseColor("#00000000"));
                    img_select_right.setLayoutParams(ImgparamsB);
                    img_select_right.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    ImageLoader.getInstance().displayImage(opts[1],img_select_right, options, null);
                    img_select_right.setTag(2 * i + 2);
                    question_view_27.addView(img_select_right);
                    // The rectangle repeats the margin so LineBoard hit-testing matches what is
                    // drawn.
                    rects.add(new CGRect(g*rightFactor-(w /2),(w+20) * i, w, w, img_select_right));
                }



            }
            final LineBoard lineBoard =   new LineBoard(activity);
            lineBoard.setLayoutParams(new RelativeLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            lineBoard.setBtnsFrame(rects);

            question_view_27.addView(lineBoard);


            //橡皮
            RelativeLayout.LayoutParams imgP2 =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            imgP2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ImageButton img_rubber = new ImageButton(activity);
            img_rubber.setBackgroundColor(Color.parseColor("#00000000"));
            img_rubber.setLayoutParams(imgP2);
            img_rubber.setImageResource(R.mipmap.rubber);
            question_view_27.addView(img_rubber);
            img_rubber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lineBoard.clear();
                }
            });
            for(ImageButton playb:playBtns){
                playb.bringToFront();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Text prompt with an optional sound and recognition recording; luyindaan grades it.
     */
    public void timu28() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            qtv28.setTypeface(mtypeface);
            //题目
            String questionStem = question.getString("wordTitle");
            // Titles of up to 10 characters are centred at the larger size; longer ones are
            // start-aligned at the smaller size.
            if (questionStem.length() <= 10) {
                qtv28.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                qtv28.setTextSize(dip2px(activity, 28));
            } else if (questionStem.length() > lengthWithoutPunctuation(questionStem)) {
                qtv28.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv28.setTextSize(dip2px(activity, 16));
            } else {
                qtv28.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv28.setTextSize(dip2px(activity, 16));
            }
            qtv28.setText(questionStem);
            if (question.get("soundTitle") != null){
                org.json.JSONObject stemVioce = question.getJSONObject("soundTitle");
                soundsUrl = stemVioce.getString("oss");
                playSound(soundsUrl);
            }
            recordBtn.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tracing type 29: clears the drawing and shows wordTitle, rendered as a gray bitmap, under it
     * as the guide. miaohong renders the same text again for the comparison.
     */
    public void timu29() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            qpv29.clear();
            //题目
            String questionStem = question.getString("wordTitle");
            if (question.get("soundTitle") != null){
                org.json.JSONObject stemVioce = question.getJSONObject("soundTitle");
                soundsUrl = stemVioce.getString("oss");
                playSound(soundsUrl);
            }
            qiv29.setImageBitmap(textAsBitmap(qpv29, questionStem, 0XFF888888));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Text prompt with sound and text options; xuanxiang grades the chosen letter.
     */
    public void timu30() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            if (question.get("soundTitle") != null){
                org.json.JSONObject stemVioce = question.getJSONObject("soundTitle");
                soundsUrl = stemVioce.getString("oss");
                playSound(soundsUrl);
            }
            qtv30.setTypeface(mtypeface);
            //题目
            String questionStem = question.getString("wordTitle");
            if (questionStem.length() <= 10) {
                qtv30.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                qtv30.setTextSize(dip2px(activity, 28));
            } else if (questionStem.length() > lengthWithoutPunctuation(questionStem)) {
                qtv30.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv30.setTextSize(dip2px(activity, 16));
            } else {
                qtv30.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv30.setTextSize(dip2px(activity, 16));
            }
            qtv30.setText(questionStem);
            String[] opts = question.getString("options").split("☆");
            addWordOption(qll30, oll30, opts);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 针对填写类(31)
     *
     */
    public void timu31() {
        // Rows for type 31, as in type 24: the text is indented 1.4 times the bracket text size,
        // and the numeric boxes are tagged with the wordAnswer entries that paixu reads.
        try {
            org.json.JSONObject questionView = questions.getJSONObject(questionIndex);
            qll31.removeAllViews();
            String[] wordArr = questionView.getString("wordTitle").split("☆");
            String[] answerArr = questionView.getString("wordAnswer").split("☆");
            int i=0;
            for (String word :wordArr) {

                LinearLayout.LayoutParams rlparams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                final RelativeLayout panw = new RelativeLayout(activity);
                panw.setLayoutParams(rlparams);

                RelativeLayout.LayoutParams lpW =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                final TextView at = new TextView(activity);
                at.setLayoutParams(lpW);
                at.setText("(   )");
                at.setTextColor(0xFF000000);
                at.setTypeface(mtypeface);
                at.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                at.setBackgroundColor(Color.parseColor("#00000000"));
                panw.addView(at);
                float answerInputWidth = at.getTextSize();

                RelativeLayout.LayoutParams lpP =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                final TextView txtV = new TextView(activity);
                txtV.setLayoutParams(lpP);
                int textPadding = Double.valueOf(answerInputWidth*1.4).intValue();
                txtV.setPadding(textPadding,0,0,0);
                txtV.setText(word);
                txtV.setSingleLine(false);
                txtV.setTextColor(0xFF000000);
                txtV.setTypeface(mtypeface);
                txtV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                txtV.setBackgroundColor(Color.parseColor("#00000000"));
                panw.addView(txtV);

                final EditText answerInput = new EditText(activity);
                RelativeLayout.LayoutParams lpA =
                        new RelativeLayout.LayoutParams(Double.valueOf(answerInputWidth).intValue(), RelativeLayout.LayoutParams.WRAP_CONTENT);
                lpA.leftMargin = Double.valueOf(30*0.75).intValue();
                // The box is lifted 5 dp to line up with the bracket text.
                lpA.topMargin = -dip2px(activity,5);
                answerInput.setLayoutParams(lpA);
                answerInput.setTextColor(Color.GRAY);
                answerInput.setText("");
                answerInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                answerInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                answerInput.setGravity(Gravity.CENTER);
                answerInput.setTypeface(mtypeface);
                answerInput.setTag(answerArr[i]);
                answerInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                answerInput.setBackgroundColor(Color.parseColor("#00000000"));
                panw.addView(answerInput);
                qll31.addView(panw);
                i++;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Text prompt with recognition recording and no sound.
     */
    public void timu32() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            qtv32.setTypeface(mtypeface);
            //题目
            String questionStem = question.getString("wordTitle");
            if (questionStem.length() <= 10) {
                qtv32.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                qtv32.setTextSize(dip2px(activity, 28));
            } else if (questionStem.length() > lengthWithoutPunctuation(questionStem)) {
                qtv32.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv32.setTextSize(dip2px(activity, 16));
            } else {
                qtv32.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv32.setTextSize(dip2px(activity, 16));
            }
            qtv32.setText(questionStem);
            recordBtn.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 针对手势滑动(33)
     *
     */
    public void timu33() {
        // Spelling with a picture: the same cell layout as type 25 at 42 dp. Tapping a blank also
        // lifts rootRl by 140 dp so the board is visible; clearGestureView or a letter button
        // undoes this.
        try {
            qll33.removeAllViews();
            org.json.JSONObject questionView = questions.getJSONObject(questionIndex);
            if (questionView.get("photoTitle") != null) {
                String imgUrl = questionView.getJSONObject("photoTitle").getString("oss");
                ImageLoader.getInstance().displayImage(imgUrl, qiv33, options, null);
            }
            // Nine cells per screen width; a title longer than nine characters runs past the right
            // edge.
            int w = screenWidth/9 ;

            String wordTitle = questionView.getString("wordTitle");
            for (int i = 0, size = wordTitle.length(); i < size; i++) {
                String word = wordTitle.substring(i, i + 1);
                RelativeLayout.LayoutParams lpW =
                        new RelativeLayout.LayoutParams(w, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lpW.setMargins((w +dip2px(activity,2)) * i, 0, 0, 0);
                RelativeLayout.LayoutParams lpWW =
                        new RelativeLayout.LayoutParams(w, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lpWW.setMargins((w +dip2px(activity,2)) * i, 0, 0, 0);
                if (word.equals("_")) {
                    TextView txt = new TextView(activity);
                    txt.setLayoutParams(lpWW);
                    txt.setTypeface(mtypeface);
                    txt.setText(" ");
                    txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                    txt.setBackgroundResource(R.drawable.border_bottom_black);
                    qll33.addView(txt);

                    final TextView ques_text = new TextView(activity);
                    ques_text.setLayoutParams(lpW);
                    ques_text.setText("");
                    ques_text.setGravity(Gravity.CENTER_HORIZONTAL);
                    ques_text.setAllCaps(false);
                    ques_text.setTextColor(0xFF000000);
                    ques_text.setTag("999");
                    ques_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                    ques_text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FrameLayout.LayoutParams rf = (FrameLayout.LayoutParams) rootRl.getLayoutParams();
                            rf.topMargin = -dip2px(activity, 140);
                            rootRl.setLayoutParams(rf);
                            gestureBoard.setVisibility(View.VISIBLE);
                            gestureBoard.setTag(v);

                        }
                    });
                    qll33.addView(ques_text);
                } else {
                    TextView txt = new TextView(activity);
                    txt.setLayoutParams(lpW);
                    txt.setText(word);
                    txt.setGravity(Gravity.CENTER_HORIZONTAL);
                    txt.setBackgroundColor(Color.parseColor("#00000000"));
                    txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                    txt.setTextColor(0xFF000000);
                    qll33.addView(txt);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 针对手势滑动(34)
     *
     */
    public void timu34() {
        // As type 33, with a sound prompt and a 190 dp lift.
        try {
            qll34.removeAllViews();
            org.json.JSONObject questionView = questions.getJSONObject(questionIndex);
            //题目
            if (questionView.get("soundTitle") != null) {
                org.json.JSONObject stemVioce = questionView.getJSONObject("soundTitle");
                soundsUrl = stemVioce.getString("oss");
                playSound(soundsUrl);
            }
            if (questionView.get("photoTitle") != null) {
                String imgUrl = questionView.getJSONObject("photoTitle").getString("oss");
                ImageLoader.getInstance().displayImage(imgUrl, qiv34, options, null);
            }
            int w = screenWidth/9 ;
            String wordTitle = questionView.getString("wordTitle");
            for (int i = 0, size = wordTitle.length(); i < size; i++) {
                String word = wordTitle.substring(i, i + 1);
                RelativeLayout.LayoutParams lpW =
                        new RelativeLayout.LayoutParams(w, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lpW.setMargins((w +dip2px(activity,2)) * i, 0, 0, 0);
                RelativeLayout.LayoutParams lpWW =
                        new RelativeLayout.LayoutParams(w, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lpWW.setMargins((w +dip2px(activity,2)) * i, 0, 0, 0);
                if (word.equals("_")) {
                    TextView txt = new TextView(activity);
                    txt.setLayoutParams(lpWW);
                    txt.setTypeface(mtypeface);
                    txt.setText(" ");
                    txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                    txt.setBackgroundResource(R.drawable.border_bottom_black);
                    qll34.addView(txt);

                    final TextView ques_text = new TextView(activity);
                    ques_text.setLayoutParams(lpW);
                    ques_text.setText("");
                    ques_text.setGravity(Gravity.CENTER_HORIZONTAL);
                    ques_text.setAllCaps(false);
                    ques_text.setTextColor(0xFF000000);
                    ques_text.setTypeface(mtypeface);
                    ques_text.setTag("999");
                    ques_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                    ques_text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FrameLayout.LayoutParams rf = (FrameLayout.LayoutParams) rootRl.getLayoutParams();
                            rf.topMargin = -dip2px(activity, 190);
                            rootRl.setLayoutParams(rf);
                            gestureBoard.setVisibility(View.VISIBLE);
                            gestureBoard.setTag(v);

                        }
                    });
                    qll34.addView(ques_text);
                } else {
                    TextView txt = new TextView(activity);
                    txt.setLayoutParams(lpW);
                    txt.setText(word);
                    txt.setTypeface(mtypeface);
                    txt.setGravity(Gravity.CENTER_HORIZONTAL);
                    txt.setBackgroundColor(Color.parseColor("#00000000"));
                    txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                    txt.setTextColor(0xFF000000);
                    qll34.addView(txt);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Type 35 rows: a check button tagged 888, a sound button and a label for each ☆ entry of
     * options, given as label★soundUrl. Tapping a check clears all 888 siblings and sets selected
     * to that row's letter, which xuanxiang compares with wordAnswer.
     */
    public void timu35() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            if (question.get("soundTitle") != null) {
                org.json.JSONObject stemVioce = question.getJSONObject("soundTitle");
                soundsUrl = stemVioce.getString("oss");
                playSound(soundsUrl);
            }
            if (question.get("photoTitle") != null) {
                String imgUrl = question.getJSONObject("photoTitle").getString("oss");
                ImageLoader.getInstance().displayImage(imgUrl, qiv35, options, null);
            }
            qll35.removeAllViews();

            String[] imgsOptArr = question.getString("options").split("☆");
            //宽度至少按5份均分
            int divdeWidth=imgsOptArr.length>5?imgsOptArr.length:5;
            // On 1080 px with 3 entries: max(5, 3) = 5, and 1080/5 - 20 = 196 px per row.
            int w = (screenWidth / divdeWidth) - 20;

            for (int i = 0, siz = imgsOptArr.length; i < siz; i++) {
                String[] opts = imgsOptArr[i].split("★");

                RelativeLayout.LayoutParams  Imgparams =
                        new RelativeLayout.LayoutParams(w, w);

                RelativeLayout.LayoutParams  Imgparams2 =
                        new RelativeLayout.LayoutParams(w, w);
                Imgparams2.setMargins(0, (int) ((w+dip2px(activity,10)) * i), 0, 0);


                ImageButton img_select_right = new ImageButton(activity);
                img_select_right.setLayoutParams(Imgparams2);
                img_select_right.setBackgroundColor(Color.parseColor("#00000000"));
                img_select_right.setImageResource(R.mipmap.homework_check);
                img_select_right.setTag("888");
                // The row's letter is captured in a final local, so each click handler keeps its
                // own value.
                final String answOpt =  ansOpt[i];
                img_select_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only siblings tagged 888 are reset; sound buttons and labels in the same
                        // container keep their images.
                        ViewGroup pan = (ViewGroup)v.getParent();
                        for(int i=0,siz= pan.getChildCount();i<siz;i++){
                            if(pan.getChildAt(i).getTag() != null){
                                if(pan.getChildAt(i).getTag().toString().equals("888")){
                                    ((ImageView)pan.getChildAt(i)).setImageResource(R.mipmap.homework_check);
                                }
                            }
                        }
                        ((ImageView)v).setImageResource(R.mipmap.homework_check1);
                        selected = answOpt;
                    }
                });

                qll35.addView(img_select_right);

                // 语音按钮
                ImageButton playIc = new ImageButton(activity);
                Imgparams.setMargins(dip2px(activity,88), (int) ((w+dip2px(activity,10)) * i), 0, 0);
                playIc.setLayoutParams(Imgparams);
                playIc.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                playIc.setTag(opts[1]);
                playIc.setScaleType(ImageView.ScaleType.CENTER_CROP);
                playIc.setImageResource(R.mipmap.exercise_listen);
                playIc.setBackgroundColor(Color.parseColor("#00000000"));
                playIc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playSound(v.getTag().toString());
                    }
                });
                qll35.addView(playIc);

                RelativeLayout.LayoutParams lpW =
                        new RelativeLayout.LayoutParams(dip2px(activity,130), dip2px(activity,50));
                lpW.setMargins(dip2px(activity,180), (int) ((w+dip2px(activity,6)) * i)+dip2px(activity,15), 0, 0);

                final TextView ques_text = new TextView(activity);
                ques_text.setMinWidth(dip2px(activity,100));
                ques_text.setLayoutParams(lpW);
                ques_text.setText(opts[0]);
                ques_text.setTextColor(Color.GRAY);
                ques_text.setTypeface(mtypeface);
                ques_text.setGravity(Gravity.CENTER);
                ques_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
                ques_text.setTag(i+1);
                ques_text.setBackgroundResource(R.drawable.yuanjiaoxiao);
                qll35.addView(ques_text);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

	
	/**
	 * Same rows as type 35 with no picture prompt. i2 counts the rows, and the label tag is the
	 * 1-based row number.
	 */
	public void timu36(){
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			if(question.get("soundTitle")!=null){
				soundsUrl=question.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			qll36.removeAllViews();
			String[] optionsArr=question.getString("options").split("☆");
			int optLenHot = optionsArr.length>5?optionsArr.length:5;
			int colWidth = screenWidth/optLenHot -20;
			int i2=0;
			for(int i=0,lenI=optionsArr.length;i < lenI ;i++){
				String[] detailArr=optionsArr[i].split("★");
				LayoutParams imageSize = new LayoutParams(colWidth, colWidth);//重设图片的高和宽
				LayoutParams imageSize1 = new LayoutParams(colWidth, colWidth);//重设图片的高和宽
				imageSize1.setMargins(0,(colWidth+dip2px(activity, 10))*i2, 0, 0);
				ImageButton checkBut = new ImageButton(activity);
				checkBut.setLayoutParams(imageSize1);
				checkBut.setBackgroundColor(Color.TRANSPARENT);//设置图片区域背景为完全透明
				checkBut.setImageResource(R.mipmap.homework_check);//设置图片
				checkBut.setTag("888");
				final String s0=ansOpt[i2];
				checkBut.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewGroup vg=(ViewGroup)v.getParent();
						for(int i=0;i<vg.getChildCount();i++){
							if(vg.getChildAt(i).getTag()!=null &&  vg.getChildAt(i).getTag().toString().equals("888")){
								((ImageView)vg.getChildAt(i)).setImageResource(R.mipmap.homework_check);
							}
						}
						((ImageView)v).setImageResource(R.mipmap.homework_check1);
						selected=s0;
					}
				});
				
				qll36.addView(checkBut);
				
				
				ImageButton listenBut = new ImageButton(activity);
				imageSize.setMargins(dip2px(activity, 88), (colWidth+dip2px(activity, 10))*i2, 0, 0);
				listenBut.setLayoutParams(imageSize);
				listenBut.setScaleType(ImageView.ScaleType.CENTER_INSIDE);//设置X Y轴适应图片
				listenBut.setTag(detailArr[1]);//保存路径等数据
				listenBut.setScaleType(ScaleType.CENTER_CROP);
				listenBut.setImageResource(R.mipmap.exercise_listen);//设置图片
				listenBut.setBackgroundColor(Color.TRANSPARENT);//设置图片区域背景为完全透明
				listenBut.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						playSound(v.getTag().toString());
					}
				});
				qll36.addView(listenBut);
				
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(dip2px(activity, 130), dip2px(activity, 50));  
				lp1.setMargins(dip2px(activity, 180), (colWidth+dip2px(activity, 6))*i2+dip2px(activity, 15), 0, 0);

			    TextView text=new TextView(activity);
			    text.setMinWidth(dip2px(activity, 100));
			    text.setLayoutParams(lp1);
			    text.setText(detailArr[0]);
			    text.setTextColor(Color.GRAY);
				text.setTypeface(mtypeface); // 设置字体
			    text.setGravity(Gravity.CENTER); // 设置字体对齐方式
			    text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,38);
			    text.setTag(++i2);
			    text.setBackgroundResource(R.drawable.yuanjiaoxiao);
			    qll36.addView(text);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same rows as type 35, with an image in place of the label and no sound prompt.
	 */
	public void timu37(){
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			qll37.removeAllViews();
			String[] optionsArr=question.getString("options").split("☆");
			
			int optLenHot = optionsArr.length>5?optionsArr.length:5;
			int colWidth = screenWidth/optLenHot -20;
			int i2=0;
			for(int i=0,lenI=optionsArr.length;i < lenI ;i++){
				String[] detailArr=optionsArr[i].split("★");
				LayoutParams imageSize = new LayoutParams(colWidth, colWidth);//重设选项的高和宽
				LayoutParams imageSize1 = new LayoutParams(colWidth, colWidth);//重设选项的高和宽
				imageSize1.setMargins(0,(colWidth+dip2px(activity, 10))*i2, 0, 0);
				ImageButton checkBut = new ImageButton(activity);
				checkBut.setLayoutParams(imageSize1);
				checkBut.setBackgroundColor(Color.TRANSPARENT);//设置图片区域背景为完全透明
				checkBut.setImageResource(R.mipmap.homework_check);//设置图片
				checkBut.setTag("888");
				final String s0=ansOpt[i2];
				checkBut.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewGroup vg=(ViewGroup)v.getParent();
						for(int i=0;i<vg.getChildCount();i++){
							if(vg.getChildAt(i).getTag()!=null &&  vg.getChildAt(i).getTag().toString().equals("888")){
								((ImageView)vg.getChildAt(i)).setImageResource(R.mipmap.homework_check);
							}
						}
						((ImageView)v).setImageResource(R.mipmap.homework_check1);
						selected=s0;
					}
				});
				
				qll37.addView(checkBut);
				
				ImageButton listenBut = new ImageButton(activity);
				imageSize.setMargins(dip2px(activity, 88), (colWidth+dip2px(activity, 10))*i2, 0, 0);
				listenBut.setLayoutParams(imageSize);
				listenBut.setScaleType(ImageView.ScaleType.CENTER_INSIDE);//设置X Y轴适应图片
				listenBut.setTag(detailArr[1]);//保存路径等数据
				listenBut.setScaleType(ScaleType.CENTER_CROP);
				listenBut.setImageResource(R.mipmap.exercise_listen);//设置图片
				listenBut.setBackgroundColor(Color.TRANSPARENT);//设置图片区域背景为完全透明
				listenBut.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						playSound(v.getTag().toString());
					}
				});
				qll37.addView(listenBut);
				
				RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(dip2px(activity, 62), dip2px(activity, 62));
				imageLp.setMargins(dip2px(activity, 180), (colWidth+dip2px(activity, 10))*i2, 0, 0);
				
				ImageView image=new ImageView(activity);
				image.setLayoutParams(imageLp);
				ImageLoader.getInstance().displayImage(detailArr[0], image, activity.options, null);
			    qll37.addView(image);
			    i2++;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Type 38 shows one row per ☆ entry of wordTitle, each an image URL, with a two-digit box
	 * tagged with the wordAnswer entry. Rows sit colWidth px apart, and paixu reads the boxes.
	 */
	public void timu38(){
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			if(question.get("soundTitle")!=null){
				soundsUrl=question.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			qll38.removeAllViews();
			
			int colWidth=screenWidth/5-20;
			String[] optionsArr=question.getString("wordTitle").split("☆");
			String[] ansArr=question.getString("wordAnswer").split("☆");
			for(int i=0,lenI=optionsArr.length;i < lenI ;i++){
				String detail=optionsArr[i];
				LayoutParams imageSizeR = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);//重设选项的高和宽
				RelativeLayout blankDiv = new RelativeLayout(activity);
				imageSizeR.topMargin=i*colWidth;
				blankDiv.setLayoutParams(imageSizeR);
				
				LayoutParams imageSize6 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//重设选项的高和宽
				imageSize6.setMargins(0,dip2px(activity, 6), 0, 0);
				TextView ss=new TextView(activity);
				ss.setLayoutParams(imageSize6);
				ss.setText("(   )");
				ss.setTextColor(Color.BLACK);
				ss.setTypeface(mtypeface); // 设置字体
				ss.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip2px(activity, 11));
				ss.setBackgroundColor(Color.TRANSPARENT);//设置图片区域背景为完全透明
				blankDiv.addView(ss);
				

				LayoutParams imageSub = new LayoutParams(dip2px(activity, 30), LayoutParams.WRAP_CONTENT);//重设选项的高和宽
				imageSub.setMargins(dip2px(activity, 9),dip2px(activity, 4), 0, 0);
			    EditText v2 = new EditText(activity);
				v2.setLayoutParams(imageSub);
				v2.setTextColor(Color.BLACK);
				v2.setText("");
				v2.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2)});
				v2.setInputType(InputType.TYPE_CLASS_NUMBER);
				v2.setGravity(Gravity.CENTER);
				v2.setTypeface(mtypeface); // 设置字体
				v2.setTag(ansArr[i]);
				v2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip2px(activity, 10));
				v2.setBackgroundColor(Color.TRANSPARENT);//设置图片区域背景为完全透明
				blankDiv.addView(v2);
				
				RelativeLayout.LayoutParams rlLp1 = new RelativeLayout.LayoutParams(dip2px(activity, 62), dip2px(activity, 62));  
				rlLp1.setMargins(dip2px(activity, 120),dip2px(activity, 10), 0, 0);
				
				ImageView image=new ImageView(activity);
				image.setLayoutParams(rlLp1);
				ImageLoader.getInstance().displayImage(detail, image, activity.options, null);
				blankDiv.addView(image);	
				qll38.addView(blankDiv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Text options with check buttons tagged with their letter; rows are colWidth + 15 dp apart.
	 */
	public void timu39(){
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			if(question.get("soundTitle")!=null){
				soundsUrl=question.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			qll39.removeAllViews();
			String[] optionsArr=question.getString("options").split("☆");
			int optLenHot = optionsArr.length>5?optionsArr.length:5;
			int colWidth = screenWidth/optLenHot -20;
			int mTop=0;
			for(int i=0,lenI=optionsArr.length;i < lenI ;i++){
				String detail=optionsArr[i];
				LayoutParams imageSize1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//重设选项的高和宽
				imageSize1.setMargins(0,mTop, 0, 0);
				ImageButton checkBut = new ImageButton(activity);
				checkBut.setLayoutParams(imageSize1);
				checkBut.setBackgroundColor(Color.TRANSPARENT);//设置图片区域背景为完全透明
				checkBut.setImageResource(R.mipmap.homework_check);//设置图片
				checkBut.setTag(ansOpt[i]);
				
				checkBut.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewGroup vg=(ViewGroup)v.getParent();
						for(int i=0;i<vg.getChildCount();i++){
							// Resets every child whose class is exactly ImageButton, which here
							// are only the check buttons.
							if(vg.getChildAt(i).getClass()==ImageButton.class){
								((ImageButton)vg.getChildAt(i)).setImageResource(R.mipmap.homework_check);
							}
						}
						((ImageButton)v).setImageResource(R.mipmap.homework_check1);
						// The letter comes from the tag, so no captured local is needed.
						selected=v.getTag().toString();
					}
				});
				
				qll39.addView(checkBut);
				
				TextView listenBut = new TextView(activity);
				RelativeLayout.LayoutParams lvLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
				lvLp.setMargins(dip2px(activity, 50),mTop+dip2px(activity, 10), 0, 0);
				listenBut.setLayoutParams(lvLp);
				listenBut.setEllipsize(TextUtils.TruncateAt.valueOf("END")); 
				listenBut.setLines(2); 
				listenBut.setText(detail);
				listenBut.setTextColor(Color.BLACK);
				listenBut.setTextSize(TypedValue.COMPLEX_UNIT_DIP,32);
			    listenBut.setTypeface(mtypeface); // 设置字体
			    qll39.addView(listenBut);
			    
			    mTop+=dip2px(activity, 15)+colWidth;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like type 38, with a sound button and a text label taken from options as label★soundUrl.
	 */
	public void timu40(){
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			if(question.get("soundTitle")!=null){
				soundsUrl=question.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			qll40.removeAllViews();
			int colWidth=screenWidth/5-20;
			String[] optionsArr=question.getString("options").split("☆");
			String[] ansArr=question.getString("wordAnswer").split("☆");
			for(int i=0,lenI=optionsArr.length;i < lenI ;i++){
				String[] detailArr=optionsArr[i].split("★");
				
				LayoutParams imageSizeR = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);//重设选项的高和宽
				RelativeLayout blankDiv = new RelativeLayout(activity);
				imageSizeR.topMargin=i*colWidth;
				blankDiv.setLayoutParams(imageSizeR);
				
				LayoutParams imageSize6 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//重设选项的高和宽
				imageSize6.setMargins(0,dip2px(activity, 6), 0, 0);
				TextView ss=new TextView(activity);
				ss.setLayoutParams(imageSize6);
				ss.setText("(   )");
				ss.setTextColor(Color.BLACK);
				ss.setTypeface(mtypeface); // 设置字体
				ss.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip2px(activity, 11));
				ss.setBackgroundColor(Color.TRANSPARENT);//设置图片区域背景为完全透明
				blankDiv.addView(ss);
				
				LayoutParams imageSub = new LayoutParams(dip2px(activity, 30), LayoutParams.WRAP_CONTENT);//重设选项的高和宽
				imageSub.setMargins(dip2px(activity, 9),dip2px(activity, 4), 0, 0);
			    EditText v2 = new EditText(activity);
				v2.setLayoutParams(imageSub);
				v2.setTextColor(Color.BLACK);
				v2.setText("");
				v2.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2)});
				v2.setInputType(InputType.TYPE_CLASS_NUMBER);
				v2.setGravity(Gravity.CENTER);
				v2.setTypeface(mtypeface); // 设置字体
				v2.setTag(ansArr[i]);
				v2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip2px(activity, 10));
				v2.setBackgroundColor(Color.TRANSPARENT);//设置图片区域背景为完全透明
				blankDiv.addView(v2);
				
				LayoutParams mpLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//重设选项的高和宽
				mpLayout.setMargins(0,i*colWidth,0, 0);
				
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(colWidth, colWidth);  
				ImageButton mpImageBtn = new ImageButton(activity);
				lp.setMargins(dip2px(activity, 55),0,0, 0);
				mpImageBtn.setLayoutParams(lp);
				mpImageBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);//设置X Y轴适应图片
				mpImageBtn.setTag(detailArr[1]);//保存路径等数据
				mpImageBtn.setImageResource(R.mipmap.exercise_listen);//设置图片
				mpImageBtn.setBackgroundColor(Color.TRANSPARENT);//设置图片区域背景为完全透明
				mpImageBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						playSound(v.getTag().toString());
					}
				});
				blankDiv.addView(mpImageBtn);
				
				LayoutParams wpLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);//重设选项的高和宽
				TextView wpTxt = new TextView(activity);
				wpLayout.setMargins(dip2px(activity, 120),dip2px(activity, 10), 0, 0);
				wpTxt.setLayoutParams(wpLayout);
				wpTxt.setEllipsize(TextUtils.TruncateAt.valueOf("END")); 
				wpTxt.setSingleLine(true); 
				wpTxt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
			    wpTxt.setText(" "+detailArr[0]+" ");
			    wpTxt.setBackgroundResource(R.drawable.yuanjiaoxiao);
				wpTxt.setTextColor(Color.GRAY);
				wpTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip2px(activity, 12));
				wpTxt.setTypeface(mtypeface);
				blankDiv.addView(wpTxt);
				
				qll40.addView(blankDiv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Type 41: labels from lineOptions in two columns, each toggling its selected state when
	 * tapped. dianxuan reads isSelected and the 1-based tags.
	 */
	public void timu41(){
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			if(question.get("soundTitle")!=null){
				soundsUrl=question.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			// 从后往前删除, 避免删除后下标前移而漏删
			for (int i=question_view_41.getChildCount()-1;i>=0;i--){
				View l = question_view_41.getChildAt(i);
				if(l.getId()!=R.id.qib41){
					question_view_41.removeView(l);
				}
			} 
			
			String[] optionsArr=question.getString("lineOptions").split("☆");
			
			int colWidth = screenWidth/8;
			final ArrayList<String> answers = new ArrayList<String>();
			int mTop=dip2px(activity, 80);
			for(int i=0,lenI=optionsArr.length;i<lenI;i++){
				String myStr=optionsArr[i];
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(screenWidth/2.5),colWidth);
		        // The column is i%2 and the row is i/2 by integer division. For example, i = 3
		        // sits in the right column of the second row, one row step below 80 dp.
		        lp.setMargins(dip2px(activity, 20)+screenWidth/2*(i%2), (int)(mTop+Math.ceil(i/2)*(colWidth+dip2px(activity, 7))), 0, 0);
		         
		        TextView text=new TextView(activity);
			    text.setMinWidth(dip2px(activity, 100));
			    text.setLayoutParams(lp);
			    text.setSelected(false);
			    text.setText(myStr);
			    text.setTextColor(Color.GRAY);
				text.setTypeface(mtypeface); // 设置字体
			    text.setGravity(Gravity.CENTER); // 设置字体对齐方式
			    text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,38);
			    text.setTag(i+1);
			    text.setBackgroundResource(R.drawable.yuanjiaoxiao);
			    text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TextView t = ((TextView)v);
						// The selected flag, not the colour, is what dianxuan later reads.
						if(t.isSelected()){
							t.setSelected(false);
							t.setTextColor(Color.GRAY);
							t.setBackgroundResource(R.drawable.yuanjiaoxiao);
						}else{
							t.setTextColor(Color.WHITE);
							t.setBackgroundResource(R.drawable.yuanjiaoxiaolv);//用selected判断当前是否已被选中
							t.setSelected(true); 
						}
					}
				});
			    question_view_41.addView(text);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * As type 35, with a picture prompt and image options.
	 */
	public void timu42(){
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			if(question.get("soundTitle")!=null){
				soundsUrl=question.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}	
			if(question.get("photoTitle")!=null){
				ImageLoader.getInstance().displayImage(question.getJSONObject("photoTitle").getString("oss"), qiv42, options, null);
			}
			qll42.removeAllViews();
			String[] optionsArr=question.getString("options").split("☆");
			int optLenHot = optionsArr.length>5?optionsArr.length:5;
			int colWidth = screenWidth/optLenHot -20;
			int i2=0;
			for(int i=0,lenI=optionsArr.length;i < lenI ;i++){
				String[] detailArr=optionsArr[i].split("★");
				LayoutParams imageSize = new LayoutParams(colWidth, colWidth);//重设选项的高和宽
				LayoutParams imageSize1 = new LayoutParams(colWidth, colWidth);//重设选项的高和宽
				imageSize1.setMargins(0,(colWidth+dip2px(activity, 10))*i2, 0, 0);
				ImageButton checkBut = new ImageButton(activity);
				checkBut.setLayoutParams(imageSize1);
				checkBut.setBackgroundColor(Color.TRANSPARENT);//设置图片区域背景为完全透明
				checkBut.setImageResource(R.mipmap.homework_check);//设置图片
				checkBut.setTag("888");
				final String s0=ansOpt[i2];
				checkBut.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewGroup vg=(ViewGroup)v.getParent();
						for(int i=0;i<vg.getChildCount();i++){
							if(vg.getChildAt(i).getTag()!=null &&  vg.getChildAt(i).getTag().toString().equals("888")){
								((ImageView)vg.getChildAt(i)).setImageResource(R.mipmap.homework_check);
							}
						}
						((ImageView)v).setImageResource(R.mipmap.homework_check1);
						selected=s0;
					}
				});
				
				qll42.addView(checkBut);
				
				ImageButton listenBut = new ImageButton(activity);
				imageSize.setMargins(dip2px(activity, 88), (colWidth+dip2px(activity, 10))*i2, 0, 0);
				listenBut.setLayoutParams(imageSize);
				listenBut.setScaleType(ImageView.ScaleType.CENTER_INSIDE);//设置X Y轴适应图片
				listenBut.setTag(detailArr[1]);//保存路径等数据
				listenBut.setScaleType(ScaleType.CENTER_CROP);
				listenBut.setImageResource(R.mipmap.exercise_listen);//设置图片
				listenBut.setBackgroundColor(Color.TRANSPARENT);//设置图片区域背景为完全透明
				listenBut.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						playSound(v.getTag().toString());
					}
				});
				qll42.addView(listenBut);
				
				RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(dip2px(activity, 62), dip2px(activity, 62));
				imageLp.setMargins(dip2px(activity, 180), (colWidth+dip2px(activity, 10))*i2, 0, 0);
				ImageView image=new ImageView(activity);
				image.setLayoutParams(imageLp);
				ImageLoader.getInstance().displayImage(detailArr[0], image, activity.options, null);
			    qll42.addView(image);
			    i2++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * As type 24, with a sound and picture prompt, smaller text and a 1.8 times indent.
     */
    public void timu43() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            if (question.get("soundTitle") != null) {
                soundsUrl = question.getJSONObject("soundTitle").getString("oss");
                playSound(soundsUrl);
            }
            if (question.get("photoTitle") != null) {
                ImageLoader.getInstance().displayImage(question.getJSONObject("photoTitle").getString("oss"), qiv43, options, null);
            }
            qll43.removeAllViews();


            String[] words = question.getString("wordTitle").split("☆");
            String[] answers = question.getString("wordAnswer").split("☆");
            int textSize = dip2px(activity, 10);
            int i = 0;
            for (String word : words) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                RelativeLayout relativeLayout = new RelativeLayout(activity);
                relativeLayout.setLayoutParams(lp);


                RelativeLayout.LayoutParams tv1Params = new RelativeLayout.LayoutParams(-2, -2);
                TextView tv1 = new TextView(activity); //()
                tv1.setLayoutParams(tv1Params);
                tv1.setText("(   )");
                tv1.setTextColor(0xFF000000);
                tv1.setTypeface(mtypeface);
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                tv1.setBackgroundColor(0x00000000);
                relativeLayout.addView(tv1);

                float printTextSize = tv1.getTextSize();
                RelativeLayout.LayoutParams tv2Params = new RelativeLayout.LayoutParams(-1, -2);
                TextView tv2 = new TextView(activity);
                tv2.setLayoutParams(tv2Params);
                tv2.setPadding(((int) (printTextSize * 1.8)), 0, 0, 0);
                tv2.setText(word);
                tv2.setSingleLine(false);
                tv2.setTextColor(0xFF000000);
                tv2.setTypeface(mtypeface);
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                tv2.setBackgroundColor(0x00000000);
                relativeLayout.addView(tv2);

                // answer input placed inside the "(   )" brackets
                EditText tv3 = new EditText(activity);
                RelativeLayout.LayoutParams tv3Params = new RelativeLayout.LayoutParams((int) printTextSize, -2);
                tv3Params.leftMargin = (int) (textSize * 0.75);
                tv3Params.topMargin = -10;
                tv3.setLayoutParams(tv3Params);
                tv3.setTextColor(0xFF000000);
                tv3.setText("");
                tv3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                tv3.setInputType(InputType.TYPE_CLASS_NUMBER);
                tv3.setGravity(Gravity.CENTER);
                tv3.setTypeface(mtypeface);
                // answers[i++] pairs each box with the entry at the same position.
                tv3.setTag(answers[i++]);
                tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                tv3.setBackgroundColor(0x00000000);
                relativeLayout.addView(tv3);

                qll43.addView(relativeLayout);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Type 44 places images in two columns, each with a sound button. Only the images get
     * rectangles and the tags t+1, so lines join images.
     */
    public void timu44() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            question_view_44.removeAllViews();
            String[] lineOptions = question.getString("lineOptions").split("☆");
            int buttonSize = dip2px(activity, 110);
            int screenWdt = screenWidth - dip2px(activity, 50);//手机屏幕内宽
            int s = dip2px(activity, 50);
            List<CGRect> cgrect = new ArrayList<CGRect>();
            List<ImageButton> ibList = new ArrayList<ImageButton>();
            int t = 0;
            int top = dip2px(activity, 0);
            for (String option : lineOptions) {
                String[] res = option.split("★");

                //语音
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(s, s);
                ImageButton ib = new ImageButton(activity);
                // The column offset is screenWdt/2 * (t % 2), and the row is t/2 steps of
                // buttonSize + 7 dp. For example, t = 3 is the right column of the second row.
                rp.setMargins(dip2px(activity, 25) + screenWdt / 2 * (t % 2), (int) (Math.ceil(t / 2) * (dip2px(activity, 7) + buttonSize) + top), 0, 0);
                ib.setLayoutParams(rp);
                ib.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ib.setTag(res[1]);
                ib.setImageResource(R.mipmap.exercise_listen);
                ib.setBackgroundColor(0x00000000);
                ib.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playSound(v.getTag().toString());
                    }
                });
                question_view_44.addView(ib);
                ibList.add(ib);

                //数字
                RelativeLayout.LayoutParams rp1 = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
                ImageButton ib1 = new ImageButton(activity);
                rp1.setMargins(((int) (s - dip2px(activity, 10) + screenWdt / 2 * (t % 2))), ((int) (Math.ceil(t / 2) * (dip2px(activity, 7) + buttonSize) + top)), 0, 0);
                ib1.setLayoutParams(rp1);
                ib1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ib1.setBackgroundColor(0x00000000);
                ImageLoader.getInstance().displayImage(res[0], ib1, options, null);
                ib1.setTag(t + 1);

                question_view_44.addView(ib1);
                cgrect.add(new CGRect(((int) (s - dip2px(activity, 10) + screenWdt / 2 * (t % 2))), ((int) (Math.ceil(t / 2) * (dip2px(activity, 7) + buttonSize) + top)), (float) buttonSize, (float) buttonSize, ib1));
                t++;
            }
            //橡皮
            final LineBoard lineBoard = new LineBoard(activity);
            lineBoard.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            lineBoard.setBtnsFrame(cgrect);
            question_view_44.addView(lineBoard);

            RelativeLayout.LayoutParams layoutParams_rubber = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams_rubber.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ImageButton rubber = new ImageButton(activity);
            rubber.setBackgroundColor(0x00000000);
            rubber.setLayoutParams(layoutParams_rubber);
            rubber.setImageResource(R.mipmap.rubber);
            question_view_44.addView(rubber);
            rubber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lineBoard.clear();
                }
            });
            for (ImageButton ibb : ibList) {
                ibb.bringToFront();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Text and picture with options and recognition recording; luyinJiaXuanxiang grades both
     * parts.
     */
    public void timu45() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            if (question.get("photoTitle") != null) {
                ImageLoader.getInstance().displayImage(question.getJSONObject("photoTitle").getString("oss"), qiv45, options, null);
            }
            qtv45.setTypeface(mtypeface);
            String wordTitle = question.getString("wordTitle");
            qtv45.setText(wordTitle);

            addWordOption(qll45, oll45, question.getString("options").split("☆"));
            recordBtn.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sound and picture prompt with recognition recording.
     */
    public void timu46() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            if (question.get("soundTitle") != null) {
                soundsUrl = question.getJSONObject("soundTitle").getString("oss");
                playSound(soundsUrl);
            }
            if (question.get("photoTitle") != null) {
                ImageLoader.getInstance().displayImage(question.getJSONObject("photoTitle").getString("oss"), qiv46, options, null);
            }
            recordBtn.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Half-tracing type 47: wordTitle is split into one bitmap per character, and the characters
     * to trace are drawn gray into qiv472 while the rest are drawn black into qiv471. banmiaohong
     * later compares the drawing with qiv472.
     */
    public void timu47() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            qpv47.clear();
            String wordTitle = question.getString("wordTitle");
            if (question.get("soundTitle") != null) {
                soundsUrl = question.getJSONObject("soundTitle").getString("oss");
                playSound(soundsUrl);
            }
            {
                // The stroke narrows by 3 per character over four. For example, 7 characters give
                // 30 - 3 * 3 = 21.
                if (wordTitle.length() <= 4)
                    qpv47.lineWidth = 30;
                else
                    qpv47.lineWidth = (int) (30 - (wordTitle.length() - 4) * 3f);

                // The text size is capped at a fixed fraction of the screen width.
                float textSize = getMaxtTextsize(wordTitle, screenWidth);
                if (textSize / screenWidth > 0.72962964f)
                    textSize = (screenWidth * 0.72962964f);
                List<String> wordAnswer = Arrays.asList(question.getString("wordAnswer").split("☆"));
                List<Bitmap> textList = new ArrayList<Bitmap>();
                ArrayList<Integer> gotList = new ArrayList<Integer>();
                ArrayList<Integer> noList = new ArrayList<Integer>();
                int textWidthH = qiv471.getLayoutParams().height;

                // total measured width of all characters
                int tl = 0;
                // First pass: the measured widths of all characters are added up, so each can then
                // get its share of the screen width.
                for (int i = 0; i < wordTitle.length(); i++) {
                    String text = String.valueOf(wordTitle.charAt(i));

                    TextView tv = new TextView(activity);
                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(-2, -2);
                    tv.setLayoutParams(rlp);
                    tv.setTypeface(mtypeface);
                    tv.setSingleLine();
                    tv.setTextSize(textSize);
                    tv.setText(text);

                    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    tv.measure(w, h);
                    tl += tv.getMeasuredWidth();
                }

                // one bitmap per character, split into unanswered (black) and answered (gray)
                for (int i = 0; i < wordTitle.length(); i++) {
                    String text = String.valueOf(wordTitle.charAt(i));
                    TextView tv = new TextView(activity);
                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(-2, -2);
                    tv.setLayoutParams(rlp);
                    tv.setTypeface(mtypeface);
                    tv.setSingleLine();
                    tv.setTextSize(textSize);
                    tv.setText(text);

                    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    tv.measure(w, h);
                    int mw = tv.getMeasuredWidth();
                    // Each character gets screenWidth scaled by its share. For example, widths 40,
                    // 60 and 50 sum to 150, and on 1080 px give 288, 432 and 360.
                    int wi = screenWidth * mw / tl;

                    Bitmap wt = Bitmap.createBitmap(wi, textWidthH, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(wt);

                    Paint paint = new Paint();
                    paint.setTextSize(textSize);
                    paint.setTypeface(mtypeface);

                    // wordAnswer lists 1-based positions. For ABC with wordAnswer 2☆3, A goes to
                    // the black list and B and C to the gray list; every bitmap stays in textList,
                    // so the indices stay aligned.
                    if (wordAnswer.indexOf(String.valueOf(i + 1)) == -1) {
                        textList.add(wt);
                        noList.add(i);
                        paint.setColor(0xFF000000);
                    } else {
                        textList.add(wt);
                        gotList.add(i);
                        paint.setColor(0xFF888888);
                    }
                    // The baseline sits at five sixths of the text size, leaving room for
                    // descenders in a bitmap as tall as qiv471.
                    canvas.drawText(text, 0, textSize * 5 / 6f, paint);
                }

                // Both images are joined from the same bitmaps by index list, so each character
                // keeps its horizontal place in its image.
                Bitmap noBitmap = connectImage(textList, noList, screenWidth, qiv471.getLayoutParams().height);
                qiv471.setImageBitmap(noBitmap);
                Bitmap gotBitmap = connectImage(textList, gotList, screenWidth, qiv471.getLayoutParams().height);
                qiv472.setImageBitmap(gotBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picture with text options; xuanxiang grades it.
     */
    public void timu48() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            if (question.get("photoTitle") != null) {
                ImageLoader.getInstance().displayImage(question.getJSONObject("photoTitle").getString("oss"), qiv48, options, null);
            }
            addWordOption(qll48, oll48, question.getString("options").split("☆"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sound, picture and text prompt with recognition recording; luyindaan grades it.
     */
    public void timu49() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            if (question.get("soundTitle") != null) {
                soundsUrl = question.getJSONObject("soundTitle").getString("oss");
                playSound(soundsUrl);
            }
            if (question.get("photoTitle") != null) {
                ImageLoader.getInstance().displayImage(question.getJSONObject("photoTitle").getString("oss"), qiv49, options, null);
            }
            qtv49.setTypeface(mtypeface);
            String wordTitle = question.getString("wordTitle");
            if (wordTitle.length() <= 10) {
                qtv49.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                qtv49.setTextSize(dip2px(activity, 28));

            } else {
                if (wordTitle.length() > lengthWithoutPunctuation(wordTitle)) {
                    qtv49.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    qtv49.setTextSize(dip2px(activity, 16));
                } else {
                    qtv49.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    qtv49.setTextSize(dip2px(activity, 16));
                }
            }
            qtv49.setText(wordTitle);
            recordBtn.setVisibility(View.VISIBLE);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picture and text prompt with recognition recording, using smaller text for long titles.
     */
    public void timu50() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            if (question.get("photoTitle") != null) {
                ImageLoader.getInstance().displayImage(question.getJSONObject("photoTitle").getString("oss"), qiv50, options, null);
            }

            qtv50.setTypeface(mtypeface);
            String wordTitle = question.getString("wordTitle");

            if (wordTitle.length() <= 10) {
                qtv50.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                qtv50.setTextSize(dip2px(activity, 28));
            } else {
                if (wordTitle.length() > lengthWithoutPunctuation(wordTitle)) {
                    qtv50.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    qtv50.setTextSize(dip2px(activity, 14));
                } else {
                    qtv50.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    qtv50.setTextSize(dip2px(activity, 14));
                }
            }
            qtv50.setText(wordTitle);
            recordBtn.setVisibility(View.VISIBLE);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays a URL on a new thread through SPlayer with caching. Playback starts when loading
     * succeeds, and a failure shows a toast. The call returns at once, so callers cannot wait for
     * the sound to finish.
     */
    @Override
    public void playSound(final String url) {

        new Thread() {
            @Override
            public void run() {

                try {
                    questions.getJSONObject(questionIndex);

                    SPlayer.instance().setUseCache(true).playByUrl(url, new PlayerListener() {
                        @Override
                        public void LoadSuccess(SMediaPlayer mMediaPlayer) {
                            Log.e("LoadSuccess", "LoadSuccess");
                            mMediaPlayer.start();
                        }

                        @Override
                        public void Loading(SMediaPlayer smMediaPlayer, int percent) {
                            Log.e("Loading", "完成");

                        }

                        @Override
                        public void onCompletion(SMediaPlayer smMediaPlayer) {
                            Log.e("onCompletion", "播放完成");
                        }

                        @Override
                        public void onError(Exception e) {
                            Log.e("onError", "播放异常");
                            toast("当前网络连接质量不佳，语音播放失败。");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();

    }

    /**
     * Large frame, 360 by 307 dp, at the top, used by the single-video types.
     */
    public void videoViewLayoutParams1() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();

        lp.width = dip2px(activity, 360);
        lp.height = dip2px(activity, 307);
        lp.topMargin = dip2px(activity, 0);

        videoView.setLayoutParams(lp);
        videoView.setVisibility(View.VISIBLE);
    }

    /**
     * Smaller frame, 300 by 256 dp and 45 dp lower, used by type 8 so the thumbnails fit.
     */
    public void videoViewLayoutParams2() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();

        lp.width = dip2px(activity, 300);
        lp.height = dip2px(activity, 256);
        lp.topMargin = dip2px(activity, 45);

        videoView.setLayoutParams(lp);
        videoView.setVisibility(View.VISIBLE);

    }

    /**
     * Ends the session: shows the wait indicator, hides next, passes errorQuestions as a JSON
     * string with the total count, and finishes this activity.
     */
    private void sendRecord() {
        try {
            beginWait();

            nextBtn.setVisibility(View.GONE);
            Intent intent = new Intent(activity, SuccessForErrorActivity.class);

            intent.putExtra("errorQuestions", errorQuestions.toString());
            intent.putExtra("questionCount", questions.length());
            startActivity(intent);
            this.finish();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rotation only switches the video between full screen and normal size while the video is
     * visible.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (videoView.getVisibility() == View.VISIBLE) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                videoView.setFullScreen();         //横向
            } else {
                videoView.setNormalScreen();
            }
        }
    }

    /**
     * Cancels letter entry: restores rootRl's position, clears the strokes and hides the board
     * without changing the blank.
     */
    public void clearGestureView(View v) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootRl.getLayoutParams();
        lp.topMargin = 0;
        rootRl.setLayoutParams(lp);

        qgv25.clear();
        gestureBoard.setVisibility(View.GONE);
    }

    /**
     * Turns gesture matches into equal-width candidate buttons; tapping one writes its text into
     * the blank stored as gestureBoard's tag and closes the board.
     */
    @Override
    public void recognitionResults(GestureView gesture, List<PointCloudMatchResult> pointCloudMatchResults) {
        if (gesture == qgv25) {
            buttons_ll.removeAllViews();

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1, 1);
            for (int i = 0; i < pointCloudMatchResults.size(); i++) {
                Button btn = new Button(activity);
                btn.setLayoutParams(layoutParams);
                btn.setBackgroundResource(R.drawable.border_thin);
                btn.setPadding(0, 0, 0, 0);
                btn.setText(pointCloudMatchResults.get(i).getName());
                btn.setAllCaps(false);
                btn.setTextColor(0xFF888888);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is checked so that a match arriving with no blank chosen does
                        // nothing when tapped.
                        if (gestureBoard.getTag() != null && gestureBoard.getTag() instanceof TextView) {
                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootRl.getLayoutParams();
                            lp.topMargin = 0;
                            rootRl.setLayoutParams(lp);

                            ((TextView) gestureBoard.getTag()).setText(((Button) v).getText());
                            buttons_ll.removeAllViews();
                            qgv25.clear();
                            gestureBoard.setVisibility(View.GONE);

                        }
                    }
                });
                buttons_ll.addView(btn);
            }
            // The strokes are cleared at once, so the next gesture starts fresh while the
            // candidates stay visible.
            qgv25.clear();
        }
    }

    /**
     * Shrinks the text size 1 px at a time until the string fits the width minus padding, then
     * applies it in pixels. For example, a 48 px string measuring 600 px against 500 px available
     * steps down until it measures 500 or less. A width with no room returns the current size
     * unchanged.
     */
    private float maxTextSize(TextView textView, int textWidth, String displayString) {
        int availableWidth = textWidth - textView.getPaddingLeft() - textView.getPaddingRight();
        if (availableWidth <= 0) {
            return textView.getTextSize();
        }

        TextPaint tp = new TextPaint(textView.getPaint());
        float size = tp.getTextSize();
        while (tp.measureText(displayString) > availableWidth) {
            size -= 1;
            tp.setTextSize(size);
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return size;
    }

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {// 重写退出事件
		// Only the first key-down of Back is intercepted and answered with a confirm dialog; the
		// event is consumed so the activity stays open until the user confirms.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0&&event.getAction()!= KeyEvent.ACTION_UP){
		    CustomDialog.Builder builder=new CustomDialog.Builder(activity);
		    builder.setMessage("确定要退出吗？")
			   .setPositiveButton("是", new OnClickListener() {
				public void onClick(View v) {
					activity.finish();
				}
			}    ).setNegativeButton("否").createTwoButtonDialog().show();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**向LinearLayout中添加文字选项*/
	public void addWordOption(LinearLayout l,LinearLayout l2,String[] txt){
		l.removeAllViews();
		l2.removeAllViews();
		for (int i = 0; i < txt.length; i++) {
			String t=txt[i];
        	TextView tv=new TextView(activity);
        	// Weight 1 spreads the labels evenly across the row.
        	tv.setLayoutParams(new LinearLayout.LayoutParams(-1,-1,1));
        	tv.setText(t);
        	tv.setTextColor(0xff000000);
        	tv.setGravity(Gravity.CENTER);
        	tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip2px(activity, 14));
        	tv.setTypeface(mtypeface);
        	l.addView(tv);
        	
        	
        	LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(-2, -2, 1); 
        	ImageView yes=new ImageView(activity);
        	yes.setLayoutParams(params);
        	yes.setImageResource(R.mipmap.homework_check);
        	yes.setTag(ansOpt[i]);
        	
        	yes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewGroup ip=(ViewGroup)v.getParent();
					for (int j = 0; j < ip.getChildCount(); j++) {
						ImageView iv=(ImageView)ip.getChildAt(j);
						iv.setImageResource(R.mipmap.homework_check);
					}
					
					((ImageView)v).setImageResource(R.mipmap.homework_check1);
					selected=v.getTag().toString();
				}
			});
        	
        	l2.addView(yes);
        	
		}
		
	}
	
	/**向LinearLayout中添加图片选项*/
	@SuppressLint("ResourceType")
	public void addPhotoOption(LinearLayout l,LinearLayout l2,String[] photos){
		l.removeAllViews();
		l2.removeAllViews();
		for (int i = 0; i < photos.length; i++) {
			String p=photos[i];
			ImageView iv=new ImageView(activity);
			LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(-1,-1,1);
			iv.setPadding(6, 6, 6, 6);
			iv.setLayoutParams(param);
			ImageLoader.getInstance().displayImage(p, iv, options, null);
			l.addView(iv);
        	
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(-2, -2, 1); 
			ImageView yes=new ImageView(activity);
        	yes.setLayoutParams(params);
        	yes.setImageResource(R.mipmap.homework_check);
        	yes.setTag(ansOpt[i]);
        	
        	yes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewGroup ip=(ViewGroup)v.getParent();
					for (int j = 0; j < ip.getChildCount(); j++) {
						ImageView iv=(ImageView)ip.getChildAt(j);
						iv.setImageResource(R.mipmap.homework_check);
					}
					
					((ImageView)v).setImageResource(R.mipmap.homework_check1);
					selected=v.getTag().toString();
				}
			});
        	
        	 
        	l2.addView(yes);
		}
		
	}
	
	/**
	 * Click handler for the type 9 colour buttons. The button tag 2 to 5 picks a colour and any
	 * other tag means orange. Each of the five book images qig801 to qig805 shows the coloured
	 * book only where the matching qtv831 to qtv835 tag equals that colour, and the colour is
	 * stored in selected.
	 */
	public void selectColor(View v){
		try {
			Button bt=(Button)v;
			String selectColor="orange";
			switch (bt.getTag().toString()) {
			case "2":selectColor="blue";break;
			case "3":selectColor="yellow";break;
			case "4":selectColor="green";break;
			case "5":selectColor="purple";break;
			}
			
			for (int i = 1; i <=5; i++) {
				//800s图片素材id,830颜色名id
				int idstr = getResources().getIdentifier("qig"+(800+i), "id", getPackageName());
				int idc=getResources().getIdentifier("qtv"+(830+i), "id", getPackageName());
				ImageView iOne0=(ImageView)findViewById(idstr);
				TextView text00=(TextView)findViewById(idc);
				// A qtv83x left without a tag by timu9 throws here, the catch is reached, and
				// selected keeps its old value.
				String ss=text00.getTag().toString();
				if(ss.equals(selectColor)){
					iOne0.setImageResource(getResources().getIdentifier("book"+selectColor, "mipmap", getPackageName()));
				}else{
					iOne0.setImageResource(getResources().getIdentifier("book", "mipmap", getPackageName()));
				}
			}
			selected=selectColor;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void playSounds(View v){
		try {
			// Replays the prompt of the current question from soundsUrl.
			playSound(soundsUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void clearPaintView(View v){
		// Clears both drawing surfaces whichever tracing type is shown.
		qpv29.clear();
		qpv47.clear();
	}
	
	/** 圆圈定时完成 */
	public void progressComplete() {
		// Resets and hides the countdown ring; called on release, on recognizer end and on
		// failure.
		gpv.reset();
		gpv.setVisibility(View.GONE);
	}


	/**字符串去符号*/
	public String arrange(String s) {
		// Lowercases, turns listed punctuation into spaces and collapses each double space once.
		// For example, "Hello, World!" becomes "hello  world " and then "hello world ".
		s = s.toLowerCase().replaceAll("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？|-]", " ").replaceAll("  ", " ");
		return s;
	}
	/**
	 * Called by PcmToWavUtil with the WAV path. It arms showStar so the next audio completion
	 * shows the stars, then scores the attempt.
	 */
	@Override public void convertFinished(String ret) {
		pauseAllSounds();
		wavPath=ret;
		Log.e("声音结果：", wavPath);
		showStar=true;
		pingfen();// 评分
	}
	/**
	 * Scores the latest spoken attempt into maxStar and stores it in the slot for recordTimes.
	 * Only the answer types 2, 5 and 6 are compared with expected text; type 4, and type 3 with
	 * titleType 3, get 3 stars with no check.
	 */
	public void pingfen() {
		try {
			pauseAllSounds();
			JSONObject question=questions.getJSONObject(questionIndex);
			JSONObject questionType=question.getJSONObject("questionType");
			if(questionType.getInt("answerType")==2||questionType.getInt("answerType")==5||questionType.getInt("answerType")==6){
				double score = 0.0;
				List<JSONObject> answers=new ArrayList<>();
				//国标填空题选空（音频为json数组，有几个空值为几组）
				if(questionType.getInt("id")==8){
					answers.add(question.getJSONArray("sounds").getJSONObject(tabIndex));
				}else if(questionType.getInt("answerType")==5){ 
					//答音频里的字符
					JSONArray aArray=question.getJSONArray("sounds");
					for (int i = 0; i < aArray.length(); i++) {
						answers.add(aArray.getJSONObject(i));
					}
				}else{ 
					answers.add(question.getJSONObject("soundAnswer"));
				}
				
				
				//录音识别字符
				String resMsg="";
				// The offline phone decoder runs only for windows under 10 s or when streaming
				// recognition produced nothing. Its hypothesis is compared later with each
				// answer's auxiliary text.
				if(duration<10000||resultSentence.equals("")){
					File assets = new Assets(this).syncAssets();
					Config c = Decoder.defaultConfig();
					c.setString("-hmm", new File(assets, "en-us").getPath());
					c.setString("-allphone", new File(assets, "en-us-phone.lm.bin").getPath());
					c.setBoolean("-backtrace", true);
					c.setFloat("-beam", 1e-20); c.setFloat("-pbeam", 1e-20); c.setFloat("-lw", 2.0);
					Decoder decoder = new Decoder(c);
					decoder.startUtt();
					byte[] b = new byte[4096];
					InputStream wavStream = new FileInputStream(new File(String.valueOf(wavPath)));
					try {
						int nbytes;
						// Each 4096-byte read becomes 2048 little-endian 16-bit samples; an odd
						// last byte is dropped by nbytes/2.
						while ((nbytes = wavStream.read(b)) >= 0) {
							ByteBuffer bb = ByteBuffer.wrap(b, 0, nbytes);
							bb.order(ByteOrder.LITTLE_ENDIAN);
							short[] s = new short[nbytes/2];
							bb.asShortBuffer().get(s);
							decoder.processRaw(s, nbytes/2, false, false);
						}
					} catch (IOException express) {} finally {
						wavStream.close();
					}
					decoder.endUtt();
					if (decoder.hyp() != null){resMsg=decoder.hyp().getHypstr();}
				}
				
				for (JSONObject a : answers) {//对比三种音频字符结果和答案的匹配
					// Each expected answer is compared with the streaming transcript after both
					// pass through arrange, and the best result wins. For example, a score of 0.45
					// gives 2 stars, and 0.05 gives none.
					score= levenshtein(arrange(a.getString("name")),arrange(resultSentence));//答案和识别结果
					int s=0;
					if (score>0.6) {	//0级得分
						s=3;
					}else if (score>0.2) {
						s=2;
					}else if (score>0.06) {
						s=1;
					}
					if (s>maxStar) {
						maxStar=s;
					}
					
					// The decoder result can only raise the star count. For example, 0.25 against
					// a non-empty auxiliary gives 1 star, which counts only if nothing better was
					// found.
					if (!resMsg.equals("")){
						String auxiliary=a.getString("auxiliary");
						if(!auxiliary.equals("")){
							score= Levenshtein.speechScore(auxiliary,resMsg);//备注值和识别结果
							int ss=0;
							if (score>0.6) {	//1级得分
								ss=3;
							}else if (score>0.3) {
								ss=2;
							}else if (score>0.1) {
								ss=1;
							}
							if (ss>maxStar) {
								maxStar=ss;
							}
						}
					}
				}
				// The score goes into the slot for this attempt, which next() compares with the
				// other slots.
				if (recordTimes==1) {
					isOneScore =maxStar;
				}else if (recordTimes==2) {
					isTwoScore =maxStar;
				}else if (recordTimes==3) {
					isThreeScore =maxStar;
				}
				Log.e("****", "" + maxStar);
			}else if(questionType.getInt("answerType")==4){//语音识别的评分
				maxStar=3;
			}else if(questionType.getInt("answerType")==3&&questionType.getInt("titleType")==3){//话题简述
				maxStar=3;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.e("***", "Work onCompletion");
		// Only completions of mPlayer count; the star overlay and the next button appear once,
		// then showStar is cleared.
		if (mp ==mPlayer) {
			if (showStar) {
				daXing(maxStar);
				nextBtn.setVisibility(View.VISIBLE);
			}
			showStar = false;
		}
	}
	
	@Override
	public void onAudioTrackCompletion() {
		Log.e("***", "onAudioTrackCompletion");
		// Same as onCompletion for the audio-track path, without the player check.
		if (showStar) {
			daXing(maxStar);
			nextBtn.setVisibility(View.VISIBLE);
		}
		showStar = false;
	}
	
	/** 大星弹出 */
	public void daXing(int maxStar) {
		// Picks the image named star plus the count, so star0 to star3 must exist as mipmap
		// resources, and shows it for 1500 ms.
		Resources r = getResources();
		int d = r.getIdentifier("star" + maxStar, "mipmap", getPackageName());
		start_iv.setImageResource(d);
		start_rl.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				start_rl.setVisibility(View.GONE);
			}
		}, 1500);
	}
	
	/**
	 * Plays the feedback sound and pops the image named by the argument. good, great and excellent
	 * share the sound guli1, while any other name, here only error, needs a raw resource of that
	 * name. Every name needs a mipmap image.
	 */
	public void guliAnimation(String touxiang) {
		pauseAllSounds();
		if(touxiang.equals("good")||touxiang.equals("excellent")||touxiang.equals("great")){
			playSound(getResources().getIdentifier("guli1", "raw", getPackageName()));
		}else{
			playSound(getResources().getIdentifier(touxiang, "raw", getPackageName()));
		}
		guli_iv.setImageResource(getResources().getIdentifier(touxiang, "mipmap", getPackageName()));
		guli_iv.setVisibility(View.VISIBLE);
		//设置XY轴的动画（简言之便是元素的大小变化）  值是动画开始时候的大小，值1(即动画之后的大小)是设置自身比值  
        ObjectAnimator animatorX=ObjectAnimator.ofFloat(guli_iv, "scaleX", new float[]{0.3f,1f});  
        ObjectAnimator animatorY=ObjectAnimator.ofFloat(guli_iv, "scaleY", new float[]{0.3f,1f});  
        AnimatorSet set=new AnimatorSet();  
        set.setDuration(500);  //设置动画时长为500ms  
       set.setInterpolator(new SpringScaleInterpolator(0.4f));  
        set.playTogether(animatorX,animatorY);  //设置动画为两个动画共同体  
        set.start();  
        
		new Handler().postDelayed(new Runnable() {
			@Override public void run() {
				guli_iv.setVisibility(View.GONE);
			}
		}, 1600);
	}
	
	/** 圆圈定时完成 */
	@Override public void progressEnd(CircleProgress v) {
		// Time ran out: the ring is hidden and recognition is told to stop, which still ends in
		// asr.finish and scoring.
		v.setVisibility(View.GONE);
		speechStop();
	}
	/**
	 * Converts the saved PCM to a WAV next to it. If the recognizer wrote no file, nothing
	 * happens: convertFinished is not called and the attempt gets no score.
	 */
	private void audioPCMtoMP3(){
		File file=new File(pcmPath);
		if(file.exists()){
			String wavName=pcmPath.replace(".pcm", ".wav");
			//把声音源转化成wav
			PcmToWavUtil ptwu = new PcmToWavUtil();
			ptwu.setPcmToWavListener(this);
			ptwu.pcmToWav(pcmPath, wavName);
		}
	}
	/** 开始识别演讲 */
	
	protected void speechStart() {
		// Starts streaming recognition with the raw audio also written to pcmPath, which the
		// scoring step needs after asr.finish. Any exception is swallowed, and the ring then runs
		// with no recognizer.
		try {
			Map<String, Object> params = new LinkedHashMap<>();
			params.put("accept-audio-volume", true);
			params.put("disable-punctuation", false);
			params.put("pid", 15361);
			params.put("decoder", 0);
			params.put("vad", true);
			params.put("accept-audio-data", true);
			params.put("outfile", pcmPath);
			String json = new JSONObject(params).toString();
			asr.send("asr.start", json, null, 0, 0); 
		} catch (Exception e) {}
	}
	/** 识别演讲单次结束 */
	protected void speechStop() {
		// Sends asr.stop only while listening, so a release before the delayed start sends
		// nothing.
		if (speeching) {
			asr.send("asr.stop", "{}", null, 0, 0);
		}
	}

	/** 销毁 */@Override protected void onDestroy() {
		// The recognizer is stopped when the activity is destroyed.
		super.onDestroy();
		asr.send("asr.stop", "{}", null, 0, 0);
	}

	/**
	 * 开始录音
	 */
	private void startRecording(){
		// Records from the microphone into the .amr sibling of pcmPath, replacing any earlier
		// file. recorded is set before prepare, so an attempt whose prepare fails still counts as
		// recorded; the recorder is then released and set to null so stopRecording skips it.
		try {
			String amrPath=pcmPath.replace(".pcm", ".amr");
			recordFile=new File(amrPath); 
			mediaRecorder=new MediaRecorder();
			if(recordFile.exists()){
				recordFile.delete();
			}
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
			recorded=true;
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			mediaRecorder.release();
			mediaRecorder=null;
		} catch (IOException e) {
			e.printStackTrace();
			mediaRecorder.release();
			mediaRecorder=null;
		}
	}
	
	/**
	 * 结束录音
	 */
	private void stopRecording(){
		// Stops and releases the recorder, plays the file back if it exists, and always pauses the
		// video.
		try {
			if(mediaRecorder!=null){
				mediaRecorder.stop();
				mediaRecorder.release();
				mediaRecorder=null;
				if(recordFile.exists()){
					String amrPath=pcmPath.replace(".pcm", ".amr");
					playSound(amrPath);
				}
			}
			videoView.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
	/**
	 * Binds every fixed view used by the builders and graders. It must run before any question is
	 * shown, and it also registers this activity as the gesture pad's listener.
	 */
	public void initView() {
		rootRl = (RelativeLayout) findViewById(R.id.rootRl);
		lingdang_iv = (ImageView) findViewById(R.id.lingdang_iv);
		noLab = (TextView) findViewById(R.id.noLab);
		titleLab = (TextView) findViewById(R.id.titleLab);
		subTitleLab = (TextView) findViewById(R.id.subTitleLab);
		videoView = (CommonVideoView) findViewById(R.id.videoView);
		recordBtn = (ImageButton) findViewById(R.id.recordBtn);
		recordWithoutSpeechBtn = (ImageButton) findViewById(R.id.recordWithoutSpeechBtn);
		
		qiv3 = (ImageView) findViewById(R.id.qiv3);
		qtv4 = (TextView) findViewById(R.id.qtv4);
		qll5 = (LinearLayout)  findViewById(R.id.qll5);
		oll5 = (LinearLayout)  findViewById(R.id.oll5);
		qll6 = (LinearLayout)  findViewById(R.id.qll6);
		oll6 = (LinearLayout) findViewById(R.id.oll6);
		question_view_7 = (RelativeLayout) findViewById(R.id.question_view_7);
		qll8 = (RelativeLayout) findViewById(R.id.qll8);
		question_view_9 = (RelativeLayout) findViewById(R.id.question_view_9);
		qiv20 = (ImageView)  findViewById(R.id.qiv20);
		qiv21 = (ImageView)  findViewById(R.id.qiv21);
		qll21 = (LinearLayout) findViewById(R.id.qll21);
		oll21 = (LinearLayout) findViewById(R.id.oll21);
		qll23 = (LinearLayout) findViewById(R.id.qll23);
		oll23 = (LinearLayout) findViewById(R.id.oll23);
		qll24 = (LinearLayout) findViewById(R.id.qll24);
		question_view_26 = (RelativeLayout) findViewById(R.id.question_view_26);
		question_view_27 = (RelativeLayout) findViewById(R.id.question_view_27);
		
		
		qtv28 = (TextView) findViewById(R.id.qtv28);
		qll25 = (RelativeLayout) findViewById(R.id.qll25);
		qgv25 = (GestureView) findViewById(R.id.qgv25);
		buttons_ll = (LinearLayout) findViewById(R.id.buttons_ll);
		qgv25.gestureViewListener = this;
		qpv29 = (PaintView) findViewById(R.id.qpv29);
		qiv29 = (ImageView) findViewById(R.id.qiv29);
		gestureBoard = (RelativeLayout) findViewById(R.id.gestureBoard);
		start_iv = (ImageView) findViewById(R.id.start_iv);
		start_rl = (RelativeLayout) findViewById(R.id.start_rl);
		guli_iv = (ImageView) findViewById(R.id.guli_iv);
		nextBtn = (ImageButton) findViewById(R.id.nextBtn);
		qiv23 = (ImageView) findViewById(R.id.qiv23);
		qib25 = (ImageButton) findViewById(R.id.qib25);
		qib30 = (ImageButton) findViewById(R.id.qib30);
		qtv30 = (TextView) findViewById(R.id.qtv30);
		qll30 = (LinearLayout) findViewById(R.id.qll30);
		oll30 = (LinearLayout) findViewById(R.id.oll30);
		qll31 = (LinearLayout) findViewById(R.id.qll31);
		qiv33 = (ImageView) findViewById(R.id.qiv33);
		qll33 = (RelativeLayout) findViewById(R.id.qll33);
		qib34 =	(ImageButton) findViewById(R.id.qib34);
		qiv34 = (ImageView) findViewById(R.id.qiv34);
		qll34 = (RelativeLayout) findViewById(R.id.qll34);
		qrl35 = (LinearLayout) findViewById(R.id.qrl35);
		qiv35 = (ImageView)  findViewById(R.id.qiv35);
		qib35 = (ImageButton) findViewById(R.id.qib35);
		qll35 = (RelativeLayout) findViewById(R.id.qll35);
		qib36 = (ImageButton) findViewById(R.id.qib36);		
		qll36 = (RelativeLayout) findViewById(R.id.qll36);
		qll37 = (RelativeLayout) findViewById(R.id.qll37);
		qib38 = (ImageButton) findViewById(R.id.qib38);
		qll38 = (RelativeLayout) findViewById(R.id.qll38);
		qib39 = (ImageButton) findViewById(R.id.qib39);
		qll39 = (RelativeLayout) findViewById(R.id.qll39);
		qib40 = (ImageButton) findViewById(R.id.qib40);
		qll40 = (RelativeLayout) findViewById(R.id.qll40);
		question_view_41 = (RelativeLayout) findViewById(R.id.question_view_41);
		qtv32 = (TextView) findViewById(R.id.qtv32);
		qrl42 = (LinearLayout) findViewById(R.id.qrl42);
		qiv42 = (ImageView) findViewById(R.id.qiv42);
		qib42 = (ImageButton) findViewById(R.id.qib42);
		qll42 = (RelativeLayout) findViewById(R.id.qll42);
		qiv43 = (ImageView) findViewById(R.id.qiv43);
		qll43 = (LinearLayout) findViewById(R.id.qll43);
		question_view_44 = (RelativeLayout) findViewById(R.id.question_view_44);
		qiv45 = (ImageView) findViewById(R.id.qiv45);
		qtv45 = (TextView) findViewById(R.id.qtv45);
		qll45 = (LinearLayout) findViewById(R.id.qll45);
		oll45 = (LinearLayout) findViewById(R.id.oll45);
		qiv46 = (ImageView) findViewById(R.id.qiv46);
		question_view_47 = (RelativeLayout) findViewById(R.id.question_view_47);
		qpv47 = (PaintView) findViewById(R.id.qpv47);
		qiv471 = (ImageView) findViewById(R.id.qiv471);
		qiv472 = (ImageView) findViewById(R.id.qiv472);
		totalLab = (TextView) findViewById(R.id.totalLab);
		qiv48 = (ImageView) findViewById(R.id.qiv48);
		qll48 = (LinearLayout) findViewById(R.id.qll48);
		oll48 = (LinearLayout) findViewById(R.id.oll48);
		qiv49 = (ImageView) findViewById(R.id.qiv49);
		qtv49 = (TextView) findViewById(R.id.qtv49);
		qtv50 = (TextView) findViewById(R.id.qtv50);
		qiv50 = (ImageView) findViewById(R.id.qiv50);
	}
	  /**
     * Shows a dialog that cannot be cancelled: retry runs the network check again,
     * cancel closes the activity.
     */
    public void pingBTQisHasNerWorkModel(){
    	// The dialog message tells the user that speech recognition failed. Retry shows the wait
    	// indicator and starts NetPing on a background thread.
    	pingDialog = new CustomDialog.Builder(activity)
    			.setMessage("语音识别引擎识别失败，请稍后再继续答题？")
    			.setPositiveButton("重试", new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					beginWait();
    					pingDialog.dismiss();
    					NetPing connectedThread = new NetPing();
						connectedThread.execute();
					}
    			}).setNegativeButton("取消", new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					activity.finish();
    				}
    			}).createTwoButtonDialog();
    	pingDialog.setCancelable(false);
    	pingDialog.show();
    }
    
    
    /**
     * Runs the system ping command against the given host; true when it exits with status 0.
     */
    public boolean Ping(String str) {
		boolean resault = false;
		Process p = null;
		// 检测目标是设置项 pingHost（本机）
		str = dataApp.getPingHost();
		try {
			// -c 3 sends three packets and -w 3 caps the run at three seconds. waitFor blocks
			// until then, so this must not run on the main thread.
			p = Runtime.getRuntime().exec("ping -c 3 -w 3 " + str);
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
			// Only exit status 0 counts as reachable; the collected output is printed and
			// otherwise unused.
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
				p.destroy();
			}
		}
		return resault;
	}
    
    /**
     * Pings several public hosts in the background; when none answers, the retry dialog is shown again.
     */
    private class NetPing extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// Three checks run one after another, each taking up to three seconds.
			boolean A = Ping("www.baidu.com");
			boolean B = Ping("www.qq.com");
			boolean C = Ping("www.taobao.com");
			Log.i("pingDawn", "www.baidu.com-----------------------" + A);
			Log.i("pingDawn", "www.qq.com-----------------------" + B);
			Log.i("pingDawn", "www.taobao.com-----------------------" + C);
			// When every check fails, the retry dialog is shown again on the main thread. A retry
			// then repeats the check, until it succeeds or the user cancels.
			if(!A&&!B&&!C){
				pingBTQisHasNerWorkHandler.post(new Runnable() {
	    			@Override
					public void run() {
						activity.endWait();
	    				pingBTQisHasNerWorkModel();
					}
	    		});
				return "faile";
			}
				// At least one success only removes the wait indicator; the question stays as it
				// was, so the user can record again.
				pingBTQisHasNerWorkHandler.post(new Runnable() {
	    			@Override
					public void run() {
						activity.endWait();
					}
	    		});
					return "success";
			}
	}
}
