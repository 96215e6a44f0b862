package com.xy.zuoyebao.work;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.speech.EventManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CustomDialog;
import com.xy.zuoyebao.annex.Levenshtein;
import com.xy.zuoyebao.annex.PaintView;
import com.xy.zuoyebao.annex.circleProgress.CircleProgress;
import com.xy.zuoyebao.annex.circleProgress.CircleProgressListener;
import com.xy.zuoyebao.annex.util.AutoCheck;
import com.xy.zuoyebao.annex.util.SPUtils;
import com.xy.zuoyebao.main.ParentActivity;

import dollar.p.PointCloudMatchResult;

import edu.cmu.pocketsphinx.Assets;
import edu.cmu.pocketsphinx.Config;
import edu.cmu.pocketsphinx.Decoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkActivity extends ParentActivity implements GestureViewListener,CircleProgressListener, PcmToWavListener {

    WorkActivity activity =this;

    private String _wavPublicFilePath;
    private LinearLayout buttons_ll;
    private RelativeLayout gestureBoard;
    private int isOneScore;
    private String isOneWavPath;
    private int isThreeScore;
    private String isThreeWavPath;
    private int isTwoScore;
    private String isTwoWavPath;
    private LinearLayout oll48;
    private GestureView qgv25;
    private ImageView qiv48;
    private ImageView qiv49;
    private ImageView qiv50;
    private LinearLayout qll48;
    private PaintView qpv29;
    private PaintView qpv47;
    private TextView qtv49;
    private TextView qtv50;
    private ImageButton recordBtn;
    private RelativeLayout rootRl;
    private CommonVideoView videoView;
    boolean showStar=false;
    private int questionIndex=0;
    private JSONArray questions=new JSONArray();
    private int recordTimes=1;
    private int maxStar=0;
    private String selected="0";
    private String soundsUrl="";
    private int tabIndex=0;
    private String pcmPath="";
    private String resultSentence="";

    public void timu48(){
        try {
            JSONObject question=questions.getJSONObject(questionIndex);
            if(question.get("photoTitle")!=null){
                ImageLoader.getInstance().displayImage(question.getJSONObject("photoTitle").getString("oss"),qiv48,options,null);
            }
            // Options arrive as one string separated by the U+2606 character.
            addWordOption(qll48,oll48,question.getString("options").split("\u2606"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void timu49(){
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
            // Titles of 10 characters or fewer are centred at 28; longer ones are start-aligned at
            // 14.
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
        // The full-screen toggle follows rotation only while the video is showing.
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
            // Returning true consumes the key, so the activity finishes only from the dialog's
            // positive button.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void clearGestureView(View view){
        FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams) rootRl.getLayoutParams();
        layoutParams.topMargin=0;
        rootRl.setLayoutParams(layoutParams);
        qgv25.clear();
        gestureBoard.setVisibility(View.GONE);
    }

    @Override
    public void recognitionResults(GestureView view, List<PointCloudMatchResult> results) {
        if(view==qgv25){
            buttons_ll.removeAllViews();
            // All candidates share one params object with weight 1.0, so they split the row
            // evenly.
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
                        // A candidate is written only when the board's tag holds the target
                        // TextView; otherwise the click does nothing.
                        if(gestureBoard.getTag()!=null && gestureBoard.getTag() instanceof TextView){
                            // The top margin is reset to 0 to undo the shift applied while the
                            // board is open, matching clearGestureView.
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
            // The strokes are cleared after the candidates are shown, so the next gesture starts
            // on an empty board.
            qgv25.clear();
        }
    }

    //缩小字号直到文本能放进可用宽度
    private float maxTextSize(TextView view, int width, String text){
        int availableWidth=width-view.getPaddingLeft()-view.getPaddingRight();
        // If no width is left after padding, the current size is returned and the view is not
        // changed.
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

    public void selectColor(View view){
        try {
            Button button=(Button) view;
            String color="orange";
            // Tag "1", and any tag not listed, selects orange.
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
            // If any lookup above throws, the exception is caught before this line, so selected
            // keeps its previous colour.
            selected=color;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearPaintView(View view){
        qpv29.clear();
        qpv47.clear();
    }

    //模板录音转换
    @Override
    public void convertFinished(String wavPath) {
        pauseAllSounds();
        //录音转为wav后调用
        this.wavPath=wavPath;
        Log.e("声音结果：",this.wavPath);
        showStar=true;
        pingfen();
        _wavPublicFilePath=this.wavPath;
    }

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
                // Question type 8 scores only the sound of the current tab, answerType 5 accepts
                // any of its sounds, and all others use the single soundAnswer.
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

                // The phoneme pass runs only for clips under 10000 of duration or when online
                // recognition returned no sentence; otherwise jiezhi stays empty and only the text
                // comparison scores.
                if(duration<10000||resultSentence.equals("")){
                    InputStream ais = new FileInputStream(new File(String.valueOf(wavPath)));
                    Assets assets;
                    assets = new Assets(this);
                    File assetDir = assets.syncAssets();

                    Config c = Decoder.defaultConfig();
                    // The decoder uses the all-phone model, so hyp() yields a phoneme string that
                    // is compared against the answer's "auxiliary" field, not its words.
                    c.setString("-hmm", new File(assetDir, "en-us").getPath());
                    c.setString("-allphone", new File(assetDir, "en-us-phone.lm.bin").getPath());
                    c.setBoolean("-backtrace", true);
                    c.setFloat("-beam", 1e-20);
                    c.setFloat("-pbeam", 1e-20);
                    c.setFloat("-lw", 2.0);
                    Decoder recognizer=new Decoder(c) ;

                    recognizer.startUtt();

                    int nbytes;
                    byte[] b = new byte[4096];
                    try {
                        while ((nbytes = ais.read(b)) >= 0) {
                            ByteBuffer bb = ByteBuffer.wrap(b, 0, nbytes);

                            // Converting bytes into shorts before feeding to pocketsphinx recognizer.
                            bb.order(ByteOrder.LITTLE_ENDIAN);
                            // Each pair of little-endian bytes is one 16-bit sample, so a full
                            // 4096-byte read gives 2048 samples and an odd trailing byte is
                            // dropped.
                            short[] s = new short[nbytes/2];
                            bb.asShortBuffer().get(s);
                            recognizer.processRaw(s, nbytes/2, false, false);
                        }
                    } catch (IOException e) {
                    }
                    recognizer.endUtt();
                    if(recognizer.hyp()!=null){
                        jiezhi=recognizer.hyp().getHypstr();
                    }
                }else{
                    jiezhi="";
                }

                int score=0;
                for(JSONObject ja:soundsAnswerList){
                    String pan=ja.getString("name");
                    String shibie=resultSentence;
                    pan=arrange(pan);
                    shibie=arrange(shibie);
                    android.util.Log.e("字符串相似度计算2","答案："+ja.getString("name")+" 识别："+resultSentence);
                    // Text similarity maps to stars: above 0.6 gives 3, above 0.2 gives 2, above
                    // 0.06 gives 1. For example, 0.25 gives 2 stars.
                    double a=levenshtein(pan,shibie);
                    if(a > 0.6){
                        score=3;
                    }else if(a > 0.2){
                        score=2;
                    }else if(a > 0.06){
                        score=1;
                    }

                    // maxStar keeps the best score across all accepted answers, so matching any
                    // one of them is enough.
                    if(score>maxStar){
                        maxStar=score;
                    }

                    if(!jiezhi.equals("")){
                        String qmpan=ja.getString("auxiliary");
                        if(!qmpan.equals("")){
                            // The phoneme match uses its own thresholds of 0.6, 0.3 and 0.1, and
                            // can only raise maxStar, never lower it.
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

                    String specialQuestions_string= (String) SPUtils.get("specialQuestions","");
                    // If this question's id is in the stored specialQuestions list and a sentence
                    // was recognised, maxStar ends as getRandomNum(2,4), which is 2 or 3, whatever
                    // was computed above.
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

                // Only attempts 1 to 3 keep their score and recording; any other recordTimes value
                // stores nothing.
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
     * The result runs from start inclusive to end exclusive, so (2,4) yields 2 or 3. If end is not
     * above start, the result is 0.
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
     * Answers and recognised text go through the same normalisation before comparison, so case and
     * punctuation do not affect the score.
     */
    public String arrange(String pan){
        pan=pan.toLowerCase().replaceAll("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]"," ");
        // This is a single pass, so a run of three spaces becomes two.
        pan=pan.replaceAll("  "," ");
        return pan;
    }

    @Override
    public void progressEnd(CircleProgress progressView) {
        // When the countdown ring finishes, it hides itself and ends recognition.
        progressView.setVisibility(View.GONE);
        speechStop();
    }

    private static volatile boolean speeching = false;
    // baidu
    private EventManager asr;
    private static volatile int duration = 0;

    protected void speechStart() {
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

        final AutoCheck autoCheck = new AutoCheck(getApplicationContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 100 carries the AutoCheck result, and it is read under the object's
                // lock.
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

        // speeching is static, so it is shared by every instance. A second press while recognising
        // stops the session and clears the flag instead of starting a new one.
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

    public boolean Ping(String str) {
        boolean resault = false;
        Process p;
        try {
            // Three packets with a 3-second deadline are sent. Reachability comes only from the
            // exit status, where 0 means a reply arrived; the collected output is not used.
            p = Runtime.getRuntime().exec("ping -c 3 -w 3 " + str);
            int status = p.waitFor();

            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }

            if (status == 0) {
                resault = true;
            } else {
                resault = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return resault;
    }

    Handler pingBTQisHasNerWorkHandler=new Handler();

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

            // The device counts as offline only when all three hosts fail. endWait() runs in
            // either case.
            if((!resaultBD)&&(!resaultTX)&&(!resaultTB)){

                // doInBackground runs off the main thread, so UI work is posted through this
                // handler, created with the activity.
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

    String wavPath="";

}
