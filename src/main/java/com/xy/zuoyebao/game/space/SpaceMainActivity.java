/*
 * Shows the space game's start screen, where huojian2 to huojian5 unlock only once every piece
 * number listed for them appears in the comma-separated "suipian" preference; until then, each
 * collected piece is shown on its own view. On every resume, initHuojian rebuilds this state from
 * the stored value after a short delay, and a later task starts background music. Tapping an
 * unlocked view runs game, which zooms the view around a pivot chosen by its tag and then opens
 * SpaceActivity with that tag. The isSound and isShow flags are shared by the delayed tasks, the
 * sound toggle and onPause.
 */
package com.xy.zuoyebao.game.space;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CGRect;
import com.xy.zuoyebao.main.ParentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 太空作业
 */
@SuppressWarnings("deprecation")
public class SpaceMainActivity extends ParentActivity {
    SpaceMainActivity activity = this;
    ImageView tishi0, dangqianHuojian;
    ImageView huojian1, huojian2, huojian3, huojian4, huojian5;
    CGRect frame2;
    /**
     * Piece numbers each huojian view needs: the tens digit is the view number and the units digit
     * the piece, so huojian2 needs all of 21 to 29 while huojian5 needs only 51 to 56.
     */
    int[] arr2 = new int[]{21, 22, 23, 24, 25, 26, 27, 28, 29};
    int[] arr3 = new int[]{31, 32, 33, 34, 35, 36, 37, 38, 39};
    int[] arr4 = new int[]{41, 42, 43, 44, 45, 46, 47};
    int[] arr5 = new int[]{51, 52, 53, 54, 55, 56};


