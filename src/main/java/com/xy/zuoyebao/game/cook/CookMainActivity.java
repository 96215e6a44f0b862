/*
 * Entry screen of the cooking game: its play handler swaps this screen for CookPassActivity, and
 * exit just closes it.
 */
package com.xy.zuoyebao.game.cook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.main.ParentActivity;

/**
 * 智能点菜首页
 * 
 */
public class CookMainActivity extends ParentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cookmain);
	}

	public void play(View view) {
		Intent intent = new Intent(this, CookPassActivity.class);
		startActivity(intent);
		// Finishing here keeps this screen off the back stack.
		finish();
	}
	
	public void exit(View view) {
		finish();
	}
}
