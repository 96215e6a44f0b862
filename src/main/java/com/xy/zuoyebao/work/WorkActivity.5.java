package com.xy.zuoyebao.work;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CGRect;
import com.xy.zuoyebao.annex.LineBoard;
import com.xy.zuoyebao.annex.circleProgress.CircleProgressListener;
import com.xy.zuoyebao.main.ParentActivity;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkActivity extends ParentActivity implements GestureViewListener,CircleProgressListener,PcmToWavListener
{
	WorkActivity activity = this;
	private ImageView qiv20,qiv21,qiv23;
	private LinearLayout qll6,qll21,qll23,qll24,
	oll6,oll21,oll23;
	private RelativeLayout question_view_7,qll8,qll25,question_view_9,gestureBoard;
	private CommonVideoView videoView;
	private int questionIndex = 0;
	private JSONArray questions = new JSONArray();
	/**
	 * "0" stands for no choice. A click stores the letter tag of the chosen option.
	 */
	private String selected="0";
	private String soundsUrl="";
	private int tabIndex=0;
	private int screenWidth = 0;
	private ImageButton recordBtn,recordWithoutSpeechBtn;
	/**
	 * Maps an option's position to the letter stored in selected.
	 */
	private String[] ansOpt={"A","B","C","D","E","F"};

	/**
	 * Rebuilds one row of text options and, below it, one row of check images; options are matched
	 * by index.
	 */
	public void addWordOption(LinearLayout qll,LinearLayout oll,String[] options)
	{
		qll.removeAllViews();oll.removeAllViews();
		for(int i=0;i<options.length;i++)
		{
			String str = options[i];
			TextView tv = new TextView(activity);
			LinearLayout.LayoutParams tvparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1.0f);
			tv.setLayoutParams(tvparam);
			tv.setText(str);
			tv.setTextColor(Color.BLACK);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip2px(activity, 14));
			tv.setTypeface(mtypeface);
			qll.addView(tv);
			LinearLayout.LayoutParams imgparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
			ImageView iv = new ImageView(activity);
			iv.setLayoutParams(imgparam);
			iv.setImageResource(R.mipmap.homework_check);
			// The tag is the option letter, so options may hold at most six entries; a seventh
			// would index past ansOpt.
			iv.setTag(ansOpt[i]);
			iv.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Every child of oll is cast to ImageView, so oll must hold only the check
					// images added here.
					ViewGroup vg = (ViewGroup) v.getParent();
					for(int i = 0;i < vg.getChildCount();i++)
						((ImageView)vg.getChildAt(i)).setImageResource(R.mipmap.homework_check);
					((ImageView)v).setImageResource(R.mipmap.homework_check1);
					selected = v.getTag().toString();
				}
			});
			oll.addView(iv);
		}
	}

	/**
	 * 类型6 图片选择<br/>
	 */
	public void timu6()
	{
		try
		{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("soundTitle") != null)
			{
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			//选项
			String[] options = obj.getString("options").split("☆");
			addPhotoOption(qll6,oll6, options);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 带图片的选项<br/>
	 */
	@SuppressLint("ResourceType")
	public void addPhotoOption(LinearLayout qll,LinearLayout oll,String[] options)
	{
		qll.removeAllViews();oll.removeAllViews();
		for(int i=0;i<options.length;i++)
		{
			String str = options[i];
			ImageView iv = new ImageView(activity);
			LinearLayout.LayoutParams tvparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1.0f);
			iv.setPadding(6, 6, 6, 6);
			iv.setLayoutParams(tvparam);
			ImageLoader.getInstance().displayImage(str,iv, activity.options, null);
			qll.addView(iv);
			LinearLayout.LayoutParams imgparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
			ImageView imgbtn = new ImageView(activity);
			imgbtn.setLayoutParams(imgparam);
			imgbtn.setImageResource(R.mipmap.homework_check);
			imgbtn.setTag(ansOpt[i]);
			imgbtn.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					ViewGroup vg = (ViewGroup) v.getParent();
					for(int i = 0;i < vg.getChildCount();i++)
						((ImageView)vg.getChildAt(i)).setImageResource(R.mipmap.homework_check);
					((ImageView)v).setImageResource(R.mipmap.homework_check1);
					selected = v.getTag().toString();
				}
			});
			oll.addView(imgbtn);
		}
	}
	
	/**
	 * 连线<br/>
	 */
	public void timu7()
	{
		try
		{
			JSONObject obj = questions.getJSONObject(questionIndex);
			question_view_7.removeAllViews();
			//选项
			String[] options = obj.getString("lineOptions").split("☆");
			// Each option is "left★right", with an optional third "★audio URL" that adds a listen
			// button in front.
			int numbers = options.length>4?options.length:4;
			// Room is always kept for at least four boxes. With screenWidth 1080 and up to four
			// options, btnwidth is 270-20 = 250; with six options it is 180-20 = 160.
			int btnwidth = (screenWidth/numbers)-20;
			//初始化一个放置连线的面板
			final LineBoard lineBoard = new LineBoard(activity);
			RelativeLayout.LayoutParams flparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
			lineBoard.setLayoutParams(flparams);
			List<ImageButton> list = new ArrayList<ImageButton>();
			List<CGRect> focusImages = new ArrayList<CGRect>();
			int temp = 0;
			for(String s : options)
			{
				ImageButton ib = null;
				String[] lines = s.split("★");
				// The integer division happens before the float conversion, so 1060/3 gives 353.0.
				float posx = ((screenWidth-20)/3);
				// 右侧一列所在的列号（带音频时为第三列）
				float column = 1.0f;
				if(lines.length == 3)
				{
					posx = ((screenWidth-20)/4);
					//带音频
					ib = new ImageButton(activity);
					ib.setBackgroundColor(Color.TRANSPARENT);
					// The audio URL rides on the tag and is read back on click.
					ib.setTag(lines[2]);
					ib.setImageResource(R.mipmap.exercise_listen);
					ib.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							playSound(v.getTag().toString());
						}
					});
					RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(btnwidth, btnwidth);
					param1.setMargins(0, (int)(temp/2*(btnwidth+20)),0,0);
					question_view_7.addView(ib);
					list.add(ib);
					column = 2.0f;
				}
				RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(btnwidth, btnwidth);
				param1.setMargins(btnwidth+20,(int)(temp/2 *(btnwidth+20)),0, 0);
				TextView tv = new TextView(activity);
				tv.setLayoutParams(param1);
				tv.setText(lines[0]);
				tv.setTextColor(Color.GRAY);
				tv.setTypeface(mtypeface);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip2px(activity, 18));
				// Left texts take odd tags and right texts take even ones. Before this increment
				// temp is 2*row, so temp/2 above is the row. For example, the third pair is row 2
				// with tags 5 and 6.
				tv.setTag(++temp);
				tv.setBackgroundResource(R.drawable.yuanjiao);
				question_view_7.addView(tv);
				// Both frames of a row use (temp-1)/2 after the increment: the left tag is 2*row+1
				// and the right tag is 2*row+2, so both give row. These rectangles must match the
				// margins set on the views, because setBtnsFrame receives only this list.
				focusImages.add(new CGRect(btnwidth+20,(int)((temp-1)/2*(btnwidth+20)), btnwidth, btnwidth, tv));
				param1 = new RelativeLayout.LayoutParams(btnwidth, btnwidth);
				// The right box is centred on column boundary (column+1)*posx. With screenWidth
				// 1080 and btnwidth 250, a pair without audio gives 2*353-125 = 581, and a pair
				// with audio gives 3*265-125 = 670.
				param1.setMargins((int)((column+1)*posx-btnwidth/0x2), (int)((temp)/2*(btnwidth+20)), 0,0);
				TextView tv1 = new TextView(activity);
				tv1.setText(lines[1]);
				tv1.setGravity(Gravity.CENTER);
				tv1.setLayoutParams(param1);
				tv1.setTextColor(Color.GRAY);
				tv1.setTypeface(mtypeface);
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip2px(activity, 18));
				tv1.setTag(++temp);
				tv1.setBackgroundResource(R.drawable.yuanjiao);
				question_view_7.addView(tv1);
				focusImages.add(new CGRect((column+1)*posx-btnwidth/0x2,(int)((temp-1)/2*(btnwidth+20)), btnwidth, btnwidth, tv1));
			}

			lineBoard.setBtnsFrame(focusImages);
			// The board is added after every option view so that it draws over them. The eraser is
			// added after the board, and the audio buttons are raised below, so both stay
			// clickable above the lines.
			question_view_7.addView(lineBoard);
			//达到橡皮擦特效
			RelativeLayout.LayoutParams xpparam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			xpparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ImageButton xp = new ImageButton(activity);
			xp.setBackgroundColor(Color.TRANSPARENT);
			xp.setLayoutParams(xpparam);
			xp.setImageResource(R.mipmap.rubber);
			question_view_7.addView(xp);
			
			xp.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					lineBoard.clear();
				}
			});
			
			// Audio buttons were added before the board, so without bringToFront the board would
			// cover them.
			for(ImageButton btn : list)
			{
				btn.bringToFront();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 视频选择<br/>
	 */
	@SuppressLint("ResourceType")
	public void timu8()
	{
		try
		{
			JSONObject obj = questions.getJSONObject(questionIndex);
			qll8.removeAllViews();
			tabIndex=0;
			JSONArray headPhotos = obj.getJSONArray("photos");
			JSONArray videos = obj.getJSONArray("videos");
			// When the counts differ or both are empty, this returns before the video view and the
			// record button are shown.
			if(headPhotos.length() != videos.length())
				return;
			if(headPhotos.length() <= 0)
				return;
			int selected_video_length = videos.length();
			if(selected_video_length<3)
				selected_video_length=3;
			// Fewer than three videos are laid out as if there were three. For example,
			// screenWidth 1080 with two videos gives 1080/8 = 135.
			int arr_width = (screenWidth)/(selected_video_length*2+2);
			for(int i=0;i<headPhotos.length();i++)
			{
				RelativeLayout.LayoutParams btnParams=new RelativeLayout.LayoutParams(arr_width,arr_width);
				btnParams.setMargins((dip2px(activity, 30)+arr_width)*i, 0, 0, 0);
				ImageButton btn=new ImageButton(activity);
				btn.setPadding(dip2px(activity,2), dip2px(activity,2), dip2px(activity,2), dip2px(activity,2));
				btn.setLayoutParams(btnParams);
				btn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				if(i==0)
					btn.setBackgroundResource(R.drawable.border_orange);
				else
					btn.setBackgroundResource(R.drawable.border_orange1);
				// The tag is "index☆url", and the click handler plays the second split part, so a
				// URL that contains ☆ would be cut short.
				btn.setTag(i+"☆"+videos.getJSONObject(i).getString("oss"));
				String imgurl = headPhotos.getJSONObject(i).getString("oss");
				ImageLoader.getInstance().displayImage(imgurl, btn, options, null);
				btn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						String[] temp = v.getTag().toString().split("☆");
						videoView.start(temp[1]);
						for(int i = 0;i < qll8.getChildCount();i++)
							qll8.getChildAt(i).setBackgroundResource(R.drawable.border_orange1);
						v.setBackgroundResource(R.drawable.border_orange);
					}
				});
				// Only the first video starts at once, which matches the orange border given to
				// the first button.
				if(i==0)
					videoView.start(videos.getJSONObject(i).getString("oss"));
				qll8.addView(btn);
			}
			videoViewLayoutParams2();
			recordBtn.setVisibility(View.VISIBLE);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	public void videoViewLayoutParams2()
	{
		ViewGroup.LayoutParams videoViewLayoutParams =videoView.getLayoutParams();
		videoViewLayoutParams.width = dip2px(activity, 300);
		videoViewLayoutParams.height = dip2px(activity, 256);
		// This cast requires videoView to sit inside a RelativeLayout.
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
		((RelativeLayout.LayoutParams)p).topMargin = dip2px(activity, 45);
		videoView.setLayoutParams(p);
		videoView.setVisibility(View.VISIBLE);
	}
	/**
	 * 类型9默写课文<br/>
	 */
	public void timu9()
	{
		try
		{
			JSONObject obj = questions.getJSONObject(questionIndex);
			String [] string=obj.getString("options").split("☆");
			int len=string.length;
			int index=1;
			for(int i=0;i<len;i++)
			{
				// Each option needs a ★. Without one, temp[1] throws after the earlier options
				// have already been filled.
				String[] temp=string[i].split("★");
				// Option i fills the view named "qtv" plus (831+i) with its first part and keeps
				// the second part as the tag. The view named "qtv" plus (811+i) shows both parts.
				// Names with no matching view are skipped.
				int t=index+830;
				String ids="qtv"+t;
				int id=getResources().getIdentifier(ids, "id", getPackageName());
				if(question_view_9.findViewById(id)!=null)
				{
					TextView tv=(TextView)question_view_9.findViewById(id);
					tv.setText(temp[0]);
					tv.setTextColor(Color.BLACK);
					tv.setTypeface(mtypeface);
					tv.setTag(temp[1]);
				}
				t=index+810;
				ids="qtv"+t;
				id=getResources().getIdentifier(ids, "id", getPackageName());
				if(question_view_9.findViewById(id)!=null)
				{
					TextView tv=(TextView)question_view_9.findViewById(id);
					tv.setTextColor(Color.BLACK);
					tv.setTypeface(mtypeface);
					tv.setText(temp[0]+"--"+temp[1]);
				}
				index++;
			}
			if(obj.get("soundTitle") != null)
			{
				String url = obj.getJSONObject("soundTitle").getString("oss");
				playSound(url);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 视频题<br/>
	 */
	@SuppressLint("ResourceType")
	public void timu10()
	{
		try
		{
			JSONObject obj = questions.getJSONObject(questionIndex);
			videoView.start(obj.getJSONObject("videoTitle").getString("oss"));
			videoViewLayoutParams1();
			recordWithoutSpeechBtn.setVisibility(View.VISIBLE);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	public void timu20()
	{
		try
		{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("soundTitle") != null)
			{
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			if(obj.get("photoTitle") != null)
			{
				String headphotoUrl = obj.getJSONObject("photoTitle").getString("oss");
				ImageLoader.getInstance().displayImage(headphotoUrl, qiv20, options, null);
			}
			recordBtn.setVisibility(View.VISIBLE);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	public void timu21()
	{
		try
		{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("soundTitle") != null)
			{
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			if(obj.get("photoTitle") != null)
			{
				String headphotoUrl = obj.getJSONObject("photoTitle").getString("oss");
				ImageLoader.getInstance().displayImage(headphotoUrl, qiv21, options, null);
			}
			//选项
			String[] options = obj.getString("options").split("☆");
			addPhotoOption(qll21,oll21, options);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	public void timu22()
	{
		try
		{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("soundTitle") != null)
			{
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			recordBtn.setVisibility(View.VISIBLE);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	public void timu23()
	{
		try
		{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("soundTitle") != null)
			{
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			if(obj.get("photoTitle") != null)
			{
				// Options are shown as words under the title image; the chosen letter lands in
				// selected.
				String headphotoUrl = obj.getJSONObject("photoTitle").getString("oss");
				ImageLoader.getInstance().displayImage(headphotoUrl, qiv23, options, null);
			}
			//选项
			String[] options = obj.getString("options").split("☆");
			addWordOption(qll23,oll23, options);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	//填空
	@SuppressLint("ResourceType")
	public void timu24()
	{
		try
		{
			JSONObject obj = questions.getJSONObject(questionIndex);
			if(obj.get("soundTitle") != null)
			{
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			qll24.removeAllViews();
			String[] wordTitle=obj.getString("wordTitle").split("☆");
			String[] wordAnswer=obj.getString("wordAnswer").split("☆");
			int wordWidth=dip2px(activity, 11);
			int i=0;

				for(String s:wordTitle)
				{
					LinearLayout.LayoutParams hov = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					RelativeLayout rll=new RelativeLayout(activity);
					rll.setLayoutParams(hov);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					TextView htv=new TextView(activity);
					htv.setLayoutParams(params);
					htv.setText("(   )");
					htv.setTextColor(Color.BLACK);
					htv.setTypeface(mtypeface);
					htv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, wordWidth);
					htv.setBackgroundColor(Color.TRANSPARENT);
					rll.addView(htv);
					float textSize=htv.getTextSize();
					params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					TextView tv=new TextView(activity);
					tv.setLayoutParams(params);
					// The 50dp left padding keeps the sentence clear of the bracket and the input.
					tv.setPadding(dip2px(activity, 50), 0, 0, 0);
					tv.setText(s);
					tv.setSingleLine(false);
					tv.setTextColor(Color.BLACK);
					tv.setTypeface(mtypeface);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, wordWidth);
					tv.setBackgroundColor(Color.TRANSPARENT);
					rll.addView(tv);
					EditText et=new EditText(activity);
					// The input is one font size wide and sits 0.75 of wordWidth in, so it falls
					// inside the "(   )" bracket drawn by htv.
					params = new RelativeLayout.LayoutParams((int) textSize,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.leftMargin=(int) (wordWidth*0.75);
					et.setLayoutParams(params);
					et.setTextColor(Color.BLACK);
					et.setText("");
					// At most two digits can be entered.
					et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
					et.setInputType(InputType.TYPE_CLASS_NUMBER);  
					et.setGravity(Gravity.CENTER);
					et.setTypeface(mtypeface);
					// The expected answer rides on the tag. wordAnswer needs at least as many
					// entries as wordTitle, or the loop throws and leaves the rows added so far.
					et.setTag(wordAnswer[i]);
					et.setTextSize(TypedValue.COMPLEX_UNIT_DIP, wordWidth);
					et.setBackgroundColor(Color.TRANSPARENT);
					rll.addView(et);
					qll24.addView(rll);
					i++;
				}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	//听音写词
	@SuppressLint("ResourceType")
	public void timu25()
	{
		try
		{
			JSONObject obj = questions.getJSONObject(questionIndex);
			qll25.removeAllViews();
			// Each character takes a ninth of the screen, with 2dp between cells. For example, at
			// 1080 wide, cell 3 starts at 3*(120+2dp).
			final int wwidth=screenWidth/9;
			if(obj.get("soundTitle") != null)
			{
				soundsUrl = obj.getJSONObject("soundTitle").getString("oss");
				playSound(soundsUrl);
			}
			String wordTitle=obj.getString("wordTitle");
			int wordWidth=dip2px(activity, 14);
			for(int i=0;i<wordTitle.length();i++)
			{
				String s=wordTitle.substring(i, i+1);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wwidth,-1);
				params.setMargins((wwidth+dip2px(activity, 2))*i, 0, 0, 0);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(wwidth,RelativeLayout.LayoutParams.WRAP_CONTENT);
				param.setMargins((wwidth+dip2px(activity, 2))*i, 0, 0, 0);
				// An underscore gives an underlined blank cell. A full-height view tagged "999" is
				// laid over it, and tapping it opens gestureBoard with the tapped view as the
				// board's tag.
				if(s.equals("_"))
				{
					TextView tv=new TextView(activity);
					tv.setLayoutParams(param);
					tv.setTypeface(mtypeface);
					tv.setText(" ");
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, wordWidth);
					tv.setBackgroundResource(R.drawable.border_bottom_black);
					qll25.addView(tv);
					tv=new TextView(activity);
					tv.setLayoutParams(params);
					tv.setText("");
					tv.setGravity(Gravity.CENTER_HORIZONTAL);
					tv.setAllCaps(false);
					tv.setTextColor(Color.BLACK);
					tv.setTag("999");
					tv.setTypeface(mtypeface);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, wordWidth);
					tv.setOnClickListener(new View.OnClickListener() 
					{
						
						@Override
						public void onClick(View v) 
						{
							gestureBoard.setVisibility(View.VISIBLE);
							gestureBoard.setTag(v);
						}
					});
					qll25.addView(tv);
				}
				else
				{
					TextView tv=new TextView(activity);
					tv.setLayoutParams(params);
					tv.setText(s);
					tv.setGravity(Gravity.CENTER_HORIZONTAL);
					tv.setTypeface(mtypeface);
					tv.setBackgroundColor(Color.TRANSPARENT);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, wordWidth);
					tv.setTextColor(Color.BLACK);
					qll25.addView(tv);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
