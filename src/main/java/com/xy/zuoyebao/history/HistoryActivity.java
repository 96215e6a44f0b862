/*
 * Loads past homework from the history endpoint each time the screen resumes. The raw array is
 * kept in busyworks, and a parallel list of one-line labels is kept in items, which the list
 * adapter shows. A tap on row i reads busyworks entry i, so the two lists must stay in the same
 * order. The error-book button walks the same array and sends every question whose errorRecord is
 * true to the error screen. Both actions use whatever the last successful load left in busyworks.
 */
package com.xy.zuoyebao.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.TwitterRestClient;
import com.xy.zuoyebao.main.ParentActivity;
import com.xy.zuoyebao.score.ErrorInfoActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 历史作业：列出做过的作业，点一行打开 HistoryInfoActivity 回看或重做；“错题本”打开 ErrorInfoActivity。
 * 接口 history 的 result 是作业数组，每项有 id、type、beginTime、schedule（可为 null）和
 * questions（每题带 errorRecord、isNew 和所属的 busywork），正是 HistoryInfoActivity 的 busywork 和
 * questions 两个参数，其中的错题正是 ErrorInfoActivity 的 questions。
 */
public class HistoryActivity extends ParentActivity {

    HistoryActivity activity = this;
    private ListView historyList;
    private TextView historyEmpty;
    /**
     * Starts empty so that toErrors and toInfo work before the first response; it is replaced
     * whole on each successful load.
     */
    private JSONArray busyworks = new JSONArray();
    /**
     * Backing list for mAdapter; it is cleared and refilled in place, because the adapter keeps
     * this same list object.
     */
    private ArrayList<String> items = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);

        historyList = (ListView) findViewById(R.id.historyList);
        historyEmpty = (TextView) findViewById(R.id.historyEmpty);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
        historyList.setAdapter(mAdapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toInfo(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 重做后回到这里时重新加载，列表里就有新的记录
        history();
    }

    void history() {
        beginWait();
        // Sends an empty parameter map; endWait runs after success and, through failed, in each of
        // the three failure overloads.
        TwitterRestClient.post(activity, "history", new HashMap<String, String>(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A non-200 status leaves the old rows and busyworks untouched and only shows
                    // the server's message.
                    if (response.getInt("status") == 200) {
                        busyworks = response.getJSONArray("result");
                        // Rows are rebuilt in response order, so row position i matches busyworks
                        // index i for toInfo.
                        items.clear();
                        for (int i = 0; i < busyworks.length(); i++) {
                            items.add(itemText(busyworks.getJSONObject(i)));
                        }
                        mAdapter.notifyDataSetChanged();
                        // With an empty result the list is blank and the empty-state text is shown
                        // instead.
                        historyEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        toast(response.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                endWait();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                failed();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONArray errorResponse) {
                failed();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                failed();
            }
        });
    }

    private void failed() {
        endWait();
        toast("获取失败");
    }

    /**
     * 一行：开始日期（MM-dd）、类型和课程名，与 HistoryInfoActivity 的页头一致
     */
    private String itemText(JSONObject busywork) {
        // Pieces missing from the entry are skipped, so an entry with no beginTime, an unknown
        // type and no schedule yields an empty label.
        String text = "";
        String beginTime = busywork.optString("beginTime", "");
        // For a value shaped yyyy-MM-dd HH:mm:ss, characters 5 to 9 are MM-dd; shorter strings are
        // left out so substring cannot go out of range.
        if (beginTime.length() >= 10) {
            text += beginTime.substring(5, 10) + "  ";
        }
        // optInt gives 0 when type is absent or not a number, and 0 matches none of the three
        // labels.
        int type = busywork.optInt("type");
        if (type == 1) {
            text += "看一看";
        } else if (type == 2) {
            text += "玩一玩";
        } else if (type == 3) {
            text += "练一练";
        }
        JSONObject schedule = busywork.optJSONObject("schedule");
        if (schedule != null) {
            text += "  " + schedule.optString("name");
        }
        return text;
    }

    private void toInfo(int position) {
        try {
            // Copies the entry through its JSON text, so removing questions below does not change
            // the cached busyworks entry.
            JSONObject busywork = new JSONObject(busyworks.getJSONObject(position).toString());
            // An entry without a questions array throws here, the exception is caught below, and
            // no screen opens.
            JSONArray questions = busywork.getJSONArray("questions");
            busywork.remove("questions");
            Intent intent = new Intent(activity, HistoryInfoActivity.class);
            intent.putExtra("questions", questions.toString());
            intent.putExtra("busywork", busywork.toString());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 错题本：各次作业里做错的题，在 ErrorInfoActivity 里看正确答案、重做
     */
    public void toErrors(View view) {
        try {
            JSONArray errors = new JSONArray();
            // Questions are collected in list order, with no duplicate check.
            for (int i = 0; i < busyworks.length(); i++) {
                JSONArray questions = busyworks.getJSONObject(i).getJSONArray("questions");
                for (int j = 0; j < questions.length(); j++) {
                    // optBoolean is false when errorRecord is absent, so only questions whose
                    // errorRecord reads as true are kept.
                    if (questions.getJSONObject(j).optBoolean("errorRecord")) {
                        errors.put(questions.getJSONObject(j));
                    }
                }
            }
            // Before the first successful load busyworks is empty, so this toast is what the user
            // sees.
            if (errors.length() == 0) {
                toast("没有错题");
            } else {
                Intent intent = new Intent(activity, ErrorInfoActivity.class);
                intent.putExtra("questions", errors.toString());
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