    /**
     * Cleared in onPause, so the delayed music task from onResume does nothing if the screen was
     * left during its 2.2 s wait.
     */
    boolean isShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.spacemain);
        tishi0 = (ImageView) findViewById(R.id.tishi0);
        huojian1 = (ImageView) findViewById(R.id.Huojian1);
        huojian2 = (ImageView) findViewById(R.id.Huojian2);
        huojian3 = (ImageView) findViewById(R.id.Huojian3);
        huojian4 = (ImageView) findViewById(R.id.Huojian4);
        huojian5 = (ImageView) findViewById(R.id.Huojian5);
        // huojian1 is the view whose on-screen frame onResume measures.
        dangqianHuojian = huojian1;
        findViewById(R.id.rl1).setVisibility(View.VISIBLE);
        // Sound is switched on again every time the activity is created.
        isSound = true;

        try {
            String sdd = dataApp.getSharedPreferencesValue("suipian");
            List<String> suipianList = new ArrayList<String>();
            if (sdd != null) {
                for (int i = 0; i < arr2.length; i++) {
                    suipianList.add(String.valueOf(arr2[i]));

                }
                for (int i = 0; i < arr3.length; i++) {
                    suipianList.add(String.valueOf(arr3[i]));
                }
                for (int i = 0; i < arr4.length; i++) {
                    suipianList.add(String.valueOf(arr4[i]));
                }
                for (int i = 0; i < arr5.length; i++) {
                    suipianList.add(String.valueOf(arr5[i]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onResume() {
        super.onResume();
        try {
            // The 300 ms delay lets the first layout pass run, since before it the screen position
            // and measured size still read as zero.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // This local array shadows the field arr2 and receives the x and y screen
                    // position.
                    int[] arr2 = new int[2];
                    dangqianHuojian.getLocationOnScreen(arr2);
                    int x = arr2[0];
                    int y = arr2[1];
                    frame2 = new CGRect(x, y, dangqianHuojian.getMeasuredWidth(), dangqianHuojian.getMeasuredHeight());
                    // Runs on every resume, so the pieces and unlocked views always follow the
                    // current stored value.
                    initHuojian();
                }
            }, 300);

            //播放背景音乐
            isShow = true;
            // Music starts 2.2 s after resume, and only if the screen is still showing and sound
            // is on.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShow && isSound) {
                        playBackSound(R.raw.space_index);
                    }
                }
            }, 2200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void game(final View v) {
        // The listener is removed first, so a second tap during the delay cannot start another
        // zoom or launch SpaceActivity twice.
        v.setOnClickListener(null);
        beginWait();
        try {
            v.bringToFront();
            // The centre pivot is the default, kept for tag 1 and for any tag outside 1 to 5.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 5, 1, 5, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            int id = Integer.parseInt(v.getTag().toString());
            // The tag sets the pivot as fractions of the view's size: 2 at (0.3, 0.25) upper left,
            // 3 upper right, 4 lower left, 5 lower right.
            switch (id) {
                case 1: {
                    scaleAnimation = new ScaleAnimation(1, 5, 1, 5, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    break;
                }
                case 2: {
                    scaleAnimation = new ScaleAnimation(1, 5, 1, 5, Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0.25f);
                    break;
                }
                case 3: {
                    scaleAnimation = new ScaleAnimation(1, 5, 1, 5, Animation.RELATIVE_TO_SELF, 0.7f, Animation.RELATIVE_TO_SELF, 0.25f);
                    break;
                }
                case 4: {
                    scaleAnimation = new ScaleAnimation(1, 5, 1, 5, Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0.75f);
                    break;
                }
                case 5: {
                    scaleAnimation = new ScaleAnimation(1, 5, 1, 5, Animation.RELATIVE_TO_SELF, 0.7f, Animation.RELATIVE_TO_SELF, 0.75f);
                    break;
                }
            }
            // The zoom lasts 800 ms but the next screen opens after 700 ms, so the switch happens
            // before the zoom ends.
            moveTo(v, scaleAnimation, 800);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, SpaceActivity.class);
                    // The tag string, for example "3", travels as the huojian extra, and finish
                    // removes this screen from the back stack.
                    intent.putExtra("huojian", v.getTag().toString());
                    startActivity(intent);
                    finish();
                }
            }, 700);
            //播放音效
            playSound(R.raw.space1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void moveTo(View v, ScaleAnimation scaleAnimation, int duration) {
        scaleAnimation.setDuration(duration);
        // A factor of 1.0 gives the standard ease-in, so the zoom starts slowly and speeds up.
        scaleAnimation.setInterpolator(new AccelerateInterpolator(1.0f));
        // Keeps the view at its 5x size after the animation ends instead of snapping back before
        // the screen closes.
        scaleAnimation.setFillAfter(true);
        v.startAnimation(scaleAnimation);
    }

    public void xuanfeiji(View v) {
        // Hides both the tapped view and the tishi0 hint.
        v.setVisibility(View.GONE);
        tishi0.setVisibility(View.GONE);
    }

    /**
     * Also read by the delayed music task in onResume.
     */
    private boolean isSound;
    private ImageView soundImg;

    /**
     * 背景音乐开关
     */
    public void closeSound(View v) {
        // Off pauses every sound and shows the corps_music_ icon; on restarts the background track
        // and shows the corps_music icon.
        if (isSound) {
            pauseAllSounds();
            soundImg = (ImageView) findViewById(R.id.sound);
            soundImg.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.corps_music_));
            isSound = false;
        } else {
            playBackSound(R.raw.space_index);
            soundImg = (ImageView) findViewById(R.id.sound);
            soundImg.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.corps_music));
            isSound = true;
        }
    }

    public void initHuojian() {
        // Hides every piece view first; i from 20 to 59 builds names such as corps_plane3_4 for i
        // = 34, and names without a view are skipped by the null check.
        for (int i = 20; i < 60; i++) {
            int id = getResources().getIdentifier("corps_plane" + (i / 10 % 10) + "_" + (i % 10), "id", this.getPackageName());
            if (findViewById(id) != null) {
                findViewById(id).setVisibility(View.GONE);
            }
        }
        List<Integer> suipianList = new ArrayList<Integer>();
        try {
            // For example, "21,22,35" gives [21, 22, 35]; a part that is not an integer throws,
            // leaving only the numbers parsed before it. A null value leaves the list empty, so
            // every group below stays locked.
            String sdd = dataApp.getSharedPreferencesValue("suipian");
            if (sdd != null) {
                String[] arr = sdd.split(",");
                for (int i = 0; i < arr.length; i++) {
                    suipianList.add(Integer.parseInt(arr[i]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // isOver0 stays 1 only if every number in arr2 is in the list; duplicates or extra numbers
        // change nothing.
        int isOver0 = 1;
        for (int i : arr2) {
            if (suipianList.indexOf(i) == -1) {
                isOver0 = 0;
            }
        }
        // If pieces are missing, taps are off and each collected piece from 21 to 29 is shown;
        // once all are collected, the full image is raised and a tap starts game.
        if (isOver0 == 0) {
            huojian2.setOnClickListener(null);
            for (int i : suipianList) {
                if (i > 20 && i < 30) {
                    int id = getResources().getIdentifier("corps_plane" + (i / 10 % 10) + "_" + (i % 10), "id", this.getPackageName());
                    if (findViewById(id) != null) {
                        findViewById(id).setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            huojian2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    game(v);
                }
            });
            huojian2.setImageResource(R.mipmap.corps_plane2);
            huojian2.bringToFront();
        }

        isOver0 = 1;
        // Same check for huojian3, using pieces 31 to 39.
        for (int i : arr3) {
            if (suipianList.indexOf(i) == -1) {
                isOver0 = 0;
            }
        }
        if (isOver0 == 0) {
            huojian3.setOnClickListener(null);
            for (int i : suipianList) {
                if (i > 30 && i < 40) {
                    int id = getResources().getIdentifier("corps_plane" + (i / 10 % 10) + "_" + (i % 10), "id", this.getPackageName());
                    if (findViewById(id) != null) {
                        findViewById(id).setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            huojian3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    game(v);
                }
            });
            huojian3.setImageResource(R.mipmap.corps_plane3);
            huojian3.bringToFront();
        }

        isOver0 = 1;
        // Same check for huojian4, using pieces 41 to 47.
        for (int i : arr4) {
            if (suipianList.indexOf(i) == -1) {
                isOver0 = 0;
            }
        }
        if (isOver0 == 0) {
            huojian4.setOnClickListener(null);
            for (int i : suipianList) {
                if (i > 40 && i < 50) {
                    int id = getResources().getIdentifier("corps_plane" + (i / 10 % 10) + "_" + (i % 10), "id", this.getPackageName());
                    if (findViewById(id) != null) {
                        findViewById(id).setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            huojian4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    game(v);
                }
            });
            huojian4.setImageResource(R.mipmap.corps_plane4);
            huojian4.bringToFront();
        }
        isOver0 = 1;
        // Same check for huojian5, using pieces 51 to 56.
        for (int i : arr5) {
            if (suipianList.indexOf(i) == -1) {
                isOver0 = 0;
            }
        }
        if (isOver0 == 0) {
            huojian5.setOnClickListener(null);
            for (int i : suipianList) {
                if (i > 50 && i < 60) {
                    int id = getResources().getIdentifier("corps_plane" + (i / 10 % 10) + "_" + (i % 10), "id", this.getPackageName());
                    if (findViewById(id) != null) {
                        findViewById(id).setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            huojian5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    game(v);
                }
            });
            huojian5.setImageResource(R.mipmap.corps_plane5);
            huojian5.bringToFront();
        }

        // Raises rl1 again, above any huojian view that bringToFront lifted.
        findViewById(R.id.rl1).bringToFront();

    }

    protected void onPause() {
        super.onPause();
        // Makes a pending music task from onResume skip playback.
        isShow = false;
        pauseAllSounds();
    }
}
