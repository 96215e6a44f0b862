/*
 * Guide screen where the player picks one of four cookers before starting. choose stores the
 * tapped cooker's number in cookerIndex and restyles the cooker images. play hands cookerIndex and
 * grad to CookActivity as intent extras. closeSound toggles the background track and its icon,
 * with isSound recording which state is current.
 */
package com.xy.zuoyebao.game.cook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.main.ParentActivity;

/**
 * 智能点菜玩法引导页
 * 
 */
public class CookPassActivity extends ParentActivity {
	// 是否有声音
	private boolean isSound;
	// 声音
	private ImageView soundImg;
	// 炒锅索引
	int cookerIndex = 1;
	// 默认关卡
	int grad = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cookpass);
		// 初始化声音
		playBackSound(R.raw.cook_index);
		isSound = true;
	}

	// 进入游戏
	public void play(View view) {
		Intent intent = new Intent(this, CookActivity.class);
		intent.putExtra("cookerIndex", cookerIndex);
		intent.putExtra("grad", grad);
		// This screen is not finished, so it stays on the back stack under the game.
		startActivity(intent);
	}
	
	// 退出
	public void exit(View view) {
		finish();
	}

	public void closeSound(View view) {
		// isSound starts true because onCreate starts the track, so the first tap pauses it.
		if (isSound) {
			pauseBackSound();
			soundImg = (ImageView) findViewById(R.id.sound);
			soundImg.setBackgroundResource(R.mipmap.museum_sound_);
			isSound = false;
		} else {
			// 初始化声音
			playBackSound(R.raw.cook_index);
			soundImg = (ImageView) findViewById(R.id.sound);
			soundImg.setBackgroundResource(R.mipmap.museum_sound);
			isSound = true;
		}
	}

	// 选择单个炒锅
	public void choose(View view) {
		// 让声音按钮置于上方
		soundImg = (ImageView) findViewById(R.id.sound);
		// Each bringToFront call lifts a view to the top of its parent's drawing order, so the
		// later calls in this method decide what ends up on top: first the chosen cooker, then the
		// four tap targets, which keep receiving taps.
		soundImg.bringToFront();
		// 让退出按钮置于上方
		ImageView exit = (ImageView) findViewById(R.id.exit);
		exit.bringToFront();
		// 进入按钮置于上方
		Button play = (Button) findViewById(R.id.play);
		play.bringToFront();

		// 炒锅图标初始化
		findViewById(R.id.cooker1).setBackgroundResource(
				R.mipmap.cook_cooker1);
		findViewById(R.id.cooker2).setBackgroundResource(
				R.mipmap.cook_cooker2);
		findViewById(R.id.cooker3).setBackgroundResource(
				R.mipmap.cook_cooker3);
		findViewById(R.id.cooker4).setBackgroundResource(
				R.mipmap.cook_cooker4);

		// The tapped view's tag selects the cooker. A tag other than "1" to "4" leaves cookerIndex
		// unchanged and all four cookers plain, and a null tag throws here.
		if (view.getTag().toString().equals("1")) {
			cookerIndex = 1;
			findViewById(R.id.cooker1).setBackgroundResource(
					R.mipmap.cook_cooker1_);
			findViewById(R.id.cooker1).bringToFront();
		}

		if (view.getTag().toString().equals("2")) {
			cookerIndex = 2;
			findViewById(R.id.cooker2).setBackgroundResource(
					R.mipmap.cook_cooker2_);
			findViewById(R.id.cooker2).bringToFront();
		}
		
		if (view.getTag().toString().equals("3")) {
			cookerIndex = 3;
			findViewById(R.id.cooker3).setBackgroundResource(
					R.mipmap.cook_cooker3_);
			findViewById(R.id.cooker3).bringToFront();
		}
		
		if (view.getTag().toString().equals("4")) {
			cookerIndex = 4;
			findViewById(R.id.cooker4).setBackgroundResource(
					R.mipmap.cook_cooker4_);
			findViewById(R.id.cooker4).bringToFront();
		}
		
		// 让点击图标置于上层
		findViewById(R.id.cookerbtn1).bringToFront();
		findViewById(R.id.cookerbtn2).bringToFront();
		findViewById(R.id.cookerbtn3).bringToFront();
		findViewById(R.id.cookerbtn4).bringToFront();
	}
}
