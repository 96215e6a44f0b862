package com.xy.zuoyebao.score;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.xy.zuoyebao.annex.CGRect;
import com.xy.zuoyebao.annex.LineBoard;
import com.xy.zuoyebao.annex.PaintView;
import com.xy.zuoyebao.annex.circleProgress.CircleProgressListener;
import com.xy.zuoyebao.main.ParentActivity;
import com.xy.zuoyebao.work.CommonVideoView;
import com.xy.zuoyebao.work.GestureView;
import com.xy.zuoyebao.work.GestureViewListener;
import com.xy.zuoyebao.work.PcmToWavListener;

import dollar.p.PointCloudMatchResult;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/**
 * Steps through the questions array one question at a time. Each timuNN method fills the view for
 * one question type from questions[questionIndex].
 */
public class WorkForErrorActivity extends ParentActivity implements GestureViewListener, CircleProgressListener, PcmToWavListener {
    WorkForErrorActivity activity = this;

    private int questionIndex = 0;
    /**
     * questions is indexed by questionIndex, and its length is reported as the question count.
     */
    private JSONArray questions = new JSONArray();
    private JSONArray errorQuestions = new JSONArray();
    /**
     * Holds the title sound of the question shown last.
     */
    private String soundsUrl = "";

    //43
    private ImageView qiv43;
    private LinearLayout qll43;
    //44
    private RelativeLayout question_view_44;
    //45
    private ImageView qiv45;
    private TextView qtv45;
    private LinearLayout qll45, oll45;
    //46
    private ImageView qiv46;
    //47
    private ImageView qiv471, qiv472;
    private PaintView qpv47;
    //48
    private ImageView qiv48;
    //49,50
    private ImageView qiv49, qiv50;
    private TextView qtv49, qtv50;
    private LinearLayout qll48, oll48;
    private CommonVideoView videoView;
    private RelativeLayout gestureBoard;
    private GestureView qgv25;
    private RelativeLayout rootRl;
    private LinearLayout buttons_ll;

    private ImageButton recordBtn;
    private ImageButton nextBtn;

    int screenWidth = 0;

