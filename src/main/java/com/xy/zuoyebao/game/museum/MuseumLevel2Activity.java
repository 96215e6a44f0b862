/*
 * Runs level 2 of the museum game with the same flow as level 1. The player has sixty seconds to
 * find five spots at ten points each, a per-second Timer tick is handed to the UI thread, error
 * costs ten seconds, and a success or fail panel appears once the clock runs out. Finishing
 * through over unlocks level 3 in the shared static level and saves it, and reply replaces the
 * screen with a new instance to start over. stopTimer is reached on time-out, on confirmed exit
 * and from onDestroy.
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

public class MuseumLevel2Activity extends ParentActivity {
    MuseumLevel2Activity activity = MuseumLevel2Activity.this;
    /**
     * Each flag is set once per spot, which keeps a find from scoring twice and caps score at 5.
     */
    private boolean isFind1;
    private boolean isFind2;
    private boolean isFind3;
    private boolean isFind4;
    private boolean isFind5;
    private boolean isSound;
    /**
     * Created with the activity and scheduled once in onCreate. After cancel it is set to null,
     * since a cancelled Timer cannot take new tasks.
     */
    private Timer timer = new Timer();
    private int time;
    private int score;
    private ImageView soundImg;
    private RelativeLayout failRL;
    private RelativeLayout successRl;
    private TimerTask mTimerTask = new TimerTask() {

        @Override
        public void run() {// 此方法是在线程中执行。
            runOnUiThread(new Runnable() {// 加上此方法可以进入到UI线程中。
                @Override
                public void run() {
                    // Ticks that arrive while the screen is in the background are dropped without
                    // lowering time, so the countdown pauses until the screen is in front again.
                    if (!isInFront()) {
                        return;
                    }
                    time--;
                    TextView timeTv = (TextView) findViewById(R.id.timeTv);
                    timeTv.setText(String.valueOf(time));
                    timeTv.setText(String.valueOf(time));
                    // Uses <= because error can leave time at 0, so the decrement above reaches
                    // -1; the label is then forced back to 0.
                    if (time <= 0) {
                        timeTv.setText("0");
                        stopTimer();
                        // The panel depends only on the find count at time-out. Five shows success
                        // with its sound, and anything less shows fail with the retry sound.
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
        setContentView(R.layout.museumlevel2);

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
        // The first tick comes after a second, then one every 1000 ms.
        timer.schedule(mTimerTask, 1000, 1000);//前面的参数为任务所要传递的信息，也就是run()中的内容
    }

    /**
     * The null checks make a second call, such as from onDestroy after a time-out, do nothing but
     * reset time to 0.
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

    @Override
    protected void onDestroy() {
        stopTimer();
        super.onDestroy();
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

    /**
     * The new instance starts with score 0 and 60 seconds, and finishing this one lets its
     * onDestroy cancel the old timer.
     */
    public void reply(View v) {
        pauseBackSound();
        playSound(R.raw.an1);
        Intent intent = new Intent();
        intent.setClass(MuseumLevel2Activity.this, MuseumLevel2Activity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Unlocks level 3 in the static value, unless a higher level is already open, and persists it
     * under "museumIndex".
     */
    public void over(View v) {
        // For example, once level 4 is unlocked, max keeps 4, and "4" is stored again.
        MuseumActivity.level = Math.max(MuseumActivity.level, 3);
        dataApp.setSharedPreferencesValue("museumIndex", MuseumActivity.level + "");
        finish();
    }

    public void error(View v) {
        playSound(R.raw.genie_wrong);
        // Each wrong tap costs ten seconds and time never goes below zero. For example 40 becomes
        // 30, and 6 becomes 0, after which the following tick ends the round.
        if (time > 10)
            time -= 10;
        else
            time = 0;
    }

    public void exit(View v) {
        playSound(R.raw.an5);
        // Only the yes button stops the clock and finishes; no just dismisses the dialog.
        new CustomDialog.Builder(activity).setMessage("确定要退出游戏吗? ").setPositiveButton("是", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stopTimer();
                finish();
            }
        }).setNegativeButton("否").createTwoButtonDialog().show();

    }

    /**
     * Finishes at once; onDestroy still stops the timer.
     */
    public void exitOk(View v) {
        playSound(R.raw.an5);
        finish();
    }

    public void setScore() {
        score++;
        TextView score1 = (TextView) findViewById(R.id.score);
        // Displayed points are finds times ten; for example three finds show 30.
        score1.setText(score * 10 + "");
        if (score == 5) {
            // as in the other levels: no time-out panel or sound after a win
            if (timer != null) {
                // Cancels without nulling the field or zeroing time; onDestroy's stopTimer clears
                // both later.
                timer.cancel();
            }
            successRl.setVisibility(View.VISIBLE);
        }

    }

    public void find1(View v) {
        if (!isFind1) {
            playSound(R.raw.genie_circle);
            ImageView i1 = (ImageView) findViewById(R.id.btn1);
            i1.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.museum_level4ico1));
            isFind1 = true;
            setScore();
        }
    }

    public void find2(View v) {
        if (!isFind2) {
            playSound(R.raw.genie_circle);
            ImageView i2 = (ImageView) findViewById(R.id.btn2);
            i2.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.museum_level4ico2));
            isFind2 = true;
            setScore();
        }
    }

    public void find3(View v) {
        if (!isFind3) {
            playSound(R.raw.genie_circle);
            ImageView i3 = (ImageView) findViewById(R.id.btn3);
            i3.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.museum_level4ico3));
            isFind3 = true;
            setScore();
        }
    }

    public void find4(View v) {
        if (!isFind4) {
            playSound(R.raw.genie_circle);
            ImageView i4 = (ImageView) findViewById(R.id.btn4);
            i4.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.museum_level4ico4));
            isFind4 = true;
            setScore();
        }
    }

    public void find5(View v) {
        if (!isFind5) {
            playSound(R.raw.genie_circle);
            ImageView i5 = (ImageView) findViewById(R.id.btn5);
            i5.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.museum_level4ico5));
            isFind5 = true;
            setScore();
        }
    }
}
