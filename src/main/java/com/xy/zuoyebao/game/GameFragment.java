/*
 * Shows the game menu and keeps its twelve game buttons in step with what the server reports as
 * unlocked. Each time the fragment resumes, myUnlock asks for the unlocked games, points every
 * button at buy, then repoints the unlocked ones at toGame and hides their lock overlays. buy asks
 * the user to confirm a points price and posts the purchase. On success it unlocks the returned
 * games and refreshes the shown and cached point balance. toGame maps a button's tag to the
 * activity that runs that game. The host must be a RachingActivity, whose wait indicator, header
 * and cached user every call here relies on.
 */
package com.xy.zuoyebao.game;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CustomDialog;
import com.xy.zuoyebao.annex.TwitterRestClient;
import com.xy.zuoyebao.game.cook.CookMainActivity;
import com.xy.zuoyebao.game.find1.Find1MainActivity;
import com.xy.zuoyebao.game.find2.Find2MainActivity;
import com.xy.zuoyebao.game.museum.MuseumActivity;
import com.xy.zuoyebao.game.space.SpaceMainActivity;
import com.xy.zuoyebao.main.ParentFragment;
import com.xy.zuoyebao.ranking.RachingActivity;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameFragment  extends ParentFragment{

	ImageButton scoreBtn;
	
	/**
	 * Host activity, cast in onCreateView; every network callback uses it for views, toasts and
	 * the wait indicator.
	 */
	RachingActivity activity;
	/**
	 * Cached user read from the app data when the view is built; when it is null, myUnlock skips
	 * the server request.
	 */
	public JSONObject user;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.game, container, false); 
		// The cast throws ClassCastException if the fragment is hosted by any other activity.
		activity = (RachingActivity) this.getActivity();
		user = this.activity.dataApp.getUser_2();
		Log.d("****", (activity==null) + "");
		
		// Opens the points-history screen.
		scoreBtn = (ImageButton) view.findViewById(R.id.scoreBtn);
		scoreBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,GamescoreActivity.class);
				GameFragment.this.startActivity(intent);
			}
		});
		
		//分配抬头布局
		activity.initHeader(view);
		
		return view;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every resume, so the lock state is reloaded after returning from a game or from
		// the history screen.
		myUnlock();
	}
	
	/**
	 * beginWait is matched by endWait on every callback path, including a non-200 status and a
	 * parse error.
	 */
	public void myUnlock(){
		try {
			if (user==null) {
				return;
			}
			activity.beginWait();
			HashMap<String, String> params = new HashMap<String, String>();
			TwitterRestClient.post(activity,"myUnlock6",params,new JsonHttpResponseHandler() 
			{
			    @Override
			    public void onSuccess(int statusCode, Header[] headers, JSONObject response) 
			    {
			    	try {
			    		if (response.getInt("status")==200) {
			    			
			    			JSONArray array = response.getJSONArray("result");
			    			// Step one binds all twelve buttons, gamebtn101 to gamebtn112, to buy,
			    			// so every game asks for a purchase until proven unlocked.
			    			for (int i = 1; i <=12; i++) {
			    				int idB = getResources().getIdentifier("gamebtn"+(i+100), "id", activity.getPackageName());
			    				LinearLayout btn = (LinearLayout) activity.findViewById(idB);
			    				btn.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										buy(v);
									}
								});
							}
			    			// Step two must run after step one: for each unlocked refId the buy
			    			// listener is replaced with toGame and the overlay is hidden. For
			    			// refId 3 this resolves lock203 and gamebtn103.
			    			for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								int id = getResources().getIdentifier("lock"+(obj.getInt("refId")+200), "id", activity.getPackageName());
								activity.findViewById(id).setVisibility(View.GONE);
								int idB = getResources().getIdentifier("gamebtn"+(obj.getInt("refId")+100), "id", activity.getPackageName());
			    				LinearLayout btn = (LinearLayout) activity.findViewById(idB);
			    				btn.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										toGame(v);
									}
								});
							}
			    			
				    		// The game list is made visible only after the lock state has been
				    		// applied.
				    		activity.findViewById(R.id.scrollL).setVisibility(View.VISIBLE);

			    			activity.endWait();
			    		}else {
			    			Toast.makeText(activity, response.getString("message"),Toast.LENGTH_LONG).show();
				        	activity.endWait();
						}
					} catch (Exception e) {
						e.printStackTrace();
						activity.endWait();
					}
			    }
			    // The JSON handler calls one of these failure overloads depending on the form of
			    // the error body; all three show the same message and end the wait.
			    @Override
				public void onFailure(int statusCode, Header[] headers,Throwable e, JSONObject response) 
				{
					Toast.makeText(activity, "当前网络连接质量不佳，请稍候再试。", Toast.LENGTH_LONG).show();
			    	activity.endWait();
				}
			     
			    @Override
				public void onFailure(int statusCode, Header[] headers,String res,Throwable t) 
				{
					Toast.makeText(activity, "当前网络连接质量不佳，请稍候再试。", Toast.LENGTH_LONG).show();
			    	activity.endWait();
				}
			     
			    @Override 
				public void onFailure(int statusCode, Header[] headers,Throwable e, JSONArray errorResponse) 
				{
			        Toast.makeText(activity, "当前网络连接质量不佳，请稍候再试。", Toast.LENGTH_LONG).show();
			    	activity.endWait();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The view's tag is the game number, 1 to 12, and both arrays are indexed by gameid-1. For
	 * example, tag 7 gives a price of 15 points and the seventh name.
	 */
	public void buy(View view){
		String[] gameName = {"神秘博物馆","Genie在哪儿I","Genie在哪儿II","旋转寿司","太空战队","猜猜我是谁","猫抓老鼠","消消乐","神奇豌豆","生日派对","海底世界","跑酷"};
		int[] gameScore = {10,10,10,10,10,10,15,15,15,20,20,20};
		final int gameid = Integer.parseInt(view.getTag().toString());
		
		CustomDialog.Builder builder = new CustomDialog.Builder(this.activity);
		builder.setMessage("确定要花"+gameScore[gameid-1]+"个积分解锁游戏"+gameName[gameid-1]+"吗？").setPositiveButton("是", new View.OnClickListener() 
		{
        	@Override
			public void onClick(View v) 
			{
        		activity.beginWait();
	        	HashMap<String, String> params = new HashMap<String, String>();
	        	// The server receives the game id and the price taken from the local table.
	        	params.put("id", ""+gameid);
	        	params.put("score", ""+gameScore[gameid-1]);
	        	TwitterRestClient.post(activity,"buyGame",params,new JsonHttpResponseHandler() 
				{
				    @Override
				    public void onSuccess(int statusCode, Header[] headers, JSONObject response) 
				    {
				    	try {
				    		if (response.getInt("status")==200) 
							{
								// The result lists unlocked entries, which are handled as in
								// myUnlock's second step, so the bought game becomes playable
								// without a reload.
								JSONArray array = response.getJSONArray("result");
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = array.getJSONObject(i);
									int id = getResources().getIdentifier("lock"+(obj.getInt("refId")+200), "id", activity.getPackageName());
									activity.findViewById(id).setVisibility(View.GONE);
									int idB = getResources().getIdentifier("gamebtn"+(obj.getInt("refId")+100), "id", activity.getPackageName());
				    				LinearLayout btn = (LinearLayout) activity.findViewById(idB);
				    				btn.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											toGame(v);
										}
									});
								}
				    			
				    			//积分更新
								TextView pointrecordLab = (TextView) activity.findViewById(R.id.pointrecordLab);
								// findViewById returns null when the balance label is absent from
								// the current layout, so the text is set only when the label is
								// found.
								if (pointrecordLab!=null) {
									pointrecordLab.setText(response.getString("pointrecord"));
								}
								// The new balance is written to both the app-wide user and the
								// activity's copy, so later screens read the updated points.
								JSONObject user = activity.dataApp.getUser_2();
								user.put("pointrecord", response.getInt("pointrecord"));
								activity.dataApp.setUser(user);
								activity.user = user;
								
							}else {
								Toast.makeText(activity, response.getString("message"),Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
				    	// This call sits after the try block, so the wait ends on success, on an
				    	// error status and on a parse error alike.
				    	activity.endWait();
				    }
				    @Override
					public void onFailure(int statusCode, Header[] headers,Throwable e, JSONObject response) 
					{
				    	Toast.makeText(activity, "解锁失败,请稍候再试。",Toast.LENGTH_LONG).show();
						activity.endWait();
					}
				     
				    @Override
					public void onFailure(int statusCode, Header[] headers,Throwable e, JSONArray errorResponse) 
					{
				        Toast.makeText(activity, "解锁失败,请稍候再试。",Toast.LENGTH_LONG).show();
				    	activity.endWait();
					}
				     
				    @Override
					public void onFailure(int statusCode, Header[] headers,String str,Throwable t) 
					{
				        Toast.makeText(activity, "解锁失败,请稍候再试。",Toast.LENGTH_LONG).show();
				    	activity.endWait();
					}
				});
        	}
        }).setNegativeButton("否").createTwoButtonDialog().show();
	}


	/**
	 * Only tags 1 to 5 have a target activity; any other number falls to default and starts
	 * nothing.
	 */
	public void toGame(View view) {

		int gameid = Integer.parseInt(view.getTag().toString());
		
		switch (gameid) {
			case 1:
				//探秘博物馆
				startActivity(new Intent(activity,MuseumActivity.class));
				break;
			case 2:
				//Genie在哪儿1
				startActivity(new Intent(activity,Find1MainActivity.class));
				break;
			case 3:
				//Genie在哪儿2
				startActivity(new Intent(activity,Find2MainActivity.class));
				break;
			case 4:
				//旋转寿司
				startActivity(new Intent(activity,CookMainActivity.class));
				break;
			case 5:
				//太空战队
				startActivity(new Intent(activity,SpaceMainActivity.class));
				break;
			default:
				break;
		}
	}
}
