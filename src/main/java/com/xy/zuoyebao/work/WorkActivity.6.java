package com.xy.zuoyebao.work;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 完成作业页面
 *
 */
public class WorkActivity extends ParentActivity implements
         GestureViewListener, CircleProgressListener, PcmToWavListener {

    WorkActivity activity = this; // Activity 实例对象
    /**
     * Position in questions; every timuNN method reads the question at this index.
     */
    private int questionIndex = 0; // 题目序号
    private JSONArray questions = new JSONArray();
    private String soundsUrl = "";



    private ImageView qiv29; // 第29题目——题目图片
    private ImageView qiv33;
    private TextView qtv28, qtv30, qtv32; // 第28、30、32 题目——题目文字

    private LinearLayout qll30, oll30;
    private LinearLayout qll31;// 第31题目——题目填空集合
    private RelativeLayout question_view_26, question_view_27 ,qll33;

    private PaintView qpv29;

    /**
     * Screen width in pixels; the cell sizes in timu26, timu27 and timu33 are derived from it.
     */
    private int screenWidth = 0;

    private ImageButton recordBtn;

    private RelativeLayout rootRl;

    private RelativeLayout gestureBoard;

    /*第26题目*/
    public void timu26() {
        try {

            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            // Cleared first so that showing the question again does not stack a second set of
            // views.
            question_view_26.removeAllViews();

            String lineOptions = question.getString("lineOptions");
            final String[] rows = lineOptions.split("☆");
            int columnsCount = 4;
            if (rows.length > columnsCount)
                columnsCount = rows.length;
            // columnsCount is at least 4 and grows with the number of rows, so more than four rows
            // shrink every cell. For example, 1080 px gives 1080 / 4 - 20 = 250. screenWidth must
            // be set before this runs; at 0 the width is -20.
            int width = screenWidth / columnsCount - 20;
            List<ImageButton> playButtons = new ArrayList<>();
            List<CGRect> magenes = new ArrayList<>();
            int index = 0;
            for (String row : rows) {
                float leNum = 1;
                String[] ols = row.split("★");
                // The division is done in int before being stored as float, so the fraction is
                // dropped (1060 / 3 gives 353, not 353.33).
                float columnWidth = (screenWidth - 20) / 3;
                // A third part marks a row with a sound. It gets a play button in the first
                // column, and the second option moves one column to the right.
                if (ols.length == 3) {
                    columnWidth = (screenWidth - 20) / 4;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
                    final ImageButton ib = new ImageButton(activity);
                    params.setMargins(dip2px(activity, 8), (index / 2) * (dip2px(activity, 7) + width), 0, 0);
                    ib.setLayoutParams(params);
                    ib.setScaleType((ImageView.ScaleType.CENTER_INSIDE));
                    // The sound URL travels in the tag and is read back in the click listener.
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
                    // The hit rectangle given to the line board is the same width-by-width box at
                    // x = width + 20 as an image option, not the TextView's own margins or 80×65
                    // dp size.
                    magenes.add(new CGRect(width + 20, (int) ((index / 2) * (width + 20.0)), width, width, tv));
                }
                // index rises twice per row, so index / 2 is the row number for both options of a
                // row. Their tags are 2r+1 and 2r+2, so row 0 gives 1 and 2, and row 1 gives 3 and
                // 4.
                index++;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
                // Worked numbers with screenWidth 1080: width is 250, columnWidth is 1060 / 3 =
                // 353, and width / 2 is 125, so the right option starts at 2 * 353 - 125 = 581. In
                // a row with a sound, columnWidth is 265 and leNum is 2, giving 3 * 265 - 125 =
                // 670.
                leftMargin = (leNum + 1) * columnWidth - (width / 2);
                params.setMargins((int) leftMargin, (int) ((index / 2) * (width + 20.0)), 0, 0);
                // Every row needs at least two parts. A row with one part throws here, and the
                // catch only logs, so views added for earlier rows stay on screen.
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

            // The line board is added after every option and fills the whole layout, so it covers
            // them and takes the touches; bringing the play buttons to the front again is what
            // lets them still receive taps.
            for (ImageButton playButton : playButtons) {
                playButton.bringToFront();
            }
        } catch (Exception e) {
            // Any failure only gets logged; whatever was already added to question_view_26 stays
            // visible.
            e.printStackTrace();
        }
    }

    /*第27题目*/
    public void timu27() {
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
                // A non-jpg option creates no view and no rectangle, but i still advances, so row
                // positions and tags of later options stay aligned.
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

            // Same as in timu26: without this the full-size line board added above would sit over
            // the play buttons and swallow their taps.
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
            org.json.JSONObject questionObj = this.questions.getJSONObject(questionIndex);

            qtv28.setTypeface(mtypeface);
            String zhcn = questionObj.getString("wordTitle");
            // Titles of ten characters or fewer are centered at the large size. Longer ones use
            // the small size, and lengthWithoutPunctuation only decides which start alignment they
            // get.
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
        try {
            org.json.JSONObject question = this.questions.getJSONObject(questionIndex);
            // The pad is cleared before the new question loads, so earlier strokes are not carried
            // over.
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
            // Options are the ☆-separated parts of "options", in the order given.
            this.addWordOption(qll30, oll30, zhens);

        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /*第31题目*/
    public void timu31() {
        try {
            org.json.JSONObject question = this.questions.getJSONObject(questionIndex);
            qll31.removeAllViews();
            // Title lines and answers are paired by position. If there are fewer answers than
            // lines, answerArray[i] throws, and the lines after that point are not built.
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

                // getTextSize is the font size in pixels, not the measured width of "(   )"; it
                // serves as the unit for the bracket's size. For example, 44 px gives a left
                // padding of 61 for the text and a 44 px wide input box.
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
                // A left margin of 0.75 × fontsize places the input inside the brackets, and the
                // negative top margin lifts it onto the same text line.
                lp.leftMargin = (int)((double)fontsize * 0.75); lp.topMargin = -dip2px(activity, 5);
                e.setLayoutParams(lp);
                e.setTextColor(Color.GRAY);
                e.setText("");
                // The blank accepts at most two digits.
                e.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                e.setInputType(InputType.TYPE_CLASS_NUMBER);
                e.setGravity(Gravity.CENTER);
                e.setTypeface(mtypeface);
                // The expected answer for this line is carried in the input's tag.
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
        try {
            // Cleared first so repeated calls do not lay new cells over old ones.
            qll33.removeAllViews();
            org.json.JSONObject question = this.questions.getJSONObject(questionIndex);

            // 判断是否有题目图片
            if (question.get("photoTitle") != null) {
                org.json.JSONObject photoTitle = question.getJSONObject("photoTitle");
                ImageLoader.getInstance().displayImage(photoTitle.getString("oss"), this.qiv33, options, null);
            }

            // Nine cells span the screen, so 1080 px gives 120 px cells. Each step is width + 2
            // dp, so even nine characters run 8 × 2 dp past the right edge.
            int width = this.screenWidth / 9;// 算出每个字的格子宽度
            String zhcn = question.getString("wordTitle");

            for (int i = 0; i < zhcn.length(); i ++) {
                // Each cell holds one UTF-16 unit, so a character outside the Basic Multilingual
                // Plane would be split across two cells.
                String text = zhcn.substring(i, i + 1);
                // 存放文字区域
                RelativeLayout.LayoutParams mparams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
                mparams.setMargins((dip2px(activity, 2) + width) * i, 0, 0, 0);
                // 存放手写汉字区域
                RelativeLayout.LayoutParams tparams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
                tparams.setMargins((dip2px(activity, 2) + width) * i, 0, 0, 0);

                int fontsize = dip2px(activity, 14);
                // "_" marks a blank. It gets an underlined placeholder and, at the same position,
                // a tappable cell added after it so it sits on top.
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
                    // The tag "999" marks this cell as a blank rather than fixed text.
                    tv.setTag("999");
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The cast requires rootRl's parent to give it FrameLayout parameters.
                            // This runs in the click listener, outside the try, so a mismatch
                            // would not be caught. The negative top margin moves the page up by
                            // 140 dp.
                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootRl.getLayoutParams();
                            int keyHeight = -dip2px(activity, 140);
                            lp.topMargin = keyHeight;
                            rootRl.setLayoutParams(lp);
                            gestureBoard.setVisibility(View.VISIBLE);
                            // The tapped blank is kept in gestureBoard's tag so it can be found
                            // again from the board.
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

}
