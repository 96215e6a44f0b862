package com.xy.zuoyebao.work;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.circleProgress.CircleProgressListener;
import com.xy.zuoyebao.main.ParentActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the views for question types 34 to 39; each timuNN method clears and fills its own qllNN
 * container from the question at questionIndex.
 */
public class WorkActivity extends ParentActivity implements GestureViewListener,CircleProgressListener,PcmToWavListener{

	WorkActivity activity=this;
	private RelativeLayout qll34,qll35,qll36,qll37,qll38,qll39,rootRl;
	private ImageView qiv34,qiv35;

	private RelativeLayout gestureBoard;

	private int questionIndex=0;
	private JSONArray questions=new JSONArray();
	/**
	 * Set to the letter of the last tapped option; these builders do not reset it when a new
	 * question is drawn.
	 */
	private String selected="0";
	private String soundsUrl="";
	private int screenWidth=0;
	/**
	 * Option letters by position; the list length caps how many options a question can have.
	 */
	private String[] ansOpt={"A","B","C","D","E","F"};

	public void timu34(){
		try {
			qll34.removeAllViews();
			JSONObject item=questions.getJSONObject(questionIndex);
			if ( item.get("soundTitle") != null ) {
				soundsUrl=item.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			if ( item.get("photoTitle") != null ) {
				ImageLoader.getInstance().displayImage(item.getJSONObject("photoTitle").getString("oss"), qiv34,options,null);
			}
			int btnW=screenWidth/9;
			String wt=item.getString("wordTitle");
			for(int i=0;i<wt.length();i++){
				
				String spelling=wt.substring(i,i+1);
				RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(btnW, LayoutParams.WRAP_CONTENT);
				// Letters sit side by side with a 2dp gap; with screenWidth 1080, btnW is 120 px
				// and at density 2 the third letter (i=2) starts at 2*(120+4) = 248 px.
				params1.setMargins((btnW+dip2px(activity,2))*i,0,0,0);
				
				// A separate LayoutParams for the underline view, so a change to one view's params
				// cannot move the other.
				RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(btnW, LayoutParams.WRAP_CONTENT);
				params2.setMargins((btnW+dip2px(activity,2))*i,0,0,0);
				
				int fontsize=dip2px(activity,14);
				// An underscore is a blank: an underlined placeholder plus an empty tappable view
				// drawn at the same position on top of it.
				if(spelling.equals("_")){
					TextView tv0=new TextView(activity);
					tv0.setLayoutParams(params2);
					tv0.setTypeface(mtypeface);
					tv0.setText(" ");
					tv0.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
					tv0.setBackgroundResource(R.drawable.border_bottom_black);
					qll34.addView(tv0);
					
					// blank letter: tapping it shows the handwriting board for this view
					TextView tv=new TextView(activity);
					tv.setLayoutParams(params1);
					tv.setText("");
					tv.setGravity(Gravity.CENTER_HORIZONTAL);
					tv.setAllCaps(false);
				    tv.setTextColor(Color.BLACK);
				    tv.setTypeface(mtypeface);
				    // "999" marks the blanks that the handwriting board fills.
				    tv.setTag("999");
				    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
					tv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootRl.getLayoutParams();
							// Shifts the root layout up by 190dp while the board is shown; this
							// handler never restores it.
							params.topMargin=-dip2px(activity, 190);
							rootRl.setLayoutParams(params);
							gestureBoard.setVisibility(View.VISIBLE);
							// The tapped blank is kept on the board so the code that reads the
							// board's tag knows which letter to fill.
							gestureBoard.setTag(v);
						}
					});
					qll34.addView(tv);
				}else{
					TextView tv=new TextView(activity);
					tv.setLayoutParams(params1);
					tv.setText(spelling);
					tv.setTypeface(mtypeface);
					tv.setGravity(Gravity.CENTER_HORIZONTAL);
					tv.setBackgroundColor(0);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
				    tv.setTextColor(Color.BLACK);
					qll34.addView(tv);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void timu35(){
		try {
			JSONObject item=questions.getJSONObject(questionIndex);
			if ( item.get("soundTitle") != null ) {
				soundsUrl=item.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			if ( item.get("photoTitle") != null ) {
				ImageLoader.getInstance().displayImage(item.getJSONObject("photoTitle").getString("oss"), qiv35,options,null);
			}
			qll35.removeAllViews();    
			// options are separated by ☆, each option's text and sound url by ★
			String[] arr=item.getString("options").split("☆");
			
			// At least five columns are assumed, so a short list keeps the same size; with
			// screenWidth 1080, three options give 1080/5-20 = 196 px and six give 1080/6-20 = 160
			// px.
			int temp=arr.length>5?arr.length:5;
			int w=screenWidth/temp-20;
			int i=0;
			for(String str:arr){
				// Each option must hold text, ★, then a sound url; without the ★ part, opt[1]
				// throws and the rest of the list is not built.
				final String[] opt=str.split("★");
				
				RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(w, w);
				RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(w, w);
				params1.setMargins(0,(w+dip2px(activity,10))*i,0,0);
				// Only six letters exist in ansOpt, so a seventh option throws here and the catch
				// stops the build, leaving the rows already added.
				final String so=ansOpt[i];
				ImageButton btn=new ImageButton(activity);
				btn.setLayoutParams(params1);
				btn.setBackgroundColor(0);
				btn.setImageResource(R.mipmap.homework_check);
				// "888" marks the check buttons so the click handler below resets only them and
				// leaves the listen buttons' images alone.
				btn.setTag("888");
				btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewGroup root=(ViewGroup)v.getParent();
						for(int i=0;i<root.getChildCount();i++){
							if(root.getChildAt(i).getTag()!=null&&root.getChildAt(i).getTag().toString().equals("888"))((ImageView)(root.getChildAt(i))).setImageResource(R.mipmap.homework_check);
						}
						((ImageView)v).setImageResource(R.mipmap.homework_check1);
						selected=so;
					}
				});
				qll35.addView(btn);
				ImageButton btn3=new ImageButton(activity);
				params3.setMargins(dip2px(activity,88),(w+dip2px(activity,10))*i, 0, 0);
				btn3.setLayoutParams(params3);
				btn3.setScaleType(ScaleType.CENTER_INSIDE);
				// The sound url sits in the tag so the shared click handler can play it.
				btn3.setTag(opt[1]);
				// The later scale type is the one that stays in effect.
				btn3.setScaleType(ScaleType.CENTER_CROP);
				btn3.setImageResource(R.mipmap.exercise_listen);
				btn3.setBackgroundColor(0);
				btn3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						playSound(v.getTag().toString());
					}
				});
				qll35.addView(btn3);
				RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(dip2px(activity,130),dip2px(activity,50));
				params2.setMargins(dip2px(activity,180),(w+dip2px(activity,6))*i+dip2px(activity,15),0,0);
				TextView tv=new TextView(activity);
				tv.setMinWidth(dip2px(activity,100));
				tv.setLayoutParams(params2);
				tv.setText(opt[0]);
				tv.setTextColor(Color.GRAY);
				tv.setTypeface(mtypeface);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,dip2px(activity,14));
				// The pre-increment is the loop's only step, so the tag is the 1-based option
				// number and the next row moves down; moving it before the margins would shift
				// every row.
				tv.setTag(++i);
				tv.setBackgroundResource(R.drawable.yuanjiaoxiao);
				qll35.addView(tv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void timu36(){
		try {
			JSONObject item=questions.getJSONObject(questionIndex);
			if ( item.get("soundTitle") != null ) {
				soundsUrl=item.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			qll36.removeAllViews();    
			String[] arr=item.getString("options").split("☆");
			
			int temp=arr.length>5?arr.length:5;
			int w=screenWidth/temp-20;
			int i=0;
			for(String str:arr){
				final String[] opt=str.split("★");
				
				RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(w, w);
				RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(w, w);
				params1.setMargins(0,(w+dip2px(activity,10))*i,0,0);
				final String so=ansOpt[i];
				ImageButton btn=new ImageButton(activity);
				btn.setLayoutParams(params1);
				btn.setBackgroundColor(0);
				btn.setImageResource(R.mipmap.homework_check);
				btn.setTag("888");
				btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewGroup root=(ViewGroup)v.getParent();
						for(int i=0;i<root.getChildCount();i++){
							if(root.getChildAt(i).getTag()!=null&&root.getChildAt(i).getTag().toString().equals("888"))((ImageView)(root.getChildAt(i))).setImageResource(R.mipmap.homework_check);
						}
						((ImageView)v).setImageResource(R.mipmap.homework_check1);
						selected=so;
					}
				});
				qll36.addView(btn);
				ImageButton btn3=new ImageButton(activity);
				params3.setMargins(dip2px(activity,88),(w+dip2px(activity,10))*i, 0, 0);
				btn3.setLayoutParams(params3);
				btn3.setScaleType(ScaleType.CENTER_INSIDE);
				btn3.setTag(opt[1]);
				btn3.setScaleType(ScaleType.CENTER_CROP);
				btn3.setImageResource(R.mipmap.exercise_listen);
				btn3.setBackgroundColor(0);
				btn3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						playSound(v.getTag().toString());
					}
				});
				qll36.addView(btn3);
				RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(dip2px(activity,130),dip2px(activity,50));
				params2.setMargins(dip2px(activity,180),(w+dip2px(activity,6))*i+dip2px(activity,15),0,0);
				TextView tv=new TextView(activity);
				tv.setMinWidth(dip2px(activity,100));
				tv.setLayoutParams(params2);
				tv.setText(opt[0]);
				tv.setTextColor(Color.GRAY);
				tv.setTypeface(mtypeface);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,dip2px(activity,14));
				tv.setTag(++i);
				tv.setBackgroundResource(R.drawable.yuanjiaoxiao);
				qll36.addView(tv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void timu37(){
		try {
			JSONObject item=questions.getJSONObject(questionIndex);
			qll37.removeAllViews();    
			String[] arr=item.getString("options").split("☆");
			int temp=arr.length>5?arr.length:5;
			int w=screenWidth/temp-20;
			int i=0;
			for(String str:arr){
				final String[] opt=str.split("★");

				RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(w, w);
				RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(w, w);
				params1.setMargins(0,(w+dip2px(activity,10))*i,0,0);
				final String so=ansOpt[i];
				ImageButton btn=new ImageButton(activity);
				btn.setLayoutParams(params1);
				btn.setBackgroundColor(0);
				btn.setImageResource(R.mipmap.homework_check);
				btn.setTag("888");
				btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewGroup root=(ViewGroup)v.getParent();
						for(int i=0;i<root.getChildCount();i++){
							if(root.getChildAt(i).getTag()!=null&&root.getChildAt(i).getTag().toString().equals("888"))((ImageView)(root.getChildAt(i))).setImageResource(R.mipmap.homework_check);
						}
						((ImageView)v).setImageResource(R.mipmap.homework_check1);
						selected=so;
					}
				});
				qll37.addView(btn);
				
				ImageButton btn3=new ImageButton(activity);
				params3.setMargins(dip2px(activity,88),(w+dip2px(activity,10))*i, 0, 0);
				btn3.setLayoutParams(params3);
				btn3.setScaleType(ScaleType.CENTER_INSIDE);
				btn3.setTag(opt[1]);
				btn3.setScaleType(ScaleType.CENTER_CROP);
				btn3.setImageResource(R.mipmap.exercise_listen);
				btn3.setBackgroundColor(0);
				btn3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						playSound(v.getTag().toString());
					}
				});
				qll37.addView(btn3);
				
				RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(dip2px(activity,62),dip2px(activity,62));
				params2.setMargins(dip2px(activity,180),(w+dip2px(activity,10))*i,0,0);
				ImageView iv=new ImageView(activity);
				iv.setLayoutParams(params2);
				// In this type the first part of each option is an image url, not text.
				ImageLoader.getInstance().displayImage(opt[0], iv,activity.options,null);
				qll37.addView(iv);
				i+=1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void timu38(){
		try {
			JSONObject item=questions.getJSONObject(questionIndex);
			if ( item.get("soundTitle") != null ) {
				soundsUrl=item.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			qll38.removeAllViews();    
			// Row height for the matching rows; with screenWidth 1080 each row starts 196 px below
			// the one before.
			int h=screenWidth/5-20;
			String[] arr1=item.getString("wordTitle").split("☆");
			String[] arr2=item.getString("wordAnswer").split("☆");
		
			int i=0;
			for(String str:arr1){   
				RelativeLayout.LayoutParams params=new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				RelativeLayout rl=new RelativeLayout(activity);
				params.topMargin=i*h;
				rl.setLayoutParams(params);
				
			
				RelativeLayout.LayoutParams params0=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params0.setMargins(0,dip2px(activity, 6), 0,0);
				TextView tv0=new TextView(activity);
				tv0.setLayoutParams(params0);
				tv0.setText("(   )");
				tv0.setTextColor(Color.BLACK);
				tv0.setTypeface(mtypeface);
				tv0.setTextSize(TypedValue.COMPLEX_UNIT_DIP,dip2px(activity, 12));
				tv0.setBackgroundColor(0);
				rl.addView(tv0);
				
				// the expected answer is kept in the input's tag
				EditText et=new EditText(activity);
				RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(dip2px(activity, 30),LayoutParams.WRAP_CONTENT);
				params2.setMargins(dip2px(activity, 9), dip2px(activity, 4), 0,0);
				et.setLayoutParams(params2);
				et.setTextColor(Color.BLACK);
				et.setText("");
				// Input is limited to two digits, which caps every answer it can match.
				et.setFilters(new InputFilter[]{new LengthFilter(2)});
				et.setInputType(InputType.TYPE_CLASS_NUMBER);
				et.setGravity(Gravity.CENTER);
				et.setTypeface(mtypeface);
				// Answers pair with images by position, so wordAnswer needs at least as many ☆
				// parts as wordTitle or this throws and later rows are skipped.
				et.setTag(arr2[i]);
				et.setTextSize(TypedValue.COMPLEX_UNIT_DIP,dip2px(activity, 12));
				et.setBackgroundColor(0);
				rl.addView(et);

				RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(dip2px(activity, 62),dip2px(activity, 62));
				params3.setMargins(dip2px(activity, 120), dip2px(activity, 10), 0,0);
				ImageView iv=new ImageView(activity);
				iv.setLayoutParams(params3);
				ImageLoader.getInstance().displayImage(str, iv,activity.options,null);
				rl.addView(iv);
				qll38.addView(rl);
				i+=1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void timu39(){
		try {
			JSONObject item=questions.getJSONObject(questionIndex);
			if ( item.get("soundTitle") != null ) {
				soundsUrl=item.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			qll39.removeAllViews();    
			String[] arr=item.getString("options").split("☆");
			int temp=arr.length>5?arr.length:5;
			int w=screenWidth/temp-20;
			int i=0;
			for(String str:arr){
				RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params3.setMargins(0,(w+dip2px(activity,15))*i,0,0);
				ImageButton btn2=new ImageButton(activity);
				btn2.setLayoutParams(params3);
				btn2.setBackgroundColor(0);
				btn2.setImageResource(R.mipmap.homework_check);
				btn2.setTag(ansOpt[i]);
				
				btn2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewGroup root=(ViewGroup)v.getParent();
						for(int i=0;i<root.getChildCount();i++){
							// The exact class is compared, so only plain ImageButton children are
							// reset; the option TextViews are skipped.
							if(root.getChildAt(i).getClass()==ImageButton.class){
								((ImageButton)(root.getChildAt(i))).setImageResource(R.mipmap.homework_check);
							}
						}
						((ImageButton)v).setImageResource(R.mipmap.homework_check1);
						// The option letter comes from the tag set when the button was built.
						selected=v.getTag().toString();
					}
				});
				qll39.addView(btn2);
				TextView option=new TextView(activity);
				RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params2.setMargins(dip2px(activity,50), (w+dip2px(activity,15))*i+dip2px(activity,10), 0,0);
				option.setLayoutParams(params2);
				option.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				option.setLines(2);
				option.setText(str);
				option.setTextColor(Color.BLACK);
				option.setTextSize(TypedValue.COMPLEX_UNIT_DIP,dip2px(activity,12));
				option.setTypeface(mtypeface);
				qll39.addView(option);
				i+=1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
