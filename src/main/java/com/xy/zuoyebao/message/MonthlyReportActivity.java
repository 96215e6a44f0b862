/*
 * Loads a monthly report web page for the current user into a WebView, using a URL built from the
 * server base address, session token, user id and current month. JavaScript is enabled, link
 * navigation stays in the same WebView, and the exit button closes the screen.
 */
package com.xy.zuoyebao.message;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.TwitterRestClient;
import com.xy.zuoyebao.main.ParentActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class MonthlyReportActivity extends ParentActivity {

	MonthlyReportActivity activity =this;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfo_monthly_report);

		webView =(WebView)findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new webViewClient());//点击网页里面的链接还是在当前的webview里跳转
		getList();

		findViewById(R.id.exit_my).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getList() {

		try {
			final JSONObject user = dataApp.getUser_2();
			// This is the two-digit month from the device clock, e.g. "03" in March, so the
			// request is for the current month.
			String MM = new SimpleDateFormat("MM").format(new Date(System.currentTimeMillis()));
			// A null user or a missing id throws before loadUrl, and the catch leaves the WebView
			// blank.
			String url=TwitterRestClient.Head+"teacher101/table/student?token=" + dataApp.getToken()+"&studentId="+user.getInt("id")+"&month="+MM;
			webView.loadUrl(url);
			webView.setSaveEnabled(true);

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * shouldOverrideUrlLoading loads the URL itself and returns true to mark the navigation as
	 * handled.
	 */
	class webViewClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

	}


}
