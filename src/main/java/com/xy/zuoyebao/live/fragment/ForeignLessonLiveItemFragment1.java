/*
 * Shows a paged list of courses in a RecyclerView and lets the user open a course's reviews or its
 * replay, and it also reacts to the live-room SDK's callbacks. onCreateView binds the views, sends
 * the request for page 1 and creates the VCHelper. Pull-to-refresh and load-more both go through
 * initData, which fills rvDataList. That list is shared with the adapter, and the row click
 * handlers also read it. The page field tracks the last page requested; endLoad rolls it back when
 * a load-more fails. Taps on a row's review or replay button fetch that course's data and open an
 * activity with the raw JSON response. The JoinmeetingCallBack and MeetingNotify methods turn SDK
 * result codes, kick-outs, warnings and class start or end into dialogs and toasts.
 */
package com.xy.zuoyebao.live.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eduhdsdk.interfaces.JoinmeetingCallBack;
import com.eduhdsdk.interfaces.MeetingNotify;
import com.eduhdsdk.room.RoomVariable;
import com.solsavio.paintboard.ffsdk.VCCallbackImpl;
import com.solsavio.paintboard.ffsdk.VCHelper;
import com.solsavio.paintboard.ffsdk.VcProviderInfo;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.TwitterRestClient;
import com.xy.zuoyebao.live.LiveHomeActivity;
import com.xy.zuoyebao.live.activity.LiveCommentActivity;
import com.xy.zuoyebao.live.activity.LivePlaybackActivity;
import com.xy.zuoyebao.live.adapter.LiveLessonListEndAdapter;
import com.xy.zuoyebao.live.bean.LiveLessonBean;
import com.xy.zuoyebao.main.DataApplication;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list fragment is also registered with the meeting SDK, so its callBack and notify methods
 * share the same activity reference.
 */
public class ForeignLessonLiveItemFragment1 extends BaseTimeFragment implements JoinmeetingCallBack, MeetingNotify {

    /**
     * Set in onCreateView and used by every request and toast; the null checks in the SDK
     * callbacks guard calls that can arrive before it is set.
     */
    private LiveHomeActivity activity;

    private RecyclerView mForeignLiveRv;
    private EasyRefreshLayout live_refresh;

    /**
     * Backing list handed to the adapter by reference, so changes to it show only after
     * notifyDataSetChanged.
     */
    private List<LiveLessonBean.ResultBean> rvDataList = new ArrayList<>();
    private LiveLessonListEndAdapter liveLessonListAdapter;
    /**
     * Last page requested, starting at 1; load-more increments it before the request, and endLoad
     * undoes that on failure.
     */
    private int page = 1;
    private int size = 15;

