/*
 * Displays one notice passed in as a JSON string in the "dic" extra, showing its createTime and
 * content. It then marks the notice as read by posting its id to readNotice; the response is not
 * used.
 */
package com.xy.zuoyebao.message;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.TwitterRestClient;
import com.xy.zuoyebao.main.ParentActivity;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONObject;

public class MessageInfoActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_info);
		try {
			Intent intent = getIntent();
			if (intent != null) {
				// dic needs createTime, content and id; if any lookup throws, the outer catch
				// skips the rest, so the read call is sent only after both labels are set.
				JSONObject dic = new JSONObject(intent.getStringExtra("dic"));

				TextView timeLab1 = (TextView) findViewById(R.id.timeLab1);
				TextView contentLab = (TextView) findViewById(R.id.contentLab);

				timeLab1.setText(dic.getString("createTime"));

				contentLab.setText(dic.getString("content"));

				// The inner try keeps a failure to start the request from affecting the text
				// already shown.
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("id", dic.getString("id"));
					TwitterRestClient.post(this, "readNotice", params,
							new JsonHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode, Header[] headers,
													  JSONObject data) {
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
