package com.xy.zuoyebao.score;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CGRect;
import com.xy.zuoyebao.annex.LineBoard;
import com.xy.zuoyebao.annex.PaintView;
import com.xy.zuoyebao.annex.circleProgress.CircleProgressListener;
import com.xy.zuoyebao.main.ParentActivity;
import com.xy.zuoyebao.work.GestureViewListener;
import com.xy.zuoyebao.work.PcmToWavListener;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 作业纠错页面
 */

public class WorkForErrorActivity extends ParentActivity implements GestureViewListener,CircleProgressListener,PcmToWavListener {
    /**
     * A reference to this activity that the anonymous listeners use as their Context.
     */
    WorkForErrorActivity activity = this;
    private int questionIndex = 0;//题目变量
    private JSONArray questions = new JSONArray();//题目数组
    private String selected = "0";//选项
    private String soundsUrl="";
    int screenWidth = 0;
    /**
     * These are the answer letters for single-choice rows. Their order matches the row order, so
     * row 0 is A.
     */
    private String[] ansOpt = {"A", "B", "C", "D", "E", "F"};
    private PaintView qpv29;

    private TextView qtv28, qtv30,qtv32;
    private ImageView qiv29,   qiv33, qiv34,   qiv35;
    private LinearLayout qll30, oll30, qll31;
    private RelativeLayout qll33, qll34,qll35,question_view_27;
    private RelativeLayout gestureBoard, rootRl;
    private ImageButton recordBtn;