    private VCHelper mVCHelper;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.foreignlessonliveitem_fragmentlayout, container, false);
        // The activity is taken from the parent fragment's host and cast, so this fragment must
        // sit inside a fragment whose activity is a LiveHomeActivity, or the cast throws.
        activity = (LiveHomeActivity) getParentFragment().getActivity();
        initView(view);
        // The first page is requested as soon as the view exists, after initView so the adapter
        // and refresh layout are ready when the response arrives.
        initData(page, size);
        mVCHelper = new VCHelper(activity);
        return view;
    }

    private void initView(View view) {
        mForeignLiveRv = (RecyclerView) view.findViewById(R.id.foreignLive_rv);
        live_refresh = (EasyRefreshLayout) view.findViewById(R.id.live_refresh);
        liveLessonListAdapter = new LiveLessonListEndAdapter(R.layout.livelessonenditem, rvDataList);
        mForeignLiveRv.setAdapter(liveLessonListAdapter);
        mForeignLiveRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Only the review and replay buttons inside a row are handled; other child views fall
        // through both branches and do nothing.
        liveLessonListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.livelesson_comment) {//评论
                    // The class id is turned into a string by concatenation, because the request
                    // parameters are a map of strings.
                    getCommentData(rvDataList.get(position).getClassId() + "");

                } else if (view.getId() == R.id.livelesson_playback) {//回放

                    getPlaybackData(rvDataList.get(position).getClassId() + "", position);
                }
            }
        });

        // Both gestures share initData: refresh resets to page 1, so the reply replaces the list,
        // while load-more requests the next page, so the reply is appended.
        live_refresh.addEasyEvent(new EasyRefreshLayout.EasyEvent() {

            @Override
            public void onLoadMore() {
                // The page is advanced before the request so the field already names the page in
                // flight; endLoad checks this value to roll it back on failure.
                page++;
                initData(page, size);
            }

            @Override
            public void onRefreshing() {
                page = 1;
                initData(page, size);
            }
        });
    }

    /**
     * The page parameter hides the field of the same name, so each response handler sees the page
     * it was sent with even if the field changes before the reply.
     */
    private void initData(int page, int size) {
        HashMap<String, String> paramsmap = new HashMap<String, String>();
        paramsmap.put("courseType", "0");
        paramsmap.put("finished", "0");
        paramsmap.put("page", page + "");
        paramsmap.put("size", size + "");

        TwitterRestClient.feiboPost(activity, "courses", paramsmap, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The raw response is logged under the endpoint name before parsing, including
                // error replies.
                Log.e("courses", response.toString());

                try {
                    int status = response.getInt("status");
                    if (status == 200) {

                        // The org.json response is parsed again with fastjson so that the result
                        // array can be mapped straight onto ResultBean objects.
                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(response.toString());
                        String result = jsonObject.getJSONArray("result").toJSONString();
                        List<LiveLessonBean.ResultBean> createdBeans = com.alibaba.fastjson.JSONObject.parseArray(result, LiveLessonBean.ResultBean.class);

                        // Page 1 replaces the whole list and ends the refresh spinner; any later
                        // page is appended and ends the load-more footer instead.
                        if (page == 1) {
                            rvDataList.clear();
                            rvDataList.addAll(createdBeans);
                            live_refresh.refreshComplete();
                        } else {

                            // An empty later page shows a "no more" notice but still completes, so
                            // page keeps the incremented value.
                            if (createdBeans.size() == 0) {
                                Toast.makeText(activity, "没有更多啦", Toast.LENGTH_SHORT).show();
                            }
                            rvDataList.addAll(createdBeans);
                            liveLessonListAdapter.notifyDataSetChanged();
                            live_refresh.loadMoreComplete();
                        }
                        liveLessonListAdapter.notifyDataSetChanged();
                    } else {
                        // A reply with any status other than 200 shows the server's message and is
                        // handled like a failure, so a failed load-more rolls back the page.
                        Toast.makeText(activity, response.getString("message") + "", Toast.LENGTH_SHORT).show();
                        endLoad(page);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    endLoad(page);
                }
            }

            // The three onFailure overloads cover a JSON object body, a JSON array body and a
            // plain-text body; all three show the same toast and go through endLoad.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
                endLoad(page);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
                endLoad(page);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
                endLoad(page);
            }
        });
    }

    /**
     * Ends the spinner that matches the request. For a later page it also rolls back the counter.
     * Example: page is 3 when a load fails, so page becomes 2 and the next load-more asks for 3
     * again.
     */
    private void endLoad(int requestedPage) {
        if (requestedPage == 1) {
            live_refresh.refreshComplete();
        } else {
            // Rolls back only if no newer request has changed page; a refresh that reset page to 1
            // in the meantime is left alone.
            if (page == requestedPage) {
                page--;
            }
            live_refresh.loadMoreComplete();
        }
    }

    private void getCommentData(String classid) {
        // The wait indicator is shown before the request, and each handler calls endWait first, so
        // it is hidden on success, server error and network failure alike.
        activity.beginWait();
        HashMap<String, String> paramsmap = new HashMap<String, String>();
        paramsmap.put("courseId", classid + "");
        TwitterRestClient.feiboPost(activity, "courseReviews", paramsmap, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("courseReviews", response.toString());
                activity.endWait();
                try {
                    int status = response.getInt("status");
                    if (status == 200) {
                        // On success the whole response is passed as a string extra, and
                        // LiveCommentActivity parses it itself.
                        startActivity(new Intent(activity, LiveCommentActivity.class).putExtra("commentResponse", response.toString()));

                    } else {
                        // A non-200 status only shows the server message; no screen is opened.
                        Toast.makeText(activity, response.getString("message") + "", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                activity.endWait();
                Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                activity.endWait();
                Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                activity.endWait();
                Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void getPlaybackData(String classid, int position) {
        final LiveLessonBean.ResultBean bean = rvDataList.get(position);
        // The wait indicator is paired with an endWait at the start of every handler below, as in
        // getCommentData.
        activity.beginWait();
        HashMap<String, String> paramsmap = new HashMap<String, String>();
        paramsmap.put("courseId", classid + "");
        TwitterRestClient.feiboPost(activity, "courseReplay", paramsmap, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("courseReplay", response.toString());
                activity.endWait();
                try {
                    int status = response.getInt("status");
                    if (status == 200) {
                        // The row is taken when the request is sent. The teacher name and
                        // attendance therefore come from the row that was clicked.
                        startActivity(new Intent(activity, LivePlaybackActivity.class)
                                .putExtra("playbackResponse", response.toString())
                                .putExtra("teacherName", bean.getTeacherName())
                                .putExtra("attendance", bean.getAttendance()));
                    } else {
                        Toast.makeText(activity, response.getString("message") + "", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                activity.endWait();
                Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                activity.endWait();
                Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                activity.endWait();
                Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void getLiveData(int position) {
        HashMap<String, String> paramsmap = new HashMap<String, String>();
        paramsmap.put("classId", rvDataList.get(position).getClassId() + "");
        TwitterRestClient.feiboPost(activity, "entranceParameters", paramsmap, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("entranceParameters", response.toString());

                try {
                    int status = response.getInt("status");
                    if (status == 200) {
                        JSONObject jsonObject = response.getJSONObject("result");
                        String host = jsonObject.getString("host");//服务器地址,
                        String port = jsonObject.getString("port");//服务器端口,
                        String roomId = jsonObject.getString("roomId");//子房间号码,
                        String nickName = jsonObject.getString("nickName");//角色名称,
                        String uid = jsonObject.getString("uid");//角色唯一ID

                        String roomparams = "";
                        // userrole=4: 学生
                        roomparams = "host=" + host + "&port=" + port + "&serial=" + roomId + "&userid=" + uid + "&nickname=" + nickName + "&userrole=4&password=" +
                                "" +
                                "&server=global";

                        VcProviderInfo mVcProviderInfo = new VcProviderInfo("学生", host, port, roomId, nickName, uid, null, roomparams);
                        VCCallbackImpl mVCCallback = new VCCallbackImpl(activity) {
                            @Override
                            public void callBack(int status) {
                                super.callBack(status);
                                Log.e("VCCallbackImpl", String.valueOf(status));
                            }
                        };
                        mVCHelper.joinRoom(mVcProviderInfo, mVCCallback);
                    } else {
                        Toast.makeText(activity, response.getString("message") + "", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the SDK helper created in onCreateView after the fragment's own teardown.
        mVCHelper.onDestroy();
    }

        private void initFalseData() {
                rvDataList.clear();
    
                LiveLessonBean.ResultBean resultBean = new LiveLessonBean.ResultBean();
                resultBean.setClassesName("");
                resultBean.setClassId(12273143);
                resultBean.setCourseName("调试设备");
                resultBean.setContent("2020-04-09 13:25:00");
                resultBean.setTeacherName("教材测试");
    
                for (int i = 0; i < 12; i++) {
                        rvDataList.add(resultBean);
                    }
                liveLessonListAdapter.notifyDataSetChanged();
            }

    private void getCreatLesson() {

        HashMap<String, String> params = new HashMap<>();

        DataApplication appcation = (DataApplication) getActivity().getApplication();  //获取全局变量

        try {
            JSONObject jobj = appcation.getUser_2();
            int uid_ = jobj.getInt("id");
            String uid = uid_ + "";
            params.put("studentId", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SimpleDateFormat formatter = new SimpleDateFormat();
        formatter.applyPattern("yyyy-MM-dd HH:mm:ss");
        String time = formatter.format(new Date());
        params.put("startTime", time);
        TwitterRestClient.feiboPost(activity, "createTempClass", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Log.e("createTempClass", response.toString());

                try {
                    if (response.getInt("status") == 200) {
                        Toast.makeText(activity, response.toString()+"", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, response.getString("message") + "", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {

            }
        });

    }
   
   /**
    * Maps SDK result codes to user messages. Codes 0, 100, 4008, 4110 and 4012 are ignored, and
    * each listed error code opens a dialog with its own text. Example: id 101 shows the
    * checkmeeting_error_5005 text, while an unlisted id such as 5 shows WaitingForNetwork.
    */
   @Override
   public void callBack(int id) {
       if (id == 0) { // 0 success
       } else if (id == 100) { // 100 sucess
       } else if (id == 101) {
           errorTipDialog(R.string.checkmeeting_error_5005);
       } else if (id == 4008) {
       } else if (id == 4110) {
       } else if (id == 4007) {
           errorTipDialog(R.string.checkmeeting_error_4007);
       } else if (id == 3001) {
           errorTipDialog(R.string.checkmeeting_error_3001);
       } else if (id == 3002) {
           errorTipDialog(R.string.checkmeeting_error_3002);
       } else if (id == 3003) {
           errorTipDialog(R.string.checkmeeting_error_3003);
       } else if (id == 4109) {
           errorTipDialog(R.string.checkmeeting_error_4109);
       } else if (id == 4103) {
           errorTipDialog(R.string.checkmeeting_error_4103);
       } else if (id == 4012) {
       } else {
           errorTipDialog(R.string.WaitingForNetwork);
       }
   }
   
   /**
    * Resolves the string resource and hands it to the String overload. Nothing is shown when
    * activity was never set.
    */
   public void errorTipDialog(@StringRes int strId) {
       if (activity == null) {
           return;
       } else {
           errorTipDialog(getActivity().getString(strId));
       }
   }

    @Override
    public void onCameraDidOpenError() {

    }

    @Override
    public void onEnterRoomFailed(int i, String s) {

    }

    @Override
    public void joinRoomComplete() {

    }

    @Override
    public void onLeftRoomComplete() {

    }

    /**
     * Shows the message only while the activity is still alive, since a dialog cannot be attached
     * to a finishing or destroyed activity's window; the OK button just dismisses it.
     */
    public void errorTipDialog(String msg) {
           if (this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
               new AlertDialog.Builder(this.activity)
                       .setMessage(msg)
                       .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               dialog.dismiss();
                           }
                       })
                       .show();
           }
       }
   
   @Override
   public void onKickOut(int reason, String tip) {
       if (activity == null) {
           return;
       }// 这个用户已经在这个房间里面了，这个用户被踢出房间
       if (reason == RoomVariable.Kickout_Repeat) {
           Toast.makeText(activity, R.string.kick_out_tip, Toast.LENGTH_LONG).show();
       }// 主持人把你踢出去了
       if (reason == RoomVariable.Kickout_ChairmanKickout) {
           Toast.makeText(activity, R.string.chairman_kick_out, Toast.LENGTH_LONG).show();
       }
   }
   
   @Override
   public void onWarning(int wid) {
       if (wid == 1) {// 摄像头打开失败请前往设置设置权限
           this.errorTipDialog("视频打开失败请前往设置设置权限");
       } else if (wid == 2) {// 没有音频权限
           this.errorTipDialog("没有音频权限");
       }
   }
   
   @Override
   public void onClassBegin() {
       if (activity == null) {
           return;
       }
       Toast.makeText(activity, getActivity().getString(R.string.class_started), Toast.LENGTH_LONG).show();
   }
   
   @Override
   public void onClassDismiss() {
       if (activity == null) {
           return;
       }
       Toast.makeText(activity, getActivity().getString(R.string.class_closeed), Toast.LENGTH_LONG).show();
   }
}
