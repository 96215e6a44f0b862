/*
 * Start screen of spot-the-difference that plays its own background track. exit and beginfind both
 * pause all sounds and finish, and beginfind first launches Find1Activity.
 */
package com.xy.zuoyebao.game.find1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.main.ParentActivity;

/**
 * 找不同首页
 * 
 */
public class Find1MainActivity extends ParentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find1main);
		
		// 初始化默认声音
		playBackSound(R.raw.genie_index);
	}

	public void exit(View view) {
		pauseAllSounds();
		finish();
	}
	
	// 开始游戏
	public void beginfind(View view) {
		Intent intent = new Intent(this, Find1Activity.class);
		startActivity(intent);
		pauseAllSounds();
		finish();
	}
}
