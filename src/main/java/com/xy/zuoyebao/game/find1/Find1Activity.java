/*
 * Runs one five-round spot-the-difference game. Each round, randomBg shows a picture chosen from
 * the shuffled middle and last arrays and reveals its answer button. A tap on that button goes to
 * showCircle as a hit; a tap on the background goes to error as a miss. A Timer ticking every 0.5
 * s moves the blood bar and ends the game at 60 s. gameover stops the clock, shows the score
 * image, then posts the star flight and later the star shine with the replay and exit buttons.
 */
package com.xy.zuoyebao.game.find1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CustomDialog;
import com.xy.zuoyebao.annex.ResizableImageHView;
import com.xy.zuoyebao.main.ParentActivity;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 找不同一级
 * 
 */
@SuppressWarnings("deprecation")
public class Find1Activity extends ParentActivity {
	// 获取当前上下文
	Find1Activity activity = this;
	// 圆圈索引
	private int index;
	// 圆圈已答对数量
	private int selectedNum;
	// 错误数量
	private int errorNum;
	// 中间图片当前索引
	int middleIndex;
	// 最终图片当前索引
	int lastIndex;
	// 中间图片数组
	int[] middle = { 1, 2, 3, 4, 5, 6 };
	// 背景图片数组
	int[] last = { 1, 2, 3, 4, 5 };
	// 是否有声音
	private boolean isSound;
	// 声音
	private ImageView soundImg;
	// 星星图标对象
	private ImageView starImg1;
	private ImageView starImg2;
	private ImageView starImg3;
	private ImageView starImg4;
	private ImageView starImg5;
	// 计时次数，决定血条位置
	private int time;

	/**
	 * time is still 0 when the task is scheduled, so the first tick is due at once. The tick is
	 * only posted to the UI thread, so it cannot run before start() has reset the round state.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 内容指定XML
		setContentView(R.layout.findlevel1);
		// 初始化声音
		playBackSound(R.raw.genie1_main);
		// 加入计时器
		timer.schedule(mTimerTask, time, 500);
		// 开始有声音
		isSound = true;
		// 调用游戏
		start();
	}

	/**
	 * index is the round being played: after n answers it is n + 1, except that it stays 5 on the
	 * last round.
	 */
	@SuppressLint("ResourceType")
	public void start() {
		// 初始化坐标
		index = 1;
		// 已答对数量
		selectedNum = 0;
		// 错误数量
		errorNum = 0;
		// 初始化计数器
		time = 0;
		// 添加全局点击事件
		((RelativeLayout) findViewById(R.id.bg)).setOnClickListener(new BgListener());
		// 答案遮盖图片默认隐藏
		((RelativeLayout) findViewById(R.id.overImg)).setVisibility(View.GONE);

		// 获取星星控件-初始化--
		starImg1 = (ImageView) findViewById(R.id.s1);
		starImg1.setImageResource(R.mipmap.findstar);
		starImg2 = (ImageView) findViewById(R.id.s2);
		starImg2.setImageResource(R.mipmap.findstar);
		starImg3 = (ImageView) findViewById(R.id.s3);
		starImg3.setImageResource(R.mipmap.findstar);
		starImg4 = (ImageView) findViewById(R.id.s4);
		starImg4.setImageResource(R.mipmap.findstar);
		starImg5 = (ImageView) findViewById(R.id.s5);
		starImg5.setImageResource(R.mipmap.findstar);

		// 随机排序中间图片和背景图片
		changeMiddlePosition();
		changeLastPosition();

		// 初始图片索引
		middleIndex = 0;
		lastIndex = 0;

		// 随机显示一张图片
		randomBg();
	}

	/**
	 * stopTimer cancels and nulls both the timer and the task, and neither can be scheduled again,
	 * so the clock runs once per activity instance.
	 */
	private Timer timer = new Timer();

