/*
 * Shows the result screen after a homework submission. It picks a balloon image and a point count
 * from the score, claims points from the server and animates stars, retries uploading the
 * student's voice recordings to object storage, and lets the student redo wrong questions.
 * onCreate reads everything from the launching Intent and then starts up to three separate paths.
 * The first is the recording upload in tijiao, which offers retry or give up on the first failure.
 * The second is point claiming, where showIsSofa chains into getAutoScore, or getScore is called
 * with a view. The third is redoError, which downloads question audio and then opens WorkActivity
 * through handler. Upload callbacks update their shared counters under a lock on the activity and
 * post their UI work through mhandle.
 */
package com.xy.zuoyebao.work;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.xy.player.listener.OnDownloadListener;
import com.xy.player.netWork.VoiceDownloadUtil;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CustomDialog;
import com.xy.zuoyebao.annex.TwitterRestClient;
import com.xy.zuoyebao.main.ParentActivity;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuccessForPrepareActivity extends ParentActivity{
	/**
	 * Self-reference used inside the anonymous listeners and runnables, where a bare this would
	 * point at the inner class.
	 */
	SuccessForPrepareActivity activity = this;
	private ImageButton afterBtn,nowBtn;
	private ImageView scoreImg,qiqiuImg;
	private TextView scoreTimesLab;
	private Button scoreBtn;
	/**
	 * Both come from the Intent; busyworkType defaults to -1 and busyworkId to 0 when the extra is
	 * absent, and both are forwarded to WorkActivity by redoError.
	 */
	private int busyworkId,busyworkType;
	private RelativeLayout bg_rl,view17,view19,sofaView;

	/**
	 * Raw score from the Intent; every point value here is score / 10 with integer division, so 87
	 * gives 8 points and anything below 10 gives 0.
	 */
	private int score;
	private JSONArray errorQuestions;
	private boolean getPoints,hasSofa;
    private OSSClient oss;
    /**
     * Recordings still to upload, parsed from the Intent as JSON; stays null when the extra is
     * missing, blank or the literal text "null".
     */
    List<StudentSoundsTempPath> studentSoundsTempPathList;
    private String recordid;
    /**
     * Created with the activity on the main thread, so runnables posted from upload callbacks run
     * on that thread and can touch views and dialogs.
     */
    private Handler mhandle=new Handler();
    /**
     * Lets only the first failing upload of a batch show the retry dialog; tijiao sets it back to
     * true at the start of each attempt.
     */
    boolean failureUploadFirstFlag=true;
    /**
     * Counts finished uploads of the current batch; when it equals the list size, the local
     * recording folder is deleted.
     */
    int successfulUploadCount=0;
    boolean luyinIsSuccess=false;
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_success_prepare);
		try {
			// Must run before tijiao, which is called later in this method; if building the client
			// throws, oss stays null and the upload calls in tijiao end in its catch blocks.
			initOSSClient();
		}catch (Exception e){
			e.printStackTrace();
		}
		
		afterBtn = (ImageButton) findViewById(R.id.afterBtn);
		nowBtn = (ImageButton) findViewById(R.id.nowBtn);
		scoreTimesLab = (TextView) findViewById(R.id.scoreTimesLab);
		scoreImg = (ImageView) findViewById(R.id.scoreImg);
		scoreBtn = (Button) findViewById(R.id.scoreBtn);
		bg_rl = (RelativeLayout) findViewById(R.id.bg_rl);
		view17 = (RelativeLayout) findViewById(R.id.view17);
		view19 = (RelativeLayout) findViewById(R.id.view19);
		qiqiuImg = (ImageView) findViewById(R.id.qiqiuImg);
		Intent intent = getIntent();
		busyworkType = intent.getIntExtra("busyworkType", -1);
		busyworkId = intent.getIntExtra("busyworkId", 0);
		
		score = intent.getIntExtra("score", 0);
		hasSofa = intent.getBooleanExtra("hasSofa", false);
		getPoints = intent.getBooleanExtra("getPoints", false);
		recordid = intent.getStringExtra("recordid");
		Log.e("SuccessForPrepareSofa",""+hasSofa);
		try {
			// If the extra is missing or is not a JSON array, the exception is caught and
			// errorQuestions keeps its previous value.
			errorQuestions = new JSONArray(intent.getStringExtra("errorQuestions"));
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		// Example: 59 shows goodtry, 60 and 75 show goodjob, 76 to 89 show well_done, and 90 or
		// above shows hooray.
		if(score<60){
			qiqiuImg.setImageResource(R.mipmap.goodtry);
		}else if(score<=75){
			qiqiuImg.setImageResource(R.mipmap.goodjob);
		}else if(score<90){
			qiqiuImg.setImageResource(R.mipmap.well_done);
		}else{
			qiqiuImg.setImageResource(R.mipmap.hooray);
		}
		// Shows the base points before any sofa bonus; getAutoScore and getScore rewrite this
		// label after the server replies.
		scoreTimesLab.setText("x"+score/10);
		// The redo buttons appear only when at least one question was answered wrongly.
		if(errorQuestions.length() != 0){
			
			nowBtn.setVisibility(View.VISIBLE);
			afterBtn.setVisibility(View.VISIBLE);
		}else{
			nowBtn.setVisibility(View.GONE);
			afterBtn.setVisibility(View.GONE);
		}

		luyinIsSuccess=intent.getBooleanExtra("luyinIsSuccess",false);
		String studentSoundsTempPathListStr = intent.getStringExtra("studentSoundsTempPathList");
		// Guards against the three empty forms the extra can take, so fastjson is only asked to
		// parse real content.
		if (studentSoundsTempPathListStr!=null&&!studentSoundsTempPathListStr.trim().equals("")&&!studentSoundsTempPathListStr.equals("null")){
            studentSoundsTempPathList = JSON.parseObject(studentSoundsTempPathListStr, new TypeReference<ArrayList<StudentSoundsTempPath>>() {});
		}
		// 作业页的录音上传未成功时在此重试（失败时询问继续或放弃）；否则由 DataApplication 的后台队列上传
		if (!luyinIsSuccess && studentSoundsTempPathList != null && !studentSoundsTempPathList.isEmpty()) {
			tijiao();
		}
		// Points are claimed automatically only when the caller asks for it; with a sofa the bonus
		// request runs first and then chains into getAutoScore(5).
		if(getPoints){
			scoreImg.setVisibility(View.VISIBLE);
			scoreTimesLab.setVisibility(View.VISIBLE);
			scoreBtn.setVisibility(View.VISIBLE);
			if(hasSofa){
				showIsSofa();
			}else{
				getAutoScore(0);
			}  
		}
		
		
	} 
	/**
	 * Shown after the first failed upload. Continue shows the wait state again and re-uploads the
	 * whole list from scratch through tijiao; give up deletes the local recordings for this
	 * busywork so they are not kept.
	 */
	public void uploadLuYinTrueOrFalse(){
        try{
            new CustomDialog.Builder(activity).setMessage("录音上传未完成，放弃上传，教师将无法进行音频审听。").
                    setPositiveButton("继续", new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            //上传录音开始
                            beginWait();

                            tijiao();

                        }
                    }).setNegativeButton("放弃", new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    deleteLuYinDir(busyworkId);
                }
            }).createTwoButtonDialog().show();

        }catch (Exception e){
            e.printStackTrace();
        }
    }
	/**
	 * Builds the client that tijiao uses for every upload; the Host header is taken from the
	 * endpoint URI, so an endpoint given as an IP still sends the right host.
	 */
	private void initOSSClient() {
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        String endpoint = dataApp.getOssEndpoint();
        conf.setIpWithHeader(android.net.Uri.parse(endpoint).getHost()); // 地址为 IP 时请求头 Host 用它
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
    }
    /**
     * Starts one asynchronous put per recording into the "tttxspeech" bucket, keyed by each item's
     * objectKey and read from its wavPath. Results come back per file, so completion is detected
     * by counting successes against the list size rather than by the loop ending.
     */
    public void tijiao() {
        try{
            // Resets the batch state so a retry from the dialog counts its successes from zero and
            // can show the dialog again on a new failure.
            failureUploadFirstFlag = true;
            successfulUploadCount=0;
            for (StudentSoundsTempPath studentSoundsTempPath : studentSoundsTempPathList) {
                //上传oss
                PutObjectRequest put = new PutObjectRequest("tttxspeech", studentSoundsTempPath.objectKey, studentSoundsTempPath.wavPath);
                try {
                    oss.putObject(put);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Logs byte progress for each request; it is attached before asyncPutObject is
                // called.
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        Log.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                    }
                });

                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        Log.e("PutObject", "UploadSuccess");
                        Log.e("ETag", result.getETag());
                        Log.e("RequestId", result.getRequestId());
                        final boolean allDone;
                        // Several uploads can finish at nearly the same time, so the increment and
                        // the comparison happen together under the same lock as the failure flag.
                        synchronized (SuccessForPrepareActivity.this) {
                            successfulUploadCount++;
                            allDone = successfulUploadCount == studentSoundsTempPathList.size();
                        }
                        // Example: with three recordings, only the third success deletes the
                        // folder and ends the wait state.
                        if (allDone) {
                            mhandle.post(new Runnable() {
                                @Override
                                public void run() {

                                    deleteLuYinDir(busyworkId);
                                    endWait();

                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                        }
                        final boolean firstFailure;
                        // Reading and clearing the flag in one locked step makes sure that, with
                        // several files failing, only one dialog is queued.
                        synchronized (SuccessForPrepareActivity.this) {
                            firstFailure = failureUploadFirstFlag;
                            failureUploadFirstFlag = false;
                        }
                        if (firstFailure) {
                            mhandle.post(new Runnable() {
                                @Override
                                public void run() {
                                    endWait();
                                    uploadLuYinTrueOrFalse();
                                }
                            });
                        }
                        // Runs for every failed file, not just the first, so each failure produces
                        // its own message.
                        toast("上传失败!");
                    }
                });

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Removes the per-busywork folder under the app's external files directory, the same path that
     * redoError creates; any error, such as getExternalFilesDir returning null, is caught and only
     * logged.
     */
    public void deleteLuYinDir(int busyworkId){
	    try{
            String dirPath=activity.getExternalFilesDir(null).getAbsolutePath()+"/zuoyebao/busyworkId"+busyworkId;
            FileDeleteHelpUtils.delFolder(dirPath);
        }catch (Exception e){
	        e.printStackTrace();
        }

    }
	@Override
	@RequiresApi(api = 16)
	public void onResume() {
		super.onResume();
	}

	@SuppressLint("ResourceType")
	public void showIsSofa(){
		try{
			HashMap<String, String> params = new HashMap<String, String>();  
			params.put("id", recordid+"");
			TwitterRestClient.post(activity,"addScoreBySofa", params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								if (response.getInt("status") == 200) {
									user.put("pointrecord",response.getInt("pointrecord"));  
									dataApp.setUser(user); 
									if(pointrecordLab!=null){
										user = dataApp.getUser_2();
										pointrecordLab.setText(user.getString("pointrecord"));
									}
									// Both the success and the non-200 branch go on to the normal
									// work points with a display bonus of 5; an exception while
									// reading the response stops the chain.
									getAutoScore(5);
								} else {
									toast("积分领取失败");
									getAutoScore(5);
								}
							} catch (Exception e) {
								toast("积分领取失败");
								e.printStackTrace();
							}
						}
					});
		}catch (Exception e) {
			e.printStackTrace();
		
		}
	}
	/**
	 * Flies one star per point from v toward the yun2 image and plays the point sound once. Stars
	 * start 200 ms apart, so sourceNum 8 starts them at 0, 200, … 1400 ms; zero or negative does
	 * nothing and plays no sound.
	 */
	public void xingxing(final View v,int sourceNum) {
		
		if (sourceNum > 0) {
			for (int i = 0; i < sourceNum; i++) {
				
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						ImageView xing = new ImageView(activity);
						// Each star is sized as a square matching view17's measured width, so it
						// gets its size only after layout has run.
						lp.width = view17.getMeasuredWidth();
						lp.height = view17.getMeasuredWidth();

						xing.setBackgroundColor(Color.argb(0, 0, 0, 0));
						xing.setImageResource(R.mipmap.onlystar);

						int[] startLocation = new int[2];
						view17.getLocationOnScreen(startLocation);
						int startX = startLocation[0];
						int startY = startLocation[1];
						int[] endLocation = new int[2];
						v.getLocationOnScreen(endLocation);
						int endX = endLocation[0];
						int endY = endLocation[1];
						// The star is placed at v's on-screen position, and the later translation
						// is computed from that same point.
						lp.setMargins(endX, endY, 1, 0);
						xing.setLayoutParams(lp);
						// 星星加入屏幕
						bg_rl.addView(xing);
						// 加入动画
						AnimationSet animationSet = new AnimationSet(true);
						animationSet.setStartOffset(0);
						animationSet.setDuration(600);
						animationSet.setFillAfter(true);
						// 星星渐隐效果
						AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,
								0.0f);
						// The fade starts at 600 ms and lasts 200 ms, so the star disappears near
						// the end of its 800 ms flight; fill-after keeps it invisible at the final
						// spot.
						alphaAnimation.setStartOffset(600);
						alphaAnimation.setDuration(200);
						alphaAnimation.setFillAfter(true);
						animationSet.addAnimation(alphaAnimation);

						// 星星飞的效果
						ImageView yun2 = (ImageView) findViewById(R.id.yun2);
						int[] endLocation2 = new int[2];
						yun2.getLocationOnScreen(endLocation2);
						int endX2 = endLocation2[0];
						int endY2 = endLocation2[1];
						// Moves by the offset between the star's start and yun2, pulled back 1 dp
						// horizontally and 23 dp vertically, with dip2px converting dp to pixels.
						TranslateAnimation flyAnimation = new TranslateAnimation(
								0.0f, endX2 - endX- dip2px(SuccessForPrepareActivity.this, 1.0f),
								0.0f, endY2 - endY- dip2px(SuccessForPrepareActivity.this, 23.0f));

						flyAnimation.setDuration(800);
						flyAnimation.setFillAfter(true);

						animationSet.addAnimation(flyAnimation);
						xing.startAnimation(animationSet);

					}
				}, i * 200);
			}
			playSound(R.raw.jifen);
		}
	}
	/**
	 * Posts score / 10 for busyworkId to addScoreByWork. The int hasSofa is a display bonus: it is
	 * added only to the label and the toast, never to the submitted score, and the stars still
	 * count score / 10.
	 */
	public void getAutoScore(final int hasSofa){
		try{
			HashMap<String, String> params = new HashMap<String, String>();  
			params.put("busyworkId", busyworkId+"");
			params.put("score",score/10+""); 
			TwitterRestClient.post(activity,"addScoreByWork", params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								if (response.getInt("status") == 200) {
									int pointrecord = response.getInt("pointrecord");
									user.put("pointrecord",pointrecord);  
									dataApp.setUser(user); 
									xingxing(scoreImg,score / 10);
									scoreBtn.setVisibility(View.GONE);
									// Example: score 87 with the sofa path shows "x13" and the
									// toast reports 13 points, while 8 stars fly.
									scoreTimesLab.setText("x"+(score / 10+hasSofa));
									if(pointrecordLab!=null){
										user = dataApp.getUser_2();
										pointrecordLab.setText(user.getString("pointrecord"));
									}
									toast("获得"+(score / 10+hasSofa)+"积分");
								} else {
									toast("积分领取失败");
									
								}
							} catch (Exception e) {
								e.printStackTrace();
								
							}
						}
					});
		}catch(Exception e){
			e.printStackTrace();
			toast("积分领取失败");
		}
	}
	/**
	 * Claims the same work points as getAutoScore when triggered from view v. v is disabled for
	 * the whole request to block double claims and re-enabled only on a non-200 status or a parse
	 * error.
	 */
	public void getScore(final View v) {
		try {
			v.setEnabled(false);
			HashMap<String, String> params = new HashMap<String, String>();  
			params.put("busyworkId", busyworkId+"");
			params.put("score",score/10+""); 
			TwitterRestClient.post(activity,"addScoreByWork", params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								if (response.getInt("status") == 200) {
									int pointrecord = response.getInt("pointrecord");
									user.put("pointrecord",pointrecord);  
									dataApp.setUser(user); 
									// After a successful claim the label drops to x0, since the
									// points have moved into the user's total.
									scoreTimesLab.setText("x0");
									xingxing(scoreImg,score / 10);
									scoreBtn.setVisibility(View.GONE);
									if(pointrecordLab!=null){
										user = dataApp.getUser_2();
										pointrecordLab.setText(user.getString("pointrecord"));
									}
								} else {
									toast("积分领取失败");
									v.setEnabled(true);
								}
							} catch (Exception e) {
								e.printStackTrace();
								v.setEnabled(true);
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			toast("积分领取失败");
		}
	}
	/**
	 * Runs the redo flow's results on the main thread. What 0 reports a failed audio download, but
	 * only if the wait state is still showing. What 1 opens WorkActivity with the wrong questions
	 * in neither submit nor show-score mode and closes this screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 0:
					if (isWait()){
						Toast.makeText(activity,"当前网络连接质量不佳，请检查后尝试。",Toast.LENGTH_LONG).show();
						activity.endWait();
					}
					break;
				case 1:
                    Intent intent = new Intent(activity, WorkActivity.class);
                    intent.putExtra("questions",msg.getData().getString("questions"));
                    intent.putExtra("busyworkId",msg.getData().getInt("busyworkId"));
                    intent.putExtra("busyworkType",msg.getData().getInt("busyworkType"));
                    intent.putExtra("submit",false);
                    intent.putExtra("showScore",false);
                    startActivity(intent);
                    finish();
                    break;
			}
			}

	};

	private int counter = 0;

	/**
	 * Starts the redo of wrong questions. It first collects each distinct soundTitle.oss URL from
	 * errorQuestions and downloads them, and only then sends message 1. With no audio URLs the
	 * message is sent at once.
	 */
	public void redoError(View v){
		beginWait();
		final String questions = errorQuestions.toString();
        Message msg=new Message();
        msg.what=1;
        Bundle bundle=new Bundle();
        bundle.putString("questions",questions);
        msg.setData(bundle);
		try {
            String parentDirPath=activity.getExternalFilesDir(null).getAbsolutePath()+"/zuoyebao/busyworkId"+busyworkId+"/";
            File parentDir=new File(parentDirPath);
            if (!parentDir.exists()){
                // Creates the same busywork folder that deleteLuYinDir removes.
                parentDir.mkdirs();
            }
            JSONArray questionsJSONArr = new JSONArray(questions);
            final ArrayList<String> reserveArr=new ArrayList<String>();
            for (int i = 0; i < questionsJSONArr.length(); i++) {
                try {
                    final JSONObject questionsOne = questionsJSONArr.getJSONObject(i);
                    if (!questionsOne.isNull("soundTitle")) {
                        // Duplicate URLs are dropped, so the countdown below waits for each
                        // distinct file once.
                        if (reserveArr.indexOf(questionsOne.getJSONObject("soundTitle").getString("oss")) == -1) {
                            reserveArr.add(questionsOne.getJSONObject("soundTitle").getString("oss"));
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    // A question that cannot be read ends the wait state but does not stop the
                    // loop; the other questions are still scanned.
                    activity.endWait();
                }
            }
            // These are put into the bundle already given to msg, because the what 1 branch of
            // handler reads busyworkId and busyworkType from the message data.
            bundle.putInt("busyworkId",busyworkId);
            bundle.putInt("busyworkType",busyworkType);

            if(reserveArr.size() > 0){
                for(final String url : reserveArr){
                    VoiceDownloadUtil.instance().download(url, new OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(File file) {

                        }

                        @Override
                        public void onDownloading(int progress,String url) {
                            if (progress == 100){
                                Log.e("onDownloading", url+"   "+progress+"%");
                                // Each URL is removed when its download reports 100 percent.
                                // Example: with two distinct URLs, the message is sent only after
                                // the second one completes.
                                reserveArr.remove(url);
                                if(reserveArr.size() == 0){
                                    try{
                                        handler.sendMessage(msg);
                                        activity.finish();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onDownloadFailed(Exception e) {
                            // A failed download sends only message 0; the URL stays in reserveArr,
                            // so message 1 is never sent for this attempt.
                            Message msg=new Message();
                            msg.what=0;
                            handler.sendMessage(msg);
                            Log.e("onDownloadFailed", url+"加载失败");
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
}
