/*
 * Shows an assignment's questions one at a time for viewing, and can start the set again as new
 * work. onCreate reads the questions and busywork JSON from the launching Intent, fills the header
 * labels, and calls chuti, which passes the question at questionIndex to chutiinfo. chutiinfo
 * hides every question_view_N container, shows the one whose N is the question's type id, and
 * calls the public no-argument method timuN by reflection. That method builds the content for its
 * type from fields such as soundTitle, photoTitle, videoTitle, wordTitle, options and lineOptions,
 * which are split on the ☆ and ★ separators. next and previous move questionIndex, while redoAll
 * and redoError pass a question set to toWork, which downloads title audio and then opens
 * WorkActivity through the Handler. The questions array, questionIndex, soundsUrl and screenWidth
 * are shared by all of these steps.
 */
package com.xy.zuoyebao.history;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.player.SPlayer;
import com.xy.player.listener.OnDownloadListener;
import com.xy.player.listener.PlayerListener;
import com.xy.player.netWork.VoiceDownloadUtil;
import com.xy.player.player.SMediaPlayer;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CGRect;
import com.xy.zuoyebao.annex.ResizableImageView;
import com.xy.zuoyebao.main.ParentActivity;
import com.xy.zuoyebao.work.CommonVideoView;
import com.xy.zuoyebao.work.GestureView;
import com.xy.zuoyebao.work.WorkActivity;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Some helpers used below are declared nowhere in this class: options, mtypeface, dip2px, sp2px,
 * toast, beginWait, endWait, isWait, pauseAllSounds, lengthWithoutPunctuation, getMaxtTextsize,
 * textAsBitmap and connectImage. They come from ParentActivity, and playSound overrides a method
 * of it.
 */
public class HistoryInfoActivity extends ParentActivity {
	
	/**
	 * Alias for this, used as the Context for every view built at runtime and as the reflection
	 * target in chutiinfo. Inside the anonymous listeners and the Handler it still refers to the
	 * activity.
	 */
	HistoryInfoActivity activity = this;
	
	/**
	 * Only timu4 changes this icon's visibility, based on the question's subName.
	 */
	private ImageView lingdang_iv;
	private TextView noLab; //题号
	private TextView totalLab;//总题量
	private TextView titleLab; //问题
	private TextView subTitleLab; //问题
	/**
	 * chutiinfo hides and shows the containers whose ids follow the question_view_N pattern, and
	 * it finds them by resource name. Renaming one in the layout therefore unhooks it from that
	 * switch.
	 */
	private RelativeLayout question_view_7;
	private RelativeLayout qll8;
	private RelativeLayout question_view_9;
	/**
	 * Each qllN/ollN LinearLayout pair is filled together by addWordOption or addPhotoOption. The
	 * first gets one option cell per entry and the second one check icon per entry, so both rows
	 * hold the same number of children.
	 */
	private LinearLayout qll5;
	private LinearLayout oll5;
	private LinearLayout qll6;
	private LinearLayout oll6;
	/**
	 * chutiinfo hides this view for every question. Only timu1, timu2, timu8 and timu10 start a
	 * video and make it visible again, through videoViewLayoutParams1 or videoViewLayoutParams2.
	 */
	private CommonVideoView videoView;
	private ImageView qiv3;
	private TextView qtv4;
	private ImageView qiv20;
	private ImageView qiv21;
	private LinearLayout qll21;
	private LinearLayout oll21;
	private LinearLayout qll23;
	private LinearLayout oll23;
	private LinearLayout qll24;
	private RelativeLayout question_view_26;
	private RelativeLayout question_view_27;
	private TextView qtv28;
	private TextView qtv32;
	private ImageView qiv29;
	private ImageButton nextBtn;
	private ImageView qiv23;
	private TextView typeLab;
	private TextView lab1;
	private TextView lab2;
	private ImageButton qib30;
	private TextView qtv30;
	private ImageButton qib34;
	private ImageButton qib35;
	private ImageButton qib36;
	private ImageButton qib38;
	private ImageButton qib39;
	private ImageButton qib40;
	private ImageButton qib42;
	private ImageView qiv33;
	private ImageView qiv34;
	private ImageView qiv35;
	private ImageView qiv42;
	private ImageView qiv43;
	private ImageView qiv45;
	private LinearLayout qll48;
	private RelativeLayout qll25;
	private LinearLayout qll43;
	private ImageView qiv46;
	private ImageView qiv471;
	private ImageView qiv472;
	private LinearLayout qll30;
	private LinearLayout oll30;
	private LinearLayout qll31;
	private RelativeLayout qll33;
	private RelativeLayout qll34;
	private RelativeLayout qll35;
	private RelativeLayout qll36;
	private RelativeLayout qll37;
	private RelativeLayout qll38;
	private RelativeLayout qll39;
	private RelativeLayout qll40;
	private RelativeLayout question_view_41;
	private RelativeLayout question_view_44;
	private RelativeLayout qll42;
	private LinearLayout qll45;
	private LinearLayout oll45;
	private TextView qtv45;
	private TextView qtv49;
	private ImageView qiv48;
	private ImageView qiv49;
	private GestureView qgv25;
	private TextView qtv50;
	private ImageView qiv50;
	
	private LinearLayout oll48;
	private LinearLayout qrl35;
	private LinearLayout qrl42;
	
	private ResizableImageView bgImg;
	/**
	 * Parsed once in onCreate from the busywork extra. onCreate reads type, schedule and beginTime
	 * from it, and toWork reads type and id again for every redo.
	 */
	private JSONObject busywork;
	/**
	 * Parsed in onCreate from the questions extra and then edited in place. onCreate adds a
	 * missing no field, and chutiinfo stamps a beginTime on each question it shows, so redoAll
	 * passes these added fields on to toWork.
	 */
	private JSONArray questions;
	/**
	 * Zero-based. next and previous keep it between 0 and questions.length()-1, and noLab shows it
	 * plus one, so index 0 reads as question 1.
	 */
	private int questionIndex = 0; //当前问题的index
	/**
	 * Audio URL of the current question's soundTitle, replayed by playSounds. chutiinfo resets it
	 * before each question so the value never carries over from the previous question.
	 */
	private String soundsUrl = ""; //当前音频
	
	/**
	 * Display width in pixels, set in onCreate before any timu method runs. Nearly every column
	 * width, cell size and offset in the timu methods derives from it.
	 */
	int screenWidth = 0;
	/**
	 * Pattern for the beginTime stamp chutiinfo writes into each question. For a busywork
	 * beginTime laid out like this pattern, onCreate's substring(5, 10) picks out the MM-dd part.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Receives the outcome of toWork's downloads: what 0 reports a failed download, and what 1
	 * carries the bundle for WorkActivity. It is built with the no-argument constructor while the
	 * activity is constructed, so it is bound to the main thread's Looper, and messages sent from
	 * download callbacks are handled on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Acts only when isWait() returns true, and then ends the wait that toWork started
				// with beginWait.
				if (isWait()) {
					Toast.makeText(activity, "当前网络连接质量不佳，请检查后尝试。", Toast.LENGTH_LONG).show();
					activity.endWait();
				}
				break;
			case 1:
				// Copies the questions JSON string, busyworkId, busyworkType and showScore from
				// the message bundle that toWork filled onto the Intent that opens WorkActivity,
				// then ends the wait.
				Intent intent = new Intent(activity, WorkActivity.class);
				intent.putExtra("questions",  msg.getData().getString("questions"));
				intent.putExtra("busyworkId", msg.getData().getInt("busyworkId"));
				intent.putExtra("busyworkType", msg.getData().getInt("busyworkType"));
				intent.putExtra("showScore",  msg.getData().getBoolean("showScore"));
				startActivity(intent);
				HistoryInfoActivity.this.endWait();
				break;
			default: 
				break;
			}
		}
	};

	private String[] ansOpt = new String[]{"A","B","C","D","E","F"};
	
	/**
	 * The order here matters. The layout is inflated before initView looks up views, screenWidth
	 * is measured before any question is laid out, and the header labels are filled before chuti
	 * draws the first question.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.history_info);
		
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);   
        screenWidth = dm.widthPixels;   
		initView();

		try{
			Intent intent = getIntent();
			// If either extra is missing or not valid JSON, the failure lands in the catch at the
			// end of this method. That catch only logs, so no question is drawn, and labels set
			// before the failure keep their text.
			questions = new JSONArray( intent.getStringExtra("questions"));
			totalLab.setText(questions.length()+"");
			//作业
			busywork = new JSONObject(intent.getStringExtra("busywork"));
			
			int busyworkType = busywork.getInt("type");
			bgImg = (ResizableImageView)this.findViewById(R.id.bgImg);
			// Types 1, 2 and 3 each get a fixed label; any other type leaves typeLab as the layout
			// set it.
			if(busyworkType == 1){
				typeLab.setText("看一看");
			}else if(busyworkType == 2){
				typeLab.setText("玩一玩");
			}else if(busyworkType == 3){
				typeLab.setText("练一练");
			}

			// Gives each question that has no no key its 1-based position, so a third question
			// without the key gets no = 3.
			for (int i = 0; i < questions.length(); i++) {
				if(!((JSONObject)questions.get(i)).has("no") || ((JSONObject)questions.get(i)).get("no") == null){
					((JSONObject)questions.get(i)).put("no", i+1);
				}
			}

			// Checking has and isNull together skips both a missing schedule and a JSON-null one
			// before getJSONObject can throw.
			if(busywork.has("schedule") && !busywork.isNull("schedule")){
				JSONObject schedule = busywork.getJSONObject("schedule");
				lab2.setText(schedule.getString("name"));
			}

			if(busywork.has("beginTime")){
				if(busywork.getString("beginTime") != null){
					String beginTimeStr = busywork.getString("beginTime");
					// A string shorter than 10 characters gives an empty label instead of a
					// substring call that would throw.
					lab1.setText(beginTimeStr.length()>=10?beginTimeStr.substring(5, 10):"");
				}
			}
				chuti();
			}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//出题
	private void chuti(){
		// Draws the question at questionIndex when it is in range. Otherwise, as with an empty
		// questions array at startup, it only stops audio.
		if(questionIndex < questions.length()){
			chutiinfo();
		}else{
			pauseAllSounds(); //停止所有声音
		}
	}
	
	private void chutiinfo(){
		// Clearing soundsUrl and pausing audio and video first means nothing from the previous
		// question keeps playing while the next one is built.
		soundsUrl = "";
		pauseAllSounds(); //停止所有声音
		videoView.pause();

		try{
			// Overwrites any earlier beginTime, so returning to a question with next or previous
			// stamps it again with the current time.
			questions.getJSONObject(questionIndex).put("beginTime", format.format(new Date()));
			final JSONObject questionDic = questions.getJSONObject(questionIndex);
			noLab.setText(""+(questionIndex+1));
			titleLab.setText(questionDic.getString("name"));
			subTitleLab.setText(questionDic.getString("subName"));
			videoView.setVisibility(View.GONE);
			// Hides every container named question_view_1 through question_view_59. The null check
			// skips names that match no view in the layout.
			for (int i = 1; i < 60; i++) {
				int vId = activity.getResources().getIdentifier("question_view_"+i, "id", activity.getPackageName());
				if(findViewById(vId) != null){
					findViewById(vId).setVisibility(View.GONE);
				}
			}
			// For example, a questionType id of 25 shows question_view_25 and then runs timu25.
			int type = questionDic.getJSONObject("questionType").getInt("id"); //题目类型
			int vId = activity.getResources().getIdentifier("question_view_"+type, "id", activity.getPackageName());
			if(findViewById(vId) != null){
				findViewById(vId).setVisibility(View.VISIBLE);
			}
			Log.d("***", "timu"+type);
			
			//按题目类型反射调用对应的 timuN 方法
			Method method = activity.getClass().getMethod("timu"+type);
			method.invoke(activity);
			
			nextBtn.setVisibility(View.VISIBLE);
		}catch (JSONException e) {
			e.printStackTrace();
		}catch(NoSuchMethodException e1){
			e1.printStackTrace();
		}catch(IllegalAccessException e2){
			e2.printStackTrace();
		}catch(InvocationTargetException e3){
			e3.printStackTrace();
		}
	}

		/*点击下一题按钮*/
	public void next(View view){
		pauseAllSounds();
		videoView.clear();
		if(questionIndex < questions.length()-1){
			questionIndex++;
			chuti();
		}else {
			toast("已经是最后一题了");
		}
	}

