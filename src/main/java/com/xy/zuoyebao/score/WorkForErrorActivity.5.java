package com.xy.zuoyebao.score;

import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.circleProgress.CircleProgressListener;
import com.xy.zuoyebao.main.ParentActivity;
import com.xy.zuoyebao.work.GestureViewListener;
import com.xy.zuoyebao.work.PcmToWavListener;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Screen that redraws one question at a time. Each timuNN method clears its container and rebuilds
 * it from the question at questionIndex in questions.
 */
public class WorkForErrorActivity extends ParentActivity implements GestureViewListener, CircleProgressListener,PcmToWavListener{

	WorkForErrorActivity activity=this;
	
	/**
	 * This is an index into questions. Every builder reads questions.getJSONObject(questionIndex),
	 * so it must point at an existing entry.
	 */
	private int questionIndex=0;
	private JSONArray questions=new JSONArray();
	
	private RelativeLayout qll36,qll37,qll38,
	qll39,qll40,qll42,question_view_41;
	
	/**
	 * Holds the option letter last picked by a check button, taken from ansOpt. It starts as "0"
	 * until a pick is made.
	 */
	private String selected="0";//答案
	private String soundsUrl="";//音频连接
	
	private String[] ansOpt={"A","B","C","D","E","F"};//答案选项
	int screenWidth = 0;//分辨率宽度
	
	private ImageView qiv42;

	
	/**
	 * Builds the options as rows. Each row has a check button, a listen button that plays the
	 * option's own audio, and a text label.
	 */
	public void timu36(){
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			if(question.get("soundTitle")!=null){
				soundsUrl=question.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			qll36.removeAllViews();
			// Options are separated by "☆", and each option's fields by "★". Field 0 is the label
			// or image address and field 1 is the audio path. String.split drops trailing empty
			// pieces.
			String[] optionsArr=question.getString("options").split("☆");
			// The column size is the screen width divided by at least 5, so a few options do not
			// get oversized buttons. For example, width 1080 with 3 options gives 1080/5-20 = 196,
			// and with 8 options gives 1080/8-20 = 115.
			int optLenHot = optionsArr.length>5?optionsArr.length:5;
			int colWidth = screenWidth/optLenHot -20;
			int i2=0;
			for(int i=0,lenI=optionsArr.length;i < lenI ;i++){
				String[] detailArr=optionsArr[i].split("★");
				LayoutParams imageSize = new LayoutParams(colWidth, colWidth);//重设图片的高和宽
				LayoutParams imageSize1 = new LayoutParams(colWidth, colWidth);//重设图片的高和宽
				// Row i2 sits (colWidth + 10dp) * i2 from the top. With colWidth 196 and 10dp =
				// 30px, row 2 starts at 452.
				imageSize1.setMargins(0,(colWidth+dip2px(activity, 10))*i2, 0, 0);
				ImageButton checkBut = new ImageButton(activity);
				checkBut.setLayoutParams(imageSize1);
				checkBut.setBackgroundColor(Color.TRANSPARENT);//设置图片区域背景为完全透明
				checkBut.setImageResource(R.mipmap.homework_check);//设置图片
				// "888" marks check buttons. The click handler resets only views with this tag, so
				// the listen buttons (tagged with paths) and labels (tagged with numbers) keep
				// their images.
				checkBut.setTag("888");
				// The letter is captured per row, so each listener reports its own option.
				final String s0=ansOpt[i2];
				checkBut.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clears every check button in this container before marking the tapped
						// one, so only one option appears chosen.
						ViewGroup vg=(ViewGroup)v.getParent();
						for(int i=0;i<vg.getChildCount();i++){
							if(vg.getChildAt(i).getTag()!=null &&  vg.getChildAt(i).getTag().toString().equals("888")){
								((ImageView)vg.getChildAt(i)).setImageResource(R.mipmap.homework_check);
							}
						}
						((ImageView)v).setImageResource(R.mipmap.homework_check1);
						selected=s0;
					}
				});
				
