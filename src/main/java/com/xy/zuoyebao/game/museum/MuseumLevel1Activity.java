/*
 * Runs level 1 of the museum game: a 60-second hunt for five hidden spots, each worth ten points.
 * A Timer thread posts one tick per second to the UI thread, which counts time down and shows the
 * success or fail panel when it reaches zero. find1 to find5 raise the score through setScore, and
 * error takes ten seconds off. over raises and saves the shared unlock level, reply restarts the
 * screen with fresh state, and stopTimer runs on time-out, on confirmed exit and again in
 * onDestroy.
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

public class MuseumLevel1Activity extends ParentActivity {
    MuseumLevel1Activity activity = MuseumLevel1Activity.this;
    /**
     * One flag per spot, so a spot scores only on its first tap and score can reach at most 5.
     */
    private boolean isFind1;
    private boolean isFind2;
    private boolean isFind3;
    private boolean isFind4;
    private boolean isFind5;
    private boolean isSound;
    /**
     * A cancelled Timer cannot be scheduled again, so stopTimer drops it to null. Only onCreate
     * schedules it, so a new round needs a new activity instance.
     */
    private Timer timer = new Timer();
    private int time;
    private int score;
    private ImageView soundImg;
    private RelativeLayout failRL;
    private RelativeLayout successRl;
    private RelativeLayout contentrl;

    private TimerTask mTimerTask = new TimerTask() {

        @Override
        public void run() {// 此方法是在线程中执行。
            runOnUiThread(new Runnable() {// 加上此方法可以进入到UI线程中。
                @Override
                public void run() {
                    // A tick that arrives while the screen is not in front is skipped without
                    // counting down, so time spent away does not use up the clock.
                    if (!isInFront()) {
                        return;
                    }
                    time--;
                    TextView timeTv = (TextView) findViewById(R.id.timeTv);
                    timeTv.setText(String.valueOf(time));
                    // Time can fall below zero after error clamps it to 0: the next tick makes it
                    // -1, and the label is reset to 0.
                    if (time <= 0) {
                        timeTv.setText("0");
                        stopTimer();
                        // Only a full set of five counts as a win; for example four finds at
                        // time-out show the fail panel.
                        if (score == 5) {
                            successRl.setVisibility(View.VISIBLE);
                            playSound(R.raw.museum_success);
                        } else {
                            failRL.setVisibility(View.VISIBLE);
                            playSound(R.raw.museum_redo);
                        }
                    }

                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.museumlevel1);
        contentrl = (RelativeLayout) findViewById(R.id.contentrl);
        isSound = true;
        score = 0;
        time = 60;
        isFind5 = false;
        isFind4 = false;
        isFind3 = false;
        isFind2 = false;
        isFind1 = false;

        successRl = (RelativeLayout) findViewById(R.id.success);
        successRl.setVisibility(View.GONE);

        failRL = (RelativeLayout) findViewById(R.id.fail);
        failRL.setVisibility(View.GONE);

        playBackSound(R.raw.museum_main);
        // The first tick comes after a second and shows 59, then one tick follows per second.
        timer.schedule(mTimerTask, 1000, 1000);//前面的参数为任务所要传递的信息，也就是run()中的内容
    }

    /**
     * The null checks make repeated calls harmless. This matters because onDestroy calls it again
     * after a time-out or a confirmed exit has already done so.
     */
    private void stopTimer() {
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

    public void closeSound(View v) {
        if (isSound) {
            soundImg = (ImageView) findViewById(R.id.sound);
            soundImg.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.museum_sound_));
            isSound = false;
            pauseBackSound();
        } else {
            soundImg = (ImageView) findViewById(R.id.sound);
            soundImg.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.museum_sound));
            isSound = true;
            playBackSound(R.raw.museum_main);
        }
    }

    public void reply(View v) {
        pauseBackSound();
        playSound(R.raw.an1);
        Intent intent = new Intent();
        // Starting a new instance and finishing this one gives a fresh 60 seconds and a score of
        // 0, and this instance's timer is stopped in its onDestroy.
        intent.setClass(MuseumLevel1Activity.this, MuseumLevel1Activity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Unlocks level 2, unless a higher level is already open. It updates the static value that
     * MuseumActivity reads in onResume and stores it as a string.
     */
    public void over(View v) {
        // With level already 3, max leaves it at 3, so replaying level 1 never locks a higher
        // level again.
        MuseumActivity.level = Math.max(MuseumActivity.level, 2);
        dataApp.setSharedPreferencesValue("museumIndex", MuseumActivity.level + "");
        finish();
    }

    public void error(View v) {
        playSound(R.raw.genie_wrong);
        // Clamps at zero rather than going negative. For example 25 becomes 15, and 8 becomes 0,
        // which the next tick treats as time-out.
        if (time > 10)
            time -= 10;
        else
            time = 0;
    }

    @Override
    protected void onDestroy() {
        stopTimer();
        super.onDestroy();
    }

    public void exit(View v) {
        playSound(R.raw.an5);
        // Choosing yes stops the clock and leaves; the negative button only closes the dialog.
        new CustomDialog.Builder(activity).setMessage("确定要退出游戏吗? ").setPositiveButton("是", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stopTimer();
                finish();
            }
        }).setNegativeButton("否").createTwoButtonDialog().show();

    }

    /**
     * Leaves without asking; the timer is still stopped, by onDestroy.
     */
    public void exitOk(View v) {
        playSound(R.raw.an5);
        finish();
    }

    public void setScore() {
        score++;
        TextView score1 = (TextView) findViewById(R.id.score);
        // Shows ten points per find, so the fifth find shows 50.
        score1.setText(score * 10 + "");
        // A win cancels the timer so no later tick can show the fail panel. It shows the success
        // panel without the success sound that a time-out win plays, and time and the timer field
        // keep their values until onDestroy.
        if (score == 5) {
            if (timer != null) {
                timer.cancel();
            }
            successRl.setVisibility(View.VISIBLE);
        }

    }

    public void find1(View v) {
        if (!isFind1) {
            playSound(R.raw.genie_circle);
            ImageView i1 = (ImageView) findViewById(R.id.btn1);
            i1.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.museum_level1ico1));
            isFind1 = true;
            setScore();
        }
    }

    public void find2(View v) {
        if (!isFind2) {
            playSound(R.raw.genie_circle);
            ImageView i2 = (ImageView) findViewById(R.id.btn2);
            i2.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.museum_level1ico2));
            isFind2 = true;
            setScore();
        }
    }

    public void find3(View v) {
        if (!isFind3) {
            playSound(R.raw.genie_circle);
            ImageView i3 = (ImageView) findViewById(R.id.btn3);
            i3.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.museum_level1ico3));
            isFind3 = true;
            setScore();
        }
    }

    public void find4(View v) {
        if (!isFind4) {
            playSound(R.raw.genie_circle);
            ImageView i4 = (ImageView) findViewById(R.id.btn4);
            i4.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.museum_level1ico4));
            isFind4 = true;
            setScore();
        }
    }

    public void find5(View v) {
        if (!isFind5) {
            playSound(R.raw.genie_circle);
            ImageView i5 = (ImageView) findViewById(R.id.btn5);
            i5.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.museum_level1ico5));
            isFind5 = true;
            setScore();
        }
    }
}
