/*
 * Ranking summary tab: on each resume it posts a "ranking" request. When the JSON body reports
 * status 200, it keeps the whole reply in dic and fills the medal counts and four summary rows.
 * showDetail then passes dic as a string to the chosen detail screen, so every detail screen shows
 * what the last successful request returned.
 */
package com.xy.zuoyebao.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.TwitterRestClient;
import com.xy.zuoyebao.main.MainActivity;
import com.xy.zuoyebao.main.ParentFragment;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONObject;

public class RankingIndexFragment extends ParentFragment {
	private TextView goldLab, silverLab, copperLab;
    private TextView txt10,txt20,txt21,txt30,txt31,txt40,txt41;

    JSONObject dic = new JSONObject();
    /**
     * Starts true and is set false in onResume only when the user has a classesId other than 1.
     * Nothing in this class sets it back to true.
     */
    boolean finalIsYudu = true;
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rank_index, container, false);
		activity = (MainActivity) getActivity();
		user = activity.dataApp.getUser_2();

		goldLab = (TextView) view.findViewById(R.id.goldLab);
		silverLab = (TextView) view.findViewById(R.id.silverLab);
		copperLab = (TextView) view.findViewById(R.id.copperLab);

		txt10 = (TextView) view.findViewById(R.id.txt10);
		txt20 = (TextView) view.findViewById(R.id.txt20);
		txt21 = (TextView) view.findViewById(R.id.txt21);
		txt30 = (TextView) view.findViewById(R.id.txt30);
		txt31 = (TextView) view.findViewById(R.id.txt31);
		txt40 = (TextView) view.findViewById(R.id.txt40);
		txt41 = (TextView) view.findViewById(R.id.txt41);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		
        try {
            Log.e("***has",""+user.has("classesId"));
            // A classesId that is not an int makes getInt throw, and the empty catch then leaves
            // the flag as it was.
            if (user.has("classesId") && user.getInt("classesId")!=1 ) {
                finalIsYudu=false;
            }
        }catch (Exception e){}

		ranking();
		
	}

	/**
	 * Sends no parameters. Success is judged by the status field in the body, and any other status
	 * leaves the labels and dic untouched.
	 */
	public void ranking(){
		try {
			
			HashMap<String, String> hasData = new HashMap<String, String>();
			TwitterRestClient.post(activity, "ranking", hasData, new JsonHttpResponseHandler() {
				public void onSuccess(int statusCode, Header[] headers, JSONObject backData) {
					try {
						if(backData.getInt("status") == 200){
							dic = backData;
							// Medal counts get an "x" suffix, so a gold value of "3" shows as
							// "3x".
							goldLab.setText(backData.getString("gold")+"x");
							silverLab.setText(backData.getString("silver")+"x");
							copperLab.setText(backData.getString("copper")+"x");

                            txt10.setText(dic.getString("points_lab0"));
                            // Strips 分 from the MVP value, so "95分" shows as "95".
                            txt20.setText(dic.getString("mvp_lab0").replace("分",""));
                            txt21.setText(dic.getString("mvp_lab1"));
                            txt30.setText(dic.getString("fullmarks_lab0"));
                            txt31.setText(dic.getString("fullmarks_lab1")+" 次");
                            txt40.setText(dic.getString("sofa_lab0"));
                            txt41.setText(dic.getString("sofa_lab1")+" 次");


                        }
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开排行详情页（积分、MVP、满分、沙发），把最近一次 ranking 的回复作为 "dic" 带过去
	 */
	public void showDetail(Class<?> screen) {
		Intent intent = new Intent(activity, screen);
		// Before any successful ranking reply, dic is still "{}", so the detail screen's getString
		// calls throw and its labels stay empty.
		intent.putExtra("dic", dic.toString());
		startActivity(intent);
	}
}
