/*
 * Runs a 60-second round in which the player finds five items. Each of five tap handlers reveals
 * its item once, and setScore counts the finds, shows ten points per find and shows the success
 * panel on the fifth. A Timer task posts a tick to the UI thread every second that lowers the
 * shared time field, and error taps take ten seconds off the same field. When time reaches zero,
 * the tick stops the countdown and shows success or fail depending on whether all five were found.
 * Leaving through over records level 4 before closing.
 */
package com.xy.zuoyebao.game.museum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CustomDialog;
import com.xy.zuoyebao.main.ParentActivity;

import java.util.Timer;
import java.util.TimerTask;

public class MuseumLevel3Activity extends ParentActivity {
    private boolean isSound;//标示声音开启还是关闭
    RelativeLayout successRl,failRL;
    MuseumLevel3Activity activity = this;
    private ImageView soundImg;
    private int score;
    /**
     * One flag per item; each find handler checks and sets its own flag, so a second tap on the
     * same item adds no score and score stays between 0 and 5.
     */
    private boolean isFind1,isFind2, isFind3, isFind4, isFind5;
    /**
     * Seconds left: set to 60 in onCreate, lowered by ticks and by error, and forced to 0 by
     * stopTimer.
     */
    private int time;

    private Timer timer=new Timer();
    /**
     * Runs on the Timer's background thread, so all view and field work is posted to the UI
     * thread. A tick that finds isInFront() false returns before decrementing, so the countdown
     * holds while the screen is not in front.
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
                    // Ends the round at or below zero; this also catches time already clamped to 0
                    // by error, since the next tick first takes it to -1.
                    if(time<=0){
                        timeTv.setText("0");
                        MuseumLevel3Activity.this.stopTimer();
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
        setContentView(R.layout.museumlevel3);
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
        // First tick after one second and then one per second, so starting from 60 the display
        // reaches 0 after 60 ticks taken while in front.
        this.timer.schedule(mTimerTask, 1000, 1000);

    }
    /**
     * Cancels and nulls both the Timer and its task, so later calls from the timeout tick, the
     * exit dialog or onDestroy skip the cancel; a cancelled Timer cannot be rescheduled, so the
     * countdown is over for this instance.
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
     * Toggles isSound, swapping the speaker icon and pausing or restarting the museum_main
     * background track to match.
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
     * Restarts the level by launching a new instance of this activity and finishing this one, so
     * score, flags and the 60 seconds all start over.
     */
    public void reply(View v){
        this.pauseBackSound();
        this.playSound(R.raw.an1);
        Intent intent = new Intent(this, MuseumLevel3Activity.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * Sets the static MuseumActivity.level to 4 and also stores it as the string "4" under
     * museumIndex, so the value is kept in preferences as well as in the static field.
     */
    public void over(View v){
        MuseumActivity.level=4;
        dataApp.setSharedPreferencesValue("museumIndex",""+MuseumActivity.level);
        finish();
    }
    /**
     * Penalty for a wrong tap: 25 seconds left becomes 15, while 8 becomes 0 instead of going
     * negative; the shown number changes on the next tick.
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
        // Stops the countdown so no further tick is scheduled for a destroyed activity.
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
                MuseumLevel3Activity.this.stopTimer();
                finish();
            }
        });
        builder.setNegativeButton("否");
        CustomDialog customDialog = builder.createTwoButtonDialog();
        customDialog.show();
    }
    /**
     * Called only by the find handlers after their flag guard, so it runs at most five times; the
     * shown score is finds times ten, e.g. three finds shows 30.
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
            // On this path the round is won before time runs out, and no success sound is played
            // here.
            successRl.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Each findN handler works the same way: on the first tap it plays a sound, swaps its button
     * to the revealed icon, sets its flag and scores, and later taps do nothing.
     */
    public void find1(View v){
        if(!isFind1){
            playSound(R.raw.genie_circle);
            ImageView buttonImageView=(ImageView)findViewById(R.id.btn1);
            buttonImageView.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.museum_level3ico1));
            isFind1 = true;
            setScore();
        }
    }
    public void find2(View v){
        if(!isFind2){
            playSound(R.raw.genie_circle);
            ImageView buttonImageView=(ImageView)findViewById(R.id.btn2);
            buttonImageView.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.museum_level3ico2));
            isFind2 = true;
            setScore();
        }
    }
    public void find3(View v){
        if(!isFind3){
            playSound(R.raw.genie_circle);
            ImageView buttonImageView=(ImageView)findViewById(R.id.btn3);
            buttonImageView.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.museum_level3ico3));
            isFind3 = true;
            setScore();
        }
    }
    public void find4(View v){
        if(!isFind4){
            playSound(R.raw.genie_circle);
            ImageView buttonImageView=(ImageView)findViewById(R.id.btn4);
            buttonImageView.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.museum_level3ico4));
            isFind4 = true;
            setScore();
        }
    }
    public void find5(View v){
        if(!isFind5){
            playSound(R.raw.genie_circle);
            ImageView buttonImageView=(ImageView)findViewById(R.id.btn5);
            buttonImageView.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.museum_level3ico5));
            isFind5 = true;
            setScore();
        }
    }
}
