package com.xy.zuoyebao.score;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.BitmapCompare;
import com.xy.zuoyebao.annex.CGRect;
import com.xy.zuoyebao.annex.LineBoard;
import com.xy.zuoyebao.annex.PaintView;
import com.xy.zuoyebao.annex.circleProgress.CircleProgressListener;
import com.xy.zuoyebao.main.ParentActivity;
import com.xy.zuoyebao.work.CommonVideoView;
import com.xy.zuoyebao.work.GestureViewListener;
import com.xy.zuoyebao.work.PcmToWavListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

/**
 * Activity that checks each question type against its wordAnswer. Each check sets star, fills
 * errorQuestions, updates the streak and plays an animation.
 */
public class WorkForErrorActivity extends ParentActivity implements GestureViewListener,
        CircleProgressListener, PcmToWavListener {

    WorkForErrorActivity activity = this;
    //语音录制View
    private ImageButton recordBtn;
    //视频VIEW
    private CommonVideoView videoView;
    //题目文字
    private TextView qtv4;
    //铃铛
    private ImageView lingdang_iv;
    //题目图片
    private ImageView qiv3, qiv472;
    //绘画版
    private PaintView qpv29, qpv47;
    //排序及选项容器
    private LinearLayout qll24, qll31, qll43, qll5, qll6, oll5, oll6;

    //拼写、排序容器
    private RelativeLayout qll25, qll33, qll34, qll38, qll40;
    //答题视图
    private RelativeLayout question_view_7, question_view_44, question_view_26, question_view_27, question_view_41;
    /**
     * Index of the question every checker reads and writes.
     */
    private int questionIndex = 0;
    /**
     * errorQuestions holds the same JSONObjects as questions, so later changes to a question show
     * in both.
     */
    private JSONArray questions = new JSONArray();
    private JSONArray errorQuestions = new JSONArray();
    /**
     * Streak counter. Each correct answer increments it first, then >7 plays excellent, >3 great,
     * otherwise good. A wrong answer sets it to 0. From the start value 1, the third correct
     * answer in a row reaches 4, which plays great.
     */
    private int continuousCorrect = 1;

    //录音标记
    private boolean recorded = false;

    /**
     * 录音文件名
     */
    private String wavName = "";

    //////////////////////////////////////判断题、选择题
    private String selected = "0", soundsUrl = "";
    private int maxStar = 0;

    //////////////////////////////////////下面的代码为选择题并间接录音题的代码
    public int luyinJiaXuanxiang() {
        try {

            questions.getJSONObject(questionIndex).put("answer", wavName);

            org.json.JSONObject question = questions.getJSONObject(questionIndex);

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
            // The star total is 0 to 3. A starred recording counts 1 and a correct choice adds 2,
            // so both give 3. With neither, the question goes to errorQuestions.
            if (maxStar != 0) questions.getJSONObject(questionIndex).put("star", maxStar);
            else errorQuestions.put(questions.getJSONObject(questionIndex));

            if (!recorded) {
                guliAnimation("error");
                // Returns 1500 when nothing was recorded, after the star bookkeeping and with a
                // second error animation. Returns 0 otherwise or on an exception.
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
            // Expected line count is the number of ☆-separated lineOptions. For type 44 it is
            // halved, so 6 options need 3 lines.
            int count = question.getString("lineOptions").split("☆").length;
            if (qtype == 26) {
                rl = question_view_26;
            } else if (qtype == 27) {
                rl = question_view_27;
            } else if (qtype == 44) {
                rl = question_view_44;
                count /= 2;
            }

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
            for (Point[] wrongLine : lb.getLine()) {
                View from = null, to = null;
                List<CGRect> btnsFrame = lb.getBtnsFrame();
                for (int i = 0; i < btnsFrame.size(); i++) {
                    CGRect cg = btnsFrame.get(i);
                    // The else-if keeps one frame from being both ends. A later frame that also
                    // holds the point replaces an earlier one.
                    if (cg.has(wrongLine[0])) {
                        from = cg.view;
                    } else if (cg.has(wrongLine[1])) {
                        to = cg.view;
                    }
                }

                // Lines whose ends do not both land on a frame are left out of errorLines and
                // arrLine.
                if (from != null && to != null) {
                    String fromTxt = from.getTag().toString(), toTxt = to.getTag().toString();
                    // A line is right if the two tags joined in either order appear anywhere in
                    // wordAnswer. For example, tags "A" and "1" match "A1" or "1A".
                    if (!wordAnswer.contains(fromTxt + toTxt) && !wordAnswer.contains(toTxt + fromTxt)) {
                        errorLines.add(wrongLine);
                    }
                    arrLine.add(new String[]{fromTxt, toTxt});
                }

            }

            // 全部连对为3星,有错则加入错题集
            if (wordAnswer.split("☆").length > 0) {
                // Appending ☆ makes every answer pair end in ☆, so each drawn pair can strip its
                // own "xy☆". For example, "A1☆B2" becomes "A1☆B2☆", and lines A-1 and 2-B leave
                // "", which earns 3 stars. Any remainder means some answer pair was never drawn.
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
            // Second pass over the lines: a frame touched by two line ends means one item was
            // linked twice. That counts as wrong and returns before the streak and animation step
            // below.
            for (Point[] wrongLine : lb.getLine()) {
                List<CGRect> btnsFrame = lb.getBtnsFrame();
                for (int i = 0; i < btnsFrame.size(); i++) {
                    CGRect cg = btnsFrame.get(i);
                    if (cg.has(wrongLine[0]) || cg.has(wrongLine[1])) {
                        if (contianVs.indexOf(cg.view) != -1) {
                            continuousCorrect = 0;
                            lb.drawWrrorLine(errorLines);
                            // The error animation is posted 500 later on this thread's Handler,
                            // after the wrong lines are redrawn. new Handler() needs a thread with
                            // a Looper.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    guliAnimation("error");
                                }
                            }, 500);
                            errorQuestions.put(questions.getJSONObject(questionIndex));
                            return;
                        } else {
                            contianVs.add(cg.view);
                        }
                    }
                }
            }

            // 有错的话重绘,且播放error
            if (errorLines.size() > 0) {
                continuousCorrect = 0;
                lb.drawWrrorLine(errorLines);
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

    //点选
    private void dianxuan() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);

            RelativeLayout rl = question_view_41;

            String wordAnswer = question.getString("wordAnswer");
            // Tags here are split on ★, not on the ☆ the other types use.
            List<String> value = Arrays.asList(wordAnswer.split("★"));
            List<String> valSelected = new ArrayList<String>();
            for (int i = 0; i < rl.getChildCount(); i++) {
                if (rl.getChildAt(i) instanceof TextView) {
                    TextView tmpTv = (TextView) rl.getChildAt(i);
                    if (tmpTv.isSelected()) {
                        String tag = tmpTv.getTag().toString();
                        valSelected.add(tag);
                        // A selected tag that is not in the answer is turned red right away.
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
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            questions.getJSONObject(questionIndex).put("answer", selected);

            if (question.getString("wordAnswer").equals(selected)) {
                questions.getJSONObject(questionIndex).put("star", 3);
            } else {
                // 答错则该题目将被加到错题集
                errorQuestions.put(questions.getJSONObject(questionIndex));
            }
            // Each question must already carry a "star" key, 0 when unscored. Otherwise getInt
            // throws, and the catch skips the streak and animation.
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
        try {
            // Always 3 stars; the recording only decides the streak and animation.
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
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);

            int type = question.getJSONObject("questionType").getInt("id");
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

            // Answer is every EditText's text joined in child order. Each EditText's tag holds its
            // expected text.
            String answer = "";
            for (int i = 0; i < ll.getChildCount(); i++) {
                if (ll.getChildAt(i) instanceof RelativeLayout) {
                    RelativeLayout rl = (RelativeLayout) ll.getChildAt(i);
                    for (int j = 0; j < rl.getChildCount(); j++) {
                        if (rl.getChildAt(j) instanceof EditText) {
                            EditText et = (EditText) rl.getChildAt(j);
                            String tmpAns = et.getText().toString();
                            answer += tmpAns;
                            if (!tmpAns.equals(et.getTag().toString())) {
                                et.setTextColor(Color.RED);
                                if (et.getText().toString().equals("")) {
                                    // The "X" is set after the text was read, so it never enters
                                    // the answer.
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
            // Compared with ☆ removed, so "cat☆dog" matches "cat" + "dog".
            if (question.getString("wordAnswer").replace("☆", "").equals(answer)) {
                questions.getJSONObject(questionIndex).put("star", 3);
            } else {
                errorQuestions.put(questions.getJSONObject(questionIndex));
            }
            if (questions.getJSONObject(questionIndex).getInt("star") == 0) {
                continuousCorrect = 0;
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
                // Only children tagged "999" are spelled letters. They are read in child order and
                // must be TextViews.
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
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);

            // The reference is the title text drawn in gray, sized from qpv29.
            Bitmap rightBmp = textAsBitmap(qpv29, question.getString("wordTitle"), Color.GRAY);
            PaintView pv = qpv29;
            pv.setDrawingCacheEnabled(true);//设置绘画视图缓存可用.
            pv.buildDrawingCache();// 创建绘画视图的缓存
            // The cache is copied before it is disabled, because disabling the drawing cache
            // releases its bitmap.
            Bitmap drawingCacheBitmap = Bitmap.createBitmap(pv.getDrawingCache());//创建绘画视图位图的缓存
            pv.setDrawingCacheEnabled(false); //清空绘画视图的缓存使其不可用.
            Matrix matrix = new Matrix();

            // Both bitmaps are scaled to bitmapWidth × bitmapHeight so the similarity compares
            // equal sizes. For example, a 600-wide cache with bitmapWidth 300 scales by 0.5.
            matrix.postScale(bitmapWidth * 1.0f / drawingCacheBitmap.getWidth() * 1.0f,
                    bitmapHeight * 1.0f / drawingCacheBitmap.getHeight() * 1.0f); //长和宽放大缩小的比例
            Bitmap resizeBmp1 =
                    Bitmap.createBitmap(drawingCacheBitmap, 0, 0, drawingCacheBitmap.getWidth(), drawingCacheBitmap.getHeight(), matrix, true);

            double ss = BitmapCompare.similarity(rightBmp, resizeBmp1);
            int star = 0;
            // Above 0.65 gives 3 stars, above 0.4 gives 2, above 0.1 gives 1, otherwise 0 and the
            // question goes to errorQuestions. So 0.5 gives 2 stars.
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

    //半描红
    private void banmiaohong() {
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

            // The reference comes from qiv472, whose drawable must be a BitmapDrawable. It is
            // scaled to the same size as the drawing.
            Bitmap bmp = ((BitmapDrawable) qiv472.getDrawable()).getBitmap();
            matrix = new Matrix();

            matrix.postScale(bitmapWidth * 1.0f / bmp.getWidth() * 1.0f,
                    bitmapHeight * 1.0f / bmp.getHeight() * 1.0f); //长和宽放大缩小的比例
            Bitmap resizeBmp =
                    Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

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
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);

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

        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);

            qtv4.setTypeface(mtypeface);
            String questionTxt = question.getString("wordTitle");
            // Titles over 10 characters are start-aligned at 16. Shorter ones are centered at 28.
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
            // The bell shows only when subName contains "（字母声）".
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

    //听音选文字
    public void timu5() {
        try {

            org.json.JSONObject question = questions.getJSONObject(questionIndex);

            // soundsUrl is kept for replay. The key must exist, because JSONObject.get throws on a
            // missing key and the catch then skips adding the options.
            if (question.get("soundTitle") != null)
                playSound(soundsUrl = question.getJSONObject("soundTitle").getString("oss"));
            addWordOption(qll5, oll5, question.getString("options").split("☆"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //听音选图片
    public void timu6() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);

            if (question.get("soundTitle") != null)
                playSound(soundsUrl = question.getJSONObject("soundTitle").getString("oss"));
            addPhotoOption(qll6, oll6, question.getString("options").split("☆"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
