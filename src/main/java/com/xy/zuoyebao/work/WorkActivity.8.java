package com.xy.zuoyebao.work;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.xy.zuoyebao.annex.CGRect;
import com.xy.zuoyebao.annex.LineBoard;
import com.xy.zuoyebao.annex.PaintView;
import com.xy.zuoyebao.annex.circleProgress.CircleProgressListener;
import com.xy.zuoyebao.main.ParentActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the views for question types 40 to 47 from the entry at questionIndex in questions. Each
 * timu method clears its container, rebuilds it, and prints any exception instead of passing it
 * on.
 */
public class WorkActivity extends ParentActivity implements GestureViewListener, CircleProgressListener, PcmToWavListener {
    private LinearLayout oll45;
    private ImageView qiv42,qiv43,qiv45,qiv46,qiv471,qiv472;
    private RelativeLayout qll40,qll42;
    private LinearLayout qll43,qll45;
    private PaintView qpv47;
    private TextView qtv45;
    private RelativeLayout question_view_41,question_view_44;
    /*** 涉及到语音的组件**/
    private ImageButton recordBtn;//录音按钮
    WorkActivity activity = this;
    private int questionIndex = 0;

    private JSONArray questions = new JSONArray();//题目列表
    /**
     * Holds the letter from ansOpt chosen in a type 42 question. It stays "0" until an option is
     * tapped.
     */
    private   String selected="0";//选中A、B、C、D
    private   String soundsUrl="";
    private int screenWidth=0;

    private List<View> text41= new ArrayList<>();
    /**
     * Option letters are taken from here by position, so a type 42 question can show at most six
     * options.
     */
    private String[] ansOpt ={"A","B","C","D","E","F"};//题目选项分类id

    public void timu40(){
        try {
            final JSONObject jo=questions.getJSONObject(questionIndex);
            /*** 播放音效**/
            if(jo.get("soundTitle")!=null){
                final JSONObject sound=jo.getJSONObject("soundTitle");
                soundsUrl=sound.getString("oss");
                playSound(soundsUrl);
            }
            // qll40 is a RelativeLayout, so each row is placed by its own top margin rather than
            // stacked. Clearing first keeps rows from an earlier question from lingering.
            qll40.removeAllViews();
            // This is also the row height. For example, 1080 px gives 1080/5-20 = 196 px per row.
            int imgwidth=screenWidth/5-20;
            RelativeLayout.LayoutParams textParam = null;
            RelativeLayout.LayoutParams imageParam = null;
            RelativeLayout.LayoutParams tmParam = null;
            RelativeLayout.LayoutParams btnsParam = null;
            // Options are separated by ☆, and each one is split on ★ into text and audio link.
            // wordAnswer needs at least as many ☆ parts as options. Otherwise indexing
            // wordAnswer[i] throws, and only the rows added so far stay on screen.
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
                // At most two characters may be entered, and input type 2 is the number class. The
                // expected answer goes with the field as its tag.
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
                // This assumes every option has a ★ part. Without it arr[1] throws and the loop
                // stops.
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
        try {
            final JSONObject jo=questions.getJSONObject(questionIndex);
            /*** 播放音效**/
            if(jo.get("soundTitle")!=null){
                final JSONObject sound=jo.getJSONObject("soundTitle");
                soundsUrl=sound.getString("oss");
                playSound(soundsUrl);
            }

            // All children except qib41 are removed, walking from the end so each removal does not
            // shift the indices still to be visited.
            int rc = question_view_41.getChildCount();
            for (int i=rc-1;i>=0;i--) {
                View view=question_view_41.getChildAt(i);
                if (view.getId()!=R.id.qib41)
                    question_view_41.removeView(view);
            }
            // A fresh list holds this question's option views in display order, replacing the
            // previous question's list.
            text41= new ArrayList<>();
            String[] options=jo.getString("lineOptions").split("☆");
            int iwdt_p=screenWidth/8;
            List<View> nbtn = new ArrayList<View>();
            RelativeLayout.LayoutParams offsetParam = null;

            int ix=0;int defaultpTop=dip2px(activity,80);
            for(String op:options){

                offsetParam=new RelativeLayout.LayoutParams((int)(screenWidth/2.5),iwdt_p);
                // Two columns: even ix sits 20dp from the left and odd ix half a screen further
                // right. ix/2 is already integer division, so the row is ix/2. For example, ix=3
                // gives column 1, row 1, top = 80dp + (7dp + screenWidth/8).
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
                // The tag is set after the increment, so option ids start at 1.
                sbtn.setTag(ix);
                sbtn.setBackgroundResource(R.drawable.yuanjiaoxiao);
                sbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView etx=(TextView)v;
                        // Each option toggles on its own, so several can be selected at once. The
                        // state lives only in the view's selected flag and its colors.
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
                // This options is the image display options, not the String[] declared further
                // down, which is not yet in scope here.
                ImageLoader.getInstance().displayImage(pt.getString("oss"),qiv42,options, null);
            }

            RelativeLayout.LayoutParams  tmParam = null;
            qll42.removeAllViews();
            String[] options=jo.getString("options").split("☆");
            int c=5;
            // The layout assumes at least five slots, so up to five options share one size. More
            // options shrink it. For example, 1080 px gives 196 px with five options and 160 px
            // with six.
            if(options.length>5){c=options.length;}//间距
            int imgwidth=(screenWidth)/c-20;
            int i=0;
            for(String op:options){
                String[] arr=op.split("★");//arr[0]:图片资源,arr[1]:音频链接
                tmParam = new RelativeLayout.LayoutParams(imgwidth,imgwidth);
                final ImageButton option  =new ImageButton(activity);

                RelativeLayout.LayoutParams bnsParam = new RelativeLayout.LayoutParams(imgwidth,imgwidth);
                // The row top is i*(imgwidth+10dp). The check button, speaker and picture of one
                // option all use the same top.
                bnsParam.setMargins(0, (i*imgwidth+dip2px(activity,10)*i), 0, 0);
                option.setLayoutParams(bnsParam);
                option.setBackgroundColor(Color.TRANSPARENT);
                option.setImageResource(R.mipmap.homework_check);
                // "888" marks only the check buttons. The click handler resets these among qll42's
                // children and leaves speakers (tagged with a URL) and pictures (untagged) alone.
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
                        // Only one check shows at a time. selected keeps the letter of the last
                        // tapped option.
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

            // wordTitle parts become lines, and wordAnswer needs at least as many parts, because
            // it is indexed by line.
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
                // This is the bracket's actual size in pixels. It sets the text padding and the
                // input width so the input sits inside the bracket and the text starts after it.
                float ts=sqt.getTextSize();

                //文章
                textParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
                TextView op1=new TextView(activity);
                op1.setLayoutParams(textParam);
                // A left padding of 1.8 times the bracket text size keeps the line's text from
                // running under the bracket.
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
                // The negative margin of 10 px lifts the input to line up with the bracket text.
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
        // Unlike the other types, this question plays no sound and shows no title image.
        int imgwidth=0;RelativeLayout.LayoutParams offsetParam = null;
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
                // Two columns split over screenWidth-50dp. Rows are 110dp images plus a 7dp gap,
                // with row index ix/2.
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
                // The tag is the 1-based option number.
                option1.setTag(ix+1);
                question_view_44.addView(option1);

                // The frame repeats the image's left, top and size exactly. Change it together
                // with the margins above, or LineBoard's frames will no longer match the images.
                btnframe.add(new CGRect(btnwdt-dip2px(activity,10)+iwdt_p/2*(ix%2) , (int)(Math.ceil(ix/2)*(dip2px(activity,7)+imgwidth)+defaultpTop),imgwidth,imgwidth,option1));
                ix++;
            }
            final LineBoard lineBoard= new LineBoard(activity);
            lineBoard.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            lineBoard.setBtnsFrame(btnframe);
            // The board is added after the images so it lies over them.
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
                    // The eraser button clears everything drawn on the board.
                    lineBoard.clear();
                }
            });