	/**
	 * Runs on the UI thread every 0.5 s. 120 ticks make 60 s. Each tick moves the blood bar 1.4
	 * dip left from 48, ending at 48 - 168 = -120 dip. After five answers it only stops the timer.
	 */
	private TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					if (!isInFront()) {
						return;
					}
					// 游戏进行中的计时器处理
					if (index <= 5 && errorNum + selectedNum != 5) {
						// 血条数量叠加，按照120的时间叠加
						time++;
						// 计算血条位置
						double x = 48.0 - time * 1.4;
						ImageView iv = (ImageView) findViewById(R.id.blood);
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						// (int) drops the fraction, so tick 1 gives 46.6, which becomes 46 dip.
						layoutParams.setMargins(dip2px(activity, (int) x),
								dip2px(activity, 14), 0, 0);
						iv.setLayoutParams(layoutParams);
						// gameover calls stopTimer again; the null checks let that second call
						// only reset time and clear callbacks.
						if (time >= 120) {
							stopTimer();
							// 游戏结束
							gameover(null);
						}
					} else {
						// The fifth answer is in: a right one has already posted gameover(view), a
						// wrong one has called gameover, so only the clock stops here.
						stopTimer();
					}
				}
			});
		}
	};

	// 暂停游戏;
	@Override
	protected void onDestroy() {
		stopTimer();
		super.onDestroy();
	}

	/**
	 * 停止计时
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		this.time = 0;
		// 游戏结束后动画处理
		handler.removeCallbacks(xingxingRun);
		// Because these runnables are removed here, gameover must stop the timer before posting
		// them. Leaving the screen also drops any pending end animation.
		handler.removeCallbacks(saoguangRun);
	}

	public void showCircle(View view) {
		// 禁止再次点击
		view.setOnClickListener(null);
		final Button button = (Button) view;

		button.setBackgroundResource(R.mipmap.findcircle);
		// Stars light cumulatively: with selectedNum 3, s1 to s3 switch to the lit image while s4
		// and s5 stay plain.
		selectedNum++;
		if (selectedNum > 0) {
			starImg1.setImageResource(R.mipmap.findstar_);
		}
		if (selectedNum > 1) {
			starImg2.setImageResource(R.mipmap.findstar_);
		}
		if (selectedNum > 2) {
			starImg3.setImageResource(R.mipmap.findstar_);
		}
		if (selectedNum > 3) {
			starImg4.setImageResource(R.mipmap.findstar_);
		}
		if (selectedNum > 4) {
			starImg5.setImageResource(R.mipmap.findstar_);
		}
		// 判断图片数量
		if (index != 5 && selectedNum + errorNum != 5) {
			((RelativeLayout) findViewById(R.id.bg)).setOnClickListener(null);
			// 0.5秒切换下一张图片
			new Handler().postDelayed(new Runnable() {
				// The background listener was removed for this 500 ms pause, so a stray tap cannot
				// count as a miss; it is put back before the next picture.
				public void run() {
					((RelativeLayout) findViewById(R.id.bg)).setOnClickListener(new BgListener());
					index++;
					button.setBackgroundResource(R.mipmap.transparent);
					button.setVisibility(View.GONE);
					randomBg();
				}
			}, 500);
		} else {
			// 0.5秒后结束游戏
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// Reached on the fifth answer, when selectedNum already includes it; view is
					// passed so gameover hides this button.
					gameover(view);
				}
			}, 500);
		}
		// 播放正确音乐
		playSound(R.raw.genie_circle);
	}

	/**
	 * Names join the current middle and last values, so 3 and 2 give find_game1_3_2 and
	 * button1_3_2. Both indices advance together, so round k uses position k - 1 of each shuffled
	 * array. Every pair from 1–6 by 1–5 needs both resources, or the button lookup finds nothing.
	 */
	public void randomBg() {
		((ResizableImageHView) findViewById(R.id.bgImg)).setImageResource(this
				.getMipmapResource("find_game1_" + middle[middleIndex] + "_"
						+ last[lastIndex]));
		((Button) findViewById(this.getIdResource("button1_"
				+ middle[middleIndex] + "_" + last[lastIndex])))
				.setVisibility(View.VISIBLE);
		middleIndex++;
		if (middleIndex == 6) {
			middleIndex = 0;
		}
		lastIndex++;
		if (lastIndex == 5) {
			lastIndex = 0;
		}
	}

	public int getMipmapResource(String mipmapStr) {
		Context context = getBaseContext();
		return getResources().getIdentifier(mipmapStr, "mipmap",
				context.getPackageName());
	}

	public int getIdResource(String IdStr) {
		Context context = getBaseContext();
		return getResources().getIdentifier(IdStr, "id", context.getPackageName());
	}

	public void error(View view) {
		// Hides all 30 answer buttons, the revealed one included, since any of the 6 × 5 pairs may
		// be on screen.
		for (int x = 1; x < 7; x++) {
			for (int y = 1; y < 6; y++) {
				Button btn = (Button) findViewById(this.getIdResource("button1_"
						+ x + "_" + y));
				btn.setBackgroundDrawable(null);
				btn.setVisibility(View.GONE);
			}
		}
		
		// On the last round, a miss ends the game with no button to hide.
		if(index != 5 && errorNum + selectedNum != 5) {
			index++;
			errorNum++;
			randomBg();
		} else 
			gameover(null);
		playSound(R.raw.genie_wrong);
	}
	
	/**
	 * Ends the game from the timer, the fifth hit or the fifth miss; selectedNum 0 to 5 picks the
	 * score image.
	 */
	public void gameover(View view) {
		// 停止计时
		stopTimer();
		((RelativeLayout) findViewById(R.id.bg)).setOnClickListener(null);
		// 显示星星数量
		ImageView oi = (ImageView) findViewById(R.id.oi);
		if (selectedNum == 1)
			oi.setImageResource(R.mipmap.findscore1);
		else if (selectedNum == 2)
			oi.setImageResource(R.mipmap.findscore2);
		else if (selectedNum == 3)
			oi.setImageResource(R.mipmap.findscore3);
		else if (selectedNum == 4)
			oi.setImageResource(R.mipmap.findscore4);
		else if (selectedNum == 5)
			oi.setImageResource(R.mipmap.findscore5);
		else
			oi.setImageResource(R.mipmap.findscore0);
		// 播放积分音乐
		playSound(R.raw.jifen);

		if (view != null) {
			Button button = (Button) view;
			button.setBackgroundResource(R.mipmap.transparent);
			button.setVisibility(View.GONE);
		}
		// 星星飞入动画
		handler.postDelayed(xingxingRun, 200);
		
		// 延迟时间处理
		int delayTime = 500 * selectedNum;
		// The shine waits 500 ms per star, at least 500. With 3 stars it posts at 1500 ms, just as
		// the third star's flight ends at 200 + 2 × 400 + 500 = 1500 ms.
		if(delayTime == 0) {
			delayTime = 500;
		}
		handler.postDelayed(saoguangRun, delayTime);
	}
	
	Handler handler = new Handler();
	// 扫光控制对象
	Runnable saoguangRun = new Runnable() {
		@Override
		public void run() {
			// 扫光
			saoguang();
			findViewById(R.id.showreplay).setVisibility(View.VISIBLE);
			findViewById(R.id.showexit).setVisibility(View.VISIBLE);
		}
	};
	// 星星控制对象
	@SuppressLint("ResourceType")
	Runnable xingxingRun = new Runnable() {
		@Override
		public void run() {
			ImageView oi = (ImageView) findViewById(R.id.oi);
			oi.setVisibility(View.VISIBLE);
			// 重新开始隐藏
			findViewById(R.id.showreplay).setVisibility(View.GONE);
			// 退出隐藏
			findViewById(R.id.showexit).setVisibility(View.GONE);
			
			// 显示蒙板
			findViewById(R.id.overImg).setVisibility(View.VISIBLE);
			
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) oi.getLayoutParams();
			// 获取成绩图片的右边距
			final int scoreRight = lp.rightMargin;
			// fy is 225 dip in pixels and sets the spread width; top, 33 dip, only offsets each
			// slot.
			final int fy = dip2px(activity, 225);

			int top = dip2px(activity, 33);
			for (int i = 0; i < selectedNum; i++) {
				// 获取星星对象
				String s = "s" + (i + 1);
				Resources r = getResources();
				int resId = r.getIdentifier(s, "id", getPackageName());
				final ImageView sImg = (ImageView) findViewById(resId);
				RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) sImg.getLayoutParams();
				// 获取星星相对顶级父布局边距
				int starRight = lp2.rightMargin;
				int offsetX = scoreRight - starRight;
				// 固定Y轴移动的距离
				int top1 = dip2px(activity, 129);

				double fx1 = offsetX + fy * 0.15;

				// fx is how far star i shifts left: its right-margin gap to the score image, plus
				// 15% of fy, plus i slots of 70% of fy split by selectedNum, plus half a slot
				// minus half of top. At density 1 with 3 stars and no gap, a slot is 157 / 3 = 52,
				// so star 0 gets 33 + 10 = 43 and star 1 gets 95.
				int fx = (int) fx1
						+ i
						* ((int) (fy * 0.7) / selectedNum)
						+ (((int) (fy * 0.7) / selectedNum) / 2 - top / 2);

				// The four-float constructor takes absolute pixel deltas: the star moves left by
				// fx and down 129 dip, starting 400 ms after the previous one.
				TranslateAnimation anim = new TranslateAnimation(
						1.0f, -fx, 1.0f, top1);
				anim.setDuration(500);
				anim.setStartOffset(i * 400);
				
				final int finalX = fx;
				final int finalTop = top1;
				anim.setFillAfter(true);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The animation moved only the drawing. Clearing it and then adding fx and
						// top1 to the margins makes the layout hold the end position without the
						// filled-after offset adding on top.
						sImg.clearAnimation();
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sImg.getLayoutParams();
						
						lp.rightMargin = lp.rightMargin + finalX;
						lp.topMargin = lp.topMargin + finalTop;
						
						sImg.setLayoutParams(lp);
					}
				});
				sImg.startAnimation(anim);
			}
		}
	};

	/**
	 * For each earned star, swaps in shan_animation and starts it; the cast throws unless that
	 * drawable is an AnimationDrawable.
	 */
	public void saoguang() {
		for (int i = 0; i < selectedNum; i++) {
			switch (i) {
			case 0:
				starImg1.setImageResource(R.drawable.shan_animation);
				AnimationDrawable anim1 = (AnimationDrawable) starImg1
						.getDrawable();
				anim1.start();
				break;
			case 1:
				imageAnimation(starImg2, R.drawable.shan_animation);
				break;
			case 2:
				imageAnimation(starImg3, R.drawable.shan_animation);
				break;
			case 3:
				imageAnimation(starImg4, R.drawable.shan_animation);
				break;
			case 4:
				imageAnimation(starImg5, R.drawable.shan_animation);
				break;
			}
		}
	}

	// 再来一次
	@SuppressLint("WrongViewCast")
	public void reply(View view) {
		// A new instance restarts from onCreate with a new Timer and a new shuffle; this one's
		// timer is stopped in onDestroy.
		Intent intent = new Intent(this, Find1Activity.class);
		startActivity(intent);
		pauseAllSounds();
		finish();
	}

	// 退出
	public void exit(View view) {
		stopTimer();
		activity.finish();
	}

	public void closeSound(View view) {
		if (isSound) {
			pauseBackSound();
			soundImg = (ImageView) findViewById(R.id.sound);
			soundImg.setBackgroundDrawable(this.getBaseContext().getResources()
					.getDrawable(R.mipmap.genie_music));
			isSound = false;
		} else {
			// 初始化声音
			playBackSound(R.raw.genie1_main);
			soundImg = (ImageView) findViewById(R.id.sound);
			soundImg.setBackgroundDrawable(this.getBaseContext().getResources()
					.getDrawable(R.mipmap.genie_music_));
			isSound = true;
		}
	}

	private class BgListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Every tap on the background outside the revealed button counts as a miss.
			error(v);
		}
	}

	public void changeMiddlePosition() {
		// Fisher–Yates shuffle in place: each position, from the end, swaps with a random index
		// from 0 to itself. changeLastPosition does the same for 1 to 5.
		for (int i = 5; i >= 0; i--) {
			Random r = new Random();
			int j = r.nextInt(i + 1);
			exchangeMiddle(j, i);
		}
	}

	public void changeLastPosition() {
		for (int i = 4; i >= 0; i--) {
			Random r = new Random();
			int j = r.nextInt(i + 1);
			exchangeLast(j, i);
		}
	}

	private void exchangeMiddle(int i, int j) {
		int temp = middle[i];
		middle[i] = middle[j];
		middle[j] = temp;
	}

	private void exchangeLast(int i, int j) {
		int temp = last[i];
		last[i] = last[j];
		last[j] = temp;
	}

	// 返回键判断
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 获取事件的Code
		int keyCode = event.getKeyCode();
		// Only Back going down without repeat opens the dialog, so a held key or its release does
		// not open a second one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				if (event.getAction() != KeyEvent.ACTION_UP) {
					new CustomDialog.Builder(activity)
							.setMessage("确定要退出吗？")
							.setPositiveButton("是", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									activity.finish();
								}
							})
							.setNegativeButton("否")
							.createTwoButtonDialog()
							.show();
				}
				return true;
			} 
		}
		// Returning true for every key without calling super consumes all key events on this
		// screen.
		return true;
	}
}
