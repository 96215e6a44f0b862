/*
 * Runs one timed level of a dish-serving drag game. A fixed-rate Timer posts message 1 to a
 * main-thread Handler every objDelay ms, and each tick scrolls the conveyor belt, moves and spawns
 * plates, and shortens the countdown bar. The player drags a dish onto one of four customer slots,
 * and each slot's wanted dish, hit count, miss count and drop point live in the parallel arrays
 * wantTo, rightTimes, errorTimes and dian, indexed 0 to 3. The level ends when every active slot
 * is closed or the gameLong countdown fires, and a win starts the next grad or lets the player
 * leave after the last one.
 */
package com.xy.zuoyebao.game.cook;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CustomDialog;
import com.xy.zuoyebao.annex.ScreenUtils;
import com.xy.zuoyebao.main.ParentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 做饭游戏
 */
public class CookActivity extends ParentActivity  implements View.OnTouchListener  {
	private ImageView cookerImg1;
	private ImageView cookerImg2;
	private ImageView cookerImg3;
	private ImageView cookerImg4;
	/**
	 * Same view as contentRl; onTouch invalidates it after each drag event.
	 */
	private ViewGroup dragViewGroup;
	CookActivity activity=this;
	int grad=1;//关数
	int cookerIndex=1;//厨师索引
	/**
	 * 3 minutes in ms; also sets how many ticks the countdown bar is spread over.
	 */
	int gameLong =3*60*1000;//游戏时长
	List<CookView> cooks=new ArrayList<CookView>();//盘子列表
	/**
	 * Dish number 1..30 each slot asks for, or -1 once that slot is closed.
	 */
	int[] wantTo={0,0,0,0};//需要做的菜
	int[] rightTimes={0,0,0,0};//上菜成功量，为5时成功  
	int[] errorTimes={0,0,0,0};//上菜失败量，大于2时失败
	/**
	 * Tick counter for plate spawning; reset to 1 after each spawn, see cookmove.
	 */
	int n=0;
	/**
	 * Drop target per slot; slots not used by the level sit at about -1000dp so delivery can never
	 * reach them and arrived can count them as closed.
	 */
	Point[] dian=new Point[4];
	float lv=1;//盘子缩放比例
	private int xDelta;
	private int yDelta;
	private FrameLayout rootRl;
	private ImageView beltImg;
	private ImageView beltImg1;
	private ImageView beltImg2;
	private FrameLayout contentRl;
	private ImageView shijiantiaoImg;
	private ImageView successImg;
	private ImageView sound;
	private int windowWidth=0 ;//可用窗口宽度
	/**
	 * A cancelled Timer cannot be reused, so timerCancel sets it to null to make later calls
	 * no-ops.
	 */
	private Timer timer=new Timer();
	private int imgWidth=0;
	private int imgHeight=0;
	/**
	 * Offsets derived from screen size minus the background's natural size; initGuke subtracts
	 * fractions of them from the slot points.
	 */
	private int w1=0;
	private int h1=0;
	