            // The speaker buttons are raised above the board added after them so they still
            // receive taps.
            for(View vb:nbtn){
                vb.bringToFront();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void timu45(){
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

            // The options split on ☆ are passed to addWordOption together with the two containers.
            addWordOption(qll45,oll45,jo.getString("options").split("☆"));
            recordBtn.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void timu46(){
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

            // Stroke width is 30 for up to four characters, then 3 less per extra character. For
            // example, 6 characters give 24 and 8 give 18.
            if(word.length()<=4){qpv47.lineWidth=30;}
            else{qpv47.lineWidth= (int) (30 - (word.length()-4)*3);}
            int txtwidth=screenWidth;
            maxtTextsize=getMaxtTextsize(word,txtwidth);
            // Text size is capped at that fraction of screenWidth, so short words do not get
            // larger than this.
            if(maxtTextsize/screenWidth>0.72962964f){
                maxtTextsize=screenWidth*0.72962964f;
            }
            // Answers are 1-based character positions as strings, separated by ☆.
            List<String> answer = Arrays.asList(jo.getString("wordAnswer").split("☆")); //答案

            List<Bitmap> nb =new ArrayList<Bitmap>();
            List<Integer> nbi =new ArrayList<Integer>();
            List<Integer> nbi1 =new ArrayList<Integer>();
            int img_h_=qiv471.getLayoutParams().height;

            int count=0;
            // The first pass only sums the measured widths of all characters, so the second pass
            // can give each one a proportional share.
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
                // Positions not in the answer are drawn black and listed in nbi. Answer positions
                // are drawn gray and listed in nbi1. nb keeps every bitmap in character order, and
                // the index lists select from it.
                if(answer.indexOf(String.valueOf(ix+1))==-1){
                    nb.add(bitmap);
                    nbi.add(ix);
                    paint.setColor(Color.BLACK);
                }else{
                    nb.add(bitmap);
                    nbi1.add(ix);
                    paint.setColor(Color.GRAY);
                }
                // The baseline sits at five sixths of the text size so the glyph falls within the
                // bitmap from its top.
                canvas.drawText(wordt, 0,5*maxtTextsize/6, paint);
            }

            //横排显示
            qiv471.setImageBitmap(connectImage(nb,nbi,screenWidth,qiv471.getLayoutParams().height));
            // Both rows use qiv471's height, the same img_h_ the bitmaps were created with.
            qiv472.setImageBitmap(connectImage(nb,nbi1,screenWidth,qiv471.getLayoutParams().height));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
