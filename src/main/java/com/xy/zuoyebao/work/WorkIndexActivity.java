/*
 * Shows one type of busywork from the current schedule, chosen by the "busyworkType" intent extra,
 * as a paged XListView, and opens WorkActivity for a tapped row. onResume and onRefresh set page
 * back to 1 and onLoadMore raises it; curSchedule then posts page, size and type, copies the
 * returned rows into items, and didLoad stops the list's indicators. The adapter reads items
 * directly, so items, page and total are shared by the network callbacks and the row views. toWork
 * gets a row's questions from the server or from the saved unfinished record in dataApp, downloads
 * each distinct sound-title URL, then sends a Message to handler, which builds the WorkActivity
 * intent.
 */
package com.xy.zuoyebao.work;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.xy.player.listener.OnDownloadListener;
import com.xy.player.netWork.VoiceDownloadUtil;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.ResizableImageView;
import com.xy.zuoyebao.annex.RoundProgressBar;
import com.xy.zuoyebao.annex.TwitterRestClient;
import com.xy.zuoyebao.annex.list.XList.XListView;
import com.xy.zuoyebao.main.DataApplication;
import com.xy.zuoyebao.main.ParentActivity;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IXListViewListener so the list's pull-to-refresh and pull-to-load-more gestures call
 * onRefresh and onLoadMore.
 */
public class WorkIndexActivity extends ParentActivity implements XListView.IXListViewListener {

    /**
     * Alias for the activity, used inside anonymous handlers and listeners where `this` would mean
     * the inner object.
     */
    WorkIndexActivity activity = this;
    /**
     * Holds only the array from the most recent response; items is what builds up across pages.
     */
    private JSONArray busyworks = new JSONArray();
    /**
     * 1, 2 and 3 pick the background, the response keys in curSchedule and the id field in toWork.
     * onCreate overwrites this value, using -1 when the extra is missing. With any other value no
     * background is set and curSchedule reads no array, so busyworks and total keep their previous
     * values.
     */
    private int busyworkType = 1;
    private ResizableImageView bgImg;
    private XListView tableView;

    private MyArrayAdapter mAdapter;
    private Handler mHandler;

    /**
     * page is 1-based, size is the number of rows asked for per request, and total is the server's
     * row count that decides whether load-more stays on.
     */
    private int page = 1;
    private int size = 15;
    private int total = 0;
    /**
     * Backing list for MyArrayAdapter; its getCount and getItem read this list, not ArrayAdapter's
     * own storage.
     */
    private ArrayList<JSONObject> items = new ArrayList<JSONObject>();
    public static int RESOURCEID = R.layout.work_item;