	/*点击返回上一题按钮*/
	public void previous(View view){
		pauseAllSounds();
		videoView.clear();
		if(questionIndex > 0){
			questionIndex--;
			chuti();
		}else {
			toast("已经是第一题了");
		}
	}

	/**
	 * Starts the whole question set again with showScore true. The array passed on carries the no
	 * and beginTime fields added on this screen.
	 */
	public void redoAll(View view){
		toWork(questions,true);
	}

	/**
	 * Collects the questions whose errorRecord is true, keeping their order. With none it shows a
	 * toast instead of calling toWork; otherwise the subset is sent with showScore false.
	 */
	public void redoError(View view){
		try{
			JSONArray errorQuestions = new JSONArray();
			for (int i=0; i<questions.length(); i++){
				JSONObject obj = questions.getJSONObject(i);
				// Every question must carry a value getBoolean can read as a boolean. A missing or
				// unconvertible errorRecord throws, and the outer catch then ends the method
				// without starting any redo.
				if(obj.getBoolean("errorRecord")){
					errorQuestions.put(obj);
				}
			}
			if(errorQuestions.length() == 0){
				toast("没有错题");
			}else{
				toWork(errorQuestions,false);
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Shows the wait state and builds a what-1 message whose bundle holds the serialized
	 * questions, the busywork id and type, and showScore. It downloads every distinct soundTitle
	 * URL of the given questions and sends the message once all of them report 100 percent, or at
	 * once when there is nothing to download. WorkActivity is opened later, in the Handler, not
	 * here.
	 */
	public void toWork(JSONArray questions, boolean showScore){
		try{
			HistoryInfoActivity.this.beginWait();
			int busyworkType = this.busywork.getInt("type");
			String questionsStr = questions.toString();
			final Message msg = new Message();
			msg.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString("questions", questionsStr);
			msg.setData(bundle);

			// Re-parses the string just serialized, so the loop below reads a separate array built
			// from the same text as the bundle's questions value.
			questions = new JSONArray(questionsStr);
			final ArrayList<String> reserveArr = new ArrayList<String>();
			int busyworkId = this.busywork.getInt("id");
			// Makes sure a folder for this assignment exists under the app's external files
			// directory, for example ending in zuoyebao/busyworkId42/ for id 42.
			String path = activity.getExternalFilesDir(null).getAbsolutePath()+"/zuoyebao/busyworkId"+busyworkId+"/";
			File floder = new File(path);
			if(!floder.exists()){
				floder.mkdirs();
			}

			for(int i=0; i<questions.length(); i++){
				try{
					JSONObject obj = questions.getJSONObject(i);
					// A missing or null soundTitle adds no audio.
					if(!obj.isNull("soundTitle")){
						String soundTitleUrl = obj.getJSONObject("soundTitle").getString("oss");
						// indexOf removes duplicates, so questions sharing one soundTitle URL
						// cause a single download; three questions using two distinct URLs start
						// two downloads.
						if(reserveArr.indexOf(soundTitleUrl) == -1){
							reserveArr.add(obj.getJSONObject("soundTitle").getString("oss"));
						}
					}
				}catch (Exception ex){
					ex.printStackTrace();
					// A question whose soundTitle lacks an oss string is logged and ends the wait,
					// but the loop still goes on to the remaining questions.
					HistoryInfoActivity.this.endWait();
				}
			}
			bundle.putInt("busyworkId", this.busywork.getInt("id"));
			bundle.putInt("busyworkType", busyworkType);
			bundle.putBoolean("showScore", showScore);
			// The message waits for downloads only when there is at least one URL. With none it is
			// sent at once, and WorkActivity opens without downloading anything.
			if(reserveArr.size() > 0){
				for (final String url : reserveArr) {
					VoiceDownloadUtil.instance().download(url, new OnDownloadListener() {
						@Override
						public void onDownloadSuccess(File file) {

						}

						@Override
						public void onDownloading(int progress, String url) {
							// Each URL leaves reserveArr when its progress reaches 100, and the
							// callback that empties the list sends the prepared message. With two
							// URLs, the first one reaching 100 leaves one entry and sends nothing;
							// the second sends the message.
							if (progress == 100) {
								Log.e("onDownloading",url + "   " + progress + "%" );
								reserveArr.remove(url);
								//全部下载完!
								if(reserveArr.size() == 0){
									try{
										HistoryInfoActivity.this.handler.sendMessage(msg);
									}catch (Exception ex){
										ex.printStackTrace();
									}
								}
							}
						}

						@Override
						public void onDownloadFailed(Exception e) {
							// A failure sends a separate what-0 message so the Handler can show
							// the network toast and end the wait. The failed URL is not removed
							// here, since only a progress of 100 removes entries.
							Message msg = new Message();
							msg.what = 0;
							HistoryInfoActivity.this.handler.sendMessage(msg);
							Log.e("onDownloadFailed",url+"加载失败");
						}
					});
				}
			}else{
				handler.sendMessage(msg);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Video-only question: plays the oss URL of videoTitle and shows the player at the large size
	 * below lab2.
	 */
	@SuppressLint("ResourceType")
	public void timu1(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			videoView.start(obj.getJSONObject("videoTitle").getString("oss"));
			videoViewLayoutParams1();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as timu1, for question type 2.
	 */
	@SuppressLint("ResourceType")
	public void timu2(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			videoView.start(obj.getJSONObject("videoTitle").getString("oss"));
			videoViewLayoutParams1();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Loads the photoTitle image into qiv3 through ImageLoader with the shared display options.
	 */
	public void timu3(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("photoTitle") != null){
				ImageLoader.getInstance().displayImage(obj.getJSONObject("photoTitle").getString("oss"), qiv3, options,null);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Shows wordTitle as large text in qtv4 and sets the bell icon lingdang_iv according to
	 * subName.
	 */
	public void timu4(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			qtv4.setTypeface(mtypeface);
			String wordTitle = obj.getString("wordTitle");
			// Titles of up to 10 characters are centered at the size-28 value. Longer titles are
			// start-aligned at the size-16 value.
			if(wordTitle.length() <= 10){
				qtv4.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
				qtv4.setTextSize(activity.dip2px(activity,28));
			}else if(wordTitle.length() > lengthWithoutPunctuation(wordTitle)){
				qtv4.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
				qtv4.setTextSize(activity.dip2px(activity,16));
			}else{
				qtv4.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
				qtv4.setTextSize(activity.dip2px(activity,16));
			}
			qtv4.setText(wordTitle);
			qtv4.setTextColor(Color.BLACK);
			// The bell icon appears only when subName contains the marker text. Any other subName
			// hides it, which also resets it after an earlier question showed it.
			if(obj.getString("subName").indexOf("（字母声）") != -1){
				lingdang_iv.setVisibility(View.VISIBLE);
			}else{
				lingdang_iv.setVisibility(View.GONE);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Plays the soundTitle audio, then lists the ☆-separated options as text cells with check
	 * icons through addWordOption.
	 */
	public void timu5(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			// A missing or null soundTitle is skipped, so the options below are still built.
			if(!obj.isNull("soundTitle")){
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			addWordOption(qll5,oll5,obj.getString("options").split("☆"));
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Plays the soundTitle audio and shows the ☆-separated options as images with check icons
	 * through addPhotoOption.
	 */
	public void timu6(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("soundTitle") != null){
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				this.playSound(soundsUrl);
			}
			addPhotoOption(qll6,oll6,obj.getString("options").split("☆"));
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Draws a matching exercise with one row per ☆-separated lineOption. Each row is split on ★
	 * into left text, right text and an optional sound URL. Rows are placed in the RelativeLayout
	 * question_view_7 purely by left and top margins.
	 */
	public void timu7(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			question_view_7.removeAllViews();
			String[] lineOptions = obj.getString("lineOptions").split("☆");
			int colSize = 4; //列数
			// There are at least four columns: with 3 options colSize stays 4, and with 6 it
			// becomes 6. w = screenWidth/colSize - 20 is the square cell size, which is 250 px for
			// a 1080 px screen and 3 options.
			if(lineOptions.length > 4)	colSize = lineOptions.length;
			int w = screenWidth/colSize-20;
			List<ImageButton> qib = new ArrayList<ImageButton>();
			List<CGRect> rectArr = new ArrayList<CGRect>();
			for (int i = 0; i < lineOptions.length; i++) {
				String lineOption = lineOptions[i];
				String[] arr = lineOption.split("★");
				float a = (float)1.0;
				// b is the column step and is computed in integers before conversion to float. On
				// a 1080 px screen it is 1060/3 = 353, or 1060/4 = 265 when the row has a sound
				// button.
				float b = (screenWidth-20)/3;
				// A third ★ field marks a sound row: a listen button goes at the left edge, and a
				// becomes 2, which pushes the right label one column step further right.
				if(arr.length == 3){
					b = (screenWidth-20)/4;
					ImageButton soundButton = new ImageButton(activity);
					soundButton.setTag(arr[2]);
					soundButton.setImageResource(R.mipmap.exercise_listen);
					soundButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							playSound(v.getTag().toString());
						}
					});
					RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(w, w);
					// Row i sits at y = i*(w+20); with w = 250 the first three rows start at 0,
					// 270 and 540.
					viewParams.setMargins(0, (int)(i*(w+20.0)), 0, 0);
					question_view_7.addView(soundButton, viewParams);
					qib.add(soundButton);
					a = (float)2.0;
				}
				RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(w, w);
				viewParams.setMargins(w+20, (int)(i*(w+20.0)), 0, 0);
				TextView label1 = new TextView(activity);
				label1.setLayoutParams(viewParams);
				label1.setText(arr[0]);
				label1.setTextColor(Color.GRAY);
				label1.setTypeface(mtypeface);
				label1.setGravity(Gravity.CENTER);
				label1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, activity.dip2px(activity,18));
				// Left labels get the odd tags 1, 3, 5 and right labels the even tags 2, 4, 6, so
				// row i's pair is tagged 2i+1 and 2i+2.
				label1.setTag(1+i*2);
				label1.setBackgroundResource(R.drawable.yuanjiao);
				question_view_7.addView(label1);
				rectArr.add(new CGRect(w+20, (int)(i*(w+20.0)), w, w,label1));
				viewParams = new RelativeLayout.LayoutParams(w, w);
				// The right label's x is (a+1)*b - w/2. On a 1080 px screen with w = 250, a plain
				// row gives 2*353 - 125 = 581 and a sound row gives 3*265 - 125 = 670.
				viewParams.setMargins((int)((a+1.0f)*b-w/2), (int)(i*(w+20.0)), 0, 0);
				TextView label2 = new TextView(activity);
				label2.setText(arr[1]);
				label2.setGravity(Gravity.CENTER);
				label2.setLayoutParams(viewParams);
				label2.setTextColor(Color.GRAY);
				label2.setTypeface(mtypeface);
				label2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, activity.dip2px(activity,18));
				label2.setTag(1+i*2+1);
				label2.setBackgroundResource(R.drawable.yuanjiao);
				question_view_7.addView(label2);
				rectArr.add(new CGRect((a+1.0f)*b-w/2, (int)(i*(w+20.0)), w, w,label2));
			}

			// Sound buttons were added before their row's labels. Bringing them to the front makes
			// them draw and take touches above any label that overlaps them.
			for (ImageButton tmpBtn : qib) {
				tmpBtn.bringToFront();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Shows one thumbnail per photos entry in qll8, and tapping a thumbnail plays the video at the
	 * same index. The first thumbnail is highlighted and its video started straight away.
	 */
	@SuppressLint("ResourceType")
	public void timu8(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			qll8.removeAllViews();
			JSONArray photos = obj.getJSONArray("photos");
			JSONArray videos = obj.getJSONArray("videos");
			// photos and videos are paired by index, so both arrays must have the same non-zero
			// length. Otherwise the method returns right after clearing qll8, and the video stays
			// hidden.
			if(photos.length() != videos.length() || photos.length() <= 0) return;
			// Sizing assumes at least three slots. With 2 videos on a 1080 px screen, w =
			// 1080/(3*2+2) = 135 px, and thumbnail i sits at x = i*(135 px + 30dp).
			int imgSize = videos.length() < 3?3:videos.length();
			int w = screenWidth/(imgSize*2+2);
			for (int i = 0; i < photos.length(); i++) {
				RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(w, w);
				viewParams.setMargins((w+this.dip2px(activity,30))*i, 0, 0, 0);
				ImageButton qib = new ImageButton(activity);
				int padding = this.dip2px(activity,2);
				qib.setPadding(padding, padding, padding, padding);
				qib.setLayoutParams(viewParams);
				qib.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		        if(i == 0){
		        	qib.setBackgroundResource(R.drawable.border_orange);
		        }else{
		        	qib.setBackgroundResource(R.drawable.border_orange1);
		        }
		        // The tag packs the index and the video URL as index☆url; the click handler splits
		        // on ☆ and plays the second part.
		        qib.setTag(i+"☆"+videos.getJSONObject(i).getString("oss"));
		        String url = photos.getJSONObject(i).getString("oss");
		        ImageLoader.getInstance().displayImage(url, qib,this.options,null);
		        qib.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String str[] = v.getTag().toString().split("☆");
						videoView.start(str[1]);
						// Every thumbnail gets the plain border first and then the tapped one gets
						// the orange border, so exactly one stays highlighted.
						for (int i = 0; i < qll8.getChildCount(); i++) {
							qll8.getChildAt(i).setBackgroundResource(R.drawable.border_orange1);
						}
						v.setBackgroundResource(R.drawable.border_orange);
					}
				});
				if(i == 0){
					videoView.start(videos.getJSONObject(i).getString("oss"));
				}
				qll8.addView(qib);
			}
			// Switches the player to its smaller size with a top margin once the thumbnails are in
			// place.
			videoViewLayoutParams2();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Fills fixed TextViews, found by resource name, from the ☆-separated options, where each
	 * option is a ★ pair. qtv831, qtv832 and so on get the first part, with the second part as
	 * their tag. qtv811, qtv812 and so on get both parts joined by --.
	 */
	public void timu9(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			String[] options = obj.getString("options").split("☆");
			int length = options.length;
			int count = 1;
			for (int i = 0; i < length; i++) {
				String[] arr = options[i].split("★");
				count = 1+i;
				// For the first option count is 1, so the ids looked up are qtv831 and qtv811. An
				// option whose view the layout lacks is skipped.
				int tvId = getResources().getIdentifier("qtv"+(830+count), "id", getPackageName());
				if(question_view_9.findViewById(tvId) != null){
					TextView label1 = (TextView)question_view_9.findViewById(tvId);
					label1.setText(arr[0]);
					label1.setTextColor(Color.BLACK);
					label1.setTypeface(mtypeface);
					label1.setTag(arr[1]);
				}
				int tvId2 = getResources().getIdentifier("qtv"+(810+count), "id", getPackageName());
				if(question_view_9.findViewById(tvId2) != null){
					TextView tv = (TextView)question_view_9.findViewById(tvId2);
					tv.setTextColor(Color.BLACK);
					tv.setTypeface(mtypeface);
					tv.setText(arr[0]+"--"+arr[1]);
				}
			}
			if(obj.get("soundTitle") != null){
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				this.playSound(soundsUrl);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as timu1, for question type 10.
	 */
	@SuppressLint("ResourceType")
	public void timu10(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			videoView.start(obj.getJSONObject("videoTitle").getString("oss"));
			videoViewLayoutParams1();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Plays the soundTitle audio and shows the photoTitle image in qiv20.
	 */
	public void timu20(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("soundTitle") != null){
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			if(obj.get("photoTitle") != null){
				ImageLoader.getInstance().displayImage(obj.getJSONObject("photoTitle").getString("oss"), qiv20, options,null);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Plays the audio when soundTitle is not JSON null, and shows photoTitle in qiv21. It then
	 * lays out the ☆-separated image options with check icons through addPhotoOption.
	 */
	public void timu21(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(!obj.isNull("soundTitle")){
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				this.playSound(soundsUrl);
			}
			if(obj.get("photoTitle") != null){
				ImageLoader.getInstance().displayImage(obj.getJSONObject("photoTitle").getString("oss"), qiv21, options,null);
			}
			String[] options = obj.getString("options").split("☆");
			addPhotoOption(qll21,oll21,options);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Plays the soundTitle audio and adds no views of its own.
	 */
	public void timu22(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("soundTitle") != null){
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				this.playSound(soundsUrl);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Plays the audio, shows the photoTitle image in qiv23, and adds text options with check icons
	 * to qll23 and oll23.
	 */
	public void timu23(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("soundTitle") != null){
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			if(obj.get("photoTitle") != null){
				ImageLoader.getInstance().displayImage(obj.getJSONObject("photoTitle").getString("oss"), qiv23, options,null);
			}
			addWordOption(qll23,oll23,obj.getString("options").split("☆"));
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds one row per ☆-separated wordTitle, with an empty bracket (   ) on the left and the
	 * title text beside it. The rows are stacked vertically in the LinearLayout qll24.
	 */
	@SuppressLint("ResourceType")
	public void timu24(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			String[] wordTitles = null;//题目
			String[] wordAnswers = null;//答案
			if(obj.get("soundTitle") != null){
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			qll24.removeAllViews();
			wordTitles = obj.getString("wordTitle").split("☆");
			wordAnswers = obj.getString("wordAnswer").split("☆");
			// This dip2px result is passed below as a DIP text size, so the bracket and the title
			// text use the same size.
			int paddingPx = activity.dip2px(activity,14);
			for (int k = 0; k < wordTitles.length; k++) {
				String wordTitle = wordTitles[k]; //题目
				LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(-1, -2);
				RelativeLayout viewRl = new RelativeLayout(activity);
				viewRl.setLayoutParams(viewParams);

				RelativeLayout.LayoutParams viewParams1 = new RelativeLayout.LayoutParams(-2, -2);
				TextView qtv23 = new TextView(activity);
				qtv23.setLayoutParams(viewParams1);
				qtv23.setText("(   )");
				qtv23.setTextColor(Color.BLACK);
				qtv23.setTypeface(mtypeface);
				qtv23.setTextSize(TypedValue.COMPLEX_UNIT_DIP,paddingPx);
				qtv23.setBackgroundColor(Color.TRANSPARENT);
				viewRl.addView(qtv23);

				float textSize = qtv23.getTextSize();
				// The title is padded left by 1.8 times the bracket's pixel text size so it starts
				// past the bracket; a bracket measured at 40 px gives 72 px of padding.
				int paddingLeft = (int)((double)textSize*1.8);
				RelativeLayout.LayoutParams viewParams11 = new RelativeLayout.LayoutParams(-1, -2);
				TextView wordLab = new TextView(activity);
				wordLab.setLayoutParams(viewParams11);
				wordLab.setPadding(paddingLeft,0,0,0);
				wordLab.setText(wordTitle);
				wordLab.setSingleLine(false);
				wordLab.setTextColor(Color.BLACK);
				wordLab.setTypeface(mtypeface);
				wordLab.setTextSize(TypedValue.COMPLEX_UNIT_DIP,paddingPx);
				wordLab.setBackgroundColor(Color.TRANSPARENT);
				viewRl.addView(wordLab);

				qll24.addView(viewRl);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Lays out wordTitle with one character per cell along a row in qll25. Each underscore becomes
	 * an empty cell with a bottom border, a blank tagged 999.
	 */
	@SuppressLint("ResourceType")
	public void timu25(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			qll25.removeAllViews();
			// Cells are screenWidth/9 wide, 120 px on a 1080 px screen, with a 2dp gap, so
			// character j starts at (120 px + 2dp)*j. For the wordTitle c_t, the middle cell is
			// the blank.
			int itemWidth = screenWidth/9;
			if(obj.get("soundTitle") != null){
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			String wordTitle = obj.getString("wordTitle");
			int fontSize = this.dip2px(activity,14);
			for (int j = 0; j < wordTitle.length(); j++) {
				String word = wordTitle.substring(j,j+1);
				RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(itemWidth, -2);
				viewParams.setMargins((itemWidth+this.dip2px(activity,2))*j, 0, 0, 0);
				if(word.equals("_")){
					TextView qtv2 = new TextView(activity);
					qtv2.setLayoutParams(viewParams);
					qtv2.setBackgroundResource(R.drawable.border_bottom_black);
					qtv2.setText("");
					qtv2.setGravity(Gravity.CENTER);
					qtv2.setAllCaps(false);
					qtv2.setTextColor(Color.BLACK);
					qtv2.setTag("999");
					qtv2.setTypeface(mtypeface);
					qtv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
					qll25.addView(qtv2);
				}else{
					TextView qtv2 = new TextView(activity);
					qtv2.setLayoutParams(viewParams);
					qtv2.setText(word);
					qtv2.setGravity(Gravity.CENTER);
					qtv2.setTypeface(mtypeface);
					qtv2.setBackgroundColor(Color.TRANSPARENT);
					qtv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
					qtv2.setTextColor(Color.BLACK);
					qll25.addView(qtv2);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * A variant of timu7 in question_view_26 where either side of a row may be an image. A field
	 * containing .jpg becomes an ImageButton loaded through ImageLoader, and anything else becomes
	 * a rounded text label.
	 */
	public void timu26(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			question_view_26.removeAllViews();
			String[] lineOptions = obj.getString("lineOptions").split("☆");
			int colSize = 4; //列数
			if(lineOptions.length > 4)	colSize = lineOptions.length;
			int w = screenWidth/colSize-20;
			List<ImageButton> qib = new ArrayList<ImageButton>();
			List<CGRect> rectArr = new ArrayList<CGRect>();
			int count = 0;
			for (int i = 0; i < lineOptions.length; i++) {
				String lineOption = lineOptions[i];
				String[] arr = lineOption.split("★");
				float a = (float)1.0;
				float b = (screenWidth-20)/3;

				if(arr.length ==3){
					b = (screenWidth-20)/4;
					RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(w, w);
					ImageButton soundButton = new ImageButton(activity);
					viewParams.setMargins(this.dip2px(activity,8),i*(w+this.dip2px(activity,7)), 0, 0);
					soundButton.setLayoutParams(viewParams );
					soundButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					soundButton.setTag(arr[2]);
					soundButton.setImageResource(R.mipmap.exercise_listen);
					soundButton.setBackgroundColor(Color.TRANSPARENT);
					soundButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							playSound(view.getTag().toString());
						}
					});
					question_view_26.addView(soundButton);
					qib.add(soundButton);
					a = (float)2.0;
				}

				String str1 = arr[0];
				// On the left side, an image uses the w-sized cell at x = w+20. Text instead uses
				// a fixed 65dp square at x = 30dp + w and y = i*w + 15dp, and its recorded frame
				// is read back from the margins set here.
				if(str1.contains(".jpg")){
					RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(w, w);
					viewParams.setMargins(w+20,(int)(i*(w+20.0)), 0, 0);
					ImageButton label1Button = new ImageButton(activity);
					label1Button.setLayoutParams(viewParams );
					label1Button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					label1Button.setBackgroundColor(Color.TRANSPARENT);
					ImageLoader.getInstance().displayImage(arr[0], label1Button, options,null);
					label1Button.setTag(1+i*2);
					question_view_26.addView(label1Button);
					rectArr.add(new CGRect( w+20, (int)(i*(w+20.0)), w, w,label1Button));
				}else{
					RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(this.dip2px(activity,65), this.dip2px(activity,65));
					viewParams.setMargins(this.dip2px(activity,30)+w,i*w+this.dip2px(activity,15), 0, 0);
					TextView label1 = new TextView(activity);
					label1.setLayoutParams(viewParams);
					label1.setText(str1);
					label1.setTextColor(Color.GRAY);
					label1.setTypeface(mtypeface);
					label1.setGravity(Gravity.CENTER);
					label1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, activity.sp2px(activity,12));
					label1.setTag(1+i*2);
					label1.setBackgroundResource(R.drawable.yuanjiao);
					question_view_26.addView(label1);
					rectArr.add(new CGRect( viewParams.leftMargin, viewParams.topMargin, viewParams.width, viewParams.height,label1));
				}
				count=i;
				RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(w, w);
				// (count*2+1)/2 is integer division and equals count; for row 2 it is 5/2 = 2. So
				// the right side's y matches i*(w+20).
				viewParams.setMargins((int)((a+1.0f)*b-w/2), (int)(((count*2+1)/2)*(w+20.0f)), 0, 0);
				String str2 = arr[1];
				if(str2.contains(".jpg")){
					ImageButton imgBtn = new ImageButton(activity);
					imgBtn.setBackgroundColor(Color.TRANSPARENT);
					imgBtn.setLayoutParams(viewParams);
					imgBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					ImageLoader.getInstance().displayImage(arr[1], imgBtn, options,null);
					imgBtn.setTag(1+i*2+1);
					question_view_26.addView(imgBtn);
					rectArr.add(new CGRect( (a+1.0f)*b-w/2, (int)(((count*2+1)/2)*(w+20.0f)), w, w,imgBtn));
				}else{
					TextView label2 = new TextView(activity);
					label2.setText(str2);
					label2.setGravity(Gravity.CENTER);
					label2.setLayoutParams(viewParams);
					label2.setTextColor(Color.GRAY);
					label2.setTypeface(mtypeface);
					label2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, activity.dip2px(activity,18));
					label2.setTag(1+i*2+1);
					label2.setBackgroundResource(R.drawable.yuanjiao);
					question_view_26.addView(label2);
					rectArr.add(new CGRect( (a+1.0f)*b-w/2, (int)(((count*2+1)/2)*(w+20.0f)), w, w,label2));
				}
			}
			for (ImageButton tmpBtn : qib) {
				tmpBtn.bringToFront();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Image-only variant of timu26. Each side is drawn only when its field contains .jpg, so a
	 * text field on either side adds nothing to question_view_27.
	 */
	public void timu27(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			question_view_27.removeAllViews();
			String[] lineOptions = obj.getString("lineOptions").split("☆");
			int colSize = 4; //列数
			if(lineOptions.length > 4)	colSize = lineOptions.length;
			int w = screenWidth/colSize-20;
			List<ImageButton> qib = new ArrayList<ImageButton>();
			List<CGRect> rectArr = new ArrayList<CGRect>();
			int count = 0;
			for (int i = 0; i < lineOptions.length; i++) {
				String lineOption = lineOptions[i];
				String[] arr = lineOption.split("★");
				float a = (float)1.0;
				float b = (screenWidth-20)/3;
				if(arr.length ==3){
					b = (screenWidth-20)/4;
					RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(w, w);
					ImageButton soundButton = new ImageButton(activity);
					viewParams.setMargins(this.dip2px(activity,8),i*(w+this.dip2px(activity,7)), 0, 0);
					soundButton.setLayoutParams(viewParams );
					soundButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					soundButton.setTag(arr[2]);
					soundButton.setImageResource(R.mipmap.exercise_listen);
					soundButton.setBackgroundColor(Color.TRANSPARENT);
					soundButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							playSound(v.getTag().toString());
						}
					});
					question_view_27.addView(soundButton);
					qib.add(soundButton);
					a = (float)2.0;
				}

				String str1 = arr[0];
				RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(w, w);
				viewParams.setMargins(w+20,(int)(i*(w+20.0)), 0, 0);
				if(str1.contains(".jpg")){
					ImageButton label1Button = new ImageButton(activity);
					label1Button.setLayoutParams(viewParams );
					label1Button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					label1Button.setBackgroundColor(Color.TRANSPARENT);
					ImageLoader.getInstance().displayImage(arr[0], label1Button, options,null);
					label1Button.setTag(1+i*2);
					question_view_27.addView(label1Button);
					rectArr.add(new CGRect( w+20, (int)(i*(w+20.0)), w, w,label1Button));
				}
				count = i;
				viewParams = new RelativeLayout.LayoutParams(w, w);
				viewParams.setMargins((int)((a+1.0f)*b-w/2), (int)(((count*2+1)/2)*(w+20.0f)), 0, 0);
				String str2 = arr[1];
				if(str2.contains(".jpg")){
					ImageButton imgBtn = new ImageButton(activity);
					imgBtn.setBackgroundColor(Color.TRANSPARENT);
					imgBtn.setLayoutParams(viewParams);
					imgBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					ImageLoader.getInstance().displayImage(str2, imgBtn, options,null);
					imgBtn.setTag(1+i*2+1);
					question_view_27.addView(imgBtn);
					rectArr.add(new CGRect( (a+1.0f)*b-w/2, (int)(((count*2+1)/2)*(w+20.0f)), w, w,imgBtn));
				}
			}
			for (ImageButton tmpBtn : qib) {
				tmpBtn.bringToFront();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Shows wordTitle in qtv28 with the same length rule as timu4, but at the size-14 value for
	 * long titles. It then plays the soundTitle audio.
	 */
	public void timu28(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			qtv28.setTypeface(mtypeface);
			String wordTitle = obj.getString("wordTitle");
			if(wordTitle.length() <= 10){
				qtv28.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
				qtv28.setTextSize(activity.dip2px(activity,28));
			}else if(wordTitle.length() > lengthWithoutPunctuation(wordTitle)){
				qtv28.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
				qtv28.setTextSize(activity.dip2px(activity,14));
			}else{
				qtv28.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
				qtv28.setTextSize(activity.dip2px(activity,14));
			}
			qtv28.setText(wordTitle);
			if(obj.get("soundTitle") != null){
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Plays the soundTitle audio and shows wordTitle in qiv29 as a bitmap made by textAsBitmap
	 * with Color.GRAY.
	 */
	public void timu29(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			String word = obj.getString("wordTitle");
			if(obj.get("soundTitle") != null){
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			qiv29.setImageBitmap(textAsBitmap(null, word, Color.GRAY));
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Plays the audio, shows wordTitle in qtv30 with the timu4 sizing rule, and adds text options
	 * with check icons to qll30 and oll30.
	 */
	public void timu30(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("soundTitle") != null){
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			qtv30.setTypeface(mtypeface);
			String wordTitle = obj.getString("wordTitle");
			if(wordTitle.length() <= 10){
				qtv30.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
				qtv30.setTextSize(activity.dip2px(activity,28));
			}else if(wordTitle.length() > lengthWithoutPunctuation(wordTitle)){
				qtv30.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
				qtv30.setTextSize(activity.dip2px(activity,16));
			}else{
				qtv30.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
				qtv30.setTextSize(activity.dip2px(activity,16));
			}
			qtv30.setText(wordTitle);
			addWordOption(qll30,oll30,obj.getString("options").split("☆"));
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds the same bracket-and-text rows as timu24 in qll31, without audio. The size value is
	 * 11 and the padding is 1.4 times the bracket's text size, so a 40 px bracket gives 56 px.
	 */
	public void timu31(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			qll31.removeAllViews();
			String[] wordTitles = obj.getString("wordTitle").split("☆");//题目
			String[] wordAnswers = obj.getString("wordAnswer").split("☆");//答案
			// Despite its name, this 11 becomes the text size through dip2px, not a padding.
			int paddingLeft = 11;
			int tSize = this.dip2px(activity,paddingLeft);
			for (int i = 0; i < wordTitles.length; i++) {
				String wordTitle = wordTitles[i]; //题目
				LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(-1, -2);
				RelativeLayout viewRl = new RelativeLayout(activity);
				viewRl.setLayoutParams(viewParams);

				RelativeLayout.LayoutParams viewParams1 = new RelativeLayout.LayoutParams(-2, -2);
				TextView qtv23 = new TextView(activity);
				qtv23.setLayoutParams(viewParams1);
				qtv23.setText("(   )");
				qtv23.setTextColor(Color.BLACK);
				qtv23.setTypeface(mtypeface);
				qtv23.setTextSize(TypedValue.COMPLEX_UNIT_DIP,tSize);
				qtv23.setBackgroundColor(Color.TRANSPARENT);
				viewRl.addView(qtv23);

				float textSize = qtv23.getTextSize();
				int paddingLeft2 = (int)((double)textSize*1.4);
				RelativeLayout.LayoutParams viewParams11 = new RelativeLayout.LayoutParams(-1, -2);
				TextView wordLab = new TextView(activity);
				wordLab.setLayoutParams(viewParams11);
				wordLab.setPadding(paddingLeft2,0,0,0);
				wordLab.setText(wordTitle);
				wordLab.setSingleLine(false);
				wordLab.setTextColor(Color.BLACK);
				wordLab.setTypeface(mtypeface);
				wordLab.setTextSize(TypedValue.COMPLEX_UNIT_DIP,tSize);
				wordLab.setBackgroundColor(Color.TRANSPARENT);
				viewRl.addView(wordLab);

				qll31.addView(viewRl);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Shows wordTitle in qtv32 with the timu4 sizing rule and does nothing else.
	 */
	public void timu32(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			qtv32.setTypeface(mtypeface);
			String wordTitle = obj.getString("wordTitle");
			if(wordTitle.length() <= 10){
				qtv32.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
				qtv32.setTextSize(activity.dip2px(activity,28));
			}else if(wordTitle.length() > lengthWithoutPunctuation(wordTitle)){
				qtv32.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
				qtv32.setTextSize(activity.dip2px(activity,16));
			}else{
				qtv32.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
				qtv32.setTextSize(activity.dip2px(activity,16));
			}
			qtv32.setText(wordTitle);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Shows the photoTitle image, then builds the same underscore-blank character row as timu25 in
	 * qll33. It uses a size-13 value for the text and plays no audio.
	 */
	public void timu33(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			qll33.removeAllViews();
			if(obj.get("photoTitle") != null){
				ImageLoader.getInstance().displayImage(obj.getJSONObject("photoTitle").getString("oss"), qiv33, options,null);
			}
			int w = screenWidth/9;
			String wordTitle = obj.getString("wordTitle");
			for (int j = 0; j < wordTitle.length(); j++) {
				String word = wordTitle.substring(j,j+1);
				RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(w, -2);
				viewParams.setMargins((w+this.dip2px(activity,2))*j, 0, 0, 0);
				int fontSize = this.dip2px(activity,13);
				if(word.equals("_")){
					TextView qtv2 = new TextView(activity);
					qtv2.setLayoutParams(viewParams);
					qtv2.setBackgroundResource(R.drawable.border_bottom_black);
					qtv2.setText("");
					qtv2.setGravity(Gravity.CENTER);
					qtv2.setAllCaps(false);
					qtv2.setTextColor(Color.BLACK);
					qtv2.setTag("999");
					qtv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
					qll33.addView(qtv2);
				}else{
					TextView qtv2 = new TextView(activity);
					qtv2.setLayoutParams(viewParams);
					qtv2.setText(word);
					qtv2.setGravity(Gravity.CENTER);
					qtv2.setBackgroundColor(Color.TRANSPARENT);
					qtv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
					qtv2.setTextColor(Color.BLACK);
					qll33.addView(qtv2);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Like timu33, but it also plays the soundTitle audio and applies the custom typeface to every
	 * cell.
	 */
	public void timu34(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			qll34.removeAllViews();
			if(obj.get("soundTitle") != null){
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			if(obj.get("photoTitle") != null){
				ImageLoader.getInstance().displayImage(obj.getJSONObject("photoTitle").getString("oss"), qiv34, options,null);
			}
			int w = screenWidth/9;
			String wordTitle = obj.getString("wordTitle");
			for (int j = 0; j < wordTitle.length(); j++) {
				String word = wordTitle.substring(j,j+1);
				RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(w, -2);
				viewParams.setMargins((w+this.dip2px(activity,2))*j, 0, 0, 0);
				int fontSize = this.dip2px(activity,13);
				if(word.equals("_")){
					TextView qtv2 = new TextView(activity);
					qtv2.setLayoutParams(viewParams);
					qtv2.setBackgroundResource(R.drawable.border_bottom_black);
					qtv2.setText("");
					qtv2.setGravity(Gravity.CENTER);
					qtv2.setAllCaps(false);
					qtv2.setTextColor(Color.BLACK);
					qtv2.setTypeface(mtypeface);
					qtv2.setTag("999");
					qtv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
					qll34.addView(qtv2);
				}else{
					TextView qtv2 = new TextView(activity);
					qtv2.setLayoutParams(viewParams);
					qtv2.setText(word);
					qtv2.setTypeface(mtypeface);
					qtv2.setGravity(Gravity.CENTER);
					qtv2.setBackgroundColor(Color.TRANSPARENT);
					qtv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
					qtv2.setTextColor(Color.BLACK);
					qll34.addView(qtv2);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds one row per ☆-separated option in qll35, each in the form text★soundURL. A row has a
	 * check icon at the left, a listen button at 88dp that plays the option's URL, and the option
	 * text in a rounded label at 180dp tagged with its 1-based position.
	 */
	public void timu35(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("soundTitle") != null){
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				this.playSound(soundsUrl);
			}
			if(obj.get("photoTitle") != null){
				ImageLoader.getInstance().displayImage(obj.getJSONObject("photoTitle").getString("oss"), qiv35, options,null);
			}
			qll35.removeAllViews();
			String[] options = obj.getString("options").split("☆");
			// Sizing assumes at least five slots. On a 1080 px screen, 3 options give 1080/5 - 20
			// = 196 px squares and 7 options give 1080/7 - 20 = 134 px.
			int colNum = options.length > 5?options.length:5;
			int height = this.screenWidth/colNum - 20;
			int count = 0;
			for (int i = 0; i < options.length; i++) {
				String optionStr = options[i];
				String[] arr = optionStr.split("★");

				RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(height, height);
				RelativeLayout.LayoutParams viewParams1 = new RelativeLayout.LayoutParams(height, height);
				// The check icon and listen button of row i sit at y = (10dp + height)*i. The text
				// label uses a 6dp step plus a 15dp offset instead.
				viewParams1.setMargins(0, (this.dip2px(activity,10)+height)*i, 0, 0);
				ImageButton imgBtn = new ImageButton(activity);
				imgBtn.setLayoutParams(viewParams1);
				imgBtn.setBackgroundColor(Color.TRANSPARENT);
				imgBtn.setImageResource(R.mipmap.homework_check);
				qll35.addView(imgBtn);

				ImageButton soundButton = new ImageButton(activity);
				viewParams.setMargins( this.dip2px(activity,88), (this.dip2px(activity,10)+height)*i, 0, 0);
				soundButton.setLayoutParams(viewParams);
				soundButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				soundButton.setTag(arr[1]);
				soundButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
				soundButton.setImageResource(R.mipmap.exercise_listen);
				soundButton.setBackgroundColor(Color.TRANSPARENT);
				soundButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						playSound(view.getTag().toString());
					}
				});
				qll35.addView(soundButton);
				RelativeLayout.LayoutParams viewParams2 = new RelativeLayout.LayoutParams(this.dip2px(activity,130), this.dip2px(activity,50));
				viewParams2.setMargins(this.dip2px(activity,180), (this.dip2px(activity, 6)+height)*i+this.dip2px(activity, 15), 0, 0);
				TextView qtv = new TextView(activity);
				qtv.setMinWidth(this.dip2px(activity, 100));
				qtv.setLayoutParams(viewParams2);
				qtv.setText(arr[0]);
				qtv.setTextColor(Color.GRAY);
				qtv.setTypeface(mtypeface);
				qtv.setGravity(Gravity.CENTER);
				qtv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.dip2px(activity, 14));
				count = 1+i;
				qtv.setTag(count);
				qtv.setBackgroundResource(R.drawable.yuanjiaoxiao);
				qll35.addView(qtv);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds the same rows as timu35 in qll36, without a photoTitle image.
	 */
	public void timu36(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("soundTitle") != null){
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				this.playSound(soundsUrl);
			}
			qll36.removeAllViews();
			String[] options = obj.getString("options").split("☆");
			int colNum = options.length > 5?options.length:5;
			int height = this.screenWidth/colNum - 20;
			int count = 0;
			for (int i = 0; i < options.length; i++) {
				String optionStr = options[i];
				String[] arr = optionStr.split("★");
				RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(height, height);
				RelativeLayout.LayoutParams viewParams1 = new RelativeLayout.LayoutParams(height, height);
				viewParams1.setMargins(0, (this.dip2px(activity,10)+height)*i, 0, 0);
				ImageButton imgBtn = new ImageButton(activity);
				imgBtn.setLayoutParams(viewParams1);
				imgBtn.setBackgroundColor(Color.TRANSPARENT);
				imgBtn.setImageResource(R.mipmap.homework_check);
				qll36.addView(imgBtn);
				ImageButton soundButton = new ImageButton(activity);
				viewParams.setMargins( this.dip2px(activity,88), (this.dip2px(activity,10)+height)*i, 0, 0);
				soundButton.setLayoutParams(viewParams);
				soundButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				soundButton.setTag(arr[1]);
				soundButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
				soundButton.setImageResource(R.mipmap.exercise_listen);
				soundButton.setBackgroundColor(Color.TRANSPARENT);
				soundButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						playSound(view.getTag().toString());
					}
				});
				qll36.addView(soundButton);
				RelativeLayout.LayoutParams viewParams2 = new RelativeLayout.LayoutParams(this.dip2px(activity,130), this.dip2px(activity,50));
				viewParams2.setMargins(this.dip2px(activity,180), (this.dip2px(activity, 6)+height)*i+this.dip2px(activity, 15), 0, 0);
				TextView qtv = new TextView(activity);
				qtv.setMinWidth(this.dip2px(activity, 100));
				qtv.setLayoutParams(viewParams2);
				qtv.setText(arr[0]);
				qtv.setTextColor(Color.GRAY);
				qtv.setTypeface(mtypeface);
				qtv.setGravity(Gravity.CENTER);
				qtv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.dip2px(activity, 14));
				count = 1+i;
				qtv.setTag(count);
				qtv.setBackgroundResource(R.drawable.yuanjiaoxiao);
				qll36.addView(qtv);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds the same row layout as timu36 in qll37, without question audio. Each option's first ★
	 * field is an image URL, shown as a 62dp picture at 180dp instead of a text label.
	 */
	public void timu37(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			qll37.removeAllViews();
			String[] options = obj.getString("options").split("☆");
			int colNum = options.length > 5?options.length:5;
			int height = this.screenWidth/colNum - 20;
			for (int i = 0; i < options.length; i++) {
				String optionStr = options[i];
				String[] arr = optionStr.split("★");
				RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(height, height);
				RelativeLayout.LayoutParams viewParams1 = new RelativeLayout.LayoutParams(height, height);
				viewParams1.setMargins(0, (this.dip2px(activity,10)+height)*i, 0, 0);
				ImageButton imgBtn = new ImageButton(activity);
				imgBtn.setLayoutParams(viewParams1);
				imgBtn.setBackgroundColor(Color.TRANSPARENT);
				imgBtn.setImageResource(R.mipmap.homework_check);
				qll37.addView(imgBtn);
				ImageButton soundButton = new ImageButton(activity);
				viewParams.setMargins( this.dip2px(activity,88), (this.dip2px(activity,10)+height)*i, 0, 0);
				soundButton.setLayoutParams(viewParams);
				soundButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				soundButton.setTag(arr[1]);
				soundButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
				soundButton.setImageResource(R.mipmap.exercise_listen);
				soundButton.setBackgroundColor(Color.TRANSPARENT);
				soundButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						playSound(view.getTag().toString());
					}
				});
				qll37.addView(soundButton);
				RelativeLayout.LayoutParams viewParams2 = new RelativeLayout.LayoutParams(this.dip2px(activity,62), this.dip2px(activity,62));
				viewParams2.setMargins(this.dip2px(activity,180), (this.dip2px(activity, 10)+height)*i, 0, 0);
				ImageView imgBtn1 = new ImageView(activity);
				imgBtn1.setLayoutParams(viewParams2);
				ImageLoader.getInstance().displayImage(arr[0], imgBtn1, activity.options,null);
				qll37.addView(imgBtn1);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Each ☆-separated wordTitle here is an image URL. Every row gets an empty bracket and, 120dp
	 * in, a 62dp picture loaded through ImageLoader.
	 */
	public void timu38(){
		try{

			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("soundTitle") != null){
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				this.playSound(soundsUrl);
			}
			qll38.removeAllViews();
			// height and dip2 are dp counts that dip2px turns into pixels below, while width is
			// already in pixels and sets the row step.
			int height = 62;
			int dip1 = this.dip2px(activity, 10);
			int width = this.screenWidth/5 - 20;
			int dip2 = 120;
			String[] wordTitles = obj.getString("wordTitle").split("☆");//题目
			String[] wordAnswers = obj.getString("wordAnswer").split("☆");//答案
			for (int i = 0; i < wordTitles.length; i++) {
				String wordTitle = wordTitles[i]; //题目
				RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(-1, -2);
				RelativeLayout viewRl = new RelativeLayout(activity);
				// Rows are RelativeLayouts stacked by top margin inside the RelativeLayout qll38.
				// They step by screenWidth/5 - 20 px (196 px on a 1080 px screen), not by the
				// picture height.
				viewParams.topMargin = i*width;
				viewRl.setLayoutParams(viewParams);

				RelativeLayout.LayoutParams viewParams1 = new RelativeLayout.LayoutParams(-2, -2);
				viewParams1.setMargins(0, this.dip2px(activity,6),0,0);
				TextView qtv23 = new TextView(activity);
				qtv23.setLayoutParams(viewParams1);
				qtv23.setText("(   )");
				qtv23.setTextColor(Color.BLACK);
				qtv23.setTypeface(mtypeface);
				qtv23.setTextSize(TypedValue.COMPLEX_UNIT_DIP,this.dip2px(activity,11));
				qtv23.setBackgroundColor(Color.TRANSPARENT);
				viewRl.addView(qtv23);

				RelativeLayout.LayoutParams viewParams2 = new RelativeLayout.LayoutParams(this.dip2px(activity,height), this.dip2px(activity,height));
				viewParams2.setMargins(this.dip2px(activity,dip2), dip1,0,0);
				ImageView wordLab = new ImageView(activity);
				wordLab.setLayoutParams(viewParams2);
				ImageLoader.getInstance().displayImage(wordTitle, wordLab,activity.options,null);
				viewRl.addView(wordLab);

				qll38.addView(viewRl);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Shows plain text options in qll39: a check icon at the left and the option text 50dp across,
	 * limited to two lines and ellipsized at the end.
	 */
	public void timu39(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("soundTitle") != null){
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				this.playSound(soundsUrl);
			}
			qll39.removeAllViews();
			String[] options = obj.getString("options").split("☆");
			int colNum = options.length > 5?options.length:5;
			// Uses the same height formula as timu35. Rows step by 15dp + height, and each text
			// starts 10dp below its icon.
			int height = this.screenWidth/colNum - 20;
			for (int i = 0; i < options.length; i++) {
				String optionStr = options[i];
				RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				viewParams.setMargins(0,(this.dip2px(activity, 15)+height)*i, 0, 0);
				ImageButton imgBtn = new ImageButton(activity);
				imgBtn.setLayoutParams(viewParams);
				imgBtn.setBackgroundColor(Color.TRANSPARENT);
				imgBtn.setImageResource(R.mipmap.homework_check);
				qll39.addView(imgBtn);
				TextView qtv2 = new TextView(activity);
				RelativeLayout.LayoutParams viewParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				viewParams2.setMargins(this.dip2px(activity, 50), this.dip2px(activity, 10)+(this.dip2px(activity, 15)+height)*i, 0, 0);
				qtv2.setLayoutParams(viewParams2);
				qtv2.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				qtv2.setLines(2);
				qtv2.setText(optionStr);
				qtv2.setTextColor(Color.BLACK);
				qtv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,this.dip2px(activity,12));
				qtv2.setTypeface(mtypeface);
				qll39.addView(qtv2);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds one row per ☆-separated option in the form text★soundURL, with a bracket, a listen
	 * button and a single-line text label. Rows are stacked in qll40 with topMargin =
	 * i*(screenWidth/5 - 20).
	 */
	public void timu40(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("soundTitle") != null){
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				this.playSound(soundsUrl);
			}
			qll40.removeAllViews();
			int width = this.screenWidth/5 - 20;
			String[] options = obj.getString("options").split("☆");
			String[] wordAnswers = obj.getString("wordAnswer").split("☆");//答案
			for (int i = 0; i < options.length; i++) {
				String optionStr = options[i];
				String[] arr = optionStr.split("★");
				RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(-1, -2);
				RelativeLayout viewRl = new RelativeLayout(activity);
				viewParams.topMargin = i*width;
				viewRl.setLayoutParams(viewParams);

				RelativeLayout.LayoutParams viewParams1 = new RelativeLayout.LayoutParams(-2, -2);
				viewParams1.setMargins(0, this.dip2px(activity,6),0,0);
				TextView qtv23 = new TextView(activity);
				qtv23.setLayoutParams(viewParams1);
				qtv23.setText("(   )");
				qtv23.setTextColor(Color.BLACK);
				qtv23.setTypeface(mtypeface);
				qtv23.setTextSize(TypedValue.COMPLEX_UNIT_DIP,this.dip2px(activity,11));
				qtv23.setBackgroundColor(Color.TRANSPARENT);
				viewRl.addView(qtv23);

				RelativeLayout.LayoutParams recordParams = new RelativeLayout.LayoutParams(-2, -2);
				recordParams.setMargins(0,width*i,0,0);
				ImageButton soundButton = new ImageButton(activity);
				viewParams = new RelativeLayout.LayoutParams(width,width);
				// The listen button sits 55dp in, between the bracket and the label that starts at
				// 120dp.
				viewParams.setMargins(this.dip2px(activity,55),0,0,0);
				soundButton.setLayoutParams(viewParams);
				soundButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				soundButton.setTag(arr[1]);
				soundButton.setImageResource(R.mipmap.exercise_listen);
				soundButton.setBackgroundColor(Color.TRANSPARENT);
				soundButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						playSound(view.getTag().toString());
					}
				});
				viewRl.addView(soundButton);

				RelativeLayout.LayoutParams viewParams2 = new RelativeLayout.LayoutParams(-1, -2);
				TextView wordLab = new TextView(activity);
				viewParams2.setMargins(this.dip2px(activity,120), this.dip2px(activity,10),0,0);
				wordLab.setLayoutParams(viewParams2);
				wordLab.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				wordLab.setSingleLine(true);
				wordLab.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
				wordLab.setText(" "+arr[0]+" ");
				wordLab.setBackgroundResource(R.drawable.yuanjiaoxiao);
				wordLab.setTextColor(Color.GRAY);
				wordLab.setTextSize(TypedValue.COMPLEX_UNIT_DIP,this.dip2px(activity,12));
				wordLab.setTypeface(mtypeface);
				viewRl.addView(wordLab);

				qll40.addView(viewRl);

			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Places a two-column grid of text options on question_view_41, 80dp from the top. It first
	 * strips the views added on an earlier visit while keeping the layout's own qib41.
	 */
	public void timu41(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("soundTitle") != null){
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				this.playSound(soundsUrl);
			}
			// Walks backwards so that removing a child does not shift the index of children not
			// yet visited.
			for (int i = question_view_41.getChildCount() - 1; i >= 0; i--) {
				View child = question_view_41.getChildAt(i);
				if(child.getId() != R.id.qib41){
					question_view_41.removeView(child);
				}
			}
			String[] lineOptions = obj.getString("lineOptions").split("☆");
			int colSize = 8; //列数
			int w = this.screenWidth/colSize;
			List<CGRect> rectArr = new ArrayList<CGRect>();
			int count = 0;
			int dip = this.dip2px(activity,80);
			for (int i = 0; i < lineOptions.length; i++) {
				String lineOption = lineOptions[i];
				RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams((int)(this.screenWidth/2.5), w);
				// i/2 is integer division, so Math.ceil changes nothing and the row is i/2, with w
				// = screenWidth/8. Option 3 therefore goes to column 1 (x = 20dp + screenWidth/2)
				// and row 1 (y = w + 7dp + 80dp).
				viewParams.setMargins(this.dip2px(activity,20)+this.screenWidth/2*(i%2), (int)(Math.ceil(i/2)*(w+this.dip2px(activity,7)))+dip, 0, 0);

				TextView label2 = new TextView(activity);
				label2.setMinWidth(this.dip2px(activity, 100));
				label2.setLayoutParams(viewParams);
				label2.setSelected(false);
				label2.setText(lineOption);
				label2.setTextColor(Color.GRAY);
				label2.setTypeface(mtypeface);
				label2.setGravity(Gravity.CENTER);
				label2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,this.dip2px(activity,14));
				count = 1 + i;
				label2.setTag(count);
				label2.setBackgroundResource(R.drawable.yuanjiaoxiao);
				question_view_41.addView(label2);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds timu37's image-option rows in qll42, and adds the soundTitle audio and a photoTitle
	 * image in qiv42.
	 */
	public void timu42(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("soundTitle") != null){
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				this.playSound(soundsUrl);
			}
			if(obj.get("photoTitle") != null){
				ImageLoader.getInstance().displayImage(obj.getJSONObject("photoTitle").getString("oss"), qiv42, options,null);
			}
			qll42.removeAllViews();
			String[] options = obj.getString("options").split("☆");
			int colNum = options.length > 5?options.length:5;
			int height = this.screenWidth/colNum - 20;
			for (int i = 0; i < options.length; i++) {
				String optionStr = options[i];
				String[] arr = optionStr.split("★");
				RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(height, height);
				RelativeLayout.LayoutParams viewParams1 = new RelativeLayout.LayoutParams(height, height);
				viewParams1.setMargins(0, (this.dip2px(activity,10)+height)*i, 0, 0);
				ImageButton imgBtn = new ImageButton(activity);
				imgBtn.setLayoutParams(viewParams1);
				imgBtn.setBackgroundColor(Color.TRANSPARENT);
				imgBtn.setImageResource(R.mipmap.homework_check);
				qll42.addView(imgBtn);
				ImageButton soundButton = new ImageButton(activity);
				viewParams.setMargins( this.dip2px(activity,88), (this.dip2px(activity,10)+height)*i, 0, 0);
				soundButton.setLayoutParams(viewParams);
				soundButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				soundButton.setTag(arr[1]);
				soundButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
				soundButton.setImageResource(R.mipmap.exercise_listen);
				soundButton.setBackgroundColor(Color.TRANSPARENT);
				soundButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						playSound(view.getTag().toString());
					}
				});
				qll42.addView(soundButton);
				RelativeLayout.LayoutParams viewParams2 = new RelativeLayout.LayoutParams(this.dip2px(activity,62), this.dip2px(activity,62));
				viewParams2.setMargins(this.dip2px(activity,180), (this.dip2px(activity, 10)+height)*i, 0, 0);
				ImageView imgBtn1 = new ImageView(activity);
				imgBtn1.setLayoutParams(viewParams2);
			
				ImageLoader.getInstance().displayImage(arr[0], imgBtn1, activity.options,null);
				qll42.addView(imgBtn1);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Plays the audio, shows a photoTitle image in qiv43, and builds timu24's bracket-and-text
	 * rows in qll43 with a size value of 11.
	 */
	public void timu43(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("soundTitle") != null){
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			if(obj.get("photoTitle") != null){
				ImageLoader.getInstance().displayImage(obj.getJSONObject("photoTitle").getString("oss"), qiv43, options,null);
			}
			qll43.removeAllViews();
			String[] wordTitles = obj.getString("wordTitle").split("☆");//题目
			String[] wordAnswers = obj.getString("wordAnswer").split("☆");//答案
			int dip = this.dip2px(activity, 11);
			for (int i = 0; i < wordTitles.length; i++) {
				String wordTitle = wordTitles[i]; //题目
				LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(-1, -2);
				RelativeLayout viewRl = new RelativeLayout(activity);
				viewRl.setLayoutParams(viewParams);

				RelativeLayout.LayoutParams viewParams1 = new RelativeLayout.LayoutParams(-2, -2);
				TextView qtv23 = new TextView(activity);
				qtv23.setLayoutParams(viewParams1);
				qtv23.setText("(   )");
				qtv23.setTextColor(Color.BLACK);
				qtv23.setTypeface(mtypeface);
				qtv23.setTextSize(TypedValue.COMPLEX_UNIT_DIP,dip);
				qtv23.setBackgroundColor(Color.TRANSPARENT);
				viewRl.addView(qtv23);

				float textSize = qtv23.getTextSize();
				int paddingLeft = (int)((double)textSize*1.8);
				RelativeLayout.LayoutParams viewParams11 = new RelativeLayout.LayoutParams(-1, -2);
				TextView wordLab = new TextView(activity);
				wordLab.setLayoutParams(viewParams11);
				wordLab.setPadding(paddingLeft,0,0,0);
				wordLab.setText(wordTitle);
				wordLab.setSingleLine(false);
				wordLab.setTextColor(Color.BLACK);
				wordLab.setTypeface(mtypeface);
				wordLab.setTextSize(TypedValue.COMPLEX_UNIT_DIP,dip);
				wordLab.setBackgroundColor(Color.TRANSPARENT);
				viewRl.addView(wordLab);

				qll43.addView(viewRl);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds a two-column grid in question_view_44. Each ☆-separated option, in the form
	 * image★soundURL, becomes a 50dp listen button with a 110dp image beside it.
	 */
	public void timu44(){
		try{
			final JSONObject obj = questions.getJSONObject(questionIndex);
			question_view_44.removeAllViews();
			String[] lineOptions = obj.getString("lineOptions").split("☆");
			int h = this.dip2px(activity, 110);
			int w = this.screenWidth - this.dip2px(activity, 50);
			int h2 = this.dip2px(activity, 50);
			int marginTop = this.dip2px(activity, 0);
			List<ImageButton> qib = new ArrayList<ImageButton>();
			List<CGRect> rectArr = new ArrayList<CGRect>();
			for (int i = 0; i < lineOptions.length; i++) {
				String lineOption = lineOptions[i];
				String[] arr = lineOption.split("★");
				ImageButton soundButton = new ImageButton(activity);
				RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(h2, h2);
				// The column is i%2, offset by half of (screenWidth - 50dp); the row is i/2 times
				// (110dp + 7dp), and ceil changes nothing after the integer division. Option 2
				// lands in column 0, row 1.
				viewParams.setMargins(this.dip2px(activity, 25)+(w/2)*(i%2), (int)(Math.ceil(i/2)*(h+this.dip2px(activity,7))+marginTop), 0, 0);
				soundButton.setLayoutParams(viewParams);
				soundButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
				soundButton.setTag(arr[1]);
				soundButton.setImageResource(R.mipmap.exercise_listen);
				soundButton.setBackgroundColor(Color.TRANSPARENT);
				soundButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						playSound(v.getTag().toString());
					}
				});
				question_view_44.addView(soundButton);
				qib.add(soundButton);
				RelativeLayout.LayoutParams viewParams0 = new RelativeLayout.LayoutParams(h, h);
				ImageButton tmpImgBtn = new ImageButton(activity);
				// The image starts at 40dp, inside the button's 25dp to 75dp span. The buttons are
				// therefore brought to the front at the end so they stay above the images.
				viewParams0.setMargins( h2-this.dip2px(activity, 10)+(w/2)*(i%2), (int)(Math.ceil(i/2)*(h+this.dip2px(activity,7))+marginTop), 0, 0);
				tmpImgBtn.setLayoutParams(viewParams0);
				tmpImgBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				tmpImgBtn.setBackgroundColor(Color.TRANSPARENT);
				ImageLoader.getInstance().displayImage(arr[0], tmpImgBtn, options,null);
				tmpImgBtn.setTag(i+1);
				question_view_44.addView(tmpImgBtn);
				rectArr.add(new CGRect(h2-this.dip2px(activity, 10)+(w/2)*(i%2), (int)(Math.ceil(i/2)*(h+this.dip2px(activity,7))+marginTop), h, h,tmpImgBtn));
			}
			for (ImageButton tmpBtn : qib) {
				tmpBtn.bringToFront();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void timu45(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("photoTitle") != null){
				ImageLoader.getInstance().displayImage(obj.getJSONObject("photoTitle").getString("oss"), qiv45, options,null);
			}
			qtv45.setTypeface(mtypeface);
			String wordTitle = obj.getString("wordTitle");
			qtv45.setText(wordTitle);
			addWordOption(qll45,oll45,obj.getString("options").split("☆"));
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void timu46(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("soundTitle") != null){
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			if(obj.get("photoTitle") != null){
				ImageLoader.getInstance().displayImage(obj.getJSONObject("photoTitle").getString("oss"), qiv46, options,null);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Turns wordTitle into one bitmap per character, scaled so that together they span
	 * screenWidth, and joins them with connectImage into two strips. qiv471 gets the characters
	 * whose 1-based positions are not listed in wordAnswer, drawn black; qiv472 gets the listed
	 * ones, drawn gray.
	 */
	public void timu47(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			String wordTitle = obj.getString("wordTitle");
			if(obj.get("soundTitle") != null){
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			int screenWidth2 = this.screenWidth - 100;
			// getMaxtTextsize picks the text size for the title against a width of screenWidth -
			// 100 px.
			float textSize = this.getMaxtTextsize(wordTitle, screenWidth2);
			Log.e("***textSize,screenWidth",textSize+","+this.screenWidth);
			String wordAnswer = obj.getString("wordAnswer");
			List<String> answerArr = Arrays.asList(wordAnswer.split("☆"));
			List<Bitmap> bitMapArr = new ArrayList<Bitmap>();
			List<Integer> arr1 = new ArrayList<Integer>();
			List<Integer> arr2 = new ArrayList<Integer>();
			int h = this.qiv471.getLayoutParams().height;
			int count = 0;
			// The first pass sums the unconstrained measured width of every character, which the
			// second pass needs. With an empty wordTitle both loops are skipped, so the division
			// below never runs.
			for (int j = 0; j < wordTitle.length(); j++) {
				String word = wordTitle.substring(j,j+1);
				TextView textView = new TextView(activity);
				RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(-2, -2);
				textView.setLayoutParams(viewParams);
				textView.setTypeface(mtypeface);
				textView.setSingleLine();
				textView.setTextSize(textSize);
				textView.setText(word);
				int width = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
				int hight = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
				textView.measure(width, hight);
				count += textView.getMeasuredWidth();
			}
			for (int j = 0; j < wordTitle.length(); j++) {
				String word = wordTitle.substring(j,j+1);
				TextView textView = new TextView(activity);
				RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(-2, -2);
				textView.setLayoutParams(viewParams);
				textView.setTypeface(mtypeface);
				textView.setSingleLine();
				textView.setTextSize(textSize);
				textView.setText(word);
				int width1 = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
				int hight1 = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
				textView.measure(width1, hight1);
				// Each bitmap gets its share of the screen width. Characters measuring 30, 60 and
				// 30 px (120 in total) on a 1080 px screen get widths of 270, 540 and 270.
				int w = this.screenWidth*textView.getMeasuredWidth()/count;
				Bitmap bitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888); //bitmap
				Canvas canvas = new Canvas(bitmap);
				Paint textPaint = new Paint(); //paint
				textPaint.setTextSize(textSize); //Set text size
				textPaint.setTypeface(mtypeface);
				// wordAnswer holds 1-based positions separated by ☆, compared as strings. With
				// wordAnswer 2☆3, indices 1 and 2 go into arr2 and are painted gray, and index 0
				// goes into arr1 and is painted black.
				if(answerArr.indexOf(String.valueOf(j+1)) == -1){
					bitMapArr.add(bitmap);
					arr1.add(j);
					textPaint.setColor(Color.BLACK);
				}else{
					bitMapArr.add(bitmap);
					arr2.add(j);
					textPaint.setColor(Color.GRAY);
				}
				// Draws at x = 0 with the baseline at five sixths of the text size, so a size of
				// 60 puts the baseline at y = 50.
				canvas.drawText(word, 0, 5*textSize/6,textPaint);
			}
			// Both strips use qiv471's layout height, the same h the character bitmaps were
			// created with.
			qiv471.setImageBitmap(connectImage(bitMapArr, arr1, this.screenWidth, qiv471.getLayoutParams().height));
			qiv472.setImageBitmap(connectImage(bitMapArr, arr2, this.screenWidth, qiv471.getLayoutParams().height));
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Shows photoTitle in qiv48 and the text options with check icons in qll48 and oll48.
	 */
	public void timu48(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("photoTitle") != null){
				ImageLoader.getInstance().displayImage(obj.getJSONObject("photoTitle").getString("oss"), qiv48, options,null);
			}
			addWordOption(qll48,oll48,obj.getString("options").split("☆"));
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Plays the audio, shows photoTitle in qiv49, and shows wordTitle in qtv49 with the timu4
	 * sizing rule.
	 */
	public void timu49(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("soundTitle") != null){
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				this.playSound(soundsUrl);
			}
			if(obj.get("photoTitle") != null){
				ImageLoader.getInstance().displayImage(obj.getJSONObject("photoTitle").getString("oss"), qiv49, options,null);
			}
			qtv49.setTypeface(mtypeface);
			String wordTitle = obj.getString("wordTitle");
			if(wordTitle.length() <= 10){
				qtv49.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
				qtv49.setTextSize(activity.dip2px(activity,28));
			}else if(wordTitle.length() > lengthWithoutPunctuation(wordTitle)){
				qtv49.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
				qtv49.setTextSize(activity.dip2px(activity,16));
			}else{
				qtv49.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
				qtv49.setTextSize(activity.dip2px(activity,16));
			}
			qtv49.setText(wordTitle);

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Shows photoTitle in qiv50 and wordTitle in qtv50 with timu28's sizing, without audio.
	 */
	public void timu50(){
		try{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("photoTitle") != null){
				ImageLoader.getInstance().displayImage(obj.getJSONObject("photoTitle").getString("oss"), qiv50, options,null);
			}
			qtv50.setTypeface(mtypeface);
			String wordTitle = obj.getString("wordTitle");
			if(wordTitle.length() <= 10){
				qtv50.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
				qtv50.setTextSize(activity.dip2px(activity,28));
			}else if(wordTitle.length() > lengthWithoutPunctuation(wordTitle)){
				qtv50.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
				qtv50.setTextSize(activity.dip2px(activity,14));
			}else{
				qtv50.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
				qtv50.setTextSize(activity.dip2px(activity,14));
			}
			qtv50.setText(wordTitle);
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Each call starts a new thread that passes the URL to SPlayer with caching turned on.
	 * Playback begins in LoadSuccess, and onError shows the network toast. The timu methods call
	 * it for a question's soundTitle, and the listen buttons call it with the URL stored in their
	 * tag.
	 */
	@Override
	public void playSound(final String url){
		new Thread(){
			@Override
			public void run() {
				try{
					final JSONObject questionDic = questions.getJSONObject(questionIndex);
					SPlayer.instance().setUseCache(true).playByUrl(url, new PlayerListener() {
						@Override
						public void onError(Exception e) {
							Log.e("onError","播放异常");
							toast("当前网络连接质量不佳，语音播放失败。");
						}

						@Override
						public void LoadSuccess(SMediaPlayer player) {
							Log.e("LoadSuccess","LoadSuccess");
							player.start();
						}
						@Override
						public void onCompletion(SMediaPlayer player) {
							Log.e("onCompletion","播放完成");
						}

						@Override
						public void Loading(SMediaPlayer player,int progress) {
							Log.e("Loading","完成");
						}
					});
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Large player layout: 360dp by 307dp, no top margin, placed below lab2, then made visible.
	 * The BELOW rule is added to the view's own params object, and videoViewLayoutParams2 does not
	 * remove it.
	 */
	public void videoViewLayoutParams1(){
		View relativeLayout = findViewById(R.id.views_rl);
		View relativeLayout1 = findViewById(R.id.rl1);
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams(); //拿到布局参数
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) relativeLayout1.getLayoutParams(); //拿到布局参数
		RelativeLayout.LayoutParams params = (LayoutParams) videoView.getLayoutParams();
		params.width = (int)(activity.dip2px(activity,360)*1);
		params.height = (int)(activity.dip2px(activity,307)*1);
		params.topMargin = 0;
		params.addRule(RelativeLayout.BELOW, R.id.lab2);
		videoView.setLayoutParams(params);
		videoView.setVisibility(View.VISIBLE);
	}

	/**
	 * Smaller player layout used by timu8: 300dp by 256dp with a 45dp top margin. Any rule set
	 * earlier on the same params object is left untouched.
	 */
	public void videoViewLayoutParams2(){
		RelativeLayout.LayoutParams params = (LayoutParams) videoView.getLayoutParams();
		params.width = (int)(activity.dip2px(activity,300)*1);
		params.height = (int)(activity.dip2px(activity,256)*1);
		params.topMargin = (int)(activity.dip2px(activity,45)*1);
		videoView.setLayoutParams(params);
		videoView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Only a visible video reacts to rotation: landscape switches it to full screen, and any other
	 * orientation returns it to normal size. Android calls this method only when the activity
	 * declares that it handles the configuration change itself.
	 */
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (videoView.getVisibility() == View.VISIBLE) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            	videoView.setFullScreen();
            } else  {
            	videoView.setNormalScreen();

            }
		}
	}

	public void clearGestureView(View view){
		qgv25.clear();
	}

	/**
	 * Clears both rows, then adds for each option a weight-1 text cell to q and a weight-1 check
	 * icon to o. Option i thus shares its slot position with icon i, and an empty array leaves
	 * both rows empty.
	 */
	public void addWordOption(LinearLayout q, LinearLayout o,String[] arr){
		q.removeAllViews();
		o.removeAllViews();
		for (int i = 0; i < arr.length; i++) {
			String str = arr[i];
			//问题选选项
			LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(-1, -1,1.0f);
			TextView qtv20_1 = new TextView(activity);
			qtv20_1.setLayoutParams(viewParams);
			qtv20_1.setText(str);
			qtv20_1.setTextColor(Color.BLACK);
			qtv20_1.setGravity(Gravity.CENTER);
			qtv20_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,this.dip2px(activity,14));
			qtv20_1.setTypeface(mtypeface);
			q.addView(qtv20_1);
			//展示答案
			LinearLayout.LayoutParams viewParams2 = new LinearLayout.LayoutParams( -2, -2,1.0f);
			ImageView qiv20_1 = new ImageView(activity);
			qiv20_1.setLayoutParams(viewParams2);
			qiv20_1.setImageResource(R.mipmap.homework_check);
			o.addView(qiv20_1);
		}
	}

	/**
	 * Uses the same pairing as addWordOption, but with images. Each option string is an image URL
	 * loaded into a weight-1 ImageView with 6 px padding and matched by a check icon in o.
	 */
	@SuppressLint("ResourceType")
	public void addPhotoOption(LinearLayout q, LinearLayout o,String[] arr){
		q.removeAllViews();
		o.removeAllViews();

		for (int i = 0; i <arr.length; i++) {
			String option = arr[i];
			ImageView imgBtn = new ImageView(activity);
			LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(-1, -1,1.0f);
			imgBtn.setPadding(6, 6, 6, 6);
			imgBtn.setLayoutParams(viewParams);
		
			ImageLoader.getInstance().displayImage(option, imgBtn, activity.options,null);
			q.addView(imgBtn);
			
			LinearLayout.LayoutParams viewParams2 = new LinearLayout.LayoutParams(-2, -2,1.0f);
			ImageView soundButton = new ImageView(activity);
			soundButton.setLayoutParams(viewParams2 );
			soundButton.setImageResource(R.mipmap.homework_check);
			o.addView(soundButton);
		}
	}

	/**
	 * Replays the current question's soundsUrl. Because chutiinfo resets that value for each
	 * question, this only repeats audio belonging to the question on screen.
	 */
	public void playSounds(View view){
		try{
			playSound(soundsUrl);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Stores the layout's views in fields. It must run after setContentView and before chuti,
	 * because the timu methods use these fields directly; findViewById returns null for an id the
	 * layout lacks.
	 */
	public void initView(){
		this.lingdang_iv = (ImageView)this.findViewById(R.id.lingdang_iv);
		this.noLab = (TextView)this.findViewById(R.id.noLab);
		this.totalLab = (TextView)this.findViewById(R.id.totalLab);
		this.titleLab = (TextView)this.findViewById(R.id.titleLab);
		this.subTitleLab = (TextView)this.findViewById(R.id.subTitleLab);
		this.videoView = (CommonVideoView)this.findViewById(R.id.videoView);
		this.qiv3 = (ImageView)this.findViewById(R.id.qiv3);
		this.qtv4 = (TextView)this.findViewById(R.id.qtv4);
		this.qll5 = (LinearLayout)this.findViewById(R.id.qll5);
		this.oll5 = (LinearLayout)this.findViewById(R.id.oll5);
		this.qll6 = (LinearLayout)this.findViewById(R.id.qll6);
		this.oll6 = (LinearLayout)this.findViewById(R.id.oll6);
		this.question_view_7 = (RelativeLayout)this.findViewById(R.id.question_view_7);
		this.qll8 = (RelativeLayout)this.findViewById(R.id.qll8);
		this.question_view_9 = (RelativeLayout)this.findViewById(R.id.question_view_9);
		this.qiv20 = (ImageView)this.findViewById(R.id.qiv20);
		this.qiv21 = (ImageView)this.findViewById(R.id.qiv21);
		this.qll21 = (LinearLayout)this.findViewById(R.id.qll21);
		this.oll21 = (LinearLayout)this.findViewById(R.id.oll21);
		this.qll23 = (LinearLayout)this.findViewById(R.id.qll23);
		this.oll23 = (LinearLayout)this.findViewById(R.id.oll23);
		this.qll24 = (LinearLayout)this.findViewById(R.id.qll24);
		this.question_view_26 = (RelativeLayout)this.findViewById(R.id.question_view_26);
		this.question_view_27 = (RelativeLayout)this.findViewById(R.id.question_view_27);
		this.qtv28 = (TextView)this.findViewById(R.id.qtv28);
		this.qll25 = (RelativeLayout)this.findViewById(R.id.qll25);
		this.qiv29 = (ImageView)this.findViewById(R.id.qiv29);
		this.nextBtn = (ImageButton)this.findViewById(R.id.nextBtn);
		this.qiv23 = (ImageView)this.findViewById(R.id.qiv23);
		this.typeLab = (TextView)this.findViewById(R.id.typeLab);
		this.lab1 = (TextView)this.findViewById(R.id.lab1);
		this.lab2 = (TextView)this.findViewById(R.id.lab2);
		this.qib30 = (ImageButton)this.findViewById(R.id.qib30);
		this.qtv30 = (TextView)this.findViewById(R.id.qtv30);
		this.qll30 = (LinearLayout)this.findViewById(R.id.qll30);
		this.oll30 = (LinearLayout)this.findViewById(R.id.oll30);
		this.qll31 = (LinearLayout)this.findViewById(R.id.qll31);
		this.qiv33 = (ImageView)this.findViewById(R.id.qiv33);
		this.qll33 = (RelativeLayout)this.findViewById(R.id.qll33);
		this.qib34 = (ImageButton)this.findViewById(R.id.qib34);
		this.qiv34 = (ImageView)this.findViewById(R.id.qiv34);
		this.qll34 = (RelativeLayout)this.findViewById(R.id.qll34);
		this.qrl35 = (LinearLayout)this.findViewById(R.id.qrl35);
		this.qiv35 = (ImageView)this.findViewById(R.id.qiv35);
		this.qib35 = (ImageButton)this.findViewById(R.id.qib35);
		this.qll35 = (RelativeLayout)this.findViewById(R.id.qll35);
		this.qib36 = (ImageButton)this.findViewById(R.id.qib36);
		this.qll36 = (RelativeLayout)this.findViewById(R.id.qll36);
		this.qll37 = (RelativeLayout)this.findViewById(R.id.qll37);
		this.qib38 = (ImageButton)this.findViewById(R.id.qib38);
		this.qll38 = (RelativeLayout)this.findViewById(R.id.qll38);
		this.qib39 = (ImageButton)this.findViewById(R.id.qib39);
		this.qll39 = (RelativeLayout)this.findViewById(R.id.qll39);
		this.qib40 = (ImageButton)this.findViewById(R.id.qib40);
		this.qll40 = (RelativeLayout)this.findViewById(R.id.qll40);
		this.question_view_41 = (RelativeLayout)this.findViewById(R.id.question_view_41);
		this.qtv32 = (TextView)this.findViewById(R.id.qtv32);
		this.qrl42 = (LinearLayout)this.findViewById(R.id.qrl42);
		this.qiv42 = (ImageView)this.findViewById(R.id.qiv42);
		this.qib42 = (ImageButton)this.findViewById(R.id.qib42);
		this.qll42 = (RelativeLayout)this.findViewById(R.id.qll42);
		this.qiv43 = (ImageView)this.findViewById(R.id.qiv43);
		this.qll43 = (LinearLayout)this.findViewById(R.id.qll43);
		this.question_view_44 = (RelativeLayout)this.findViewById(R.id.question_view_44);
		this.qiv45 = (ImageView)this.findViewById(R.id.qiv45);
		this.qtv45 = (TextView)this.findViewById(R.id.qtv45);
		this.qll45 = (LinearLayout)this.findViewById(R.id.qll45);
		this.oll45 = (LinearLayout)this.findViewById(R.id.oll45);
		this.qiv46 = (ImageView)this.findViewById(R.id.qiv46);
		this.qiv471 = (ImageView)this.findViewById(R.id.qiv471);
		this.qiv472 = (ImageView)this.findViewById(R.id.qiv472);
		this.qiv48 = (ImageView)this.findViewById(R.id.qiv48);
		this.qll48 = (LinearLayout)this.findViewById(R.id.qll48);
		this.oll48 = (LinearLayout)this.findViewById(R.id.oll48);
		this.qiv49 = (ImageView)this.findViewById(R.id.qiv49);
		this.qtv49 = (TextView)this.findViewById(R.id.qtv49);
		this.qtv50 = (TextView)this.findViewById(R.id.qtv50);
		this.qiv50 = (ImageView)this.findViewById(R.id.qiv50);
	}

	/**
	 * Has an empty body, so any click routed here changes nothing.
	 */
	public void selectColor(View view) {
	}
	
}
