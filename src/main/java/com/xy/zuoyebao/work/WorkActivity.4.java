package com.xy.zuoyebao.work;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.player.SPlayer;
import com.xy.player.listener.PlayerListener;
import com.xy.player.player.SMediaPlayer;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.BitmapCompare;
import com.xy.zuoyebao.annex.CGRect;
import com.xy.zuoyebao.annex.LineBoard;
import com.xy.zuoyebao.annex.PaintView;
import com.xy.zuoyebao.annex.circleProgress.CircleProgressListener;
import com.xy.zuoyebao.main.ParentActivity;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class WorkActivity extends ParentActivity implements GestureViewListener, CircleProgressListener, PcmToWavListener {

    private ImageButton recordBtn;
    private LinearLayout oll5;
    private LinearLayout qll5;
    private LinearLayout qll24;
    private RelativeLayout qll25;
    private LinearLayout qll31;
    private RelativeLayout qll33;
    private RelativeLayout qll34;
   private RelativeLayout qll38;
   private RelativeLayout qll40;
    private LinearLayout qll43;
    private RelativeLayout question_view_7;
    private RelativeLayout question_view_26;
    private RelativeLayout question_view_27;
    private RelativeLayout question_view_41;
    private RelativeLayout question_view_44;
    // 书写的画布view
    private PaintView qpv29;
    private PaintView qpv47;
    // 临摹书写提示图
    private ImageView qiv472;
    // 当前活动
    WorkActivity activity = this;

    // 题目索引
    private int questionIndex = 0;
    // 练习题们
    private JSONArray questions = new JSONArray();
    // 答错的题目们
    private JSONArray errorQuestions = new JSONArray();
    // 连续答对的题数
    private int continuousCorrect = 1;

    private boolean recorded = false;
    // 选中的颜色
    private String selected = "0";
    //视频播放器
    private CommonVideoView videoView;


    // 网络音频播放路径
    private String soundsUrl = "";


    // 连线
    private void lianxian() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            int questionTypeId = question.getJSONObject("questionType").getInt("id");
            RelativeLayout container = question_view_7;
            // The required number of lines is the count of ☆-separated options. For example,
            // "A☆B☆C☆D" needs 4 lines. Type 44 halves this to 2.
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
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof LineBoard) {
                    lineBoard = (LineBoard) container.getChildAt(i);
                    break;
                }
            }

            // 检验
            if (lineBoard.getLine().size() < needCount) {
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
                for (int i = 0; i < lineBoard.getBtnsFrame().size(); i++) {
                    CGRect rect = lineBoard.getBtnsFrame().get(i);
                    // The end point is checked only for a rect that does not hold the begin point.
                    // A line whose ends fall in the same rect therefore leaves view2 null and is
                    // skipped below.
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
                // Matching is by substring. With tags "a" and "1", the line is right if the answer
                // contains "a1" or "1a" anywhere, whichever way it was drawn.
                if (!answer.contains(str1 + str2) && !answer.contains(str2 + str1)) {
                    lines.add(line);
                }
                pairs.add(new String[]{str1, str2});
            }
            // 判断有没有漏连的
            if (answer.split("☆").length > 0) {
                // Each pair's tags, in either order and followed by ☆, are cut out of the answer
                // with a ☆ added at the end. An empty remainder means every answer pair was drawn.
                // For example, the answer "a1☆b2" becomes "a1☆b2☆", and the pairs (a,1) and (2,b)
                // leave "". String.split drops trailing empty strings, so the test above fails
                // only when the answer is made of ☆ characters alone.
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
            // runs after the star check, so a question given 3 stars above can still be added to
            // errorQuestions here.
            for (Point[] line : lineBoard.getLine()) {
                for (int i = 0; i < lineBoard.getBtnsFrame().size(); i++) {
                    CGRect rect = lineBoard.getBtnsFrame().get(i);
                    if (rect.has(line[0]) || rect.has(line[1])) {
                        if (tags.indexOf(rect.view) != -1) {
                            continuousCorrect = 0;
                            lineBoard.drawWrrorLine(lines);
                            // The feedback comes 500 ms after the red lines are drawn.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    guliAnimation("error");
                                }
                            }, 500);
                            errorQuestions.put(questions.getJSONObject(questionIndex));
                            return;
                        }
                        tags.add(rect.view);
                    }
                }
            }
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
            // The streak grows by one per correct answer. Values 2 to 3 give "good", 4 to 7 give
            // "great", and 8 and above give "excellent". After a reset to 0, the fourth correct
            // answer in a row is the first "great".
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
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            RelativeLayout container = question_view_41;
            List<String> answers = Arrays.asList(question.getString("wordAnswer").split("★"));
            // This local list hides the field of the same name, which holds the colour answer.
            List<String> selected = new ArrayList<>();
            String answerStr = "";
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof TextView) {
                    TextView tv = (TextView) container.getChildAt(i);
                    if (tv.isSelected()) {
                        String answer = tv.getTag().toString();
                        selected.add(answer);
                        // The picks are stored joined by ★, with the trailing ★ removed, the same
                        // separator the answer uses.
                        answerStr = answerStr + answer + "★";
                        if (answers.indexOf(answer) == -1) {
                            tv.setBackgroundResource(R.drawable.yuanjiaoxiaohong);
                        }
                    }
                }
            }
            if (answerStr != "") {
                answerStr = answerStr.substring(0, answerStr.length() - 1);
                questions.getJSONObject(questionIndex).put("answer", answerStr);
            }

            Collections.sort(answers);
            Collections.sort(selected);

            // Correct only when the picked set has the same size as the answer set and contains
            // all of it. A wrong answer here resets the streak but does not add to errorQuestions.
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
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);

            questions.getJSONObject(questionIndex).put("answer", selected);
            // Compares the chosen colour held in the field selected, which starts as "0", with the
            // expected answer.
            if (question.getString("wordAnswer").equals(selected)) {
                questions.getJSONObject(questionIndex).put("star", 3);
            } else {
                errorQuestions.put(questions.getJSONObject(questionIndex));
            }

            // The streak follows the stored star, not this attempt. A question given a star in an
            // earlier attempt still counts as correct after a wrong answer now.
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
        try {
            // Any attempt earns 3 stars. Only the streak and the feedback depend on whether a
            // recording was made.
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
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            int questionTypeId = question.getJSONObject("questionType").getInt("id");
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
                            // Each EditText tag holds the text expected in that box. The box turns
                            // green or red on its own, apart from the overall check.
                            if(!eVal.equals(et.getTag().toString())){
                                et.setTextColor(Color.RED);
                                // An empty box shows "X" only after its empty text was added to
                                // the answer, so the X is never part of the stored answer.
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
            // The ☆ separators are removed before comparing. For example, "猫☆狗" must equal the
            // typed "猫狗".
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
                // Untagged children are skipped before the tag is turned into a string. Only
                // children tagged "999" are answer slots, and their text is joined in child order.
                if (container.getChildAt(i).getTag() == null) {
                    continue;
                }
                if (container.getChildAt(i).getTag().toString().equals("999")) {
                    TextView tv = (TextView) container.getChildAt(i);
                    answer += tv.getText().toString();
                }
            }
            questions.getJSONObject(questionIndex).put("answer", answer);
            // This is an exact match with no ☆ stripping, unlike the sorting question.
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
            // Scales the writing to bitmapWidth by bitmapHeight. For example, a 600-px-wide canvas
            // with bitmapWidth 300 gives a factor of 0.5.
            matrix2.postScale(bitmapWidth * 1.0f / bitmap2.getWidth() * 1.0f, bitmapHeight * 1.0f / bitmap2.getHeight() * 1.0f);
            Bitmap bitmap3 = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix2, true);
            double inA = 0.1;
            double inB = 0.4;
            int star = 0;
            double similarity = BitmapCompare.similarity(bitmap, bitmap3);
            // The thresholds are strict. A similarity of exactly 0.65 gives 2 stars, and 0.1 or
            // less gives 0 stars and an error entry.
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

            // Tracing questions show stars through daXing and leave the streak unchanged.
            daXing(star);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 半描红
    private void banmiaohong() {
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
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f);
                // This writes the unscaled hint image, not the user's writing. PNG is lossless, so
                // the quality value 90 has no effect.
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
            // The hint scaled to bitmapWidth by bitmapHeight is compared with the writing scaled
            // to the same size, using the same star thresholds as miaohong.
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
        // All three praise levels share the raw sound "guli1". Any other command, such as "error",
        // plays the raw sound with its own name. The image is always the mipmap named by the
        // command.
        if (command.equals("good") || command.equals("excellent") || command.equals("great")) {
            playSound(getResources().getIdentifier("guli1", "raw", getPackageName()));
        } else {
            playSound(getResources().getIdentifier(command, "raw", getPackageName()));
        }
        guli_iv.setImageResource(getResources().getIdentifier(command, "mipmap", getPackageName()));
        guli_iv.setVisibility(View.VISIBLE);
        // The image springs from 30% to full size over 500 ms. It is hidden after 1600 ms, and
        // each call posts its own hide.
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

    private ImageView start_iv;
    private RelativeLayout start_rl;

    public void daXing(int star) {
        Resources resources = this.getResources();
        String packageName = this.getPackageName();
        // The image is the mipmap "star" plus the count. For example, 2 stars loads "star2", and 0
        // loads "star0".
        int id = resources.getIdentifier("star" + star, "mipmap", packageName);
        start_iv.setImageResource(id);
        start_rl.setVisibility(View.VISIBLE);

        // The star panel is hidden 1500 ms after it is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                start_rl.setVisibility(View.GONE);
            }
        }, 1500);
    }

    private ImageView guli_iv;

    @SuppressLint("ResourceType")
    public void timu1() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            videoView.start(question.getJSONObject("videoTitle").getString("oss"));
            // The video starts first and is sized afterwards. timu1 also shows the record button,
            // which timu2 does not.
            videoViewLayoutParams1();
            recordBtn.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void videoViewLayoutParams1() {
        // The cast needs videoView to sit in a RelativeLayout. It is set to 360 by 307 dp with no
        // top margin.
        RelativeLayout.LayoutParams videoViewLP = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        videoViewLP.width = dip2px(activity, 360);
        videoViewLP.height = dip2px(activity,307);
        videoViewLP.topMargin = dip2px(activity, 0);
        videoView.setLayoutParams(videoViewLP);
        videoView.setVisibility(View.VISIBLE);
    }

    @SuppressLint("ResourceType")
    public void timu2() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            // 播放视频
            videoView.start(question.getJSONObject("videoTitle").getString("oss"));
            videoViewLayoutParams1();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ImageView qiv3;

    public void timu3() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            // JSONObject.get throws when the key is missing. The exception is caught below, and
            // the record button is then not shown.
            if (question.get("photoTitle") != null) {
                ImageLoader.getInstance().displayImage(question.getJSONObject("photoTitle").getString("oss"), qiv3, options, null);
            }
            recordBtn.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TextView qtv4;
    private ImageView lingdang_iv;

    public void timu4() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            qtv4.setTypeface(mtypeface);
            String wordTitle = question.getString("wordTitle");
            // Titles of 10 characters or fewer are centred in larger text. Longer ones are
            // start-aligned in smaller text.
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
            // The bell shows only when subName contains "（字母声）" with full-width brackets.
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
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            if (question.get("soundTitle") != null) {
                // 语音播放题目
                soundsUrl = question.getJSONObject("soundTitle").getString("oss");
                playSound(soundsUrl);
            }
            // The options are split on ☆, one word per entry.
            addWordOption(qll5, oll5, question.getString("options").split("☆"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void playSound(final String url0) {
        // Playback runs on a new thread. The player begins only once loading succeeds, and a
        // failure shows a toast.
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
     * This public void method with one View parameter fits an XML android:onClick handler. It
     * replays the last title sound from timu5.
     */
    public void playSounds(View view){
        playSound(soundsUrl);
    }

}
