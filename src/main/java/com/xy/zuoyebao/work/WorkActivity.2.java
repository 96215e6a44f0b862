package com.xy.zuoyebao.work;

import android.content.Intent;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.baidu.speech.EventManager;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CustomDialog;
import com.xy.zuoyebao.annex.PaintView;
import com.xy.zuoyebao.annex.circleProgress.CircleProgress;
import com.xy.zuoyebao.annex.circleProgress.CircleProgressListener;
import com.xy.zuoyebao.main.MainActivity;
import com.xy.zuoyebao.main.ParentActivity;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkActivity extends ParentActivity implements GestureViewListener, CircleProgressListener, PcmToWavListener {

    WorkActivity activity = this;
    /**
     * This is the format for the beginTime stamps stored on each question.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private RelativeLayout question_view_7, question_view_9, question_view_26, question_view_27, question_view_41,
            question_view_44, question_view_47;
    private RelativeLayout qll8, qll25, qll33, qll34, qll35, qll36, qll37, qll38, qll39, qll40, qll42;
    private LinearLayout qrl35, qrl42;
    private PaintView qpv47;
    private LinearLayout qll43, qll45, oll45;
    private LinearLayout qll5, oll5, qll6, oll6, qll21, oll21, qll23, oll23, qll24, qll30, oll30, qll31;
    private ImageView qiv3, qiv20, qiv21, qiv23, qiv29, qiv33, qiv34, qiv35,
            qiv42, qiv43, qiv45, qiv46, qiv471, qiv472;
    private ImageButton recordBtn, nextBtn, recordWithoutSpeechBtn, qib25, qib30, qib34, qib35, qib36, qib38, qib39, qib40, qib42;
    private OSSClient oss;
    private TextView qtv4, qtv28, qtv30, qtv32, qtv45;
    private ImageView qiv48, qiv49, qiv50;
    private TextView qtv49, qtv50;

    private ImageView lingdang_iv, guli_iv,start_iv;
    CustomDialog pingDialog = null;

    private TextView noLab;
    private TextView totalLab;
    private TextView titleLab;
    private TextView subTitleLab;
    private RelativeLayout rootRl;
    private RelativeLayout start_rl;
    private CommonVideoView videoView;

    private PaintView qpv29;
    private RelativeLayout gestureBoard;
    private GestureView qgv25;
    private LinearLayout buttons_ll;
    private CircleProgress gpv;

    private int questionIndex = 0;
    private int busyworkType = 1;
    private JSONArray questions = new JSONArray();
    private JSONArray errorQuestions = new JSONArray();
    private boolean submit = false;
    private boolean showScore = false;
    private int busyworkId = 1;
    private int recordTimes = 1;
    private boolean recorded = false;
    private int maxStar = 0;
    private String wavName = "";
    private String selected = "0";
    private String soundsUrl = "";
    private String videoUrl = "";
    private boolean rwed = false;
    private int rwtimes = 0;
    private String _wavPublicFilePath;

    private LinearLayout oll48, qll48;

    private EventManager asr;

    private String pcmPath = "";
    private File recordFile;
    private MediaRecorder mediaRecorder = null;

    /**
     * These two fields are static and volatile, so every instance shares them and a write on one
     * thread is seen on others. speeching gates speechStop, and duration holds the answer window
     * in milliseconds.
     */
    private static volatile boolean speeching = false;
    private static volatile int duration;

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
    private void initOSSClient() {
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        oss = new OSSClient(getApplicationContext(), "oss-cn-beijing.aliyuncs.com", credentialProvider, conf);
    }

    private void audioPCMtoMP3() {
        File file = new File(pcmPath);
        // Conversion runs only if the PCM file exists. The .wav is written next to it, and
        // completion is reported through this activity as PcmToWavListener.
        if (file.exists()) {
            String filePath = pcmPath.replace(".pcm", ".wav");
            PcmToWavUtil pcmToWavUtil = new PcmToWavUtil();
            pcmToWavUtil.setPcmToWavListener(this);
            pcmToWavUtil.pcmToWav(pcmPath, filePath);

        }
    }

    @Override
    public void progressComplete() {
        Log.e("lwx", "环形消失");
        // This does nothing unless gpv has been assigned. Otherwise it resets the ring and hides
        // it.
        if (this.gpv != null) {
            this.gpv.reset();
            this.gpv.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must either retry the network check or leave for
     * MainActivity.
     */
    public void pingBTQisHasNerWorkModel() {
        pingDialog = new CustomDialog.Builder(activity)
                .setMessage("网络状态不佳，请稍后再继续答题？")
                .setPositiveButton("重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The wait state is shown and this dialog dismissed before NetPing runs
                        // again.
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

    private void chuti() {
        // Past the last question, sounds are paused and the results are sent instead of another
        // question being shown.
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
        // asr.stop is sent only while speeching is set, so calling this when recognition is idle
        // does nothing.
        if (speeching) {
            asr.send("asr.stop", "{}", null, 0, 0);
            Log.e("语音识别状态监听：", "语音识别停止");
        }
    }


    private void startRecording() {

        try {
            // String.replace swaps every ".pcm" in the path, so the recording goes beside the PCM
            // file with an .amr extension.
            String amrPath = pcmPath.replace(".pcm", ".amr");

            recordFile = new File(amrPath);
            mediaRecorder = new MediaRecorder();
            // An earlier recording at this path is deleted first, so playback never picks up old
            // audio.
            if (recordFile.exists()) {
                recordFile.delete();
            }
            // MediaRecorder needs source, then format, then encoder, then output file, then
            // prepare and start. Any other order throws IllegalStateException.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

            mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
            // recorded is set before prepare(), so it is already true if prepare or start throws.
            recorded = true;
            mediaRecorder.prepare();// 准备录制
            mediaRecorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }


    private void stopRecording() {
        try {
            if (mediaRecorder != null) {
                // stop() throws a RuntimeException when no valid audio was captured. The catch
                // below takes it, and videoView.pause is then skipped.
                mediaRecorder.stop();//停止录音
                mediaRecorder.release();//释放资源
                // Nulling the field makes a second call skip stop and release.
                mediaRecorder = null;
                if (recordFile.exists()) {
                    // This plays back the recording from the same .amr path that startRecording
                    // wrote.
                    playSound(pcmPath.replace(".pcm", ".amr"));
                }
            }
            videoView.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void chutiinfo() {
        // Per-question state is cleared before the next question is set up, so nothing from the
        // previous answer carries over.
        maxStar = 0;
        soundsUrl = "";
        videoUrl = "";
        wavName = "";
        recordTimes = 0;
        recorded = false;
        selected = "";
        rwed = false;
        _wavPublicFilePath = "";
        pauseAllSounds();
        videoView.pause();
        try {

            // beginTime is written into the question object itself, so sendRecord later copies it
            // into the detail sent for that question.
            questions.getJSONObject(questionIndex).put("beginTime", format.format(new Date()));
            rwtimes = 0;
            JSONObject questin = questions.getJSONObject(questionIndex);
            // The shown number is 1-based, while questionIndex is 0-based.
            noLab.setText(((Integer) (questionIndex + 1)).toString());
            titleLab.setText(questin.getString("name"));
            subTitleLab.setText(questin.getString("subName"));
            videoView.setVisibility(View.GONE);
            recordWithoutSpeechBtn.setVisibility(View.GONE);
            recordBtn.setVisibility(View.GONE);
            viewsHidden();
            int type = questin.getJSONObject("questionType").getInt("id");
            // getIdentifier returns 0 when no view is named "question_view_" + type, and
            // findViewById(0) gives null, so such a type shows no container.
            int id = activity.getResources().getIdentifier("question_view_" + type, "id", activity.getPackageName());
            if (findViewById(id) != null) {
                findViewById(id).setVisibility(View.VISIBLE);
            }
            Log.e("questionTypeId", "timu" + type);
            Log.e("出题内容", questin.toString());
            // each question type is shown by a public method named "timu" + type id
            activity.getClass().getMethod("timu" + type).invoke(activity);

            // The answer window is rebuilt in milliseconds for every question, starting from zero.
            duration = 0;
            // org.json's getString returns the text "null" for a JSON null, so a null soundAnswer
            // falls through to the sounds list.
            if (questin.has("soundAnswer")
                    && !questin.getString("soundAnswer").equals("null")) {
                JSONObject sound = questin.getJSONObject("soundAnswer");
                if (sound.has("duration")) {
                    duration = (int) (Math.round(sound.getDouble("duration") * 1000));
                }
                // A soundAnswer with no duration or a zero duration gets 10 s. Every case then
                // gets 3 s more, so 4.2 s gives 7200 ms and zero gives 13000 ms.
                if (duration == 0) {
                    duration = duration + 10 * 1000;
                }
                duration = duration + 3 * 1000;

            } else {
                // Here the window is the longest sound plus 3 s, so sounds of 2.5 s and 4 s give
                // 7000 ms. A zero-length first sound gives 3000 ms, which is raised to 9000 ms.
                JSONArray sounds = questin.getJSONArray("sounds");
                for (int i = 0; i < sounds.length(); i++) {
                    JSONObject sound = sounds.getJSONObject(i);
                    if ((int) (Math.round(sound.getDouble("duration") * 1000)) + 3 * 1000 > duration) {
                        duration = (int) (Math.round(sound.getDouble("duration") * 1000)) + 3 * 1000;
                        // The 6 s bump applies only when the new maximum is exactly 3000 ms. After
                        // it, a sound of 6 s or less no longer raises the window.
                        if (duration == 3 * 1000) {
                            duration = duration + 6 * 1000;
                        }
                    }

                }

            }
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

    private void sendRecord() {
        try {
            beginWait();
            nextBtn.setVisibility(View.GONE);
            float answerTypeTotalStar = 0.0f;
            float otherTypeTotalStar = 0.0f;
            int answerTypeCount = 0;
            int otherTypeCount = 0;
            float totalStar = 0;
            for (int i = 0; i < questions.length(); i++) {
                JSONObject question = questions.getJSONObject(i);
                if (question.getJSONObject("questionType").getInt("answerType") == 2) {
                    // Answer-type-2 questions map 1, 2 and 3 stars to 0.5, 0.75 and 1. Any other
                    // star value adds nothing, but the question still counts toward the average.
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
                    // Other types score higher for partial marks: 1, 2 and 3 stars map to 0.75,
                    // 0.85 and 1.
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
            // With only one kind of question present, that kind's average alone is scaled to 100.
            if (answerTypeCount == 0) {
                totalStar = (otherTypeTotalStar / otherTypeCount) * 100;
            } else if (otherTypeCount == 0) {
                // This repeats the first loop's mapping over answer-type-2 questions only, so the
                // score is their average scaled to 100.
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
                // With both kinds present, answer-type-2 questions weigh 30 and the rest weigh 70.
                // One 2-star answer question (0.75) and two others at 3 and 1 stars (average
                // 0.875) give 22.5 + 61.25 = 83.75, which Math.round sends as 84.
                totalStar += (answerTypeTotalStar / answerTypeCount) * 30;
                totalStar += (otherTypeTotalStar / otherTypeCount) * 70.0;
            }
            if (totalStar > 100) {
                totalStar = 100;
            }
            JSONArray details = new JSONArray();
            // Every question needs id, star, beginTime, endTime and answer. A missing key throws
            // JSONException, the outer catch prints it, and no result screen is started.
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
            // while Success1Activity gets false plus the question count.
            if (submit) {
                addRecord(errorQuestions.length(), totalStar, details, true);

            } else if (showScore) {

                // busyworkType 1 and 3 go to SuccessForPrepareActivity, and every other type goes
                // to SuccessActivity.
                if (busyworkType == 1 || busyworkType == 3) {
                    Intent intent = new Intent(activity, SuccessForPrepareActivity.class);
                    intent.putExtra("score", Math.round(totalStar));
                    intent.putExtra("busyworkId", busyworkId);
                    intent.putExtra("busyworkType", busyworkType);
                    intent.putExtra("getPoints", true);
                    intent.putExtra("errorQuestions", errorQuestions.toString());
                    startActivity(intent);
                    // finish() follows each start so that Back does not return to the completed
                    // exercise.
                    finish();
                } else {
                    Intent intent = new Intent(activity, SuccessActivity.class);
                    intent.putExtra("score", Math.round(totalStar));
                    intent.putExtra("busyworkId", busyworkId);
                    intent.putExtra("busyworkType", busyworkType);
                    intent.putExtra("getPoints", true);
                    intent.putExtra("errorQuestions", errorQuestions.toString());
                    startActivity(intent);
                    finish();
                }

            } else {


                Intent intent = new Intent(activity, Success1Activity.class);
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
}