	@SuppressLint("ResourceType")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate and setContentView so the window starts fullscreen.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 定义全屏参数
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cooklevel);
		
		DisplayMetrics dm=new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);    
		
		cookerImg1=(ImageView) findViewById(R.id.cookerImg1);
		cookerImg2=(ImageView) findViewById(R.id.cookerImg2);
		cookerImg3=(ImageView) findViewById(R.id.cookerImg3);
		cookerImg4=(ImageView) findViewById(R.id.cookerImg4);
		successImg=(ImageView) findViewById(R.id.successImg);
		
		ImageView bgImg = (ImageView) findViewById(R.id.bgImg);
		// UNSPECIFIED specs make the measured size the image's natural size, since no layout pass
		// has run yet in onCreate.
		bgImg.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); 
		bgImg.getMeasuredHeight();
		w1=(dm.widthPixels-bgImg.getMeasuredWidth()-ScreenUtils.getNavigationBarHeight(activity))/2;
		h1=(int) ((dm.heightPixels-bgImg.getMeasuredHeight())/1.5f);
		Intent intent=getIntent();
		// Extras default to level 1 and cook 1 when the activity is started without them.
		grad=intent.getIntExtra("grad", 1);
		cookerIndex=intent.getIntExtra("cookerIndex", 1);
		exit=(ImageView)findViewById(R.id.exit);
		sound=(ImageView)findViewById(R.id.sound);
		rootRl=(FrameLayout)findViewById(R.id.rootRl);
		dragViewGroup=(ViewGroup)findViewById(R.id.contentRl);
		contentRl=(FrameLayout)findViewById(R.id.contentRl);
		shijiantiaoImg=(ImageView)findViewById(R.id.shijiantiaoImg);
		
		windowWidth=dm.widthPixels ;
		
		// The three belt tiles are each 360dp wide and 360/4.4 ≈ 82dp tall.
		imgWidth=dip2px(activity, 360);
		imgHeight=(int) (imgWidth/4.4f);
		
		shexiajindutiao=dip2px(activity, 180);//设置进度条长度
		shexiajindutiaomin=dip2px(activity, 51);//设置进度条开始x坐标
		// gameLong/objDelay is 180000/20 = 9000 ticks, so the bar loses 1/9000 of its length each
		// tick; at 180dp = 360px that is 0.04px per tick.
		jindutiaobuchang=(float) shexiajindutiao/(gameLong/objDelay);//设置进度条步长
		
		// Tiles are 2px wider than their spacing, so neighbours overlap slightly and no gap shows
		// between them.
		LayoutParams lp1=new LayoutParams(imgWidth+2, imgHeight);
		beltImg=new ImageView(activity);
		beltImg.setScaleType(ImageView.ScaleType.FIT_XY);
		beltImg.setImageResource(R.mipmap.cook_conveyer);
		beltImg.setLayoutParams(lp1);
		rootRl.addView(beltImg);
		
		LayoutParams lp2=new LayoutParams(imgWidth+2, imgHeight);
		lp2.leftMargin=imgWidth;
		beltImg1=new ImageView(activity);
		beltImg1.setScaleType(ImageView.ScaleType.FIT_XY);
		beltImg1.setImageResource(R.mipmap.cook_conveyer);
		beltImg1.setLayoutParams(lp2);
		rootRl.addView(beltImg1);
		
		LayoutParams lp3=new LayoutParams(imgWidth+2, imgHeight);
		lp3.leftMargin=imgWidth*2;
		beltImg2=new ImageView(activity);
		beltImg2.setScaleType(ImageView.ScaleType.FIT_XY);
		beltImg2.setImageResource(R.mipmap.cook_conveyer);
		beltImg2.setLayoutParams(lp3);
		rootRl.addView(beltImg2);
		
		isSound=true;
		initGuke();
		// Only the matching cook image is shown; values outside 1..4 show none.
		if(cookerIndex==1){
			cookerImg1.setVisibility(View.VISIBLE);
		}else if(cookerIndex==2){
			cookerImg2.setVisibility(View.VISIBLE);
		}else if(cookerIndex==3){
			cookerImg3.setVisibility(View.VISIBLE);
		}else if(cookerIndex==4){
			cookerImg4.setVisibility(View.VISIBLE);
		}
		
		// Each slot gets a first wanted dish, including slots the level hides.
		wantCook(0);
		wantCook(1);
		wantCook(2);
		wantCook(3);
		
		
		playBackSound(R.raw.cook_bg);
		// Level timeout; timerCancel removes it, so an early gameover does not fire a second one.
		daojishiHandler.postDelayed(daojishiRunnable, gameLong);
		// The TimerTask runs on the Timer's thread, so it only posts to mHanlder and all view work
		// happens on the main thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHanlder.sendEmptyMessage(1);
			}
		}, 0,objDelay);
	}
	
	/**
	 * Scrolls the three tiles left by buchang. A tile that passes -imgWidth is placed imgWidth to
	 * the right of the tile before it in the cycle beltImg2 → beltImg → beltImg1 → beltImg2, and
	 * the method returns at that point, so tiles after it in this method keep their place for that
	 * tick.
	 */
	public void beltmove(){
		LayoutParams param =(FrameLayout.LayoutParams) beltImg.getLayoutParams();
		param.leftMargin=param.leftMargin-buchang;
		if(param.leftMargin<-imgWidth){
			LayoutParams param0 =(FrameLayout.LayoutParams) beltImg2.getLayoutParams();
			param.leftMargin=param0.leftMargin+imgWidth;
			beltImg.setLayoutParams(param);
			return;
		}else{
			beltImg.setLayoutParams(param);
		}
		
		
		LayoutParams param1 =(FrameLayout.LayoutParams) beltImg1.getLayoutParams();
		param1.leftMargin=param1.leftMargin-buchang;
		if(param1.leftMargin<-imgWidth){
			LayoutParams param01 =(FrameLayout.LayoutParams) beltImg.getLayoutParams();
			param1.leftMargin=param01.leftMargin+imgWidth;
			beltImg1.setLayoutParams(param1);
			return;
		}else{
			beltImg1.setLayoutParams(param1);
		}
		
		LayoutParams param2 =(FrameLayout.LayoutParams) beltImg2.getLayoutParams();
		param2.leftMargin=param2.leftMargin-buchang;
		if(param2.leftMargin<-imgWidth){
			LayoutParams param02 =(FrameLayout.LayoutParams) beltImg1.getLayoutParams();
			param2.leftMargin=param02.leftMargin+imgWidth;
			beltImg2.setLayoutParams(param2);
		}else{
			beltImg2.setLayoutParams(param2);
		}
		
		
	}
	
	/**
	 * Linear search of contentRl's direct children for a tag whose string equals i in decimal,
	 * e.g. 32 matches tag "32"; returns null when no child matches.
	 */
	public View viewWithTag(int i){
		try {
			FrameLayout rl=(FrameLayout)findViewById(R.id.contentRl);
			for(int j=0;j<rl.getChildCount();j++){
				View rtview=rl.getChildAt(j);
				if(rtview.getTag()!=null&&rtview.getTag().toString().equals(i+"")){
					return rtview;
				}
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
	/**
	 * Sets the drop points for the level and shows the slot views. Tags 30+i, 50+i, 60+i and 70+i
	 * are shown and 20+i hidden for each active slot: slot 2 for grad 1, slots 1–2 for grad 2, 1–3
	 * for grad 3 and all four for grad 4. Any other grad keeps the default dian of nulls.
	 */
	@SuppressLint("ResourceType")
	public void initGuke(){
		int d=dip2px(activity, 1);//1dp大小
		if(grad==1){
			dian=new Point[]{new Point(d*-1000, d*-1000),new Point(d*-1000, d*-1000),new Point(d*285-w1/2, d*244-h1),new Point(d*-1000, d*-1000)};
			viewWithTag(32).setVisibility(View.VISIBLE);
			viewWithTag(22).setVisibility(View.GONE);
			viewWithTag(52).setVisibility(View.VISIBLE);
			viewWithTag(62).setVisibility(View.VISIBLE);
			viewWithTag(72).setVisibility(View.VISIBLE);
		}else if(grad==2){
			dian=new Point[]{new Point(d*-1000, d*-1000),new Point(d*175-w1/3, d*250-h1),new Point(d*285-w1/2, d*250-h1),new Point(d*-1000, d*-1000)};
			viewWithTag(31).setVisibility(View.VISIBLE);
			viewWithTag(21).setVisibility(View.GONE);
			viewWithTag(51).setVisibility(View.VISIBLE);
			viewWithTag(61).setVisibility(View.VISIBLE);
			viewWithTag(71).setVisibility(View.VISIBLE);
			viewWithTag(32).setVisibility(View.VISIBLE);
			viewWithTag(22).setVisibility(View.GONE);
			viewWithTag(52).setVisibility(View.VISIBLE);
			viewWithTag(62).setVisibility(View.VISIBLE);
			viewWithTag(72).setVisibility(View.VISIBLE);
		}else if(grad==3){
			dian=new Point[]{new Point(d*-1000, d*-1000),new Point(d*175-w1/3, d*250-h1),new Point(d*285-w1/2, d*250-h1),new Point(d*410-w1, d*250-h1)};
			viewWithTag(31).setVisibility(View.VISIBLE);
			viewWithTag(21).setVisibility(View.GONE);
			viewWithTag(51).setVisibility(View.VISIBLE);
			viewWithTag(61).setVisibility(View.VISIBLE);
			viewWithTag(71).setVisibility(View.VISIBLE);
			viewWithTag(32).setVisibility(View.VISIBLE);
			viewWithTag(22).setVisibility(View.GONE);
			viewWithTag(52).setVisibility(View.VISIBLE);
			viewWithTag(62).setVisibility(View.VISIBLE);
			viewWithTag(72).setVisibility(View.VISIBLE);
			viewWithTag(33).setVisibility(View.VISIBLE);
			viewWithTag(23).setVisibility(View.GONE);
			viewWithTag(53).setVisibility(View.VISIBLE);
			viewWithTag(63).setVisibility(View.VISIBLE);
			viewWithTag(73).setVisibility(View.VISIBLE);
		}else if(grad==4){
			dian=new Point[]{new Point(d*55-w1/4, d*250-h1),new Point(d*175-w1/3, d*250-h1),new Point(d*285-w1/2, d*250-h1),new Point(d*410-w1, d*250-h1)};
			// Only grad 4 null-checks each lookup.
			for(int m=0;m<=3;m++){
				View rtview=viewWithTag(30+m);
				if(rtview!=null){
					rtview.setVisibility(View.VISIBLE);
				}
				View yan=viewWithTag(20+m);
				if(yan!=null){
					yan.setVisibility(View.GONE);
				}
				View animal=viewWithTag(50+m);
				if(animal!=null){
					animal.setVisibility(View.VISIBLE);
				}
				View biao=viewWithTag(60+m);
				if(biao!=null){
					biao.setVisibility(View.VISIBLE);
				}
				View biao2=viewWithTag(70+m);
				if(biao2!=null){
					biao2.setVisibility(View.VISIBLE);
				}
			}
		}
	}

   Random random=new Random();
   
    /** 
	 * 厨师说要做的菜
	 */
	public void wantCook(int i){
		// nextInt(30)+1 gives 1..30, matching the cook_food1..cook_food30 resource names looked up
		// by name below.
		int cook=random.nextInt(30)+1;
		wantTo[i]=cook;
		int imgId=getResources().getIdentifier("cook_food"+cook, "mipmap", getPackageName());
		((ImageView)viewWithTag(30+i)).setImageResource(imgId);
	}
	
	Handler daojishiHandler=new Handler();
	/**
	 * Posted with gameLong delay in onCreate, so gameover runs when time is up unless timerCancel
	 * removed it first.
	 */
	Runnable daojishiRunnable=new Runnable(){
		public void run() {
			gameover();
		}
	};
	
	/**
	 * Runs on the main thread; each message 1 is one game tick, plates first and then belt.
	 */
	private Handler mHanlder = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				cookmove();
				beltmove();
			}
			super.handleMessage(msg);
		}
	};
	
	private ImageView soundImg;
	long objDelay =20;//移动频率
	int buchang=4;//盘子及进度条每次移动步长
	float shexiajindutiao = 0;
	float shexiajindutiaomin = 0;
	float jindutiaobuchang = 0;
	private boolean isSound;
	@SuppressLint("ResourceType")
	public void cookmove(){
		try {
			// Removals are collected first because removing from cooks while the for-each loop
			// runs would throw ConcurrentModificationException.
			List<CookView> deletecCooks=new ArrayList<CookView>();
			for(CookView cook:cooks){
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)cook.panzi.getLayoutParams();
				
				params.leftMargin= params.leftMargin-buchang;
				cook.panzi.setLayoutParams(params);
				cook.updatePosition();
				
				// A plate is gone once its left edge is more than 1.1 widths off the left side,
				// e.g. past -260px for a 236px plate.
				if(params.leftMargin<-params.width*1.1){//移出窗口
					deletecCooks.add(cook);
					contentRl.removeView(cook.panzi);
					// Dishes already delivered are removed by the fade in cookDisappear instead.
					if(!cook.isArrive){
						contentRl.removeView(cook);
					}
				}
			}
			
			for(CookView del: deletecCooks){
				cooks.remove(del);
			}
			
			int cha=dip2px(activity, 289);
			// n is 0 on the first tick and each later tick k has n = k+1, so after the first plate
			// a new one spawns every 99 ticks, about 1.98 s at 20ms.
			if(n % 100==0){
				ImageView im=new ImageView(activity);
				// These locals hide the fields w1 and h1; they are the plate size of 118×63dp
				// before lv scaling.
				int w1=dip2px(activity, 118);
				int h1=dip2px(activity, 63);
				LayoutParams ll=new LayoutParams((int)(w1*lv), (int)(h1*lv));
				ll.leftMargin=windowWidth;
				ll.topMargin=cha;
				im.setLayoutParams(ll);
				im.setImageResource(R.mipmap.cook_plate);
				
				int cook=0;
				// Here n is 0 or 100, and 100 is divisible by 1, 2 and 4 but not 3, so later
				// plates carry a random dish unless the draw is 3, i.e. a wanted dish only one
				// time in four. The sum is -4 only when all four slots are closed.
				if(n % (random.nextInt(4)+1)==0||(wantTo[0]+wantTo[1]+wantTo[2]+wantTo[3]==-4)){
					cook=random.nextInt(30)+1;
				}else{
					// Picks the wanted dish of a random open slot among those the level uses,
					// drawing again while it gets a closed slot's -1; grad 1 has just slot 2 and
					// leaves -1 in place.
					do {
						if(grad==1){
							cook=wantTo[2];
							if(cook==-1){
								break;
							}
						}else if(grad==2){
							cook=wantTo[random.nextInt(2)+1];
						}else if(grad==3){
							cook=wantTo[random.nextInt(3)+1];
						}else if(grad==4){
							cook=wantTo[random.nextInt(4)];
						}
						
					} while (cook==-1);
				}
			
				// The dish view starts at the same place and size as its plate image, just off the
				// right edge at windowWidth.
				LayoutParams ll2=new LayoutParams((int)(w1*lv), (int)(h1*lv));
				ll2.leftMargin=windowWidth;
				ll2.topMargin=cha;
				CookView addCook=new CookView(activity, cook);
				addCook.setLayoutParams(ll2);
				addCook.panzi=im;
				addCook.setOnTouchListener(this);
				
				cooks.add(addCook);
				contentRl.addView(im);
				contentRl.addView(addCook);
				// Set to 1 and then incremented to 2 below, which gives the 99-tick spacing.
				n=1;
			}
			n++;
			shexiajindutiao = shexiajindutiao - jindutiaobuchang;
			
			LayoutParams la = (FrameLayout.LayoutParams) shijiantiaoImg.getLayoutParams();

			// The margin runs from shexiajindutiaomin plus the full length down to
			// shexiajindutiaomin as the remaining length shrinks to 0 over 9000 ticks.
			la.leftMargin = (int) (shexiajindutiaomin + shexiajindutiao);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 
	 * 送到位
	 */
	public void delivery(CookView panzi){
		int cookType=panzi.cookType;
		for (int i = 0; i < 4; i++) {
			Point dian1=dian[i];
			Point dian2=panzi.getCenter();
			double juli=juli(dian1, dian2);
			if(juli<windowWidth/10){
				panzi.isArrive=true;
				panzi.setCenter(dian1);
				arrived(panzi,cookType, i);
				break;
				
			}
		}
	}
	/**
	 * Straight-line pixel distance between two points.
	 */
	public double juli(Point a,Point b){
		return Math.sqrt((a.x-b.x)*(a.x-b.x)+(a.y-b.y)*(a.y-b.y));
	}
	
	/**
	 * Stops sound, Timer and pending runnables, then shows the result image. Winning needs exactly
	 * 5 hits on every slot the level uses; any closed-by-misses slot or unfinished slot is a loss.
	 */
	public void gameover(){
		pauseBackSound();
		timerCancel();
		boolean isWin=false;
		if((this.grad==1&&this.rightTimes[2]==5)||(this.grad==2&&this.rightTimes[1]==5&&this.rightTimes[2]==5)
				||(this.grad==3&&this.rightTimes[1]==5&&this.rightTimes[2]==5&&this.rightTimes[3]==5)
				||(this.grad==4&&this.rightTimes[0]==5&&this.rightTimes[1]==5&&this.rightTimes[2]==5&&this.rightTimes[3]==5)){
			isWin=true;
		}
		successImg.setVisibility(View.VISIBLE);
		successImg.bringToFront();
		if(isWin){
			playSound(R.raw.museum_ranking);
			successImg.setImageResource(R.mipmap.cook_pass);
			if(this.grad!=4){
				// After 2.5 s the same activity is restarted with grad+1; grad 4 instead waits for
				// a tap on the result image to finish.
				nextGrad.postDelayed(nextGradRun, 2500);
			}else{
				successImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						successImgTapGesture(view);
					}
				});
			}
		}else{
			// A tap after a loss restarts this level with the same cook.
			successImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					failImgTapGesture(view);
				}
			});
			playSound(R.raw.genie_wrong);
		}
		successImg.bringToFront();
		sound.bringToFront();
		exit.bringToFront();
	}
	
	public void failImgTapGesture(View view) {
		timerCancel();
		playSound(R.raw.an1);
		Intent intent = new Intent(activity, CookActivity.class);
		intent.putExtra("cookerIndex",cookerIndex);
		intent.putExtra("grad",grad);
		startActivity(intent);
		finish();
	}
	
	public void successImgTapGesture(View view) {
		timerCancel();
		finish();
	}
	
	Handler nextGrad=new Handler();
	/**
	 * Calls timerCancel again before leaving; cooks and grad are carried over through the same
	 * extras onCreate reads.
	 */
	Runnable nextGradRun=new Runnable() {
		@Override
		public void run() {
			timerCancel();
			playSound(R.raw.an1);
			Intent intent=new Intent(activity,CookActivity.class);
			intent.putExtra("cookerIndex",cookerIndex);
			intent.putExtra("grad",grad+1);
			startActivity(intent);
			finish();
		}
	};
	
	@SuppressLint("ResourceType")
	public void arrived(CookView panzi,int cookType,int index){
		// A hit flashes tag 20+index; tiaoyan then asks for a new dish if the slot is still open.
		if(wantTo[index]==cookType){//正确
			playSound(R.raw.cook_right);
			rightTimes[index]=rightTimes[index]+1;
			View yan=viewWithTag(20+index);
			tiaoyan(yan, index);
		}else{//错误
			playSound(R.raw.cook_error);
			ImageView img=(ImageView)viewWithTag(40+index);
			img.setVisibility(View.VISIBLE);
			imageAnimation(img, R.drawable.cook_fire_animation);
			errorTimes[index]=errorTimes[index]+1;
			// Swaps the slot's figure by miss count, e.g. the first miss on slot 0 loads
			// cook_animal1_2.
			int imgId=getResources().getIdentifier("cook_animal"+(index+1)+"_"+(errorTimes[index]+1), "mipmap", getPackageName());
			((ImageView)viewWithTag(50+index)).setImageResource(imgId);
		}
		// The third miss closes the slot since errorTimes > 2.
		if(rightTimes[index]>=5||errorTimes[index]>2){
			wantTo[index]=-1;
			int d=dip2px(activity, 2);//2dp大小
			// A negative x both moves the point out of delivery's reach and marks the slot closed
			// for the check below.
			dian[index]=new Point(d*-1000, d*-1000);
			
			((ImageView)viewWithTag(30+index)).setImageResource(R.mipmap.transparent);
			viewWithTag(60+index).setVisibility(View.GONE);
		}
		if(dian[0].x<0&&dian[1].x<0&&dian[2].x<0&&dian[3].x<0){
			gameover();
		}
		cookDisappear(panzi);
	}

	/**
	 * Fades the dish to invisible over 300ms after a 500ms wait and then removes it from
	 * contentRl; cookmove will not remove a dish marked isArrive.
	 */
	public void cookDisappear(CookView cook){
		AlphaAnimation alphaAnimation1 = new AlphaAnimation(1, 0);
		alphaAnimation1.setDuration(300);// 设置动画显示时间
		alphaAnimation1.setStartOffset(500);
		alphaAnimation1.setRepeatCount(0);// 设置循环,-1代表一直动画效果
		alphaAnimation1.setFillBefore(false);
		
		alphaAnimation1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				contentRl.removeView(cook);
			}
		});
		cook.startAnimation(alphaAnimation1);
	}
	
	/**
	 * Shows the view and dims it four times (one run plus 3 repeats of 300ms), hides it at 900ms,
	 * then asks for a new dish only if slot ren is still open.
	 */
	public void tiaoyan(View yan,final int ren){
		yan.setVisibility(View.VISIBLE);
		AlphaAnimation alphaAnimation1 = new AlphaAnimation(1, 0.4f);
		alphaAnimation1.setDuration(300);// 设置动画显示时间
		alphaAnimation1.setRepeatCount(3);// 设置循环,-1代表一直动画效果
		alphaAnimation1.setFillBefore(false);
		yan.startAnimation(alphaAnimation1);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				yan.setVisibility(View.GONE);
				if(rightTimes[ren]<5&&errorTimes[ren]<=2){
					wantCook(ren);
				}
			}
		}, 900);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back opens the confirm dialog once, on the first key-down; the up event and repeats do
		// nothing.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			if(event.getAction() != KeyEvent.ACTION_UP){
				new CustomDialog.Builder(activity)
				.setMessage("确定要退出吗？")
				.setPositiveButton("是",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								activity.finish();
							}
						}).setNegativeButton("否")
				.createTwoButtonDialog().show();
			}
		}
		// Returning true consumes every key event, so back never reaches the default handler.
		return true;
	}
	
	@Override
	protected void onDestroy() {
		timerCancel();
		super.onDestroy();
	}
	/**
	 * A cancelled java.util.Timer cannot be scheduled again, so it is cancelled only when the game
	 * ends or the activity is destroyed. This also drops a pending countdown or level change.
	 */
	public void timerCancel(){
		// Safe to call more than once: later calls skip the Timer and only remove callbacks.
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
		nextGrad.removeCallbacks(nextGradRun);
		daojishiHandler.removeCallbacks(daojishiRunnable);
	}

	private ImageView exit;
	
	public void exit(View v){
		new CustomDialog.Builder(activity)
        .setMessage("确定要退出吗？")
        .setPositiveButton("是",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                }).setNegativeButton("否")
        .createTwoButtonDialog().show();
	}
	
	/**
	 * Toggles the background music and the sound icon, tracking the state in isSound, which
	 * onCreate sets to true.
	 */
	public void closeSound(View v){
		// 打开/关闭声音特效
		if (isSound) {
			pauseBackSound();
			soundImg=(ImageView)findViewById(R.id.sound);
			soundImg.setBackgroundDrawable(this.getBaseContext().getResources().getDrawable(R.mipmap.museum_sound_));
			isSound = false;
		}else{
			playBackSound(R.raw.cook_bg);
			soundImg=(ImageView)findViewById(R.id.sound);
			soundImg.setBackgroundDrawable(this.getBaseContext().getResources().getDrawable(R.mipmap.museum_sound));
			isSound = true;
		}
	}
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Raw screen coordinates are used so the drag offset does not depend on the view's own
		// movement.
		final int X = (int) event.getRawX();
	    final int Y = (int) event.getRawY();
	     switch (event.getAction() & MotionEvent.ACTION_MASK) {
	         case MotionEvent.ACTION_DOWN:
	        	 if(view instanceof CookView){
		        	 CookView cook1=(CookView) view;
		        	 // moveEnable is cleared while the finger is down and set again on release.
		        	 cook1.moveEnable=false;
		        	 FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams)view.getLayoutParams();
		             // Remembers the touch position minus the current margins so MOVE can keep the
		             // same grab point.
		             xDelta = X - lParams.leftMargin;
		             yDelta = Y - lParams.topMargin;
	        	 }
	             break;
	         case MotionEvent.ACTION_UP:
	        	 if(view instanceof CookView){
	        		 CookView cook1=(CookView) view;
		        	 cook1.moveEnable=true;
		        	 // Only dishes not yet delivered can be placed, so a snapped dish cannot be
		        	 // scored twice.
		        	 if(!cook1.isArrive){
		        		 delivery(cook1);
		        	 }
	        	 }
	             break;
	         case MotionEvent.ACTION_POINTER_DOWN:
	             break;
	         case MotionEvent.ACTION_POINTER_UP:
	             break;
	         case MotionEvent.ACTION_MOVE:
	        	 if(view instanceof CookView){
		        	 CookView cook1=(CookView) view;
		        	 if(!cook1.isArrive){
		        		 
		        	 FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
	                 layoutParams.leftMargin = X - xDelta;
	                 layoutParams.topMargin = Y - yDelta;
	                 view.setLayoutParams(layoutParams);
		        	 }
	        	 }
	             break;
	     }
		 // Returning true keeps the gesture on this view, so MOVE and UP events keep arriving.
		 dragViewGroup.invalidate();
	     return true;
	}
}
