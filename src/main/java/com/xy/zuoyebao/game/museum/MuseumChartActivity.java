/*
 * Fills a five-row ranking board from the "gamescores" intent extra, a JSON array of strings that
 * each hold a name, a face image address and a score. onCreate plays the ranking sound and looks
 * up the fifteen row views. It then walks the array and writes the entry at index i into row i+1,
 * loading the face through the image loader. closeSound only swaps the speaker icon and flips the
 * flag.
 */
package com.xy.zuoyebao.game.museum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.main.ParentActivity;

import org.json.JSONArray;

public class MuseumChartActivity extends ParentActivity {
    /**
     * Starts true and is flipped by closeSound; nothing in this screen plays or pauses background
     * music based on it.
     */
    private boolean isSound;
    private ImageView soundImg;

    private ImageView faceImg1;
    private ImageView faceImg2;
    private ImageView faceImg3;
    private ImageView faceImg4;
    private ImageView faceImg5;

    private TextView nameLab1;
    private TextView nameLab2;
    private TextView nameLab3;
    private TextView nameLab4;
    private TextView nameLab5;

    private TextView scoreLab1;
    private TextView scoreLab2;
    private TextView scoreLab3;
    private TextView scoreLab4;
    private TextView scoreLab5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.museumchart);
        isSound = true;
        playSound(R.raw.museum_ranking);

        faceImg1 = (ImageView) findViewById(R.id.faceImg1);
        faceImg2 = (ImageView) findViewById(R.id.faceImg2);
        faceImg3 = (ImageView) findViewById(R.id.faceImg3);
        faceImg4 = (ImageView) findViewById(R.id.faceImg4);
        faceImg5 = (ImageView) findViewById(R.id.faceImg5);

        nameLab1 = (TextView) findViewById(R.id.nameLab1);
        nameLab2 = (TextView) findViewById(R.id.nameLab2);
        nameLab3 = (TextView) findViewById(R.id.nameLab3);
        nameLab4 = (TextView) findViewById(R.id.nameLab4);
        nameLab5 = (TextView) findViewById(R.id.nameLab5);

        scoreLab1 = (TextView) findViewById(R.id.scoreLab1);
        scoreLab2 = (TextView) findViewById(R.id.scoreLab2);
        scoreLab3 = (TextView) findViewById(R.id.scoreLab3);
        scoreLab4 = (TextView) findViewById(R.id.scoreLab4);
        scoreLab5 = (TextView) findViewById(R.id.scoreLab5);

        try {
            final Intent intent = getIntent();
            JSONArray s = new JSONArray(intent.getStringExtra("gamescores"));
            // Rows follow array positions, not successfully parsed entries. An entry with fewer
            // than three fields leaves its row as laid out, and entries past the fifth are read
            // but shown nowhere.
            for (int i = 0; i < s.length(); i++) {
                // A non-string element throws ClassCastException here, which ends the loop; rows
                // filled before it stay filled.
                String str = (String) s.get(i);
                // entries are "name☆faceUrl☆score"
                String[] f = str.split("☆");
                if (f.length > 2) {
                    if (i == 0) {
                        // Every "face/" in the address gains a size segment, so ".../face/a.jpg"
                        // becomes ".../face/150/a.jpg". An address without that segment is loaded
                        // unchanged.
                        String imgurl = f[1].replace("face/", "face/150/");
                        ImageLoader.getInstance().displayImage(imgurl, faceImg1, options, null);
                        nameLab1.setText(f[0]);
                        scoreLab1.setText(f[2]);
                    } else if (i == 1) {
                        String imgurl = f[1].replace("face/", "face/150/");
                        ImageLoader.getInstance().displayImage(imgurl, faceImg2, options, null);
                        nameLab2.setText(f[0]);
                        scoreLab2.setText(f[2]);
                    } else if (i == 2) {
                        String imgurl = f[1].replace("face/", "face/150/");
                        ImageLoader.getInstance().displayImage(imgurl, faceImg3, options, null);
                        nameLab3.setText(f[0]);
                        scoreLab3.setText(f[2]);
                    } else if (i == 3) {
                        String imgurl = f[1].replace("face/", "face/150/");
                        ImageLoader.getInstance().displayImage(imgurl, faceImg4, options, null);
                        nameLab4.setText(f[0]);
                        scoreLab4.setText(f[2]);
                    } else if (i == 4) {
                        String imgurl = f[1].replace("face/", "face/150/");
                        ImageLoader.getInstance().displayImage(imgurl, faceImg5, options, null);
                        nameLab5.setText(f[0]);
                        scoreLab5.setText(f[2]);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure while reading the extra or filling rows ends up here and is only
            // printed, and rows not yet reached keep their layout contents.
            e.printStackTrace();
        }
    }

    public void closeSound(View v) {
        if (isSound) {
            soundImg = (ImageView) findViewById(R.id.sound);
            soundImg.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.museum_sound_));
            isSound = false;
        } else {
            soundImg = (ImageView) findViewById(R.id.sound);
            soundImg.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.museum_sound));
            isSound = true;
        }
    }
}