				qll36.addView(checkBut);
				
				
				ImageButton listenBut = new ImageButton(activity);
				imageSize.setMargins(dip2px(activity, 88), (colWidth+dip2px(activity, 10))*i2, 0, 0);
				listenBut.setLayoutParams(imageSize);
				listenBut.setScaleType(ImageView.ScaleType.CENTER_INSIDE);//设置X Y轴适应图片
				// The click handler plays whatever path is stored in the tag.
				listenBut.setTag(detailArr[1]);//保存路径等数据
				listenBut.setScaleType(ScaleType.CENTER_CROP);
				listenBut.setImageResource(R.mipmap.exercise_listen);//设置图片
				listenBut.setBackgroundColor(Color.TRANSPARENT);//设置图片区域背景为完全透明
				listenBut.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						playSound(v.getTag().toString());
					}
				});
				qll36.addView(listenBut);
				
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(dip2px(activity, 130), dip2px(activity, 50));  
				lp1.setMargins(dip2px(activity, 180), (colWidth+dip2px(activity, 6))*i2+dip2px(activity, 15), 0, 0);

			    TextView text=new TextView(activity);
			    text.setMinWidth(dip2px(activity, 100));
			    text.setLayoutParams(lp1);
			    text.setText(detailArr[0]);
			    text.setTextColor(Color.GRAY);
				text.setTypeface(mtypeface); // 设置字体
			    text.setGravity(Gravity.CENTER); // 设置字体对齐方式
			    text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,38);
			    // The pre-increment also advances the row counter i2 for the next option. Moving
			    // it would stack every row at the same top margin.
			    text.setTag(++i2);
			    text.setBackgroundResource(R.drawable.yuanjiaoxiao);
			    qll36.addView(text);
			}
		} catch (Exception e) {
			// Any JSON or index error ends the build here. Rows already added stay on screen.
			e.printStackTrace();
		}
	}
	
	/**
	 * Same layout as timu36, but the third column is an image loaded from field 0 instead of a
	 * text label. No question audio is played.
	 */
	public void timu37(){
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			qll37.removeAllViews();
			String[] optionsArr=question.getString("options").split("☆");
			
			int optLenHot = optionsArr.length>5?optionsArr.length:5;
			int colWidth = screenWidth/optLenHot -20;
			int i2=0;
			for(int i=0,lenI=optionsArr.length;i < lenI ;i++){
				String[] detailArr=optionsArr[i].split("★");
				LayoutParams imageSize = new LayoutParams(colWidth, colWidth);//重设选项的高和宽
				LayoutParams imageSize1 = new LayoutParams(colWidth, colWidth);//重设选项的高和宽
				imageSize1.setMargins(0,(colWidth+dip2px(activity, 10))*i2, 0, 0);
				ImageButton checkBut = new ImageButton(activity);
				checkBut.setLayoutParams(imageSize1);
				checkBut.setBackgroundColor(Color.TRANSPARENT);//设置图片区域背景为完全透明
				checkBut.setImageResource(R.mipmap.homework_check);//设置图片
				checkBut.setTag("888");
				final String s0=ansOpt[i2];
				checkBut.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewGroup vg=(ViewGroup)v.getParent();
						for(int i=0;i<vg.getChildCount();i++){
							if(vg.getChildAt(i).getTag()!=null &&  vg.getChildAt(i).getTag().toString().equals("888")){
								((ImageView)vg.getChildAt(i)).setImageResource(R.mipmap.homework_check);
							}
						}
						((ImageView)v).setImageResource(R.mipmap.homework_check1);
						selected=s0;
					}
				});
				
				qll37.addView(checkBut);
				
				ImageButton listenBut = new ImageButton(activity);
				imageSize.setMargins(dip2px(activity, 88), (colWidth+dip2px(activity, 10))*i2, 0, 0);
				listenBut.setLayoutParams(imageSize);
				listenBut.setScaleType(ImageView.ScaleType.CENTER_INSIDE);//设置X Y轴适应图片
				listenBut.setTag(detailArr[1]);//保存路径等数据
				listenBut.setScaleType(ScaleType.CENTER_CROP);
				listenBut.setImageResource(R.mipmap.exercise_listen);//设置图片
				listenBut.setBackgroundColor(Color.TRANSPARENT);//设置图片区域背景为完全透明
				listenBut.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						playSound(v.getTag().toString());
					}
				});
				qll37.addView(listenBut);
				
				RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(dip2px(activity, 62), dip2px(activity, 62));
				imageLp.setMargins(dip2px(activity, 180), (colWidth+dip2px(activity, 10))*i2, 0, 0);
				
				ImageView image=new ImageView(activity);
				image.setLayoutParams(imageLp);
				ImageLoader.getInstance().displayImage(detailArr[0], image, activity.options, null);
			    qll37.addView(image);
			    // The row counter advances only after all three views of this row are placed.
			    i2++;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds fill-in rows: a "(   )" mark, a two-digit number field and an image from wordTitle.
	 */
	public void timu38(){
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			if(question.get("soundTitle")!=null){
				soundsUrl=question.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			qll38.removeAllViews();
			
			// Row height here is always screenWidth/5-20, whatever the option count.
			int colWidth=screenWidth/5-20;
			String[] optionsArr=question.getString("wordTitle").split("☆");
			// wordAnswer is split the same way and is read by position, so it needs at least as
			// many entries as wordTitle.
			String[] ansArr=question.getString("wordAnswer").split("☆");
			for(int i=0,lenI=optionsArr.length;i < lenI ;i++){
				String detail=optionsArr[i];
				LayoutParams imageSizeR = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);//重设选项的高和宽
				RelativeLayout blankDiv = new RelativeLayout(activity);
				// Each row is its own RelativeLayout, placed i*colWidth below the container top.
				imageSizeR.topMargin=i*colWidth;
				blankDiv.setLayoutParams(imageSizeR);
				
				LayoutParams imageSize6 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//重设选项的高和宽
				imageSize6.setMargins(0,dip2px(activity, 6), 0, 0);
				TextView ss=new TextView(activity);
				ss.setLayoutParams(imageSize6);
				ss.setText("(   )");
				ss.setTextColor(Color.BLACK);
				ss.setTypeface(mtypeface); // 设置字体
				ss.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip2px(activity, 11));
				ss.setBackgroundColor(Color.TRANSPARENT);//设置图片区域背景为完全透明
				blankDiv.addView(ss);
				

				LayoutParams imageSub = new LayoutParams(dip2px(activity, 30), LayoutParams.WRAP_CONTENT);//重设选项的高和宽
				imageSub.setMargins(dip2px(activity, 9),dip2px(activity, 4), 0, 0);
			    EditText v2 = new EditText(activity);
				v2.setLayoutParams(imageSub);
				v2.setTextColor(Color.BLACK);
				v2.setText("");
				// The input is limited to two characters of numeric input.
				v2.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2)});
				v2.setInputType(InputType.TYPE_CLASS_NUMBER);
				v2.setGravity(Gravity.CENTER);
				v2.setTypeface(mtypeface); // 设置字体
				// The tag keeps the expected answer for this blank, paired by index with the
				// image.
				v2.setTag(ansArr[i]);
				v2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip2px(activity, 10));
				v2.setBackgroundColor(Color.TRANSPARENT);//设置图片区域背景为完全透明
				blankDiv.addView(v2);
				
				RelativeLayout.LayoutParams rlLp1 = new RelativeLayout.LayoutParams(dip2px(activity, 62), dip2px(activity, 62));  
				rlLp1.setMargins(dip2px(activity, 120),dip2px(activity, 10), 0, 0);
				
				ImageView image=new ImageView(activity);
				image.setLayoutParams(rlLp1);
				ImageLoader.getInstance().displayImage(detail, image, activity.options, null);
				blankDiv.addView(image);	
				qll38.addView(blankDiv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds single-choice text options: a check button beside up to two lines of text.
	 */
	public void timu39(){
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			if(question.get("soundTitle")!=null){
				soundsUrl=question.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			qll39.removeAllViews();
			String[] optionsArr=question.getString("options").split("☆");
			int optLenHot = optionsArr.length>5?optionsArr.length:5;
			int colWidth = screenWidth/optLenHot -20;
			int mTop=0;
			for(int i=0,lenI=optionsArr.length;i < lenI ;i++){
				String detail=optionsArr[i];
				LayoutParams imageSize1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//重设选项的高和宽
				imageSize1.setMargins(0,mTop, 0, 0);
				ImageButton checkBut = new ImageButton(activity);
				checkBut.setLayoutParams(imageSize1);
				checkBut.setBackgroundColor(Color.TRANSPARENT);//设置图片区域背景为完全透明
				checkBut.setImageResource(R.mipmap.homework_check);//设置图片
				// Here the tag holds the option letter itself, and the click handler reads
				// selected from it.
				checkBut.setTag(ansOpt[i]);
				
				checkBut.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewGroup vg=(ViewGroup)v.getParent();
						for(int i=0;i<vg.getChildCount();i++){
							// Check buttons are found by exact class. The text beside each one is
							// a TextView, so it is never reset.
							if(vg.getChildAt(i).getClass()==ImageButton.class){
								((ImageButton)vg.getChildAt(i)).setImageResource(R.mipmap.homework_check);
							}
						}
						((ImageButton)v).setImageResource(R.mipmap.homework_check1);
						selected=v.getTag().toString();
					}
				});
				
				qll39.addView(checkBut);
				
				TextView listenBut = new TextView(activity);
				RelativeLayout.LayoutParams lvLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
				lvLp.setMargins(dip2px(activity, 50),mTop+dip2px(activity, 10), 0, 0);
				listenBut.setLayoutParams(lvLp);
				listenBut.setEllipsize(TextUtils.TruncateAt.valueOf("END")); 
				listenBut.setLines(2); 
				listenBut.setText(detail);
				listenBut.setTextColor(Color.BLACK);
				listenBut.setTextSize(TypedValue.COMPLEX_UNIT_DIP,32);
			    listenBut.setTypeface(mtypeface); // 设置字体
			    qll39.addView(listenBut);
			    
			    // mTop accumulates, so each row starts 15dp plus colWidth below the previous one.
			    mTop+=dip2px(activity, 15)+colWidth;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fill-in rows like timu38, but each row has a listen button playing field 1 and a text label
	 * from field 0.
	 */
	public void timu40(){
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			if(question.get("soundTitle")!=null){
				soundsUrl=question.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			qll40.removeAllViews();
			int colWidth=screenWidth/5-20;
			String[] optionsArr=question.getString("options").split("☆");
			String[] ansArr=question.getString("wordAnswer").split("☆");
			for(int i=0,lenI=optionsArr.length;i < lenI ;i++){
				String[] detailArr=optionsArr[i].split("★");
				
				LayoutParams imageSizeR = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);//重设选项的高和宽
				RelativeLayout blankDiv = new RelativeLayout(activity);
				imageSizeR.topMargin=i*colWidth;
				blankDiv.setLayoutParams(imageSizeR);
				
				LayoutParams imageSize6 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//重设选项的高和宽
				imageSize6.setMargins(0,dip2px(activity, 6), 0, 0);
				TextView ss=new TextView(activity);
				ss.setLayoutParams(imageSize6);
				ss.setText("(   )");
				ss.setTextColor(Color.BLACK);
				ss.setTypeface(mtypeface); // 设置字体
				ss.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip2px(activity, 11));
				ss.setBackgroundColor(Color.TRANSPARENT);//设置图片区域背景为完全透明
				blankDiv.addView(ss);
				
				LayoutParams imageSub = new LayoutParams(dip2px(activity, 30), LayoutParams.WRAP_CONTENT);//重设选项的高和宽
				imageSub.setMargins(dip2px(activity, 9),dip2px(activity, 4), 0, 0);
			    EditText v2 = new EditText(activity);
				v2.setLayoutParams(imageSub);
				v2.setTextColor(Color.BLACK);
				v2.setText("");
				v2.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2)});
				v2.setInputType(InputType.TYPE_CLASS_NUMBER);
				v2.setGravity(Gravity.CENTER);
				v2.setTypeface(mtypeface); // 设置字体
				v2.setTag(ansArr[i]);
				v2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip2px(activity, 10));
				v2.setBackgroundColor(Color.TRANSPARENT);//设置图片区域背景为完全透明
				blankDiv.addView(v2);
				
				LayoutParams mpLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//重设选项的高和宽
				mpLayout.setMargins(0,i*colWidth,0, 0);
				
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(colWidth, colWidth);  
				ImageButton mpImageBtn = new ImageButton(activity);
				lp.setMargins(dip2px(activity, 55),0,0, 0);
				mpImageBtn.setLayoutParams(lp);
				mpImageBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);//设置X Y轴适应图片
				// The tag stores the audio path that the click handler plays.
				mpImageBtn.setTag(detailArr[1]);//保存路径等数据
				mpImageBtn.setImageResource(R.mipmap.exercise_listen);//设置图片
				mpImageBtn.setBackgroundColor(Color.TRANSPARENT);//设置图片区域背景为完全透明
				mpImageBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						playSound(v.getTag().toString());
					}
				});
				blankDiv.addView(mpImageBtn);
				
				LayoutParams wpLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);//重设选项的高和宽
				TextView wpTxt = new TextView(activity);
				wpLayout.setMargins(dip2px(activity, 120),dip2px(activity, 10), 0, 0);
				wpTxt.setLayoutParams(wpLayout);
				wpTxt.setEllipsize(TextUtils.TruncateAt.valueOf("END")); 
				wpTxt.setSingleLine(true); 
				wpTxt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
			    wpTxt.setText(" "+detailArr[0]+" ");
			    wpTxt.setBackgroundResource(R.drawable.yuanjiaoxiao);
				wpTxt.setTextColor(Color.GRAY);
				wpTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip2px(activity, 12));
				wpTxt.setTypeface(mtypeface);
				blankDiv.addView(wpTxt);
				
				qll40.addView(blankDiv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Builds a multi-select grid from lineOptions, two boxes per row, where each box toggles on
	 * tap.
	 */
	public void timu41(){
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			if(question.get("soundTitle")!=null){
				soundsUrl=question.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			// 从后往前删除, 避免删除后下标前移而漏删
			for (int i=question_view_41.getChildCount()-1;i>=0;i--){
				View l = question_view_41.getChildAt(i);
				// The qib41 view is kept across questions, and every other child is cleared.
				if(l.getId()!=R.id.qib41){
					question_view_41.removeView(l);
				}
			} 
			
			String[] optionsArr=question.getString("lineOptions").split("☆");
			
			// Row height is one eighth of the screen width.
			int colWidth = screenWidth/8;
			final ArrayList<String> answers = new ArrayList<String>();
			int mTop=dip2px(activity, 80);
			for(int i=0,lenI=optionsArr.length;i<lenI;i++){
				String myStr=optionsArr[i];
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(screenWidth/2.5),colWidth);
		        // Even indexes go to the left column and odd indexes to the right, half a screen
		        // apart. The row index is i/2, so i=3 lands in row 1, right column, 80dp +
		        // (colWidth + 7dp) from the top.
		        lp.setMargins(dip2px(activity, 20)+screenWidth/2*(i%2), (int)(mTop+Math.ceil(i/2)*(colWidth+dip2px(activity, 7))), 0, 0);
		         
		        TextView text=new TextView(activity);
			    text.setMinWidth(dip2px(activity, 100));
			    text.setLayoutParams(lp);
			    text.setSelected(false);
			    text.setText(myStr);
			    text.setTextColor(Color.GRAY);
				text.setTypeface(mtypeface); // 设置字体
			    text.setGravity(Gravity.CENTER); // 设置字体对齐方式
			    text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,38);
			    // The tag holds the 1-based option position.
			    text.setTag(i+1);
			    text.setBackgroundResource(R.drawable.yuanjiaoxiao);
			    text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TextView t = ((TextView)v);
						// The view's selected flag is the only record of the choice. Each tap
						// flips it and swaps the colour and background to match.
						if(t.isSelected()){
							t.setSelected(false);
							t.setTextColor(Color.GRAY);
							t.setBackgroundResource(R.drawable.yuanjiaoxiao);
						}else{
							t.setTextColor(Color.WHITE);
							t.setBackgroundResource(R.drawable.yuanjiaoxiaolv);//用selected判断当前是否已被选中
							t.setSelected(true); 
						}
					}
				});
			    question_view_41.addView(text);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same rows as timu37, plus a question picture shown in qiv42 when photoTitle is present.
	 */
	public void timu42(){
		try {
			org.json.JSONObject question = questions.getJSONObject(questionIndex);
			if(question.get("soundTitle")!=null){
				soundsUrl=question.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}	
			if(question.get("photoTitle")!=null){
				ImageLoader.getInstance().displayImage(question.getJSONObject("photoTitle").getString("oss"), qiv42, options, null);
			}
			qll42.removeAllViews();
			String[] optionsArr=question.getString("options").split("☆");
			int optLenHot = optionsArr.length>5?optionsArr.length:5;
			int colWidth = screenWidth/optLenHot -20;
			int i2=0;
			for(int i=0,lenI=optionsArr.length;i < lenI ;i++){
				String[] detailArr=optionsArr[i].split("★");
				LayoutParams imageSize = new LayoutParams(colWidth, colWidth);//重设选项的高和宽
				LayoutParams imageSize1 = new LayoutParams(colWidth, colWidth);//重设选项的高和宽
				imageSize1.setMargins(0,(colWidth+dip2px(activity, 10))*i2, 0, 0);
				ImageButton checkBut = new ImageButton(activity);
				checkBut.setLayoutParams(imageSize1);
				checkBut.setBackgroundColor(Color.TRANSPARENT);//设置图片区域背景为完全透明
				checkBut.setImageResource(R.mipmap.homework_check);//设置图片
				checkBut.setTag("888");
				final String s0=ansOpt[i2];
				checkBut.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewGroup vg=(ViewGroup)v.getParent();
						for(int i=0;i<vg.getChildCount();i++){
							if(vg.getChildAt(i).getTag()!=null &&  vg.getChildAt(i).getTag().toString().equals("888")){
								((ImageView)vg.getChildAt(i)).setImageResource(R.mipmap.homework_check);
							}
						}
						((ImageView)v).setImageResource(R.mipmap.homework_check1);
						selected=s0;
					}
				});
				
				qll42.addView(checkBut);
				
				ImageButton listenBut = new ImageButton(activity);
				imageSize.setMargins(dip2px(activity, 88), (colWidth+dip2px(activity, 10))*i2, 0, 0);
				listenBut.setLayoutParams(imageSize);
				listenBut.setScaleType(ImageView.ScaleType.CENTER_INSIDE);//设置X Y轴适应图片
				listenBut.setTag(detailArr[1]);//保存路径等数据
				listenBut.setScaleType(ScaleType.CENTER_CROP);
				listenBut.setImageResource(R.mipmap.exercise_listen);//设置图片
				listenBut.setBackgroundColor(Color.TRANSPARENT);//设置图片区域背景为完全透明
				listenBut.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						playSound(v.getTag().toString());
					}
				});
				qll42.addView(listenBut);
				
				RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(dip2px(activity, 62), dip2px(activity, 62));
				imageLp.setMargins(dip2px(activity, 180), (colWidth+dip2px(activity, 10))*i2, 0, 0);
				ImageView image=new ImageView(activity);
				image.setLayoutParams(imageLp);
				ImageLoader.getInstance().displayImage(detailArr[0], image, activity.options, null);
			    qll42.addView(image);
			    i2++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