    public void timu27() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            // The container is emptied first, so building the same question again does not stack
            // views on top of the old ones.
            question_view_27.removeAllViews();
            //连线选项
            String[] lineOptArr = question.getString("lineOptions").split("☆");
            // Width is shared by at least four items. Example: screenWidth 1080 with three rows
            // gives w = 1080 / 4 - 20 = 250 px. Each row then takes w + 20 px vertically.
            int divdeWidth=lineOptArr.length>4?lineOptArr.length:4;
            int w = (screenWidth / divdeWidth) - 20;
            List<CGRect> rects = new ArrayList<CGRect>();
            List<ImageButton> playBtns=new ArrayList<ImageButton>();
            for (int i = 0, size = lineOptArr.length; i < size; i++) {
                String[] opts = lineOptArr[i].split("★");
                // Integer division happens before the float assignment, so g is truncated. Example
                // with screenWidth 1080: g = 1060 / 3 = 353, and the right image's left edge is
                // 353 * 2 - 125 = 581 when w is 250.
                float g = (screenWidth - (20)) / 3;
                // 右侧图片所在的列位置
                float rightFactor = 2;
                // An option with three parts is "left★right★sound". It adds a play button in the
                // first column, divides the width into four columns and moves the right image to
                // the third one. Example with 1080: g = 265, so the left edge is 265 * 3 - 125 =
                // 670.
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
                    // Left items get odd tags and right items get even tags, so row i pairs 2i+1
                    // with 2i+2. Only parts containing ".jpg" get an image and a rect, so a text
                    // part leaves a gap in both the tags and the rects.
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
            // The line board is added after the play buttons and fills the whole container, so it
            // would sit above them. Bringing them to the front puts them on top again, so they
            // draw above the board and get touches first. The rubber is added after the board, so
            // it is already on top.
            for(ImageButton playb:playBtns){
                playb.bringToFront();
            }

        } catch (Exception e) {
            // A missing key, a short split or an out-of-range index all end up here. Views added
            // before the failure stay on screen and the method returns quietly.
            e.printStackTrace();
        }

    }

    public void timu28() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            qtv28.setTypeface(mtypeface);
            //题目
            String questionStem = question.getString("wordTitle");
            // A stem of ten characters or fewer is centered at the larger size. Any longer stem is
            // start-aligned at the smaller size, whether or not it has punctuation.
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
            // The stem sound URL is stored in soundsUrl before it plays, so soundsUrl always holds
            // the last stem audio started by these builders.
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
            // The stem is drawn in gray (0xFF888888) into qiv29. qpv29 is cleared first, before
            // the new stem is shown.
            qiv29.setImageBitmap(textAsBitmap(qpv29, questionStem, 0XFF888888));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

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
            // Options are separated by ☆ and passed to addWordOption as an array.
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
        try {
            org.json.JSONObject questionView = questions.getJSONObject(questionIndex);
            qll31.removeAllViews();
            // Words and answers are paired by index. wordAnswer needs at least as many parts as
            // wordTitle, or answerArr[i] throws and the remaining rows are not built.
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
                // This is the pixel size of 30dip text. It sets the answer box width, and 1.4
                // times it becomes the left padding, so the word starts after the "(   )" bracket.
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
                // The margin is in raw pixels, not dip: 30 * 0.75 = 22.5 is truncated to 22 px.
                // This places the input inside the bracket drawn by the first text view.
                lpA.leftMargin = Double.valueOf(30*0.75).intValue();
                lpA.topMargin = -dip2px(activity,5);
                answerInput.setLayoutParams(lpA);
                answerInput.setTextColor(Color.GRAY);
                answerInput.setText("");
                // At most two digits can be typed. The expected answer is kept on the tag.
                answerInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                // The numeric input type limits the on-screen keyboard to digits.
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
        try {
            // The container is cleared before the new cells are laid out.
            qll33.removeAllViews();
            org.json.JSONObject questionView = questions.getJSONObject(questionIndex);
            if (questionView.get("photoTitle") != null) {
                String imgUrl = questionView.getJSONObject("photoTitle").getString("oss");
                ImageLoader.getInstance().displayImage(imgUrl, qiv33, options, null);
            }
            int w = screenWidth/9 ;

            String wordTitle = questionView.getString("wordTitle");
            // This splits by UTF-16 char, so a character outside the BMP becomes two cells. Each
            // cell is screenWidth / 9 wide plus a 2dp gap. Example: 1080 gives 120 px per cell, so
            // about nine characters fill the row.
            for (int i = 0, size = wordTitle.length(); i < size; i++) {
                String word = wordTitle.substring(i, i + 1);
                RelativeLayout.LayoutParams lpW =
                        new RelativeLayout.LayoutParams(w, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lpW.setMargins((w +dip2px(activity,2)) * i, 0, 0, 0);
                RelativeLayout.LayoutParams lpWW =
                        new RelativeLayout.LayoutParams(w, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lpWW.setMargins((w +dip2px(activity,2)) * i, 0, 0, 0);
                // "_" marks a blank. An underlined placeholder and a clickable text tagged "999"
                // are placed at the same position. They use separate LayoutParams objects so each
                // view owns its own.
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
                            // The cast needs rootRl's parent to be a FrameLayout, otherwise it
                            // throws ClassCastException. The view is moved up 140dp and the tapped
                            // blank is stored on gestureBoard's tag.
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
                            // This works the same as the blank handler for type 33, but it lifts
                            // the view by 190dp instead of 140dp.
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
            // Old rows are removed before the new options are added.
            qll35.removeAllViews();

            String[] imgsOptArr = question.getString("options").split("☆");
            //宽度至少按5份均分
            int divdeWidth=imgsOptArr.length>5?imgsOptArr.length:5;
            int w = (screenWidth / divdeWidth) - 20;

            for (int i = 0, siz = imgsOptArr.length; i < siz; i++) {
                // Each option is "text★soundUrl". A part without ★ throws at opts[1] and lands in
                // the catch.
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
                // This copies the letter for this row, because the loop variable cannot be
                // captured by the listener. ansOpt has six letters, so a seventh option throws
                // here and building stops in the catch.
                final String answOpt =  ansOpt[i];
                img_select_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every sibling tagged "888" is a check button. All of them are reset to
                        // unchecked before the tapped one is checked, so only one is ever shown as
                        // chosen. selected then holds its letter.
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
                // This tag is 1-based: row 0 is tagged 1.
                ques_text.setTag(i+1);
                ques_text.setBackgroundResource(R.drawable.yuanjiaoxiao);
                qll35.addView(ques_text);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
