/*
 * Lists pronunciation ranking entries fetched from the server. onCreate posts the
 * "rankingPronunciation" request with no parameters and fills the school header while the response
 * is pending. On a success with status 200, it sets the count label, attaches MyArrayAdapter to
 * the list view and appends every "recommends" object to items. Each row shows a student name, a
 * schedule name and one speaker button per recording in "wavList", which plays that file when
 * tapped.
 */
package com.xy.zuoyebao.ranking;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.TwitterRestClient;
import com.xy.zuoyebao.main.DataApplication;
import com.xy.zuoyebao.main.ParentActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PronunciationActivity extends ParentActivity {

    private PronunciationActivity activity = this;
    /**
     * Backing list shared with the adapter: getCount and getItem read this field directly, so rows
     * appear only after the response fills it and notifyDataSetChanged runs.
     */
    private ArrayList<JSONObject> items = new ArrayList<JSONObject>();

    private ListView tableView ;
    private MyArrayAdapter mAdapter;

    /**
     * Row layout used both to construct the adapter and to inflate each row.
     */
    public static int RESOURCEID = R.layout.pronunciation_item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pronunciation);

        try{
            HashMap<String, String> req = new HashMap<>();
            // The request is asynchronous, so the header code below runs before this handler is
            // called.
            TwitterRestClient.post(activity, "rankingPronunciation", req, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        // A response whose body status is not 200 leaves the list and the count
                        // label unchanged.
                        if (response.getInt("status") != 200) {
                            return;
                        }
                        TextView lab0 = (TextView) findViewById(R.id.lab0);
                        lab0.setText(response.getString("pro_lab0") + "  次");
                        tableView = (ListView) findViewById(R.id.tableView);
                        // The adapter is created here rather than in onCreate, so the list view
                        // has no adapter until a successful response arrives.
                        mAdapter = new PronunciationActivity.MyArrayAdapter(activity, RESOURCEID, items);
                        tableView.setAdapter(mAdapter);

                        for (int i = 0; i < response.getJSONArray("recommends").length(); i++) {
                            items.add(response.getJSONArray("recommends").getJSONObject(i));
                        }

                        // Rows are added after setAdapter, so this call is what makes the new
                        // entries appear.
                        mAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }

        try{
            View headerView = (View) findViewById(R.id.rankingheaderinc);
            schoolLab = (TextView)headerView.findViewById(R.id.schoolLab);
            if (schoolLab != null && user.get("school") != null) {
                JSONObject school = user.getJSONObject("school");
                schoolLab.setText(school.getString("name"));
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Caches a row's views in the convertView tag so that recycled rows skip the findViewById
     * lookups.
     */
    static class MyViewHolder {
        TextView nameLab;
        TextView titleLab;
        LinearLayout contentSv;
        ImageView nomeImg;
    }

    /**
     * Adapts the JSON objects in items to pronunciation rows. The context must be an Activity,
     * because the constructor casts it to reach the application.
     */
    private class MyArrayAdapter extends ArrayAdapter {

        private Context context;
        private LayoutInflater inflater;
        protected DataApplication dataApp;

        public MyArrayAdapter(Context context, int textViewResourceId, ArrayList objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            dataApp = (DataApplication) ((Activity) this.context).getApplication();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder holder;
            // Views are inflated and cached only for a fresh row; a recycled row reuses the holder
            // stored in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(RESOURCEID, parent, false);
                holder = new MyViewHolder();

                holder.nomeImg = (ImageView) convertView.findViewById(R.id.nomeImg);

                holder.nameLab  = (TextView)convertView.findViewById(R.id.nameLab);
                holder.titleLab = (TextView)convertView.findViewById(R.id.titleLab);

                holder.contentSv = (LinearLayout) convertView.findViewById(R.id.contentSv);

                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            JSONObject item = (JSONObject) getItem(position);

            try {
                holder.nameLab.setText(item.getString("studentName"));
                holder.titleLab.setText(item.getString("scheduleName"));
                // The container is cleared first because a recycled row still holds the previous
                // entry's buttons.
                holder.contentSv.removeAllViews();
                JSONArray wavList = item.getJSONArray("wavList");
                // An empty wavList shows the placeholder image instead of the button strip.
                if (wavList.length() <= 0) {
                    holder.nomeImg.setVisibility(View.VISIBLE);
                    holder.contentSv.setVisibility(View.GONE);
                } else {
                    holder.nomeImg.setVisibility(View.GONE);
                    holder.contentSv.setVisibility(View.VISIBLE);
                    for (int i = 0; i < wavList.length(); i++) {
                        String wav = wavList.getString(i);
                        // Each recording gets its own square button, sized from 55 through dip2px,
                        // with the file name kept in the view's tag.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dip2px(activity, 55), dip2px(activity, 55));
                        ImageButton img = new ImageButton(activity);
                        img.setLayoutParams(params);
                        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        img.setTag(wav);
                        img.setImageResource(R.mipmap.lalaba);
                        img.setBackgroundColor(Color.TRANSPARENT);
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click reads the name back from the tag, so each button plays
                                // its own file; for example, the tag a.wav plays /userWav/a.wav.
                                playSound("/userWav/" + v.getTag().toString());
                            }
                        });

                        holder.contentSv.addView(img);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }

    }

}
