package com.xy.zuoyebao.score;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CustomDialog;
import com.xy.zuoyebao.annex.PaintView;
import com.xy.zuoyebao.annex.circleProgress.CircleProgressListener;
import com.xy.zuoyebao.main.ParentActivity;
import com.xy.zuoyebao.work.CommonVideoView;
import com.xy.zuoyebao.work.GestureView;
import com.xy.zuoyebao.work.GestureViewListener;
import com.xy.zuoyebao.work.PcmToWavListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WorkForErrorActivity extends ParentActivity implements GestureViewListener, CircleProgressListener, PcmToWavListener{
	/**
	 * Lets the anonymous listeners and the task below refer to the activity without
	 * WorkForErrorActivity.this.
	 */
	WorkForErrorActivity activity = this;
	CustomDialog pingDialog = null;
	private LinearLayout buttons_ll;
	private RelativeLayout gestureBoard;
	private ImageView guli_iv;
	private ImageView lingdang_iv;
	private ImageButton nextBtn;
	private TextView noLab;
	private LinearLayout oll21;
	private LinearLayout oll23;
	private LinearLayout oll30;
	private LinearLayout oll45;
	private LinearLayout oll48;
	private LinearLayout oll5;
	private LinearLayout oll6;
	private GestureView qgv25;
	private ImageButton qib25;
	private ImageButton qib30;
	private ImageButton qib34;
	private ImageButton qib35;
	private ImageButton qib36;
	private ImageButton qib38;
	private ImageButton qib39;
	private ImageButton qib40;
	private ImageButton qib42;
	private ImageView qiv20;
	private ImageView qiv21;
	private ImageView qiv23;
	private ImageView qiv29;
	private ImageView qiv3;
	private ImageView qiv33;
	private ImageView qiv34;
	private ImageView qiv35;
	private ImageView qiv42;
	private ImageView qiv43;
	private ImageView qiv45;
	private ImageView qiv46;
	private ImageView qiv471;
	private ImageView qiv472;
	private ImageView qiv48;
	private ImageView qiv49;
	private ImageView qiv50;
	private LinearLayout qll21;
	private LinearLayout qll23;
	private LinearLayout qll24;
	private RelativeLayout qll25;
	private LinearLayout qll30;
	private LinearLayout qll31;
	private RelativeLayout qll33;
	private RelativeLayout qll34;
	private RelativeLayout qll35;
	private RelativeLayout qll36;
	private RelativeLayout qll37;
	private RelativeLayout qll38;
	private RelativeLayout qll39;
	private RelativeLayout qll40;
	private RelativeLayout qll42;
	private LinearLayout qll43;
	private LinearLayout qll45;
	private LinearLayout qll48;
	private LinearLayout qll5;
	private LinearLayout qll6;
	private RelativeLayout qll8;
	private PaintView qpv29;
	private PaintView qpv47;
	private LinearLayout qrl35;
	private LinearLayout qrl42;
	private TextView qtv28;
	private TextView qtv30;
	private TextView qtv32;
	private TextView qtv4;
	private TextView qtv45;
	private TextView qtv49;
	private TextView qtv50;
	private RelativeLayout question_view_26;
	private RelativeLayout question_view_27;
	private RelativeLayout question_view_41;
	private RelativeLayout question_view_44;
	private RelativeLayout question_view_47;
	private RelativeLayout question_view_7;
	private RelativeLayout question_view_9;
	private ImageButton recordBtn;
	private ImageButton recordWithoutSpeechBtn;
	private RelativeLayout rootRl;
	private ImageView start_iv;
	private RelativeLayout start_rl;
	private TextView subTitleLab;
	private TextView titleLab;
	private TextView totalLab;
	private CommonVideoView videoView;
	
	
	/**
	 * Looks up every view the screen uses; it has to run after the layout is set, because
	 * findViewById returns null before that.
	 */
	public void initView() {
		rootRl = (RelativeLayout) findViewById(R.id.rootRl);
		lingdang_iv = (ImageView) findViewById(R.id.lingdang_iv);
		noLab = (TextView) findViewById(R.id.noLab);
		titleLab = (TextView) findViewById(R.id.titleLab);
		subTitleLab = (TextView) findViewById(R.id.subTitleLab);
		videoView = (CommonVideoView) findViewById(R.id.videoView);
		recordBtn = (ImageButton) findViewById(R.id.recordBtn);
		recordWithoutSpeechBtn = (ImageButton) findViewById(R.id.recordWithoutSpeechBtn);
		
		qiv3 = (ImageView) findViewById(R.id.qiv3);
		qtv4 = (TextView) findViewById(R.id.qtv4);
		qll5 = (LinearLayout)  findViewById(R.id.qll5);
		oll5 = (LinearLayout)  findViewById(R.id.oll5);
		qll6 = (LinearLayout)  findViewById(R.id.qll6);
		oll6 = (LinearLayout) findViewById(R.id.oll6);
		question_view_7 = (RelativeLayout) findViewById(R.id.question_view_7);
		qll8 = (RelativeLayout) findViewById(R.id.qll8);
		question_view_9 = (RelativeLayout) findViewById(R.id.question_view_9);
		qiv20 = (ImageView)  findViewById(R.id.qiv20);
		qiv21 = (ImageView)  findViewById(R.id.qiv21);
		qll21 = (LinearLayout) findViewById(R.id.qll21);
		oll21 = (LinearLayout) findViewById(R.id.oll21);
		qll23 = (LinearLayout) findViewById(R.id.qll23);
		oll23 = (LinearLayout) findViewById(R.id.oll23);
		qll24 = (LinearLayout) findViewById(R.id.qll24);
		question_view_26 = (RelativeLayout) findViewById(R.id.question_view_26);
		question_view_27 = (RelativeLayout) findViewById(R.id.question_view_27);
		
		
		qtv28 = (TextView) findViewById(R.id.qtv28);
		qll25 = (RelativeLayout) findViewById(R.id.qll25);
		qgv25 = (GestureView) findViewById(R.id.qgv25);
		buttons_ll = (LinearLayout) findViewById(R.id.buttons_ll);
		// Must follow the lookup of qgv25, or this line throws a NullPointerException; the
		// activity itself receives the gesture callbacks.
		qgv25.gestureViewListener = this;
		qpv29 = (PaintView) findViewById(R.id.qpv29);
		qiv29 = (ImageView) findViewById(R.id.qiv29);
		gestureBoard = (RelativeLayout) findViewById(R.id.gestureBoard);
		start_iv = (ImageView) findViewById(R.id.start_iv);
		start_rl = (RelativeLayout) findViewById(R.id.start_rl);
		guli_iv = (ImageView) findViewById(R.id.guli_iv);
		nextBtn = (ImageButton) findViewById(R.id.nextBtn);
		qiv23 = (ImageView) findViewById(R.id.qiv23);
		qib25 = (ImageButton) findViewById(R.id.qib25);
		qib30 = (ImageButton) findViewById(R.id.qib30);
		qtv30 = (TextView) findViewById(R.id.qtv30);
		qll30 = (LinearLayout) findViewById(R.id.qll30);
		oll30 = (LinearLayout) findViewById(R.id.oll30);
		qll31 = (LinearLayout) findViewById(R.id.qll31);
		qiv33 = (ImageView) findViewById(R.id.qiv33);
		qll33 = (RelativeLayout) findViewById(R.id.qll33);
		qib34 =	(ImageButton) findViewById(R.id.qib34);
		qiv34 = (ImageView) findViewById(R.id.qiv34);
		qll34 = (RelativeLayout) findViewById(R.id.qll34);
		qrl35 = (LinearLayout) findViewById(R.id.qrl35);
		qiv35 = (ImageView)  findViewById(R.id.qiv35);
		qib35 = (ImageButton) findViewById(R.id.qib35);
		qll35 = (RelativeLayout) findViewById(R.id.qll35);
		qib36 = (ImageButton) findViewById(R.id.qib36);		
		qll36 = (RelativeLayout) findViewById(R.id.qll36);
		qll37 = (RelativeLayout) findViewById(R.id.qll37);
		qib38 = (ImageButton) findViewById(R.id.qib38);
		qll38 = (RelativeLayout) findViewById(R.id.qll38);
		qib39 = (ImageButton) findViewById(R.id.qib39);
		qll39 = (RelativeLayout) findViewById(R.id.qll39);
		qib40 = (ImageButton) findViewById(R.id.qib40);
		qll40 = (RelativeLayout) findViewById(R.id.qll40);
		question_view_41 = (RelativeLayout) findViewById(R.id.question_view_41);
		qtv32 = (TextView) findViewById(R.id.qtv32);
		qrl42 = (LinearLayout) findViewById(R.id.qrl42);
		qiv42 = (ImageView) findViewById(R.id.qiv42);
		qib42 = (ImageButton) findViewById(R.id.qib42);
		qll42 = (RelativeLayout) findViewById(R.id.qll42);
		qiv43 = (ImageView) findViewById(R.id.qiv43);
		qll43 = (LinearLayout) findViewById(R.id.qll43);
		question_view_44 = (RelativeLayout) findViewById(R.id.question_view_44);
		qiv45 = (ImageView) findViewById(R.id.qiv45);
		qtv45 = (TextView) findViewById(R.id.qtv45);
		qll45 = (LinearLayout) findViewById(R.id.qll45);
		oll45 = (LinearLayout) findViewById(R.id.oll45);
		qiv46 = (ImageView) findViewById(R.id.qiv46);
		question_view_47 = (RelativeLayout) findViewById(R.id.question_view_47);
		qpv47 = (PaintView) findViewById(R.id.qpv47);
		qiv471 = (ImageView) findViewById(R.id.qiv471);
		qiv472 = (ImageView) findViewById(R.id.qiv472);
		totalLab = (TextView) findViewById(R.id.totalLab);
		qiv48 = (ImageView) findViewById(R.id.qiv48);
		qll48 = (LinearLayout) findViewById(R.id.qll48);
		oll48 = (LinearLayout) findViewById(R.id.oll48);
		qiv49 = (ImageView) findViewById(R.id.qiv49);
		qtv49 = (TextView) findViewById(R.id.qtv49);
		qtv50 = (TextView) findViewById(R.id.qtv50);
		qiv50 = (ImageView) findViewById(R.id.qiv50);
	}
	
	
	/**
	 * Built during activity construction, so it is bound to that thread's looper and its posts run
	 * there.
	 */
	Handler pingBTQisHasNerWorkHandler = new Handler();
	  /**
     * Shows a dialog that cannot be cancelled: retry runs the network check again,
     * cancel closes the activity.
     */
    public void pingBTQisHasNerWorkModel(){
    	pingDialog = new CustomDialog.Builder(activity)
    			.setMessage("语音识别引擎识别失败，请稍后再继续答题？")
    			.setPositiveButton("重试", new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					// Shows the wait state before the background check starts; both outcomes
    					// of NetPing call endWait to clear it.
    					beginWait();
    					pingDialog.dismiss();
    					// An AsyncTask instance can run only once, so every retry creates a new
    					// task.
    					NetPing connectedThread = new NetPing();
						connectedThread.execute();
					}
    			}).setNegativeButton("取消", new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					activity.finish();
    				}
    			}).createTwoButtonDialog();
    	// Back cannot dismiss it, so the user must choose retry or cancel; each failed check shows
    	// a fresh dialog, and the loop ends only on success or cancel.
    	pingDialog.setCancelable(false);
    	pingDialog.show();
    }
    
    
    /**
     * Runs the system ping command against the given host; true when it exits with status 0.
     */
    public boolean Ping(String str) {
		// Stays false when the command cannot start or the wait is interrupted, so either failure
		// counts as unreachable.
		boolean resault = false;
		Process p;
		try {
			// Sends at most three echo requests and gives up after a three-second deadline, so one
			// call blocks its thread for up to about three seconds.
			p = Runtime.getRuntime().exec("ping -c 3 -w 3 " + str);
			// The exit status is taken before the output is read; the output is only logged, and
			// only the status decides the result.
			int status = p.waitFor();

			InputStream input = p.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(input));
			StringBuffer buffer = new StringBuffer();
			String line = "";
			while ((line = in.readLine()) != null) {
				buffer.append(line);
			}
			System.out.println("Return ============" + buffer.toString());
			if (status == 0) {
				resault = true;
			} else {
				resault = false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return resault;
	}
    
    /**
     * Pings several public hosts in the background; when none answers, the retry dialog is shown again.
     */
    private class NetPing extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			boolean A = Ping("www.baidu.com");
			boolean B = Ping("www.qq.com");
			boolean C = Ping("www.taobao.com");
			Log.i("pingDawn", "www.baidu.com-----------------------" + A);
			Log.i("pingDawn", "www.qq.com-----------------------" + B);
			Log.i("pingDawn", "www.taobao.com-----------------------" + C);
			// The device counts as offline only when all three hosts fail; one reply is enough.
			// The pings run one after another, so a fully offline check can take around nine
			// seconds.
			if(!A&&!B&&!C){
				// The dialog and endWait must run on the UI thread, so they are posted through the
				// handler instead of being called from doInBackground.
				pingBTQisHasNerWorkHandler.post(new Runnable() {
	    			@Override
					public void run() {
						activity.endWait();
	    				pingBTQisHasNerWorkModel();
					}
	    		});
				return "faile";
			}
				pingBTQisHasNerWorkHandler.post(new Runnable() {
	    			@Override
					public void run() {
						activity.endWait();
					}
	    		});
					return "success";
			}
	}
}