    public void timu43() {
        try {
            org.json.JSONObject question = questions.getJSONObject(questionIndex);
            // JSONObject.get throws when the key is absent. An absent key therefore skips every
            // later step through the catch.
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
                // The left padding leaves room for the "(   )" drawn by tv1 underneath, about 1.8
                // character widths.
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
                // Input is limited to numbers of at most two digits.
                tv3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                tv3.setInputType(InputType.TYPE_CLASS_NUMBER);
                tv3.setGravity(Gravity.CENTER);
                tv3.setTypeface(mtypeface);
                // wordAnswer needs at least as many ☆-separated entries as wordTitle. Otherwise
                // rows stop being added at the first word without an answer. The tag keeps the
                // expected answer with its input field.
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
                // Each option is "image★sound". Both parts are required, or the index below throws
                // and the catch stops building the rest of the board.
                String[] res = option.split("★");

                //语音
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(s, s);
                ImageButton ib = new ImageButton(activity);
                // Options are laid out in two columns. Column t % 2 shifts by half the inner
                // width, and row t / 2 (integer division) steps down by buttonSize plus 7dp. For
                // example, with 1080 px and density 3, option 3 sits in column 1, row 1: listen x
                // = 75 + 465 = 540 and y = 351.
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
                // The number image starts 10dp before the listen button ends, so the two overlap.
                // This frame must match the CGRect built below for the same option.
                rp1.setMargins(((int) (s - dip2px(activity, 10) + screenWdt / 2 * (t % 2))), ((int) (Math.ceil(t / 2) * (dip2px(activity, 7) + buttonSize) + top)), 0, 0);
                ib1.setLayoutParams(rp1);
                ib1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ib1.setBackgroundColor(0x00000000);
                ImageLoader.getInstance().displayImage(res[0], ib1, options, null);
                // The tag is the 1-based option number.
                ib1.setTag(t + 1);

                question_view_44.addView(ib1);
                // LineBoard gets the number-button frames in option order. These coordinates
                // repeat the rp1 margins and must stay identical to them.
                cgrect.add(new CGRect(((int) (s - dip2px(activity, 10) + screenWdt / 2 * (t % 2))), ((int) (Math.ceil(t / 2) * (dip2px(activity, 7) + buttonSize) + top)), (float) buttonSize, (float) buttonSize, ib1));
                t++;
            }
            //橡皮
            final LineBoard lineBoard = new LineBoard(activity);
            lineBoard.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            lineBoard.setBtnsFrame(cgrect);
            // The board is added after all option buttons, so it covers them. The rubber is added
            // after the board to stay above it.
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
            // The listen buttons are raised above the board and the overlapping number images so
            // they still receive taps.
            for (ImageButton ibb : ibList) {
                ibb.bringToFront();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
                // Titles of up to 4 characters use a line width of 30. Each extra character takes
                // 3 off, so 6 characters give 24 and 14 characters give 0.
                if (wordTitle.length() <= 4)
                    qpv47.lineWidth = 30;
                else
                    qpv47.lineWidth = (int) (30 - (wordTitle.length() - 4) * 3f);

                float textSize = getMaxtTextsize(wordTitle, screenWidth);
                // The text size is capped at this fraction of the screen width, which is 788 px on
                // a 1080 px screen.
                if (textSize / screenWidth > 0.72962964f)
                    textSize = (screenWidth * 0.72962964f);
                List<String> wordAnswer = Arrays.asList(question.getString("wordAnswer").split("☆"));
                List<Bitmap> textList = new ArrayList<Bitmap>();
                ArrayList<Integer> gotList = new ArrayList<Integer>();
                ArrayList<Integer> noList = new ArrayList<Integer>();
                int textWidthH = qiv471.getLayoutParams().height;

                // total measured width of all characters
                int tl = 0;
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
                    // Each character gets a share of the screen width in proportion to its
                    // measured width, so the images together span screenWidth: characters
                    // measuring 100, 100 and 200 px on a 1080 px screen get 270, 270 and 540 px.
                    int wi = screenWidth * mw / tl;

                    // The bitmap height comes from qiv471's layout params, so that height must be
                    // fixed in the layout before this runs.
                    Bitmap wt = Bitmap.createBitmap(wi, textWidthH, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(wt);

                    Paint paint = new Paint();
                    paint.setTextSize(textSize);
                    paint.setTypeface(mtypeface);

                    // wordAnswer holds 1-based character positions: character i counts as answered
                    // when "i + 1" appears in it. Answered characters are drawn gray into qiv472,
                    // the rest black into qiv471.
                    if (wordAnswer.indexOf(String.valueOf(i + 1)) == -1) {
                        // Both branches add the same bitmap to textList, so textList keeps one
                        // entry per character in title order. noList and gotList hold only indexes
                        // into it.
                        textList.add(wt);
                        noList.add(i);
                        paint.setColor(0xFF000000);
                    } else {
                        textList.add(wt);
                        gotList.add(i);
                        paint.setColor(0xFF888888);
                    }
                    // This runs after the bitmap was added to textList, which still works because
                    // the list holds the same bitmap object. The baseline sits at 5/6 of the text
                    // size from the top.
                    canvas.drawText(text, 0, textSize * 5 / 6f, paint);
                }

                Bitmap noBitmap = connectImage(textList, noList, screenWidth, qiv471.getLayoutParams().height);
                qiv471.setImageBitmap(noBitmap);
                Bitmap gotBitmap = connectImage(textList, gotList, screenWidth, qiv471.getLayoutParams().height);
                qiv472.setImageBitmap(gotBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
            // Titles of up to 10 characters are centered at the large size. Longer ones
            // start-align at a smaller size.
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

    @Override
    public void playSound(final String url) {

        // Each call starts its own thread, so the load does not run on the UI thread.
        new Thread() {
            @Override
            public void run() {

                try {
                    // This throws when questionIndex is past the end of questions, and then
                    // nothing is played.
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

    public void videoViewLayoutParams1() {
        // The cast requires videoView to sit in a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();

        // This size and videoViewLayoutParams2 share the same aspect, about 1.17. They differ only
        // in scale and top offset.
        lp.width = dip2px(activity, 360);
        lp.height = dip2px(activity, 307);
        lp.topMargin = dip2px(activity, 0);

        videoView.setLayoutParams(lp);
        videoView.setVisibility(View.VISIBLE);
    }

    public void videoViewLayoutParams2() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();

        lp.width = dip2px(activity, 300);
        lp.height = dip2px(activity, 256);
        lp.topMargin = dip2px(activity, 45);

        videoView.setLayoutParams(lp);
        videoView.setVisibility(View.VISIBLE);

    }

    private void sendRecord() {
        try {
            beginWait();

            // The button is hidden so it cannot be tapped again while this screen closes.
            nextBtn.setVisibility(View.GONE);
            // errorQuestions is passed on as a JSON string, together with the total question
            // count.
            Intent intent = new Intent(activity, SuccessForErrorActivity.class);

            intent.putExtra("errorQuestions", errorQuestions.toString());
            intent.putExtra("questionCount", questions.length());
            startActivity(intent);
            // This screen finishes so going back does not return to it.
            this.finish();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Orientation changes only matter while the video is shown: landscape switches it to full
        // screen, any other orientation back to normal.
        if (videoView.getVisibility() == View.VISIBLE) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                videoView.setFullScreen();         //横向
            } else {
                videoView.setNormalScreen();
            }
        }
    }

    public void clearGestureView(View v) {
        // The cast requires rootRl to sit in a FrameLayout. Its top margin goes back to 0 whenever
        // the gesture board closes.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootRl.getLayoutParams();
        lp.topMargin = 0;
        rootRl.setLayoutParams(lp);

        qgv25.clear();
        gestureBoard.setVisibility(View.GONE);
    }

    @Override
    public void recognitionResults(GestureView gesture, List<PointCloudMatchResult> pointCloudMatchResults) {
        // Only results from qgv25 are handled. Each match becomes one equal-weight button in
        // buttons_ll, and any earlier candidates are removed first.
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
                        // gestureBoard's tag names the TextView that receives the chosen
                        // candidate. Without a TextView tag the tap does nothing.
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
            // The stroke is cleared so the next gesture is recognized on its own.
            qgv25.clear();
        }
    }

    private float maxTextSize(TextView textView, int textWidth, String displayString) {
        int availableWidth = textWidth - textView.getPaddingLeft() - textView.getPaddingRight();
        // With no usable width the current size is returned and the view is left unchanged.
        if (availableWidth <= 0) {
            return textView.getTextSize();
        }

        TextPaint tp = new TextPaint(textView.getPaint());
        float size = tp.getTextSize();
        // The size shrinks 1 px per step until the string fits. Width scales roughly with size, so
        // 600 px measured at 48 px in 500 px of room ends near 40 px. An empty string fits at once
        // and keeps the current size.
        while (tp.measureText(displayString) > availableWidth) {
            size -= 1;
            tp.setTextSize(size);
        }

        // The result is applied in pixels, matching the TextPaint measurement.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return size;
    }
}
