/*
 * Steps through a JSON array of questions one at a time, drawing each with its correct answer
 * marked, and can restart all of them, or only those flagged isNew, in WorkForErrorActivity.
 * onCreate parses the questions extra into the shared questions array. chuti and chutiinfo then
 * reset the screen, stamp a beginTime on the current entry and call a public timuN method by
 * reflection, where N is the entry's questionType id. That method builds the type's views inside
 * its question_view_N container. The timu methods read the entry at questionIndex and share
 * screenWidth, soundsUrl and the row builders addWordOption and addPhotoOption. next and previous
 * move questionIndex and redraw, while redoAll and redoNew pass an array to toWork, which
 * downloads every distinct soundTitle audio before handler opens the next screen.
 */
package com.xy.zuoyebao.score;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.player.SPlayer;
import com.xy.player.listener.OnDownloadListener;
import com.xy.player.listener.PlayerListener;
import com.xy.player.netWork.VoiceDownloadUtil;
import com.xy.player.player.SMediaPlayer;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CGRect;
import com.xy.zuoyebao.annex.LineBoardReadOnly;
import com.xy.zuoyebao.annex.ResizableImageView;
import com.xy.zuoyebao.main.ParentActivity;
import com.xy.zuoyebao.work.CommonVideoView;
import com.xy.zuoyebao.work.GestureView;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses members inherited from ParentActivity that are not declared in this class: options,
 * mtypeface and dataApp, and helpers such as dip2px, sp2px, toast, beginWait, endWait, isWait and
 * pauseAllSounds.
 */
public class ErrorInfoActivity extends ParentActivity {
    /**
     * Self reference, so the handler and the anonymous listeners can pass the activity as a
     * Context without writing ErrorInfoActivity.this.
     */
    ErrorInfoActivity activity = this;
    // 题干控件，如果是带有选项的则这样定义，即便隐藏
    private LinearLayout qll5, oll5;
    /**
     * Each qllN/ollN pair goes to addWordOption or addPhotoOption: the qll row receives the option
     * text or images, and the oll row receives a check-mark image at the same position.
     */
    private LinearLayout qll6, oll6;
    /**
     * Containers that the matching timu method empties with removeAllViews and refills with views
     * built in code every time that question is shown.
     */
    private RelativeLayout question_view_7, qll8, qll25;
    private LinearLayout qll21, oll21, qll23, oll23;
    private LinearLayout qll30, oll30;
    private LinearLayout qll31;
    private RelativeLayout qll33, qll34, qll35, qll36, qll37, qll38, qll39, qll40, question_view_41, qll42, question_view_44;
    private LinearLayout qrl35, qrl42, qll43, qll24, qll45, oll45, qll48, oll48;
    private GestureView qgv25;
    private RelativeLayout question_view_9, question_view_26, question_view_27;
    /**
     * The header labels (noLab, totalLab, lab1, lab2, titleLab, subTitleLab, typeLab) are set by
     * onCreate and chutiinfo for every question; each qtvN view belongs to a single question type.
     */
    private TextView noLab, totalLab, lab1, lab2, titleLab, subTitleLab, typeLab, qtv4, qtv28, qtv30, qtv32,qtv45, qtv49, qtv50;
    /**
     * userWavBtn and rightKeyBtn are hidden at the start of every question and shown again only by
     * showRecord and showRightKey.
     */
    private ImageButton userWavBtn, rightKeyBtn, qib34, qib42, qib40, qib39, qib38, qib35, qib36, qib30;
    private ImageView qiv3, qiv20,qiv21, qiv23,qiv29,qiv33, qiv34, qiv35, qiv42,qiv43, qiv45, qiv46, qiv471, qiv472, qiv48, qiv49, qiv50;
    private ImageView  lingdang_iv;
    /**
     * Made visible at the end of chutiinfo, which it reaches only when no exception stops the
     * setup earlier.
     */
    private ImageButton nextBtn;
    private ResizableImageView bgImg;

    /**
     * Paused or cleared on every question change and hidden by chutiinfo; only
     * videoViewLayoutParams1 and videoViewLayoutParams2 make it visible again.
     */
    private CommonVideoView videoView;

