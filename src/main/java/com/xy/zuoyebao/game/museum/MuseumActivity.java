/*
 * Shows the museum game's start screen and level picker, and lets the player into levels 2 to 4
 * only once the static level value has reached them. onCreate loads level from the "museumIndex"
 * preference. onResume repaints the unlock images through setPass, so a value raised by a finished
 * level shows as soon as this screen is back in front. The play handler swaps the intro panel for
 * the picker, the level handlers pause background music and open the matching level screen, and
 * closeSound toggles music and its icon.
 */
package com.xy.zuoyebao.game.museum;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.main.ParentActivity;

public class MuseumActivity extends ParentActivity {
    private boolean isSound;

    private ImageView soundImg;

    /**
     * Highest unlocked level, normally 1 to 4. It is static, and the level screens' over handlers
     * raise it just before they finish.
     */
    public static int level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.museummain);
        isSound = true;
        // Defaults to 1 when nothing is stored. A stored value that fails to parse is only logged,
        // and level keeps this default because the assignment never happens.
        level = 1;

        try {
            String levelStr = dataApp.getSharedPreferencesValue("museumIndex");
            Log.e("levelStr:", levelStr);
            if (levelStr != null && !levelStr.equals(""))
                level = Integer.parseInt(levelStr);

        } catch (Exception e) {
            Log.e("error!!:", e.getMessage());
        }
    }

    public void setPass() {
        ImageView i2 = (ImageView) findViewById(R.id.museum_btn2);
        ImageView i3 = (ImageView) findViewById(R.id.museum_btn3);
        ImageView i4 = (ImageView) findViewById(R.id.museum_btn4);
        // Each case sets every lower unlocked button itself instead of falling through. For
        // example level 3 changes buttons 2 and 3 and leaves 4 locked, while 1 or any value above
        // 4 changes nothing.
        switch (level) {
            case 4:
                i2.setBackgroundResource(R.mipmap.museum_btn2_);
                i3.setBackgroundResource(R.mipmap.museum_btn3_);
                i4.setBackgroundResource(R.mipmap.museum_btn4_);
                break;
            case 3:
                i2.setBackgroundResource(R.mipmap.museum_btn2_);
                i3.setBackgroundResource(R.mipmap.museum_btn3_);
                break;
            case 2:
                i2.setBackgroundResource(R.mipmap.museum_btn2_);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setPass();
        if (isSound)
            playBackSound(R.raw.museum_index);
    }

    public void level1(View v) {
        pauseBackSound();
        playSound(R.raw.an1);
        Intent intent1 = new Intent();
        intent1.setClass(MuseumActivity.this, MuseumLevel1Activity.class);
        startActivity(intent1);
    }

    public void level2(View v) {
        // A tap on a locked button is ignored. With level 2, level3 and level4 return without
        // sound or navigation.
        if (level >= 2) {
            pauseBackSound();
            playSound(R.raw.an1);
            Intent intent1 = new Intent();
            intent1.setClass(MuseumActivity.this, MuseumLevel2Activity.class);
            startActivity(intent1);
        }
    }

    public void level3(View v) {
        if (level >= 3) {
            pauseBackSound();
            playSound(R.raw.an1);
            Intent intent1 = new Intent();
            intent1.setClass(MuseumActivity.this, MuseumLevel3Activity.class);
            startActivity(intent1);
        }
    }

    public void level4(View v) {
        if (level >= 4) {
            pauseBackSound();
            playSound(R.raw.an1);
            Intent intent1 = new Intent();
            intent1.setClass(MuseumActivity.this, MuseumLevel4Activity.class);
            startActivity(intent1);
        }
    }

    public void closeSound(View v) {
        // Each tap flips both the flag and the icon, and turning sound back on restarts the index
        // track.
        if (isSound) {
            soundImg = (ImageView) findViewById(R.id.sound);
            soundImg.setBackgroundResource(R.mipmap.museum_sound_);
            isSound = false;
            pauseBackSound();
        } else {
            soundImg = (ImageView) findViewById(R.id.sound);
            soundImg.setBackgroundResource(R.mipmap.museum_sound);
            isSound = true;
            playBackSound(R.raw.museum_index);
        }
    }

    public void exit(View v) {
        playSound(R.raw.an4);
        finish();
    }

    public void play(View v) {
        playSound(R.raw.an1);
        findViewById(R.id.rl1).setVisibility(View.GONE);
        findViewById(R.id.rl2).setVisibility(View.VISIBLE);
    }
}
