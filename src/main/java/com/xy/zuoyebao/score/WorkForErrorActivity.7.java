package com.xy.zuoyebao.score;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.speech.EventManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CustomDialog;
import com.xy.zuoyebao.annex.Levenshtein;
import com.xy.zuoyebao.annex.PaintView;
import com.xy.zuoyebao.annex.circleProgress.CircleProgress;
import com.xy.zuoyebao.annex.circleProgress.CircleProgressListener;
import com.xy.zuoyebao.main.ParentActivity;
import com.xy.zuoyebao.work.CommonVideoView;
import com.xy.zuoyebao.work.GestureViewListener;
import com.xy.zuoyebao.work.PcmToWavListener;
import com.xy.zuoyebao.work.PcmToWavUtil;
import com.xy.zuoyebao.work.SpringScaleInterpolator;

import edu.cmu.pocketsphinx.Assets;
import edu.cmu.pocketsphinx.Config;
import edu.cmu.pocketsphinx.Decoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkForErrorActivity extends ParentActivity implements GestureViewListener,CircleProgressListener,PcmToWavListener
{
	private ImageButton nextBtn;
	private RelativeLayout start_rl;
	private ImageView start_iv;
	private ImageView guli_iv;
	private CircleProgress gpv;
	WorkForErrorActivity activity=this;

	private PaintView qpv29,qpv47;
	private CommonVideoView videoView;
	/**
	 * 当前第几道题
	 */
	private int questionIndex=0;
	/**
	 * 错题集题集
	 */
	private JSONArray questions=new JSONArray();
	/**
	 * 第几次录音
	 */
	private int recordTimes=1;
	/**
	 * 是否开始录音
	 */
	private boolean recorded=false,speeching=false;
	/**
	 * 第1，2,3次录音的得分
	 */
	private int maxStar = 0,isOneScore,isTwoScore,isThreeScore;
	private String selected="0",soundsUrl="";
	private File recordFile;
	private int tabIndex=0;//填空题第几个空格
	private String pcmPath= "";
	private String resultSentence="";
	int duration=0;
	 private MediaRecorder mediaRecorder =  null;
	
	private EventManager asr;
	private String[] ansOpt={"A","B","C","D","E","F"};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {// 重写退出事件
		// Only the first key-down of Back opens the exit dialog. Held-key repeats and the key-up
		// event go to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0&&event.getAction()!= KeyEvent.ACTION_UP){
		    CustomDialog.Builder builder=new CustomDialog.Builder(activity);
		    builder.setMessage("确定要退出吗？")
			   .setPositiveButton("是", new OnClickListener() {
				public void onClick(View v) {
					activity.finish();
				}
			}    ).setNegativeButton("否").createTwoButtonDialog().show();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**向LinearLayout中添加文字选项*/
	public void addWordOption(LinearLayout l,LinearLayout l2,String[] txt){
		l.removeAllViews();
		l2.removeAllViews();
		// ansOpt has six letters, so txt may hold at most six options. Option i is tagged with
		// letter i.
		for (int i = 0; i < txt.length; i++) {
			String t=txt[i];
        	TextView tv=new TextView(activity);
        	tv.setLayoutParams(new LinearLayout.LayoutParams(-1,-1,1));
        	tv.setText(t);
        	tv.setTextColor(0xff000000);
        	tv.setGravity(Gravity.CENTER);
        	tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip2px(activity, 14));
        	tv.setTypeface(mtypeface);
        	l.addView(tv);
        	
        	
        	LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(-2, -2, 1); 
        	ImageView yes=new ImageView(activity);
        	yes.setLayoutParams(params);
        	yes.setImageResource(R.mipmap.homework_check);
        	yes.setTag(ansOpt[i]);
        	
        	yes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every child of the parent is cast to ImageView, so l2 must hold only these
					// check marks. The click clears all of them, checks this one and stores its
					// letter in selected.
					ViewGroup ip=(ViewGroup)v.getParent();
					for (int j = 0; j < ip.getChildCount(); j++) {
						ImageView iv=(ImageView)ip.getChildAt(j);
						iv.setImageResource(R.mipmap.homework_check);
					}
					
					((ImageView)v).setImageResource(R.mipmap.homework_check1);
					selected=v.getTag().toString();
				}
			});
        	
        	l2.addView(yes);
        	
		}
		
	}
	
	/**向LinearLayout中添加图片选项*/
	@SuppressLint("ResourceType")
	public void addPhotoOption(LinearLayout l,LinearLayout l2,String[] photos){
		l.removeAllViews();
		l2.removeAllViews();
		// Same rule as for word options: at most six photos, tagged A to F by position.
		for (int i = 0; i < photos.length; i++) {
			String p=photos[i];
			ImageView iv=new ImageView(activity);
			LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(-1,-1,1);
			iv.setPadding(6, 6, 6, 6);
			iv.setLayoutParams(param);
			ImageLoader.getInstance().displayImage(p, iv, options, null);
			l.addView(iv);
        	
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(-2, -2, 1); 
			ImageView yes=new ImageView(activity);
        	yes.setLayoutParams(params);
        	yes.setImageResource(R.mipmap.homework_check);
        	yes.setTag(ansOpt[i]);
        	
        	yes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewGroup ip=(ViewGroup)v.getParent();
					for (int j = 0; j < ip.getChildCount(); j++) {
						ImageView iv=(ImageView)ip.getChildAt(j);
						iv.setImageResource(R.mipmap.homework_check);
					}
					
					((ImageView)v).setImageResource(R.mipmap.homework_check1);
					selected=v.getTag().toString();
				}
			});
        	
        	 
        	l2.addView(yes);
		}
		
	}
	
	public void selectColor(View v){
		try {
			Button bt=(Button)v;
			String selectColor="orange";
			// Tag "1", or any unknown tag, falls back to orange.
			switch (bt.getTag().toString()) {
			case "2":selectColor="blue";break;
			case "3":selectColor="yellow";break;
			case "4":selectColor="green";break;
			case "5":selectColor="purple";break;
			}
			
			// Looks up views qig801 to qig805 and qtv831 to qtv835 by name. The swatch whose label
			// tag matches the color gets "book"+color, and the others get "book". A missing view
			// ends the loop in the catch.
			for (int i = 1; i <=5; i++) {
				//800s图片素材id,830颜色名id
				int idstr = getResources().getIdentifier("qig"+(800+i), "id", getPackageName());
				int idc=getResources().getIdentifier("qtv"+(830+i), "id", getPackageName());
				ImageView iOne0=(ImageView)findViewById(idstr);
				TextView text00=(TextView)findViewById(idc);
				String ss=text00.getTag().toString();
				if(ss.equals(selectColor)){
					iOne0.setImageResource(getResources().getIdentifier("book"+selectColor, "mipmap", getPackageName()));
				}else{
					iOne0.setImageResource(getResources().getIdentifier("book", "mipmap", getPackageName()));
				}
			}
			selected=selectColor;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void playSounds(View v){
		try {
			playSound(soundsUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void clearPaintView(View v){
		qpv29.clear();
		qpv47.clear();
	}
	
	/** 圆圈定时完成 */
	public void progressComplete() {
		gpv.reset();
		gpv.setVisibility(View.GONE);
	}


	/**字符串去符号*/
	public String arrange(String s) {
		// Lower-cases the text and turns punctuation into spaces, then collapses pairs of spaces
		// once. For example, "Hello, World!" becomes "hello  world " and then "hello world ".
		// Three spaces in a row still leave two.
		s = s.toLowerCase().replaceAll("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", " ").replaceAll("  ", " ");
		return s;
	}
	@Override public void convertFinished(String ret) {
		pauseAllSounds();
		// The star is not shown here. showStar makes the next playback completion show it once.
		wavPath=ret;
		Log.e("声音结果：", wavPath);
		showStar=true;
		pingfen();// 评分
	}
	boolean showStar=false;
	String wavPath="";
	public void pingfen() {
		try {
			pauseAllSounds();
			JSONObject question=questions.getJSONObject(questionIndex);
			JSONObject questionType=question.getJSONObject("questionType");
			// Only answer types 2, 5 and 6 are scored from speech. Type 4, and type 3 with
			// titleType 3, always give full marks (3), and any other type leaves maxStar
			// unchanged.
			if(questionType.getInt("answerType")==2||questionType.getInt("answerType")==5||questionType.getInt("answerType")==6){
				double score = 0.0;
				List<JSONObject> answers=new ArrayList<>();
				//国标填空题选空（音频为json数组，有几个空值为几组）
				if(questionType.getInt("id")==8){
					answers.add(question.getJSONArray("sounds").getJSONObject(tabIndex));
				}else if(questionType.getInt("answerType")==5){ 
					//答音频里的字符
					JSONArray aArray=question.getJSONArray("sounds");
					for (int i = 0; i < aArray.length(); i++) {
						answers.add(aArray.getJSONObject(i));
					}
				}else{ 
					answers.add(question.getJSONObject("soundAnswer"));
				}
				
				
				//录音识别字符
				String resMsg="";
				// The offline phone decoder runs only for recordings shorter than 10000 or when
				// the online result is empty. Otherwise resMsg stays "" and the auxiliary
				// comparison below is skipped.
				if(duration<10000||resultSentence.equals("")){
					InputStream wavStream = new FileInputStream(new File(String.valueOf(wavPath)));
					File assets = new Assets(this).syncAssets();
					Config c = Decoder.defaultConfig();
					c.setString("-hmm", new File(assets, "en-us").getPath());
					c.setString("-allphone", new File(assets, "en-us-phone.lm.bin").getPath());
					c.setBoolean("-backtrace", true);
					c.setFloat("-beam", 1e-20); c.setFloat("-pbeam", 1e-20); c.setFloat("-lw", 2.0);
					Decoder decoder = new Decoder(c);
					decoder.startUtt();
					byte[] b = new byte[4096];
					try {
						int nbytes;
						// The bytes are read as 16-bit little-endian samples, so nbytes/2 samples
						// go in per chunk and an odd trailing byte is dropped.
						while ((nbytes = wavStream.read(b)) >= 0) {
							ByteBuffer bb = ByteBuffer.wrap(b, 0, nbytes);
							bb.order(ByteOrder.LITTLE_ENDIAN);
							short[] s = new short[nbytes/2];
							bb.asShortBuffer().get(s);
							decoder.processRaw(s, nbytes/2, false, false);
						}
					} catch (IOException express) {}
					decoder.endUtt();
					if (decoder.hyp() != null){resMsg=decoder.hyp().getHypstr();}
				}
				
				// maxStar keeps the best star count over all answers and both comparisons, and
				// this method never lowers it.
				for (JSONObject a : answers) {//对比三种音频字符结果和答案的匹配
					score= levenshtein(arrange(a.getString("name")),arrange(resultSentence));//答案和识别结果
					int s=0;
					// Similarity maps to stars: above 0.6 gives 3, above 0.2 gives 2, above 0.06
					// gives 1, and anything else gives 0.
					if (score>0.6) {	//0级得分
						s=3;
					}else if (score>0.2) {
						s=2;
					}else if (score>0.06) {
						s=1;
					}
					if (s>maxStar) {
						maxStar=s;
					}
					
					if (!resMsg.equals("")){
						String auxiliary=a.getString("auxiliary");
						if(!auxiliary.equals("")){
							score= Levenshtein.speechScore(auxiliary,resMsg);//备注值和识别结果
							int ss=0;
							if (score>0.6) {	//1级得分
								ss=3;
							}else if (score>0.3) {
								ss=2;
							}else if (score>0.1) {
								ss=1;
							}
							if (ss>maxStar) {
								maxStar=ss;
							}
						}
					}
				}
				// Only attempts 1 to 3 are stored per attempt; any other recordTimes only updates
				// maxStar.
				if (recordTimes==1) {
					isOneScore =maxStar;
				}else if (recordTimes==2) {
					isTwoScore =maxStar;
				}else if (recordTimes==3) {
					isThreeScore =maxStar;
				}
				Log.e("****", "" + maxStar);
			}else if(questionType.getInt("answerType")==4){//语音识别的评分
				maxStar=3;
			}else if(questionType.getInt("answerType")==3&&questionType.getInt("titleType")==3){//话题简述
				maxStar=3;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.e("***", "Work onCompletion");
		// Only completion of mPlayer shows the star, and showStar is cleared so it appears at most
		// once per scoring.
		if (mp ==mPlayer) {
			if (showStar) {
				daXing(maxStar);
				nextBtn.setVisibility(View.VISIBLE);
			}
			showStar = false;
		}
	}
	
	@Override
	public void onAudioTrackCompletion() {
		Log.e("***", "onAudioTrackCompletion");
		if (showStar) {
			daXing(maxStar);
			nextBtn.setVisibility(View.VISIBLE);
		}
		showStar = false;
	}
	
	/** 大星弹出 */
	public void daXing(int maxStar) {
		Resources r = getResources();
		// Needs mipmaps named star0 to star3, because maxStar ranges from 0 to 3.
		int d = r.getIdentifier("star" + maxStar, "mipmap", getPackageName());
		start_iv.setImageResource(d);
		start_rl.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				start_rl.setVisibility(View.GONE);
			}
		}, 1500);
	}
	
	public void guliAnimation(String touxiang) {
		pauseAllSounds();
		// These three share the sound guli1. Any other value must match a raw resource of the same
		// name, and the image always uses the mipmap named touxiang.
		if(touxiang.equals("good")||touxiang.equals("excellent")||touxiang.equals("great")){
			playSound(getResources().getIdentifier("guli1", "raw", getPackageName()));
		}else{
			playSound(getResources().getIdentifier(touxiang, "raw", getPackageName()));
		}
		guli_iv.setImageResource(getResources().getIdentifier(touxiang, "mipmap", getPackageName()));
		guli_iv.setVisibility(View.VISIBLE);
		//设置XY轴的动画（简言之便是元素的大小变化）  值是动画开始时候的大小，值1(即动画之后的大小)是设置自身比值  
        ObjectAnimator animatorX=ObjectAnimator.ofFloat(guli_iv, "scaleX", new float[]{0.3f,1f});  
        ObjectAnimator animatorY=ObjectAnimator.ofFloat(guli_iv, "scaleY", new float[]{0.3f,1f});  
        AnimatorSet set=new AnimatorSet();  
        set.setDuration(500);  //设置动画时长为500ms  
       set.setInterpolator(new SpringScaleInterpolator(0.4f));  
        set.playTogether(animatorX,animatorY);  //设置动画为两个动画共同体  
        set.start();  
        
		// The image is hidden at 1600 ms, after the 500 ms spring animation has finished.
		new Handler().postDelayed(new Runnable() {
			@Override public void run() {
				guli_iv.setVisibility(View.GONE);
			}
		}, 1600);
	}
	
	/** 圆圈定时完成 */
	@Override public void progressEnd(CircleProgress v) {
		// When the timer circle runs out, recognition is stopped.
		v.setVisibility(View.GONE);
		speechStop();
	}
	private void audioPCMtoMP3(){
		File file=new File(pcmPath);
		// If no pcm file was written, nothing is converted and convertFinished is never called, so
		// no score is given.
		if(file.exists()){
			String wavName=pcmPath.replace(".pcm", ".wav");
			//把声音源转化成wav
			PcmToWavUtil ptwu = new PcmToWavUtil();
			ptwu.setPcmToWavListener(this);
			ptwu.pcmToWav(pcmPath, wavName);
		}
	}
	/** 开始识别演讲 */
	
	protected void speechStart() {
		try {
			Map<String, Object> params = new LinkedHashMap<>();
			params.put("accept-audio-volume", true);
			params.put("disable-punctuation", false);
			params.put("pid", 15361);
			params.put("decoder", 0);
			params.put("vad", true);
			params.put("accept-audio-data", true);
			// The recognizer writes raw audio to pcmPath. audioPCMtoMP3 converts that file, and
			// the result arrives in convertFinished.
			params.put("outfile", pcmPath);
			String json = new JSONObject(params).toString();
			asr.send("asr.start", json, null, 0, 0); 
		} catch (Exception e) {}
	}
	/** 识别演讲单次结束 */
	protected void speechStop() {
		// The stop is sent only while speeching. onDestroy sends it regardless.
		if (speeching) {
			asr.send("asr.stop", "{}", null, 0, 0);
		}
	}

	/** 销毁 */@Override protected void onDestroy() {
		super.onDestroy();
		asr.send("asr.stop", "{}", null, 0, 0);
	}

	/**
	 * 开始录音
	 */
	private void startRecording(){
		try {
			String amrPath=pcmPath.replace(".pcm", ".amr");
			recordFile=new File(amrPath); 
			mediaRecorder=new MediaRecorder();
			// An old recording at the same path is removed before a new one is made.
			if(recordFile.exists()){
				recordFile.delete();
			}
			// MediaRecorder needs this order: source, format, encoder, output file, prepare,
			// start. Otherwise it throws IllegalStateException.
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
			recorded=true;
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 结束录音
	 */
	private void stopRecording(){
		try {
			if(mediaRecorder!=null){
				mediaRecorder.stop();
				mediaRecorder.release();
				// Setting the recorder to null makes a second stopRecording skip the stop and
				// release steps. The video is paused in either case.
				mediaRecorder=null;
				if(recordFile.exists()){
					String amrPath=pcmPath.replace(".pcm", ".amr");
					playSound(amrPath);
				}
			}
			videoView.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
