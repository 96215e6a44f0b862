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

/**
 * 帮助消息详情：显示 "dic" 里的帮助通知（type.name 作标题、createTime、content），并把它标为已读。
 */
public class MessageHelpInfoActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_helpinfo);
		try {
			Intent intent = getIntent();
			if (intent != null && intent.getStringExtra("dic") != null) {
				JSONObject dic = new JSONObject(intent.getStringExtra("dic"));

				TextView helpTitleLab = (TextView) findViewById(R.id.helpTitleLab);
				TextView timeLab1 = (TextView) findViewById(R.id.timeLab1);
				TextView contentLab = (TextView) findViewById(R.id.contentLab);

				// 缺少的字段显示为空，标题保留布局里的"使用帮助"
				JSONObject type = dic.optJSONObject("type");
				if (type != null && type.optString("name").length() > 0) {
					helpTitleLab.setText(type.optString("name"));
				}
				timeLab1.setText(dic.optString("createTime"));
				contentLab.setText(dic.optString("content"));

				// 与 MessageInfoActivity 相同：显示后发送已读，回复不处理
				if (dic.has("id")) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("id", dic.getString("id"));
					TwitterRestClient.post(this, "readNotice", params,
							new JsonHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode, Header[] headers,
													  JSONObject data) {
								}
							});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
