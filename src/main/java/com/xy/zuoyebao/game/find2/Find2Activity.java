/*
 * Runs a five-round spot-finding game: start shuffles two number arrays whose paired entries pick
 * each round's background picture and the one hidden button that is the correct spot. A tap on
 * that button goes to showCircle and a tap anywhere else on the background goes to error; each
 * advances index and decides whether gameover runs. A 500 ms Timer tick shrinks a bar and ends the
 * game after 120 ticks. gameover shows a score picture, then handler runs xingxingRun, which flies
 * the lit stars into place, and later saoguangRun, which makes them shine and shows the replay and
 * exit buttons.
 */
package com.xy.zuoyebao.game.find2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

public class Find2Activity extends ParentActivity {
    /**
     * Reference to the activity itself, used inside the anonymous classes for dip2px and finish.
     */
    Find2Activity activity = this;

	/**
	 * Starts at 1 in start and is compared with 5 before it is incremented, so the fifth round
	 * ends the game.
	 */
	private int index;//第几次寻找
	
	private int selectedNum;//已经找到几个
	
	private int errorNum;//点错的次数
	
	private ImageView starImg1;//星星点亮
	private ImageView starImg2;
	private ImageView starImg3;
	private ImageView starImg4;
	private ImageView starImg5;
	
	private ImageView soundImg;//声音开启状态
	private boolean isSound;//背景音效
	
	/**
	 * Shuffled in start; middle[middleIndex] and last[lastIndex] together name both the picture
	 * and the correct button for a round.
	 */
	int middle[]={1,2,3,4,5,6,7};
	int last[]={1,2,3,4,5};
	int middleIndex;
	int lastIndex;
	
