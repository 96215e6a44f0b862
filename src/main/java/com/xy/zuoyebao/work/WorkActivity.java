/*
 * Runs one exercise session. Questions arrive as a JSON array in the launching Intent and are
 * shown one at a time. Each answer is graded and the stars are summed into a 0-100 score. chuti
 * and chutiinfo show the container for the current question type and build it through the matching
 * timu method. next grades the answer by type id, writes star, answer and endTime into the
 * question JSON, collects misses in errorQuestions and advances after a delay. Spoken answers go
 * from recordBtn through Baidu ASR, PCM-to-WAV conversion and pingfen's similarity scoring.
 * sendRecord then averages the stars and either submits them or opens a result screen.
 */
package com.xy.zuoyebao.work;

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
import android.os.Message;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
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
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.loopj.android.http.JsonHttpResponseHandler;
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
import com.xy.zuoyebao.annex.TwitterRestClient;
import com.xy.zuoyebao.annex.circleProgress.CircleProgress;
import com.xy.zuoyebao.annex.circleProgress.CircleProgressListener;
import com.xy.zuoyebao.annex.util.AutoCheck;
import com.xy.zuoyebao.annex.util.SPUtils;
import com.xy.zuoyebao.main.LogDTO;
import com.xy.zuoyebao.main.MainActivity;
import com.xy.zuoyebao.main.ParentActivity;
import com.xy.zuoyebao.score.SuccessForErrorActivity;
import cz.msebera.android.httpclient.Header;
import dollar.p.PointCloudMatchResult;
import edu.cmu.pocketsphinx.Assets;
import edu.cmu.pocketsphinx.Config;
import edu.cmu.pocketsphinx.Decoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the gesture listener of qgv25, the progress listener of gpv and
 * the listener of each PcmToWavUtil. Handwriting candidates, the end of the progress ring and
 * finished conversions therefore all call back into this instance. Almost all fields hold
 * per-question state that chutiinfo resets. questions and errorQuestions instead build up over the
 * whole session.
 */
public class WorkActivity extends ParentActivity implements GestureViewListener, CircleProgressListener, PcmToWavListener {
    static {
        // Runs once when the class is first loaded. A missing native library is only logged, so
        // the class still loads and the activity can start.
        try {
            System.loadLibrary("pocketsphinx_jni");
        } catch (UnsatisfiedLinkError e) {
            Log.e("WorkActivity", "pocketsphinx_jni not loaded: " + e.getMessage());
        }
    }

    /**
     * This flag is static, so its value outlives this activity and is shared by every instance. It
     * starts true and is set false only when an OSS upload in tijiao fails. Nothing in this class
     * sets it back to true.
     */
    public static boolean isUploadSuccessFlag = true;
    /**
     * Alias for this. Anonymous listeners, runnables and dialog callbacks use it because inside
     * them this would mean the inner object.
     */
    WorkActivity activity = this;
    /**
     * Counts the OSS uploads that finished in the current tijiao call. When it equals the size of
     * studentSoundsTempPathList, the last upload has finished and the record is posted through
     * addRecord. tijiao resets it to 0 before starting.
     */
    int successfulUploadCount = 0;
    /**
     * Lets only the first failed upload of a tijiao call post the record, marked with
     * luyinIsSuccess false. Later failures of the same call only log and toast. tijiao sets it
     * back to true.
     */
    boolean failureUploadFirstFlag = true;
    /**
     * One shared pattern formats each question's beginTime and endTime and the session begin and
     * end times sent by addRecord. The server therefore receives every timestamp in the same
     * second-precision form.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * uploadWAVFiles sets this to the generated file name of the last queued recording. The
     * uploads in tijiao read the key stored in each StudentSoundsTempPath entry, not this field.
     */
    String objectKey = null;
    /**
     * convertFinished sets this to true once a take is scored. The next playback completion, in
     * onAudioTrackCompletion or in onCompletion for mPlayer, shows the star image and clears it,
     * so stars appear once per scored take.
     */
    boolean showStar = false;
    /**
     * Path of the latest converted WAV. convertFinished writes it and pingfen reads it for the
     * offline pocketsphinx pass and for the per-take slots.
     */
    String wavPath = "";

    /**
     * Set to the converted WAV path after a take is scored, and cleared by chutiinfo for each
     * question. next uses it to tell whether a first take was actually converted before queuing
     * that take for upload.
     */
    private String _wavPublicFilePath;
    /**
     * OSS client built once in initOSSClient from onCreate. tijiao uses it for every recording
     * upload, so it must exist before any submission.
     */
    private OSSClient oss;

    //百度语音识别实例
    private EventManager asr;
    /**
     * Delays speechRunnable by speechTimeMillis after a press on recordBtn. A release inside that
     * window removes the callback, so recognition never starts for a short tap. The asr event
     * manager it feeds is created in onCreate and stopped in onDestroy.
     */
    Handler speechHandler = new Handler();
    /**
     * Hold time in milliseconds. A press released sooner than 300 ms is reported as too short and
     * never reaches speechStart.
     */
    int speechTimeMillis = 300;

    /**
     * Recording limit in milliseconds for the progress ring, computed per question in chutiinfo.
     * pingfen also reads it and runs the offline decoder when it is below 10000. It is static and
     * volatile, so every instance shares one value and reads see the latest write from any thread.
     */
    private static volatile int duration;
    /**
     * True while an ASR session or a plain MediaRecorder take is running. It is set on asr.ready,
     * on a successful asr.start and on a press of recordWithoutSpeechBtn. It is cleared on
     * release, on asr.finish and on error codes. speechStart treats a true value as an engine that
     * is already busy.
     */
    private static volatile boolean speeching = false;

    //进度条
    private CircleProgress gpv;
    //背景图
    private ResizableImageView bgImg;

    /**
     * Overlay that daXing shows with the star image in start_iv and hides again 1500 ms later.
     */
    private RelativeLayout start_rl;
    private ImageView start_iv;

    //录音文件
    private File recordFile;

    /**
     * Set to questionIndex each time a recognition finishes successfully, before the take is
     * converted.
     */
    private int currentIndex;
    /**
     * Handwriting panel for the blanks of types 25, 33 and 34. Tapping a blank shows the panel and
     * stores the tapped TextView as its tag. A chosen candidate is written into that view, and
     * clearGestureView hides the panel again.
     */
    private RelativeLayout gestureBoard;
    /**
     * Encouragement image. guliAnimation loads it by command name, scales it in and hides it 1600
     * ms later.
     */
    private ImageView guli_iv;
    /**
     * Stars and WAV paths of the first, second and third take of the current question. pingfen
     * fills the slot that matches recordTimes. next uploads the path with the most stars and
     * prefers the later take on a tie.
     */
    private int isOneScore;
    private String isOneWavPath;
    private int isThreeScore;
    private String isThreeWavPath;
    private int isTwoScore;
    private String isTwoWavPath;
    /**
     * Bell icon. timu4 shows it only when the question's subName contains the marker 字母声 and hides
     * it for every other title.
     */
    private ImageView lingdang_iv;
    /**
     * Hidden while a take is being recorded, graded or submitted, and shown again once the user
     * may continue. Most error paths show it too, so the session can go on after a failure.
     */
    private ImageButton nextBtn;
    /**
     * Shows the 1-based number of the current question; chutiinfo writes questionIndex + 1.
     */
    private TextView noLab;
    private LinearLayout oll21;
    private LinearLayout oll23;
    private LinearLayout oll30;
    private LinearLayout oll45;
    private LinearLayout oll48;
    private LinearLayout oll5;
    private LinearLayout oll6;
    /**
     * Handwriting recognizer view. initView sets this activity as its gestureViewListener, so
     * recognitionResults receives its candidates, and clearGestureView and the candidate buttons
     * clear it.
     */
    private GestureView qgv25;
    /**
     * Row of candidate buttons that recognitionResults rebuilds for each recognition, with one
     * equal-width button per result.
     */
    private LinearLayout buttons_ll;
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
    /**
     * Shows the characters of a type 47 word whose 1-based positions are not listed in wordAnswer,
     * drawn in black by timu47.
     */
    private ImageView qiv471;
    /**
     * Shows, in gray, the characters whose positions are listed in wordAnswer. banmiaohong also
     * compares the learner's drawing against this hint image.
     */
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
    /**
     * Drawing canvas for type 29 tracing. timu29 clears it, and miaohong snapshots it and compares
     * the snapshot with the outline rendered from wordTitle.
     */
    private PaintView qpv29;
    /**
     * Drawing canvas for type 47. timu47 clears it and sets its lineWidth from the word length,
     * and banmiaohong snapshots it for comparison with qiv472.
     */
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
    /**
     * Speech answer button. A press starts ASR after speechTimeMillis and a release stops it.
     * chutiinfo hides it, and only the timu methods of spoken question types make it visible.
     */
    private ImageButton recordBtn;
    /**
     * Record button without recognition, shown by timu10. It writes an AMR file through
     * MediaRecorder and plays it back on release.
     */
    private ImageButton recordWithoutSpeechBtn;
    /**
     * Root layout. While the handwriting board is open for types 33 and 34 it is shifted up by a
     * negative top margin. clearGestureView and a candidate tap set the margin back to 0.
     */
    private RelativeLayout rootRl;
    private TextView subTitleLab;
    private TextView titleLab;
    private TextView totalLab;
    /**
     * Player shared by all video question types. chutiinfo pauses it for each new question, next
     * clears it, and the recording paths pause it so its sound is not captured.
     */
    private CommonVideoView videoView;

    /**
     * Recordings waiting for upload, one entry per WAV chosen in next. A resumed session can
     * receive it pre-filled as fastjson text in the Intent. addRecord passes it on to the result
     * screen, and tijiao uploads every entry.
     */
    private List<StudentSoundsTempPath> studentSoundsTempPathList = new ArrayList<>();
    //当前题目
    private int questionIndex = 0;
    //1  课前练习  2  作业  3 课后拓展
    private int busyworkType = 1;
    /**
     * Questions of this session, held as org.json objects. They are mutated in place with star,
     * answer, beginTime, endTime and no. While submitting, setUnfinished stores this same array
     * after each question.
     */
    private JSONArray questions = new JSONArray();
    /**
     * Question objects graded as wrong, appended by the grader methods. addRecord sends its length
     * as errorNum, and every result screen receives it as JSON.
     */
    private JSONArray errorQuestions = new JSONArray();
    private JSONArray recordinfos = new JSONArray();
    /**
     * True for a real submission. Progress is then stored through setUnfinished after each
     * question, upload entries are also registered with dataApp, and sendRecord posts through
     * addRecord instead of opening a result screen itself.
     */
    private boolean submit = false;
    /**
     * Read by sendRecord only when submit is false. It chooses the prepare-success screen with
     * getPoints true over SuccessForErrorActivity.
     */
    private boolean showScore = false;
    /**
     * Identifies the exercise in the recording file paths, the unfinished-session store, the log
     * key and the addRecord request.
     */
    private int busyworkId = 1;
    /**
     * Number of takes made for the current question; chutiinfo resets it to 0. A successful
     * recognition increments it on finish, while a plain recording increments it when it starts.
     * Both buttons refuse a press once three takes exist. pingfen, next and onAudioTrackCompletion
     * use it to pick slot 1, 2 or 3.
     */
    private int recordTimes = 1;
    /**
     * Streak of correct answers. A value above 3 after an increment plays great, above 7 plays
     * excellent, and anything lower plays good. It starts at 1, so the third correct answer of a
     * session already reaches 4 and plays great. After a reset to 0, the fourth correct answer in
     * a row does.
     */
    private int continuousCorrect = 1;
    /**
     * Whether a take was made for the current question; set when recognition or MediaRecorder
     * starts and cleared by chutiinfo. luyindaan and luyinJiaXuanxiang treat false as no answer
     * and wait 3000 ms. wudananyaoluyin uses it to choose its animation.
     */
    private boolean recorded = false;
    /**
     * Star count from 0 to 3 for the current spoken answer. pingfen sets it from the best match of
     * the latest take, and next overwrites it with the score of the take chosen for upload. The
     * grader then writes it into the question.
     */
    private int maxStar = 0;

    /**
     * Remote name of the uploaded recording, built in uploadWAVFiles. luyindaan stores it as the
     * question's answer. It stays empty when no take was queued.
     */
    private String wavName = "";
    //用户選擇
    private String selected ="0";
    /**
     * Session start, taken when the activity object is created and sent to addRecord as beginTime.
     */
    private Date beginTime = new Date();


    /**
     * URL of the current question's title sound. playSounds replays it, and most timu methods that
     * have a soundTitle set it.
     */
    private String soundsUrl = "";

    private String videoUrl = "";
    private boolean rwed = false;
    private int rwtimes = 0;

    /**
     * Index of the video thumbnail chosen in type 8. pingfen compares the take with
     * sounds[tabIndex] for that type, so it must match the order of the videos array.
     */
    private int tabIndex = 0;

    //屏幕的宽度
    private int screenWidth = 0;

    /**
     * Where ASR writes the raw audio; speechStart passes it as outfile. Each press replaces it
     * with a path that encodes busyworkId, question index and take number. For example, busywork
     * 5, question 2, take 1 gives busyworkId5/recordb5q2r1.pcm. The WAV and AMR files reuse the
     * path with the extension swapped.
     */
    private String pcmPath = "";

    /**
     * The network dialog built by pingBTQisHasNerWorkModel. Its retry handler dismisses it through
     * this field.
     */
    CustomDialog pingDialog = null;

    //识别结果
    private String resultSentence = "";
    private String meaningResult = "";

    /**
     * Handler created with the activity on the main thread. NetPing posts its UI updates through
     * it from the background thread.
     */
    Handler pingBTQisHasNerWorkHandler = new Handler();


    /**
     * Time the current take began. A plain recording released within 800 ms of it shows the
     * hold-to-record hint.
     */
    private long timeInterval1 = 0l;

