package com.xy.zuoyebao.work;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.baidu.speech.EventManager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.xy.zuoyebao.annex.TwitterRestClient;
import com.xy.zuoyebao.annex.circleProgress.CircleProgressListener;
import com.xy.zuoyebao.main.LogDTO;
import com.xy.zuoyebao.main.ParentActivity;

import cz.msebera.android.httpclient.Header;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

/**
 * 作业
 */
public class WorkActivity extends ParentActivity implements GestureViewListener,CircleProgressListener,PcmToWavListener {

    WorkActivity activity = this;

    int successfulUploadCount = 0;
    boolean failureUploadFirstFlag = true;
    /**
     * This flag is static and shared across instances. This class only ever sets it to false, on
     * any failed upload.
     */
    public static boolean isUploadSuccessFlag = true;
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String objectKey = null;

    // 视频播放控件
    private CommonVideoView videoView;
    private ImageButton nextBtn;

    boolean showStar = false;

    // 录音的次数
    private int recordTimes = 1;

    // 连续答对的次数
    private int continuousCorrect = 1;

    // 是否进行了有效的录音操作
    private boolean recorded = false;

    private OSSClient oss;
    private int isOneScore;
    private String isOneWavPath;
    private int isTwoScore;
    private String isTwoWavPath;
    private int isThreeScore;
    private String isThreeWavPath;
    private String _wavPublicFilePath;
    private EventManager asr;
    private List<StudentSoundsTempPath> studentSoundsTempPathList = new ArrayList();

    private int questionIndex = 0, busyworkType = 1, maxStar = 0;
    private JSONArray questions = new JSONArray();
    private JSONArray errorQuestions = new JSONArray();
    private boolean submit = false;
    private int busyworkId = 1;
    private String wavName = "", selected = "0";
    /**
     * This is set when the activity is created and reported as the start time of the whole
     * assignment.
     */
    private Date beginTime = new Date();
    String wavPath = "";