	private Timer timer =new Timer();
	private int time;//倒计时
	/**
	 * Runs on the Timer's thread, so all view work is posted to the UI thread.
	 */
	private TimerTask mTimerTask = new TimerTask() {  
                @Override  
                public void run() {  	                	
                	runOnUiThread(new Runnable() {
                		  
                        @Override  
                        public void run() { 
                        	// Ticks while the activity is not in front return early, so time does
                        	// not advance then.
                        	if (!isInFront()) {
                        		return;
                        	}
                        	// Each tick first checks whether the game is over: the round counter
                        	// has passed 5, or five answers (right plus wrong) are in. Then
                        	// showCircle or error has already called gameover: only the clock stops.
                        	if ((index>5||errorNum+selectedNum==5)) {
                        		stopTimer();
                        	}else {

                        		time++;
                        		ImageView blood=(ImageView)findViewById(R.id.blood);
                        		// Bar margin in dip falls 1.4 per tick, for example 48 at time 0,
                        		// 34 at time 10, and -120 at time 120.
                        		double sis=48-1.4*time;
                        		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        		params.setMargins(dip2px(activity, (int) sis), dip2px(activity, 14.0F),  0, 0);
                			    blood.setLayoutParams(params);
                			    
                			    // 120 ticks of 500 ms is 60 seconds; gameover gets null because no
                			    // button was tapped.
                			    if(time>=120){
                			    	stopTimer();
                			    	gameover(null);
                			    }
                        	}	
                        	
                        }  
                    }); 
                }  
        };  
        private boolean isOver;//游戏已结束
        /**
         * 取消定时器任务和延时任务
         */
        private void stopTimer() {
    		// This is reached from gameover, onDestroy and exit, and may run more than once. The
    		// null checks make repeat calls do nothing.
    		if (timer != null) {
    			timer.cancel();
    			timer = null;
    		}
    		if (mTimerTask != null) {
    			mTimerTask.cancel();
    			mTimerTask = null;
    		}
    		// Reset here as well as in start.
    		time = 0;
    		// Cancels result-screen steps that gameover queued but that have not run yet.
    		handler.removeCallbacks(xingxingRun);
    		handler.removeCallbacks(saoguangRun);
    }
        
        
        

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findlevel2);
		playBackSound(R.raw.genie2_main);
		isSound=true;
		
		// 开启一个定时器
		timer.schedule(mTimerTask, time, 500);
		
		start();
	}

	@Override
	protected void onDestroy() {
		stopTimer();
		super.onDestroy();
	}
	

	 
	//开始,变化
	public void start(){
		index=1;
		selectedNum=0;
		errorNum=0;
		time=0;
		((RelativeLayout)findViewById(R.id.bg)).setOnClickListener(new BgListener());//背景监听
		((RelativeLayout)findViewById(R.id.overImg)).setVisibility(View.GONE);//结果页隐藏
	
		starImg1=(ImageView)findViewById(R.id.s1);
		starImg1.setImageResource(R.mipmap.findstar);
		starImg2=(ImageView)findViewById(R.id.s2);
		starImg2.setImageResource(R.mipmap.findstar);
		starImg3=(ImageView)findViewById(R.id.s3);
		starImg3.setImageResource(R.mipmap.findstar);
		starImg4=(ImageView)findViewById(R.id.s4);
		starImg4.setImageResource(R.mipmap.findstar);
		starImg5=(ImageView)findViewById(R.id.s5);
		starImg5.setImageResource(R.mipmap.findstar);
		// Shuffle before the indices are reset, so round one uses the first entry of each shuffled
		// array.
		changeMiddlePosition();//变化数据
		changeLastPosition();
		middleIndex=0;
		lastIndex=0;
		Log.e("middle",middle[0]+","+middle[1]+","+middle[2]+","+middle[3]+","+middle[4]+","+middle[5]+","+middle[6]+"");
		Log.e("last",""+last[0]+","+last[1]+","+last[2]+","+last[3]+","+last[4]+"");
		randomBg();
	}
	
	//点对了一个
	public void showCircle(View view){
		// Both listeners are removed so further taps during the 500 ms delay cannot count twice.
		view.setOnClickListener(null);
		((RelativeLayout)findViewById(R.id.bg)).setOnClickListener(null);
	    final Button button=(Button)view;
	    button.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.findcircle));
	    // Stars light up to the count, for example selectedNum 3 lights s1 to s3.
	    selectedNum++;
	    if (selectedNum>0) {
			starImg1.setImageResource(R.mipmap.findstar_);
		}
	    if (selectedNum>1) {
			starImg2.setImageResource(R.mipmap.findstar_);
		}
	    if (selectedNum>2) {
			starImg3.setImageResource(R.mipmap.findstar_);
		}
	    if (selectedNum>3) {
			starImg4.setImageResource(R.mipmap.findstar_);
		}
	    if (selectedNum>4) {
			starImg5.setImageResource(R.mipmap.findstar_);
		}
	    // index has not been incremented yet, so index 5 means this was the last round.
	    if ((index==5||selectedNum+errorNum==5)) {
			 new Handler().postDelayed(new Runnable() {
			        public void run() {
			        	gameover(view);
				       
			        }
			    }, 500);
		}else{
	    new Handler().postDelayed(new Runnable() {
	        public void run() {
	        	// The next round is set up only after the circle has shown for 500 ms.
	        	index++;
	        	button.setBackgroundResource(R.mipmap.transparent);
	        	button.setVisibility(View.GONE);
	        	randomBg();
	        	// If the game ended during the delay, the background listener stays off.
	        	if (!isOver) {
	        		((RelativeLayout)findViewById(R.id.bg)).setOnClickListener(new BgListener());
	        	}
	        }
	    }, 500);
	    }
	    playSound(R.raw.genie_circle);
	    
	    
	}
	
	
	//随机背景图   
    public void randomBg(){
    	((ResizableImageHView) findViewById(R.id.bgImg)).setImageResource(getMipmapResource("find_game2_" + middle[middleIndex] + "_"+last[lastIndex]));
    	((Button)findViewById(getIdResource("button2_" + middle[middleIndex] + "_"+last[lastIndex]))).setVisibility(View.VISIBLE);
    	// Both indices advance together; middleIndex wraps to 0 after reaching 6 and lastIndex
    	// after reaching 5.
    	middleIndex++;
    	if(middleIndex==6)
    		middleIndex=0;
    	lastIndex++;
		if(lastIndex==5)
			lastIndex=0;

    }
	
	//返回mipmap中的图片ID
	public int getMipmapResource(String imagename){
		// getIdentifier returns 0 when no resource has that name.
		return getResources().getIdentifier(imagename, "mipmap", getBaseContext().getPackageName()); 
	}
	//返回组件id
	public int getIdResource(String id){
		return getResources().getIdentifier(id, "id", getBaseContext().getPackageName());
	}
	
	//点错了
	public void error(View view){
		    // Hides all 35 buttons (7 by 5), including the current target, so it cannot be tapped
		    // after a miss.
		    for (int i = 1 ; i <8; i++) {	
		    	for (int j = 1 ; j <6; j++) {	
		    		Button button=((Button)findViewById(getIdResource("button2_" + i + "_"+j)));
		    		button.setBackgroundDrawable(null);
		    		button.setVisibility(View.GONE);
		   }}
		    // At the end condition the game ends without counting this miss; otherwise the round
		    // and miss counters advance and the next picture loads.
		    if (index==5||selectedNum+errorNum==5) {
		    	gameover(null);
			}else {
			index++;
			errorNum++;
			randomBg();
			}
		playSound(R.raw.genie_wrong);
	}
    
    @SuppressWarnings("deprecation")
	@SuppressLint("ResourceType")
	public void gameover(View view){
		//再点也没反应
		isOver = true;
		stopTimer();
		((RelativeLayout)findViewById(R.id.bg)).setOnClickListener(null);
		final ImageView oi=(ImageView)findViewById(R.id.oi);//分数层图片
		// Scores 1 to 5 get their own picture; any other value, including 0, shows the zero
		// picture.
		int result=selectedNum;
		if (result==1) {
			oi.setImageResource(R.mipmap.findscore1);		
		} else if (result==2) {
			oi.setImageResource(R.mipmap.findscore2);
		} else if (result==3) {
			oi.setImageResource(R.mipmap.findscore3);
		} else if (result==4) {
			oi.setImageResource(R.mipmap.findscore4);
		} else if (result==5) {
			oi.setImageResource(R.mipmap.findscore5);
		} else {
			oi.setImageResource(R.mipmap.findscore0);
		}
		playSound(R.raw.jifen);	
		// view is non-null only when showCircle ended the game, so the tapped button is cleared
		// too.
		if (view!=null) {
			 final Button button=(Button)view;
		    	button.setBackgroundResource(R.mipmap.transparent);
				button.setVisibility(View.GONE);
		}
		
		// Stars start flying after 200 ms; the shine waits 500 ms per found star, for example 1500
		// ms for 3 stars.
		handler.postDelayed(xingxingRun, 200);  
        int saoguangSleep=selectedNum*500;
        if (saoguangSleep==0) saoguangSleep=500;//防止为0，动画就没有执行
        handler.postDelayed(saoguangRun,saoguangSleep);         
       
	}

    /**
     * Created with the activity and shared by gameover and stopTimer, so stopTimer can cancel what
     * gameover posted.
     */
    Handler handler=new Handler();
    //先加载星星，星星完毕扫光，扫光一次，
    Runnable saoguangRun=new Runnable() {
         @Override  
         public void run() {  
        	   saoguang();
        	   // The replay and exit buttons appear only after the shine starts, because
        	   // xingxingRun hides them first.
        	   findViewById(R.id.showreplay).setVisibility(View.VISIBLE);//重玩按钮
        	   findViewById(R.id.showexit).setVisibility(View.VISIBLE);//退出按钮
         }
    };
    
    @SuppressLint("ResourceType")
    Runnable xingxingRun=new Runnable() {
        @Override  
        public void run() {  
	 ImageView oi=(ImageView)findViewById(R.id.oi);
      	 oi.setVisibility(View.VISIBLE);
      	findViewById(R.id.showreplay).setVisibility(View.GONE);//重玩按钮
 	   findViewById(R.id.showexit).setVisibility(View.GONE);//退出按钮
      	(findViewById(R.id.overImg)).setVisibility(View.VISIBLE);		
		// Horizontal start for the star row, taken from the score picture's right margin.
		int bgleft=((RelativeLayout.LayoutParams)oi.getLayoutParams()).rightMargin;//背景的
		
		int yaleft=dip2px(activity, 225.0F);//丫环的宽度
		int xingleft=dip2px(activity, 33.0F);//小星星宽度
		final int topMargin=dip2px(activity, 129.0F);
		for (int i = 0; i < selectedNum; i++) {
			int id=getResources().getIdentifier("s"+(i+1),"id", getPackageName()); 
			final ImageView iv=(ImageView) findViewById(id);
			
			double sis=((RelativeLayout.LayoutParams)iv.getLayoutParams()).rightMargin;
			
			double cha=bgleft-sis+0.15*yaleft;//得到x轴差值
			// Splits 70% of the width into one slot per star. For example, if yaleft is 225 px,
			// xingleft 33 px and 3 stars were found, pj is 157/3 = 52, so star i lands i*52 + 10
			// px past cha.
			int pj=(int) (yaleft*0.7)/selectedNum;
			final int finalMove=(int) cha+(i*pj+(pj/2-xingleft/2));
			TranslateAnimation myAnimation;
	        // Moves each star left by finalMove and down by topMargin; each star starts 400 ms
	        // after the one before.
	        myAnimation = new TranslateAnimation(1.0F, -finalMove, 1.0F, topMargin);
	        myAnimation.setDuration(500);
	        myAnimation.setStartOffset(400*i);
	        myAnimation.setFillAfter(true);
	        
	        myAnimation.setAnimationListener(new Animation.AnimationListener() {
	            @Override
			    public void onAnimationStart(Animation arg0) {}  
	            
				    public void onAnimationRepeat(Animation arg0) {
				    }  
				  
				    // Clears the visual-only transform and adds the same offsets to the layout
				    // margins, so the star stays where the animation left it.
				    public void onAnimationEnd(Animation arg0) {
				    	iv.clearAnimation();
				    	RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) iv.getLayoutParams();
						layoutParams.rightMargin=layoutParams.rightMargin+finalMove;
						layoutParams.topMargin=layoutParams.topMargin+topMargin;
				    	
				    	iv.setLayoutParams(layoutParams);
				
				    }  
				});
		    iv.startAnimation(myAnimation); 
		}
        }  
   };
   //星星动画
   public void saoguang(){	
	   // Only as many stars shine as were found; the first is started inline, the rest through
	   // imageAnimation.
	   for (int i = 0; i < selectedNum; i++) {
			   switch (i) {
			   case 0:
				   starImg1.setImageResource(R.drawable.shan_animation);		   
				   AnimationDrawable animation=(AnimationDrawable)starImg1.getDrawable();
				   animation.start();
				   break;
			   case 1:
				   imageAnimation(starImg2,R.drawable.shan_animation);
			       break;
			   case 2:
				   imageAnimation(starImg3,R.drawable.shan_animation);
			       break;
			   case 3:
				   imageAnimation(starImg4,R.drawable.shan_animation);
			       break;
			   case 4:
				   imageAnimation(starImg5,R.drawable.shan_animation);
			       break;
			   default:
			       break;
			   }
			   

	}
   }
   
	//重玩
    @SuppressLint("WrongViewCast")
	public void reply(View view){
		startActivity(new Intent(this, Find2Activity.class));
		// Sounds are paused before this activity finishes, and the new activity starts its own
		// background sound.
		pauseAllSounds();
		this.finish();

	}
	
   
	//退出
	public void exit(View v){
		stopTimer();
		activity.finish();
	}
	
	//开启|关闭声音
	public void closeSound(View view){			
		// Toggles the background sound and swaps the sound icon to match.
		if (isSound) {
			pauseBackSound();
			soundImg=(ImageView)findViewById(R.id.sound);
			soundImg.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.genie_music));
			isSound=false;
		}else {
			playBackSound(R.raw.genie2_main);
			soundImg=(ImageView)findViewById(R.id.sound);
			soundImg.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.mipmap.genie_music_));
			isSound=true;
		}
		
	}
	
    
    
    /**
     * Any tap on the background, rather than on the target button, counts as a miss.
     */
    private class BgListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			error(v);
		}
	}
    
    public void changeMiddlePosition() {
        int m = 7;

        // Fisher-Yates shuffle: each position from 6 down to 0 is swapped with a random index in
        // 0..i, giving every order of the 7 values.
        for (int i = m - 1; i >= 0; i--) {

            int num = new Random().nextInt(i + 1);

            exchangeMiddle(num, i);
        }

    }
    public void changeLastPosition() {
        int m = 5;

        // Same shuffle over the 5 values of last.
        for (int i = m - 1; i >= 0; i--) {

            int num = new Random().nextInt(i + 1);

            exchangeLast(num, i);
        }

    }

    private void exchangeMiddle(int num, int i) {
    	int temp=middle[num];
    	middle[num]=middle[i];
    	middle[i]=temp;
	}

    private void exchangeLast(int num, int i) {
    	int temp=last[num];
    	last[num]=last[i];
    	last[i]=temp;
	}
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	// Only the first press of Back opens the exit dialog; repeats and key-up events are
    	// ignored.
    	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0&& event.getAction() != KeyEvent.ACTION_UP){ 
    		 new CustomDialog.Builder(activity)
             .setMessage("确定要退出吗？")
             .setPositiveButton("是",new View.OnClickListener() {
      
               public void onClick(View v) {
            	   activity.finish();
               }
             })
             .setNegativeButton("否")
             .createTwoButtonDialog().show();
    	}	
    	// Every key event is consumed here, so no key reaches the default handling.
    	return true;
    }
        
	
	
}
