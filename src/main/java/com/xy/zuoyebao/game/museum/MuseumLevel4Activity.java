/*
 * Runs a 60-second round in which the player finds five items. A per-second UI tick counts down
 * the shared time field, wrong taps cut it, and each item raises the score once. On the fifth
 * find, setScore stops the countdown, shows the success panel and posts a ranking score of 200
 * plus five per remaining second to the gameScoreRanking endpoint. A reply whose own status is 200
 * leads, after 800 ms, to the ranking chart screen carrying the returned result array. Running out
 * of time shows the success or fail panel instead, and over, exitOk and the confirmed exit dialog
 * close the level.
 */
package com.xy.zuoyebao.game.museum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CustomDialog;
import com.xy.zuoyebao.annex.TwitterRestClient;
import com.xy.zuoyebao.main.ParentActivity;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MuseumLevel4Activity extends ParentActivity {
    private boolean isSound;//标示声音开启还是关闭
    RelativeLayout successRl,failRL;
    MuseumLevel4Activity activity = this;
    private ImageView soundImg;
    private int score;
    /**
     * One flag per item; each find handler checks and sets its own flag, so score never exceeds 5
     * and the ranking request is sent at most once.
     */
    private boolean isFind1,isFind2, isFind3, isFind4, isFind5;
    /**
     * Seconds left: it feeds the countdown display and, on the fifth find, the ranking score.
     */
    private int time;

    private Timer timer=new Timer();
    /**
     * Runs on the Timer's thread and posts its work to the UI thread. While isInFront() is false
     * the tick returns without decrementing, so the countdown pauses.
     */
    private TimerTask mTimerTask = new TimerTask(){
        public void run() {
            runOnUiThread(new Runnable(){
                public void run() {
                    if(!isInFront()){
                        return;
                    }
                    time--;
                    TextView timeTv=(TextView)findViewById(R.id.timeTv);
                    timeTv.setText(String.valueOf(time));
                    // Also catches time clamped to 0 by error, because the next tick takes it to
                    // -1.
                    if(time<=0){
                        timeTv.setText("0");
                        MuseumLevel4Activity.this.stopTimer();
                        if(score==5){
                            successRl.setVisibility(View.VISIBLE);
                            playSound(R.raw.museum_success);
                        }else{
                            failRL.setVisibility(View.VISIBLE);
                            playSound(R.raw.museum_redo);//时间已到
                        }
                    }
                }
            });
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.museumlevel4);
        this.isSound = true;
        this.score = 0;
        this.time = 60;
        this.isFind5 = false;
        this.isFind4 = false;
        this.isFind3 = false;
        this.isFind2 = false;
        this.isFind1 = false;
        successRl = (RelativeLayout)findViewById(R.id.success);
        successRl.setVisibility(View.GONE);
        failRL = (RelativeLayout)findViewById(R.id.fail);
        failRL.setVisibility(View.GONE);
        this.playBackSound(R.raw.museum_main);
        this.playBackSound(R.raw.museum_main);
        this.timer.schedule(mTimerTask, 1000, 1000);
    }
    /**
     * Nulls the Timer and task after cancelling, so repeat calls from the timeout tick, the exit
     * dialog and onDestroy skip the cancel; time is forced to 0.
     */
    private void stopTimer(){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        time = 0;
    }
    /**
     * Toggles isSound, swapping the speaker icon and pausing or restarting the museum_main track.
     */
    public void closeSound(View v){
        if(isSound){
            soundImg= (ImageView)findViewById(R.id.sound);
            soundImg.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.museum_sound_));
            isSound =false;
            this.pauseBackSound();
        }else{
            soundImg= (ImageView)findViewById(R.id.sound);
            soundImg.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.museum_sound));
            isSound =true;
            this.playBackSound(R.raw.museum_main);
        }
    }
    /**
     * Restarts the level as a new instance with fresh score, flags and time, then finishes this
     * one.
     */
    public void reply(View v){
        this.pauseBackSound();
        this.playSound(R.raw.an1);
        Intent intent = new Intent(this, MuseumLevel4Activity.class);
        startActivity(intent);
        this.finish();
    }
    /**
     * Pauses background sound and closes the level; no level progress is stored here.
     */
    public void over(View v){
        this.pauseBackSound();
        this.playSound(R.raw.an5);
        this.finish();
    }
    /**
     * Wrong tap costs ten seconds and clamps at 0: 25 becomes 15, 8 becomes 0. It also lowers the
     * ranking score, which counts the remaining seconds.
     */
    public void error(View v){
        playSound(R.raw.genie_wrong);
        if(time>10){
            time = time-10;
        }else{
            time=0;
        }
    }
    @Override
    protected void onDestroy() {
        stopTimer();
        super.onDestroy();
    }
    /**
     * Only the positive button stops the countdown and finishes; the negative button is given no
     * listener here.
     */
    public void exit(View v){
        this.playSound(R.raw.an5);
        final CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setMessage("确定要退出游戏吗? ");
        builder.setPositiveButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MuseumLevel4Activity.this.stopTimer();
                finish();
            }
        });
        builder.setNegativeButton("否");
        CustomDialog customDialog = builder.createTwoButtonDialog();
        customDialog.show();
    }
    /**
     * Leaves without asking. The countdown is stopped by onDestroy as the activity finishes.
     */
    public void exitOk(View v){
        this.playSound(R.raw.an5);
        this.finish();
    }
    /**
     * Called only after a find handler's flag guard; the shown score is finds times ten, e.g. four
     * finds shows 40.
     */
    public void setScore(){
        score++;
        TextView scoreTv=(TextView)findViewById(R.id.score);
        scoreTv.setText(""+(score*10));
        if(score==5){
            // the timer may already have been stopped by leaving or by running out
            if (timer != null) {
                timer.cancel();
            }
            successRl.setVisibility(View.VISIBLE);
            // An exception while building or sending the request is printed, and the success panel
            // already shown stays up.
            try {
                int oScore=200;
                // Five points per second left on top of 200: finishing with 30 seconds left gives
                // 350, and with time clamped to 0 by error it gives 200.
                final int nScore=oScore+(time*5);
                HashMap<String, String> params = new HashMap<>();
                params.put("id", "1");
                params.put("score", nScore+"");
                // Only the JSON-object onSuccess is overridden, so other outcomes fall to the
                // library handler's defaults, and nothing in this class reacts to them.
                TwitterRestClient.post(this.activity, "gameScoreRanking", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            // An HTTP success is not enough; the chart opens only when the body's
                            // status field is 200, and any other value leaves the player on the
                            // success panel.
                            int status = response.getInt("status");
                            if (status == 200) {
                                final JSONArray gamescores = response.getJSONArray("result");
                                Handler handler = new Handler();
                                // The 800 ms delay leaves the success panel visible briefly before
                                // the chart replaces this activity. Finishing afterwards keeps
                                // back navigation from returning to the completed round.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(MuseumLevel4Activity.this.activity, MuseumChartActivity.class);
                                        // The result array travels as JSON text in the gamescores
                                        // string extra.
                                        intent.putExtra("gamescores", gamescores.toString());
                                        startActivity(intent);
                                        finish();

                                    }
                                }, 800);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch, so it runs for every JSON success reply,
                        // whatever its status or parse outcome.
                        endWait();
                    }

                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Each findN handler works the same way: on the first tap it plays a sound, swaps its button
     * to the matching museum_level2ico icon, sets its flag and scores, and later taps do nothing.
     */
    public void find1(View v){
        if(!isFind1){
            playSound(R.raw.genie_circle);
            ImageView buttonImageView=(ImageView)findViewById(R.id.btn1);
            buttonImageView.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.museum_level2ico1));
            isFind1 = true;
            setScore();
        }
    }
    public void find2(View v){
        if(!isFind2){
            playSound(R.raw.genie_circle);
            ImageView buttonImageView=(ImageView)findViewById(R.id.btn2);
            buttonImageView.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.museum_level2ico2));
            isFind2 = true;
            setScore();
        }
    }
    public void find3(View v){
        if(!isFind3){
            playSound(R.raw.genie_circle);
            ImageView buttonImageView=(ImageView)findViewById(R.id.btn3);
            buttonImageView.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.museum_level2ico3));
            isFind3 = true;
            setScore();
        }
    }
    public void find4(View v){
        if(!isFind4){
            playSound(R.raw.genie_circle);
            ImageView buttonImageView=(ImageView)findViewById(R.id.btn4);
            buttonImageView.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.museum_level2ico4));
            isFind4 = true;
            setScore();
        }
    }
    public void find5(View v){
        if(!isFind5){
            playSound(R.raw.genie_circle);
            ImageView buttonImageView=(ImageView)findViewById(R.id.btn5);
            buttonImageView.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.museum_level2ico5));
            isFind5 = true;
            setScore();
        }
    }
}
