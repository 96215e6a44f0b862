/*
 * Runs a tilt-steered falling-pickup game screen. Three stacked background tiles scroll downward,
 * pickups drop from above, and the accelerometer moves the rocket view within measured bounds.
 * Three TimerTasks on a background Timer only post message codes to mHanlder, so background
 * movement, pickup movement, collision checks and the once-a-second fuel countdown all run on the
 * main thread. Fuel (youliao) rises by 10 on a blood pickup, drops to two-thirds on a bomb and
 * falls by one per second; reaching zero calls gameover, which cancels the timer and the pending
 * handler callbacks. Collected fragment ids persist as a comma-joined string under the "suipian"
 * preference key.
 */
package com.xy.zuoyebao.game.space;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CGRect;
import com.xy.zuoyebao.annex.CustomDialog;
import com.xy.zuoyebao.annex.Rocket;
import com.xy.zuoyebao.main.ParentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SpaceActivity extends ParentActivity {

	SpaceActivity activity=this;
	ImageView beltImg,beltImg1,beltImg2,bgImg,bzImg;
	RelativeLayout ball_container;
	boolean isPause=false;
	float pauseTime=0;
	List<View> flyings=new ArrayList<View>();
	int frameCount=0;
	/**
	 * huojian picks the rocket image, with values other than 2 to 5 keeping the layout's image.
	 * speed is how many pixels an attached pickup falls per 40 ms tick. youliao is the fuel,
	 * starting at 100.
	 */
	int huojian=1,speed=0,youliao=100;
	TextView youliaoLab,suipianLab;
	private Rocket huojianImg;
	private ImageView soundImg;
	private boolean isSound;
	View overView;

	private SensorManager sensorManager;

	/**
	 * Pool of fragment ids; each fragment pickup gets one of these at random.
	 */
	int[] spArr=new int[]{21,22,23,24,25,26,27,28,29,31,
			32,33,34,35,36,37,38,39,41,42,
			43,44,45,46,47,51,52,53,54,55,
			56 };

	/**
	 * success records whether the accelerometer listener was registered, so onPause only
	 * unregisters it then. init becomes true once the rocket bounds are measured.
	 */
	private boolean success = false;
	private boolean init = false;
	private int container_width = 0;
	private int huojianImg_width = 0;
	private int huojianImg_height = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spacelevel);
		isSound=true;
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		huojianImg=(Rocket) findViewById(R.id.huojianImg);
		bgImg=(ImageView) findViewById(R.id.bgImg);
		bzImg=(ImageView) findViewById(R.id.bzImg);
		tishi1=(ImageView) findViewById(R.id.tishi1);
		overView=findViewById(R.id.overView);
		youliaoLab=(TextView) findViewById(R.id.youliaoLab);
		suipianLab=(TextView) findViewById(R.id.suipianLab);
		ball_container = (RelativeLayout) findViewById(R.id.ball_container);
		rootRl=(FrameLayout) findViewById(R.id.rootRl);

		playBackSound(R.raw.space);
		suipianLab.setText(getSuipian().size()+"");
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		imgWidth= dm.widthPixels;
		windowsHeight=dm.heightPixels;
		// Each background tile is 1.68 times the screen width tall. Pickup speed scales with
		// screen height, e.g. a 1920 px tall screen gives 1920/150 = 12 px per tick.
		imgHeight=(int) (imgWidth*1.68f);
		speed=windowsHeight/150;


		// Tiles are stacked upward from the screen bottom with tops imgHeight apart but
		// imgHeight+2 tall, so neighbours overlap by 2 px.
		FrameLayout.LayoutParams fl=new FrameLayout.LayoutParams(imgWidth,imgHeight+2);
		fl.topMargin=windowsHeight-imgHeight;
		beltImg=new ImageView(activity);
		beltImg.setScaleType(ImageView.ScaleType.FIT_XY);
		beltImg.setLayoutParams(fl);
		rootRl.addView(beltImg);

		beltImg1=new ImageView(activity);
		beltImg1.setScaleType(ImageView.ScaleType.FIT_XY);
		fl=new FrameLayout.LayoutParams(imgWidth,imgHeight+2);
		fl.topMargin=windowsHeight-imgHeight*2;
		beltImg1.setLayoutParams(fl);
		rootRl.addView(beltImg1);

		beltImg2=new ImageView(activity);
		beltImg2.setScaleType(ImageView.ScaleType.FIT_XY);
		fl=new FrameLayout.LayoutParams(imgWidth,imgHeight+2);
		fl.topMargin=windowsHeight-imgHeight*3;
		beltImg2.setLayoutParams(fl);
		rootRl.addView(beltImg2);

		youliaoLab.setText(youliao+"");

		// nextInt(3) yields 0, 1 or 2; 0 falls through to the first background set.
		int random=new Random().nextInt(3);
		if(random==1){
			beltImg.setImageResource(R.mipmap.corps_bg2_3);
			beltImg1.setImageResource(R.mipmap.corps_bg2_2);
			beltImg2.setImageResource(R.mipmap.corps_bg2_1);
		}
		else if(random==2){
			beltImg.setImageResource(R.mipmap.corps_bg3_3);
			beltImg1.setImageResource(R.mipmap.corps_bg3_2);
			beltImg2.setImageResource(R.mipmap.corps_bg3_1);
		}
		else{
			beltImg.setImageResource(R.mipmap.corps_bg1_3);
			beltImg1.setImageResource(R.mipmap.corps_bg1_2);
			beltImg2.setImageResource(R.mipmap.corps_bg1_1);
		}


		// The "huojian" extra must hold a numeric string, since Integer.parseInt throws on
		// anything else.
		huojian=Integer.parseInt(getIntent().getStringExtra("huojian"));
		if(huojian==2)
			huojianImg.image.setImageResource(R.mipmap.corps_fly2);
		else if(huojian==3)
			huojianImg.image.setImageResource(R.mipmap.corps_fly3);
		else if(huojian==4)
			huojianImg.image.setImageResource(R.mipmap.corps_fly4);
		else if(huojian==5)
			huojianImg.image.setImageResource(R.mipmap.corps_fly5);

		imageAnimation(huojianImg.ylImg, R.drawable.yl_animation);
		imageAnimation(huojianImg.spImg, R.drawable.spsj_animation);
		imageAnimation(bzImg, R.drawable.bz_animation);

		// After 1 s the pickup indicators are hidden. After 3 s the hint image is hidden and tilt
		// steering starts.
		handler.postDelayed(tishiRun, 1000);
		handler.postDelayed(sensorRun, 3000);
		
		// Pickups advance every 40 ms, the background every 17 ms and fuel every second.
		timer.schedule(mTimerTask1, 0, objDelay);
		timer.schedule(mTimerTask2, 0, beltDelay);
		timer.schedule(mTimerTask3, 0,1000);
	}
	/**
	 * Only onCreate schedules the tasks, so after this runs the game loop stays stopped for this
	 * activity instance, including after onPause.
	 */
	private void stopTimer(){
		if(timer!=null)
		{
			timer.cancel();
			timer=null;
		}
		if(mTimerTask1!=null)
		{
			mTimerTask1.cancel();
			mTimerTask1 =null;
		}
		if(mTimerTask2!=null)
		{
			mTimerTask2.cancel();
			mTimerTask2 =null;
		}
		if(mTimerTask3!=null)
		{
			mTimerTask3.cancel();
			mTimerTask3 =null;
		}
		handler.removeCallbacks(tishiRun);
		handler.removeCallbacks(xbRun);
		handler.removeCallbacks(spRun);
		handler.removeCallbacks(zdRun);
		handler.removeCallbacks(sensorRun);

	}

	Random random=new Random();
	Runnable tishiRun=new Runnable() {
		public void run() {
			huojianImg.spImg.setVisibility(View.GONE);
			huojianImg.ylImg.setVisibility(View.GONE);
		}
	};
	Runnable sensorRun=new Runnable() {
		public void run() {
			tishi1.setVisibility(View.GONE);
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			success = sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	};
	int buchang=4;
	private Timer timer=new Timer();
	long objDelay=40;
	long beltDelay=17;
	int speedJiasushijian=0;

	/**
	 * Runs on the Timer thread. Every 500 ticks (500 × 40 ms = 20 s) the fall speed grows by one
	 * pixel per tick.
	 */
	TimerTask mTimerTask1 = new TimerTask() {
		public void run() {
			speedJiasushijian++;
			if(speedJiasushijian==500){
				speed++;
				speedJiasushijian=0;
			}
			mHanlder.sendEmptyMessage(1);
		}
	};
	TimerTask mTimerTask2 = new TimerTask() {
		public void run() {
			mHanlder.sendEmptyMessage(2);
		}
	};
	TimerTask mTimerTask3 = new TimerTask() {
		public void run() {
			mHanlder.sendEmptyMessage(3);
		}
	};

	Handler handler=new Handler();
	/**
	 * Message codes from the timer tasks: 1 moves and checks pickups, 2 scrolls the background, 3
	 * counts fuel down.
	 */
	private Handler mHanlder = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				collisionMonitoring();
				break;

			case 2:
				beltmove();
				break;
			case 3:
				// The label shows the value before the decrement, so it reads 100 while youliao is
				// already 99.
				youliaoLab.setText(youliao+"");
				youliao--;
				if(youliao<=0)
					gameover();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Each tile moves buchang (4 px) per call. A tile whose top passes the screen bottom is placed
	 * one tile height above the tile that sits above it in the cycle (beltImg above beltImg2,
	 * beltImg1 above beltImg, beltImg2 above beltImg1). The early return means the tiles after it
	 * skip that step.
	 */
	public void beltmove(){
		FrameLayout.LayoutParams fl=(FrameLayout.LayoutParams) beltImg.getLayoutParams();
		fl.topMargin+=buchang;
		if(fl.topMargin>windowsHeight){
			FrameLayout.LayoutParams fl1=(FrameLayout.LayoutParams) beltImg2.getLayoutParams();
			fl.topMargin=fl1.topMargin-imgHeight;
			beltImg.setLayoutParams(fl);
			return;
		}
		beltImg.setLayoutParams(fl);
		
		
		fl=(FrameLayout.LayoutParams) beltImg1.getLayoutParams();
		fl.topMargin+=buchang;
		if(fl.topMargin>windowsHeight){
			FrameLayout.LayoutParams fl1=(FrameLayout.LayoutParams) beltImg.getLayoutParams();
			fl.topMargin=fl1.topMargin-imgHeight;
			beltImg1.setLayoutParams(fl);
			return;
		}
		beltImg1.setLayoutParams(fl);
		
		
		fl=(FrameLayout.LayoutParams) beltImg2.getLayoutParams();
		fl.topMargin+=buchang;
		if(fl.topMargin>windowsHeight){
			FrameLayout.LayoutParams fl1=(FrameLayout.LayoutParams) beltImg1.getLayoutParams();
			fl.topMargin=fl1.topMargin-imgHeight;
			beltImg2.setLayoutParams(fl);
			return;
		}
		beltImg2.setLayoutParams(fl);
	}
	
	public void collisionMonitoring(){
		// The modulus is redrawn from 20 to 69 on every call, so the spawn interval varies. Frame
		// 0 always spawns, and frame 60 spawns when the draw gives 30. Only the first detached
		// pickup is attached.
		if (frameCount % (20 + random.nextInt(50)) == 0) {
			for (View view : flyings) {
				if (view.getParent() == null) {
					ball_container.addView(view);
					break;
				}
			}
		}
		List<View> toRemove = new ArrayList<View>();
		for (View tagView : flyings) {
			// y stays 0 for pickups not yet attached, so they are never culled here. Attached ones
			// are culled once their top passes the container height plus their own width.
			int y=0;
			if (tagView.getParent() != null
					&& tagView.getParent() == ball_container) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tagView
						.getLayoutParams();
				lp.topMargin += speed;

				tagView.setLayoutParams(lp);

				y = lp.topMargin;
			}
			if (y > ball_container.getMeasuredHeight()
					+ tagView.getMeasuredWidth()) {
				tagView.setVisibility(View.GONE);
				toRemove.add(tagView);
			}
		}
		for (View tagView : flyings) {
			if(tagView.getVisibility()==View.VISIBLE){
				// The rocket hitbox is the middle half of its width and its top half. For example,
				// a 200×300 rocket at x=100 gets x=150, width 100, height 150.
				CGRect rect1=getFrame(huojianImg); 
				rect1.x+=rect1.width/4;
				rect1.width=rect1.width/2;
				rect1.height=rect1.height/2;
				if (intersects(getFrame(tagView), rect1)) { 

					// Tags are set in addFlaying: "0" blood, "1" bomb, "2" fragment.
					if(tagView.getTag().equals("0"))
						xuebao(tagView);
					else if(tagView.getTag().equals("1"))
						zhadan(tagView);
					else if(tagView.getTag().equals("2")){
						suipian(tagView);
					}
					// Adding 2 and then subtracting objDelay (40) later in this call drops
					// pauseTime to -38 at once, so isPause is set false in the same tick.
					pauseTime+=2;
					tagView.setVisibility(View.GONE);
					toRemove.add(tagView);
				}
			}
		}
		// Removal is deferred to this separate loop because removing from flyings inside its
		// for-each loops would throw ConcurrentModificationException.
		for (View view : toRemove) {
			ball_container.removeView(view);
			flyings.remove(view);
		}
		frameCount++;
		if(pauseTime>0){
			pauseTime-=objDelay;
			if(pauseTime<=0)
				isPause=false;
		}
		// With 20 or fewer queued, 40 more pickups are appended.
		if (flyings.size() <= 20) {
			addFlaying();
		}
	}
	/**
	 * Each of the 40 pickups starts 200 px above the container at x from 50 to imgWidth-101.
	 * imgWidth must exceed 150 or nextInt throws. A draw of 0–24 makes blood (25%), 25–84 a bomb
	 * (60%) and 85–99 a fragment (15%).
	 */
	public void addFlaying() {
	
		int x, type = 0;
		for (int i = 0; i < 40; i++) {
			type = random.nextInt(100);
			x=random.nextInt(imgWidth-150)+50;
			if (type < 25) {
				Blood blood=new Blood(activity);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.topMargin = -200;
				layoutParams.leftMargin=x;
				blood.setLayoutParams(layoutParams);
				flyings.add(blood);
				blood.setTag("0");
			} 
			else {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

				if(type<85){
					ImageView zhadan = new ImageView(activity);
					zhadan.setImageResource(R.mipmap.corps_bomb);
					layoutParams.topMargin=-200;
					layoutParams.leftMargin=x;
					zhadan.setLayoutParams(layoutParams);
					flyings.add(zhadan);
					zhadan.setTag("1");
				}
				else{
					Fragment fragment=new Fragment(activity);
					fragment.setImageResource(R.mipmap.corps_fragment);
					layoutParams.topMargin=-200;
					layoutParams.leftMargin=x;
					fragment.setLayoutParams(layoutParams);
					fragment.sp=spArr[random.nextInt(spArr.length)];
					flyings.add(fragment);
					fragment.setTag("2");
				}

			}
		}
	}
	/**
	 * The comparisons are strict, so rectangles that only share an edge do not count. For example,
	 * x=0,width=10 and x=10 give 10 > 10, which is false.
	 */
	public boolean intersects(CGRect cx1, CGRect cx2) {
		if (((cx1.x + cx1.width) > cx2.x) && (cx2.x + cx2.width > cx1.x)
				&& ((cx1.y + cx1.height) > cx2.y)
				&& (cx2.y + cx2.height > cx1.y))
			return true;
		else
			return false;
	}
	public void spacenext(View v){
		startActivity(new Intent(activity, SpaceMainActivity.class));
		finish();
	}
	/**
	 * Stopping the timers first keeps fuel and pickups from updating behind the overlay. isPause
	 * also makes the sensor listener ignore readings.
	 */
	public void gameover(){
		stopTimer();
		youliaoLab.setText("0");
		pauseBackSound();
		playSound(R.raw.cook_gameover);
		isPause=true;
		overView.setVisibility(View.VISIBLE);
		overView.bringToFront();
	}

	public void xuebao(View tagView){
		playSound(R.raw.space1);
		imageAnimation(huojianImg.ylImg, R.drawable.yl_animation);;
		huojianImg.ylImg.setVisibility(View.VISIBLE);
		// Each pickup posts another xbRun, so the indicator hides 2 s after the earliest pending
		// post.
		handler.postDelayed(xbRun, 2000);
		youliao+=10;
		youliaoLab.setText(youliao+"");
	}
	Runnable xbRun=new Runnable() {
		public void run() {
			huojianImg.ylImg.setVisibility(View.GONE);
		}
	};

	public void zhadan(View tagView){
		playSound(R.raw.space2);

		RelativeLayout.LayoutParams lpp=(RelativeLayout.LayoutParams) tagView.getLayoutParams();
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) bzImg.getLayoutParams();
		lp.leftMargin=lpp.leftMargin;
		lp.topMargin=lpp.topMargin;
		bzImg.setLayoutParams(lp);
		imageAnimation(bzImg, R.drawable.bz_animation);
		bzImg.setVisibility(View.VISIBLE);

		handler.postDelayed(zdRun, 2000);

		// Multiplying before dividing keeps more precision in integer math. For example, 5 becomes
		// 10/3 = 3, whereas 5/3*2 would give 2.
		youliao*=2;
		youliao/=3;
		youliaoLab.setText(youliao+"");
	}
	Runnable zdRun=new Runnable() {
		public void run() {
			bzImg.setVisibility(View.GONE);
		}
	};

	public void suipian(View tagView){
		playSound(R.raw.space1);
		imageAnimation(huojianImg.spImg, R.drawable.spsj_animation);
		huojianImg.spImg.setVisibility(View.VISIBLE);
		handler.postDelayed(spRun, 2000);
		String sp=((Fragment)tagView).sp+"";
		// Ids already stored are skipped, so the label counts distinct fragments.
		if(getSuipian().indexOf(sp)==-1){
			addSuipian(sp);
		}
	}
	Runnable spRun=new Runnable() {
		public void run() {
			huojianImg.spImg.setVisibility(View.GONE);
		}
	};
	/**
	 * The stored string is split, the new id is appended, and the list is re-joined with commas
	 * before writing. The label then shows the new list size.
	 */
	public void addSuipian(String str){
		try{
			String strs=dataApp.getSharedPreferencesValue("suipian");
			List<String> list=new ArrayList<String>();
			if(strs!=null){
				String[] strArray=strs.split(",");
				for(int i=0;i<strArray.length;i++){
					list.add(strArray[i]);					
				}
			}
			list.add(str);
			strs="";
			for(int i=0;i<list.size();i++){
				strs+=list.get(i);
				if(i<list.size()-1)
					strs+=",";
			}
			dataApp.setSharedPreferencesValue("suipian", strs);
			suipianLab.setText(list.size()+"");
		}catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * A missing preference yields an empty list. On an exception, the ids parsed so far are
	 * returned.
	 */
	public List<String> getSuipian(){
		List<String> list=new ArrayList<String>();
		try{
			String strs=dataApp.getSharedPreferencesValue("suipian");
			if(strs!=null){
				String[] strArray=strs.split(",");
				for(int i=0;i<strArray.length;i++){
					list.add(strArray[i]);	
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pauseBackSound();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) { 
		super.onWindowFocusChanged(hasFocus);
		// Widths read as 0 before layout, so bounds are captured once, on the first focus gain.
		// max_x and max_y cap the rocket's left and top margins inside its container.
		if (hasFocus && !init) {
			container_width = findViewById(R.id.ball_container).getWidth();
			huojianImg_width = huojianImg.getWidth();
			huojianImg_height = huojianImg.getHeight();
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)huojianImg.getLayoutParams();
			huojianImg.location0=lp.leftMargin;
			huojianImg.location1 = lp.topMargin;
			init = true;
			max_x = container_width - huojianImg_width;
			max_y =findViewById(R.id.huojianrl).getMeasuredHeight() - huojianImg_height;
		}	
	}

	@Override
	protected void onPause() {
		if (success) {
			sensorManager.unregisterListener(listener);
		}
		super.onPause();
		this.pauseAllSounds();
		stopTimer();
	}

	private SensorEventListener listener = new SensorEventListener() {

		@Override
		public void onSensorChanged(final SensorEvent event) {
			if (!init){
				return;
			}
			if(isPause){
				return;
			}
			float x = event.values[0];
			float y = event.values[1];
			// 通过重力传感器来改变火箭的位置，X轴传感数据取反
			moveTo(-x, y);	
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

	};
	private int imgWidth=0;
	int windowsHeight=0,imgHeight=0;

	private float moveScale = 0.05f;
	private int speedX = 0;
	private int speedY = 0;
	private float fantan = -0.5f;
	int max_x = 0;
	int max_y = 0;
	ImageView tishi1;
	private FrameLayout rootRl;

	/**
	 * Tilt accumulates into an integer velocity (each += truncates x*10), and 5% of that velocity
	 * becomes the step. For example, x=1 gives speedX 10 and step (int)0.5 = 0, which is forced to
	 * 2. A reading of exactly 0 falls to the -2 branch.
	 */
	private void moveTo(float x, float y) {
		speedX += (x * 10);
		speedY += (y * 10);

		int tmpX = (int)(speedX * moveScale);
		int tmpY = (int)(speedY * moveScale);

		// 位移为0时至少移动2像素
		if (tmpX == 0){
			if(x>0){
				tmpX = 2;
			}else{
				tmpX = -2;
			}
		}
		if(tmpY == 0){
			if(y>0){
				tmpY = 2;
			}else{	
				tmpY = -2;
			}
		}


		// location0 and location1 hold the rocket's current left and top. They are written back
		// below so the next reading starts from here.
		int newX = tmpX + huojianImg.location0;
		int newY = tmpY + huojianImg.location1;
		if (newX >= max_x){
			newX = max_x;	
			// At an edge the position is clamped and the velocity reversed at half strength, e.g.
			// speedX 60 becomes -30.
			speedX = (int) (speedX * fantan);
		}else if (newX <= 0){
			newX = 0;		
			speedX = (int) (speedX * fantan);
		}
		if(newY >= max_y) {
			newY = max_y;
			speedY = (int) (speedY * fantan);
		}else if(newY <= 0){
			newY = 0;
			speedY = (int) (speedY * fantan);
		}
		// 刷新游戏界面
		huojianImg.moveTo(newX, newY);
		huojianImg.location0=newX;
		huojianImg.location1=newY;
		
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {			
		// Only the first down event of a back press opens the confirm dialog. Returning true for
		// every key consumes all key events, so none reach the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() != KeyEvent.ACTION_UP) {
			// 得到是否点击了回退按钮
			new CustomDialog.Builder(activity).setMessage("确定要退出吗？").setPositiveButton("是", new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			}).setNegativeButton("否").createTwoButtonDialog().show();
		}
		return true;
	}
	
	public void exit(View v){
		new CustomDialog.Builder(activity).setMessage("确定要退出吗？").setPositiveButton("是", new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		}).setNegativeButton("否").createTwoButtonDialog().show();
	}
	
	/**
	 * Toggles between pausing all sounds and restarting the background track, swapping the
	 * button's image to match.
	 */
	public void closeSound(View v){
		if (isSound) {
			pauseAllSounds();
			soundImg=(ImageView) findViewById(R.id.sound);
			soundImg.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.corps_music_));
			isSound=false;	
		} else{
			playBackSound(R.raw.space);
			soundImg=(ImageView) findViewById(R.id.sound);
			soundImg.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.corps_music));
			isSound=true;		
		}
	}




}
