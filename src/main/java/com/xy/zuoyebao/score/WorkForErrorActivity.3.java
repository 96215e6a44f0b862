package com.xy.zuoyebao.score;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CGRect;
import com.xy.zuoyebao.annex.LineBoard;
import com.xy.zuoyebao.annex.circleProgress.CircleProgressListener;
import com.xy.zuoyebao.main.ParentActivity;
import com.xy.zuoyebao.work.CommonVideoView;
import com.xy.zuoyebao.work.GestureViewListener;
import com.xy.zuoyebao.work.PcmToWavListener;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Shows the question at questionIndex, with one method per question type. Each method catches
 * every exception and only prints it, so a malformed question leaves its view partly filled.
 */
public class WorkForErrorActivity extends ParentActivity implements GestureViewListener,CircleProgressListener,PcmToWavListener {
	
	WorkForErrorActivity activity = this;
	private int questionIndex = 0;	//题号
	private JSONArray questions = new JSONArray();
	
	private RelativeLayout question_view_7;
	
	private RelativeLayout qll8;
	private ImageButton recordBtn;
	private ImageButton recordWithoutSpeechBtn;
	private CommonVideoView videoView;
	
	private RelativeLayout question_view_9;
	
	private ImageView qiv20,qiv21,qiv23;

	private LinearLayout qll21,qll23;
	private RelativeLayout question_view_26;
	private RelativeLayout gestureBoard;
	private LinearLayout qll24;
	private RelativeLayout qll25;
	private String soundsUrl = "";
	private LinearLayout oll21,oll23;
	
