/*
 * Activity holding shared helpers: a wait overlay, screen size queries, filling a user header from
 * JSON, a single replaceable toast, and opening a book in the Ella reader. openBook builds a
 * signed JSON-style query with genSign, using the current time in milliseconds, and hands it to
 * EllaReaderApi together with an EllaReaderUseImpl callback. The header helpers read the ossHead,
 * nickName and pointrecord keys, falling back to a default image or empty text when a key is
 * missing.
 */
package com.xy.zuoyebao.paradise;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ellabook.saassdk.EllaReaderApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xs.utils.MD5Utils;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CircleImageView;
import com.xy.zuoyebao.ella.EllaReaderUseImpl;
import com.xy.zuoyebao.main.DataApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class ParadiseActivity extends AppCompatActivity {

    /**
     * Same object as this; used where the helpers need the activity as a Context or to reach its
     * window manager.
     */
    private ParadiseActivity activity = ParadiseActivity.this;
    /**
     * Holds the last toast shown so toast() can cancel it before showing the next one.
     */
    Toast mToast = null;
    private RelativeLayout waitView;

    /**
     * Looks up R.id.waitView on every call and brings it in front of its siblings so it covers the
     * content; if the layout has no such view nothing happens.
     */
    public void beginWait() {
        waitView = (RelativeLayout) findViewById(R.id.waitView);
        if (waitView != null) {
            waitView.bringToFront();
            waitView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the view found by the last beginWait; before any beginWait call waitView is null and
     * this does nothing.
     */
    public void endWait() {
        if (waitView != null) {
            waitView.setVisibility(View.GONE);
        }
    }

    public int getWindowWidth() {
        int width;
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        return width;
    }

    public int getWindowHeight() {
        int height;
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        return height;
    }

    /**
     * Fills the faceImg, nameLab and pointrecordLab views found under parentView; each view is
     * optional and is skipped when the layout lacks it.
     */
    public void initHeader(View parentView, JSONObject user) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).build();
        CircleImageView imgView = (CircleImageView) parentView.findViewById(R.id.faceImg);
        TextView nameLab = (TextView) parentView.findViewById(R.id.nameLab);
        TextView pointLab = (TextView) parentView.findViewById(R.id.pointrecordLab);
        try {
            if (imgView != null) {
                // Checks both presence and non-null, because getString on a JSON null returns the
                // text "null", which would then be used as the image URL.
                if (user.has("ossHead") && !user.isNull("ossHead")) {
                    String avatar = user.getString("ossHead");
                    ImageLoader.getInstance().displayImage(avatar, imgView, options, null);
                } else {
                    imgView.setImageResource(R.mipmap.head);
                }
            }
            if (nameLab != null) {
                if (user.has("nickName") && !user.isNull("nickName")) {
                    nameLab.setText(user.getString("nickName"));
                } else {
                    nameLab.setText("");
                }
            }
            if (pointLab != null) {
                // Only presence is checked; a null or non-numeric pointrecord makes getInt throw
                // JSONException, which is caught below and leaves the label unchanged.
                if (user.has("pointrecord")) {
                    pointLab.setText(String.valueOf(user.getInt("pointrecord")));
                } else {
                    pointLab.setText("");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void initHeader() {
        // Same steps as the other initHeader, but it searches this activity's own layout and takes
        // the user from the application's getUser_2().
        JSONObject user = ((DataApplication) this.getApplication()).getUser_2();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).build();
        CircleImageView imgView = (CircleImageView) this.findViewById(R.id.faceImg);
        TextView nameLab = (TextView) this.findViewById(R.id.nameLab);
        TextView pointLab = (TextView) this.findViewById(R.id.pointrecordLab);
        try {
            if (imgView != null) {
                if (user.has("ossHead") && !user.isNull("ossHead")) {
                    String avatar = user.getString("ossHead");
                    ImageLoader.getInstance().displayImage(avatar, imgView, options, null);
                } else {
                    imgView.setImageResource(R.mipmap.head);
                }
            }
            if (nameLab != null) {
                if (user.has("nickName") && !user.isNull("nickName")) {
                    nameLab.setText(user.getString("nickName"));
                } else {
                    nameLab.setText("");
                }
            }
            if (pointLab != null) {
                if (user.has("pointrecord")) {
                    pointLab.setText(String.valueOf(user.getInt("pointrecord")));
                } else {
                    pointLab.setText("");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling the earlier toast first keeps only the latest message on screen instead of
     * queuing them.
     */
    public void toast(String msg) {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
        mToast.show();
    }

    public void goHome(View v) {
        activity.finish();
    }

    public void showMenu(View v) {
    }

    /**
     * Placeholders are filled in order: bookCode, sign, appKey, noncestr, then timestamp; readType
     * is fixed to FORMAL_READ.
     */
    private String signFormat = "{'bookCode':'%s','sign':'%s','readType':'FORMAL_READ','appKey':'%s','noncestr':'%s','timestamp':'%d'}";

    //模拟后台生成sign
    public String genSign(String bookCode, long timestamp) {

        String apikey = "YOUR_APP_KEY";
        String secret = "YOUR_APP_SECRET";
        // Parameters appear in alphabetical key order, with the secret appended as key. The nonce
        // is the fixed literal with the timestamp appended, so timestamp 1700 gives that literal
        // followed by 1700, and the timestamp also fills %d.
        String requestStr = String.format("appKey=%s&bookCode=%s&noncestr=b161cd14-6ef3-4072-b07b-9c956f43a96f" + timestamp
                        + "&readType=FORMAL_READ&timestamp=%d&key=%s",
                apikey, bookCode, timestamp, secret);

        // The MD5 of requestStr becomes the sign, so any change to parameter order, nonce or
        // values changes it.
        String sign = MD5Utils.getStrMD5(requestStr);

        Log.i("tag", "sign=" + sign);

        // The noncestr sent must match the one hashed above, so the same literal plus timestamp is
        // rebuilt here.
        String query = String.format(signFormat, bookCode, sign, apikey, "b161cd14-6ef3-4072-b07b-9c956f43a96f" + timestamp, timestamp);
        Log.i("tag", "sign2=" + query);
        return query;
    }

    /**
     * Each call uses the current time in milliseconds, giving a fresh nonce and sign per opening.
     */
    public void openBook(String bookCode) {

        EllaReaderApi.getInstance().startReader(this, bookCode, genSign(bookCode, System.currentTimeMillis()), new EllaReaderUseImpl());

    }
}
