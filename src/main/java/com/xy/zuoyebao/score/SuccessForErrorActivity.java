/*
 * Result screen for the wrong answers of a finished exercise: onCreate picks background and badge
 * images and counts from how many of questionCount questions are in errorQuestions. redoError
 * collects the distinct audio URLs of those questions and downloads each one. Once every URL has
 * reported 100%, it posts a message that opens WorkForErrorActivity with the same questions and
 * closes this screen. A failed download posts a different message that shows a network toast and
 * ends the wait, and the handler runs both on the thread that created it.
 */
package com.xy.zuoyebao.score;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xy.player.listener.OnDownloadListener;
import com.xy.player.netWork.VoiceDownloadUtil;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.main.ParentActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuccessForErrorActivity extends ParentActivity {
    /**
     * Self reference for the anonymous Handler and listener classes, where this would mean the
     * inner object.
     */
    SuccessForErrorActivity activity = this;
    private int busyworkId, busyworkType, questionCount, score;
    private ImageView bgImg, correctionImg;
    private TextView lab1, lab2, lab3;
    private JSONArray errorQuestions;
    private boolean isDownloadFlag = true;
    private JSONObject record = new JSONObject();
    private boolean isHistory = false, getPoints = false;
    /**
     * Created with no Looper argument while the activity is being constructed, so it binds to the
     * main thread's looper. Download callbacks post messages here instead of touching views
     * directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int code = msg.what;
            switch (code) {
                case 1:
                    Intent intent = new Intent(activity, WorkForErrorActivity.class);
                    intent.putExtra("questions", msg.getData().getString("questions"));
                    startActivity(intent);
                    finish();
                    break;
                case 0:
                    // Sent by onDownloadFailed once per failed URL. The isWait() guard keeps later
                    // failures from toasting after the wait has already ended.
                    if (isWait()) {
                        Toast.makeText(activity, "当前网络连接质量不佳，请检查后尝试。", Toast.LENGTH_LONG).show();
                        activity.endWait();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_for_error);
        bgImg = ((ImageView) findViewById(R.id.bgImg));
        lab1 = ((TextView) findViewById(R.id.lab1));
        lab2 = ((TextView) findViewById(R.id.lab2));
        lab3 = ((TextView) findViewById(R.id.lab3));
        correctionImg = ((ImageView) findViewById(R.id.correctionImg));

        try {
            Intent intent = getIntent();
            // When an extra is absent, busyworkType defaults to -1 and the other ints default to
            // 0.
            busyworkType = intent.getIntExtra("busyworkType", -1);
            busyworkId = intent.getIntExtra("busyworkId", 0);
            questionCount = intent.getIntExtra("questionCount", 0);
            score = intent.getIntExtra("score", 0);
            getPoints = intent.getBooleanExtra("getPoints", false);
            errorQuestions = new JSONArray(intent.getStringExtra("errorQuestions"));


            // Three cases by error count n: n == 0, 0 < n < questionCount, and everything else.
            int image = 0;
            if (errorQuestions.length() == 0) {
                // getIdentifier looks the image up by name at runtime in this package's mipmap
                // resources.
                image = getResources().getIdentifier("correctionbg1", "mipmap", getPackageName());
                bgImg.setImageResource(image);
                image = getResources().getIdentifier("correction1", "mipmap", getPackageName());
                correctionImg.setImageResource(image);
                lab1.setText("0");

                findViewById(R.id.nowBtn).setVisibility(View.GONE);
            } else if (errorQuestions.length() > 0 && errorQuestions.length() < questionCount) {
                image = getResources().getIdentifier("correctionbg2", "mipmap", getPackageName());
                bgImg.setImageResource(image);
                lab2.setText("" + errorQuestions.length());
                lab3.setText("" + (questionCount - errorQuestions.length()));
                image = getResources().getIdentifier("correction2", "mipmap", getPackageName());
                correctionImg.setImageResource(image);
                Log.d("***questionCount", "" + questionCount);
            } else {
                image = getResources().getIdentifier("correctionbg3", "mipmap", getPackageName());
                bgImg.setImageResource(image);

                lab2.setText("" + errorQuestions.length());
                lab3.setText("0");

                image = getResources().getIdentifier("correction2", "mipmap", getPackageName());
                correctionImg.setImageResource(image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the wait, then builds the what=1 message first so whichever download finishes last
     * can send it.
     */
    public void redoError(View v) {
        activity.beginWait();
        isDownloadFlag = true;
        JSONArray errors = errorQuestions;
        final Message msg = new Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("questions", errorQuestions.toString());
        msg.setData(bundle);

        // Raw list of the distinct URLs still pending. It also serves as the countdown, shrinking
        // as each download reaches 100.
        final ArrayList reserveArr = new ArrayList();
        for (int i = 0; i < errors.length(); i++) {
            try {
                JSONObject obj = errors.getJSONObject(i);
                // A question without a soundTitle is skipped. Other errors end the wait in the
                // catch, but the loop goes on with the remaining questions.
                if (!obj.isNull("soundTitle")) {
                    String url = obj.getJSONObject("soundTitle").getString("oss");
                    // indexOf keeps each URL only once, so two questions that share audio download
                    // it a single time.
                    if (reserveArr.indexOf(url) == -1) {
                        reserveArr.add(url);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.endWait();
            }
        }
        if (reserveArr.size() > 0) {
            for (final String url : (ArrayList<String>) reserveArr) {
                VoiceDownloadUtil.instance().download(url, new OnDownloadListener() {
                    @Override
                    public void onDownloading(int progress, String url) {
                        // A URL counts as done only when its progress reaches 100. The message is
                        // sent when the list becomes empty: with 2 URLs, that is after the second
                        // one hits 100.
                        if (progress == 100) {
                            Log.e("onDownloading", url + "   " + progress + "%");
                            reserveArr.remove(url);
                            if (reserveArr.size() == 0) {
                                try {
                                    handler.sendMessage(msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onDownloadSuccess(File file) {

                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        // A fresh what=0 message for each failure, with no questions attached.
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);
                        Log.e("onDownloadFailed", url + "加载失败");

                    }
                });
            }
        } else {
            // No question has audio, so the redo screen opens at once without downloading
            // anything.
            handler.sendMessage(msg);
        }

    }
}