	private int tabIndex = 0;
	/**
	 * This is a width in pixels, and all the cell sizes below are derived from it. It must be set
	 * before any timu method runs, or the cells get no usable width.
	 */
	int screenWidth = 0;
	
	
	@SuppressLint({ "Override", "ResourceAsColor" })
	public void timu7() {
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			question_view_7.removeAllViews();
			String lineOptions = question.getString("lineOptions");//连线题目
			String lineOptionz[] = lineOptions.split("☆");
			int options = 4;
			if (lineOptionz.length >options) {
				options = lineOptionz.length;
			}
			// The width always assumes at least four rows. For example, 1080 px with 3 rows gives
			// 1080/4-20 = 250, and 6 rows gives 1080/6-20 = 160.
			int btnWidth = (int)(screenWidth/options - 20);
			List<ImageButton> imageButtons = new ArrayList<ImageButton>();
			List<CGRect> btnsFrame = new ArrayList<CGRect>();
			int viewId = 0;
			for (int j = 0;j<lineOptionz.length;++j) {
				// Each entry is left★right, optionally followed by ★ and a sound URL for a listen
				// button. With fewer than two parts, an exception leaves only the rows added so
				// far.
				String lineOptionzz[] = lineOptionz[j].split("★");
				// (screenWidth - 20)/3 is integer division done before the float conversion, e.g.
				// 1060/3 = 353.0.
				float marginLeft = (screenWidth - 20)/3;
				float beishu = 1;
				if (lineOptionzz.length==3) {
					beishu = 2;
					marginLeft = (screenWidth - 20)/4;
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(btnWidth,btnWidth);
					ImageButton listenBtn = new ImageButton(activity);
					listenBtn.setTag(lineOptionzz[2]);
					listenBtn.setImageResource(R.mipmap.exercise_listen);
					listenBtn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							playSound(v.getTag().toString());
						}
					});
					int topMargin = 0;
					topMargin = (int) ((viewId/2)*(btnWidth+20.0));
					layoutParams.setMargins(0, topMargin, 0, 0);
					question_view_7.addView(listenBtn);
					imageButtons.add(listenBtn);
				}
				
				
				RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams(btnWidth,btnWidth);
				// Tags run 1,2 for the first row and 3,4 for the next. An odd tag is a left cell,
				// and the next even tag is the right cell from the same entry.
				int topMargin0 = (int) ((viewId/2)*(btnWidth+20.0));
				leftLayoutParams.setMargins(btnWidth+20, topMargin0, 0, 0);
				TextView qtextView = new TextView(activity);
				qtextView.setLayoutParams(leftLayoutParams);
				qtextView.setText(lineOptionzz[0]);
				qtextView.setTextColor(Color.GRAY);
				qtextView.setTypeface(mtypeface);
				qtextView.setGravity(Gravity.CENTER);
				qtextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,56);
				qtextView.setTag(viewId+1);
				qtextView.setBackgroundResource(R.drawable.yuanjiao);
				question_view_7.addView(qtextView);
				// LineBoard gets these recorded frames, not the views' real positions. Each CGRect
				// must keep the same x, y and size as the margins set above, or lines attach to
				// the wrong place.
				CGRect cgRect = new CGRect(btnWidth+20,(int) ((viewId/2)*(btnWidth+20.0)),btnWidth,btnWidth,qtextView);
				btnsFrame.add(cgRect);
				
				RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(btnWidth,btnWidth);
				// viewId is always even here, so (viewId+1)/2 equals viewId/2 and the right cell
				// lands in the same row as the left one. The row top is row*(btnWidth+20), e.g.
				// row 2 with btnWidth 250 gives 540.
				int topMargin = (int) (((viewId+1)/2)*(btnWidth+20.0));
				// The right cell is centred on marginLeft*(beishu+1). Take screenWidth 1080 and
				// btnWidth 250. Two parts give 353*2-125 = 581, and three parts give 265*3-125 =
				// 670.
				rightLayoutParams.setMargins((int)(marginLeft*(beishu+1)-btnWidth/2), topMargin, 0, 0);
				TextView atextView = new TextView(activity);
				atextView.setText(lineOptionzz[1]);
				atextView.setGravity(Gravity.CENTER);
				atextView.setLayoutParams(rightLayoutParams);
				atextView.setTextColor(Color.GRAY);
				atextView.setTypeface(mtypeface);
				atextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,56);
				atextView.setTag(viewId+2);
				atextView.setBackgroundResource(R.drawable.yuanjiao);
				question_view_7.addView(atextView);
				
				CGRect cgRects = new CGRect(marginLeft*(beishu+1)-btnWidth/2,(int) (((viewId+1)/2)*(btnWidth+20.0)),btnWidth,btnWidth,atextView);
				btnsFrame.add(cgRects);
				viewId = viewId + 2;
			}
			// The board is added after every cell so it draws over all of them.
			final LineBoard lineBoard = new LineBoard(activity);
			RelativeLayout.LayoutParams lineBoardLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			lineBoard.setLayoutParams(lineBoardLayoutParams);
			lineBoard.setBtnsFrame(btnsFrame);
			question_view_7.addView(lineBoard);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			ImageButton rubberbtn = new ImageButton(activity);
			rubberbtn.setBackgroundColor(Color.TRANSPARENT);
			rubberbtn.setLayoutParams(layoutParams);
			rubberbtn.setImageResource(R.mipmap.rubber);
			question_view_7.addView(rubberbtn);
			rubberbtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only the board is cleared; the cells stay as they are.
					lineBoard.clear();
				}
			});
			// LineBoard fills the whole area and was added after the listen buttons. Moving them
			// to the front keeps them drawn on top and lets them get taps first.
			for (ImageButton imageButton : imageButtons) {
				imageButton.bringToFront();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@SuppressLint("Override")
	public void timu8() {
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			qll8.removeAllViews();
			// tabIndex starts again from 0 for each question shown here.
			tabIndex = 0;
			int btnWidth = 0;
			JSONArray photos = question.getJSONArray("photos");
			final JSONArray videos = question.getJSONArray("videos");
			// Photos and videos are paired by index. If the counts differ, or both lists are
			// empty, nothing is shown and the record button keeps its state.
			if (photos.length()==videos.length() && photos.length()>0) {
				int allCount = videos.length();
				if (allCount<3) {
					allCount = 3;
				}
				// At least three slots are assumed. For example, 1080 px with 2 videos gives
				// 1080/(3*2+2) = 135 px per thumbnail.
				btnWidth = screenWidth/(allCount*2+2);
				for (int j = 0;j<photos.length();++j) {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btnWidth,btnWidth);
					params.setMargins((btnWidth+dip2px(activity, 30))*j, 0, 0, 0);
					ImageButton imageButton = new ImageButton(activity);
					int dd = dip2px(activity, 2);
					imageButton.setPadding(dd, dd, dd, dd);
					imageButton.setLayoutParams(params);
					imageButton.setScaleType(ScaleType.CENTER_INSIDE);
					// The first thumbnail starts highlighted, matching the video started for it
					// below.
					if (j==0) {
						imageButton.setBackgroundResource(R.drawable.border_orange);
					}else {
						imageButton.setBackgroundResource(R.drawable.border_orange1);
					}
					// The tag holds index☆video URL; the click handler splits on ☆ and plays part
					// 1.
					imageButton.setTag(j+"☆"+videos.getJSONObject(j).getString("oss"));
					final String picUrl = photos.getJSONObject(j).getString("oss");
					ImageLoader.getInstance().displayImage(picUrl, imageButton, options, null);
					imageButton.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							String vv[] = v.getTag().toString().split("☆");
							videoView.start(vv[1]);
							// Every thumbnail is reset to the plain border before the tapped one
							// is highlighted, so only one is highlighted at a time.
							for (int i = 0;i<qll8.getChildCount();++i) {
								qll8.getChildAt(i).setBackgroundResource(R.drawable.border_orange1);
							}
							v.setBackgroundResource(R.drawable.border_orange);
						}
					});
					if (j==0) {
						//设置第一个视频
						videoView.start(videos.getJSONObject(j).getString("oss"));
					}
					qll8.addView(imageButton);
				}
				videoViewLayoutParams2();
				recordBtn.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@SuppressLint({ "ResourceAsColor", "Override" })
	public void timu9() {
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			String options = question.getString("options");//关联选项
			String optionsz[] = options.split("☆");
			// question_view_9 is not cleared; its existing views are refilled in place.
			int viewCount = 1;
			for (int i = 0;i<optionsz.length;++i) {
				String o[] = optionsz[i].split("★");
				// Option i (counting from 0) fills the views named qtv(831+i) and qtv(811+i). Ids
				// that find no view are skipped, so options beyond the layout's views are ignored.
				int qid = getResources().getIdentifier("qtv"+(viewCount+830), "id", getPackageName());
				if (question_view_9.findViewById(qid) != null) {
					TextView qtv1 = (TextView)question_view_9.findViewById(qid);
					qtv1.setText(o[0]);
					qtv1.setTextColor(Color.BLACK);
					qtv1.setTypeface(mtypeface);
					qtv1.setTag(o[1]);
				}
				
				qid = getResources().getIdentifier("qtv"+(viewCount+810), "id", getPackageName());
				if (question_view_9.findViewById(qid) != null) {
					TextView qtv2 = (TextView)question_view_9.findViewById(qid);
					qtv2.setTextColor(Color.BLACK);
					qtv2.setTypeface(mtypeface);
					qtv2.setText(o[0]+"--"+o[1]);
				}
				
				
				viewCount+=1;
			}
			//音频
			if (question.get("soundTitle") != null) {
				soundsUrl = question.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressLint({ "Override", "ResourceAsColor" })
	public void timu10() {
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			String videoUrl = question.getJSONObject("videoTitle").getString("oss");
			videoView.start(videoUrl);
			videoViewLayoutParams1();
			recordWithoutSpeechBtn.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressLint("Override")
	public void timu20() {
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			// JSONObject.get throws when the key is absent instead of returning null. A missing
			// soundTitle therefore also skips the photo and the record button.
			if (question.get("soundTitle") != null) {
				soundsUrl = question.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			if (question.get("photoTitle") != null) {
				String picurl = question.getJSONObject("photoTitle").getString("oss");
				ImageLoader.getInstance().displayImage(picurl, qiv20, options, null);
			}
			recordBtn.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@SuppressLint({ "ResourceAsColor", "Override" })
	public void timu21() {
		
			try {
				org.json.JSONObject question = questions.getJSONObject(questionIndex);
				if (question.get("soundTitle") != null) {
					soundsUrl = question.getJSONObject("soundTitle").getString("oss");
					playSound(soundsUrl);
				}
				if (question.get("photoTitle") != null) {
					String picurl = question.getJSONObject("photoTitle").getString("oss");
					ImageLoader.getInstance().displayImage(picurl, qiv21, options, null);
				}
				String options = question.getString("options");
				addPhotoOption(qll21,oll21,options.split("☆"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
	}
	@SuppressLint({ "ResourceAsColor", "Override" })
	public void timu22() {
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			if (question.get("soundTitle") != null) {
				soundsUrl = question.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			recordBtn.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressLint({ "ResourceAsColor", "Override" })
	public void timu23() {
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			if (question.get("soundTitle") != null) {
				soundsUrl = question.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			if (question.get("photoTitle") != null) {
				String picurl = question.getJSONObject("photoTitle").getString("oss");
				ImageLoader.getInstance().displayImage(picurl, qiv23, options, null);
			}
			String options = question.getString("options");
			addWordOption(qll23,oll23,options.split("☆"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressLint({ "ResourceAsColor", "Override" })
	public void timu24() {
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			// A missing soundTitle throws here, so no word rows are built at all.
			if (question.get("soundTitle") != null) {
				soundsUrl = question.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			qll24.removeAllViews();
			String wordTitle = question.getString("wordTitle");
			String wordAnswer = question.getString("wordAnswer");
			String wordTitles[] = wordTitle.split("☆");
			String wordAnswers[] = wordAnswer.split("☆");
			int wordCount = 0;
			for (String wordItem : wordTitles) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
				//题目
				RelativeLayout relativeLayout = new RelativeLayout(activity);
				relativeLayout.setLayoutParams(layoutParams);
				RelativeLayout.LayoutParams left0LayoutParams = new RelativeLayout.LayoutParams(-2, -2);
				TextView ltextView0 = new TextView(activity);
				ltextView0.setLayoutParams(left0LayoutParams);
				ltextView0.setText("(   )");
				ltextView0.setTextColor(Color.BLACK);
				ltextView0.setTypeface(mtypeface);
				ltextView0.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
				ltextView0.setBackgroundColor(Color.TRANSPARENT);
				relativeLayout.addView(ltextView0);
				//括号宽度
				float blankWidth0 = ltextView0.getTextSize();
				//题目
				RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
				TextView ltextView = new TextView(activity);
				ltextView.setLayoutParams(leftLayoutParams);
				// The 50 dp left padding keeps the question text clear of the bracket, which is
				// drawn at the same spot.
				ltextView.setPadding(dip2px(activity, 50), 0, 0, 0);
				ltextView.setText(wordItem);
				ltextView.setSingleLine(false);
				ltextView.setTextColor(Color.BLACK);
				ltextView.setTypeface(mtypeface);
				ltextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
				ltextView.setBackgroundColor(Color.TRANSPARENT);
				relativeLayout.addView(ltextView);
				//答案0.75
				EditText textView = new EditText(activity);
				// The bracket's font size in pixels is used as the box width, so the box covers
				// the "(   )". For example, 30 dp at density 3 gives 90 px.
				RelativeLayout.LayoutParams text0LayoutParams = new RelativeLayout.LayoutParams((int)blankWidth0, -2);
				text0LayoutParams.leftMargin = (int)(30*0.75);
				// This margin is in raw pixels, not dp: 30*0.75 = 22.5, truncated to 22.
				textView.setLayoutParams(text0LayoutParams);
				textView.setTextColor(Color.BLACK);
				textView.setText("");
			    // Input is limited to two characters with a numeric keyboard.
			    textView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
				textView.setInputType(InputType.TYPE_CLASS_NUMBER);
				textView.setGravity(Gravity.CENTER);
				textView.setTypeface(mtypeface);
				// The expected answer for row n is the n-th ☆ item of wordAnswer. Fewer answers
				// than titles throws and stops adding rows.
				textView.setTag(wordAnswers[wordCount]);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
				textView.setBackgroundColor(Color.TRANSPARENT);
				relativeLayout.addView(textView);
				
				
				qll24.addView(relativeLayout);
				
				wordCount ++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@SuppressLint({ "Override", "ResourceAsColor" })
	public void timu25() {
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			qll25.removeAllViews();
			int btnWidth = screenWidth/9;
			if (question.get("soundTitle") != null) {
				soundsUrl = question.getJSONObject("soundTitle").getString("oss");
			    playSound(soundsUrl);
			}
			String wordTitle = question.getString("wordTitle");
			int fontSize = dip2px(activity, 14);
			int wc = 0;
			// There is one cell per character of wordTitle, each screenWidth/9 wide, placed at x =
			// wc*(btnWidth+2dp). For example, 1080 px at density 3, index 4, gives 4*(120+6) =
			// 504.
			while (wc<wordTitle.length()) {
				//下划线及答案
				String wordItem = wordTitle.substring(wc, wc+1);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(btnWidth, -2);
					layoutParams.setMargins(btnWidth*wc+wc*dip2px(activity, 2), 0, 0, 0);
					// This second params object has the same margins, so the underline and the
					// answer cell sit on top of each other.
					RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(btnWidth, -2);
					layoutParams2.setMargins(btnWidth*wc+wc*dip2px(activity, 2), 0, 0, 0);
				// Each "_" becomes a blank: an underline view plus an empty, tappable cell at the
				// same position.
				if (wordItem.equals("_")) {
					TextView textView = new TextView(activity);
					textView.setLayoutParams(layoutParams2);
					textView.setTypeface(mtypeface);
					textView.setText(" ");
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
					textView.setBackgroundResource(R.drawable.border_bottom_black);
					qll25.addView(textView);
					
					final TextView textView1 = new TextView(activity);
					textView1.setLayoutParams(layoutParams);
					textView1.setText("");
					textView1.setGravity(Gravity.CENTER_HORIZONTAL);
					textView1.setAllCaps(false);
					textView1.setTextColor(Color.BLACK);
					textView1.setTag("999");
					textView1.setTypeface(mtypeface);
					textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
					textView1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							gestureBoard.setVisibility(View.VISIBLE);
							gestureBoard.setTag(v);
						}
					});
					qll25.addView(textView1);
				}else {
					final TextView textView = new TextView(activity);
					textView.setLayoutParams(layoutParams);
					textView.setText(wordItem);
					textView.setGravity(Gravity.CENTER_HORIZONTAL);
					textView.setTypeface(mtypeface);
					
					textView.setBackgroundColor(Color.TRANSPARENT);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
					textView.setTextColor(Color.BLACK);
					qll25.addView(textView);
				}
				
				
				wc++;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@SuppressWarnings("deprecation")
	@SuppressLint({ "Override", "ResourceAsColor" })
	public void timu26() {
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			
			String lineOptions = question.getString("lineOptions");//连线题目
			question_view_26.removeAllViews();
			String lineOptionz[] = lineOptions.split("☆");
			
			
			int optionCount = 4;
			if (lineOptionz.length >optionCount) {
				optionCount = lineOptionz.length;
			}
			int btnWidth = screenWidth/optionCount - 20;
			List<ImageButton> imageButtons = new ArrayList<ImageButton>();
			List<CGRect> btnsFrame = new ArrayList<CGRect>();
			int viewId = 0;
			for (int j = 0;j<lineOptionz.length;++j) {
				String lineOptionzz[] = lineOptionz[j].split("★");
				float marginLeft = (screenWidth - 20)/3;
				float beishu = 1;
				if (lineOptionzz.length==3) {
					beishu = 2;
					marginLeft = (screenWidth - 20)/4;
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(btnWidth,btnWidth);
					ImageButton listenBtn = new ImageButton(activity);
					int topMargin = 0;
					// Listen buttons sit 8 dp from the left edge, one per row, each row spaced
					// btnWidth+7dp apart.
					topMargin = (int) (btnWidth*(viewId/2) +dip2px(activity, 7)*(viewId/2));
					layoutParams.setMargins(dip2px(activity, 8), topMargin, 0, 0);
					listenBtn.setLayoutParams(layoutParams);
					listenBtn.setScaleType(ScaleType.CENTER_INSIDE);
					listenBtn.setTag(lineOptionzz[2]);
					listenBtn.setImageResource(R.mipmap.exercise_listen);
					listenBtn.setBackgroundColor(Color.TRANSPARENT);
					listenBtn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							playSound(v.getTag().toString());
						}
					});
					question_view_26.addView(listenBtn);
					imageButtons.add(listenBtn);
				}
			
				// Parts containing ".jpg" are loaded as images; anything else is shown as text.
				if (lineOptionzz[0].contains(".jpg")) {
					RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams(btnWidth,btnWidth);
					int topMargin0 = (int) ((viewId/2)*(btnWidth+20.0));
					leftLayoutParams.setMargins(btnWidth+20, topMargin0, 0, 0);
					ImageButton qtextView = new ImageButton(activity);
					qtextView.setLayoutParams(leftLayoutParams);
					qtextView.setScaleType(ScaleType.CENTER_INSIDE);
					qtextView.setBackgroundColor(Color.TRANSPARENT);
					ImageLoader.getInstance().displayImage(lineOptionzz[0], qtextView, options, null);
					qtextView.setTag(viewId+1);
					question_view_26.addView(qtextView);
					CGRect cgRect = new CGRect(btnWidth+20,(int) ((viewId/2)*(btnWidth+20.0)),btnWidth,btnWidth,qtextView);
					btnsFrame.add(cgRect);
				}else {
					RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams(dip2px(activity, 65),dip2px(activity, 65));
					leftLayoutParams.setMargins(btnWidth+dip2px(activity, 30), (btnWidth)*(viewId/2) +dip2px(activity, 15), 0, 0);
					TextView qtextView = new TextView(activity);
					qtextView.setLayoutParams(leftLayoutParams);
					qtextView.setText(lineOptionzz[0]);
					qtextView.setTextColor(Color.GRAY);
					qtextView.setTypeface(mtypeface);
					qtextView.setGravity(Gravity.CENTER);
					qtextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,45);
					qtextView.setTag(viewId+1);
					qtextView.setBackgroundResource(R.drawable.yuanjiao);
					question_view_26.addView(qtextView);
					CGRect cgRect = new CGRect(btnWidth+20,(int) ((viewId/2)*(btnWidth+20.0)),btnWidth,btnWidth,qtextView);
					btnsFrame.add(cgRect);
				}
				// viewId rises by one per cell here, not two per row. Left tags still come out odd
				// and right tags even, as in timu7, and viewId/2 is still the row index for both
				// cells.
				viewId = viewId+1;
				
				RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(btnWidth,btnWidth);
				int topMargin = (int) ((viewId/2)*(btnWidth+20.0));
				rightLayoutParams.setMargins((int)(marginLeft*(beishu+1)-btnWidth/2), topMargin, 0, 0);
				
				if (lineOptionzz[1].contains(".jpg")) {
					ImageButton atextView = new ImageButton(activity);
					atextView.setBackgroundColor(Color.TRANSPARENT);
					atextView.setLayoutParams(rightLayoutParams);
					atextView.setScaleType(ScaleType.CENTER_INSIDE);
					ImageLoader.getInstance().displayImage(lineOptionzz[1], atextView, options, null);
					atextView.setTag(viewId+1);
					question_view_26.addView(atextView);
					
					CGRect cgRects = new CGRect(marginLeft*(beishu+1)-btnWidth/2,(int) ((viewId/2)*(btnWidth+20.0)),btnWidth,btnWidth,atextView);
					btnsFrame.add(cgRects);
				}else {
					TextView atextView = new TextView(activity);
					atextView.setText(lineOptionzz[1]);
					atextView.setGravity(Gravity.CENTER);
					atextView.setLayoutParams(rightLayoutParams);
					atextView.setTextColor(Color.GRAY);
					atextView.setTypeface(mtypeface);
					atextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,56);
					atextView.setTag(viewId+1);
					atextView.setBackgroundResource(R.drawable.yuanjiao);
					question_view_26.addView(atextView);
					
					CGRect cgRects = new CGRect(marginLeft*(beishu+1)-btnWidth/2,(int) ((viewId/2)*(btnWidth+20.0)),btnWidth,btnWidth,atextView);
					btnsFrame.add(cgRects);
				}
				viewId = viewId+1;
			}
			final LineBoard lineBoard = new LineBoard(activity);
			RelativeLayout.LayoutParams lineBoardLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			lineBoard.setLayoutParams(lineBoardLayoutParams);
			lineBoard.setBtnsFrame(btnsFrame);
			question_view_26.addView(lineBoard);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			ImageButton rubberbtn = new ImageButton(activity);
			rubberbtn.setBackgroundColor(Color.TRANSPARENT);
			rubberbtn.setLayoutParams(layoutParams);
			rubberbtn.setImageResource(R.mipmap.rubber);
			question_view_26.addView(rubberbtn);
			rubberbtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					lineBoard.clear();
				}
			});
			for (ImageButton imageButton : imageButtons) {
				imageButton.bringToFront();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