    /**
     * Entries are changed in place (no, beginTime). The same array, or a filtered subset holding
     * the same objects, is serialized into toWork's launch message.
     */
    private JSONArray questions;// 所有题
    /**
     * Zero-based position in questions. next and previous keep it within 0 to length-1, and every
     * timu method reads the entry at this index.
     */
    private int questionIndex = 0;
    /**
     * URL of the current question's prompt audio. chutiinfo resets it to empty, timu methods that
     * play a soundTitle set it, and playSounds replays it.
     */
    private String soundsUrl = "";
    /**
     * Display width in pixels, read once in onCreate; most sizes and offsets in the timu methods
     * are fractions of it.
     */
    int screenWidth = 0;
    private boolean isDownloadFlag = true;
    /**
     * Pattern for the beginTime stamp that chutiinfo writes into the current entry.
     */
    SimpleDateFormat format = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    /**
     * Audio paths set by showRecord and showRightKey and played by playUserAnswer and
     * playRightKeyAnswer. A later question without such audio leaves the old value, but the
     * buttons that play it are hidden then.
     */
    String userWavUrl = "", rightKeyUrl = "";
    /**
     * Created in a field initializer on the activity's thread, so it runs there. toWork's download
     * callbacks post to it rather than starting the activity or showing toasts themselves.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 reports a failed download; what 1 carries the questions JSON under the bundle
            // key questions once every audio file is ready.
            switch (msg.what) {
                case 0:
                    // Shows the toast and calls endWait only while isWait() returns true; a
                    // failure message that arrives when it returns false does nothing.
                    if (activity.isWait()) {
                        Toast.makeText(activity, "当前网络连接质量不佳，请检查后尝试。", Toast.LENGTH_LONG).show();
                        activity.endWait();
                    }
                    break;
                case 1:
                    // The next screen receives a JSON string, not the live objects, so changes it
                    // makes to the questions do not reach the questions array here.
                    Intent intent = new Intent(activity, WorkForErrorActivity.class);
                    intent.putExtra("questions", msg.getData().getString("questions"));
                    activity.startActivity(intent);
                    activity.endWait();
                    break;
            }
        }

    };
    /**
     * Option letters by position: index 0 is A, so a wordAnswer of C marks the third option. A
     * seventh option would index past these six letters and throw inside the calling timu method's
     * try block.
     */
    private String[] ansOpt = new String[]{"A", "B", "C", "D", "E", "F"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because initView's findViewById calls resolve against this
        // layout.
        setContentView(R.layout.error_info);
        // 得到屏幕的宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // initView must run before chuti, which writes into the fields it binds.
        initView();
        try {
            Intent inten = getIntent();
            // A missing or malformed extra makes this throw. The catch below then leaves the
            // screen unfilled, and questions stays null.
            questions = new JSONArray(inten.getStringExtra("questions"));
            totalLab.setText(questions.length() + "");
            // Entries without a no key get their one-based position, so the third entry gets 3;
            // existing values are kept.
            for (int i = 0; i < questions.length(); i++) {
                if (!questions.getJSONObject(i).has("no")
                        || questions.getJSONObject(i).get("no") == null) {
                    questions.getJSONObject(i).put("no", i + 1);
                }
            }
            // Shows the entry at questionIndex, which is still 0 here.
            chuti();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Shared entry point for every navigation path. It draws only when questionIndex points at an
     * entry; past the end it just pauses audio.
     */
    private void chuti() {
        if (questionIndex < questions.length()) {
            chutiinfo();
        } else {
            pauseAllSounds();
        }
    }

    /**
     * Builds the screen for questions[questionIndex] in a fixed order: stop media, stamp
     * beginTime, fill the header, hide every question_view_N, show and fill the one for this type,
     * then reveal the answer buttons and nextBtn. A JSON or reflection failure stops at that step,
     * so the later steps are skipped.
     */
    private void chutiinfo() {
        // Cleared first, so playSounds does not replay the previous question's audio when this
        // question has no soundTitle.
        soundsUrl = "";
        pauseAllSounds();
        videoView.pause();
        try {
            // 记录当前题目开始时间
            questions.getJSONObject(questionIndex).put("beginTime", format.format(new Date()));
            JSONObject thisquestion = questions.getJSONObject(questionIndex);
            // The header's type, schedule and date come from the nested busywork object; name,
            // subName and questionType come from the entry itself.
            JSONObject thisquestionObj = thisquestion
                    .getJSONObject("busywork");
            int typestr = thisquestionObj.getInt("type");
            // Types 1, 2 and 3 choose one of three labels. Any other value leaves typeLab as the
            // previous question set it.
            if (typestr == 1) {
                typeLab.setText("看一看");
            } else if (typestr == 2) {
                typeLab.setText("玩一玩");
            } else if (typestr == 3) {
                typeLab.setText("练一练");
            }
            // has plus isNull skips both a missing key and an explicit JSON null; either one would
            // make getJSONObject throw.
            if (thisquestionObj.has("schedule")
                    && !thisquestionObj.isNull("schedule")) {
                JSONObject thisschedule = thisquestionObj
                        .getJSONObject("schedule");
                lab2.setText(thisschedule.getString("name"));
            }
            if (thisquestionObj.has("beginTime")
                    && !thisquestionObj.isNull("beginTime")) {
                String str = thisquestionObj.getString("beginTime");
                // Shows characters 5 to 9 of beginTime, the MM-dd part of yyyy-MM-dd. A value
                // shorter than ten characters leaves the label empty.
                str = str.length() >= 10 ? str.substring(5, 10) : "";
                lab1.setText(str);
            }
            // One-based for display: questionIndex 0 shows 1.
            noLab.setText((questionIndex + 1) + "");
            // name and subName are required. getString throws on a missing key, and the rest of
            // the setup, including the timu call, is then skipped.
            titleLab.setText(thisquestion.getString("name"));
            subTitleLab.setText(thisquestion.getString("subName"));
            // 隐藏所有题型集合
            videoView.setVisibility(View.GONE);
            userWavBtn.setVisibility(View.GONE);
            rightKeyBtn.setVisibility(View.GONE);

            // Hides question_view_1 to question_view_59 by resource name; the null check skips
            // names for which no view is found. A type id of 60 or more would be shown but never
            // hidden by this loop.
            for (int id = 1; id < 60; id++) {
                int resID = activity.getResources().getIdentifier(
                        "question_view_" + id, "id",
                        activity.getPackageName());
                if (findViewById(resID) != null) {
                    findViewById(resID).setVisibility(View.GONE);
                }
            }
            // questionType.id selects both the container to show and the timuN method to call, so
            // a new type needs a question_view_N id in the layout and a matching timuN method.
            JSONObject tempquestionObj = thisquestion.getJSONObject("questionType");
            int id = tempquestionObj.getInt("id");
            int resID = activity.getResources().getIdentifier(
                    "question_view_" + id, "id", activity.getPackageName());
            if (findViewById(resID) != null) {
                findViewById(resID).setVisibility(View.VISIBLE);
            }
            // The reflective call that follows uses getMethod, which finds only public methods, so
            // each timuN must stay public and take no parameters. An id without such a method
            // throws NoSuchMethodException, caught below, and the answer buttons and nextBtn are
            // then left untouched.
            Log.e("***", "timu" + id);
            // 按题型调用对应的 timuN 方法
            activity.getClass().getMethod("timu" + id).invoke(activity);

            // 判断该题是否有答案
            if (thisquestion.has("answerWavName")
                    && !thisquestion.getString("answerWavName").isEmpty()) {
                // Any non-empty answerWavName, whether a local or a remote path, is handed to
                // showRecord.
                showRecord(thisquestion.getString("answerWavName"));
            }
            // Through getString, a JSON null soundAnswer reads back as the text null, which is how
            // this test tells it apart from a real object. A missing key falls through to the
            // sounds branch.
            if (thisquestion.has("soundAnswer")
                    && !thisquestion.getString("soundAnswer").equals("null")) {

                JSONObject thissoundAnswerobj = thisquestion
                        .getJSONObject("soundAnswer");

                if (thissoundAnswerobj.has("oss")
                        && !thissoundAnswerobj.getString("oss").isEmpty()) {
                    showRightKey(thissoundAnswerobj.getString("oss"));
                }
            } else if (thisquestion.has("sounds")) {
                // Fallback: the first entry of sounds supplies the answer audio. For timu8, which
                // has already run by now, a click on a thumbnail later replaces it with the sounds
                // entry at that thumbnail's index.
                JSONArray soundArr = thisquestion.getJSONArray("sounds");
                if (soundArr.length() > 0) {
                    if (soundArr.getJSONObject(0).has("oss")
                            && !soundArr.getJSONObject(0).getString("oss")
                            .isEmpty()) {
                        showRightKey(soundArr.getJSONObject(0).getString("oss"));
                    }
                }

            }
            // 显示下一步按钮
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
     * Shows the button above its siblings and keeps the path for playUserAnswer; nothing is played
     * here.
     */
    public void showRecord(String filepath) {
        userWavBtn.setVisibility(View.VISIBLE);
        userWavBtn.bringToFront();
        userWavUrl = filepath;

    }

    /**
     * Keeps the answer audio for playRightKeyAnswer. When dataApp.isMI6 is set and the path starts
     * with http, every .wav in it is replaced by .mp3, so a remote name ending k1.wav becomes
     * k1.mp3. Local paths, and any path while isMI6 is false, are kept unchanged.
     */
    public void showRightKey(String str) {
        rightKeyBtn.setVisibility(View.VISIBLE);
        rightKeyBtn.bringToFront();
        if (str.indexOf("http") == 0 && dataApp.isMI6) {
            rightKeyUrl = str.replace(".wav", ".mp3");
        } else {
            rightKeyUrl = str;
        }

    }

    /**
     * Stops the current audio and the video first, then starts the answer audio on playSound's
     * background thread.
     */
    public void playRightKeyAnswer(View view) {
        pauseAllSounds();
        videoView.pause();
        try {
            playSound(rightKeyUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A remote path while isMI6 is set goes through downloadWav; any other path goes straight to
     * playSoundImp.
     */
    public void playUserAnswer(View view) {
        pauseAllSounds();
        videoView.pause();
        try {
            if (userWavUrl.indexOf("http") == 0 && dataApp.isMI6) {
                downloadWav(userWavUrl);
            } else {
                playSoundImp(userWavUrl);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops audio and clears the video before moving on. At the last entry it only shows a toast
     * and keeps the current question on screen.
     */
    public void next(View view) {
        pauseAllSounds();
        videoView.clear();
        // 检测是否是最后一题
        if (questionIndex < questions.length() - 1) {
            // 如果不是，则取下一题
            questionIndex++;
            chuti();

        } else {
            toast("已经是最后一题了");
        }

    }

    /**
     * Mirrors next: at index 0 it only shows a toast, otherwise it steps back one entry and
     * redraws.
     */
    public void previous(View view) {
        pauseAllSounds();
        videoView.clear();
        // 检测是否是第一题
        if (questionIndex > 0) {
            // 如果不是，则取上一题
            questionIndex--;
            chuti();

        } else {
            toast("已经是第一题了");
        }

    }

    /**
     * Sends the whole array, including any beginTime stamps written so far, to toWork.
     */
    public void redoAll(View view) {

        toWork(questions, true);
    }

    /**
     * Keeps only entries whose isNew is true, in their original order; an entry without isNew
     * counts as not new. The kept objects are the same instances as in questions. When none are
     * kept, a toast is shown and nothing is launched.
     */
    public void redoNew(View view) {
        try {
            JSONArray result = new JSONArray();
            for (int i = 0; i < questions.length(); i++) {
                JSONObject item = questions.getJSONObject(i);

                if (item.has("isNew") && item.getBoolean("isNew")) {
                    result.put(item);
                }

            }
            if (result.length() == 0) {
                toast("本月无错题");
            } else {
                toWork(result, false);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Puts up the waiting state, then has each distinct soundTitle audio in the given array
     * downloaded before handler opens WorkForErrorActivity with that array.
     */
    public void toWork(JSONArray questions, boolean isalls) {

        try {
            activity.beginWait();
            isDownloadFlag = true;
            // Built once. It is sent either when the last download completes or at once when there
            // is nothing to download, and it carries the array as a JSON string.
            final Message msg = new Message();
            msg.what = 1;
            Bundle bl = new Bundle();
            bl.putString("questions", questions.toString());
            msg.setData(bl);
            // Distinct soundTitle.oss URLs: three entries sharing one audio start only one
            // download.
            final ArrayList<String> reserveArr = new ArrayList<String>();
            for (int index = 0; index < questions.length(); index++) {
                try {
                    JSONObject result = questions.getJSONObject(index);
                    // get throws for an entry with no soundTitle key. That entry's catch logs the
                    // error and calls endWait, and the loop moves on; a JSON null is skipped by
                    // isNull.
                    if (result.get("soundTitle") != null
                            && !result.isNull("soundTitle")
                            && reserveArr.indexOf(result
                            .getJSONObject("soundTitle").getString(
                                    "oss")) == -1) {
                        reserveArr.add(result.getJSONObject("soundTitle")
                                .getString("oss"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.endWait();
                }

            }

            if (reserveArr.size() > 0) {
                // Each URL starts its own download, and the callbacks can arrive in any order, so
                // reserveArr serves as a countdown rather than an index.
                for (final String url : reserveArr) {
                    VoiceDownloadUtil.instance().download(url,
                            new OnDownloadListener() {

                                @Override
                                public void onDownloadSuccess(
                                        final File savePath) {

                                }

                                @Override
                                public void onDownloading(int progress, final String savePath) {
                                    // Completion is taken from the 100 percent progress report:
                                    // the reported path is removed from reserveArr, and the shared
                                    // launch message goes to handler once the list is empty.
                                    if (progress == 100) {
                                        Log.e("onDownloading", savePath+"   "+progress+"%");
                                        reserveArr.remove(savePath);
                                        if (reserveArr.size() == 0) {
                                            handler.sendMessage(msg);
                                        }
                                    }
                                }

                                @Override
                                public void onDownloadFailed(Exception e) {
                                    Message msg = new Message();
                                    msg.what = 0;
                                    handler.sendMessage(msg);
                                    Log.e("onDownloadFailed", url + "加载失败");
                                }
                            });
                }
            } else {
                // No audio to fetch, so the launch message is sent straight away.
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Video question: plays videoTitle.oss and sizes the player with videoViewLayoutParams1. A
     * missing videoTitle throws before that, so the player stays hidden as chutiinfo left it.
     */
    @SuppressLint("ResourceType")
    public void timu1() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);

            // 播放视频
            String videoUrl = question.getJSONObject("videoTitle").getString(
                    "oss");
            videoView.start(videoUrl);
            // 并设置几个位置效果
            videoViewLayoutParams1();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as timu1; it is a separate method because chutiinfo calls timuN by type id.
     */
    @SuppressLint("ResourceType")
    public void timu2() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);

            // 播放视频
            String videoUrl = question.getJSONObject("videoTitle").getString(
                    "oss");
            videoView.start(videoUrl);
            // 并设置几个位置效果
            videoViewLayoutParams1();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows only the title photo in qiv3.
     */
    public void timu3() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            // org.json's get never returns null: a missing key throws JSONException, and a JSON
            // null returns a non-null marker that then makes getJSONObject throw. Either way the
            // catch takes over, so this test only passes through existing keys.
            if (question.get("photoTitle") != null) {
                ImageLoader.getInstance().displayImage(
                        question.getJSONObject("photoTitle").getString("oss"),
                        qiv3, options, null);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows wordTitle centred at dip2px(activity, 28f) when it has ten characters or fewer,
     * otherwise start-aligned at dip2px(activity, 16f). For example, a 6-character title is
     * centred and an 11-character title is start-aligned, whatever lengthWithoutPunctuation
     * returns, since both longer branches set the same values.
     */
    public void timu4() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);

            qtv4.setTypeface(mtypeface);
            String textStr = question.getString("wordTitle");
            if (textStr.length() <= 10) {
                qtv4.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                qtv4.setTextSize(dip2px(activity, 28f));
            } else if (textStr.length() > lengthWithoutPunctuation(textStr)) {
                qtv4.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv4.setTextSize(dip2px(activity, 16f));
            } else {
                qtv4.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv4.setTextSize(dip2px(activity, 16f));
            }
            qtv4.setText(textStr);
            qtv4.setTextColor(Color.BLACK);

            // The bell icon shows only when subName contains the full-width bracketed marker
            // literal. Otherwise it is hidden, so it does not carry over from an earlier question.
            if (question.getString("subName").indexOf("（字母声）") != -1) {
                lingdang_iv.setVisibility(View.VISIBLE);
            } else {
                lingdang_iv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the prompt audio and lists the ☆-separated options, with addWordOption marking the one
     * whose letter equals wordAnswer.
     */
    public void timu5() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            // 设置播放内容
            if (!question.isNull("soundTitle")) {
                soundsUrl = question.getJSONObject("soundTitle").getString(
                        "oss");
                playSound(soundsUrl);
            }
            // A question without a soundTitle still gets its options.
            addWordOption(qll5, oll5, question.getString("options").split("☆"),
                    question.getString("wordAnswer"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Like timu5, but with image options. Here the get test means a missing soundTitle key throws
     * before addPhotoOption, and no options are shown.
     */
    public void timu6() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            // 设置播放内容
            if (question.get("soundTitle") != null) {
                soundsUrl = question.getJSONObject("soundTitle").getString(
                        "oss");
                playSound(soundsUrl);
            }
            addPhotoOption(qll6, oll6, question.getString("options")
                    .split("☆"), question.getString("wordAnswer"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Draws a fixed matching exercise. Each ☆ row of lineOptions is left★right or
     * left★right★audio, and answerBtns lists ☆-separated tag pairs a★b to connect. Row r gets tag
     * 2r+1 on its left box and 2r+2 on its right box, and each line runs between the two box
     * centres read back from their layout params.
     */
    public void timu7() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            question_view_7.removeAllViews();
            // 第一步得到左边有几个，然后根据最多的一列来判断控件能放置的宽度
            String lineOptions = question.getString("lineOptions");
            String[] lineOptionsArr = lineOptions.split("☆");

            // Sizes for at least four rows: with 1080 px width and 3 rows, viewCount is 4 and
            // radius is 1080/4-20 = 250; with 6 rows, radius is 160.
            int viewCount = lineOptionsArr.length > 4 ? lineOptionsArr.length
                    : 4;
            int radius = screenWidth / viewCount - 20;

            List<ImageButton> imgbtns = new ArrayList<>();
            List<TextView> allViews = new ArrayList<>();
            List<CGRect> zcgrect = new ArrayList<>();
            int viewNo = 0;
            // viewNo is 2r at the start of row r, so viewNo/2 is the row number, and each row sits
            // radius+20 px below the previous one (270 px in the 250 example).
            for (String str : lineOptionsArr) {

                String[] temparr = str.split("★");
                // The integer division happens before the float assignment: (1080-20)/3 gives 353,
                // so a right box without audio starts at 2*353-125 = 581. A row with audio uses
                // quarters, 1060/4 = 265, and tempVal 2, giving 3*265-125 = 670.
                float leftMagin = (screenWidth - 20) / 3;
                float tempVal = 1;
                // A third field is an audio URL: a play button is placed at x 0 on the row, and
                // its tag carries the URL for the click.
                if (temparr.length == 3) {
                    leftMagin = (screenWidth - 20) / 4;
                    ImageButton imageBtn = new ImageButton(activity);
                    imageBtn.setTag(temparr[2]);
                    imageBtn.setImageResource(R.mipmap.exercise_listen);
                    imageBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            playSound(v.getTag().toString());
                        }
                    });
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            radius, radius);

                    params.setMargins(0, (int) (viewNo / 2 * (radius + 20)), 0,
                            0);

                    question_view_7.addView(imageBtn, params);
                    imgbtns.add(imageBtn);
                    tempVal = 2f;
                }
                viewNo++;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        radius, radius);
                params.setMargins(radius + 20,
                        (int) (viewNo / 2 * (radius + 20)), 0, 0);// 设置显示的位置（px值）
                TextView leftTextview = new TextView(activity);
                leftTextview.setLayoutParams(params);
                leftTextview.setText(temparr[0]);
                leftTextview.setTextColor(Color.GRAY);
                leftTextview.setTypeface(mtypeface);
                leftTextview.setGravity(Gravity.CENTER);
                leftTextview.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        dip2px(activity, 18f));
                // Tag 2r+1 after the increment above; answerBtns refers to boxes by these numbers.
                leftTextview.setTag(viewNo);
                leftTextview.setBackgroundResource(R.drawable.yuanjiao);
                allViews.add(leftTextview);
                question_view_7.addView(leftTextview);
                CGRect cgr = new CGRect(radius + 20, viewNo / 2
                        * (radius + 20), radius, radius, leftTextview);
                zcgrect.add(cgr);

                RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                        radius, radius);
                // Computed while viewNo is still 2r+1, so viewNo/2 is row r and the right box
                // lines up with the left one.
                rightParams.setMargins((int) ((tempVal + 1) * leftMagin - radius / 2),
                        (viewNo / 2) * (radius + 20), 0, 0);// 设置显示的位置（px值）

                viewNo++;
                TextView rightTextview = new TextView(activity);
                rightTextview.setText(temparr[1]);
                rightTextview.setGravity(Gravity.CENTER);
                rightTextview.setLayoutParams(rightParams);
                rightTextview.setTextColor(Color.GRAY);
                rightTextview.setTypeface(mtypeface);
                rightTextview.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        dip2px(activity, 18f));
                // Tag 2r+2, for example 2 for the first row's right box.
                rightTextview.setTag(viewNo);
                allViews.add(rightTextview);
                rightTextview.setBackgroundResource(R.drawable.yuanjiao);
                question_view_7.addView(rightTextview);
                CGRect cgr2 = new CGRect((tempVal + 1) * leftMagin - radius / 2, viewNo
                        / 2 * (radius + 20), radius, radius, rightTextview);
                zcgrect.add(cgr2);

            }
            // 设置连连看区域

            List<Point[]> pointArray = new ArrayList<Point[]>();
            // Each a★b pair is matched against the tags by string equality, so 1★4 links row 0's
            // left box to row 1's right box. Pairs naming a tag that is not on screen are skipped.
            String answerBtns = question.getString("answerBtns");
            String[] answerBtnsArr = answerBtns.split("☆");
            for (String ansBtn : answerBtnsArr) {
                String[] ansBtnArr = ansBtn.split("★");
                TextView bti1 = null;
                TextView bti2 = null;
                for (TextView tempText : allViews) {
                    if (tempText.getTag().toString().equals(ansBtnArr[0])) {
                        bti1 = tempText;
                    }
                    if (tempText.getTag().toString().equals(ansBtnArr[1])) {
                        bti2 = tempText;
                    }
                }
                if (bti1 != null && bti2 != null) {

                    Point[] arr = new Point[2];
                    android.widget.RelativeLayout.LayoutParams bti1Rect = (android.widget.RelativeLayout.LayoutParams) bti1
                            .getLayoutParams();
                    // Centre from the margins: in the 250 example, row 0's left box gives
                    // (270+125, 0+125) = (395, 125) and its right box gives (706, 125).
                    Point pt1 = new Point(bti1Rect.leftMargin + bti1Rect.width
                            / 2, bti1Rect.topMargin + bti1Rect.height / 2);

                    android.widget.RelativeLayout.LayoutParams bti2Rect = (android.widget.RelativeLayout.LayoutParams) bti2
                            .getLayoutParams();
                    Point pt2 = new Point(bti2Rect.leftMargin + bti2Rect.width
                            / 2, bti2Rect.topMargin + bti2Rect.height / 2);
                    arr[0] = pt1;
                    arr[1] = pt2;
                    pointArray.add(arr);
                } else {
                    continue;
                }

            }
            // The line board fills the container and is added after the boxes, so it draws over
            // them. The play buttons are brought to the front afterwards so they stay above it.
            LineBoardReadOnly lineBoard = new LineBoardReadOnly(
                    this.activity);


            RelativeLayout.LayoutParams linParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            lineBoard.setLayoutParams(linParams);

            question_view_7.addView(lineBoard);
            lineBoard.drawWrrorLine(pointArray);
            for (ImageButton ibt : imgbtns) {
                ibt.bringToFront();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a row of photo thumbnails, each tied to the video at the same index, and plays the
     * first video. It requires photos and videos of equal, non-zero length; otherwise nothing is
     * added and the player stays hidden.
     */
    @SuppressLint("ResourceType")
    public void timu8() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            qll8.removeAllViews();
            // 获取题目,及排布规则

            JSONArray photos = question.getJSONArray("photos");
            JSONArray videos = question.getJSONArray("videos");
            if (photos.length() == videos.length() && photos.length() > 0) {
                // At least three slots: with 1080 px width and 2 videos, videoCount becomes 3 and
                // each square is 1080/8 = 135 px.
                int videoCount = videos.length();
                videoCount = videoCount < 3 ? 3 : videoCount;
                int width = screenWidth / (2 * videoCount + 2);

                // 设置排布
                for (int index = 0; index < photos.length(); index++) {
                    RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
                            width, width);
                    // Thumbnails step right by their width plus dip2px(activity, 30).
                    rParams.setMargins(
                            (dip2px(activity, 30) + width) * index, 0, 0, 0);

                    ImageButton ib = new ImageButton(activity);
                    int marginVal = dip2px(activity, 2);
                    ib.setPadding(marginVal, marginVal, marginVal, marginVal);
                    ib.setLayoutParams(rParams);
                    ib.setScaleType(ScaleType.CENTER_INSIDE);
                    // border_orange marks the selected thumbnail. The first one starts selected to
                    // match the video started below.
                    if (index == 0) {
                        ib.setBackgroundResource(R.drawable.border_orange);
                    } else {
                        ib.setBackgroundResource(R.drawable.border_orange1);
                    }
                    // The tag packs the index and the video URL as index☆url, and the click
                    // handler splits it and plays part 1.
                    ib.setTag(index + "☆"
                            + videos.getJSONObject(index).getString("oss"));

                    String oss = photos.getJSONObject(index).getString("oss");
                    ImageLoader.getInstance().displayImage(oss, ib, options, null);
                    // Final copy, so the listener can pick the sounds entry at the same index.
                    final int tabIndex = index;
                    ib.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String tag = v.getTag().toString();
                            String[] tagArr = tag.split("☆");
                            videoView.start(tagArr[1]);
                            // Resets every child's border first, so only the clicked thumbnail is
                            // marked afterwards.
                            for (int i1 = 0; i1 < qll8.getChildCount(); i1++) {
                                qll8.getChildAt(i1).setBackgroundResource(
                                        R.drawable.border_orange1);
                            }
                            v.setBackgroundResource(R.drawable.border_orange);
                            try {

                                // Switches the answer audio to sounds[tabIndex] when that entry
                                // exists with a non-empty oss; otherwise rightKeyUrl keeps its
                                // earlier value.
                                JSONArray soundOptions = question.getJSONArray("sounds");
                                if (soundOptions.length() > tabIndex) {

                                    JSONObject thesoundobj = soundOptions.getJSONObject(tabIndex);
                                    if (thesoundobj.has("oss") && !thesoundobj.getString("oss").isEmpty()) {

                                        showRightKey(thesoundobj.getString("oss"));
                                    }
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
                    // 播放第一个视频
                    if (index == 0) {
                        videoView.start(videos.getJSONObject(index).getString("oss"));
                    }
                    qll8.addView(ib);
                }
                // Applied after all thumbnails are added: it shrinks the player and moves it down
                // by dip2px(activity, 45f).
                videoViewLayoutParams2();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills fixed layout slots found by generated ids. For the k-th ☆ option label★tag (k from 1),
     * qtv(830+k) gets the label with tag as its view tag, and qtv(810+k) shows label--tag. Each of
     * qig801 to qig805 then shows the mipmap named book plus wordAnswer if its partner qtv83x
     * holds that tag, and the plain book image otherwise.
     */
    public void timu9() {

        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            String lineOptions = question.getString("options");
            String[] lineOptionsArr = lineOptions.split("☆");
            String wordAnswer = question.getString("wordAnswer");
            int index = 1;
            for (String line : lineOptionsArr) {
                String[] lineArr = line.split("★");

                // Only options whose generated id exists inside question_view_9 are filled; the
                // null check skips the rest.
                int resID = getResources().getIdentifier(
                        "qtv" + (index + 830), "id", getPackageName());

                if (question_view_9.findViewById(resID) != null) {
                    TextView tempTextview = (TextView) question_view_9
                            .findViewById(resID);
                    tempTextview.setText(lineArr[0]);
                    tempTextview.setTextColor(Color.BLACK);
                    tempTextview.setTypeface(mtypeface);
                    tempTextview.setTag(lineArr[1]);
                }

                int resID2 = getResources().getIdentifier(
                        "qtv" + (index + 810), "id", getPackageName());
                if (question_view_9.findViewById(resID2) != null) {
                    TextView tempTextview = (TextView) question_view_9
                            .findViewById(resID2);
                    tempTextview.setTextColor(Color.BLACK);
                    tempTextview.setTypeface(mtypeface);
                    tempTextview.setText(lineArr[0] + "--" + lineArr[1]);
                }

                index++;

            }
            // Always checks five slots, so qtv831 to qtv835 must exist and hold a tag by now. A
            // null tag throws, and the catch then skips the audio below.
            for (int j = 1; j <= 5; j++) {

                int imgResID = getResources().getIdentifier(
                        "qig" + (j + 800), "id", getPackageName());
                int txtResID = getResources().getIdentifier(
                        "qtv" + (j + 830), "id", getPackageName());
                ImageView imgback = (ImageView) findViewById(imgResID);
                TextView tempTextview = ((TextView) findViewById(txtResID));
                if (tempTextview.getTag().toString().equals(wordAnswer)) {
                    // The resource name is book followed by the answer text, so a wordAnswer of X
                    // looks up the mipmap bookX.
                    int imgResID2 = getResources().getIdentifier(
                            "book" + wordAnswer, "mipmap", getPackageName());
                    imgback.setImageResource(imgResID2);
                } else {
                    imgback.setImageResource(getResources().getIdentifier(
                            "book", "mipmap", getPackageName()));
                }

            }
            // The prompt audio starts only after the slots are set up.
            if (question.get("soundTitle") != null) {
                soundsUrl = question.getJSONObject("soundTitle").getString(
                        "oss");
                playSound(soundsUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as timu1, reached through its own type id.
     */
    @SuppressLint("ResourceType")
    public void timu10() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            // 播放视频
            String videoUrl = question.getJSONObject("videoTitle").getString(
                    "oss");
            videoView.start(videoUrl);
            // 并设置几个位置效果
            videoViewLayoutParams1();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prompt audio plus a title photo. A missing soundTitle key throws before the photo is loaded.
     */
    public void timu20() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            // 播放录音
            if (question.get("soundTitle") != null) {
                soundsUrl = question.getJSONObject("soundTitle").getString(
                        "oss");
                playSound(soundsUrl);
            }
            if (question.get("photoTitle") != null) {
                ImageLoader.getInstance().displayImage(
                        question.getJSONObject("photoTitle").getString("oss"),
                        qiv20, options, null);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The isNull check lets a question without audio still show its photo and its image options.
     */
    public void timu21() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            // 播放录音
            if (!question.isNull("soundTitle")) {
                soundsUrl = question.getJSONObject("soundTitle").getString(
                        "oss");
                playSound(soundsUrl);
            }
            if (question.get("photoTitle") != null) {
                ImageLoader.getInstance().displayImage(
                        question.getJSONObject("photoTitle").getString("oss"),
                        qiv21, options, null);

            }
            addPhotoOption(qll21, oll21, question.getString("options")
                    .split("☆"), question.getString("wordAnswer"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Plays the prompt audio only; this type builds no views of its own.
     */
    public void timu22() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            // 播放录音
            if (question.get("soundTitle") != null) {
                soundsUrl = question.getJSONObject("soundTitle").getString(
                        "oss");
                playSound(soundsUrl);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Prompt audio, title photo and word options, in that order; a missing soundTitle key skips
     * the other two.
     */
    public void timu23() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            // 播放录音
            if (question.get("soundTitle") != null) {
                soundsUrl = question.getJSONObject("soundTitle").getString(
                        "oss");
                playSound(soundsUrl);
            }
            if (question.get("photoTitle") != null) {
                ImageLoader.getInstance().displayImage(
                        question.getJSONObject("photoTitle").getString("oss"),
                        qiv23, options, null);

            }
            addWordOption(qll23, oll23, question.getString("options").split("☆"), question.getString("wordAnswer"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one row per ☆ part of wordTitle, paired with the wordAnswer part at the same index.
     * Fewer answer parts than title parts throws ArrayIndexOutOfBoundsException, and no further
     * rows are added.
     */
    @SuppressLint("ResourceType")
    public void timu24() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            // 播放录音
            if (question.get("soundTitle") != null) {
                soundsUrl = question.getJSONObject("soundTitle").getString(
                        "oss");
                playSound(soundsUrl);
            }
            qll24.removeAllViews();
            String wordTitle = question.getString("wordTitle");// 提干
            String[] wordTitleArr = wordTitle.split("☆");
            String wordAnswer = question.getString("wordAnswer");// 给认对的字
            String[] wordAnswerArr = wordAnswer.split("☆");
            int i = 0;
            int font_size = dip2px(activity, 11f);
            for (String word : wordTitleArr) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each row is its own RelativeLayout, so its three text views can overlap:
                // children with no layout rules sit at the top-left corner.
                RelativeLayout rl = new RelativeLayout(activity);
                rl.setLayoutParams(lp);
                RelativeLayout.LayoutParams llp1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                TextView tv1 = new TextView(activity);
                // The green answer is pushed down by dip2px(activity, 8f) and in by its two
                // leading spaces, offset from the (   ) text drawn at the same corner.
                llp1.topMargin = dip2px(activity, 8f);
                tv1.setLayoutParams(llp1);
                tv1.setText("  " + wordAnswerArr[i]);
                tv1.setTextColor(Color.GREEN);
                tv1.setTypeface(mtypeface);
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font_size);
                tv1.setBackgroundColor(Color.TRANSPARENT);
                rl.addView(tv1);

                RelativeLayout.LayoutParams llp3 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                TextView tv3 = new TextView(activity);
                tv3.setLayoutParams(llp3);
                tv3.setText("(   )");
                tv3.setTextColor(Color.BLACK);
                tv3.setTypeface(mtypeface);
                tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font_size);
                tv3.setBackgroundColor(Color.TRANSPARENT);
                rl.addView(tv3);

                RelativeLayout.LayoutParams llp2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                TextView tv2 = new TextView(activity);
                tv2.setLayoutParams(llp2);
                // A left padding of dip2px(activity, 50f) keeps the title clear of the bracket and
                // the answer, and MATCH_PARENT width lets a long title wrap inside the row.
                tv2.setPadding(dip2px(activity, 50f), 0, 0, 0);
                tv2.setText(word);
                tv2.setSingleLine(false);
                tv2.setTextColor(Color.BLACK);
                tv2.setTypeface(mtypeface);
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font_size);
                tv2.setBackgroundColor(Color.TRANSPARENT);
                rl.addView(tv2);
                qll24.addView(rl);
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lays out wordTitle one character per cell. Each _ cell gets a bottom border and the next
     * character of wordAnswer, so _a_ with answer xy shows x, a, y. Underscores beyond the
     * answer's length stay empty.
     */
    @SuppressLint("ResourceType")
    public void timu25() {
        JSONObject question;
        try {

            question = questions.getJSONObject(questionIndex);
            qll25.removeAllViews();
            // Cells are one-ninth of the width (120 px at 1080) and step by that width plus
            // dip2px(activity, 2). They form one row that does not wrap.
            int width = screenWidth / 9;

            // 播放录音
            if (question.get("soundTitle") != null) {
                soundsUrl = question.getJSONObject("soundTitle").getString(
                        "oss");
                playSound(soundsUrl);
            }
            String wordTitle = question.getString("wordTitle");// 提干
            String wordAnswer = question.getString("wordAnswer");// 对的字
            int i = 0;
            int font_size = dip2px(activity, 14f);
            for (int j = 0; j < wordTitle.length(); j++) {
                String word = wordTitle.substring(j, j + 1);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins((width + dip2px(activity, 2)) * j, 0, 0, 0);
                TextView tv;
                if (word.equals("_")) {
                    tv = new TextView(activity);
                    tv.setLayoutParams(params);
                    tv.setBackgroundResource(R.drawable.border_bottom_black);
                    // i counts blanks rather than characters, so it only advances on _ cells.
                    if (wordAnswer.length() > i) {

                        tv.setText(wordAnswer.charAt(i) + "");
                    }

                    i++;
                    tv.setGravity(Gravity.CENTER);
                    tv.setAllCaps(false);
                    tv.setTextColor(Color.BLACK);
                    tv.setTag("999");
                    tv.setTypeface(mtypeface);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font_size);
                    qll25.addView(tv);
                } else {
                    tv = new TextView(activity);
                    tv.setLayoutParams(params);
                    tv.setText(word);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTypeface(mtypeface);
                    tv.setBackgroundColor(Color.TRANSPARENT);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font_size);
                    tv.setTextColor(Color.BLACK);
                    qll25.addView(tv);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same matching layout and tag numbering as timu7, but either side can be an image: a side
     * whose text contains .jpg is loaded as an image, and anything else becomes a text box. Lines
     * connect the centres read back from each view's layout params.
     */
    public void timu26() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            question_view_26.removeAllViews();
            // 第一步得到左边有几个，然后根据最多的一列来判断控件能放置的宽度
            String lineOptions = question.getString("lineOptions");
            String[] lineOptionsArr = lineOptions.split("☆");
            int viewCount = lineOptionsArr.length > 4 ? lineOptionsArr.length
                    : 4;
            int radius = screenWidth / viewCount - 20;
            List<ImageButton> imgbtns = new ArrayList<>();
            List<View> allViews = new ArrayList<>();
            List<CGRect> zcgrect = new ArrayList<>();
            int viewNo = 0;
            for (String str : lineOptionsArr) {

                String[] temparr = str.split("★");
                float leftMagin = (screenWidth - 20) / 3;
                float tempVal = 1;
                if (temparr.length == 3) {
                    leftMagin = (screenWidth - 20) / 4;

                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                            radius, radius);
                    ImageButton ib = new ImageButton(activity);
                    // The play button sits dip2px(activity, 8) in, with its own row spacing of
                    // radius plus dip2px(activity, 7).
                    rlp.setMargins(dip2px(activity, 8), viewNo / 2
                            * (dip2px(activity, 7) + radius), 0, 0);
                    ib.setLayoutParams(rlp);
                    ib.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    ib.setTag(temparr[2]);
                    ib.setImageResource(R.mipmap.exercise_listen);
                    ib.setBackgroundColor(Color.TRANSPARENT);
                    ib.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            playSound(v.getTag().toString());
                        }
                    });
                    question_view_26.addView(ib);
                    imgbtns.add(ib);
                    tempVal = 2f;
                }
                // 左边：图片或文字
                if (temparr[0].contains(".jpg")) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            radius, radius);
                    params.setMargins(radius + 20,
                            (int) (viewNo / 2 * (radius + 20)), 0, 0);
                    ImageButton ib = new ImageButton(activity);
                    ib.setLayoutParams(params);
                    ib.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    ib.setBackgroundColor(Color.TRANSPARENT);
                    ImageLoader.getInstance().displayImage(temparr[0], ib,
                            options, null);
                    // Tags are viewNo+1 taken before the increment: row r's left view is 2r+1 and
                    // its right view 2r+2, as in timu7.
                    ib.setTag(viewNo + 1);
                    allViews.add(ib);
                    question_view_26.addView(ib);
                    CGRect cgr = new CGRect(radius + 20, viewNo / 2
                            * (radius + 20), radius, radius, ib);
                    zcgrect.add(cgr);
                } else {
                    // Text boxes use a fixed dip2px(activity, 65f) square and their own offsets;
                    // the CGRect below copies these params, so it matches the view.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            dip2px(activity, 65f), dip2px(activity, 65f));
                    params.setMargins(dip2px(activity, 30) + radius, viewNo / 2
                            * radius + dip2px(activity, 15), 0, 0);// 设置显示的位置（px值）
                    TextView leftTextview = new TextView(activity);
                    leftTextview.setLayoutParams(params);
                    leftTextview.setText(temparr[0]);
                    leftTextview.setTextColor(Color.GRAY);
                    leftTextview.setTypeface(mtypeface);
                    leftTextview.setGravity(Gravity.CENTER);
                    leftTextview.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            sp2px(activity, 12));
                    leftTextview.setTag(viewNo + 1);
                    allViews.add(leftTextview);
                    leftTextview.setBackgroundResource(R.drawable.yuanjiao);
                    question_view_26.addView(leftTextview);
                    CGRect cgr = new CGRect(params.leftMargin, params.topMargin,
                            params.width, params.height, leftTextview);
                    zcgrect.add(cgr);
                }
                viewNo++;
                RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                        radius, radius);
                // Uses viewNo 2r+1, so viewNo/2 is still row r, and the same 353- or 265-based
                // column as in timu7.
                rightParams.setMargins(
                        (int) ((tempVal + 1) * leftMagin - radius / 2),
                        (viewNo / 2) * (radius + 20), 0, 0);// 设置显示的位置（px值）

                if (temparr[1].contains(".jpg")) {
                    ImageButton ib = new ImageButton(activity);
                    ib.setBackgroundColor(Color.TRANSPARENT);
                    ib.setLayoutParams(rightParams);
                    ib.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    ImageLoader.getInstance().displayImage(temparr[1], ib,
                            options, null);
                    ib.setTag(viewNo + 1);
                    allViews.add(ib);
                    question_view_26.addView(ib);
                    CGRect cgr2 = new CGRect((tempVal + 1) * leftMagin - radius / 2,
                            viewNo / 2 * (radius + 20), radius, radius, ib);
                    zcgrect.add(cgr2);
                } else {
                    TextView rightTextview = new TextView(activity);
                    rightTextview.setText(temparr[1]);
                    rightTextview.setGravity(Gravity.CENTER);
                    rightTextview.setLayoutParams(rightParams);
                    rightTextview.setTextColor(Color.GRAY);
                    rightTextview.setTypeface(mtypeface);
                    rightTextview.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            dip2px(activity, 18f));
                    rightTextview.setTag(viewNo + 1);
                    allViews.add(rightTextview);
                    rightTextview.setBackgroundResource(R.drawable.yuanjiao);
                    question_view_26.addView(rightTextview);
                    CGRect cgr2 = new CGRect((tempVal + 1) * leftMagin - radius / 2,
                            viewNo / 2 * (radius + 20), radius, radius,
                            rightTextview);
                    zcgrect.add(cgr2);
                }

                viewNo++;

            }
            // 设置连连看区域

            List<Point[]> pointArray = new ArrayList<Point[]>();
            String answerBtns = question.getString("answerBtns");
            String[] answerBtnsArr = answerBtns.split("☆");
            for (String ansBtn : answerBtnsArr) {
                String[] ansBtnArr = ansBtn.split("★");
                View bti1 = null;
                View bti2 = null;
                for (View tempText : allViews) {
                    if (tempText.getTag().toString().equals(ansBtnArr[0])) {
                        bti1 = tempText;
                    }
                    if (tempText.getTag().toString().equals(ansBtnArr[1])) {
                        bti2 = tempText;
                    }
                }
                if (bti1 != null && bti2 != null) {

                    Point[] arr = new Point[2];
                    android.widget.RelativeLayout.LayoutParams bti1Rect = (android.widget.RelativeLayout.LayoutParams) bti1
                            .getLayoutParams();
                    Point pt1 = new Point(bti1Rect.leftMargin + bti1Rect.width
                            / 2, bti1Rect.topMargin + bti1Rect.height / 2);

                    android.widget.RelativeLayout.LayoutParams bti2Rect = (android.widget.RelativeLayout.LayoutParams) bti2
                            .getLayoutParams();
                    Point pt2 = new Point(bti2Rect.leftMargin + bti2Rect.width
                            / 2, bti2Rect.topMargin + bti2Rect.height / 2);
                    arr[0] = pt1;
                    arr[1] = pt2;
                    pointArray.add(arr);
                } else {
                    continue;
                }

            }
            LineBoardReadOnly lineBoard = new LineBoardReadOnly(
                    this.activity);
            RelativeLayout.LayoutParams linParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            lineBoard.setLayoutParams(linParams);
            question_view_26.addView(lineBoard);
            lineBoard.drawWrrorLine(pointArray);
            for (ImageButton ibt : imgbtns) {
                ibt.bringToFront();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Image-only matching. A side that does not contain .jpg gets no view, yet viewNo still
     * advances, so later rows keep the 2r+1/2r+2 tags, and a pair that names the absent side is
     * skipped.
     */
    public void timu27() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            question_view_27.removeAllViews();
            // 第一步得到左边有几个，然后根据最多的一列来判断控件能放置的宽度
            String lineOptions = question.getString("lineOptions");
            String[] lineOptionsArr = lineOptions.split("☆");
            int viewCount = lineOptionsArr.length > 4 ? lineOptionsArr.length
                    : 4;
            int radius = screenWidth / viewCount - 20;

            List<ImageButton> imgbtns = new ArrayList<>();
            List<View> allViews = new ArrayList<>();
            List<CGRect> zcgrect = new ArrayList<>();
            int viewNo = 0;
            for (String str : lineOptionsArr) {

                String[] temparr = str.split("★");
                float leftMagin = (screenWidth - 20) / 3;
                // An int here, but (1+tempVal)*leftMagin is still computed in float because
                // leftMagin is a float.
                int tempVal = 1;
                if (temparr.length == 3) {
                    leftMagin = (screenWidth - 20) / 4;

                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                            radius, radius);
                    ImageButton ib = new ImageButton(activity);
                    rlp.setMargins(dip2px(activity, 8), viewNo / 2
                            * (dip2px(activity, 7) + radius), 0, 0);
                    ib.setLayoutParams(rlp);
                    ib.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    ib.setTag(temparr[2]);
                    ib.setImageResource(R.mipmap.exercise_listen);
                    ib.setBackgroundColor(Color.TRANSPARENT);
                    ib.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            playSound(v.getTag().toString());
                        }
                    });
                    question_view_27.addView(ib);
                    imgbtns.add(ib);
                    tempVal = 2;
                }
                if (temparr[0].contains(".jpg")) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            radius, radius);
                    params.setMargins(radius + 20,
                            (int) (viewNo / 2 * (radius + 20)), 0, 0);
                    ImageButton ib = new ImageButton(activity);
                    ib.setLayoutParams(params);
                    ib.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    ib.setBackgroundColor(Color.TRANSPARENT);
                    ImageLoader.getInstance().displayImage(temparr[0], ib,
                            options, null);
                    ib.setTag(viewNo + 1);
                    allViews.add(ib);
                    question_view_27.addView(ib);
                    CGRect cgr = new CGRect(radius + 20, viewNo / 2
                            * (radius + 20), radius, radius, ib);
                    zcgrect.add(cgr);
                }

                viewNo++;

                RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                        radius, radius);

                rightParams.setMargins(
                        (int) ((1 + tempVal) * leftMagin - radius / 2),
                        (viewNo / 2) * (radius + 20), 0, 0);// 设置显示的位置（px值）

                if (temparr[1].contains(".jpg")) {
                    ImageButton ib = new ImageButton(activity);
                    ib.setBackgroundColor(Color.TRANSPARENT);
                    ib.setLayoutParams(rightParams);
                    ib.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    ImageLoader.getInstance().displayImage(temparr[1], ib,
                            options, null);
                    ib.setTag(viewNo + 1);
                    allViews.add(ib);
                    question_view_27.addView(ib);
                    CGRect cgr2 = new CGRect(
                            (1 + tempVal) * leftMagin - radius / 2, viewNo / 2
                            * (radius + 20), radius, radius, ib);
                    zcgrect.add(cgr2);
                }

                viewNo++;

            }
            // 设置连连看区域

            List<Point[]> pointArray = new ArrayList<Point[]>();
            String answerBtns = question.getString("answerBtns");
            String[] answerBtnsArr = answerBtns.split("☆");
            for (String ansBtn : answerBtnsArr) {
                String[] ansBtnArr = ansBtn.split("★");
                View bti1 = null;
                View bti2 = null;
                for (View tempText : allViews) {
                    if (tempText.getTag().toString().equals(ansBtnArr[0])) {
                        bti1 = tempText;
                    }
                    if (tempText.getTag().toString().equals(ansBtnArr[1])) {
                        bti2 = tempText;
                    }
                }
                if (bti1 != null && bti2 != null) {

                    Point[] arr = new Point[2];
                    android.widget.RelativeLayout.LayoutParams bti1Rect = (android.widget.RelativeLayout.LayoutParams) bti1
                            .getLayoutParams();
                    Point pt1 = new Point(bti1Rect.leftMargin + bti1Rect.width
                            / 2, bti1Rect.topMargin + bti1Rect.height / 2);

                    android.widget.RelativeLayout.LayoutParams bti2Rect = (android.widget.RelativeLayout.LayoutParams) bti2
                            .getLayoutParams();
                    Point pt2 = new Point(bti2Rect.leftMargin + bti2Rect.width
                            / 2, bti2Rect.topMargin + bti2Rect.height / 2);
                    arr[0] = pt1;
                    arr[1] = pt2;
                    pointArray.add(arr);
                } else {
                    continue;
                }

            }
            LineBoardReadOnly lineBoard = new LineBoardReadOnly(
                    this.activity);
            RelativeLayout.LayoutParams linParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            lineBoard.setLayoutParams(linParams);
            question_view_27.addView(lineBoard);
            lineBoard.drawWrrorLine(pointArray);
            for (ImageButton ibt : imgbtns) {
                ibt.bringToFront();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Title sizing as in timu4, with dip2px(activity, 14f) for longer titles. The text is set
     * before the audio lookup, so a missing soundTitle key still leaves the title visible.
     */
    public void timu28() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            qtv28.setTypeface(mtypeface);
            String textStr = question.getString("wordTitle");
            if (textStr.length() <= 10) {
                qtv28.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                qtv28.setTextSize(dip2px(activity, 28f));
            } else if (textStr.length() > lengthWithoutPunctuation(textStr)) {
                qtv28.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv28.setTextSize(dip2px(activity, 14f));
            } else {
                qtv28.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv28.setTextSize(dip2px(activity, 14f));
            }
            qtv28.setText(textStr);

            if (question.get("soundTitle") != null) {
                soundsUrl = question.getJSONObject("soundTitle").getString(
                        "oss");
                playSound(soundsUrl);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders wordTitle in green into a bitmap through textAsBitmap and shows it in qiv29. The
     * title is read first, so a missing wordTitle skips the audio too.
     */
    public void timu29() {
        JSONObject question;
        try {

            question = questions.getJSONObject(questionIndex);
            String textStr = question.getString("wordTitle");
            if (question.get("soundTitle") != null) {
                soundsUrl = question.getJSONObject("soundTitle").getString(
                        "oss");
                playSound(soundsUrl);
            }
            Bitmap btpm = textAsBitmap(null, textStr, Color.GREEN);
            qiv29.setImageBitmap(btpm);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Audio first, then the sized title and the word options; here a missing soundTitle key skips
     * both the title and the options.
     */
    public void timu30() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            if (question.get("soundTitle") != null) {
                soundsUrl = question.getJSONObject("soundTitle").getString(
                        "oss");
                playSound(soundsUrl);
            }
            qtv30.setTypeface(mtypeface);
            String textStr = question.getString("wordTitle");
            if (textStr.length() <= 10) {
                qtv30.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                qtv30.setTextSize(dip2px(activity, 28f));
            } else if (textStr.length() > lengthWithoutPunctuation(textStr)) {
                qtv30.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv30.setTextSize(dip2px(activity, 16f));
            } else {
                qtv30.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv30.setTextSize(dip2px(activity, 16f));
            }
            qtv30.setText(textStr);

            // 设置选项
            addWordOption(qll30, oll30, question.getString("options").split("☆"), question.getString("wordAnswer"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rows as timu24, but the title's left padding is 1.4 times the bracket's text size in
     * pixels instead of a fixed value, so it grows with the font: a 30 px bracket gives 42 px.
     */
    public void timu31() {
        JSONObject question;
        try {
            int font_size = dip2px(activity, 11f);
            question = questions.getJSONObject(questionIndex);
            qll31.removeAllViews();
            String wordTitle = question.getString("wordTitle");// 提干
            String[] wordTitleArr = wordTitle.split("☆");
            String wordAnswer = question.getString("wordAnswer");// 给认对的字
            String[] wordAnswerArr = wordAnswer.split("☆");
            int i = 0;
            for (String word : wordTitleArr) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                RelativeLayout rl = new RelativeLayout(activity);
                rl.setLayoutParams(lp);
                RelativeLayout.LayoutParams llp1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                TextView tv1 = new TextView(activity);
                llp1.topMargin = dip2px(activity, 8f);
                tv1.setLayoutParams(llp1);
                tv1.setText("  " + wordAnswerArr[i]);
                tv1.setTextColor(Color.GREEN);
                tv1.setTypeface(mtypeface);
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font_size);
                tv1.setBackgroundColor(Color.TRANSPARENT);
                rl.addView(tv1);

                RelativeLayout.LayoutParams llp3 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                TextView tv3 = new TextView(activity);
                tv3.setLayoutParams(llp3);
                tv3.setText("(   )");
                tv3.setTextColor(Color.BLACK);
                tv3.setTypeface(mtypeface);
                tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font_size);
                tv3.setBackgroundColor(Color.TRANSPARENT);
                rl.addView(tv3);
                // getTextSize returns pixels once the COMPLEX_UNIT_DIP size has been applied, so
                // the value is available before any layout pass.
                double len = 1.4 * tv3.getTextSize();

                RelativeLayout.LayoutParams llp2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                TextView tv2 = new TextView(activity);
                tv2.setLayoutParams(llp2);
                tv2.setPadding((int) len, 0, 0, 0);
                tv2.setText(word);
                tv2.setSingleLine(false);
                tv2.setTextColor(Color.BLACK);
                tv2.setTypeface(mtypeface);
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font_size);
                tv2.setBackgroundColor(Color.TRANSPARENT);
                rl.addView(tv2);
                qll31.addView(rl);
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Title only, sized by the same ten-character rule as timu4.
     */
    public void timu32() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            qtv32.setTypeface(mtypeface);
            String textStr = question.getString("wordTitle");
            if (textStr.length() <= 10) {
                qtv32.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                qtv32.setTextSize(dip2px(activity, 28f));
            } else if (textStr.length() > lengthWithoutPunctuation(textStr)) {
                qtv32.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv32.setTextSize(dip2px(activity, 16f));
            } else {
                qtv32.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv32.setTextSize(dip2px(activity, 16f));
            }
            qtv32.setText(textStr);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blank-filling cells as in timu25, plus a title photo. These cells keep the default typeface
     * and use the size from dip2px(activity, 13f).
     */
    public void timu33() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            qll33.removeAllViews();
            if (question.get("photoTitle") != null) {
                ImageLoader.getInstance().displayImage(
                        question.getJSONObject("photoTitle").getString("oss"),
                        qiv33, options, null);

            }
            int width = screenWidth / 9;
            String wordTitle = question.getString("wordTitle");// 提干
            String wordAnswer = question.getString("wordAnswer");// 对的字
            int i = 0;

            for (int j = 0; j < wordTitle.length(); j++) {
                String word = wordTitle.substring(j, j + 1);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins((width + dip2px(activity, 2)) * j, 0, 0, 0);
                int size = dip2px(activity, 13f);
                TextView tv;
                if (word.equals("_")) {
                    tv = new TextView(activity);
                    tv.setLayoutParams(params);
                    tv.setBackgroundResource(R.drawable.border_bottom_black);
                    if (wordAnswer.length() > i) {

                        tv.setText(wordAnswer.charAt(i) + "");
                    }

                    i++;
                    tv.setGravity(Gravity.CENTER);
                    tv.setAllCaps(false);
                    tv.setTextColor(Color.BLACK);
                    tv.setTag("999");
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);

                    qll33.addView(tv);
                } else {
                    tv = new TextView(activity);
                    tv.setLayoutParams(params);
                    tv.setText(word);
                    tv.setGravity(Gravity.CENTER);
                    tv.setBackgroundColor(Color.TRANSPARENT);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
                    tv.setTextColor(Color.BLACK);
                    qll33.addView(tv);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * timu25's cells plus prompt audio and a title photo.
     */
    public void timu34() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            qll34.removeAllViews();
            // 播放录音
            if (question.get("soundTitle") != null) {
                soundsUrl = question.getJSONObject("soundTitle").getString(
                        "oss");
                playSound(soundsUrl);
            }
            if (question.get("photoTitle") != null) {
                ImageLoader.getInstance().displayImage(
                        question.getJSONObject("photoTitle").getString("oss"),
                        qiv34, options, null);

            }
            int width = screenWidth / 9;
            String wordTitle = question.getString("wordTitle");// 提干
            String wordAnswer = question.getString("wordAnswer");// 给认对的字
            int i = 0;
            for (int j = 0; j < wordTitle.length(); j++) {
                String word = wordTitle.substring(j, j + 1);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins((width + dip2px(activity, 2)) * j, 0, 0, 0);
                int size = dip2px(activity, 13f);
                TextView tv;
                if (word.equals("_")) {
                    tv = new TextView(activity);
                    tv.setLayoutParams(params);
                    tv.setBackgroundResource(R.drawable.border_bottom_black);
                    if (wordAnswer.length() > i) {
                        tv.setText(wordAnswer.charAt(i) + "");
                    }
                    i++;
                    tv.setGravity(Gravity.CENTER);
                    tv.setAllCaps(false);
                    tv.setTextColor(Color.BLACK);
                    tv.setTypeface(mtypeface);
                    tv.setTag("999");
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
                    qll34.addView(tv);
                } else {
                    tv = new TextView(activity);
                    tv.setLayoutParams(params);
                    tv.setText(word);
                    tv.setTypeface(mtypeface);
                    tv.setGravity(Gravity.CENTER);
                    tv.setBackgroundColor(Color.TRANSPARENT);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
                    tv.setTextColor(Color.BLACK);
                    qll34.addView(tv);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * One row per ☆ option text★audio: a check image (homework_check1 on the row whose letter
     * equals wordAnswer), a play button at dip2px(activity, 88) and the label at dip2px(activity,
     * 180). radius is screenWidth divided by at least five, less 20; at 1080 px with 3 options it
     * is 196.
     */
    public void timu35() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            // 设置播放内容
            if (question.get("soundTitle") != null) {
                soundsUrl = question.getJSONObject("soundTitle").getString(
                        "oss");
                playSound(soundsUrl);
            }
            if (question.get("photoTitle") != null) {
                ImageLoader.getInstance().displayImage(
                        question.getJSONObject("photoTitle").getString("oss"),
                        qiv35, options, null);

            }
            qll35.removeAllViews();
            String[] lines = question.getString("options").split("☆");
            int radius = lines.length > 5 ? lines.length : 5;
            radius = screenWidth / radius - 20;
            int index = 0;
            for (String line : lines) {
                String[] tempArr = line.split("★");
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        radius, radius);

                RelativeLayout.LayoutParams imgBtnlayoutParams = new RelativeLayout.LayoutParams(
                        radius, radius);
                // Check images and play buttons step by radius plus dip2px(activity, 10); the
                // labels step by radius plus dip2px(activity, 6) and start dip2px(activity, 15)
                // lower.
                imgBtnlayoutParams.setMargins(
                        0,
                        (radius + dip2px(activity, 10)) * index, 0, 0);
                ImageButton checkImg = new ImageButton(activity);
                checkImg.setLayoutParams(imgBtnlayoutParams);
                checkImg.setBackgroundColor(Color.TRANSPARENT);
                String wordAnswer = question.getString("wordAnswer");
                // At most one row matches, and a wordAnswer other than A to F marks none. A
                // seventh row would index past ansOpt and end the loop through the catch.
                if (wordAnswer.equals(ansOpt[index])) {
                    checkImg.setImageResource(R.mipmap.homework_check1);
                } else {
                    checkImg.setImageResource(R.mipmap.homework_check);
                }
                // 正误图片
                qll35.addView(checkImg);

                ImageButton item = new ImageButton(activity);
                layoutParams
                        .setMargins(
                                dip2px(activity, 88),
                                (radius + dip2px(activity, 10)) * index,
                                0,
                                0);
                item.setLayoutParams(layoutParams);
                item.setScaleType(ScaleType.CENTER_INSIDE);
                item.setTag(tempArr[1]);
                // This second setScaleType replaces the CENTER_INSIDE set two lines above.
                item.setScaleType(ScaleType.CENTER_CROP);
                item.setImageResource(R.mipmap.exercise_listen);
                item.setBackgroundColor(Color.TRANSPARENT);
                item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        playSound(v.getTag().toString());
                    }
                });
                // 播放按钮
                qll35.addView(item);

                RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
                        dip2px(activity, 130), dip2px(activity, 50));
                textViewParams.setMargins(dip2px(activity, 180),
                        (radius + dip2px(activity, 6)) * index
                                + dip2px(activity, 15), 0, 0);// 设置显示的位置（px值）
                TextView textview = new TextView(activity);
                textview.setMinWidth(dip2px(activity, 100));
                textview.setLayoutParams(textViewParams);
                textview.setText(tempArr[0]);
                textview.setTextColor(Color.GRAY);
                textview.setTypeface(mtypeface);
                textview.setGravity(Gravity.CENTER);
                textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip2px(activity, 13f));
                // The label's tag is its one-based row number.
                textview.setTag(index + 1);
                textview.setBackgroundResource(R.drawable.yuanjiaoxiao);
                // 文字
                qll35.addView(textview);
                index++;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same rows as timu35, with prompt audio but no title photo.
     */
    public void timu36() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            // 设置播放内容
            if (question.get("soundTitle") != null) {
                soundsUrl = question.getJSONObject("soundTitle").getString(
                        "oss");
                playSound(soundsUrl);
            }
            qll36.removeAllViews();
            String[] lines = question.getString("options").split("☆");
            int radius = lines.length > 5 ? lines.length : 5;
            radius = screenWidth / radius - 20;
            int index = 0;
            for (String line : lines) {
                String[] tempArr = line.split("★");
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        radius, radius);


                RelativeLayout.LayoutParams imgBtnlayoutParams = new RelativeLayout.LayoutParams(
                        radius, radius);
                imgBtnlayoutParams.setMargins(
                        0,
                        (radius + dip2px(activity, 10)) * index, 0, 0);
                ImageButton checkImg = new ImageButton(activity);
                checkImg.setLayoutParams(imgBtnlayoutParams);
                checkImg.setBackgroundColor(Color.TRANSPARENT);
                String wordAnswer = question.getString("wordAnswer");
                if (wordAnswer.equals(ansOpt[index])) {
                    checkImg.setImageResource(R.mipmap.homework_check1);
                } else {
                    checkImg.setImageResource(R.mipmap.homework_check);
                }
                // 正误图片
                qll36.addView(checkImg);

                ImageButton item = new ImageButton(activity);
                layoutParams
                        .setMargins(
                                dip2px(activity, 88),
                                (radius + dip2px(activity, 10)) * index,
                                0,
                                0);
                item.setLayoutParams(layoutParams);
                item.setScaleType(ScaleType.CENTER_INSIDE);
                item.setTag(tempArr[1]);
                item.setScaleType(ScaleType.CENTER_CROP);
                item.setImageResource(R.mipmap.exercise_listen);
                item.setBackgroundColor(Color.TRANSPARENT);
                item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        playSound(v.getTag().toString());
                    }
                });
                // 播放按钮
                qll36.addView(item);

                RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
                        dip2px(activity, 130), dip2px(activity, 50));
                textViewParams.setMargins(dip2px(activity, 180),
                        (radius + dip2px(activity, 6)) * index
                                + dip2px(activity, 15), 0, 0);// 设置显示的位置（px值）
                TextView textview = new TextView(activity);
                textview.setMinWidth(dip2px(activity, 100));
                textview.setLayoutParams(textViewParams);
                textview.setText(tempArr[0]);
                textview.setTextColor(Color.GRAY);
                textview.setTypeface(mtypeface);
                textview.setGravity(Gravity.CENTER);
                textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip2px(activity, 13f));
                textview.setTag(index + 1);
                textview.setBackgroundResource(R.drawable.yuanjiaoxiao);
                // 文字
                qll36.addView(textview);
                index++;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * timu35's rows, but with an image option loaded from the first field instead of a text label,
     * and with no prompt audio.
     */
    public void timu37() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            qll37.removeAllViews();
            String[] lines = question.getString("options").split("☆");
            int radius = lines.length > 5 ? lines.length : 5;
            radius = screenWidth / radius - 20;
            int index = 0;
            for (String line : lines) {
                String[] tempArr = line.split("★");
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        radius, radius);

                RelativeLayout.LayoutParams imgBtnlayoutParams = new RelativeLayout.LayoutParams(
                        radius, radius);
                imgBtnlayoutParams.setMargins(
                        0,
                        (radius + dip2px(activity, 10)) * index, 0, 0);
                ImageButton checkImg = new ImageButton(activity);
                checkImg.setLayoutParams(imgBtnlayoutParams);
                checkImg.setBackgroundColor(Color.TRANSPARENT);
                String wordAnswer = question.getString("wordAnswer");
                if (wordAnswer.equals(ansOpt[index])) {
                    checkImg.setImageResource(R.mipmap.homework_check1);
                } else {
                    checkImg.setImageResource(R.mipmap.homework_check);
                }
                // 正误图片
                qll37.addView(checkImg);

                ImageButton item = new ImageButton(activity);
                layoutParams
                        .setMargins(
                                dip2px(activity, 88),
                                (radius + dip2px(activity, 10)) * index,
                                0,
                                0);
                item.setLayoutParams(layoutParams);
                item.setScaleType(ScaleType.CENTER_INSIDE);
                item.setTag(tempArr[1]);
                item.setScaleType(ScaleType.CENTER_CROP);
                item.setImageResource(R.mipmap.exercise_listen);
                item.setBackgroundColor(Color.TRANSPARENT);
                item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        playSound(v.getTag().toString());
                    }
                });
                // 播放按钮
                qll37.addView(item);

                RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
                        dip2px(activity, 62), dip2px(activity, 62));
                textViewParams.setMargins(dip2px(activity, 180),
                        (radius + dip2px(activity, 10)) * index, 0, 0);// 设置显示的位置（px值）
                ImageView textview = new ImageView(activity);

                textview.setLayoutParams(textViewParams);

                ImageLoader.getInstance().displayImage(tempArr[0], textview, activity.options, null);

                // 选项图片
                qll37.addView(textview);
                index++;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * One row per ☆ image URL in wordTitle: the wordAnswer part at the same index in green over a
     * (   ) bracket, and the image at dip2px(activity, 120). Rows sit i times (screenWidth/5-20)
     * apart inside qll38.
     */
    public void timu38() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            // 设置播放内容
            if (question.get("soundTitle") != null) {
                soundsUrl = question.getJSONObject("soundTitle").getString(
                        "oss");
                playSound(soundsUrl);
            }
            qll38.removeAllViews();
            int radius = screenWidth / 5 - 20;
            String wordTitle = question.getString("wordTitle");// 图片
            String wordAnswer = question.getString("wordAnswer");// 给认对的字
            String[] wordTitleArr = wordTitle.split("☆");
            String[] wordAnswerArr = wordAnswer.split("☆");
            int i = 0;
            // Fewer wordAnswer parts than images throws at wordAnswerArr[i]; the rows added so far
            // stay on screen.
            for (String word : wordTitleArr) {

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                RelativeLayout relativeLayout = new RelativeLayout(activity);
                layoutParams.topMargin = i * radius;

                relativeLayout.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParamsbt = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsbt.setMargins(0, dip2px(activity, 14), 0, 0);
                // 正确答案
                TextView textview = new TextView(activity);
                textview.setLayoutParams(layoutParamsbt);
                textview.setText("  " + wordAnswerArr[i]);
                textview.setTextColor(Color.GREEN);
                textview.setTypeface(mtypeface);
                textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        dip2px(activity, 11f));
                textview.setBackgroundColor(Color.TRANSPARENT);

                RelativeLayout.LayoutParams layoutParamsbt2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsbt2.setMargins(0, dip2px(activity, 6), 0, 0);
                TextView textview2 = new TextView(activity);
                textview2.setLayoutParams(layoutParamsbt2);
                textview2.setText("(   )");
                textview2.setTextColor(Color.BLACK);
                textview2.setTypeface(mtypeface);
                textview2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        dip2px(activity, 11f));
                textview2.setBackgroundColor(Color.TRANSPARENT);
                relativeLayout.addView(textview);
                relativeLayout.addView(textview2);

                RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
                        dip2px(activity, 62), dip2px(activity, 62));

                textViewParams.setMargins(dip2px(activity, 120),
                        dip2px(activity, 10), 0, 0);// 设置显示的位置（px值）

                ImageView textview1 = new ImageView(activity);
                textview1.setLayoutParams(textViewParams);
                ImageLoader.getInstance().displayImage(word, textview1, activity.options, null);

                relativeLayout.addView(textview1);

                qll38.addView(relativeLayout);
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Text options, each with its check image. Each row's top accumulates in top, growing by
     * dip2px(activity, 15) plus radius, and the label shows the whole option string as given.
     */
    public void timu39() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            // 设置播放内容
            if (question.get("soundTitle") != null) {
                soundsUrl = question.getJSONObject("soundTitle").getString(
                        "oss");
                playSound(soundsUrl);
            }

            qll39.removeAllViews();
            String[] lines = question.getString("options").split("☆");
            int radius = lines.length > 5 ? lines.length : 5;
            radius = screenWidth / radius - 20;
            int index = 0, top = 0;
            for (String line : lines) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                layoutParams.setMargins(0, top, 0, 0);
                ImageButton checkImg = new ImageButton(activity);
                checkImg.setLayoutParams(layoutParams);
                checkImg.setBackgroundColor(Color.TRANSPARENT);
                String wordAnswer = question.getString("wordAnswer");
                if (wordAnswer.equals(ansOpt[index])) {
                    checkImg.setImageResource(R.mipmap.homework_check1);
                } else {
                    checkImg.setImageResource(R.mipmap.homework_check);
                }
                // 正误图片
                qll39.addView(checkImg);
                // 文字
                TextView tv = new TextView(activity);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.setMargins(dip2px(activity, 50),
                        top + dip2px(activity, 10), 0, 0);

                tv.setLayoutParams(layoutParams2);
                // TruncateAt.valueOf("END") is TruncateAt.END; together with setLines(2), a longer
                // label ends in an ellipsis after two lines.
                tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                tv.setLines(2);
                tv.setText(line);
                tv.setTextColor(Color.BLACK);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        dip2px(activity, 11f));
                tv.setTypeface(mtypeface);
                qll39.addView(tv);
                top += dip2px(activity, 15) + radius;
                index++;

            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Rows like timu38, built from options text★audio: the wordAnswer part at the same index in
     * green over a bracket, a play button at dip2px(activity, 55) and the single-line label at
     * dip2px(activity, 120).
     */
    public void timu40() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            // 设置播放内容
            if (question.get("soundTitle") != null) {
                soundsUrl = question.getJSONObject("soundTitle").getString(
                        "oss");
                playSound(soundsUrl);
            }
            qll40.removeAllViews();
            int radius = screenWidth / 5 - 20;
            int index = 0;
            String[] lines = question.getString("options").split("☆");
            String[] wordAnswerArr = question.getString("wordAnswer").split("☆");
            for (String line : lines) {
                String[] lineArr = line.split("★");
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                RelativeLayout relativeLayout = new RelativeLayout(activity);
                // Sets the row's top margin and copies the same value into top in one statement.
                int top = layoutParams.topMargin = index * radius;

                relativeLayout.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParamsbt = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsbt.setMargins(0, dip2px(activity, 14), 0, 0);

                TextView textview = new TextView(activity);
                textview.setLayoutParams(layoutParamsbt);
                // wordAnswer is split by ☆ into one part per row; fewer parts than rows throws
                // here for the first row without one.
                textview.setText("  " + wordAnswerArr[index]);
                textview.setTextColor(Color.GREEN);
                textview.setTypeface(mtypeface);
                textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        dip2px(activity, 11f));
                textview.setBackgroundColor(Color.TRANSPARENT);

                RelativeLayout.LayoutParams layoutParamsbt2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsbt2.setMargins(0, dip2px(activity, 6), 0, 0);
                TextView textview2 = new TextView(activity);
                textview2.setLayoutParams(layoutParamsbt2);
                textview2.setText("(   )");
                textview2.setTextColor(Color.BLACK);
                textview2.setTypeface(mtypeface);
                textview2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        dip2px(activity, 11f));
                textview2.setBackgroundColor(Color.TRANSPARENT);
                relativeLayout.addView(textview);
                relativeLayout.addView(textview2);

                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT).setMargins(0, top, 0, 0);

                RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
                        radius, radius);

                ImageButton item = new ImageButton(activity);
                textViewParams.setMargins(dip2px(activity, 55), 0, 0, 0);// 设置显示的位置（px值）
                item.setLayoutParams(textViewParams);
                item.setScaleType(ScaleType.CENTER_INSIDE);
                item.setTag(lineArr[1]);
                item.setImageResource(R.mipmap.exercise_listen);
                item.setBackgroundColor(Color.TRANSPARENT);
                item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        playSound(v.getTag().toString());
                    }
                });

                relativeLayout.addView(item);

                // 选项文字
                RelativeLayout.LayoutParams textViewParams1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                TextView textview1 = new TextView(activity);
                textViewParams1.setMargins(
                        dip2px(activity, 120),
                        dip2px(activity, 10),
                        0,
                        0);// 设置显示的位置（px值）

                textview1.setLayoutParams(textViewParams1);
                textview1.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                textview1.setSingleLine(true);
                textview1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                textview1.setText(" " + lineArr[0] + " ");
                textview1.setBackgroundResource(R.drawable.yuanjiaoxiao);
                textview1.setTextColor(Color.GRAY);
                textview1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        dip2px(activity, 12f));
                textview1.setTypeface(mtypeface);
                relativeLayout.addView(textview1);

                qll40.addView(relativeLayout);
                index++;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Two-column grid of lineOptions labels. A label whose one-based number appears in the
     * ★-separated wordAnswer is drawn selected, with white text on yuanjiaoxiaolv.
     */
    public void timu41() {

        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            // 设置播放内容
            if (question.get("soundTitle") != null) {
                soundsUrl = question.getJSONObject("soundTitle").getString(
                        "oss");
                playSound(soundsUrl);
            }

            // 移除除 qib41 以外的所有子控件
            for (int ix = question_view_41.getChildCount() - 1; ix >= 0; ix--) {

                // Walking from the last child down keeps the indices of children not yet visited
                // unchanged while views are removed.
                View v = question_view_41.getChildAt(ix);
                int currentId = v.getId();
                if (currentId != R.id.qib41) {
                    question_view_41.removeView(v);
                }
            }
            // 选项

            String[] lines = question.getString("lineOptions").split("☆");
            List<String> answerArr = Arrays.asList(question.getString(
                    "wordAnswer").split("★"));

            int radius = screenWidth / 8;
            int top = dip2px(activity, 80);

            int index = 0;
            for (String line : lines) {
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                        (int) (screenWidth / 2.5), radius);
                // The column is index%2 and the row is index/2; integer division already drops the
                // fraction, so Math.ceil changes nothing. The first row starts dip2px(activity,
                // 80) down. At 1080 px, index 3 is column 1 at x dip2px(activity, 20)+540, row 1.
                lp1.setMargins(
                        dip2px(activity, 20) + screenWidth / 2 * (index % 2),
                        (int) (Math.ceil(index / 2) * (dip2px(activity, 7) + radius)
                                + top), 0, 0);// 设置显示的位置（px值）
                TextView textview = new TextView(activity);
                textview.setMinWidth(dip2px(activity, 100));
                textview.setLayoutParams(lp1);
                textview.setText(line);
                textview.setTextColor(Color.GRAY);
                textview.setTypeface(mtypeface);
                textview.setGravity(Gravity.CENTER);
                textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip2px(activity, 13f));
                index++;
                textview.setTag(index);
                textview.setBackgroundResource(R.drawable.yuanjiaoxiao);

                // Compared as strings after index has become one-based, so a wordAnswer of 1★3
                // selects the first and third labels.
                if (answerArr.indexOf("" + index) != -1) {
                    textview.setSelected(true);
                    textview.setTextColor(Color.WHITE);
                    textview.setBackgroundResource(R.drawable.yuanjiaoxiaolv);
                } else {
                    textview.setSelected(false);
                    textview.setTextColor(Color.GRAY);
                    textview.setBackgroundResource(R.drawable.yuanjiaoxiao);
                }
                question_view_41.addView(textview);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * timu37's image rows plus prompt audio and a title photo.
     */
    public void timu42() {

        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            // 播放录音
            if (question.get("soundTitle") != null) {
                soundsUrl = question.getJSONObject("soundTitle").getString(
                        "oss");
                playSound(soundsUrl);
            }
            if (question.get("photoTitle") != null) {
                ImageLoader.getInstance().displayImage(
                        question.getJSONObject("photoTitle").getString("oss"),
                        qiv42, options, null);

            }

            qll42.removeAllViews();
            String[] lines = question.getString("options").split("☆");
            int radius = lines.length > 5 ? lines.length : 5;
            radius = screenWidth / radius - 20;
            int index = 0;
            for (String line : lines) {
                String[] tempArr = line.split("★");
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        radius, radius);

                RelativeLayout.LayoutParams imgBtnlayoutParams = new RelativeLayout.LayoutParams(
                        radius, radius);
                imgBtnlayoutParams.setMargins(
                        0,
                        (radius + dip2px(activity, 10)) * index, 0, 0);
                ImageButton checkImg = new ImageButton(activity);
                checkImg.setLayoutParams(imgBtnlayoutParams);
                checkImg.setBackgroundColor(Color.TRANSPARENT);
                String wordAnswer = question.getString("wordAnswer");
                if (wordAnswer.equals(ansOpt[index])) {
                    checkImg.setImageResource(R.mipmap.homework_check1);
                } else {
                    checkImg.setImageResource(R.mipmap.homework_check);
                }
                // 正误图片
                qll42.addView(checkImg);

                ImageButton item = new ImageButton(activity);
                layoutParams
                        .setMargins(
                                dip2px(activity, 88),
                                (radius + dip2px(activity, 10)) * index,
                                0,
                                0);
                item.setLayoutParams(layoutParams);
                item.setScaleType(ScaleType.CENTER_INSIDE);
                item.setTag(tempArr[1]);
                item.setScaleType(ScaleType.CENTER_CROP);
                item.setImageResource(R.mipmap.exercise_listen);
                item.setBackgroundColor(Color.TRANSPARENT);
                item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        playSound(v.getTag().toString());
                    }
                });
                // 播放按钮
                qll42.addView(item);

                RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
                        dip2px(activity, 62), dip2px(activity, 62));
                textViewParams.setMargins(dip2px(activity, 180),
                        (radius + dip2px(activity, 10)) * index, 0, 0);// 设置显示的位置（px值）
                ImageView textview = new ImageView(activity);

                textview.setLayoutParams(textViewParams);

                ImageLoader.getInstance().displayImage(tempArr[0], textview, activity.options, null);

                // 选项图片
                qll42.addView(textview);
                index++;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * timu31's rows plus audio and a photo, with the title padded by 1.8 times the bracket's text
     * size.
     */
    public void timu43() {

        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            // 播放录音
            if (question.get("soundTitle") != null) {
                soundsUrl = question.getJSONObject("soundTitle").getString(
                        "oss");
                playSound(soundsUrl);
            }
            if (question.get("photoTitle") != null) {
                ImageLoader.getInstance().displayImage(
                        question.getJSONObject("photoTitle").getString("oss"),
                        qiv43, options, null);

            }
            qll43.removeAllViews();
            int font_size = dip2px(activity, 11f);
            String wordTitle = question.getString("wordTitle");// 提干
            String[] wordTitleArr = wordTitle.split("☆");
            String wordAnswer = question.getString("wordAnswer");// 给认对的字
            String[] wordAnswerArr = wordAnswer.split("☆");// 答案分成多个
            int i = 0;
            for (String word : wordTitleArr) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                RelativeLayout rl = new RelativeLayout(activity);
                rl.setLayoutParams(lp);
                RelativeLayout.LayoutParams llp1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                TextView tv1 = new TextView(activity);
                llp1.topMargin = dip2px(activity, 8f);
                tv1.setLayoutParams(llp1);
                tv1.setText("  " + wordAnswerArr[i]);
                tv1.setTextColor(Color.GREEN);
                tv1.setTypeface(mtypeface);
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font_size);
                tv1.setBackgroundColor(Color.TRANSPARENT);
                rl.addView(tv1);

                RelativeLayout.LayoutParams llp3 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                TextView tv3 = new TextView(activity);
                tv3.setLayoutParams(llp3);
                tv3.setText("(   )");
                tv3.setTextColor(Color.BLACK);
                tv3.setTypeface(mtypeface);
                tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font_size);
                tv3.setBackgroundColor(Color.TRANSPARENT);
                rl.addView(tv3);
                double len = 1.8 * tv3.getTextSize();

                RelativeLayout.LayoutParams llp2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                TextView tv2 = new TextView(activity);
                tv2.setLayoutParams(llp2);
                tv2.setPadding((int) len, 0, 0, 0);
                tv2.setText(word);
                tv2.setTypeface(mtypeface);
                tv2.setSingleLine(false);
                tv2.setTextColor(Color.BLACK);
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font_size);
                tv2.setBackgroundColor(Color.TRANSPARENT);
                rl.addView(tv2);
                qll43.addView(rl);
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Matching exercise laid out two items per line. Each lineOptions entry image★audio gets a
     * play button and an image, and answerBtns pairs of one-based image numbers are linked centre
     * to centre by the line board.
     */
    public void timu44() {

        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            question_view_44.removeAllViews();

            String lineOptions = question.getString("lineOptions");
            String[] lineOptionsArr = lineOptions.split("☆");
            int radius = dip2px(activity, 110f);
            int width = screenWidth - dip2px(activity, 50);
            int btnSize = dip2px(activity, 50f);

            List<ImageButton> imgbtns = new ArrayList<>();
            List<ImageButton> allViews = new ArrayList<>();

            int yVal = dip2px(activity, 0f);

            List<CGRect> zcgrect = new ArrayList<>();
            int viewNo = 0;
            for (String str : lineOptionsArr) {

                String[] temparr = str.split("★");

                // 每行两列，左侧为播放按钮
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        btnSize, btnSize);
                ImageButton ib = new ImageButton(activity);
                // viewNo%2 picks the half of width, and rows are dip2px(activity, 7) plus radius
                // apart. The second item (viewNo 1) goes in row 0, right column.
                int top = (int) (Math.ceil(viewNo / 2) * (dip2px(activity, 7) + radius) + yVal);
                params.setMargins(dip2px(activity, 25) + width / 2 * (viewNo % 2),
                        top, 0, 0);// 设置显示的位置（px值）
                ib.setLayoutParams(params);
                ib.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ib.setTag(temparr[1]);
                ib.setImageResource(R.mipmap.exercise_listen);
                ib.setBackgroundColor(Color.TRANSPARENT);
                ib.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        playSound(v.getTag().toString());
                    }
                });
                // 播放按钮
                question_view_44.addView(ib);
                imgbtns.add(ib);

                RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                        radius, radius);
                ImageButton imgBtn = new ImageButton(activity);
                // The image starts at btnSize less dip2px(activity, 10), so it overlaps the play
                // button placed at dip2px(activity, 25); bringToFront at the end keeps the buttons
                // above both the images and the line board.
                int left = btnSize - dip2px(activity, 10) + width / 2 * (viewNo % 2);
                imgParams.setMargins(left, top, 0, 0);// 设置显示的位置（px值）
                imgBtn.setLayoutParams(imgParams);
                imgBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imgBtn.setBackgroundColor(Color.TRANSPARENT);
                ImageLoader.getInstance().displayImage(temparr[0], imgBtn,
                        options, null);
                viewNo++;
                // One-based image number, for example 2 for the second image; answerBtns refers to
                // images by these numbers.
                imgBtn.setTag(viewNo);
                allViews.add(imgBtn);
                question_view_44.addView(imgBtn);
                CGRect cgr = new CGRect(left, top, radius, radius, imgBtn);
                zcgrect.add(cgr);

            }
            // 设置连连看区域

            List<Point[]> pointArray = new ArrayList<Point[]>();
            String answerBtns = question.getString("answerBtns");
            String[] answerBtnsArr = answerBtns.split("☆");
            for (String ansBtn : answerBtnsArr) {
                String[] ansBtnArr = ansBtn.split("★");
                View bti1 = null;
                View bti2 = null;
                for (View tempText : allViews) {
                    if (tempText.getTag().toString().equals(ansBtnArr[0])) {
                        bti1 = tempText;
                    }
                    if (tempText.getTag().toString().equals(ansBtnArr[1])) {
                        bti2 = tempText;
                    }

                }

                if (bti1 != null && bti2 != null) {
                    Point[] arr = new Point[2];
                    android.widget.RelativeLayout.LayoutParams bti1Rect = (android.widget.RelativeLayout.LayoutParams) bti1
                            .getLayoutParams();
                    Point pt1 = new Point(bti1Rect.leftMargin + bti1Rect.width
                            / 2, bti1Rect.topMargin + bti1Rect.height / 2);

                    android.widget.RelativeLayout.LayoutParams bti2Rect = (android.widget.RelativeLayout.LayoutParams) bti2
                            .getLayoutParams();
                    Point pt2 = new Point(bti2Rect.leftMargin + bti2Rect.width
                            / 2, bti2Rect.topMargin + bti2Rect.height / 2);
                    arr[0] = pt1;
                    arr[1] = pt2;
                    pointArray.add(arr);
                } else {
                    continue;
                }
            }
            LineBoardReadOnly lineBoard = new LineBoardReadOnly(
                    this.activity);
            RelativeLayout.LayoutParams linParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            lineBoard.setLayoutParams(linParams);

            question_view_44.addView(lineBoard);
            lineBoard.drawWrrorLine(pointArray);
            for (ImageButton ibt : imgbtns) {
                ibt.bringToFront();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Title photo, title text and word options; there is no prompt audio for this type.
     */
    public void timu45() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);

            if (question.get("photoTitle") != null) {
                ImageLoader.getInstance().displayImage(
                        question.getJSONObject("photoTitle").getString("oss"),
                        qiv45, options, null);

            }
            qtv45.setTypeface(mtypeface);
            String wordTitle = question.getString("wordTitle");// 提干
            qtv45.setText(wordTitle);
            // 设置选项
            addWordOption(qll45, oll45, question.getString("options").split("☆"),
                    question.getString("wordAnswer"));

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Prompt audio and a title photo only.
     */
    public void timu46() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            // 播放录音
            if (question.get("soundTitle") != null) {
                soundsUrl = question.getJSONObject("soundTitle").getString(
                        "oss");
                playSound(soundsUrl);
            }
            if (question.get("photoTitle") != null) {
                ImageLoader.getInstance().displayImage(
                        question.getJSONObject("photoTitle").getString("oss"),
                        qiv46, options, null);

            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Splits wordTitle into one bitmap per character, scaled so the widths together span
     * screenWidth. The answer characters are drawn green and the rest black, then connectImage
     * builds two strips: the other characters in qiv471 and the answer characters in qiv472.
     */
    public void timu47() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            String wordTitle = question.getString("wordTitle");// 提干
            if (question.get("soundTitle") != null) {
                soundsUrl = question.getJSONObject("soundTitle").getString(
                        "oss");
                playSound(soundsUrl);
            }

            float tempTextsize = getMaxtTextsize(wordTitle, screenWidth);
            // Caps the size at 0.72962964 of screenWidth, in the same units as the value
            // getMaxtTextsize returns.
            if (tempTextsize / screenWidth > 0.72962964f) {
                tempTextsize = screenWidth * 0.72962964f;
            }

            String answerStr = question.getString("wordAnswer");// 别的显示黑色,目标显示绿色
            String[] answerStrArr = answerStr.split("☆");
            List<String> answerArr = Arrays.asList(answerStrArr);

            List<Bitmap> bommapList = new ArrayList<>();
            List<Integer> targetWordIndex = new ArrayList<>();
            List<Integer> otherWordIndex = new ArrayList<>();

            // Every bitmap takes qiv471's layout height, which must be a positive pixel value;
            // MATCH_PARENT and WRAP_CONTENT are negative, and Bitmap.createBitmap throws on them.
            int height = qiv471.getLayoutParams().height;
            int totalwidth = 0;
            // First pass: measures each character on its own, so the second pass can divide
            // screenWidth among them in proportion.
            for (int i = 0; i < wordTitle.length(); i++) {
                String font = wordTitle.substring(i, i + 1);
                TextView textView = new TextView(activity);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);
                textView.setTypeface(mtypeface);
                textView.setSingleLine();
                textView.setTextSize(tempTextsize);
                textView.setText(font);
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                textView.measure(w, h);// 测量代码
                int measuredWidth = textView.getMeasuredWidth(); // 该值即为所测量view的宽度
                totalwidth += measuredWidth;
            }
            for (int i = 0; i < wordTitle.length(); i++) {
                String word = wordTitle.substring(i, i + 1);

                TextView textView = new TextView(activity);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);
                textView.setTypeface(mtypeface);
                textView.setSingleLine();
                textView.setTextSize(tempTextsize);
                textView.setText(word);
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                textView.measure(w, h);// 测量代码
                int measuredWidth = textView.getMeasuredWidth(); // 该值即为所测量view的宽度

                // 将文字绘制为bitmap
                Bitmap bitmaps = Bitmap.createBitmap(screenWidth
                        * measuredWidth / totalwidth, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmaps);
                Paint p = new Paint();
                p.setTextSize(tempTextsize);
                p.setTypeface(mtypeface);
                // wordAnswer lists one-based character positions separated by ☆, and a character
                // is an answer when its position i+1 is in that list. Every bitmap goes into
                // bommapList, so list indices stay equal to character positions.
                if (!(answerArr.indexOf((i + 1) + "") != -1)) {
                    bommapList.add(bitmaps);
                    otherWordIndex.add(i);
                    p.setColor(Color.BLACK);
                } else {
                    bommapList.add(bitmaps);
                    targetWordIndex.add(i);
                    p.setColor(Color.GREEN);

                }
                // The baseline sits five-sixths of the text size below the bitmap's top edge.
                canvas.drawText(word, 0,
                        5 * tempTextsize / 6, p);

            }

            // Both strips come from the same bitmap list, each with its own index list, and both
            // use qiv471's height.
            qiv471.setImageBitmap(connectImage(bommapList, otherWordIndex,
                    screenWidth, qiv471.getLayoutParams().height));
            qiv472.setImageBitmap(connectImage(bommapList, targetWordIndex,
                    screenWidth, qiv471.getLayoutParams().height));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Title photo plus word options built from the ☆-separated options.
     */
    public void timu48() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);

            if (question.get("photoTitle") != null) {
                ImageLoader.getInstance().displayImage(
                        question.getJSONObject("photoTitle").getString("oss"),
                        qiv48, options, null);

            }
            String[] wordTitleArr = question.getString("options").split("☆");
            // 设置选项
            addWordOption(qll48, oll48, wordTitleArr,
                    question.getString("wordAnswer"));

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Prompt audio, title photo and the title sized by timu4's rule.
     */
    public void timu49() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);
            // 播放录音
            if (question.get("soundTitle") != null) {
                soundsUrl = question.getJSONObject("soundTitle").getString(
                        "oss");
                playSound(soundsUrl);
            }
            if (question.get("photoTitle") != null) {
                ImageLoader.getInstance().displayImage(
                        question.getJSONObject("photoTitle").getString("oss"),
                        qiv49, options, null);

            }
            qtv49.setTypeface(mtypeface);
            String textStr = question.getString("wordTitle");
            if (textStr.length() <= 10) {
                qtv49.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                qtv49.setTextSize(dip2px(activity, 28f));
            } else if (textStr.length() > lengthWithoutPunctuation(textStr)) {
                qtv49.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv49.setTextSize(dip2px(activity, 16f));
            } else {
                qtv49.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv49.setTextSize(dip2px(activity, 16f));
            }
            qtv49.setText(textStr);

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Title photo and the title sized by timu4's rule, with dip2px(activity, 14f) for longer text;
     * no audio.
     */
    public void timu50() {
        JSONObject question;
        try {
            question = questions.getJSONObject(questionIndex);

            if (question.get("photoTitle") != null) {
                ImageLoader.getInstance().displayImage(
                        question.getJSONObject("photoTitle").getString("oss"),
                        qiv50, options, null);

            }

            qtv50.setTypeface(mtypeface);
            String textStr = question.getString("wordTitle");
            if (textStr.length() <= 10) {
                qtv50.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                qtv50.setTextSize(dip2px(activity, 28f));
            } else if (textStr.length() > lengthWithoutPunctuation(textStr)) {
                qtv50.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv50.setTextSize(dip2px(activity, 14f));
            } else {
                qtv50.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                qtv50.setTextSize(dip2px(activity, 14f));
            }
            qtv50.setText(textStr);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Starts a new thread for each call, and the player is started only from LoadSuccess; onError
     * shows a toast instead.
     */
    @Override
    public void playSound(final String tag) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // The result is not used; the lookup throws when questionIndex is outside the
                    // array, which ends the thread before anything plays.
                    questions.getJSONObject(questionIndex);
                    SPlayer.instance().setUseCache(true).playByUrl(tag, new PlayerListener() {
                        @Override
                        public void LoadSuccess(SMediaPlayer smp) {
                            //下载完成
                            Log.e("LoadSuccess", "LoadSuccess");
                            smp.start();

                        }

                        @Override
                        public void Loading(SMediaPlayer smp, int progress) {
                            //加载进度
                            Log.e("Loading", "完成");
                        }

                        @Override
                        public void onCompletion(SMediaPlayer smp) {
                            //播放完成
                            Log.e("onCompletion", "播放完成");
                        }

                        @Override
                        public void onError(Exception e) {
                            //播放异常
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
     * Player size for the single-video types, dip2px(activity, 360f) by dip2px(activity, 307f) at
     * the top. It also makes the player visible, since chutiinfo hides it for every question.
     */
    public void videoViewLayoutParams1() {
        RelativeLayout.LayoutParams cl = (RelativeLayout.LayoutParams) videoView
                .getLayoutParams();
        // 设置视频控件的大小
        cl.width = dip2px(activity, 360f);
        cl.height = dip2px(activity, 307f);
        cl.topMargin = dip2px(activity, 0f);
        // 布局位置
        videoView.setLayoutParams(cl);
        videoView.setVisibility(View.VISIBLE);

    }

    /**
     * Smaller player used by timu8: dip2px(activity, 300f) by dip2px(activity, 256f), pushed down
     * by dip2px(activity, 45f).
     */
    public void videoViewLayoutParams2() {
        RelativeLayout.LayoutParams cl = (RelativeLayout.LayoutParams) videoView
                .getLayoutParams();
        // 设置视频控件的大小
        cl.width = dip2px(activity, 300f);
        cl.height = dip2px(activity, 256f);
        cl.topMargin = dip2px(activity, 45f);
        // 布局位置
        videoView.setLayoutParams(cl);
        videoView.setVisibility(View.VISIBLE);
    }

    /**
     * Android calls this, instead of recreating the activity, only for the changes the manifest
     * declares as handled. A visible player follows the orientation: landscape goes full screen
     * and anything else goes back to normal; a hidden player is left alone.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoView.getVisibility() == View.VISIBLE) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

                videoView.setFullScreen();
            } else {
                videoView.setNormalScreen();
            }
        }
    }

    public void clearGestureView(View v) {
        qgv25.clear();
    }

    /**
     * Rebuilds two parallel rows: option i's text in the first, and in the second homework_check1
     * when ansOpt[i] equals wordAnswer, else homework_check, tagged with its letter. With
     * wordAnswer B and three options, only the second check image uses homework_check1.
     */
    public void addWordOption(LinearLayout contentLiearLayour,
                              LinearLayout lineLiearLayour, String[] lineOptions,
                              String wordAnswer) {
        contentLiearLayour.removeAllViews();
        lineLiearLayour.removeAllViews();
        for (int i = 0; i < lineOptions.length; i++) {
            String temp = lineOptions[i];
            TextView textView = new TextView(activity);
            // One params object with weight 1 is given to both the text and its check image, so
            // every option takes an equal share of both rows and both views get the 5 px margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
                    1f);
            params.setMargins(5, 5, 5, 5);// 4个参数按顺序分别是左上右下
            textView.setLayoutParams(params);
            textView.setText(temp);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip2px(activity, 14f));
            textView.setTypeface(mtypeface);
            contentLiearLayour.addView(textView);

            ImageView img = new ImageView(activity);
            img.setLayoutParams(params);
            if (wordAnswer.equals(ansOpt[i])) {
                img.setImageResource(R.mipmap.homework_check1);
            } else {
                img.setImageResource(R.mipmap.homework_check);
            }
            img.setTag(ansOpt[i]);
            lineLiearLayour.addView(img);
        }

    }

    /**
     * Same two rows as addWordOption, but the first row holds images loaded from each option URL.
     */
    @SuppressLint("ResourceType")
    public void addPhotoOption(LinearLayout contentLiearLayour,
                               LinearLayout lineLiearLayour, String[] lineOptions,
                               String wordAnswer) {
        contentLiearLayour.removeAllViews();
        lineLiearLayour.removeAllViews();
        dip2px(activity, 18f);

        for (int i = 0; i < lineOptions.length; i++) {
            String temp = lineOptions[i];

            ImageView img = new ImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
                    1f);
            img.setLayoutParams(params);
            ImageLoader.getInstance().displayImage(temp, img, activity.options, null);

            contentLiearLayour.addView(img);

            ImageView img1 = new ImageView(activity);
            // The margins are set on the params object already given to img, so the option image
            // gets them too.
            params.setMargins(5, 5, 5, 5);// 4个参数按顺序分别是左上右下
            img1.setLayoutParams(params);
            if (wordAnswer.equals(ansOpt[i])) {
                img1.setImageResource(R.mipmap.homework_check1);
            } else {
                img1.setImageResource(R.mipmap.homework_check);
            }
            img1.setTag(ansOpt[i]);
            lineLiearLayour.addView(img1);
        }

    }

    /**
     * Expects a Button whose tag is 1 to 5: 2 is blue, 3 yellow, 4 green, 5 purple, and anything
     * else orange. Using the same five qig/qtv slots as timu9, it shows the mipmap named book plus
     * that colour on the slot whose qtv tag equals the colour, and the plain book image on the
     * others. A view that is not a Button throws ClassCastException, which is caught below.
     */
    public void selectColor(View v) {
        try {
            Button tempBtn = (Button) v;
            String tag = tempBtn.getTag().toString();
            String color = "orange";

            switch (tag) {
                case "2":
                    color = "blue";
                    break;
                case "3":
                    color = "yellow";
                    break;
                case "4":
                    color = "green";
                    break;
                case "5":
                    color = "purple";
                    break;
                default:
                    break;
            }
            for (int j = 1; j <= 5; j++) {

                int imgResID = getResources().getIdentifier(
                        "qig" + (j + 800), "id", getPackageName());
                int txtResID = getResources().getIdentifier(
                        "qtv" + (j + 830), "id", getPackageName());
                ImageView imgback = (ImageView) findViewById(imgResID);
                TextView tempTextview = ((TextView) findViewById(txtResID));
                if (tempTextview.getTag().toString().equals(color)) {
                    int imgResID2 = getResources().getIdentifier(
                            "book" + color, "mipmap", getPackageName());
                    imgback.setImageResource(imgResID2);
                } else {
                    imgback.setImageResource(getResources().getIdentifier(
                            "book", "mipmap", getPackageName()));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replays soundsUrl, which is empty when the current question set no prompt audio.
     */
    public void playSounds(View v) {
        try {
            playSound(soundsUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers a local file q followed by index and .wav under zuoyebao/questionsounds in the app's
     * external files directory, and otherwise uses the soundTitle.oss of the entry at that index;
     * then it plays the chosen path. getExternalFilesDir returns null when external storage is
     * unavailable; the exception that follows is caught, and nothing plays.
     */
    public void updataSoundsUrl(int index) {
        try {
            soundsUrl = activity.getExternalFilesDir(null).getAbsolutePath()
                    + "/zuoyebao/questionsounds/q" + index + ".wav";
            if (!new File(soundsUrl).exists()) {
                soundsUrl = questions.getJSONObject(index)
                        .getJSONObject("soundTitle").getString("oss");
            }
            playSounds(null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views used above; it must run after setContentView. Views reached only through
     * generated names, such as question_view_N and timu9's qtv and qig slots, are looked up when
     * they are needed instead.
     */
    public void initView() {
        lingdang_iv = (ImageView) findViewById(R.id.lingdang_iv);
        noLab = (TextView) findViewById(R.id.noLab);
        totalLab = (TextView) findViewById(R.id.totalLab);
        titleLab = (TextView) findViewById(R.id.titleLab);
        subTitleLab = (TextView) findViewById(R.id.subTitleLab);
        videoView = (CommonVideoView) findViewById(R.id.videoView);
        qiv3 = (ImageView) findViewById(R.id.qiv3);
        qtv4 = (TextView) findViewById(R.id.qtv4);

        qll5 = (LinearLayout) findViewById(R.id.qll5);
        oll5 = (LinearLayout) findViewById(R.id.oll5);
        qll6 = (LinearLayout) findViewById(R.id.qll6);
        oll6 = (LinearLayout) findViewById(R.id.oll6);
        question_view_7 = (RelativeLayout) findViewById(R.id.question_view_7);
        qll8 = (RelativeLayout) findViewById(R.id.qll8);
        question_view_9 = (RelativeLayout) findViewById(R.id.question_view_9);
        qiv20 = (ImageView) findViewById(R.id.qiv20);
        qiv21 = (ImageView) findViewById(R.id.qiv21);
        qll21 = (LinearLayout) findViewById(R.id.qll21);
        oll21 = (LinearLayout) findViewById(R.id.oll21);
        qll23 = (LinearLayout) findViewById(R.id.qll23);
        oll23 = (LinearLayout) findViewById(R.id.oll23);
        qll24 = (LinearLayout) findViewById(R.id.qll24);
        question_view_26 = (RelativeLayout) findViewById(R.id.question_view_26);
        question_view_27 = (RelativeLayout) findViewById(R.id.question_view_27);
        qtv28 = (TextView) findViewById(R.id.qtv28);
        qll25 = (RelativeLayout) findViewById(R.id.qll25);
        qiv29 = (ImageView) findViewById(R.id.qiv29);
        nextBtn = (ImageButton) findViewById(R.id.nextBtn);
        qiv23 = (ImageView) findViewById(R.id.qiv23);

        typeLab = (TextView) findViewById(R.id.typeLab);
        lab1 = (TextView) findViewById(R.id.lab1);
        lab2 = (TextView) findViewById(R.id.lab2);

        userWavBtn = (ImageButton) findViewById(R.id.userWavBtn);
        rightKeyBtn = (ImageButton) findViewById(R.id.rightKeyBtn);
        qib30 = (ImageButton) findViewById(R.id.qib30);

        qtv30 = (TextView) findViewById(R.id.qtv30);
        qll30 = (LinearLayout) findViewById(R.id.qll30);
        oll30 = (LinearLayout) findViewById(R.id.oll30);
        qll31 = (LinearLayout) findViewById(R.id.qll31);
        qiv33 = (ImageView) findViewById(R.id.qiv33);
        qll33 = (RelativeLayout) findViewById(R.id.qll33);
        qib34 = (ImageButton) findViewById(R.id.qib34);
        qiv34 = (ImageView) findViewById(R.id.qiv34);
        qll34 = (RelativeLayout) findViewById(R.id.qll34);
        qrl35 = (LinearLayout) findViewById(R.id.qrl35);
        qiv35 = (ImageView) findViewById(R.id.qiv35);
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
        qiv471 = (ImageView) findViewById(R.id.qiv471);
        qiv472 = (ImageView) findViewById(R.id.qiv472);
        qiv48 = (ImageView) findViewById(R.id.qiv48);
        qll48 = (LinearLayout) findViewById(R.id.qll48);
        oll48 = (LinearLayout) findViewById(R.id.oll48);
        qiv49 = (ImageView) findViewById(R.id.qiv49);
        qtv49 = (TextView) findViewById(R.id.qtv49);
        qtv50 = (TextView) findViewById(R.id.qtv50);
        qiv50 = (ImageView) findViewById(R.id.qiv50);

    }
}