    /**
     * Sets the background for the type, fills the school label, and wires the adapter and list
     * listener. The first load is left to onResume, which runs after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.work_index);

        try {
            busyworkType = getIntent().getIntExtra("busyworkType", -1);
            bgImg = (ResizableImageView) findViewById(R.id.bgImg);
            if (busyworkType == 1) {
                //课前
                bgImg.setImageResource(R.mipmap.exercise_keqian);
            } else if (busyworkType == 2) {
                //作业
                bgImg.setImageResource(R.mipmap.exercise_zuoye);
            } else if (busyworkType == 3) {
                //课后
                bgImg.setImageResource(R.mipmap.exercise_kehoubg);
            }

            // schoolLab and user are inherited. The label joins the school name and class name
            // with no separator, so name "A" and className "3" show as "A3".
            schoolLab = (TextView) findViewById(R.id.schoolLab);

            if (!user.isNull("school")) {
                String labText = user.getJSONObject("school").getString("name");
                if (user.has("className") && user.get("className") != null) {
                    labText += user.getString("className");
                }
                schoolLab.setText(labText);
            }

            tableView = (XListView) findViewById(R.id.tableView);

            // The adapter is given the same items list, so appending to items and calling
            // notifyDataSetChanged is enough to show new rows.
            mAdapter = new MyArrayAdapter(this, RESOURCEID, items);
            tableView.setAdapter(mAdapter);

            tableView.setXListViewListener(this);
            // Main-thread handler used only to post the delayed reloads from onRefresh and
            // onLoadMore.
            mHandler = new Handler();

        } catch (Exception e) {
            // Any setup failure is only printed, and the activity stays open with whatever views
            // were set before the exception.
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Ends any wait state still showing on return, before curSchedule starts its own.
        endWait();

        // Reloads on every resume from page 1, which clears the list, so rows loaded by an
        // earlier load-more are not appended twice.
        page = 1;
        curSchedule();
    }

    /**
     * Requests one page for the current page value. beginWait here is matched by the endWait in
     * didLoad, which runs on the success path and on every failure overload.
     */
    void curSchedule() {
        beginWait();

        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("page", page + "");
            params.put("size", size + "");
            params.put("type", busyworkType + "");

            TwitterRestClient.post(activity, "curSchedule", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                    try {
                        // The body carries its own status; a non-200 status only shows the server
                        // message, and the list is left as it was.
                        if (response.getInt("status") == 200) {
                            if (busyworkType == 1) {
                                //课前
                                busyworks = response.getJSONArray("prepareBusyworks");
                                total = response.getInt("prepareTotal");
                            } else if (busyworkType == 2) {
                                //作业
                                busyworks = response.getJSONArray("homeworkBusyworks");
                                total = response.getInt("homeworkTotal");
                            } else if (busyworkType == 3) {
                                //课后
                                busyworks = response.getJSONArray("reviewBusyworks");
                                total = response.getInt("reviewTotal");
                            }

                            // Page 1 replaces the list; any later page appends to it.
                            if (page == 1) {
                                items.clear();
                            }

                            if (busyworks.length() > 0) {
                                for (int i = 0; i < busyworks.length(); i++) {
                                    items.add(busyworks.getJSONObject(i));
                                }
                            }

                            // Uses exact equality. With total 32 and size 15: 15 items keeps
                            // load-more on, 30 keeps it on, and 32 turns it off. If items ever
                            // exceeds total, the equality never holds and load-more stays enabled.
                            if (items.size() == total) {
                                tableView.setPullLoadEnable(false);
                            } else {
                                tableView.setPullLoadEnable(true);
                            }

                            mAdapter.notifyDataSetChanged();
                        } else {
                            toast(response.getString("message"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Outside the try, so the indicators stop and the wait ends even when parsing
                    // throws.
                    didLoad();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                    // Undoes the increment from onLoadMore, so the next pull asks for the same
                    // page again. Page 1 is never lowered.
                    if (page > 1) page--;
                    didLoad();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONArray errorResponse) {
                    if (page > 1) page--;
                    didLoad();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (page > 1) page--;
                    didLoad();
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raw ArrayAdapter whose count, item and id come from the outer items list and position.
     */
    private class MyArrayAdapter extends ArrayAdapter {
        private Context context;
        private LayoutInflater inflater;
        protected DataApplication dataApp;

        public MyArrayAdapter(Context context, int resource, ArrayList objects) {
            super(context, resource, objects);
            this.context = context;
            inflater = LayoutInflater.from(context);

            // The cast requires the context to be an Activity whose application is a
            // DataApplication; the unfinished-record lookup in getView goes through it.
            dataApp = (DataApplication) ((Activity) context).getApplication();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a row only when there is no recycled view, and caches its child views in a
         * MyViewHolder stored as the view's tag.
         */
        @Override
        public View getView(int i, View view, ViewGroup vg) {

            MyViewHolder holder = null;
            if (view == null) {
                view = inflater.inflate(RESOURCEID, vg, false);
                holder = new MyViewHolder();

                holder.scheduleLab = (TextView) view.findViewById(R.id.scheduleLab);
                holder.beginTimeLab = (TextView) view.findViewById(R.id.beginTimeLab);
                holder.completionNumberLab = (TextView) view.findViewById(R.id.completionNumberLab);
                holder.completionRateLab = (TextView) view.findViewById(R.id.completionRateLab);
                holder.progressView = (RoundProgressBar) view.findViewById(R.id.progressView);
                holder.answerBtn = (ImageButton) view.findViewById(R.id.answerBtn);
                holder.unfinishedLab = (TextView) view.findViewById(R.id.unfinishedLab);

                view.setTag(holder);
            } else {
                holder = (MyViewHolder) view.getTag();
            }

            JSONObject item = (JSONObject) getItem(i);

            try {
                int completionRate = 0;
                int completionNumber = item.getInt("completionNumber");
                // The class size is the number of comma-separated entries in studentIds. "4,7,9"
                // gives 3, and with completionNumber 2 the rate is 2*100/3 = 66, because integer
                // division truncates. When the key is missing the size is 0 and the rate stays 0,
                // with no division.
                int allStudentsLength = (item.has("studentIds")) ? item.getString("studentIds").split(",").length : 0;
                if (allStudentsLength > 0) {
                    completionRate = completionNumber * 100 / allStudentsLength;
                }

                holder.completionRateLab.setText(completionRate + "%");
                holder.progressView.setProgress(completionRate);

                holder.completionNumberLab.setText("已经有" + completionNumber + "人完成");

                holder.scheduleLab.setText(item.getJSONObject("schedule").getString("name"));
                if (item.has("endTime") && item.getString("endTime") != null) {
                    String tempDate = item.getString("endTime");
                    // For a value shaped like "yyyy-MM-dd HH:mm:ss", characters 5 to 16 keep
                    // "MM-dd HH:mm", dropping the year and the seconds. Strings shorter than 16
                    // characters show empty. beginTimeLab displays the endTime field.
                    holder.beginTimeLab.setText((tempDate.length() >= 16) ? tempDate.substring(5, 16) : "");
                } else {
                    holder.beginTimeLab.setText("");
                }

                // A record is found only when a saved unfinished attempt exists for this busywork
                // id; its questionIndex is shown as the place the last attempt reached.
                JSONObject unfinished = dataApp.getUnfinished(item.getInt("id"));
                if (unfinished != null) {
                    holder.unfinishedLab.setText("上次完成" + unfinished.getInt("questionIndex") + "题");
                } else {
                    holder.unfinishedLab.setText("");
                }

                // toWork reads the row back from the clicked view's tag.
                holder.answerBtn.setTag(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return view;
        }
    }

    ;

    /**
     * Turns messages into navigation on the handler's thread: what 0 reports a failed download,
     * while 1 and 2 start WorkActivity. Every launch carries submit and showScore set to true.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Intent intent = new Intent(activity, WorkActivity.class);
            intent.putExtra("submit", true);
            intent.putExtra("showScore", true);

            switch (msg.what) {
                case 0:
                    // The toast and endWait happen only while isWait() is true.
                    if (isWait()) {
                        Toast.makeText(activity, "当前网络连接质量不佳，请检查后尝试。", Toast.LENGTH_LONG).show();
                        activity.endWait();
                    }
                    break;
                case 1:
                    // On the fresh-question path the Bundle has no errorQuestions, questionIndex
                    // or studentSoundsTempPathList. Bundle getString then returns null and getInt
                    // returns 0, so WorkActivity gets those defaults.
                    intent.putExtra("questions", msg.getData().getString("questions"));
                    intent.putExtra("busyworkId", msg.getData().getInt("busyworkId"));
                    intent.putExtra("busyworkType", msg.getData().getInt("busyworkType"));
                    intent.putExtra("errorQuestions", msg.getData().getString("errorQuestions"));
                    intent.putExtra("busyworkId", msg.getData().getInt("busyworkId"));
                    intent.putExtra("questionIndex", msg.getData().getInt("questionIndex"));
                    intent.putExtra("studentSoundsTempPathList", msg.getData().getString("studentSoundsTempPathList"));
                    activity.startActivity(intent);
                    activity.endWait();
                    break;
                case 2:
                    intent.putExtra("questions", msg.getData().getString("questions"));
                    intent.putExtra("busyworkId", msg.getData().getInt("busyworkId"));
                    intent.putExtra("busyworkType", msg.getData().getInt("busyworkType"));
                    activity.startActivity(intent);

                    activity.endWait();
                    break;
            }

        }
    };

    /**
     * Starts the exercise for the row whose JSON is the clicked view's tag. It tries the saved
     * unfinished attempt first and otherwise fetches the questions. The wait state set here ends
     * in handler or in one of the failure branches.
     */
    public void toWork(View sender) {
        try {
            JSONObject item = (JSONObject) sender.getTag();

            // An empty row object shows a toast and starts no request.
            if (item.length() > 0) {
                String ids = "";
                String cacheType = "";
                // Type 1 uses the prepare ids and type 3 uses the review ids; any other type,
                // including -1, uses the homework ids.
                if (busyworkType == 1) {
                    ids = item.getJSONObject("schedule").getString("prepareIds");
                    cacheType = "prepare";
                } else if (busyworkType == 3) {
                    ids = item.getJSONObject("schedule").getString("reviewIds");
                    cacheType = "review";
                } else {
                    ids = item.getJSONObject("schedule").getString("homeworkIds");
                    cacheType = "homework";
                }
                // An id string made only of commas, such as "," or "", means there are no
                // questions to load.
                if (!ids.replaceAll(",", "").isEmpty()) {
                    beginWait();

                    //查询否有临时文件
                    JSONObject unfinished = dataApp.getUnfinished(item.getInt("id"));

                    // One directory per busywork under the app's external files directory.
                    // getExternalFilesDir can return null when storage is unavailable; the
                    // resulting exception goes to the outer catch, which ends the wait.
                    String tempPath = this.getExternalFilesDir(null).getAbsolutePath() + "/zuoyebao/busyworkId" + item.getInt("id") + "/";
                    File userDir = new File(tempPath);
                    if (!userDir.exists()) {
                        userDir.mkdirs();
                    }

                    if (unfinished == null) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("ids", ids);
                        // cacheType joins the kind and the schedule id, so prepare with schedule
                        // 12 sends "prepare_12".
                        params.put("cacheType", cacheType + "_" + item.getJSONObject("schedule").getInt("id"));

                        TwitterRestClient.post(activity, "questions", params, new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                                try {
                                    if (response.getInt("status") == 200) {
                                        String questions = response.getString("result");

                                        Message message = new Message();
                                        message.what = 1;

                                        Bundle data = new Bundle();
                                        data.putString("questions", questions);
                                        message.setData(data);

                                        JSONArray qusArr = new JSONArray(questions);

                                        ArrayList<String> soundUrls = new ArrayList<String>();
                                        for (int i = 0; i < qusArr.length(); i++) {
                                            try {
                                                JSONObject item = qusArr.getJSONObject(i);
                                                // Collects each distinct sound URL once; questions
                                                // without a soundTitle add nothing.
                                                if (!item.isNull("soundTitle") && soundUrls.indexOf(item.getJSONObject("soundTitle").getString("oss")) == -1) {
                                                    soundUrls.add(item.getJSONObject("soundTitle").getString("oss"));
                                                }
                                            } catch (Exception e1) {
                                                // A malformed question is skipped, but endWait is
                                                // still called here while the loop goes on.
                                                e1.printStackTrace();
                                                activity.endWait();
                                            }
                                        }

                                        // item here is the tapped row again, since the loop's item
                                        // went out of scope.
                                        data.putInt("busyworkId", item.getInt("id"));
                                        data.putInt("busyworkType", busyworkType);

                                         // soundUrls works as a countdown. Each URL is removed
                                         // when its progress reports 100, and the launch message
                                         // is sent once the list is empty. With three URLs, only
                                         // the third completion sends it.
                                         if (soundUrls.size() > 0) {
                                                for (String url : soundUrls) {
                                                    VoiceDownloadUtil.instance().download(url, new OnDownloadListener() {
                                                        public void onDownloadSuccess(File file) {

                                                        }

                                                        public void onDownloading(int progress, String soundUrl) {
                                                            if (progress == 100) {
                                                                Log.e("onDownloading", soundUrl + "   " + progress + "%");
                                                                //下载完成 页面跳转
                                                                soundUrls.remove(soundUrl);
                                                                // 判断是否全部下载完成
                                                                if (soundUrls.size() == 0) {
                                                                    try {
                                                                        handler.sendMessage(message);
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        // A failed URL is never removed, so soundUrls never
                                                        // empties and message 1 is not sent; the what 0
                                                        // message ends the wait instead.
                                                        public void onDownloadFailed(Exception e) {
                                                            Message message = new Message();
                                                            message.what = 0;
                                                            handler.sendMessage(message);
                                                            Log.e("onDownloadFailed", url + "加载失败");
                                                        }
                                                    });
                                                }
                                            } else {
                                                // With no sound URLs, the launch message goes
                                                // straight away.
                                                handler.sendMessage(message);
                                            }
                                    } else {
                                        toast(response.getString("message"));
                                        endWait();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    endWait();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                                // Every transport failure shows the same toast and ends the wait,
                                // with no retry.
                                toast("当前网络连接质量不佳，请稍候再继续答题。");
                                endWait();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONArray errorResponse) {
                                toast("当前网络连接质量不佳，请稍候再继续答题。");
                                endWait();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                toast("当前网络连接质量不佳，请稍候再继续答题。");
                                endWait();
                            }
                        });
                    } else {
                        // Resumes from the saved record. It uses the same sound-download countdown
                        // as the fetch path, and also passes the record's errorQuestions,
                        // questionIndex and studentSoundsTempPathList.
                        try {
                            String questions = unfinished.getJSONArray("questions").toString();

                            Message message = new Message();
                            message.what = 1;

                            Bundle data = new Bundle();
                            data.putString("questions", questions);
                            message.setData(data);
                            JSONArray qusArr = new JSONArray(questions);

                            ArrayList<String> soundUrls = new ArrayList<String>();
                            for (int i = 0; i < qusArr.length(); i++) {
                                try {
                                    // Named item1 because item, the tapped row, is still in scope
                                    // in this method and is read after the loop.
                                    JSONObject item1 = qusArr.getJSONObject(i);
                                    if (!item1.isNull("soundTitle") && soundUrls.indexOf(item1.getJSONObject("soundTitle").getString("oss")) == -1) {
                                        soundUrls.add(item1.getJSONObject("soundTitle").getString("oss"));
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    activity.endWait();
                                }
                            }

                            data.putInt("busyworkId", item.getInt("id"));
                            // getJSONArray and getInt throw if the record lacks these keys; the
                            // catch below then ends the wait without launching.
                            data.putString("errorQuestions", unfinished.getJSONArray("errorQuestions").toString());
                            data.putInt("busyworkType", busyworkType);
                            data.putInt("questionIndex", unfinished.getInt("questionIndex"));
                            data.putString("studentSoundsTempPathList", unfinished.getString("studentSoundsTempPathList"));

                            if (soundUrls.size() > 0) {
                                for (String url : soundUrls) {
                                    VoiceDownloadUtil.instance().download(url, new OnDownloadListener() {
                                        public void onDownloadSuccess(File file) {

                                        }

                                        public void onDownloading(int progress, String soundUrl) {
                                            if (progress == 100) {
                                                Log.e("onDownloading", soundUrl + "   " + progress + "%");
                                                //下载完成 页面跳转
                                                soundUrls.remove(soundUrl);
                                                // 判断是否全部下载完成
                                                if (soundUrls.size() == 0) {
                                                    try {
                                                        handler.sendMessage(message);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }

                                        public void onDownloadFailed(Exception e) {
                                            Message message = new Message();
                                            message.what = 0;
                                            handler.sendMessage(message);
                                            Log.e("onDownloadFailed", url + "加载失败");
                                        }
                                    });
                                }
                            } else {
                                handler.sendMessage(message);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            activity.endWait();
                        }
                    }

                } else {
                    // No wait was started on this branch, so only a toast is shown.
                    toast("没有题目");
                }
            } else {
                toast("获取失败");

            }
        } catch (Exception e) {
            // Catches, for example, a null tag or a row without "schedule", and ends any wait that
            // was started.
            e.printStackTrace();
            activity.endWait();
        }
    }


    /**
     * Stops both the refresh and load-more indicators, because which gesture started the load is
     * not tracked. It then stamps the refresh time and ends the wait begun in curSchedule.
     */
    private void didLoad() {

        tableView.stopRefresh();
        tableView.stopLoadMore();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        tableView.setRefreshTime(formatter.format(new Date(System.currentTimeMillis())));

        endWait();
    }

    @Override
    public void onRefresh() {

        // Resets to page 1 so the success path clears items before adding rows; the short delay
        // posts the reload to the main thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                curSchedule();
            }
        }, 2);

    }

    @Override
    public void onLoadMore() {


        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Increments before the request; the failure callbacks in curSchedule roll it
                // back.
                page++;
                curSchedule();
            }
        }, 2);


    }


    /**
     * Caches one row's child views so getView skips findViewById on recycled rows.
     */
    static class MyViewHolder {
        TextView scheduleLab;
        TextView beginTimeLab;
        TextView completionNumberLab;
        TextView completionRateLab;
        ImageButton answerBtn;
        RoundProgressBar progressView;
        TextView unfinishedLab;
    }
}
