/*
 * Hosts GameFragment in raching_fragment_container and offers public helpers: showing and hiding a
 * wait overlay, filling a profile header with avatar, nickname and point record from the user
 * JSON, showing one toast at a time, and closing the screen. The user JSON is loaded from
 * DataApplication in onCreate, before the fragment is added.
 */
package com.xy.zuoyebao.ranking;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CircleImageView;
import com.xy.zuoyebao.game.GameFragment;
import com.xy.zuoyebao.main.DataApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class RachingActivity extends AppCompatActivity {
    /**
     * Set from DataApplication.getUser_2 in onCreate and read by initHeader(View); it is not
     * refreshed afterwards.
     */
    public JSONObject user;
    public DataApplication dataApp;
    RachingActivity activity = this;
    /**
     * 等待View
     */
    private RelativeLayout waitView;
    /**
     * Keeps the toast currently shown so the next toast call can cancel it first.
     */
    Toast mToast = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raching_activity);
        dataApp = (DataApplication)getApplication();
        user = dataApp.getUser_2();

        // The transaction is committed after user is loaded, so the fragment's views are created
        // with user already set.
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.raching_fragment_container,new GameFragment());
        transaction.commit();
    }

    /**
     * Looks up the overlay on each call and raises it above its siblings before showing it.
     * endWait can hide the overlay only after this method has stored it in waitView.
     */
    public void beginWait() {
        waitView = (RelativeLayout) findViewById(R.id.waitView);
        if (waitView != null) {
            waitView.bringToFront();
        }
        waitView.setVisibility(View.VISIBLE);
    }

    public void endWait() {
        if (waitView != null) {
            waitView.setVisibility(View.GONE);
        }
    }

    /**
     * 公共头部
     * @param v
     */
    public void initHeader(View v) {
        // Images are cached in memory and on disk and rotated according to their EXIF data.
        final DisplayImageOptions options;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        CircleImageView faceImg = (CircleImageView) v.findViewById(R.id.faceImg);
        TextView nameLab = (TextView) v.findViewById(R.id.nameLab);
        TextView pointRecordLab = (TextView)v.findViewById(R.id.pointrecordLab);
        // Each label is filled only if the given view contains it. A missing or null ossHead falls
        // back to the default avatar, a missing or null nickName to empty text, and a missing
        // pointrecord to empty text.
        try {
            if (faceImg != null) {
                if (user.has("ossHead") && !user.isNull("ossHead")) {
                    String head = user.getString("ossHead");
                    ImageLoader.getInstance().displayImage(head, faceImg, options, null);
                } else {
                    faceImg.setImageResource(R.mipmap.head);
                }
            }

            if (nameLab != null) {
                if (user.has("nickName") && !user.isNull("nickName")) {
                    String nickName = user.getString("nickName");
                    nameLab.setText(nickName);
                } else {
                    nameLab.setText("");
                }
            }

            if (pointRecordLab != null) {
                // pointrecord is read as an int; a value that is not a number throws
                // JSONException, which is caught below and leaves the label unchanged.
                if (user.has("pointrecord")){
                    pointRecordLab.setText(String.valueOf(user.getInt("pointrecord")));
                }else {
                    pointRecordLab.setText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header the same way as initHeader(View), but reads a fresh user from
     * DataApplication into a local variable and searches the activity's own views instead of a
     * given view. Only JSONException is caught here.
     */
    public void initHeader() {
        JSONObject user = ((DataApplication)getApplication()).getUser_2();

        final DisplayImageOptions options;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        CircleImageView faceImg = (CircleImageView) findViewById(R.id.faceImg);
        TextView nameLab = (TextView) findViewById(R.id.nameLab);
        TextView pointRecordLab = (TextView) findViewById(R.id.pointrecordLab);
        try {
            if (faceImg != null) {
                if (user.has("ossHead") && !user.isNull("ossHead")) {
                    String head = user.getString("ossHead");
                    ImageLoader.getInstance().displayImage(head, faceImg, options, null);
                } else {
                    faceImg.setImageResource(R.mipmap.head);
                }
            }

            if (nameLab != null) {
                if (user.has("nickName") && !user.isNull("nickName")) {
                    String nickName = user.getString("nickName");
                    nameLab.setText(nickName);
                } else {
                    nameLab.setText("");
                }
            }

            if (pointRecordLab != null) {
                if (user.has("pointrecord")){
                    pointRecordLab.setText(String.valueOf(user.getInt("pointrecord")));
                }else {
                    pointRecordLab.setText("");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any toast still showing, so messages replace each other instead of queuing; two
     * calls in a row leave only the second visible.
     */
    public void toast(String content) {
        if(mToast != null) {
            mToast.cancel();
            mToast = null;
        }

        mToast = Toast.makeText(activity, content, Toast.LENGTH_LONG);
        mToast.show();
    }
    public void goHome(View view) {
        activity.finish();
    }

    public void showMenu(View view) {

    }
}