    @Override
    public void onAudioTrackCompletion() {
        Log.e("***", "onAudioTrackCompletion");
        // Stars are awarded for the latest attempt once the track finishes. The flag is cleared
        // afterwards so that a later completion does not award them again.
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

    @Override
    public void onCompletion(MediaPlayer player) {
        Log.e("***", "Work onCompletion");
        // Only completion of this screen's own player awards stars. Other players are ignored.
        if (player == mPlayer) {
            if (showStar) {
                daXing(maxStar);
                nextBtn.setVisibility(View.VISIBLE);
            }
            showStar = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This stops the speech recognizer when the screen is destroyed.
        asr.send("asr.stop", "{}", null, 0, 0);
    }

    // 记录当前题目的答案并进入下一题
    public void next(View v) {
        // The button is hidden while moving on and is shown again only by the completion callbacks
        // or a failed submission.
        nextBtn.setVisibility(View.GONE);
        pauseAllSounds();
        videoView.clear();
        // 语音答案类题目：记录得分最高的一次录音


        try {
            org.json.JSONObject questionType = questions.getJSONObject(questionIndex).getJSONObject("questionType");
            // For voice-answer types, the attempt with the highest score is queued for upload and
            // its score becomes maxStar. Ties go to the later attempt: scores 1, 3, 3 pick the
            // third recording with maxStar 3.
            if(questionType.getInt("answerType") == 2 || questionType.getInt("answerType") == 5 || questionType.getInt("answerType") == 6) {
                if(recordTimes==1){
                    if(!"".equals(_wavPublicFilePath)){
                        String _wavPath =  isOneWavPath;
                        maxStar = isOneScore;
                        uploadWAVFiles(_wavPath);
                    }
                }else if(recordTimes==2){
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
        if(questionIndex >= questions.length()) {
            sendRecord();
        } else {
            int outTime = 3000;
            try {
                questions.getJSONObject(questionIndex).put("endTime", format.format(new Date()));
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

                // The delay lets the feedback animation finish before the next question is shown.
                // It is 3000 ms by default, and the recording scorers return 0 once a recording
                // was made, or 3000 when none was.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The guard keeps questionIndex from passing questions.length(). Once the
                        // index equals the length, the next call to next() goes to sendRecord
                        // instead of scoring.
                        if(questionIndex < questions.length()) {
                            questionIndex++;
                        }
                        // While submit is set, progress, errors and pending recordings are saved
                        // to dataApp after every question so an unfinished assignment can be
                        // resumed.
                        if(submit) {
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

        // This must run before the scoring switch below, because luyindaan stores wavName as the
        // answer. The dashless UUID gives every recording its own object key.
        String wavUUID = UUID.randomUUID().toString().replace("-", "");
        objectKey = wavUUID+".wav";

        wavName ="http://audio.example/"+wavUUID+".wav";
        StudentSoundsTempPath studentSoundTem = new StudentSoundsTempPath(_wavFilePath,wavUUID+".wav", wavName);
        studentSoundsTempPathList.add(studentSoundTem);
        if(submit) dataApp.setStudentSoundsTempPathListData(studentSoundTem);


        String pcmName ="http://audio.example/"+wavUUID+".pcm";
        // The .pcm path is derived by swapping the extension. Only the .wav entry joins
        // studentSoundsTempPathList, so tijiao uploads only .wav files. The .pcm entry reaches
        // dataApp only while submit is set.
        String pcmPath = _wavFilePath.replace(".wav",".pcm");
        StudentSoundsTempPath pcmStudentSoundTem = new StudentSoundsTempPath(pcmPath,wavUUID+".pcm", pcmName);
        List<StudentSoundsTempPath> list = new ArrayList();
        list.add(pcmStudentSoundTem);
        if(submit) dataApp.setStudentSoundsTempPathListData(pcmStudentSoundTem);


    }

    // 录音答案
    public int luyindaan() {
        int outTime = 0;
        try {
            questions.getJSONObject(questionIndex).put("answer", wavName);
            questions.getJSONObject(questionIndex).put("star", maxStar);
            // A zero score puts the question into errorQuestions, whose length is later sent as
            // errorNum.
            if(maxStar == 0) {
                errorQuestions.put(questions.getJSONObject(questionIndex));
            }

            // When no recording was made, error feedback plays and the move to the next question
            // waits 3 seconds.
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
        int outTime = 0;
        try {
            questions.getJSONObject(questionIndex).put("answer", wavName);
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            questions.getJSONObject(questionIndex).put("answer", selected);
            // The recording counts for at most 1 star and a correct choice adds 2, so the total is
            // 0 to 3. For example, maxStar 2 with a correct choice gives 1 + 2 = 3, while no star
            // and a wrong choice gives 0 and lands in errorQuestions.
            maxStar = maxStar>0?1:0;
            int star = 0;
            if (question.getString("wordAnswer").equals(selected)) {
                star = 2;
            }

            if(star != 0) {
                continuousCorrect++;
                String soundType = "good";
                // The streak thresholds are above 3 for "great" and above 7 for "excellent". A
                // wrong answer resets the streak to 0, so four correct answers after a miss reach
                // "great".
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
            if(maxStar != 0) {
                questions.getJSONObject(questionIndex).put("star", maxStar);
            } else {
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

    // 无单
    private void wudan() {
        try {
            questions.getJSONObject(questionIndex).put("star", 3);
            // Questions of this type always get 3 stars and extend the correct streak.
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
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            questions.getJSONObject(questionIndex).put("answer", selected);
            // The full 3 stars are given only for an exact match with wordAnswer. Any other
            // selection goes to errorQuestions.
            if (question.getString("wordAnswer").equals(selected)) {
                questions.getJSONObject(questionIndex).put("star", 3);
            }
            else {
                errorQuestions.put(questions.getJSONObject(questionIndex));
            }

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
            HashMap<String, String> dict = new HashMap<String, String>();
            dict.put("busyworkId", busyworkId+"");
            dict.put("type", busyworkType+"");
            dict.put("questionNum", this.questions.length()+"");
            dict.put("beginTime", format.format(beginTime));
            dict.put("endTime", format.format(new Date()));
            dict.put("errorNum", errorNum+"");
            // The score is rounded half up before sending, so 87.5 is sent as 88.
            dict.put("score", Math.round(score)+"");
            dict.put("questionJson", questions.toString());

            Log.e("dict", dict+"");
            TwitterRestClient.post(activity, "addRecord", dict, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(final int statusCode, Header[] headers, org.json.JSONObject response) {
                    //服务器返回信息
                    Log.e("SuccessForPrepareSofa1", response.toString());
                    try {
                        if (response.getInt("status") == 200) {

                            // Saved progress is cleared only when the server accepts the record,
                            // so a rejected or failed submission leaves it in dataApp.
                            dataApp.removeUnfinished(busyworkId);
                            pauseAllSounds();
                            endWait();
                            // Types 1 and 3 open the prepare-success screen, which also needs the
                            // sofa flag and record id from the response. Every other type opens
                            // SuccessActivity.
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
                                // The pending recording list is passed to the next screen as a
                                // fastjson string.
                                intent.putExtra("studentSoundsTempPathList", JSON.toJSONString(studentSoundsTempPathList));
                                activity.startActivity(intent);
                                activity.finish();
                            } else {
                                Intent intent = new Intent(activity, SuccessActivity.class);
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


                // All three failure overloads do the same work, logging the error, showing the
                // network toast and closing the screen, whatever body type the server returned.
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
     * The return value is always true. The real outcome arrives later through the upload and HTTP
     * callbacks.
     */
    public boolean tijiao(final int errorNum, final float score, final JSONArray questions) {
        beginWait();
        nextBtn.setVisibility(View.GONE);
        // Both upload trackers are reset here so that a repeated submission starts counting from
        // zero and can again report one failure.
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
                        // Each file reports back on its own callback, so the record is submitted
                        // only when the count of successes reaches the number of queued files. A
                        // single failure keeps this from ever matching, and the failure path below
                        // submits instead.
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
                        // Several files can fail in one submission, but only the first failure
                        // submits the record, flagged as having a failed recording, so addRecord
                        // runs at most once on this path.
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
            // With no recordings queued, the record is submitted straight away and counts as a
            // successful recording upload.
            addRecord(errorQuestions.length(),score,questions,true);
        }
        return true;
    }
}
