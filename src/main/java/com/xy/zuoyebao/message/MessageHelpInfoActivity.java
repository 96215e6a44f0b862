package com.xy.zuoyebao.message;

import android.os.Bundle;
import android.widget.TextView;

import com.xy.zuoyebao.R;

import org.json.JSONObject;

/**
 * 帮助消息详情：与 MessageInfoActivity 相同（时间、正文、标为已读），布局多一个标题，
 * 标题取 "dic" 里 type.name，没有时保留布局里的"使用帮助"。
 */
public class MessageHelpInfoActivity extends MessageInfoActivity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.message_helpinfo);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			JSONObject type = new JSONObject(getIntent().getStringExtra("dic")).optJSONObject("type");
			if (type != null && type.optString("name").length() > 0) {
				((TextView) findViewById(R.id.helpTitleLab)).setText(type.optString("name"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
