/*
 * Shows a paged list of the user's game unlock records, each with icon, name, time and points
 * spent, plus the current point balance. getList posts the current page and size, merges the
 * returned rows into items, and enables or disables load-more against the server's total. didLoad
 * then closes the list's refresh and load-more indicators and ends the wait. Pull-to-refresh
 * resets page to 1 and load-more increments it before calling getList. Failure paths step page
 * back, so the next load-more retries the same page.
 */
package com.xy.zuoyebao.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.TwitterRestClient;
import com.xy.zuoyebao.annex.list.XList.XListView;
import com.xy.zuoyebao.main.DataApplication;
import com.xy.zuoyebao.main.ParentActivity;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamescoreActivity extends ParentActivity implements XListView.IXListViewListener {

	GamescoreActivity activity = this;

	private MyArrayAdapter mAdapter;
	private XListView tableView;
	private Handler mHandler;
	
	public static int RESOURCEID = R.layout.gamescore_item;
	/**
	 * 1-based page number sent to the server; onLoadMore raises it, onRefresh resets it, and a
	 * failed load lowers it again when it is above 1.
	 */
	private int page = 1;
	/**
	 * Rows requested per page.
	 */
	private int size = 20;
	/**
	 * Total record count reported by the server, compared with items.size() to decide whether more
	 * pages exist.
	 */
	private int total = 0;
	/**
	 * Rows loaded so far, shared by the adapter and getList, and cleared only when page 1 loads.
	 */
	private ArrayList<JSONObject> items = new ArrayList<JSONObject>();

	// Views of one list row
	static class MyViewHolder {
		TextView 	timeLab;
		ImageView 	gameImg;
		TextView  	nameLab;
		TextView    scoreLab;
	}

	/**
	 * Count, item and id all come from the outer items list, which is also the list handed to the
	 * superclass.
	 */
	private class MyArrayAdapter extends ArrayAdapter {
		private LayoutInflater inflater;
		private Context context;
		protected DataApplication dataApp;
		
		@SuppressWarnings("unchecked")
		public MyArrayAdapter(Context context, int resource, ArrayList objects) {
			super(context, resource, objects);
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			this.dataApp = (DataApplication) ((Activity) this.context).getApplication();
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
			View rowView = convertView;
			// Each row is inflated once and its views are cached in a holder stored in the row's
			// tag; recycled rows reuse that holder.
			if (rowView == null) {
				rowView = inflater.inflate(RESOURCEID, parent, false);
				holder = new MyViewHolder();

				holder.gameImg = (ImageView) rowView.findViewById(R.id.gameImg);
				
				holder.nameLab = (TextView) rowView.findViewById(R.id.gameNameLab);
				
				holder.timeLab = (TextView) rowView.findViewById(R.id.timeLab);
				
				holder.scoreLab = (TextView) rowView.findViewById(R.id.scoreLab);

				rowView.setTag(holder);
			} else {
				holder = (MyViewHolder) rowView.getTag();
			}

			final JSONObject item = (JSONObject) getItem(position);
			try {

				String[] gameName = {"探秘博物馆","Genie在哪儿I","Genie在哪儿II","旋转寿司","太空战队","猜猜我是谁","猫抓老鼠","消消乐","神奇豌豆","生日派对","海底世界","跑酷"};
				// Indexed by refId-1 like gameName, but the last three icons are out of numeric
				// order, so refId 10 shows game_ico11 and refId 12 shows game_ico10.
				int[] imgRes = { R.mipmap.game_ico1,R.mipmap.game_ico2,R.mipmap.game_ico3,R.mipmap.game_ico4,R.mipmap.game_ico5,R.mipmap.game_ico6,R.mipmap.game_ico7,R.mipmap.game_ico8,R.mipmap.game_ico9,R.mipmap.game_ico11,R.mipmap.game_ico12,R.mipmap.game_ico10};

				int gameid = item.getInt("refId");

				holder.nameLab.setText(gameName[gameid-1]);
				
				holder.gameImg.setImageResource(imgRes[gameid-1]);

				// A missing or null createTime clears the label, because a recycled row may still
				// show an earlier time.
				if (item.has("createTime")&&!item.isNull("createTime")) {
					holder.timeLab.setText(item.getString("createTime"));
				}else {
					holder.timeLab.setText("");
				}

				int pointer = item.getInt("pointer");

				// Points are shown negated, so a record with pointer -10 displays 10.
				holder.scoreLab.setText(""+(-pointer));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return rowView;
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamescore);

		tableView = (XListView) findViewById(R.id.tableView);
		mAdapter = new MyArrayAdapter(this, RESOURCEID, items);
		tableView.setAdapter(mAdapter);
		tableView.setXListViewListener(this);

		mHandler = new Handler();

		getList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the balance label from the cached user on every resume; any failure here, such
		// as a null user, is caught and printed.
		try {
			//积分更新
			TextView pointrecordLab = (TextView) findViewById(R.id.pointrecordLab);
			if (pointrecordLab!=null) {
				if (user.has("pointrecord")) {
					pointrecordLab.setText(user.getString("pointrecord"));
				}else {
					pointrecordLab.setText("");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each call shows the wait indicator, and every callback path ends in didLoad, which hides it.
	 */
	void getList(){
		
		this.beginWait();
		
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("page", ""+this.page);
			params.put("size", ""+this.size);
			
			TwitterRestClient.post(activity, "gameExchangeRecord6",params, new JsonHttpResponseHandler(){
				
				@Override
			    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					try {
						if (response.getInt("status")==200) {
							
							JSONArray result = response.getJSONArray("result");
							
							Log.e("result*****", result.toString());
							
							// Page 1 replaces the list; later pages append to it.
							if (page==1) {
								items.clear();
							}
							
							if (result.length()>0) {
								for(int i= 0;i<result.length();i++){
									items.add(result.getJSONObject(i));
								}
							}
							
							total = response.getInt("total");
							// With total 45 and size 20, load-more stays on after 20 and 40 rows
							// and turns off at 45.
							if (items.size()==total) {
								tableView.setPullLoadEnable(false);
							}else {
								tableView.setPullLoadEnable(true);
							}
							
							mAdapter.notifyDataSetChanged();
						}else {
							// An error status undoes the increment made by onLoadMore, so the same
							// page is requested again.
							if (page>1) page--;
							toast(response.getString("message"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					didLoad();
			    }
				
				@Override
				public void onFailure(int statusCode, Header[] headers,Throwable e, JSONObject response) 
				{
					if (page>1) page--;
					didLoad();
				}
			     
			    @Override
				public void onFailure(int statusCode, Header[] headers,String res,Throwable t) 
				{
					if (page>1) page--;
					didLoad();
				}
			     
			    @Override 
				public void onFailure(int statusCode, Header[] headers,Throwable e, JSONArray errorResponse) 
				{
					if (page>1) page--;
					didLoad();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Closes both pull indicators, stamps the current time as the refresh time and ends the wait.
	 */
	private void didLoad(){
		
		tableView.stopRefresh();
        tableView.stopLoadMore();
        // 刷新后显示更新时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(new Date(System.currentTimeMillis()));
        tableView.setRefreshTime(time);
		
		this.endWait();
	}

	@Override
	public void onRefresh() 
	{
		// The 2 ms delay queues the reload on the handler instead of running it inside the list's
		// callback.
		mHandler.postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				page = 1;
				getList();
				
			}
		}, 2);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
            	// page is raised before getList runs; if the load fails, getList's callbacks lower
            	// it again.
            	page++;
            	getList();
            }
        }, 2);
	}

}