    /**
     * Runs once the press delay has passed. It pauses title sounds and video so they are not
     * captured, starts ASR and marks the question as recorded.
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

    /**
     * Time of the last press on recordBtn. The release handler compares it with speechTimeMillis
     * to detect a tap that was too short.
     */
    private long touchBeginTime = 0l;
    private boolean isRecordedEnd = false;
    /**
     * Option TextViews of type 41, rebuilt by timu41 for each question of that type.
     */
    private List<View> text41 = new ArrayList<>();
    /**
     * Non-null only between a successful startRecording and the following stopRecording. Both
     * methods release it and set it to null on failure.
     */
    private MediaRecorder mediaRecorder = null;
    /**
     * Letters given to options by their position, so the first option is A and the sixth is F. The
     * selected letter is what the choice graders compare with wordAnswer.
     */
    private String[] ansOpt = {"A", "B", "C", "D", "E", "F"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. The layout must exist before viewsHidden and initView can look
        // up views, the screen width must be known before the timu methods size their cells, and
        // views and ASR must be ready before chuti builds the first question.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work);

        // Default target for ASR audio. The first press on either record button replaces it with a
        // per-take path.
        pcmPath = getExternalFilesDir(null).getAbsolutePath() + "/zuoyebao/record.pcm";

        // Hides every question_view container before any question is chosen, so only the container
        // of the current type becomes visible later.
        viewsHidden();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width in pixels. The timu methods derive option cell sizes and column positions from it,
        // and type 47 scales its character images to it.
        screenWidth = dm.widthPixels;
        initView();
        // The OSS client is built up front so that tijiao can upload without checking for it.
        initOSSClient();

        //监听回调
        asr = EventManagerFactory.create(this, "asr");

        // One listener handles every ASR event. asr.ready, asr.finish and asr.partial change
        // state, and all events with parameters are logged.
        asr.registerListener(new EventListener() {
            @Override
            public void onEvent(String name, String params, byte[] data, int offset, int length) {
                //回调日志
                if (params != null) {
                    Log.e("zjp", "N-->" + name + "||||P-->" + params);
                }

                // A new session starts: clearing resultSentence keeps a silent take from reusing
                // the previous text.
                if (name.equals("asr.ready")) {
                    resultSentence = "";
                    speeching = true;
                }

                // The finish event carries the outcome in sub_error. Codes 0 and 7001 are handled
                // as a completed take and every other code as a failure.
                if (name.equals("asr.finish")) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(params);
                    // A missing sub_error counts as 0, which means success. The cast expects
                    // fastjson to have parsed the value as an Integer.
                    int error = jsonObject.get("sub_error") == null ? 0 : (int) jsonObject.get("sub_error");
                    Log.e("recordStatusLog", "speechRunnable-error = " + error);

                    // A completed take is counted, handed to playPcm and converted to WAV. Scoring
                    // continues asynchronously in convertFinished once the WAV exists.
                    if (error == 0 || error == 7001) {
                        speeching = false;

                        // The count rises only on success, so failed attempts do not use up the
                        // limit of three takes.
                        recordTimes = recordTimes + 1;

                        currentIndex = questionIndex;

                        playPcm(pcmPath);
                        //转码 录音转文件
                        audioPCMtoMP3();


                    } else if (error == 1000 || error == 1001 || error == 1002 || error == 1003 || error == 1004 || error == 1005 || error == 1006 || error == 2000 || error == 2001 || error == 2002 || error == 2003 || error == 2004 || error == 2005 || error == 2006 || error == 2100) {
                        // Codes 1000 to 1006, 2000 to 2006 and 2100 end the attempt, restore next
                        // and open the dialog that offers a network retry or leaving the exercise.
                        isPinging = false;
                        speeching = false;
                        progressComplete();
                        nextBtn.setVisibility(View.VISIBLE);
                        pingBTQisHasNerWorkModel();
                    } else if (error == 8001) {
                        // Code 8001 means the engine is busy. The user is told to retry and the
                        // session is stopped explicitly.
                        isPinging = false;
                        progressComplete();
                        nextBtn.setVisibility(View.VISIBLE);
                        toast("语音识别：引擎繁忙,请重试" + error);
                        asr.send("asr.stop", "{}", null, 0, 0);
                        speeching = false;
                    } else {
                        isPinging = false;
                        speeching = false;
                        nextBtn.setVisibility(View.VISIBLE);
                        // Other codes are grouped into ranges for the toast text: 3001-3003,
                        // 3006-3010 and 3100-3102 mean the recorder is busy, and 4001-4004
                        // protocol errors. 5001-5005 are client call errors, 6001 a timeout, 9001
                        // a missing permission, 10001-10012 other errors. Any remaining code is
                        // shown as it is.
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

                // Partial events carry interim and final hypotheses. The first entry of
                // results_recognition replaces resultSentence each time, so after finish it holds
                // the last text that pingfen scores.
                if (name.equals("asr.partial")) {
                    if (params != null && !params.isEmpty()) {
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(params);
                            Log.e("baidushibieresult", jsonObject.toString());
                            // Only error 0 results are used. A malformed payload is caught and
                            // logged without touching resultSentence.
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

        // gpv is looked up here instead of in initView. Its values are zeroed and this activity
        // receives its end event in progressEnd.
        gpv = (CircleProgress) findViewById(R.id.gpv);
        gpv.progressValue(0, 0);
        gpv.setCircleProgressListener(this);


        // Any failure while reading the Intent or building the first question is only printed, so
        // the screen may stay empty or only partly built.
        try {
            //获取启动当前Activity的Intent
            Intent intent = getIntent();
            //获取Intent携带的数据
            busyworkType = intent.getIntExtra("busyworkType", -1);
            busyworkId = intent.getIntExtra("busyworkId", 0);
            // A non-zero questionIndex resumes a stored session. The per-question values then stay
            // as they were saved and are not reset below.
            questionIndex = intent.getIntExtra("questionIndex", 0);
            submit = intent.getBooleanExtra("submit", false);
            // Upload list of a resumed session, as fastjson text. It is absent or empty for a new
            // session, and the list then stays empty.
            String path = intent.getStringExtra("studentSoundsTempPathList");
            if (path != null && !path.equals("")) {
                studentSoundsTempPathList = JSON.parseObject(path, new TypeReference<List<StudentSoundsTempPath>>() {
                });
            }

            // The background depends on the exercise kind: 1 before class, 2 homework, 3 after
            // class. Any other value keeps the layout's image.
            bgImg = (ResizableImageView) findViewById(R.id.bgImg);
            //按作业类型设置背景图
            if (busyworkType == 1) {  //课前
                bgImg.setImageResource(R.mipmap.exercise_keqian);
            } else if (busyworkType == 2) { //作业
                bgImg.setImageResource(R.mipmap.exercise_zuoye);
            } else if (busyworkType == 3) { //课后
                bgImg.setImageResource(R.mipmap.exercise_kehoubg);
            }

            // showScore, questions and errorQuestions come as JSON text extras. errorQuestions is
            // optional, while questions is required for anything to show.
            showScore = intent.getBooleanExtra("showScore", false);
            questions = new JSONArray(intent.getStringExtra("questions"));
            if (intent.getStringExtra("errorQuestions") != null) {
                errorQuestions = new JSONArray(intent.getStringExtra("errorQuestions"));
            }

            for (int i = 0; i < questions.length(); i++) {
                Log.e("***", questions.get(i).toString());
            }


            // Fresh start: every question gets star 0, empty times and an empty answer. Questions
            // without a no value are numbered from 1 to n by position.
            if (questionIndex == 0) {
                for (int i = 0; i < questions.length(); i++) {
                    ((org.json.JSONObject) questions.get(i)).put("star", 0);
                    ((org.json.JSONObject) questions.get(i)).put("beginTime", "");
                    ((org.json.JSONObject) questions.get(i)).put("endTime", "");
                    ((org.json.JSONObject) questions.get(i)).put("answer", "");
                    ((org.json.JSONObject) questions.get(i)).put("star", 0);
                    // has is checked first, so get is reached only for an existing key. An
                    // explicit null value is also replaced by the position number.
                    if (!((org.json.JSONObject) questions.get(i)).has("no") || ((org.json.JSONObject) questions.get(i)).get("no") == null) {
                        ((org.json.JSONObject) questions.get(i)).put("no", i + 1);
                    }
                }
            }
            // The total label shows the question count, and chuti then builds the question at
            // questionIndex.
            totalLab.setText("" + questions.length());
            chuti();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A press schedules recognition and a release stops it. Returning false leaves the events
        // to the button's default handling as well.
        recordBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The three-take limit and isPinging are checked before anything changes on
                // screen.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.e("lwx", "按下了");
                    if (recordTimes >= 3) {
                        toast("每题最多录音3次");
                    } else if (!isPinging) {
                        isPinging = true;
                        touchBeginTime = System.currentTimeMillis();
                        // duration is 0 only when chutiinfo found no timing for the question, so a
                        // 60 s limit is used instead.
                        if (duration == 0) {
                            duration = 60000;
                        }
                        // The ring is started with duration as its second argument and shown. next
                        // is hidden until the take ends.
                        gpv.progressValue(10000.0f, duration);
                        gpv.setVisibility(View.VISIBLE);
                        Log.e("lwx", "环形显示");
                        nextBtn.setVisibility(View.GONE);
                        //录音地址更换

                        pcmPath = activity.getExternalFilesDir(null).getAbsolutePath() + "/zuoyebao/busyworkId" + busyworkId + "/recordb" + busyworkId + "q" + questionIndex + "r" + recordTimes + ".pcm";

                        // The delay gives a quick tap time to be cancelled on release before
                        // anything is recorded.
                        speechHandler.postDelayed(speechRunnable, speechTimeMillis);
                        isPinging = false;

                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    Log.e("lwx", "松开了");
                    // Released before the delay ran out: the pending start is cancelled and next
                    // is shown again.
                    if (System.currentTimeMillis() - touchBeginTime < speechTimeMillis) {
                        toast("录音时间太短");
                        speechHandler.removeCallbacks(speechRunnable);
                        nextBtn.setVisibility(View.VISIBLE);
                    }
                    // speechStop only sends asr.stop when speeching is still true, that is after
                    // ASR has reported ready.
                    if (speeching) {
                        speechStop();
                        speeching = false;
                    }
                    // The ring is hidden on every release, whether or not recognition ever
                    // started.
                    progressComplete();

                }
                return false;
            }
        });


        // Type 10 path: the microphone is recorded straight to AMR without recognition, and the
        // take is played back on release.
        recordWithoutSpeechBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // The same three-take limit as recordBtn, expressed as more than two takes.
                    if (recordTimes > 2) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                toast("每题最多录音3次");
                            }
                        });

                    } else {
                        // speeching marks this recording as active, so that only a release that
                        // follows a started take stops the recorder.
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
                        // Plain recordings always get a fixed 120000 ms ring instead of the
                        // per-question duration.
                        gpv.progressValue(10000.0f, 120000);
                        gpv.setVisibility(View.VISIBLE);
                        nextBtn.setVisibility(View.GONE);
                        //录音地址更换
                        pcmPath = activity.getExternalFilesDir(null).getAbsolutePath() + "/zuoyebao/busyworkId" + busyworkId + "/recordb" + busyworkId + "q" + questionIndex + "r" + recordTimes + ".pcm";
                        // The take is counted as soon as recording starts, unlike ASR takes, which
                        // count only when they finish successfully.
                        startRecording();
                        recordTimes = recordTimes + 1;
                    }


                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {

                    // A release acts only when this press started a take. A refused press leaves
                    // speeching false, so nothing is stopped.
                    if (speeching) {
                        // A release within 800 ms of the start shows the hint to hold the button
                        // while speaking. The take is still stopped and kept.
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


    /**
     * Resolves question_view_1 through question_view_59 by name and hides each one that exists in
     * the layout. Ids outside that range are not touched.
     */
    private void viewsHidden() {
        for (int i = 1; i < 60; i++) {
            //如果该控件存在并且不为null
            int id2 = activity.getResources().getIdentifier("question_view_" + i, "id", activity.getPackageName());
            if (findViewById(id2) != null) {
                findViewById(id2).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds every layout view that the timu methods, the graders and the recording paths
     * dereference. It must run before chuti, which uses these fields directly.
     */
    public void initView() {
        rootRl = findViewById(R.id.rootRl);
        lingdang_iv = findViewById(R.id.lingdang_iv);
        noLab = findViewById(R.id.noLab);
        totalLab = findViewById(R.id.totalLab);
        titleLab = findViewById(R.id.titleLab);
        subTitleLab = findViewById(R.id.subTitleLab);
        videoView = findViewById(R.id.videoView);
        recordBtn = findViewById(R.id.recordBtn);
        recordWithoutSpeechBtn = findViewById(R.id.recordWithoutSpeechBtn);
        qiv3 = findViewById(R.id.qiv3);
        qtv4 = findViewById(R.id.qtv4);
        qll5 = findViewById(R.id.qll5);
        oll5 = findViewById(R.id.oll5);
        qll6 = findViewById(R.id.qll6);
        oll6 = findViewById(R.id.oll6);
        question_view_7 = findViewById(R.id.question_view_7);
        qll8 = findViewById(R.id.qll8);
        question_view_9 = findViewById(R.id.question_view_9);
        qiv20 = findViewById(R.id.qiv20);
        qiv21 = findViewById(R.id.qiv21);
        qll21 = findViewById(R.id.qll21);
        oll21 = findViewById(R.id.oll21);
        qll23 = findViewById(R.id.qll23);
        oll23 = findViewById(R.id.oll23);
        qll24 = findViewById(R.id.qll24);
        question_view_26 = findViewById(R.id.question_view_26);
        question_view_27 = findViewById(R.id.question_view_27);
        qtv28 = findViewById(R.id.qtv28);
        qll25 = findViewById(R.id.qll25);
        qgv25 = findViewById(R.id.qgv25);
        buttons_ll = findViewById(R.id.buttons_ll);
        // Candidates recognized on the handwriting view arrive in recognitionResults.
        qgv25.gestureViewListener = this;
        qpv29 = findViewById(R.id.qpv29);
        qiv29 = findViewById(R.id.qiv29);
        gestureBoard = findViewById(R.id.gestureBoard);
        start_iv = findViewById(R.id.start_iv);
        start_rl = findViewById(R.id.start_rl);
        guli_iv = findViewById(R.id.guli_iv);
        nextBtn = findViewById(R.id.nextBtn);
        qiv23 = findViewById(R.id.qiv23);
        qib25 = findViewById(R.id.qib25);
        qib30 = findViewById(R.id.qib30);
        qtv30 = findViewById(R.id.qtv30);
        qll30 = findViewById(R.id.qll30);
        oll30 = findViewById(R.id.oll30);
        qll31 = findViewById(R.id.qll31);
        qiv33 = findViewById(R.id.qiv33);
        qll33 = findViewById(R.id.qll33);
        qib34 = findViewById(R.id.qib34);
        qiv34 = findViewById(R.id.qiv34);
        qll34 = findViewById(R.id.qll34);
        qrl35 = findViewById(R.id.qrl35);
        qiv35 = findViewById(R.id.qiv35);
        qib35 = findViewById(R.id.qib35);
        qll35 = findViewById(R.id.qll35);
        qib36 = findViewById(R.id.qib36);
        qll36 = findViewById(R.id.qll36);
        qll37 = findViewById(R.id.qll37);
        qib38 = findViewById(R.id.qib38);
        qll38 = findViewById(R.id.qll38);
        qib39 = findViewById(R.id.qib39);
        qll39 = findViewById(R.id.qll39);
        qib40 = findViewById(R.id.qib40);
        qll40 = findViewById(R.id.qll40);
        question_view_41 = findViewById(R.id.question_view_41);
        qtv32 = findViewById(R.id.qtv32);
        qrl42 = findViewById(R.id.qrl42);
        qiv42 = findViewById(R.id.qiv42);
        qib42 = findViewById(R.id.qib42);
        qll42 = findViewById(R.id.qll42);
        qiv43 = findViewById(R.id.qiv43);
        qll43 = findViewById(R.id.qll43);
        question_view_44 = findViewById(R.id.question_view_44);
        qiv45 = findViewById(R.id.qiv45);
        qtv45 = findViewById(R.id.qtv45);
        qll45 = findViewById(R.id.qll45);
        oll45 = findViewById(R.id.oll45);
        qiv46 = findViewById(R.id.qiv46);
        question_view_47 = findViewById(R.id.question_view_47);
        qpv47 = findViewById(R.id.qpv47);
        qiv471 = findViewById(R.id.qiv471);
        qiv472 = findViewById(R.id.qiv472);
        qiv48 = findViewById(R.id.qiv48);
        qll48 = findViewById(R.id.qll48);
        oll48 = findViewById(R.id.oll48);
        qiv49 = findViewById(R.id.qiv49);
        qtv49 = findViewById(R.id.qtv49);
        qiv50 = findViewById(R.id.qiv50);
        qtv50 = findViewById(R.id.qtv50);
        Thread thread = new Thread();
        thread.getPriority();
    }
    /**
     * Builds the OSS client for the endpoint configured in dataApp. Connections and sockets time
     * out after 15 s, up to 8 requests may run at once and failed requests retry twice.
     */
    private void initOSSClient() {
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        String endpoint = dataApp.getOssEndpoint();
        conf.setIpWithHeader(android.net.Uri.parse(endpoint).getHost()); // 地址为 IP 时请求头 Host 用它
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
    }

    /**
     * Converts the take at pcmPath into a WAV with the same name, for example recordb5q2r1.pcm to
     * recordb5q2r1.wav. PcmToWavUtil reports the result through convertFinished. When ASR wrote no
     * file nothing happens and the take is never scored.
     */
    private void audioPCMtoMP3() {
        File file = new File(pcmPath);
        if (file.exists()) {
            String filePath = pcmPath.replace(".pcm", ".wav");
            PcmToWavUtil pcmToWavUtil = new PcmToWavUtil();
            pcmToWavUtil.setPcmToWavListener(this);
            pcmToWavUtil.pcmToWav(pcmPath, filePath);

        }
    }

    /**
     * Does nothing while gpv is still null. Otherwise the ring is reset and hidden, which every
     * release and error path relies on.
     */
    @Override
    public void progressComplete() {
        Log.e("lwx", "环形消失");
        if (this.gpv != null) {
            this.gpv.reset();
            this.gpv.setVisibility(View.GONE);
        }
    }

    /**
     * A dialog shown after a network failure that the user cannot dismiss. Retry shows the wait
     * indicator and starts NetPing, which reopens this dialog if the network is still down. Cancel
     * closes the exercise and opens MainActivity.
     */
    public void pingBTQisHasNerWorkModel() {
        pingDialog = new CustomDialog.Builder(activity)
                .setMessage("网络状态不佳，请稍后再继续答题？")
                .setPositiveButton("重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        beginWait();
                        pingDialog.dismiss();
                        new NetPing().execute();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                        Intent _intent = new Intent(activity, MainActivity.class);
                        startActivity(_intent);
                    }
                }).createTwoButtonDialog();
        pingDialog.setCancelable(false);
        pingDialog.show();

    }

    /**
     * Builds the question at questionIndex. Once the index reaches the question count, sounds are
     * stopped and sendRecord summarizes the session.
     */
    private void chuti() {
        if (questionIndex < questions.length()) {
            chutiinfo();
        } else {
            pauseAllSounds();
            sendRecord();
        }
    }

    /**
     * 停止语音识别
     */
    protected void speechStop() {
        // Sends asr.stop only while a session is marked as running. The final result then arrives
        // as asr.finish.
        if (speeching) {
            asr.send("asr.stop", "{}", null, 0, 0);
            Log.e("语音识别状态监听：", "语音识别停止");
        }
    }


    /**
     * Records the microphone into an AMR file next to pcmPath and deletes an earlier file of the
     * same take first. If prepare or start fails, the recorder is released and set to null so that
     * stopRecording skips it.
     */
    private void startRecording() {

        try {
            String amrPath = pcmPath.replace(".pcm", ".amr");

            recordFile = new File(amrPath);
            mediaRecorder = new MediaRecorder();
            if (recordFile.exists()) {
                recordFile.delete();
            }
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

            mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
            // recorded is set before prepare, so a take that fails to start still counts as an
            // answer for the graders.
            recorded = true;
            mediaRecorder.prepare();// 准备录制
            mediaRecorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
        } catch (IOException e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
        }


    }


    /**
     * Stops and releases the recorder and plays the AMR back if the file exists. An exception from
     * stop is caught and the recorder is still released. The video is paused on success.
     */
    private void stopRecording() {
        try {
            if (mediaRecorder != null) {
                mediaRecorder.stop();//停止录音
                mediaRecorder.release();//释放资源
                mediaRecorder = null;
                if (recordFile.exists()) {
                    playSound(pcmPath.replace(".pcm", ".amr"));
                }
            }
            videoView.pause();
        } catch (Exception e) {
            e.printStackTrace();
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
    }

    /**
     * Resets every per-question field before the new question is built, so values from the
     * previous question cannot leak into its grading.
     */
    private void chutiinfo() {
        maxStar = 0;
        soundsUrl = "";
        videoUrl = "";
        wavName = "";
        // Each question starts with no takes, giving three new attempts on either record button.
        recordTimes = 0;
        recorded = false;
        selected = "";
        rwed = false;
        _wavPublicFilePath = "";
        pauseAllSounds();
        videoView.pause();
        try {

            // beginTime is stamped when the question is shown; next adds endTime when the answer
            // is graded.
            questions.getJSONObject(questionIndex).put("beginTime", format.format(new Date()));
            rwtimes = 0;
            JSONObject questin = questions.getJSONObject(questionIndex);
            noLab.setText(((Integer) (questionIndex + 1)).toString());
            titleLab.setText(questin.getString("name"));
            subTitleLab.setText(questin.getString("subName"));
            videoView.setVisibility(View.GONE);
            recordWithoutSpeechBtn.setVisibility(View.GONE);
            recordBtn.setVisibility(View.GONE);
            // Hides the previous question's container before the new one is shown.
            viewsHidden();
            int type = questin.getJSONObject("questionType").getInt("id");
            // The container is looked up by name, so type 26 resolves question_view_26. Types
            // without a container in the layout only change the header.
            int id = activity.getResources().getIdentifier("question_view_" + type, "id", activity.getPackageName());
            if (findViewById(id) != null) {
                findViewById(id).setVisibility(View.VISIBLE);
            }
            Log.e("questionTypeId", "timu" + type);
            Log.e("出题内容", questin.toString());
            // each question type is shown by a public method named "timu" + type id
            activity.getClass().getMethod("timu" + type).invoke(activity);

            // The limit for recording with a soundAnswer is its duration plus 3 s, or 13 s when
            // that duration is 0. A 2.4 s answer becomes 2400 + 3000 = 5400 ms.
            duration = 0;
            if (questin.has("soundAnswer")
                    && !questin.getString("soundAnswer").equals("null")) {
                JSONObject sound = questin.getJSONObject("soundAnswer");
                if (sound.has("duration")) {
                    duration = (int) (Math.round(sound.getDouble("duration") * 1000));
                }
                if (duration == 0) {
                    duration = duration + 10 * 1000;
                }
                duration = duration + 3 * 1000;

            } else {
                // Without a soundAnswer, the longest entry in sounds plus 3 s is used, and a
                // zero-length longest sound gives 9 s. A missing sounds array throws and is caught
                // below.
                JSONArray sounds = questin.getJSONArray("sounds");
                for (int i = 0; i < sounds.length(); i++) {
                    JSONObject sound = sounds.getJSONObject(i);
                    if ((int) (Math.round(sound.getDouble("duration") * 1000)) + 3 * 1000 > duration) {
                        duration = (int) (Math.round(sound.getDouble("duration") * 1000)) + 3 * 1000;
                        if (duration == 3 * 1000) {
                            duration = duration + 6 * 1000;
                        }
                    }

                }

            }
            // next becomes available as soon as the question is built, so the user may skip
            // without answering.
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
     * Converts stars to a 0-100 score. answerType 2 questions map 1, 2 and 3 stars to 0.5, 0.75
     * and 1, all other questions to 0.75, 0.85 and 1, and 0 stars to 0. With both kinds present,
     * the speech average weighs 30 and the rest 70. With only one kind, that kind counts fully.
     */
    private void sendRecord() {
        try {
            beginWait();
            nextBtn.setVisibility(View.GONE);
            float answerTypeTotalStar = 0.0f;
            float otherTypeTotalStar = 0.0f;
            int answerTypeCount = 0;
            int otherTypeCount = 0;
            float totalStar = 0;
            // Sorts each question into one of the two pools by answerType and adds its star weight
            // to that pool.
            for (int i = 0; i < questions.length(); i++) {
                JSONObject question = questions.getJSONObject(i);
                if (question.getJSONObject("questionType").getInt("answerType") == 2) {
                    switch (question.getInt("star")) {
                        case 1:
                            answerTypeTotalStar += 0.5f;
                            break;
                        case 2:
                            answerTypeTotalStar += 0.75f;
                            break;
                        case 3:
                            answerTypeTotalStar += 1f;
                            break;
                    }
                    answerTypeCount++;
                } else {
                    switch (question.getInt("star")) {
                        case 1:
                            otherTypeTotalStar += 0.75f;
                            break;
                        case 2:
                            otherTypeTotalStar += 0.85f;
                            break;
                        case 3:
                            otherTypeTotalStar += 1f;
                            break;
                    }
                    otherTypeCount++;
                }
            }
            if (answerTypeCount == 0) {
                // Only non-speech questions: the average weight of that pool scaled to 100.
                totalStar = (otherTypeTotalStar / otherTypeCount) * 100;
            } else if (otherTypeCount == 0) {
                // Only speech questions: the same average is recomputed over answerType 2
                // questions and scaled to 100.
                int innerAnswerTypeCount = 0;
                float innerAnswerTypeTotalStar = 0.0f;
                for (int i = 0; i < questions.length(); i++) {
                    JSONObject question = questions.getJSONObject(i);
                    if (question.getJSONObject("questionType").getInt("answerType") == 2) {
                        switch (question.getInt("star")) {
                            case 1:
                                innerAnswerTypeTotalStar += 0.5f;
                                break;
                            case 2:
                                innerAnswerTypeTotalStar += 0.75f;
                                break;
                            case 3:
                                innerAnswerTypeTotalStar += 1.0f;
                                break;
                        }
                        innerAnswerTypeCount++;
                    }
                }
                totalStar += (innerAnswerTypeTotalStar / innerAnswerTypeCount) * 100;
            } else {
                // Mixed session: one answerType 2 question with 2 stars and one other with 3 give
                // 0.75 * 30 + 1 * 70 = 92.5. This is later rounded to 93.
                totalStar += (answerTypeTotalStar / answerTypeCount) * 30;
                totalStar += (otherTypeTotalStar / otherTypeCount) * 70.0;
            }
            // Caps rounding drift so the score never exceeds 100.
            if (totalStar > 100) {
                totalStar = 100;
            }
            // Per-question payload for the server: id, star, begin and end time, and answer for
            // every question in order.
            JSONArray details = new JSONArray();
            for (int i = 0; i < questions.length(); i++) {
                JSONObject question = questions.getJSONObject(i);
                JSONObject detail = new JSONObject();
                detail.put("questionId", question.getInt("id"));
                detail.put("star", question.getInt("star"));
                detail.put("beginTime", question.getString("beginTime"));
                detail.put("endTime", question.getString("endTime"));
                detail.put("answer", question.getString("answer"));
                details.put(detail);
            }
            // submit takes precedence over showScore. Both showScore screens get getPoints true,
            // while SuccessForErrorActivity gets false plus the question count.
            if (submit) {
                // A submission posts immediately, with the error count and luyinIsSuccess true.
                addRecord(errorQuestions.length(), totalStar, details, true);

            } else if (showScore) {

                // busyworkType 1 and 3 go to SuccessForPrepareActivity, and so does every other
                // type.
                if (busyworkType == 1 || busyworkType == 3) {
                    Intent intent = new Intent(activity, SuccessForPrepareActivity.class);
                    intent.putExtra("score", Math.round(totalStar));
                    intent.putExtra("busyworkId", busyworkId);
                    intent.putExtra("busyworkType", busyworkType);
                    intent.putExtra("getPoints", true);
                    intent.putExtra("errorQuestions", errorQuestions.toString());
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(activity, SuccessForPrepareActivity.class);
                    intent.putExtra("score", Math.round(totalStar));
                    intent.putExtra("busyworkId", busyworkId);
                    intent.putExtra("busyworkType", busyworkType);
                    intent.putExtra("getPoints", true);
                    intent.putExtra("errorQuestions", errorQuestions.toString());
                    startActivity(intent);
                    finish();
                }

            } else {


                // Practice outside submission and showScore: the error screen receives getPoints
                // false and the question count.
                Intent intent = new Intent(activity, SuccessForErrorActivity.class);
                intent.putExtra("score", Math.round(totalStar));
                intent.putExtra("busyworkId", busyworkId);
                intent.putExtra("busyworkType", busyworkType);
                intent.putExtra("getPoints", false);
                intent.putExtra("errorQuestions", errorQuestions.toString());
                intent.putExtra("questionCount", questions.length());
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when playback of the take ends. If a take was just scored, the stars of the slot
     * matching recordTimes are shown and next is enabled. showStar is cleared in every case, so
     * the stars appear once.
     */
    @Override
    public void onAudioTrackCompletion() {
        Log.e("***", "onAudioTrackCompletion");
        if (showStar) {
            if (recordTimes == 1) {
                daXing(isOneScore);
            } else if (recordTimes == 2) {
                daXing(isTwoScore);
            } else if (recordTimes == 3) {
                daXing(isThreeScore);
            }
            nextBtn.setVisibility(View.VISIBLE);
        }
        showStar = false;
    }

    /**
     * Same idea for completions of mPlayer, except that it shows maxStar. Completions of other
     * players are ignored.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        Log.e("***", "Work onCompletion");
        if (player == mPlayer) {
            if (showStar) {
                daXing(maxStar);
                nextBtn.setVisibility(View.VISIBLE);
            }
            showStar = false;
        }
    }

    /**
     * Stops any running ASR session when the screen is destroyed, so the recognizer does not keep
     * running afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        asr.send("asr.stop", "{}", null, 0, 0);
    }

    // 记录当前题目的答案并进入下一题
    public void next(View v) {
        // Finishes the current question: the best take is queued for upload, the answer is graded,
        // and the next question is shown after a delay. Sounds stop and the video is cleared
        // first, so nothing keeps playing over the grading animation.
        nextBtn.setVisibility(View.GONE);
        pauseAllSounds();
        videoView.clear();
        // 语音答案类题目：记录得分最高的一次录音


        try {
            // For spoken answer types 2, 5 and 6 the best of up to three takes is chosen. Its
            // stars go into maxStar and its WAV into the upload queue. A single take is queued
            // only if it was converted. With no take nothing is queued and wavName stays empty.
            org.json.JSONObject questionType = questions.getJSONObject(questionIndex).getJSONObject("questionType");
            if(questionType.getInt("answerType") == 2 || questionType.getInt("answerType") == 5 || questionType.getInt("answerType") == 6) {
                if(recordTimes==1){
                    if(!"".equals(_wavPublicFilePath)){
                        String _wavPath =  isOneWavPath;
                        maxStar = isOneScore;
                        uploadWAVFiles(_wavPath);
                    }
                }else if(recordTimes==2){
                    // On a tie the later take wins, because of the greater-or-equal comparison.
                    if(isTwoScore >= isOneScore){
                        String _wavPath =  isTwoWavPath;
                        maxStar = isTwoScore;
                        uploadWAVFiles(_wavPath);
                    }else {
                        String _wavPath =  isOneWavPath;
                        maxStar = isOneScore;
                        uploadWAVFiles(_wavPath);
                    }
                }else if(recordTimes==3){
                    // With three takes, the best of takes 1 and 2 is found first and then compared
                    // with take 3. Ties again favor the later take.
                    if(isTwoScore >= isOneScore){
                        if(isThreeScore >= isTwoScore){
                            String _wavPath =  isThreeWavPath;
                            maxStar = isThreeScore;
                            uploadWAVFiles(_wavPath);
                        }else {
                            String _wavPath =  isTwoWavPath;
                            maxStar = isTwoScore;
                            uploadWAVFiles(_wavPath);
                        }
                    }else {
                        if(isThreeScore >= isOneScore){
                            String _wavPath =  isThreeWavPath;
                            maxStar = isThreeScore;
                            uploadWAVFiles(_wavPath);
                        }else {
                            String _wavPath =  isOneWavPath;
                            maxStar = isOneScore;
                            uploadWAVFiles(_wavPath);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An index already past the end skips grading and goes straight to the summary.
        if(questionIndex >= questions.length()) {
            sendRecord();
        } else {
            // Delay before the next question, long enough for the encouragement animation. The
            // speech graders return 0 when a take exists, so the next question then appears at
            // once.
            int outTime = 3000;
            try {
                questions.getJSONObject(questionIndex).put("endTime", format.format(new Date()));
                // The grader is chosen by type id. Types without a case here are not graded: they
                // keep star 0 and are not added to errorQuestions.
                switch (questions.getJSONObject(questionIndex).getJSONObject("questionType").getInt("id")) {
                    case 2:
                        wudan();
                        break;
                    case 45:
                        outTime = luyinJiaXuanxiang();
                        break;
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
                        outTime = luyindaan();
                        break;
                    case 21:
                    case 23:
                    case 30:
                    case 36:
                    case 39:
                    case 42:
                    case 37:
                    case 35:
                    case 5:
                    case 6:
                    case 48:
                        xuanxiang();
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
                    case 7:
                    case 26:
                    case 27:
                    case 44:
                        lianxian();
                        break;
                    case 29:
                        miaohong();
                        break;
                    case 47:
                        banmiaohong();
                        break;
                    case 41:
                        dianxuan();
                        break;
                }

                // After the delay the index is advanced, progress is stored when submitting, and
                // the next question or the summary is shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(questionIndex < questions.length()) {
                            questionIndex++;
                        }
                        if(submit) {
                            // Stores the questions, the new index, the errors and the upload list
                            // under busyworkId after every graded question of a submission.
                            dataApp.setUnfinished(Integer.valueOf(busyworkId), questions, Integer.valueOf(questionIndex), errorQuestions,studentSoundsTempPathList);
                        }
                        chuti();
                    }
                }, outTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 记录待上传的录音文件
     * @param _wavFilePath
     */
    private void uploadWAVFiles(String _wavFilePath){

        // Queues the chosen WAV under a random name of 32 hexadecimal digits and sets wavName to
        // its remote address. When submitting, the WAV and a matching PCM entry are also
        // registered with dataApp. The PCM entry does not go into studentSoundsTempPathList.
        String wavUUID = UUID.randomUUID().toString().replace("-", "");
        objectKey = wavUUID+".wav";

        wavName ="http://audio.example/"+wavUUID+".wav";
        StudentSoundsTempPath studentSoundTem = new StudentSoundsTempPath(_wavFilePath,wavUUID+".wav", wavName);
        studentSoundsTempPathList.add(studentSoundTem);
        if(submit) dataApp.setStudentSoundsTempPathListData(studentSoundTem);


        String pcmName ="http://audio.example/"+wavUUID+".pcm";
        String pcmPath = _wavFilePath.replace(".wav",".pcm");
        StudentSoundsTempPath pcmStudentSoundTem = new StudentSoundsTempPath(pcmPath,wavUUID+".pcm", pcmName);
        List<StudentSoundsTempPath> list = new ArrayList();
        list.add(pcmStudentSoundTem);
        if(submit) dataApp.setStudentSoundsTempPathListData(pcmStudentSoundTem);


    }

    // 录音答案
    public int luyindaan() {
        // Grades a spoken answer. It stores the uploaded name and maxStar, and 0 stars adds the
        // question to errorQuestions. Without any take it plays the error animation and returns
        // 3000 ms, otherwise 0.
        int outTime = 0;
        try {
            questions.getJSONObject(questionIndex).put("answer", wavName);
            questions.getJSONObject(questionIndex).put("star", maxStar);
            if(maxStar == 0) {
                errorQuestions.put(questions.getJSONObject(questionIndex));
            }

            if(!recorded) {
                guliAnimation("error");
                outTime = 3000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outTime;
    }

    // 录音加选项
    public int luyinJiaXuanxiang() {
        // Type 45 combines a spoken part with a chosen option. Any positive speech score counts as
        // 1 star and a correct letter adds 2. A scored take plus the right letter gives 1 + 2 = 3,
        // the right letter alone gives 2. The stored answer ends as the letter.
        int outTime = 0;
        try {
            questions.getJSONObject(questionIndex).put("answer", wavName);
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            questions.getJSONObject(questionIndex).put("answer", selected);
            // The speech part is reduced to 0 or 1 before the option is added, so the total never
            // exceeds 3.
            maxStar = maxStar>0?1:0;
            int star = 0;
            if (question.getString("wordAnswer").equals(selected)) {
                star = 2;
            }

            // A correct option raises the streak and plays the matching encouragement. A wrong one
            // resets the streak and plays the error animation.
            if(star != 0) {
                continuousCorrect++;
                String soundType = "good";
                if(continuousCorrect > 7) {
                    soundType = "excellent";
                } else if(continuousCorrect > 3) {
                    soundType = "great";
                }
                guliAnimation(soundType);
            } else {
                continuousCorrect = 0;
                guliAnimation("error");
            }


            maxStar += star;
            // A total of 0 adds the question to errorQuestions and leaves its star at the 0 set
            // when the session started.
            if(maxStar != 0) {
                questions.getJSONObject(questionIndex).put("star", maxStar);
            } else {
                errorQuestions.put(questions.getJSONObject(questionIndex));
            }

            // No take at all additionally plays the error animation and waits 3000 ms.
            if(!recorded) {
                guliAnimation("error");
                outTime = 3000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outTime;

    }

    // 无单
    private void wudan() {
        // Type 2 only shows a video, so it always gets 3 stars and counts toward the streak.
        try {
            questions.getJSONObject(questionIndex).put("star", 3);
            continuousCorrect++;
            String soundType = "good";
            if(continuousCorrect > 7) {
                soundType = "excellent";
            } else if(continuousCorrect > 3) {
                soundType = "great";
            }
            guliAnimation(soundType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 选择答案
    private void xuanxiang() {
        // Single choice: the answer is correct when the selected letter equals wordAnswer.
        // chutiinfo clears selected for each question, so making no choice counts as wrong.
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            questions.getJSONObject(questionIndex).put("answer", selected);
            if (question.getString("wordAnswer").equals(selected)) {
                questions.getJSONObject(questionIndex).put("star", 3);
            }
            else {
                errorQuestions.put(questions.getJSONObject(questionIndex));
            }

            // Reads back the star just written. A wrong choice keeps the 0 set at the session
            // start, which selects the error path.
            if(questions.getJSONObject(questionIndex).getInt("star") != 0) {
                continuousCorrect++;
                String soundType = "good";
                if(continuousCorrect > 7) {
                    soundType = "excellent";
                } else if(continuousCorrect > 3) {
                    soundType = "great";
                }
                guliAnimation(soundType);
            } else {
                continuousCorrect = 0;
                guliAnimation("error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 添加练习记录
    private void addRecord(final int errorNum,final float score,final JSONArray questions,boolean luyinIsSuccess) {
        try {
            // Posts the session summary as form fields: exercise id and type, question and error
            // counts, begin and end time, rounded score and the details JSON. The questions
            // parameter shadows the field, so questionNum is taken from this.questions.
            HashMap<String, String> dict = new HashMap<String, String>();
            dict.put("busyworkId", busyworkId+"");
            dict.put("type", busyworkType+"");
            dict.put("questionNum", this.questions.length()+"");
            dict.put("beginTime", format.format(beginTime));
            dict.put("endTime", format.format(new Date()));
            dict.put("errorNum", errorNum+"");
            dict.put("score", Math.round(score)+"");
            dict.put("questionJson", questions.toString());

            Log.e("dict", dict+"");
            TwitterRestClient.post(activity, "addRecord", dict, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(final int statusCode, Header[] headers, org.json.JSONObject response) {
                    //服务器返回信息
                    Log.e("SuccessForPrepareSofa1", response.toString());
                    try {
                        // Status 200: the stored unfinished copy is removed and the
                        // prepare-success screen opens with the record JSON and the upload list.
                        if (response.getInt("status") == 200) {

                            dataApp.removeUnfinished(busyworkId);
                            pauseAllSounds();
                            endWait();
                            // Types 1 and 3 open the prepare-success screen, which also needs the
                            // sofa flag and record id from the response. Every other type opens
                            // the same screen without them (no sofa bonus).
                            if (busyworkType == 1 || busyworkType == 3) {
                                Intent intent = new Intent(activity, SuccessForPrepareActivity.class);
                                intent.putExtra("score", Math.round(score));
                                intent.putExtra("busyworkId", busyworkId);
                                intent.putExtra("busyworkType", busyworkType);
                                intent.putExtra("getPoints", true);
                                intent.putExtra("record", response.getString("record"));
                                intent.putExtra("errorQuestions", errorQuestions.toString());
                                intent.putExtra("hasSofa", response.getJSONObject("record").getBoolean("isSofa"));
                                intent.putExtra("recordid", ""+response.getJSONObject("record").getInt("id"));
                                intent.putExtra("luyinIsSuccess", luyinIsSuccess);
                                intent.putExtra("studentSoundsTempPathList", JSON.toJSONString(studentSoundsTempPathList));
                                activity.startActivity(intent);
                                activity.finish();
                            } else {
                                Intent intent = new Intent(activity, SuccessForPrepareActivity.class);
                                intent.putExtra("score", Math.round(score));
                                intent.putExtra("busyworkId", busyworkId);
                                intent.putExtra("busyworkType", busyworkType);
                                intent.putExtra("getPoints", true);
                                intent.putExtra("record", response.getString("record"));
                                intent.putExtra("errorQuestions", errorQuestions.toString());
                                intent.putExtra("luyinIsSuccess", luyinIsSuccess);
                                intent.putExtra("studentSoundsTempPathList",  JSON.toJSONString(studentSoundsTempPathList));
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        } else {

                            // The server refused the record: its message is shown, logged with the
                            // user's telephone under this busyworkId, and the screen closes.
                            nextBtn.setVisibility(View.VISIBLE);
                            endWait();
                            toast(response.getString("message"));
                            //提交的时候，收集的服务器返回的错误代码等等信息
                            org.json.JSONObject userObj = dataApp.getUser_2();
                            LogDTO logDTO = new LogDTO();
                            logDTO.setDevice(2);
                            logDTO.setType(0);
                            logDTO.setTelephone(userObj.getString("telephone"));
                            logDTO.setLogMapKey("busyworkId" + busyworkId);
                            logDTO.setContent(LogDTO.scoreError(userObj.getString("telephone"), response.getString("message")));
                            dataApp.setUploadServerLogs(logDTO);
                            activity.finish();
                        }
                    } catch (Exception e) {
                        // The response could not be read: the failure is toasted and logged. The
                        // screen stays open with next visible, so the user can try again.
                        e.printStackTrace();
                        toast("提交失败");
                        nextBtn.setVisibility(View.VISIBLE);

                        try {
                            org.json.JSONObject userObj = dataApp.getUser_2();
                            LogDTO logDTO = new LogDTO();
                            logDTO.setDevice(2);
                            logDTO.setType(0);
                            logDTO.setTelephone(userObj.getString("telephone"));
                            logDTO.setLogMapKey("busyworkId" + busyworkId);
                            logDTO.setContent(LogDTO.scoreError(userObj.getString("telephone"), e.getMessage()));
                            dataApp.setUploadServerLogs(logDTO);
                        } catch (Exception jsonE) {
                            jsonE.printStackTrace();
                        }

                    }
                }


                // The request failed with a JSON object body: the failure is logged with the
                // user's telephone, a network toast is shown and the screen closes.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {

                    try {
                        org.json.JSONObject userObj = dataApp.getUser_2();
                        LogDTO logDTO = new LogDTO();
                        logDTO.setDevice(2);
                        logDTO.setType(0);
                        logDTO.setTelephone(userObj.getString("telephone"));
                        logDTO.setLogMapKey("busyworkId" + busyworkId);
                        logDTO.setContent(LogDTO.scoreError(userObj.getString("telephone"), throwable.getMessage()));
                        dataApp.setUploadServerLogs(logDTO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    nextBtn.setVisibility(View.VISIBLE);
                    endWait();
                    toast("上传网络不给力！稍候重试。");
                    activity.finish();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {


                    try {
                        org.json.JSONObject userObj = dataApp.getUser_2();
                        LogDTO logDTO = new LogDTO();
                        logDTO.setDevice(2);
                        logDTO.setType(0);
                        logDTO.setTelephone(userObj.getString("telephone"));
                        logDTO.setLogMapKey("busyworkId" + busyworkId);
                        logDTO.setContent(LogDTO.scoreError(userObj.getString("telephone"), throwable.getMessage()));
                        dataApp.setUploadServerLogs(logDTO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    nextBtn.setVisibility(View.VISIBLE);
                    endWait();
                    toast("上传网络不给力！稍候重试。");
                    activity.finish();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                    try {
                        org.json.JSONObject userObj = dataApp.getUser_2();
                        LogDTO logDTO = new LogDTO();
                        logDTO.setDevice(2);
                        logDTO.setType(0);
                        logDTO.setTelephone(userObj.getString("telephone"));
                        logDTO.setLogMapKey("busyworkId" + busyworkId);
                        logDTO.setContent(LogDTO.scoreError(userObj.getString("telephone"), throwable.getMessage()));
                        dataApp.setUploadServerLogs(logDTO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    nextBtn.setVisibility(View.VISIBLE);
                    endWait();
                    toast("上传网络不给力！稍候重试。");
                    activity.finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            endWait();
        }
    }

    /**
     * Uploads every queued recording and posts the record once all uploads succeed. The first
     * failure posts it at once with luyinIsSuccess false. With nothing queued, the record is
     * posted right away. Always returns true.
     */
    public boolean tijiao(final int errorNum, final float score, final JSONArray questions) {
        beginWait();
        nextBtn.setVisibility(View.GONE);
        // Counters are reset per call, so an earlier call's results cannot trigger this call's
        // post.
        successfulUploadCount = 0;
        failureUploadFirstFlag = true;
        if (studentSoundsTempPathList != null && studentSoundsTempPathList.size() > 0) {
            for (final StudentSoundsTempPath soundsTempPath : studentSoundsTempPathList) {
                PutObjectRequest put = new PutObjectRequest("tttxspeech", soundsTempPath.objectKey, soundsTempPath.wavPath);
                try {
                  oss.putObject(put);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        Log.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                    }
                });
                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        Log.e("PutObject", "UploadSuccess");
                        Log.e("ETag", result.getETag());
                        Log.e("RequestId", result.getRequestId());
                        successfulUploadCount++;
                        // Completions may arrive in any order. The post happens when the count
                        // reaches the list size, that is on the last successful upload.
                        if (successfulUploadCount == studentSoundsTempPathList.size()) {
                            addRecord(errorQuestions.length(),score,questions,true);
                        }
                    }
                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                        }
                        // Only the first failure posts, so a run with several failed uploads posts
                        // the record once from this path.
                        if (failureUploadFirstFlag) {
                            failureUploadFirstFlag = false;
                            addRecord(errorQuestions.length(),score,questions,false);
                        }
                        isUploadSuccessFlag = false;
                        toast("上传失败!");
                    }
                });
            }
        } else {
            addRecord(errorQuestions.length(),score,questions,true);
        }
        return true;
    }

    // 连线
    private void lianxian() {
        // Grades line matching for types 7, 26, 27 and 44. Each drawn line must join two boxes
        // whose tags, joined in either order, appear in wordAnswer. Tags 1 and 2 match an answer
        // that contains 12 or 21.
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            int questionTypeId = question.getJSONObject("questionType").getInt("id");
            RelativeLayout container = question_view_7;
            // One line is needed per row of lineOptions, or half the entries for type 44, where
            // each entry is a single picture box.
            int needCount = question.getString("lineOptions").split("☆").length;
            // 特殊处理不同类型的题目
            if (questionTypeId == 26) {
                container = question_view_26;
            } else if (questionTypeId == 27) {
                container = question_view_27;
            } else if (questionTypeId == 44) {
                container = question_view_44;
                needCount = question.getString("lineOptions").split("☆").length / 2;
            }
            // 找到里面的画板
            LineBoard lineBoard = null;
            // The board is found among the container's children, where the timu method added it
            // after the boxes.
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof LineBoard) {
                    lineBoard = (LineBoard) container.getChildAt(i);
                    break;
                }
            }

            // 检验
            if (lineBoard.getLine().size() < needCount) {
                // Fewer lines than required are wrong at once, without checking which boxes they
                // join.
                guliAnimation("error");
                errorQuestions.put(questions.getJSONObject(questionIndex));
                return;
            }
            // 把错误的线存到数组里，便于批量标红
            ArrayList<Point[]> lines = new ArrayList<>();
            // 正确答案，以☆分隔
            String answer = question.getString("wordAnswer");
            List<String[]> pairs = new ArrayList<>();
            for (Point[] line : lineBoard.getLine()) {
                Point begin = line[0];
                Point end = line[1];
                // 是否找到对应文本框
                View view1 = null;
                View view2 = null;
                // Each endpoint is mapped to the box whose frame contains it. A line whose two
                // ends do not both land on boxes is skipped.
                for (int i = 0; i < lineBoard.getBtnsFrame().size(); i++) {
                    CGRect rect = lineBoard.getBtnsFrame().get(i);
                    if (rect.has(begin)) {
                        view1 = rect.view;
                    } else if (rect.has(end)) {
                        view2 = rect.view;
                    }
                }
                if (view1 == null || view2 == null) {
                    continue;
                }
                String str1 = view1.getTag().toString();
                String str2 = view2.getTag().toString();
                // Order-independent pair check against the answer text. A pair that does not match
                // is kept so it can be drawn in red.
                if (!answer.contains(str1 + str2) && !answer.contains(str2 + str1)) {
                    lines.add(line);
                }
                pairs.add(new String[]{str1, str2});
            }
            // 判断有没有漏连的
            if (answer.split("☆").length > 0) {
                String check = answer + "☆";
                for (int i = 0; i < pairs.size(); i++) {
                    String[] pair = pairs.get(i);
                    check = check.replace(pair[0] + pair[1] + "☆", "")
                            .replace(pair[1] + pair[0] + "☆", "");
                }
                if (check.equals("")) {
                    questions.getJSONObject(questionIndex).put("star", 3);
                } else {
                    errorQuestions.put(questions.getJSONObject(questionIndex));
                }
            }
            // 判断有没有连2次的点
            List<View> tags = new ArrayList<>();
            // A box hit by the ends of two different lines counts as wrong at once. This check
            // runs after the star check: a question given 3 stars above loses them here and goes
            // to errorQuestions, where a wrong one already is.
            for (Point[] line : lineBoard.getLine()) {
                for (int i = 0; i < lineBoard.getBtnsFrame().size(); i++) {
                    CGRect rect = lineBoard.getBtnsFrame().get(i);
                    if (rect.has(line[0]) || rect.has(line[1])) {
                        if (tags.indexOf(rect.view) != -1) {
                            continuousCorrect = 0;
                            lineBoard.drawWrrorLine(lines);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    guliAnimation("error");
                                }
                            }, 500);
                            if (questions.getJSONObject(questionIndex).getInt("star") == 3) {
                                questions.getJSONObject(questionIndex).put("star", 0);
                                errorQuestions.put(questions.getJSONObject(questionIndex));
                            }
                            return;
                        }
                        tags.add(rect.view);
                    }
                }
            }
            // Lines that are not in the answer are redrawn in red. The error animation follows 500
            // ms later, after the marking is visible.
            if (lines.size() > 0) {
                // 标注错误的线
                continuousCorrect = 0;
                lineBoard.drawWrrorLine(lines);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        guliAnimation("error");
                    }
                }, 500);
                return;
            }
            // Every check passed: the streak rises and the encouragement plays.
            continuousCorrect += 1;
            // 激励命令
            String command = "good";
            if (continuousCorrect > 7) {
                command = "excellent";
            } else if (continuousCorrect > 3) {
                command = "great";
            }
            guliAnimation(command);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 多选
    private void dianxuan() {
        // Grades type 41 multiple choice. Expected tags come from wordAnswer split on ★, and each
        // selected TextView contributes its tag. Wrong picks get a red background, and the stored
        // answer is the picks joined with ★.
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            RelativeLayout container = question_view_41;
            List<String> answers = Arrays.asList(question.getString("wordAnswer").split("★"));
            List<String> selected = new ArrayList<>();
            String answerStr = "";
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof TextView) {
                    TextView tv = (TextView) container.getChildAt(i);
                    if (tv.isSelected()) {
                        String answer = tv.getTag().toString();
                        selected.add(answer);
                        answerStr = answerStr + answer + "★";
                        if (answers.indexOf(answer) == -1) {
                            tv.setBackgroundResource(R.drawable.yuanjiaoxiaohong);
                        }
                    }
                }
            }
            // Without any selection the answer field keeps its earlier value.
            if (answerStr != "") {
                answerStr = answerStr.substring(0, answerStr.length() - 1);
                questions.getJSONObject(questionIndex).put("answer", answerStr);
            }

            Collections.sort(answers);
            Collections.sort(selected);

            // Correct only when the picked set has the same size as the answer set and contains
            // all of it. A wrong answer resets the streak and goes to errorQuestions.
            if (answers.size() == selected.size() && answers.containsAll(selected)) {
                // 答对一次都没答错
                questions.getJSONObject(questionIndex).put("star", 3);
                continuousCorrect += 1;
                // 激励命令
                String command = "good";
                if (continuousCorrect > 7) {
                    command = "excellent";
                } else if (continuousCorrect > 3) {
                    command = "great";
                }
                guliAnimation(command);
            } else {
                continuousCorrect = 0;
                errorQuestions.put(questions.getJSONObject(questionIndex));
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

    // 选颜色
    private void xuanyanse(){
        // Grades type 9. selected holds the colour name set by selectColor, and the answer is
        // correct when it equals wordAnswer.
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);

            questions.getJSONObject(questionIndex).put("answer", selected);
            if (question.getString("wordAnswer").equals(selected)) {
                questions.getJSONObject(questionIndex).put("star", 3);
            } else {
                errorQuestions.put(questions.getJSONObject(questionIndex));
            }

            // Reads back the star just written. A wrong colour keeps 0 and resets the streak.
            if (questions.getJSONObject(questionIndex).getInt("star") != 0) {
                continuousCorrect += 1;
                // 激励命令
                String command = "good";
                if (continuousCorrect > 7) {
                    command = "excellent";
                } else if (continuousCorrect > 3) {
                    command = "great";
                }
                guliAnimation(command);
            } else {
                continuousCorrect = 0;
                guliAnimation("error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 录音
    private void wudananyaoluyin() {
        // Type 10 always stores 3 stars. recorded only decides between encouragement and the error
        // animation and whether the streak rises.
        try {
            questions.getJSONObject(questionIndex).put("star", 3);
            if (recorded) {
                continuousCorrect += 1;
                // 激励命令
                String command = "good";
                if (continuousCorrect > 7) {
                    command = "excellent";
                } else if (continuousCorrect > 3) {
                    command = "great";
                }
                guliAnimation(command);
            } else {
                continuousCorrect = 0;
                guliAnimation("error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 排序
    private void paixu() {
        // Grades ordering and fill-in for types 24, 31, 38, 40 and 43. Each EditText's tag holds
        // its expected value. The inputs are joined in row order and compared with wordAnswer
        // without its ☆ separators. For wordAnswer 2☆1☆3, inputs 2, 1 and 3 give 213, which
        // matches.
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            int questionTypeId = question.getJSONObject("questionType").getInt("id");
            // The container is chosen by type id, and qll24 is the default for type 24.
            ViewGroup container = qll24;
            // 特殊处理不同类型的题目
            if (questionTypeId == 31) {
                container = qll31;
            } else if(questionTypeId == 38){
                container = qll38;
            }else if (questionTypeId == 40) {
                container =qll40;
            }
            else if (questionTypeId == 43) {
                container = qll43;
            }
            String answer = "";
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof RelativeLayout) {
                    RelativeLayout layout = (RelativeLayout) container.getChildAt(i);
                    for (int j = 0; j < layout.getChildCount(); j++) {
                        if (layout.getChildAt(j) instanceof EditText) {
                            EditText et = (EditText) layout.getChildAt(j);
                            String eVal = et.getText().toString();
                            answer += eVal;
                            // Each field turns green when it matches its tag and red otherwise. An
                            // empty wrong field shows X. The X is written after the value was
                            // appended, so it is not part of the stored answer.
                            if(!eVal.equals(et.getTag().toString())){
                                et.setTextColor(Color.RED);
                                if(et.getText().toString().equals("")){
                                    et.setText("X");
                                }
                            }else{
                                et.setTextColor(Color.GREEN);
                            }
                        }
                    }
                }
            }
            questions.getJSONObject(questionIndex).put("answer", answer);
            if (question.getString("wordAnswer").replace("☆", "").equals(answer)) {
                // 答对了
                questions.getJSONObject(questionIndex).put("star", 3);
            } else {
                // 答错了
                errorQuestions.put(questions.getJSONObject(questionIndex));
            }

            if (questions.getJSONObject(questionIndex).getInt("star") != 0) {
                // 只要答对，这题就算对了
                continuousCorrect += 1;
                // 激励命令
                String command = "good";
                if (continuousCorrect > 7) {
                    command = "excellent";
                } else if (continuousCorrect > 3) {
                    command = "great";
                }
                guliAnimation(command);
            } else {
                continuousCorrect = 0;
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
    // 拼写
    private void pinxie() {
        // Grades spelling for types 25, 33 and 34. Only children tagged 999, the blanks, are read,
        // in child order, and their text is compared with wordAnswer. For wordTitle c_t the
        // expected answer is the single missing letter.
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            int questionTypeId = question.getJSONObject("questionType").getInt("id");
            RelativeLayout container = qll25;
            // 特殊处理不同类型的题目
            if (questionTypeId == 33) {
                container = qll33;
            } else if (questionTypeId == 34) {
                container = qll34;
            }
            // 拼出的答案
            String answer = "";
            // 遍历放入答案的文本框
            for (int i = 0; i < container.getChildCount(); i++) {
                // Children without a tag, such as the given letters and the underline cells, are
                // skipped.
                if (container.getChildAt(i).getTag() == null) {
                    continue;
                }
                if (container.getChildAt(i).getTag().toString().equals("999")) {
                    TextView tv = (TextView) container.getChildAt(i);
                    answer += tv.getText().toString();
                }
            }
            questions.getJSONObject(questionIndex).put("answer", answer);
            if (question.getString("wordAnswer").equals(answer)) {
                // 答对了
                questions.getJSONObject(questionIndex).put("star", 3);
            } else {
                // 答错了
                errorQuestions.put(questions.getJSONObject(questionIndex));
            }

            if (questions.getJSONObject(questionIndex).getInt("star") != 0) {
                // 只要答对，这题就算对了
                continuousCorrect += 1;
                // 激励命令
                String command = "good";
                if (continuousCorrect > 7) {
                    command = "excellent";
                } else if (continuousCorrect > 3) {
                    command = "great";
                }
                guliAnimation(command);
            } else {
                continuousCorrect = 0;
                guliAnimation("error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 描红
    private void miaohong() {
        // Grades type 29 tracing. wordTitle is rendered as a gray reference bitmap and the drawing
        // is snapshotted and scaled to the same bitmapWidth by bitmapHeight. BitmapCompare
        // similarity above 0.65 gives 3 stars, above 0.4 gives 2, above 0.1 gives 1, and anything
        // else 0.
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            // 生成标准答案外形轮廓图片
            Bitmap bitmap = textAsBitmap(qpv29,question.getString("wordTitle"), Color.GRAY);
            // 得到书写的
            qpv29.setDrawingCacheEnabled(true);
            // 启用DrawingCache并创建位图
            qpv29.buildDrawingCache();
            // 创建一个DrawingCache的拷贝，因为DrawingCache得到的位图在禁用后会被回收
            Bitmap bitmap2 = Bitmap.createBitmap(qpv29.getDrawingCache());
            // 禁用DrawingCahce否则会影响性能
            qpv29.setDrawingCacheEnabled(false);
            // 把答题的缩放到答案一样大小
            Matrix matrix2 = new Matrix();
            // The scale factors make the snapshot exactly bitmapWidth by bitmapHeight, so both
            // bitmaps are compared at the same size.
            matrix2.postScale(bitmapWidth * 1.0f / bitmap2.getWidth() * 1.0f, bitmapHeight * 1.0f / bitmap2.getHeight() * 1.0f);
            Bitmap bitmap3 = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix2, true);
            double inA = 0.1;
            double inB = 0.4;
            int star = 0;
            double similarity = BitmapCompare.similarity(bitmap, bitmap3);
            if (similarity > 0.65) {
                star = 3;
            } else if (similarity > inB) {
                star = 2;
            } else if (similarity > inA) {
                star = 1;
            }
            questions.getJSONObject(questionIndex).put("star", star);

            if(star == 0){
                errorQuestions.put(questions.getJSONObject(questionIndex));
            }

            // The stars are shown directly. This grader neither plays an encouragement nor changes
            // the streak.
            daXing(star);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 半描红
    private void banmiaohong() {
        // Grades type 47. The drawing is scaled like in miaohong and compared with the gray hint
        // image from qiv472, using the same 0.1, 0.4 and 0.65 thresholds. The hint bitmap is also
        // written as a PNG file named with the current time into the app's external files
        // directory.
        try {
            questions.getJSONObject(questionIndex);

            // 得到书写的
            qpv47.setDrawingCacheEnabled(true);
            // 启用DrawingCache并创建位图
            qpv47.buildDrawingCache();
            // 创建一个DrawingCache的拷贝，因为DrawingCache得到的位图在禁用后会被回收
            Bitmap bitmap = Bitmap.createBitmap(qpv47.getDrawingCache());
            // 禁用DrawingCahce否则会影响性能
            qpv47.setDrawingCacheEnabled(false);
            // 把答题的缩放到答案一样大小
            Matrix matrix = new Matrix();
            matrix.postScale(bitmapWidth * 1.0f / bitmap.getWidth() * 1.0f, bitmapHeight * 1.0f / bitmap.getHeight() * 1.0f);
            Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // 提示图片
            Bitmap bitmap1 = ((BitmapDrawable) qiv472.getDrawable()).getBitmap();
            matrix = new Matrix();
            matrix.postScale(bitmapWidth * 1.0f / bitmap1.getWidth() * 1.0f, bitmapHeight * 1.0f / bitmap1.getHeight() * 1.0f);
            Bitmap bitmap3 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);

            //保存文件
            File f = new File(getExternalFilesDir(null).getAbsolutePath(), System.currentTimeMillis() + "" + "b1.png");
            // Writing the PNG does not affect grading. Its failures are only printed.
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f);
                bitmap1.compress(Bitmap.CompressFormat.PNG, 90, fos);
                System.out.println("___________保存的__sd___下_______________________");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

//半描红提示的Bitmap3图片，    用户画的Bitmap2，求匹配度与（0.1为1星，0.4为2星，0.65为3星）比较即为星数

            double inA = 0.1;
            double inB = 0.4;
            int star = 0;
            // The hint comes first and the drawing second, which is the reverse of the argument
            // order in miaohong.
            double similarity = BitmapCompare.similarity(bitmap3, bitmap2);
            if (similarity > 0.65) {
                star = 3;
            } else if (similarity > inB) {
                star = 2;
            } else if (similarity > inA) {
                star = 1;
            }
            questions.getJSONObject(questionIndex).put("star", star);

            if(star == 0){
                errorQuestions.put(questions.getJSONObject(questionIndex));
            }

            daXing(star);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //激励信息：good  excellent  great，其余如error
    public void guliAnimation(String command) {
        // 暂停所有声音
        pauseAllSounds();
        // The three positive commands share the raw sound guli1 but each has its own image. Any
        // other command, such as error, uses a sound and an image of the same name.
        if (command.equals("good") || command.equals("excellent") || command.equals("great")) {
            playSound(getResources().getIdentifier("guli1", "raw", getPackageName()));
        } else {
            playSound(getResources().getIdentifier(command, "raw", getPackageName()));
        }
        guli_iv.setImageResource(getResources().getIdentifier(command, "mipmap", getPackageName()));
        guli_iv.setVisibility(View.VISIBLE);
        // The image springs from 30 percent to full size in 500 ms and is hidden after 1600 ms,
        // which fits inside next's default 3000 ms delay.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(guli_iv, "scaleX", 0.3f, 1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(guli_iv, "scaleY", 0.3f, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new SpringScaleInterpolator(0.4f));
        animatorSet.playTogether(animator1, animator2);
        animatorSet.start();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                guli_iv.setVisibility(View.GONE);
            }
        }, 1600);
    }

    /**
     * Shows the image named star plus the count, for example star3 for three stars or star0 for
     * none, for 1500 ms.
     */
    public void daXing(int star) {
        Resources resources = this.getResources();
        String packageName = this.getPackageName();
        int id = resources.getIdentifier("star" + star, "mipmap", packageName);
        start_iv.setImageResource(id);
        start_rl.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                start_rl.setVisibility(View.GONE);
            }
        }, 1500);
    }

    @SuppressLint("ResourceType")
    public void timu1() {
        // Type 1 plays the title video in the larger layout and offers a spoken answer. The method
        // is public so that the reflective lookup in chutiinfo can find it.
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            videoView.start(question.getJSONObject("videoTitle").getString("oss"));
            videoViewLayoutParams1();
            recordBtn.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 360 by 307 dp and flush to the top, used by types 1, 2 and 10. Type 8 uses the smaller
     * videoViewLayoutParams2.
     */
    public void videoViewLayoutParams1() {
        RelativeLayout.LayoutParams videoViewLP = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        videoViewLP.width = dip2px(activity, 360);
        videoViewLP.height = dip2px(activity,307);
        videoViewLP.topMargin = dip2px(activity, 0);
        videoView.setLayoutParams(videoViewLP);
        videoView.setVisibility(View.VISIBLE);
    }

    @SuppressLint("ResourceType")
    public void timu2() {
        // Type 2 only plays the video. It has no record button, and next always gives it 3 stars.
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            // 播放视频
            videoView.start(question.getJSONObject("videoTitle").getString("oss"));
            videoViewLayoutParams1();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void timu3() {
        // Type 3 shows the photoTitle image and offers a spoken answer. org.json's get throws for
        // a missing key, and the catch then leaves the record button hidden.
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            if (question.get("photoTitle") != null) {
                ImageLoader.getInstance().displayImage(question.getJSONObject("photoTitle").getString("oss"), qiv3, options, null);
            }
            recordBtn.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void timu4() {
        // Titles of up to 10 characters are centered at the larger size. Longer titles are
        // start-aligned at the smaller size, whatever their punctuation count.
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            qtv4.setTypeface(mtypeface);
            String wordTitle = question.getString("wordTitle");
            if (wordTitle.length() <= 10) {
                qtv4.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                qtv4.setTextSize(dip2px(activity, 28));
            } else if (wordTitle.length() > lengthWithoutPunctuation(wordTitle)) {
                qtv4.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv4.setTextSize(dip2px(activity, 16));
            } else {
                qtv4.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv4.setTextSize(dip2px(activity, 16));
            }
            qtv4.setText(wordTitle);
            qtv4.setTextColor(Color.BLACK);
            // The bell appears only for titles whose subName carries the letter-sound marker.
            if (question.getString("subName").indexOf("（字母声）") != -1) {
                lingdang_iv.setVisibility(View.VISIBLE);
            } else {
                lingdang_iv.setVisibility(View.GONE);
            }
            recordBtn.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void timu5() {
        // Type 5 plays the optional sound title, then lays out text options with check images that
        // store a letter in selected.
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            if (!question.isNull("soundTitle")) {
                // 语音播放题目
                soundsUrl = question.getJSONObject("soundTitle").getString("oss");
                playSound(soundsUrl);
            }
            addWordOption(qll5, oll5, question.getString("options").split("☆"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void playSound(final String url0) {
        new Thread() {
            @Override
            public void run() {
                try {
                    SPlayer.instance().setUseCache(true).playByUrl(url0, new PlayerListener() {

                        @Override
                        public void onError(Exception ex) {
                            Log.e("onError","播放异常");
                            toast("当前网络连接质量不佳，语音播放失败。");
                        }

                        @Override
                        public void onCompletion(SMediaPlayer mp) {
                            // 播放完成
                            Log.e("onCompletion","播放完成");
                        }

                        @Override
                        public void Loading(SMediaPlayer mp, int percent) {
                            Log.e("Loading","完成");
                            // 加载中
                        }

                        @Override
                        public void LoadSuccess(SMediaPlayer mp) {
                            Log.e("LoadSuccess","LoadSuccess");
                            // 播放
                            mp.start();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * Replays the current title sound, for example when the user taps to listen again.
     */
    public void playSounds(View view){
        playSound(soundsUrl);
    }

	/**
	 * Fills qll with one text cell per option and oll with a check image tagged with that option's
	 * letter. Tapping a check resets every check in the row, marks itself and stores the letter in
	 * selected. Both rows are cleared first, so a second call replaces the options.
	 */
	public void addWordOption(LinearLayout qll,LinearLayout oll,String[] options)
	{
		qll.removeAllViews();oll.removeAllViews();
		for(int i=0;i<options.length;i++)
		{
			String str = options[i];
			TextView tv = new TextView(activity);
			LinearLayout.LayoutParams tvparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1.0f);
			tv.setLayoutParams(tvparam);
			tv.setText(str);
			tv.setTextColor(Color.BLACK);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip2px(activity, 14));
			tv.setTypeface(mtypeface);
			qll.addView(tv);
			LinearLayout.LayoutParams imgparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
			ImageView iv = new ImageView(activity);
			iv.setLayoutParams(imgparam);
			iv.setImageResource(R.mipmap.homework_check);
			iv.setTag(ansOpt[i]);
			iv.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					ViewGroup vg = (ViewGroup) v.getParent();
					for(int i = 0;i < vg.getChildCount();i++)
						((ImageView)vg.getChildAt(i)).setImageResource(R.mipmap.homework_check);
					((ImageView)v).setImageResource(R.mipmap.homework_check1);
					selected = v.getTag().toString();
				}
			});
			oll.addView(iv);
		}
	}

	/**
	 * 类型6 图片选择<br/>
	 */
	public void timu6()
	{
		// Type 6 works like type 5, but each option string is an image URL shown through
		// ImageLoader.
		try
		{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("soundTitle") != null)
			{
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			//选项
			String[] options = obj.getString("options").split("☆");
			addPhotoOption(qll6,oll6, options);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 带图片的选项<br/>
	 */
	@SuppressLint("ResourceType")
	public void addPhotoOption(LinearLayout qll,LinearLayout oll,String[] options)
	{
		// Like addWordOption, except that the top row holds images loaded from the option URLs
		// with 6 px padding.
		qll.removeAllViews();oll.removeAllViews();
		for(int i=0;i<options.length;i++)
		{
			String str = options[i];
			ImageView iv = new ImageView(activity);
			LinearLayout.LayoutParams tvparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1.0f);
			iv.setPadding(6, 6, 6, 6);
			iv.setLayoutParams(tvparam);
			ImageLoader.getInstance().displayImage(str,iv, activity.options, null);
			qll.addView(iv);
			LinearLayout.LayoutParams imgparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
			ImageView imgbtn = new ImageView(activity);
			imgbtn.setLayoutParams(imgparam);
			imgbtn.setImageResource(R.mipmap.homework_check);
			imgbtn.setTag(ansOpt[i]);
			imgbtn.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					ViewGroup vg = (ViewGroup) v.getParent();
					for(int i = 0;i < vg.getChildCount();i++)
						((ImageView)vg.getChildAt(i)).setImageResource(R.mipmap.homework_check);
					((ImageView)v).setImageResource(R.mipmap.homework_check1);
					selected = v.getTag().toString();
				}
			});
			oll.addView(imgbtn);
		}
	}
	
	/**
	 * 连线<br/>
	 */
	public void timu7()
	{
		// Lays out type 7 rows. btnwidth is screenWidth divided by max(rows, 4), minus 20. Left
		// boxes sit at x = btnwidth + 20 and right boxes at (column + 1) * posx - btnwidth / 2.
		// posx is a third of the usable width, or a quarter with column 2 when the row has a
		// sound. With 1080 px and 4 rows, btnwidth is 250 and a right box sits at 2 * 353 - 125 =
		// 581.
		try
		{
			JSONObject obj = questions.getJSONObject(questionIndex);
			question_view_7.removeAllViews();
			//选项
			String[] options = obj.getString("lineOptions").split("☆");
			int numbers = options.length>4?options.length:4;
			int btnwidth = (screenWidth/numbers)-20;
			//初始化一个放置连线的面板
			final LineBoard lineBoard = new LineBoard(activity);
			RelativeLayout.LayoutParams flparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
			lineBoard.setLayoutParams(flparams);
			List<ImageButton> list = new ArrayList<ImageButton>();
			List<CGRect> focusImages = new ArrayList<CGRect>();
			int temp = 0;
			for(String s : options)
			{
				ImageButton ib = null;
				// Each row is left★right, optionally followed by ★sound, which adds a listen
				// button in front of the row.
				String[] lines = s.split("★");
				float posx = ((screenWidth-20)/3);
				// 右侧一列所在的列号（带音频时为第三列）
				float column = 1.0f;
				if(lines.length == 3)
				{
					posx = ((screenWidth-20)/4);
					//带音频
					ib = new ImageButton(activity);
					ib.setBackgroundColor(Color.TRANSPARENT);
					ib.setTag(lines[2]);
					ib.setImageResource(R.mipmap.exercise_listen);
					ib.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							playSound(v.getTag().toString());
						}
					});
					RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(btnwidth, btnwidth);
					// The listen button sits at x 0 in the same row. temp advances by two per row,
					// so temp / 2 is the row index.
					param1.setMargins(0, (int)(temp/2*(btnwidth+20)),0,0);
					ib.setLayoutParams(param1);
					question_view_7.addView(ib);
					list.add(ib);
					column = 2.0f;
				}
				RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(btnwidth, btnwidth);
				param1.setMargins(btnwidth+20,(int)(temp/2 *(btnwidth+20)),0, 0);
				TextView tv = new TextView(activity);
				tv.setLayoutParams(param1);
				tv.setText(lines[0]);
				tv.setTextColor(Color.GRAY);
				tv.setTypeface(mtypeface);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip2px(activity, 18));
				// Boxes are numbered 1, 2 in the first row, 3, 4 in the second and so on. lianxian
				// compares these numbers with wordAnswer.
				tv.setTag(++temp);
				tv.setBackgroundResource(R.drawable.yuanjiao);
				question_view_7.addView(tv);
				// The frame must repeat the box's margins and size exactly, because LineBoard
				// hit-tests line ends against these frames.
				focusImages.add(new CGRect(btnwidth+20,(int)((temp-1)/2*(btnwidth+20)), btnwidth, btnwidth, tv));
				param1 = new RelativeLayout.LayoutParams(btnwidth, btnwidth);
				param1.setMargins((int)((column+1)*posx-btnwidth/2), (int)((temp)/2*(btnwidth+20)), 0,0);
				TextView tv1 = new TextView(activity);
				tv1.setText(lines[1]);
				tv1.setGravity(Gravity.CENTER);
				tv1.setLayoutParams(param1);
				tv1.setTextColor(Color.GRAY);
				tv1.setTypeface(mtypeface);
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip2px(activity, 18));
				tv1.setTag(++temp);
				tv1.setBackgroundResource(R.drawable.yuanjiao);
				question_view_7.addView(tv1);
				focusImages.add(new CGRect((column+1)*posx-btnwidth/2,(int)((temp-1)/2*(btnwidth+20)), btnwidth, btnwidth, tv1));
			}

			lineBoard.setBtnsFrame(focusImages);
			// The board is added after the boxes so it draws over them. The listen buttons are
			// brought to the front afterwards so they stay tappable.
			question_view_7.addView(lineBoard);
			//达到橡皮擦特效
			RelativeLayout.LayoutParams xpparam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			xpparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ImageButton xp = new ImageButton(activity);
			xp.setBackgroundColor(Color.TRANSPARENT);
			xp.setLayoutParams(xpparam);
			xp.setImageResource(R.mipmap.rubber);
			question_view_7.addView(xp);
			
			xp.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The eraser removes every drawn line, so the answer starts again from
					// nothing.
					lineBoard.clear();
				}
			});
			
			for(ImageButton btn : list)
			{
				btn.bringToFront();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 视频选择<br/>
	 */
	@SuppressLint("ResourceType")
	public void timu8()
	{
		// Type 8 lets the user choose a video. photos and videos must have the same, non-zero
		// length, otherwise nothing is built. Thumbnails are screenWidth / (2 * max(n, 3) + 2)
		// square, so 1080 px with 3 videos gives 135.
		try
		{
			JSONObject obj = questions.getJSONObject(questionIndex);
			qll8.removeAllViews();
			tabIndex=0;
			JSONArray headPhotos = obj.getJSONArray("photos");
			JSONArray videos = obj.getJSONArray("videos");
			if(headPhotos.length() != videos.length())
				return;
			if(headPhotos.length() <= 0)
				return;
			int selected_video_length = videos.length();
			if(selected_video_length<3)
				selected_video_length=3;
			int arr_width = (screenWidth)/(selected_video_length*2+2);
			for(int i=0;i<headPhotos.length();i++)
			{
				RelativeLayout.LayoutParams btnParams=new RelativeLayout.LayoutParams(arr_width,arr_width);
				btnParams.setMargins((dip2px(activity, 30)+arr_width)*i, 0, 0, 0);
				ImageButton btn=new ImageButton(activity);
				btn.setPadding(dip2px(activity,2), dip2px(activity,2), dip2px(activity,2), dip2px(activity,2));
				btn.setLayoutParams(btnParams);
				btn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				if(i==0)
					btn.setBackgroundResource(R.drawable.border_orange);
				else
					btn.setBackgroundResource(R.drawable.border_orange1);
				// The tag packs index and URL as index☆url. Tapping a thumbnail plays that video,
				// highlights it and sets tabIndex, which pingfen uses to choose the answer sound.
				btn.setTag(i+"☆"+videos.getJSONObject(i).getString("oss"));
				String imgurl = headPhotos.getJSONObject(i).getString("oss");
				ImageLoader.getInstance().displayImage(imgurl, btn, options, null);
				btn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						String[] temp = v.getTag().toString().split("☆");
						tabIndex = Integer.parseInt(temp[0]);
						videoView.start(temp[1]);
						for(int i = 0;i < qll8.getChildCount();i++)
							qll8.getChildAt(i).setBackgroundResource(R.drawable.border_orange1);
						v.setBackgroundResource(R.drawable.border_orange);
					}
				});
				// The first video starts at once, and its thumbnail is drawn highlighted.
				if(i==0)
					videoView.start(videos.getJSONObject(i).getString("oss"));
				qll8.addView(btn);
			}
			videoViewLayoutParams2();
			recordBtn.setVisibility(View.VISIBLE);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * 300 by 256 dp with a 45 dp top margin, leaving room for the thumbnail row of type 8.
	 */
	public void videoViewLayoutParams2()
	{
		ViewGroup.LayoutParams videoViewLayoutParams =videoView.getLayoutParams();
		videoViewLayoutParams.width = dip2px(activity, 300);
		videoViewLayoutParams.height = dip2px(activity, 256);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
		((RelativeLayout.LayoutParams)p).topMargin = dip2px(activity, 45);
		videoView.setLayoutParams(p);
		videoView.setVisibility(View.VISIBLE);
	}
	/**
	 * 类型9默写课文<br/>
	 */
	public void timu9()
	{
		// Type 9 takes options of the form text★colour. The n-th option fills qtv(830 + n), text
		// with the colour in its tag, and qtv(810 + n), with text--colour; the first option uses
		// qtv831 and qtv811. Ids missing from the layout are skipped.
		try
		{
			JSONObject obj = questions.getJSONObject(questionIndex);
			String [] string=obj.getString("options").split("☆");
			int len=string.length;
			int index=1;
			for(int i=0;i<len;i++)
			{
				String[] temp=string[i].split("★");
				int t=index+830;
				String ids="qtv"+t;
				int id=getResources().getIdentifier(ids, "id", getPackageName());
				if(question_view_9.findViewById(id)!=null)
				{
					TextView tv=(TextView)question_view_9.findViewById(id);
					tv.setText(temp[0]);
					tv.setTextColor(Color.BLACK);
					tv.setTypeface(mtypeface);
					tv.setTag(temp[1]);
				}
				t=index+810;
				ids="qtv"+t;
				id=getResources().getIdentifier(ids, "id", getPackageName());
				if(question_view_9.findViewById(id)!=null)
				{
					TextView tv=(TextView)question_view_9.findViewById(id);
					tv.setTextColor(Color.BLACK);
					tv.setTypeface(mtypeface);
					tv.setText(temp[0]+"--"+temp[1]);
				}
				index++;
			}
			if(obj.get("soundTitle") != null)
			{
				String url = obj.getJSONObject("soundTitle").getString("oss");
				playSound(url);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 视频题<br/>
	 */
	@SuppressLint("ResourceType")
	public void timu10()
	{
		// Type 10 plays the title video and offers only the plain recorder, whose press does not
		// pause this video.
		try
		{
			JSONObject obj = questions.getJSONObject(questionIndex);
			videoView.start(obj.getJSONObject("videoTitle").getString("oss"));
			videoViewLayoutParams1();
			recordWithoutSpeechBtn.setVisibility(View.VISIBLE);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	public void timu20()
	{
		// Type 20 plays the optional sound, shows the photo and offers a spoken answer.
		try
		{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("soundTitle") != null)
			{
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			if(obj.get("photoTitle") != null)
			{
				String headphotoUrl = obj.getJSONObject("photoTitle").getString("oss");
				ImageLoader.getInstance().displayImage(headphotoUrl, qiv20, options, null);
			}
			recordBtn.setVisibility(View.VISIBLE);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	public void timu21()
	{
		// isNull is used for the sound here, so a JSON null soundTitle is skipped instead of
		// failing the whole build.
		try
		{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(!obj.isNull("soundTitle"))
			{
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			if(obj.get("photoTitle") != null)
			{
				String headphotoUrl = obj.getJSONObject("photoTitle").getString("oss");
				ImageLoader.getInstance().displayImage(headphotoUrl, qiv21, options, null);
			}
			//选项
			String[] options = obj.getString("options").split("☆");
			addPhotoOption(qll21,oll21, options);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	public void timu22()
	{
		// Type 22 plays its sound and offers a spoken answer, with no picture.
		try
		{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("soundTitle") != null)
			{
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			recordBtn.setVisibility(View.VISIBLE);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	public void timu23()
	{
		// Type 23 plays its sound, shows its photo and lays out text options like type 5.
		try
		{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("soundTitle") != null)
			{
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			if(obj.get("photoTitle") != null)
			{
				String headphotoUrl = obj.getJSONObject("photoTitle").getString("oss");
				ImageLoader.getInstance().displayImage(headphotoUrl, qiv23, options, null);
			}
			//选项
			String[] options = obj.getString("options").split("☆");
			addWordOption(qll23,oll23, options);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	//填空
	@SuppressLint("ResourceType")
	public void timu24()
	{
		// Type 24 builds fill-in rows. Each wordTitle part gets a (   ) label, the text padded 50
		// dp, and a two-digit numeric EditText over the parentheses. The field is tagged with the
		// matching wordAnswer part, which paixu compares with.
		try
		{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("soundTitle") != null)
			{
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			qll24.removeAllViews();
			String[] wordTitle=obj.getString("wordTitle").split("☆");
			String[] wordAnswer=obj.getString("wordAnswer").split("☆");
			int wordWidth=dip2px(activity, 11);
			int i=0;

				for(String s:wordTitle)
				{
					LinearLayout.LayoutParams hov = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					RelativeLayout rll=new RelativeLayout(activity);
					rll.setLayoutParams(hov);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					TextView htv=new TextView(activity);
					htv.setLayoutParams(params);
					htv.setText("(   )");
					htv.setTextColor(Color.BLACK);
					htv.setTypeface(mtypeface);
					htv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, wordWidth);
					htv.setBackgroundColor(Color.TRANSPARENT);
					rll.addView(htv);
					// The label's text size in pixels doubles as the input width, so the field
					// fits inside the parentheses.
					float textSize=htv.getTextSize();
					params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					TextView tv=new TextView(activity);
					tv.setLayoutParams(params);
					tv.setPadding(dip2px(activity, 50), 0, 0, 0);
					tv.setText(s);
					tv.setSingleLine(false);
					tv.setTextColor(Color.BLACK);
					tv.setTypeface(mtypeface);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, wordWidth);
					tv.setBackgroundColor(Color.TRANSPARENT);
					rll.addView(tv);
					EditText et=new EditText(activity);
					params = new RelativeLayout.LayoutParams((int) textSize,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.leftMargin=(int) (wordWidth*0.75);
					et.setLayoutParams(params);
					et.setTextColor(Color.BLACK);
					et.setText("");
					et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
					et.setInputType(InputType.TYPE_CLASS_NUMBER);  
					et.setGravity(Gravity.CENTER);
					et.setTypeface(mtypeface);
					// wordAnswer needs at least as many parts as wordTitle. A shorter list throws,
					// and the catch ends the build early.
					et.setTag(wordAnswer[i]);
					et.setTextSize(TypedValue.COMPLEX_UNIT_DIP, wordWidth);
					et.setBackgroundColor(Color.TRANSPARENT);
					rll.addView(et);
					qll24.addView(rll);
					i++;
				}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	//听音写词
	@SuppressLint("ResourceType")
	public void timu25()
	{
		// Type 25 spelling: one cell per character of wordTitle, each screenWidth / 9 wide with a
		// 2 dp gap. An underscore becomes an underlined blank plus a TextView tagged 999 that
		// opens the handwriting board, and other characters are shown as given.
		try
		{
			JSONObject obj = questions.getJSONObject(questionIndex);
			qll25.removeAllViews();
			final int wwidth=screenWidth/9;
			if(obj.get("soundTitle") != null)
			{
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			String wordTitle=obj.getString("wordTitle");
			int wordWidth=dip2px(activity, 14);
			for(int i=0;i<wordTitle.length();i++)
			{
				String s=wordTitle.substring(i, i+1);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wwidth,-1);
				params.setMargins((wwidth+dip2px(activity, 2))*i, 0, 0, 0);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(wwidth,RelativeLayout.LayoutParams.WRAP_CONTENT);
				param.setMargins((wwidth+dip2px(activity, 2))*i, 0, 0, 0);
				if(s.equals("_"))
				{
					TextView tv=new TextView(activity);
					tv.setLayoutParams(param);
					tv.setTypeface(mtypeface);
					tv.setText(" ");
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, wordWidth);
					tv.setBackgroundResource(R.drawable.border_bottom_black);
					qll25.addView(tv);
					tv=new TextView(activity);
					tv.setLayoutParams(params);
					tv.setText("");
					tv.setGravity(Gravity.CENTER_HORIZONTAL);
					tv.setAllCaps(false);
					tv.setTextColor(Color.BLACK);
					tv.setTag("999");
					tv.setTypeface(mtypeface);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, wordWidth);
					tv.setOnClickListener(new View.OnClickListener() 
					{
						
						@Override
						public void onClick(View v) 
						{
							// Storing the tapped view on the board tells recognitionResults which
							// blank receives the chosen letter.
							gestureBoard.setVisibility(View.VISIBLE);
							gestureBoard.setTag(v);
						}
					});
					qll25.addView(tv);
				}
				else
				{
					TextView tv=new TextView(activity);
					tv.setLayoutParams(params);
					tv.setText(s);
					tv.setGravity(Gravity.CENTER_HORIZONTAL);
					tv.setTypeface(mtypeface);
					tv.setBackgroundColor(Color.TRANSPARENT);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, wordWidth);
					tv.setTextColor(Color.BLACK);
					qll25.addView(tv);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

    /*第26题目*/
    public void timu26() {
        // Type 26 matching. Entries that contain .jpg become image buttons and other entries text
        // boxes, numbered by their position as in type 7. Each box's frame is handed to the line
        // board.
        try {

            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            question_view_26.removeAllViews();

            String lineOptions = question.getString("lineOptions");
            final String[] rows = lineOptions.split("☆");
            int columnsCount = 4;
            if (rows.length > columnsCount)
                columnsCount = rows.length;
            int width = screenWidth / columnsCount - 20;
            List<ImageButton> playButtons = new ArrayList<>();
            List<CGRect> magenes = new ArrayList<>();
            int index = 0;
            for (String row : rows) {
                float leNum = 1;
                String[] ols = row.split("★");
                float columnWidth = (screenWidth - 20) / 3;
                if (ols.length == 3) {
                    columnWidth = (screenWidth - 20) / 4;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
                    final ImageButton ib = new ImageButton(activity);
                    params.setMargins(dip2px(activity, 8), (index / 2) * (dip2px(activity, 7) + width), 0, 0);
                    ib.setLayoutParams(params);
                    ib.setScaleType((ImageView.ScaleType.CENTER_INSIDE));
                    ib.setTag(ols[2]);
                    ib.setImageResource(R.mipmap.exercise_listen);
                    ib.setBackgroundColor(Color.TRANSPARENT);
                    ib.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            playSound(view.getTag().toString());
                        }
                    });
                    question_view_26.addView(ib);
                    playButtons.add(ib);
                    leNum= 2;
                }

                float leftMargin = 0;

                if (ols[0].contains(".jpg")) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
                    leftMargin =  width+20;
                    params.setMargins((int) leftMargin, (int) ((index / 2) * (width + 20.0)), 0, 0);
                    ImageButton imageView = new ImageButton(activity);
                    imageView.setLayoutParams(params);
                    imageView.setScaleType((ImageView.ScaleType.CENTER_INSIDE));
                    imageView.setBackgroundColor(Color.TRANSPARENT);
                    ImageLoader.getInstance().displayImage(ols[0], imageView, options, null);
                    imageView.setTag(index + 1);
                    question_view_26.addView(imageView);
                    magenes.add(new CGRect((int) leftMargin, (int) ((index / 2) * (width + 20.0)), width, width, imageView));
                } else {
                    // Left text boxes use a fixed 80 by 65 dp size and rows of height width
                    // instead of width + 20.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dip2px(activity, 80), dip2px(activity, 65));
                    params.setMargins(dip2px(activity, 25) + width, (index / 2) * width + dip2px(activity, 15), 0, 0);
                    TextView tv = new TextView(activity);
                    tv.setLayoutParams(params);
                    tv.setText(ols[0]);
                    tv.setTextColor(Color.GRAY);
                    tv.setTypeface(mtypeface);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp2px(activity, 10));
                    tv.setTag(index + 1);
                    tv.setBackgroundResource(R.drawable.yuanjiao);
                    question_view_26.addView(tv);
                    // The frame given to the line board is the TextView's own margins and size.
                    magenes.add(new CGRect(params.leftMargin, params.topMargin, params.width, params.height, tv));
                }
                index++;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
                // Right column position, calculated as in timu7.
                leftMargin = (leNum + 1) * columnWidth - (width / 2);
                params.setMargins((int) leftMargin, (int) ((index / 2) * (width + 20.0)), 0, 0);
                if (ols[1].contains(".jpg")) {
                    ImageButton imageView=new ImageButton(activity);
                    imageView.setBackgroundColor(Color.TRANSPARENT);
                    imageView.setLayoutParams(params);
                    imageView.setScaleType((ImageView.ScaleType.CENTER_INSIDE));
                    ImageLoader.getInstance().displayImage(ols[1], imageView, options, null);
                    imageView.setTag(index + 1);
                    question_view_26.addView(imageView);
                    magenes.add(new CGRect(leftMargin, (int) ((index / 2) * (width + 20.0)), width, width, imageView));
                } else {
                    TextView ivPencil2 = new TextView(activity);
                    ivPencil2.setText(ols[1]);
                    ivPencil2.setGravity(Gravity.CENTER);
                    ivPencil2.setLayoutParams(params);
                    ivPencil2.setTextColor(Color.GRAY);
                    ivPencil2.setTypeface(mtypeface);
                    ivPencil2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip2px(activity, 18));
                    ivPencil2.setTag(index + 1);
                    ivPencil2.setBackgroundResource(R.drawable.yuanjiao);
                    question_view_26.addView(ivPencil2);
                    magenes.add(new CGRect(leftMargin, (int) ((index / 2) * (width + 20.0)), width, width, ivPencil2));
                }
                index++;
            }
            final LineBoard lineBoard = new LineBoard(activity);
            lineBoard.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            lineBoard.setBtnsFrame(magenes);
            question_view_26.addView(lineBoard);

            //橡皮擦
            RelativeLayout.LayoutParams imagep = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imagep.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ImageButton imageView = new ImageButton(activity);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setLayoutParams(imagep);
            imageView.setImageResource(R.mipmap.rubber);
            question_view_26.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lineBoard.clear();
                }
            });

            for (ImageButton playButton : playButtons) {
                playButton.bringToFront();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*第27题目*/
    public void timu27() {
        // Type 27 matching with pictures only. A side that does not contain .jpg creates no box,
        // but its number is still used up.
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            question_view_27.removeAllViews();
            String lineOptions = question.getString("lineOptions");
            final String[] rows = lineOptions.split("☆");
            int columnsCount = 4;
            if (rows.length > columnsCount)
                columnsCount = rows.length;
            int width = (this.screenWidth / columnsCount) - 20;
            List<ImageButton> playButtons = new ArrayList<>();
            List<CGRect> magenes = new ArrayList<>();
            int i = 0;
            for (String row : rows) {
                float leNum = 1;
                String[] ols = row.split("★");
                float columnWidth = (screenWidth - 20) / 3;
                if (ols.length == 3) {
                    columnWidth = (screenWidth - 20) / 4;
                    RelativeLayout.LayoutParams paramsb = new RelativeLayout.LayoutParams(width, width);
                    final ImageButton ib = new ImageButton(activity);
                    paramsb.setMargins(dip2px(activity, 8), (i / 2) * (dip2px(activity, 7) + width), 0, 0);
                    ib.setLayoutParams(paramsb);
                    ib.setScaleType((ImageView.ScaleType.CENTER_INSIDE));
                    ib.setTag(ols[2]);
                    ib.setImageResource(R.mipmap.exercise_listen);
                    ib.setBackgroundColor(Color.TRANSPARENT);
                    ib.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            playSound(view.getTag().toString());
                        }
                    });
                    question_view_27.addView(ib);
                    playButtons.add(ib);
                    leNum=2;
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);

                float leftMargin = width+20;
                params.setMargins((int) leftMargin, (int) (i/2 * (width + 20.0)), 0, 0);
                if (ols[0].contains(".jpg")) {
                    ImageButton ivPencil = new ImageButton(activity);
                    ivPencil.setLayoutParams(params);
                    ivPencil.setScaleType((ImageView.ScaleType.CENTER_INSIDE));
                    ivPencil.setBackgroundColor(Color.TRANSPARENT);
                    ImageLoader.getInstance().displayImage(ols[0], ivPencil, options, null);
                    ivPencil.setTag(i + 1);
                    question_view_27.addView(ivPencil);
                    magenes.add(new CGRect((int) leftMargin, (int) (i / 2 * (width + 20.0)), width, width, ivPencil));
                }
                i++;
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width, width);
                leftMargin = (leNum + 1) * columnWidth - (width / 2);
                params2.setMargins((int) leftMargin, (int) (i/2 * (width + 20.0)), 0, 0);
                if (ols[1].contains(".jpg")) {
                    ImageButton imageView = new ImageButton(activity);
                    imageView.setBackgroundColor(Color.TRANSPARENT);
                    imageView.setLayoutParams(params2);
                    imageView.setScaleType((ImageView.ScaleType.CENTER_INSIDE));
                    ImageLoader.getInstance().displayImage(ols[1], imageView, options, null);
                    imageView.setTag(i + 1);
                    question_view_27.addView(imageView);
                    magenes.add(new CGRect(leftMargin, (int) (i / 2 * (width + 20.0)), width, width, imageView));
                }
                i++;
            }
            final LineBoard lineBoard = new LineBoard(activity);
            lineBoard.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            lineBoard.setBtnsFrame(magenes);
            question_view_27.addView(lineBoard);

            //橡皮擦
            RelativeLayout.LayoutParams imagep = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imagep.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ImageButton imageView = new ImageButton(activity);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setLayoutParams(imagep);
            imageView.setImageResource(R.mipmap.rubber);
            question_view_27.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lineBoard.clear();
                }
            });

            for (ImageButton button : playButtons) {
                button.bringToFront();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*第28题目*/
    public void timu28() {
        try {
            // Type 28 sizes the title like type 4 but at 14 for long text, plays the sound title
            // and offers a spoken answer.
            org.json.JSONObject questionObj = this.questions.getJSONObject(questionIndex);

            qtv28.setTypeface(mtypeface);
            String zhcn = questionObj.getString("wordTitle");
            if (zhcn.length() <= 10) {
                qtv28.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                qtv28.setTextSize(dip2px(activity, 28));
            } else if (zhcn.length() > lengthWithoutPunctuation(zhcn)) {
                qtv28.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv28.setTextSize(dip2px(activity, 14));
            } else {
                qtv28.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                qtv28.setTextSize(dip2px(activity, 14));
            }
            qtv28.setText(zhcn);

            // 获取题目录音
            if (questionObj.get("soundTitle") != null) {
                org.json.JSONObject soundTitle = questionObj.getJSONObject("soundTitle");
                this.soundsUrl = soundTitle.getString("oss");
                // 播放音频
                playSound(soundsUrl);
            }
            this.recordBtn.setVisibility(View.VISIBLE);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /*第29题目*/
    public void timu29() {
        // Type 29 clears the canvas, plays the optional sound and shows wordTitle as a gray
        // outline to trace over.
        try {
            org.json.JSONObject question = this.questions.getJSONObject(questionIndex);
            this.qpv29.clear();
            String zhcn = question.getString("wordTitle");

            // 获取题目录音
            if (question.get("soundTitle") != null) {
                org.json.JSONObject soundTitle = question.getJSONObject("soundTitle");
                this.soundsUrl = soundTitle.getString("oss");
                // 播放音频
                this.playSound(this.soundsUrl);
            }
            this.qiv29.setImageBitmap(textAsBitmap(this.qpv29, zhcn, Color.GRAY));
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /*第30题目*/
    public void timu30() {
        // Type 30 plays the sound, sizes the title text and lays out letter options for xuanxiang.
        try {
            org.json.JSONObject question = this.questions.getJSONObject(questionIndex);

            // 获取题目录音
            if (question.get("soundTitle") != null) {
                org.json.JSONObject soundTitle = question.getJSONObject("soundTitle");
                this.soundsUrl = soundTitle.getString("oss");
                // 播放音频
                this.playSound(this.soundsUrl);
            }
            qtv30.setTypeface(mtypeface);
            String zhcn = question.getString("wordTitle");
            if (zhcn.length() <= 10) {
                qtv30.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                qtv30.setTextSize(dip2px(activity, 28));
            } else if (zhcn.length() > lengthWithoutPunctuation(zhcn)) {
                qtv30.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv30.setTextSize(dip2px(activity, 14));
            } else {
                qtv30.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv30.setTextSize(dip2px(activity, 14));
            }
            qtv30.setText(zhcn);
            String[] zhens = question.getString("options").split("☆");
            this.addWordOption(qll30, oll30, zhens);

        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /*第31题目*/
    public void timu31() {
        // Type 31 builds fill-in rows like type 24, but the input sits 5 dp higher and the text
        // padding is 1.4 times the label size.
        try {
            org.json.JSONObject question = this.questions.getJSONObject(questionIndex);
            qll31.removeAllViews();
            String[] zhcnArray = question.getString("wordTitle").split("☆");
            String []answerArray = question.getString("wordAnswer").split("☆");
            int fontsize = dip2px(activity, 11);
            int i = 0;
            for(String zhcn : zhcnArray){
                LinearLayout.LayoutParams plparams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                RelativeLayout layout = new RelativeLayout(activity);
                layout.setLayoutParams(plparams);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView t0 = new TextView(activity);
                t0.setLayoutParams(layoutParams);
                t0.setText("(   )");
                t0.setTextColor(Color.BLACK);
                t0.setTypeface(mtypeface);
                t0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
                t0.setBackgroundColor(Color.TRANSPARENT);
                layout.addView(t0);

                // The label's text size in pixels sets both the input width and the text padding.
                float t0width = t0.getTextSize();

                RelativeLayout.LayoutParams tparams = new RelativeLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView tv = new TextView(activity);
                tv.setLayoutParams(tparams);
                tv.setPadding((int)((double)t0width * 1.4),0,0,0);
                tv.setText(zhcn);
                tv.setSingleLine(false);
                tv.setTextColor(Color.BLACK);
                tv.setTypeface(mtypeface);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
                tv.setBackgroundColor(Color.TRANSPARENT);
                layout.addView(tv);

                EditText e = new EditText(activity);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)t0width, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = (int)((double)fontsize * 0.75); lp.topMargin = -dip2px(activity, 5);
                e.setLayoutParams(lp);
                e.setTextColor(Color.GRAY);
                e.setText("");
                e.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                e.setInputType(InputType.TYPE_CLASS_NUMBER);
                e.setGravity(Gravity.CENTER);
                e.setTypeface(mtypeface);
                e.setTag(answerArray[i]);
                e.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
                e.setBackgroundColor(Color.TRANSPARENT);
                layout.addView(e);
                qll31.addView(layout);
                i++;
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /*第32题目*/
    public void timu32() {
        // Type 32 sizes and shows the title text and offers a spoken answer.
        try {
            org.json.JSONObject question = this.questions.getJSONObject(questionIndex);
            qtv32.setTypeface(mtypeface);
            String zhcn = question.getString("wordTitle");
            if (zhcn.length() <= 10) {
                qtv32.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                qtv32.setTextSize(dip2px(activity, 28));
            } else if (zhcn.length() > lengthWithoutPunctuation(zhcn)) {
                qtv32.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv32.setTextSize(dip2px(activity, 14));
            } else {
                qtv32.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv32.setTextSize(dip2px(activity, 14));
            }
            qtv32.setText(zhcn);
            this.recordBtn.setVisibility(View.VISIBLE);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /*第33题目*/
   
    public void timu33() {
        // Type 33 works like type 25 with a photo. A tapped blank shifts rootRl up by 140 dp while
        // the handwriting board is open, and clearGestureView or a candidate tap resets the shift.
        try {
            qll33.removeAllViews();
            org.json.JSONObject question = this.questions.getJSONObject(questionIndex);

            // 判断是否有题目图片
            if (question.get("photoTitle") != null) {
                org.json.JSONObject photoTitle = question.getJSONObject("photoTitle");
                ImageLoader.getInstance().displayImage(photoTitle.getString("oss"), this.qiv33, options, null);
            }

            int width = this.screenWidth / 9;// 算出每个字的格子宽度
            String zhcn = question.getString("wordTitle");

            for (int i = 0; i < zhcn.length(); i ++) {
                String text = zhcn.substring(i, i + 1);
                // 存放文字区域
                RelativeLayout.LayoutParams mparams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
                mparams.setMargins((dip2px(activity, 2) + width) * i, 0, 0, 0);
                // 存放手写汉字区域
                RelativeLayout.LayoutParams tparams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
                tparams.setMargins((dip2px(activity, 2) + width) * i, 0, 0, 0);

                int fontsize = dip2px(activity, 14);
                if(text.equals("_")){
                    TextView t = new TextView(activity);
                    t.setLayoutParams(tparams);
                    t.setTypeface(mtypeface);
                    t.setText("");
                    t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
                    t.setBackgroundResource(R.drawable.border_bottom_black);
                    qll33.addView(t);

                    TextView tv = new TextView(activity);
                    tv.setLayoutParams(mparams);
                    tv.setText("");
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    tv.setAllCaps(false);
                    tv.setTextColor(Color.BLACK);
                    tv.setTag("999");
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootRl.getLayoutParams();
                            int keyHeight = -dip2px(activity, 140);
                            lp.topMargin = keyHeight;
                            rootRl.setLayoutParams(lp);
                            gestureBoard.setVisibility(View.VISIBLE);
                            gestureBoard.setTag(view);
                        }
                    });
                    qll33.addView(tv);

                }else{
                    TextView textView = new TextView(activity);
                    textView.setLayoutParams(mparams);
                    textView.setText(text);
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    textView.setBackgroundColor(Color.TRANSPARENT);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
                    textView.setTextColor(Color.BLACK);
                    qll33.addView(textView);
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

	public void timu34(){
		try {
			// Type 34 works like type 33 with an optional sound. The shift is 190 dp.
			qll34.removeAllViews();
			JSONObject item=questions.getJSONObject(questionIndex);
			if ( item.get("soundTitle") != null ) {
				soundsUrl=item.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			if ( item.get("photoTitle") != null ) {
				ImageLoader.getInstance().displayImage(item.getJSONObject("photoTitle").getString("oss"), qiv34,options,null);
			}
			int btnW=screenWidth/9;
			String wt=item.getString("wordTitle");
			for(int i=0;i<wt.length();i++){
				
				String spelling=wt.substring(i,i+1);
				RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(btnW, LayoutParams.WRAP_CONTENT);
				params1.setMargins((btnW+dip2px(activity,2))*i,0,0,0);
				
				RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(btnW, LayoutParams.WRAP_CONTENT);
				params2.setMargins((btnW+dip2px(activity,2))*i,0,0,0);
				
				int fontsize=dip2px(activity,14);
				if(spelling.equals("_")){
					TextView tv0=new TextView(activity);
					tv0.setLayoutParams(params2);
					tv0.setTypeface(mtypeface);
					tv0.setText(" ");
					tv0.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
					tv0.setBackgroundResource(R.drawable.border_bottom_black);
					qll34.addView(tv0);
					
					// blank letter: tapping it shows the handwriting board for this view
					TextView tv=new TextView(activity);
					tv.setLayoutParams(params1);
					tv.setText("");
					tv.setGravity(Gravity.CENTER_HORIZONTAL);
					tv.setAllCaps(false);
				    tv.setTextColor(Color.BLACK);
				    tv.setTypeface(mtypeface);
				    tv.setTag("999");
				    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
					tv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootRl.getLayoutParams();
							params.topMargin=-dip2px(activity, 190);
							rootRl.setLayoutParams(params);
							gestureBoard.setVisibility(View.VISIBLE);
							gestureBoard.setTag(v);
						}
					});
					qll34.addView(tv);
				}else{
					TextView tv=new TextView(activity);
					tv.setLayoutParams(params1);
					tv.setText(spelling);
					tv.setTypeface(mtypeface);
					tv.setGravity(Gravity.CENTER_HORIZONTAL);
					tv.setBackgroundColor(0);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
				    tv.setTextColor(Color.BLACK);
					qll34.addView(tv);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void timu35(){
		// Type 35 rows: a check image tagged 888 at x 0, a listen button at 88 dp and option text
		// at 180 dp. Row spacing uses w = screenWidth / max(n, 5) - 20. The 888 tag lets the click
		// handler reset only the check images among the siblings.
		try {
			JSONObject item=questions.getJSONObject(questionIndex);
			if ( item.get("soundTitle") != null ) {
				soundsUrl=item.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			if ( item.get("photoTitle") != null ) {
				ImageLoader.getInstance().displayImage(item.getJSONObject("photoTitle").getString("oss"), qiv35,options,null);
			}
			qll35.removeAllViews();    
			// options are separated by ☆, each option's text and sound url by ★
			String[] arr=item.getString("options").split("☆");
			
			int temp=arr.length>5?arr.length:5;
			int w=screenWidth/temp-20;
			int i=0;
			for(String str:arr){
				final String[] opt=str.split("★");
				
				RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(w, w);
				RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(w, w);
				params1.setMargins(0,(w+dip2px(activity,10))*i,0,0);
				// The option's letter is captured by position, so tapping the n-th check stores
				// the n-th letter.
				final String so=ansOpt[i];
				ImageButton btn=new ImageButton(activity);
				btn.setLayoutParams(params1);
				btn.setBackgroundColor(0);
				btn.setImageResource(R.mipmap.homework_check);
				btn.setTag("888");
				btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewGroup root=(ViewGroup)v.getParent();
						for(int i=0;i<root.getChildCount();i++){
							if(root.getChildAt(i).getTag()!=null&&root.getChildAt(i).getTag().toString().equals("888"))((ImageView)(root.getChildAt(i))).setImageResource(R.mipmap.homework_check);
						}
						((ImageView)v).setImageResource(R.mipmap.homework_check1);
						selected=so;
					}
				});
				qll35.addView(btn);
				ImageButton btn3=new ImageButton(activity);
				params3.setMargins(dip2px(activity,88),(w+dip2px(activity,10))*i, 0, 0);
				btn3.setLayoutParams(params3);
				btn3.setScaleType(ScaleType.CENTER_INSIDE);
				btn3.setTag(opt[1]);
				btn3.setScaleType(ScaleType.CENTER_CROP);
				btn3.setImageResource(R.mipmap.exercise_listen);
				btn3.setBackgroundColor(0);
				btn3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						playSound(v.getTag().toString());
					}
				});
				qll35.addView(btn3);
				RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(dip2px(activity,130),dip2px(activity,50));
				params2.setMargins(dip2px(activity,180),(w+dip2px(activity,6))*i+dip2px(activity,15),0,0);
				TextView tv=new TextView(activity);
				tv.setMinWidth(dip2px(activity,100));
				tv.setLayoutParams(params2);
				tv.setText(opt[0]);
				tv.setTextColor(Color.GRAY);
				tv.setTypeface(mtypeface);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,dip2px(activity,14));
				tv.setTag(++i);
				tv.setBackgroundResource(R.drawable.yuanjiaoxiao);
				qll35.addView(tv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void timu36(){
		// Type 36 has the same rows as type 35, without the photo.
		try {
			JSONObject item=questions.getJSONObject(questionIndex);
			if ( item.get("soundTitle") != null ) {
				soundsUrl=item.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			qll36.removeAllViews();    
			String[] arr=item.getString("options").split("☆");
			
			int temp=arr.length>5?arr.length:5;
			int w=screenWidth/temp-20;
			int i=0;
			for(String str:arr){
				final String[] opt=str.split("★");
				
				RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(w, w);
				RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(w, w);
				params1.setMargins(0,(w+dip2px(activity,10))*i,0,0);
				final String so=ansOpt[i];
				ImageButton btn=new ImageButton(activity);
				btn.setLayoutParams(params1);
				btn.setBackgroundColor(0);
				btn.setImageResource(R.mipmap.homework_check);
				btn.setTag("888");
				btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewGroup root=(ViewGroup)v.getParent();
						for(int i=0;i<root.getChildCount();i++){
							if(root.getChildAt(i).getTag()!=null&&root.getChildAt(i).getTag().toString().equals("888"))((ImageView)(root.getChildAt(i))).setImageResource(R.mipmap.homework_check);
						}
						((ImageView)v).setImageResource(R.mipmap.homework_check1);
						selected=so;
					}
				});
				qll36.addView(btn);
				ImageButton btn3=new ImageButton(activity);
				params3.setMargins(dip2px(activity,88),(w+dip2px(activity,10))*i, 0, 0);
				btn3.setLayoutParams(params3);
				btn3.setScaleType(ScaleType.CENTER_INSIDE);
				btn3.setTag(opt[1]);
				btn3.setScaleType(ScaleType.CENTER_CROP);
				btn3.setImageResource(R.mipmap.exercise_listen);
				btn3.setBackgroundColor(0);
				btn3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						playSound(v.getTag().toString());
					}
				});
				qll36.addView(btn3);
				RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(dip2px(activity,130),dip2px(activity,50));
				params2.setMargins(dip2px(activity,180),(w+dip2px(activity,6))*i+dip2px(activity,15),0,0);
				TextView tv=new TextView(activity);
				tv.setMinWidth(dip2px(activity,100));
				tv.setLayoutParams(params2);
				tv.setText(opt[0]);
				tv.setTextColor(Color.GRAY);
				tv.setTypeface(mtypeface);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,dip2px(activity,14));
				tv.setTag(++i);
				tv.setBackgroundResource(R.drawable.yuanjiaoxiao);
				qll36.addView(tv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void timu37(){
		// Type 37 has the same rows, with the option shown as a 62 dp image from opt[0] instead of
		// text.
		try {
			JSONObject item=questions.getJSONObject(questionIndex);
			qll37.removeAllViews();    
			String[] arr=item.getString("options").split("☆");
			int temp=arr.length>5?arr.length:5;
			int w=screenWidth/temp-20;
			int i=0;
			for(String str:arr){
				final String[] opt=str.split("★");

				RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(w, w);
				RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(w, w);
				params1.setMargins(0,(w+dip2px(activity,10))*i,0,0);
				final String so=ansOpt[i];
				ImageButton btn=new ImageButton(activity);
				btn.setLayoutParams(params1);
				btn.setBackgroundColor(0);
				btn.setImageResource(R.mipmap.homework_check);
				btn.setTag("888");
				btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewGroup root=(ViewGroup)v.getParent();
						for(int i=0;i<root.getChildCount();i++){
							if(root.getChildAt(i).getTag()!=null&&root.getChildAt(i).getTag().toString().equals("888"))((ImageView)(root.getChildAt(i))).setImageResource(R.mipmap.homework_check);
						}
						((ImageView)v).setImageResource(R.mipmap.homework_check1);
						selected=so;
					}
				});
				qll37.addView(btn);
				
				ImageButton btn3=new ImageButton(activity);
				params3.setMargins(dip2px(activity,88),(w+dip2px(activity,10))*i, 0, 0);
				btn3.setLayoutParams(params3);
				btn3.setScaleType(ScaleType.CENTER_INSIDE);
				btn3.setTag(opt[1]);
				btn3.setScaleType(ScaleType.CENTER_CROP);
				btn3.setImageResource(R.mipmap.exercise_listen);
				btn3.setBackgroundColor(0);
				btn3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						playSound(v.getTag().toString());
					}
				});
				qll37.addView(btn3);
				
				RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(dip2px(activity,62),dip2px(activity,62));
				params2.setMargins(dip2px(activity,180),(w+dip2px(activity,10))*i,0,0);
				ImageView iv=new ImageView(activity);
				iv.setLayoutParams(params2);
				ImageLoader.getInstance().displayImage(opt[0], iv,activity.options,null);
				qll37.addView(iv);
				i+=1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void timu38(){
		// Type 38 builds picture fill-in rows of height screenWidth / 5 - 20. Each row has a (   )
		// label, a two-digit field tagged with its wordAnswer part, and the image.
		try {
			JSONObject item=questions.getJSONObject(questionIndex);
			if ( item.get("soundTitle") != null ) {
				soundsUrl=item.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			qll38.removeAllViews();    
			int h=screenWidth/5-20;
			String[] arr1=item.getString("wordTitle").split("☆");
			String[] arr2=item.getString("wordAnswer").split("☆");
		
			int i=0;
			for(String str:arr1){   
				RelativeLayout.LayoutParams params=new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				RelativeLayout rl=new RelativeLayout(activity);
				params.topMargin=i*h;
				rl.setLayoutParams(params);
				
			
				RelativeLayout.LayoutParams params0=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params0.setMargins(0,dip2px(activity, 6), 0,0);
				TextView tv0=new TextView(activity);
				tv0.setLayoutParams(params0);
				tv0.setText("(   )");
				tv0.setTextColor(Color.BLACK);
				tv0.setTypeface(mtypeface);
				tv0.setTextSize(TypedValue.COMPLEX_UNIT_DIP,dip2px(activity, 12));
				tv0.setBackgroundColor(0);
				rl.addView(tv0);
				
				// the expected answer is kept in the input's tag
				EditText et=new EditText(activity);
				RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(dip2px(activity, 30),LayoutParams.WRAP_CONTENT);
				params2.setMargins(dip2px(activity, 9), dip2px(activity, 4), 0,0);
				et.setLayoutParams(params2);
				et.setTextColor(Color.BLACK);
				et.setText("");
				et.setFilters(new InputFilter[]{new LengthFilter(2)});
				et.setInputType(InputType.TYPE_CLASS_NUMBER);
				et.setGravity(Gravity.CENTER);
				et.setTypeface(mtypeface);
				et.setTag(arr2[i]);
				et.setTextSize(TypedValue.COMPLEX_UNIT_DIP,dip2px(activity, 12));
				et.setBackgroundColor(0);
				rl.addView(et);

				RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(dip2px(activity, 62),dip2px(activity, 62));
				params3.setMargins(dip2px(activity, 120), dip2px(activity, 10), 0,0);
				ImageView iv=new ImageView(activity);
				iv.setLayoutParams(params3);
				ImageLoader.getInstance().displayImage(str, iv,activity.options,null);
				rl.addView(iv);
				qll38.addView(rl);
				i+=1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void timu39(){
		// Type 39 shows text choices with at most two lines each, ended with an ellipsis. Its
		// click handler resets every ImageButton sibling by class.
		try {
			JSONObject item=questions.getJSONObject(questionIndex);
			if ( item.get("soundTitle") != null ) {
				soundsUrl=item.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			qll39.removeAllViews();    
			String[] arr=item.getString("options").split("☆");
			int temp=arr.length>5?arr.length:5;
			int w=screenWidth/temp-20;
			int i=0;
			for(String str:arr){
				RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params3.setMargins(0,(w+dip2px(activity,15))*i,0,0);
				ImageButton btn2=new ImageButton(activity);
				btn2.setLayoutParams(params3);
				btn2.setBackgroundColor(0);
				btn2.setImageResource(R.mipmap.homework_check);
				btn2.setTag(ansOpt[i]);
				
				btn2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewGroup root=(ViewGroup)v.getParent();
						for(int i=0;i<root.getChildCount();i++){
							if(root.getChildAt(i).getClass()==ImageButton.class){
								((ImageButton)(root.getChildAt(i))).setImageResource(R.mipmap.homework_check);
							}
						}
						((ImageButton)v).setImageResource(R.mipmap.homework_check1);
						selected=v.getTag().toString();
					}
				});
				qll39.addView(btn2);
				TextView option=new TextView(activity);
				RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params2.setMargins(dip2px(activity,50), (w+dip2px(activity,15))*i+dip2px(activity,10), 0,0);
				option.setLayoutParams(params2);
				option.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				option.setLines(2);
				option.setText(str);
				option.setTextColor(Color.BLACK);
				option.setTextSize(TypedValue.COMPLEX_UNIT_DIP,dip2px(activity,12));
				option.setTypeface(mtypeface);
				qll39.addView(option);
				i+=1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public void timu40(){
        // Type 40 builds ordering rows: a (   ) label, a two-digit numeric field tagged with the
        // wordAnswer part, a listen button and the option text. The rows are spaced screenWidth /
        // 5 - 20 apart.
        try {
            final JSONObject jo=questions.getJSONObject(questionIndex);
            /*** 播放音效**/
            if(jo.get("soundTitle")!=null){
                final JSONObject sound=jo.getJSONObject("soundTitle");
                soundsUrl=sound.getString("oss");
                playSound(soundsUrl);
            }
            qll40.removeAllViews();
            int imgwidth=screenWidth/5-20;
            RelativeLayout.LayoutParams textParam = null;
            RelativeLayout.LayoutParams imageParam = null;
            RelativeLayout.LayoutParams tmParam = null;
            RelativeLayout.LayoutParams btnsParam = null;
            String[] options=jo.getString("options").split("☆");
            String[] wordAnswer=jo.getString("wordAnswer").split("☆");
            int i=0;
            for(String op:options){
                String[] arr=op.split("★");//arr[0]:选项文案,arr[1]:音频链接

                //横排
                RelativeLayout optionView = new RelativeLayout(activity);
                tmParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tmParam.topMargin=i*imgwidth;
                optionView.setLayoutParams(tmParam);

                //括号
                textParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textParam.setMargins(0, dip2px(activity,6),0, 0);
                TextView t1 = new TextView(activity);
                t1.setLayoutParams(textParam);
                t1.setText("(   )");
                t1.setTextColor(Color.BLACK);
                t1.setTypeface(mtypeface);
                t1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip2px(activity,11));
                t1.setBackgroundColor(Color.TRANSPARENT);
                optionView.addView(t1);

                //输入框
                final EditText opT=new EditText(activity);
                imageParam = new RelativeLayout.LayoutParams(dip2px(activity,30), ViewGroup.LayoutParams.WRAP_CONTENT);
                imageParam.setMargins(dip2px(activity,9), dip2px(activity,4),0, 0);
                opT.setLayoutParams(imageParam);
                opT.setTextColor(Color.BLACK);
                opT.setText("");
                opT.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                opT.setInputType(2);
                opT.setGravity(Gravity.CENTER);
                opT.setTypeface(mtypeface);
                opT.setTag(wordAnswer[i]);
                opT.setTextSize(TypedValue.COMPLEX_UNIT_DIP,dip2px(activity,10));
                opT.setBackgroundColor(Color.TRANSPARENT);
                optionView.addView(opT);

                btnsParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                btnsParam.setMargins(0,i*imgwidth, 0,0);
                btnsParam = new RelativeLayout.LayoutParams(imgwidth,imgwidth);

                /*** 音标喇叭**/
                ImageButton listenBtn=new ImageButton(activity);
                btnsParam.setMargins(dip2px(activity,55),0, 0,0);
                listenBtn.setLayoutParams(btnsParam);
                listenBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                listenBtn.setTag(arr[1]);
                listenBtn.setImageResource(R.mipmap.exercise_listen);
                listenBtn.setBackgroundColor(Color.TRANSPARENT);
                listenBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playSound(v.getTag().toString());
                    }
                });
                optionView.addView(listenBtn);


                //文案显示
                tmParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView tm=new TextView(activity);
                tmParam.setMargins(dip2px(activity,120),dip2px(activity,10),0,0);
                tm.setLayoutParams(tmParam);
                tm.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                tm.setSingleLine(true);
                tm.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tm.setText(" "+arr[0]+" ");
                tm.setBackgroundResource(R.drawable.yuanjiaoxiao);
                tm.setTextColor(Color.GRAY);
                tm.setTextSize(TypedValue.COMPLEX_UNIT_DIP,dip2px(activity,11));
                tm.setTypeface(mtypeface);
                optionView.addView(tm);


                qll40.addView(optionView);

                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void timu41(){
        // Type 41 removes every child except qib41 and lays options in two columns. Odd positions
        // shift right by half the screen width. Rows start 80 dp down and step by 7 dp plus
        // screenWidth / 8. Tags are 1-based positions, tapping toggles selection, and dianxuan
        // reads the selection back.
        try {
            final JSONObject jo=questions.getJSONObject(questionIndex);
            /*** 播放音效**/
            if(jo.get("soundTitle")!=null){
                final JSONObject sound=jo.getJSONObject("soundTitle");
                soundsUrl=sound.getString("oss");
                playSound(soundsUrl);
            }

            int rc = question_view_41.getChildCount();
            for (int i=rc-1;i>=0;i--) {
                View view=question_view_41.getChildAt(i);
                if (view.getId()!=R.id.qib41)
                    question_view_41.removeView(view);
            }
            text41= new ArrayList<>();
            String[] options=jo.getString("lineOptions").split("☆");
            int iwdt_p=screenWidth/8;
            List<View> nbtn = new ArrayList<View>();
            RelativeLayout.LayoutParams offsetParam = null;

            int ix=0;int defaultpTop=dip2px(activity,80);
            for(String op:options){

                offsetParam=new RelativeLayout.LayoutParams((int)(screenWidth/2.5),iwdt_p);
                offsetParam.setMargins(dip2px(activity,20)+screenWidth/2*(ix%2) , (int)(Math.ceil(ix/2)*(dip2px(activity,7)+iwdt_p)+defaultpTop), 0, 0);

                TextView sbtn= new TextView(activity);
                sbtn.setMinWidth(dip2px(activity,100));
                sbtn.setLayoutParams(offsetParam);
                sbtn.setSelected(false);
                sbtn.setText(op);
                sbtn.setTextColor(Color.GRAY);
                sbtn.setTypeface(mtypeface);
                sbtn.setGravity(Gravity.CENTER);
                sbtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,dip2px(activity,14));
                ix++;
                sbtn.setTag(ix);
                sbtn.setBackgroundResource(R.drawable.yuanjiaoxiao);
                sbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView etx=(TextView)v;
                        if (etx.isSelected()) {
                            etx.setSelected(false);
                            etx.setTextColor(Color.GRAY);
                            etx.setBackgroundResource(R.drawable.yuanjiaoxiao);


                        } else {
                            etx.setTextColor(Color.WHITE);
                            etx.setBackgroundResource(R.drawable.yuanjiaoxiaolv);
                            etx.setSelected(true);
                        }
                    }
                });
                question_view_41.addView(sbtn);
                text41.add(sbtn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void timu42(){
        // Type 42 rows have a check at x 0, a listen button at 88 dp and the option image at 180
        // dp. Rows are imgwidth + 10 dp apart, where imgwidth = screenWidth / max(n, 5) - 20.
        try {
            final JSONObject jo=questions.getJSONObject(questionIndex);

            /*** 播放音效**/
            if(jo.get("soundTitle")!=null){
                final JSONObject sound=jo.getJSONObject("soundTitle");
                soundsUrl=sound.getString("oss");
                playSound(soundsUrl);
            }
            /*** 题目图片**/
            if(jo.get("photoTitle")!=null){
                JSONObject pt=jo.getJSONObject("photoTitle");
                ImageLoader.getInstance().displayImage(pt.getString("oss"),qiv42,options, null);
            }

            RelativeLayout.LayoutParams  tmParam = null;
            qll42.removeAllViews();
            String[] options=jo.getString("options").split("☆");
            int c=5;
            if(options.length>5){c=options.length;}//间距
            int imgwidth=(screenWidth)/c-20;
            int i=0;
            for(String op:options){
                String[] arr=op.split("★");//arr[0]:图片资源,arr[1]:音频链接
                tmParam = new RelativeLayout.LayoutParams(imgwidth,imgwidth);
                final ImageButton option  =new ImageButton(activity);

                RelativeLayout.LayoutParams bnsParam = new RelativeLayout.LayoutParams(imgwidth,imgwidth);
                bnsParam.setMargins(0, (i*imgwidth+dip2px(activity,10)*i), 0, 0);
                option.setLayoutParams(bnsParam);
                option.setBackgroundColor(Color.TRANSPARENT);
                option.setImageResource(R.mipmap.homework_check);
                option.setTag("888");
                final String letter=ansOpt[i];

                option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewGroup op =(ViewGroup)v.getParent();
                        for(int i=0;i<op.getChildCount();i++){
                            if(op.getChildAt(i).getTag()!=null && op.getChildAt(i).getTag().toString().equals("888")){
                                ((ImageView) (op.getChildAt(i))).setImageResource(R.mipmap.homework_check);
                            }
                        }
                        ((ImageView)v).setImageResource(R.mipmap.homework_check1);
                        selected=letter;
                    }
                });
                qll42.addView(option);

                /*** 音标喇叭**/
                ImageButton listenBtn=new ImageButton(activity);
                tmParam.setMargins(dip2px(activity,88), (i*imgwidth+dip2px(activity,10)*i), 0, 0);
                listenBtn.setLayoutParams(tmParam);
                listenBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                listenBtn.setTag(arr[1]);
                listenBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
                listenBtn.setImageResource(R.mipmap.exercise_listen);
                listenBtn.setBackgroundColor(Color.TRANSPARENT);
                listenBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playSound(v.getTag().toString());
                    }
                });
                qll42.addView(listenBtn);

                //图片文案
                tmParam = new RelativeLayout.LayoutParams(  dip2px(activity,62),dip2px(activity,62));
                ImageView qi=new ImageView(activity);
                tmParam.setMargins(dip2px(activity,180), (i*imgwidth+dip2px(activity,10)*i), 0, 0);
                qi.setLayoutParams(tmParam);
                ImageLoader.getInstance().displayImage(arr[0] ,qi, activity.options, null);
                qll42.addView(qi);

                i++;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void timu43(){
        // Type 43 builds text fill-in rows with an optional photo and sound. Each input is tagged
        // with its wordAnswer part, which paixu compares with.
        try {
            final JSONObject jo=questions.getJSONObject(questionIndex);
            /*** 播放音效**/
            if(jo.get("soundTitle")!=null){
                final JSONObject sound=jo.getJSONObject("soundTitle");
                soundsUrl=sound.getString("oss");
                playSound(soundsUrl);
            }
            /*** 题目图片**/
            if(jo.get("photoTitle")!=null){
                JSONObject pt=jo.getJSONObject("photoTitle");
                ImageLoader.getInstance().displayImage(pt.getString("oss"),qiv43,options, null);
            }
            qll43.removeAllViews();

            String[] options=jo.getString("wordTitle").split("☆");
            String[] wordAnswer=jo.getString("wordAnswer").split("☆");
            int i=0;
            int defaultpx=dip2px(activity,10);
            for(String op:options){

                //横排
                LinearLayout.LayoutParams tmParam= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                RelativeLayout optionline = new RelativeLayout(activity);
                optionline.setLayoutParams(tmParam);

                //括号
                RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView sqt=new TextView(activity);
                sqt.setLayoutParams(textParam);
                sqt.setText("(   )");
                sqt.setTextColor(Color.BLACK);
                sqt.setTypeface(mtypeface);
                sqt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,defaultpx);
                sqt.setBackgroundColor(Color.TRANSPARENT);
                optionline.addView(sqt);
                float ts=sqt.getTextSize();

                //文章
                textParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
                TextView op1=new TextView(activity);
                op1.setLayoutParams(textParam);
                op1.setPadding((int)(1.8*ts), 0, 0, 0);
                op1.setText(op);
                op1.setSingleLine(false);
                op1.setTextColor(Color.BLACK);
                op1.setTypeface(mtypeface);
                op1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,defaultpx);
                op1.setBackgroundColor(Color.TRANSPARENT);
                optionline.addView(op1);

                //答案输入框
                textParam = new RelativeLayout.LayoutParams((int)ts,ViewGroup.LayoutParams.WRAP_CONTENT );
                textParam.leftMargin=(int)(defaultpx*0.75);
                textParam.topMargin=-10;

                final EditText opT=new EditText(activity);
                opT.setLayoutParams(textParam);
                opT.setTextColor(Color.BLACK);
                opT.setText("");
                opT.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                opT.setInputType(2);
                opT.setGravity(Gravity.CENTER);
                opT.setTypeface(mtypeface);
                opT.setTag(wordAnswer[i]);
                opT.setTextSize(TypedValue.COMPLEX_UNIT_DIP,defaultpx);
                opT.setBackgroundColor(Color.TRANSPARENT);
                optionline.addView(opT);

                qll43.addView(optionline);

                i++;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void timu44(){
        int imgwidth=0;RelativeLayout.LayoutParams offsetParam = null;
        // Type 44 builds a two-column picture grid for line matching, with a listen button beside
        // each picture. Pictures are 110 dp square and numbered from 1, and their frames go to the
        // line board. lianxian requires half as many lines as pictures.
        try {
            JSONObject jo=questions.getJSONObject(questionIndex);
            question_view_44.removeAllViews();
            String[] options=jo.getString("lineOptions").split("☆");

            imgwidth=dip2px(activity,110);int iwdt_p=screenWidth-dip2px(activity,50);int btnwdt=dip2px(activity,50);
            List<View> nbtn = new ArrayList<View>();
            int defaultpTop=dip2px(activity,0);
            List<CGRect> btnframe = new ArrayList<CGRect>();
            int ix=0;
            for(String op:options){
                String[] arr=op.split("★");//arr[0]:图片链接,arr[1]:音频链接

                offsetParam = new RelativeLayout.LayoutParams(btnwdt, btnwdt);
                final ImageButton listenBtn=new ImageButton(activity);
                offsetParam.setMargins(dip2px(activity,25)+iwdt_p/2*(ix%2) , (int)(Math.ceil(ix/2)*(dip2px(activity,7)+imgwidth)+defaultpTop), 0, 0);
                listenBtn.setLayoutParams(offsetParam);
                listenBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
                listenBtn.setTag(arr[1]);
                listenBtn.setImageResource(R.mipmap.exercise_listen);
                listenBtn.setBackgroundColor(Color.TRANSPARENT);
                listenBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playSound(v.getTag().toString());
                    }
                });
                question_view_44.addView(listenBtn);
                nbtn.add(listenBtn);

                offsetParam = new RelativeLayout.LayoutParams(imgwidth,imgwidth);
                final ImageButton option1  =new ImageButton(activity);
                offsetParam.setMargins(btnwdt-dip2px(activity,10)+iwdt_p/2*(ix%2) , (int)(Math.ceil(ix/2)*(dip2px(activity,7)+imgwidth)+defaultpTop), 0, 0);
                option1.setLayoutParams(offsetParam);
                option1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                option1.setBackgroundColor(Color.TRANSPARENT);
                ImageLoader.getInstance().displayImage(arr[0],option1,this.options,null);
                option1.setTag(ix+1);
                question_view_44.addView(option1);

                btnframe.add(new CGRect(btnwdt-dip2px(activity,10)+iwdt_p/2*(ix%2) , (int)(Math.ceil(ix/2)*(dip2px(activity,7)+imgwidth)+defaultpTop),imgwidth,imgwidth,option1));
                ix++;
            }
            final LineBoard lineBoard= new LineBoard(activity);
            lineBoard.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            lineBoard.setBtnsFrame(btnframe);
            question_view_44.addView(lineBoard);


            offsetParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            offsetParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            final ImageButton lbt=new ImageButton(activity);
            lbt.setBackgroundColor(Color.TRANSPARENT);
            lbt.setLayoutParams(offsetParam);
            lbt.setImageResource(R.mipmap.rubber);
            question_view_44.addView(lbt);

            lbt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lineBoard.clear();
                }
            });


            // The listen buttons are brought above the line board so they still receive taps.
            for(View vb:nbtn){
                vb.bringToFront();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void timu45(){
        // Type 45 shows photo, title and letter options, plus the record button. luyinJiaXuanxiang
        // grades both parts.
        try {
            final JSONObject jo=questions.getJSONObject(questionIndex);

            /*** 题目图片**/
            if(jo.get("photoTitle")!=null){
                JSONObject pt=jo.getJSONObject("photoTitle");
                ImageLoader.getInstance().displayImage(pt.getString("oss"),qiv45,options, null);
            }

            qtv45.setTypeface(mtypeface);
            String title=jo.getString("wordTitle");
            qtv45.setText(title);

            addWordOption(qll45,oll45,jo.getString("options").split("☆"));
            recordBtn.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void timu46(){
        // Type 46 plays the optional sound, shows the photo and offers a spoken answer.
        try {
            final JSONObject jo=questions.getJSONObject(questionIndex);

            /*** 播放音效**/
            if(jo.get("soundTitle")!=null){
                final JSONObject sound=jo.getJSONObject("soundTitle");
                soundsUrl=sound.getString("oss");
                playSound(soundsUrl);
            }
            /*** 题目图片**/
            if(jo.get("photoTitle")!=null){
                JSONObject pt=jo.getJSONObject("photoTitle");
                ImageLoader.getInstance().displayImage(pt.getString("oss"),qiv46,options, null);
            }
            recordBtn.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void timu47(){//写汉字
        // Type 47 sets the pen width to 30 for words of up to 4 characters, otherwise 30 - 3 *
        // (length - 4); a 7-character word gets 21. Characters are measured twice: first for the
        // total width, then to draw each into a bitmap whose share of screenWidth matches its
        // share of that total.
        try {
            final JSONObject jo=questions.getJSONObject(questionIndex);

            //清除画板
            qpv47.clear();
            float maxtTextsize=0;
            String word=jo.getString("wordTitle");//题目

            /* 播放音效 */
            if(jo.get("soundTitle")!=null){
                final JSONObject sound=jo.getJSONObject("soundTitle");
                soundsUrl=sound.getString("oss");
                playSound(soundsUrl);
            }

            if(word.length()<=4){qpv47.lineWidth=30;}
            else{qpv47.lineWidth= (int) (30 - (word.length()-4)*3);}
            int txtwidth=screenWidth;
            maxtTextsize=getMaxtTextsize(word,txtwidth);
            // Caps the text size at a fixed fraction of the screen width.
            if(maxtTextsize/screenWidth>0.72962964f){
                maxtTextsize=screenWidth*0.72962964f;
            }
            List<String> answer = Arrays.asList(jo.getString("wordAnswer").split("☆")); //答案

            List<Bitmap> nb =new ArrayList<Bitmap>();
            List<Integer> nbi =new ArrayList<Integer>();
            List<Integer> nbi1 =new ArrayList<Integer>();
            int img_h_=qiv471.getLayoutParams().height;

            int count=0;
            for(int ix=0;ix<word.length();ix++){
                String wordt=String.valueOf(word.charAt(ix));
                TextView  wordText=new TextView(activity);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                wordText.setLayoutParams(params);
                wordText.setTypeface(mtypeface);
                wordText.setSingleLine();
                wordText.setTextSize(maxtTextsize);
                wordText.setText(wordt);
                int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
                wordText.measure(w, h);
                count+=wordText.getMeasuredWidth();
            }
            for(int ix=0;ix<word.length();ix++){
                String wordt=String.valueOf(word.charAt(ix));
                TextView  wordText=new TextView(activity);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                wordText.setLayoutParams(params);
                wordText.setTypeface(mtypeface);
                wordText.setSingleLine();
                wordText.setTextSize(maxtTextsize);
                wordText.setText(wordt);
                int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
                wordText.measure(w, h);
                int wordWidth=wordText.getMeasuredWidth();

                //图片宽度*字宽占比
                Bitmap bitmap=Bitmap.createBitmap(screenWidth*wordWidth/count, img_h_, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                paint.setTextSize(maxtTextsize);
                paint.setTypeface(mtypeface);//设置字体
                // 1-based positions listed in wordAnswer are drawn gray for the hint image. The
                // rest are drawn black.
                if(answer.indexOf(String.valueOf(ix+1))==-1){
                    nb.add(bitmap);
                    nbi.add(ix);
                    paint.setColor(Color.BLACK);
                }else{
                    nb.add(bitmap);
                    nbi1.add(ix);
                    paint.setColor(Color.GRAY);
                }
                // Drawing at 5/6 of the text size keeps the glyph inside the bitmap height.
                canvas.drawText(wordt, 0,5*maxtTextsize/6, paint);
            }

            //横排显示
            qiv471.setImageBitmap(connectImage(nb,nbi,screenWidth,qiv471.getLayoutParams().height));
            qiv472.setImageBitmap(connectImage(nb,nbi1,screenWidth,qiv471.getLayoutParams().height));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void timu48(){
        // Type 48 shows the photo and lays out letter options split on ☆.
        try {
            JSONObject question=questions.getJSONObject(questionIndex);
            if(question.get("photoTitle")!=null){
                ImageLoader.getInstance().displayImage(question.getJSONObject("photoTitle").getString("oss"),qiv48,options,null);
            }
            addWordOption(qll48,oll48,question.getString("options").split("\u2606"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void timu49(){
        // Type 49 sizes the title like type 28, plays its sound and offers a spoken answer.
        try {
            JSONObject question=questions.getJSONObject(questionIndex);
            if(question.get("soundTitle")!=null){
                soundsUrl=question.getJSONObject("soundTitle").getString("oss");
                playSound(soundsUrl);
            }
            if(question.get("photoTitle")!=null){
                ImageLoader.getInstance().displayImage(question.getJSONObject("photoTitle").getString("oss"),qiv49,options,null);
            }
            qtv49.setTypeface(mtypeface);
            String wordTitle=question.getString("wordTitle");
            if(wordTitle.length()<=10){
                qtv49.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                qtv49.setTextSize(dip2px(activity,28.0F));
            }else if(wordTitle.length()>lengthWithoutPunctuation(wordTitle)){
                qtv49.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv49.setTextSize(dip2px(activity,14.0F));
            }else{
                qtv49.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv49.setTextSize(dip2px(activity,14.0F));
            }
            qtv49.setText(wordTitle);
            recordBtn.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void timu50(){
        // Type 50 is the same as type 49, without a sound.
        try {
            JSONObject question=questions.getJSONObject(questionIndex);
            if(question.get("photoTitle")!=null){
                ImageLoader.getInstance().displayImage(question.getJSONObject("photoTitle").getString("oss"),qiv50,options,null);
            }
            qtv50.setTypeface(mtypeface);
            String wordTitle=question.getString("wordTitle");
            if(wordTitle.length()<=10){
                qtv50.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                qtv50.setTextSize(dip2px(activity,28.0F));
            }else if(wordTitle.length()>lengthWithoutPunctuation(wordTitle)){
                qtv50.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv50.setTextSize(dip2px(activity,14.0F));
            }else{
                qtv50.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv50.setTextSize(dip2px(activity,14.0F));
            }
            qtv50.setText(wordTitle);
            recordBtn.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(videoView.getVisibility()==View.VISIBLE){
            if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
                videoView.setFullScreen();
            }else{
                videoView.setNormalScreen();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //返回键：确认后退出
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0 && event.getAction()!=KeyEvent.ACTION_UP){
            new CustomDialog.Builder(activity).setMessage("确定要退出吗？").setPositiveButton("是", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.finish();
                }
            }).setNegativeButton("否").createTwoButtonDialog().show();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Closes the handwriting board without writing anything: the root shift is undone, the drawing
     * cleared and the board hidden.
     */
    public void clearGestureView(View view){
        FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams) rootRl.getLayoutParams();
        layoutParams.topMargin=0;
        rootRl.setLayoutParams(layoutParams);
        qgv25.clear();
        gestureBoard.setVisibility(View.GONE);
    }

    @Override
    public void recognitionResults(GestureView view, List<PointCloudMatchResult> results) {
        // Only candidates from qgv25 are handled. Each one becomes an equal-weight button, and a
        // tap writes its text into the blank stored in gestureBoard's tag and closes the board.
        if(view==qgv25){
            buttons_ll.removeAllViews();
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1.0F);
            for(int i=0;i<results.size();i++){
                Button button=new Button(activity);
                button.setLayoutParams(params);
                button.setBackgroundResource(R.drawable.border_thin);
                button.setPadding(0,0,0,0);
                button.setText(results.get(i).getName());
                button.setAllCaps(false);
                button.setTextColor(Color.GRAY);
                button.setTextSize(TypedValue.COMPLEX_UNIT_DIP,dip2px(activity,6.0F));
                //点击候选结果后写入手写板关联的文本框
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(gestureBoard.getTag()!=null && gestureBoard.getTag() instanceof TextView){
                            FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams) rootRl.getLayoutParams();
                            layoutParams.topMargin=0;
                            rootRl.setLayoutParams(layoutParams);
                            ((TextView) gestureBoard.getTag()).setText(((Button) view).getText());
                            buttons_ll.removeAllViews();
                            qgv25.clear();
                            gestureBoard.setVisibility(View.GONE);
                        }
                    }
                });
                buttons_ll.addView(button);
            }
            // The drawing is cleared once the candidates are shown, so the next stroke starts a
            // new letter.
            qgv25.clear();
        }
    }

    //缩小字号直到文本能放进可用宽度
    private float maxTextSize(TextView view, int width, String text){
        // Shrinks the size 1 px at a time until the text fits the width minus padding. When the
        // padding leaves no room, the current size is returned unchanged.
        int availableWidth=width-view.getPaddingLeft()-view.getPaddingRight();
        if(availableWidth<=0){
            return view.getTextSize();
        }
        TextPaint paint=new TextPaint(view.getPaint());
        float textSize=paint.getTextSize();
        while(paint.measureText(text)>availableWidth){
            textSize-=1.0F;
            paint.setTextSize(textSize);
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        return textSize;
    }

    /**
     * Button tags 2 to 5 map to blue, yellow, green and purple. Any other tag means orange.
     */
    public void selectColor(View view){
        try {
            Button button=(Button) view;
            String color="orange";
            switch (button.getTag().toString()){
                case "2":
                    color="blue";
                    break;
                case "3":
                    color="yellow";
                    break;
                case "4":
                    color="green";
                    break;
                case "5":
                    color="purple";
                    break;
                default:
                    break;
            }
            //只高亮标签颜色与所选颜色一致的书本
            for(int i=1;i<=5;i++){
                int imageId=getResources().getIdentifier("qig"+(i+800),"id",getPackageName());
                int textId=getResources().getIdentifier("qtv"+(i+830),"id",getPackageName());
                ImageView imageView=(ImageView) findViewById(imageId);
                if(((TextView) findViewById(textId)).getTag().toString().equals(color)){
                    imageView.setImageResource(getResources().getIdentifier("book"+color,"mipmap",getPackageName()));
                }else{
                    imageView.setImageResource(getResources().getIdentifier("book","mipmap",getPackageName()));
                }
            }
            selected=color;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One clear button serves both tracing canvases, since only one is visible at a time.
     */
    public void clearPaintView(View view){
        qpv29.clear();
        qpv47.clear();
    }

    //模板录音转换
    @Override
    public void convertFinished(String wavPath) {
        // The WAV is ready: sounds stop, the take is scored synchronously in pingfen, and showStar
        // is armed for the playback callback.
        pauseAllSounds();
        //录音转为wav后调用
        this.wavPath=wavPath;
        Log.e("声音结果：",this.wavPath);
        showStar=true;
        pingfen();
        _wavPublicFilePath=this.wavPath;
    }

    /**
     * Scores the latest take. For answerType 2, 5 or 6, the candidates are the chosen video's
     * sound for type 8, every sound for answerType 5, or otherwise soundAnswer. The best star
     * count over all candidates is kept. answerType 4, and answerType 3 with titleType 3, get 3
     * stars.
     */
    public void pingfen(){
        JSONObject question=null,questionType=null;
        try {
            question = questions.getJSONObject(questionIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            questionType = question.getJSONObject("questionType");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if(questionType.getInt("answerType")==2||questionType.getInt("answerType")==5 ||questionType.getInt("answerType")==6){
                maxStar=0;

                List<JSONObject> soundsAnswerList=new ArrayList<>();
                String jiezhi="";
                if(questionType.getInt("id")==8 ){
                    soundsAnswerList.add(question.getJSONArray("sounds").getJSONObject(tabIndex));
                }else if(questionType.getInt("answerType")==5){
                    JSONArray jsonArray=question.getJSONArray("sounds");
                    for(int i=0;i<jsonArray.length();i++){
                        soundsAnswerList.add(jsonArray.getJSONObject(i));
                    }
                }else{
                    soundsAnswerList.add(question.getJSONObject("soundAnswer"));
                }

                // The offline decoder runs when the question is short (under 10000 ms) or ASR
                // returned no text. It decodes phonemes with pocketsphinx from the en-us assets.
                if(duration<10000||resultSentence.equals("")){
                    Assets assets;
                    assets = new Assets(this);
                    File assetDir = assets.syncAssets();

                    Config c = Decoder.defaultConfig();
                    c.setString("-hmm", new File(assetDir, "en-us").getPath());
                    c.setString("-allphone", new File(assetDir, "en-us-phone.lm.bin").getPath());
                    c.setBoolean("-backtrace", true);
                    c.setFloat("-beam", 1e-20);
                    c.setFloat("-pbeam", 1e-20);
                    c.setFloat("-lw", 2.0);
                    Decoder recognizer=new Decoder(c) ;

                    recognizer.startUtt();

                    // The WAV file is read in 4096-byte chunks as little-endian 16-bit samples; n
                    // bytes give n/2 samples.
                    InputStream ais = new FileInputStream(new File(String.valueOf(wavPath)));
                    int nbytes;
                    byte[] b = new byte[4096];
                    try {
                        while ((nbytes = ais.read(b)) >= 0) {
                            ByteBuffer bb = ByteBuffer.wrap(b, 0, nbytes);

                            // Converting bytes into shorts before feeding to pocketsphinx recognizer.
                            bb.order(ByteOrder.LITTLE_ENDIAN);
                            short[] s = new short[nbytes/2];
                            bb.asShortBuffer().get(s);
                            recognizer.processRaw(s, nbytes/2, false, false);
                        }
                    } catch (IOException e) {
                    } finally {
                        ais.close();
                    }
                    recognizer.endUtt();
                    // The hypothesis string is used only when the decoder produced one, otherwise
                    // jiezhi stays empty.
                    if(recognizer.hyp()!=null){
                        jiezhi=recognizer.hyp().getHypstr();
                    }
                }else{
                    jiezhi="";
                }

                // Both texts are normalized with arrange, then compared by similarity. Above 0.6
                // gives 3 stars, above 0.2 gives 2, above 0.06 gives 1.
                int score=0;
                for(JSONObject ja:soundsAnswerList){
                    String pan=ja.getString("name");
                    String shibie=resultSentence;
                    pan=arrange(pan);
                    shibie=arrange(shibie);
                    android.util.Log.e("字符串相似度计算2","答案："+ja.getString("name")+" 识别："+resultSentence);
                    double a=levenshtein(pan,shibie);
                    if(a > 0.6){
                        score=3;
                    }else if(a > 0.2){
                        score=2;
                    }else if(a > 0.06){
                        score=1;
                    }

                    // maxStar keeps the best result across candidates and the two passes.
                    if(score>maxStar){
                        maxStar=score;
                    }

                    // When the offline pass produced text and the candidate has an auxiliary
                    // value, speechScore gives a second score. Above 0.6 it is 3, above 0.3 2 and
                    // above 0.1 1.
                    if(!jiezhi.equals("")){
                        String qmpan=ja.getString("auxiliary");
                        if(!qmpan.equals("")){
                            double b=Levenshtein.speechScore(qmpan,jiezhi);
                            int bscore=0;
                            if(b > 0.6){
                                bscore=3;
                            }else if(b > 0.3){
                                bscore=2;
                            }else if(b > 0.1){
                                bscore=1;
                            }
                            if(bscore>maxStar){
                                maxStar=bscore;
                            }
                        }
                    }

                    // For a question whose id is in the stored specialQuestions list, and only
                    // when ASR produced text, maxStar ends as getRandomNum(2, 4), which is 2 or 3.
                    String specialQuestions_string= (String) SPUtils.get("specialQuestions","");
                    if( !TextUtils.isEmpty(specialQuestions_string)   &&  !TextUtils.isEmpty(resultSentence)){
                        com.alibaba.fastjson.JSONArray specialQuestions=(com.alibaba.fastjson.JSONArray) com.alibaba.fastjson.JSONArray.parse(specialQuestions_string);
                        int thisQuestionId=question.getInt("id");

                        int mm=0;
                        for(int i=0;i<specialQuestions.size();i++){
                            if(thisQuestionId==specialQuestions.getIntValue(i)){
                                mm=getRandomNum(2,4);
                                int nn=getRandomNum(2,4);
                                if(mm==2 && nn==2){
                                    maxStar=2;
                                }else{
                                    maxStar=3;
                                }
                                maxStar=getRandomNum(2,4);
                                Log.e("随机星星数量", "" + maxStar);
                            }
                        }
                    }
                }

                // The score and the WAV go into the slot for the current take; next later picks
                // the best slot.
                if(recordTimes==1){
                    isOneScore=maxStar;
                    isOneWavPath=wavPath;
                }
                else if(recordTimes==2){
                    isTwoScore=maxStar;
                    isTwoWavPath=wavPath;
                }
                else if(recordTimes==3){
                    isThreeScore=maxStar;
                    isThreeWavPath=wavPath;
                }

                Log.e("****",maxStar+"");

            }else if(questionType.getInt("answerType")==4 ){
                maxStar=3;
            }else if(questionType.getInt("answerType")==3 && questionType.getInt("titleType")==3){

                maxStar=3;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns a value in the range from start inclusive to end exclusive; (2, 4) gives 2 or 3. It
     * returns 0 when end is not greater than start.
     */
    public static int getRandomNum(int start, int end) {

        if (end > start) {

            Random rand = new Random();

            return rand.nextInt(end - start) + start;

        } else {

            return 0;

        }

    }

    /**
     * Lower-cases the text, replaces ASCII and full-width punctuation with spaces, then collapses
     * double spaces in a single pass. Hello, World! becomes hello world with one trailing space.
     */
    public String arrange(String pan){
        pan=pan.toLowerCase().replaceAll("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？|-]"," ");
        pan=pan.replaceAll("  "," ");
        return pan;
    }

    @Override
    public void progressEnd(CircleProgress progressView) {
        progressView.setVisibility(View.GONE);
        speechStop();
    }

    protected void speechStart() {
        // ASR parameters: touch voice activity detection, punctuation off, volume and audio data
        // callbacks on. The audio is saved to pcmPath, where audioPCMtoMP3 later looks for it.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("accept-audio-volume", true);

        //忽略标点
        params.put("disable-punctuation",true);

        params.put("pid",1737);

        params.put("decoder",0);

        params.put("vad","touch");

        params.put("accept-audio-data",true);

        //音频保存
        params.put("outfile",pcmPath);

        JSONObject slotData=new JSONObject();
        Log.e("recordStatusLog", "speechStart-ready");
        try {
            slotData.put("name",new org.json.JSONArray().put("capital").put("apple")).put("appname",new org.json.JSONArray().put("tree").put("on"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("slot-data",slotData.toString());

        // AutoCheck inspects the parameters and logs its findings when it reports message 100. It
        // does not block starting.
        final AutoCheck autoCheck = new AutoCheck(getApplicationContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    AutoCheck autoCheck = (AutoCheck)msg.obj;
                    synchronized (autoCheck) {
                        String message = autoCheck.obtainErrorMessage();
                        Log.e("AutoCheckMessage",message);
                    }
                }
            }
        }, false);
        autoCheck.checkAsr(params);

        String json = null;
        json = new JSONObject(params).toString();

        // If a session is already marked running, this press stops it with a retry toast instead
        // of starting a second one.
        if (speeching) {
            toast("正在识别中，请稍后");
            speechStop();
            speeching = false;
        } else {
            asr.send("asr.start", json, null, 0, 0);
            speeching = true;
            Log.e("语音识别状态监听：","语音识别开始");
        }
        Log.e("recordStatusLog", "speechStart-end");
    }

    /**
     * Runs the system ping with 3 packets and a 3 s deadline and returns true on exit status 0.
     * The argument is replaced by the host from dataApp.getPingHost(), so every call probes that
     * same host.
     */
    public boolean Ping(String str) {
        boolean resault = false;
        Process p = null;
        // 检测目标是设置项 pingHost（本机）
        str = dataApp.getPingHost();
        try {
            p = Runtime.getRuntime().exec("ping -c 3 -w 3 " + str);
            // waitFor blocks until ping exits, so this must stay off the main thread, as it does
            // when called from NetPing.
            int status = p.waitFor();

            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }
            in.close();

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
            // The process is destroyed in every case, including interrupted or failed runs.
            if (p != null) {
                p.destroy();
            }
        }
        return resault;
    }

    /**
     * Background probe behind the retry button. If all three pings fail, the wait indicator is
     * removed and the network dialog reopens. Otherwise only the wait indicator is removed. UI
     * work goes through pingBTQisHasNerWorkHandler, because doInBackground runs off the main
     * thread.
     */
    private class NetPing extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... arg0) {
            Log.i("pingDawn",new Date().toString());
            boolean resaultBD=Ping("www.baidu.com");
            boolean resaultTX=Ping("www.qq.com");
            boolean resaultTB=Ping("www.taobao.com");
            Log.i("pingDawn","www.baidu.com-----------------------"+resaultBD);
            Log.i("pingDawn","www.qq.com-----------------------"+resaultTX);
            Log.i("pingDawn","www.taobao.com-----------------------"+resaultTB);
            Log.i("pingDawn",new Date().toString());

            // All three probes must fail before the network counts as down.
            if((!resaultBD)&&(!resaultTX)&&(!resaultTB)){

                pingBTQisHasNerWorkHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.endWait();
                        pingBTQisHasNerWorkModel();

                    }
                });
                return "faile";
            }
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
