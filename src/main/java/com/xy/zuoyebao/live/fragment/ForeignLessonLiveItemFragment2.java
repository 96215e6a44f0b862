/*
 * Shows a paged list of live lessons from the "courses" endpoint and sends a tapped lesson down
 * one of three paths. If comparing the current time with the lesson's end time yields 1, it shows
 * a toast. If the adapter's status for the start and end times is 0, it requests materials.
 * Otherwise it requests entrance parameters and passes them to VCHelper.joinRoom. Pull-to-refresh
 * resets the shared page counter to 1, load-more increments it before each request, and endLoad
 * rolls it back when a load-more fails. The fragment also implements room callbacks that turn
 * result codes, kick-outs and warnings into toasts or alert dialogs.
 */
package com.xy.zuoyebao.live.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.eduhdsdk.room.RoomClient;
import com.eduhdsdk.room.RoomVariable;
import com.eduhdsdk.tools.PermissionTest;
import com.solsavio.paintboard.ffsdk.VCCallbackImpl;
import com.solsavio.paintboard.ffsdk.VCHelper;
import com.solsavio.paintboard.ffsdk.VcProviderInfo;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.TwitterRestClient;
import com.xy.zuoyebao.live.LiveHomeActivity;
import com.xy.zuoyebao.live.activity.MaterialsActivity;
import com.xy.zuoyebao.live.adapter.LiveLessonListAdapter;
import com.xy.zuoyebao.live.bean.LiveLessonBean;
import com.xy.zuoyebao.main.DataApplication;
import com.xy.zuoyebao.webview.WebActivity;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description : "外教课程直播"
 */
public class ForeignLessonLiveItemFragment2 extends BaseTimeFragment implements JoinmeetingCallBack, MeetingNotify {
   /**
    * Host activity, taken from the parent fragment in onCreateView and used as the context for
    * every request, toast and wait indicator; the cast throws if that activity is not a
    * LiveHomeActivity.
    */
   private LiveHomeActivity activity;
   private RecyclerView mForeignLiveRv;
   /**
    * Backing list handed to the adapter itself, so every change is made in place and then followed
    * by notifyDataSetChanged; click positions index straight into it.
    */
   private  List<LiveLessonBean.ResultBean> rvDataList=new ArrayList<>();
    private LiveLessonListAdapter liveLessonListAdapter;
    private EasyRefreshLayout live_refresh;
    /**
     * Next page to request, starting at 1; it is changed by the refresh and load-more events and
     * read again by endLoad after a failure.
     */
    private int page=1;
    /**
     * Page size sent with every courses request.
     */
    private int size=15;
   /**
    * Created in onCreateView, used by getLiveData to join a room and released in onDestroy.
    */
   private  VCHelper mVCHelper ;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View  view = inflater.inflate(R.layout.foreignlessonliveitem_fragmentlayout, container, false);
        // activity must be assigned before initData, because the courses request and its toasts
        // use it as their context.
        activity= (LiveHomeActivity) getParentFragment().getActivity();
        initView(view);
        // The request is asynchronous, so the list is filled later in the response callback;
        // mVCHelper is created below before any row exists to be tapped.
        initData(page,size);
        PermissionTest.requestPermission(activity, REQUEST_CODED);
        mVCHelper = new VCHelper(activity);
        return view;
    }

    private void initView(View view) {
        mForeignLiveRv = view.findViewById(R.id.foreignLive_rv);
        live_refresh=view.findViewById(R.id.live_refresh);
        // The adapter is built over rvDataList, so replacing this list object would disconnect it
        // from the adapter.
        liveLessonListAdapter=new LiveLessonListAdapter(R.layout.livelessonitem,rvDataList);
        mForeignLiveRv.setAdapter(liveLessonListAdapter);
        mForeignLiveRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        //直播处理
       liveLessonListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
           @Override
           public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                   // The end time is compared as a string against the current time formatted by
                   // BaseTimeFragment; a comparison result of 1 marks the lesson as over and stops
                   // here.
                   String endTime=rvDataList.get(position).getEndTime();
                   String nowTime= BaseTimeFragment.getCurrentDateString(null);
                   if(1==getTimeCompareSize(nowTime,endTime)){
                       Toast.makeText(activity,"课程已结束",Toast.LENGTH_SHORT).show();
                   }else {
                       //直播课程
                       if(0==liveLessonListAdapter.getStatusname(rvDataList.get(position).getStartTime(),rvDataList.get(position).getEndTime())){
                           getMaterials(""+rvDataList.get(position).getClassId());
                       }else {
                           getLiveData(position);
                       }
                   }

           }
       });
       //刷新加载事件
        live_refresh.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // The counter is raised before the request so initData asks for the next page; if
                // that request fails, endLoad lowers it again.
                page++;
                initData(page,size);
            }

            @Override
            public void onRefreshing() {
                // Refresh always restarts from page 1, which makes the success handler replace the
                // list instead of appending.
                page=1;
                initData(page,size);
            }
        });

    }

    /**
     * The parameters page and size hide the fields, so the callbacks below see the page number
     * captured when this request was sent, not the field's current value.
     */
    private void initData(int page,int size) {
        HashMap<String, String> map=new HashMap<>();
        map.put("courseType","0");
        map.put("finished","1");
        map.put("page",""+page);
        map.put("size",""+size);
        TwitterRestClient.feiboPost(activity, "courses", map, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("courses",response.toString());
                try {
                    if(200==response.getInt("status")) {
                        // The response is parsed a second time with fastjson only to map the
                        // result array onto ResultBean objects; org.json is used just to read the
                        // status.
                        com.alibaba.fastjson.JSONObject object=com.alibaba.fastjson.JSONObject.parseObject(response.toString());
                        List<LiveLessonBean.ResultBean> resultBeans= com.alibaba.fastjson.JSONObject.parseArray(object.getJSONArray("result").toJSONString(),LiveLessonBean.ResultBean.class);
                        // A page-1 response replaces the whole list and ends the refresh spinner,
                        // while any later page is appended and ends the load-more spinner.
                        if(page==1){
                            //初始数据
                            rvDataList.clear();
                            rvDataList.addAll(resultBeans);
                            live_refresh.refreshComplete();
                        }else {
                            //加载更多数据
                            if(resultBeans.size()==0){
                                Toast.makeText(activity,"没有更多啦",Toast.LENGTH_SHORT).show();
                            }
                            rvDataList.addAll(resultBeans);
                            liveLessonListAdapter.notifyDataSetChanged();
                            live_refresh.loadMoreComplete();
                        }
                        liveLessonListAdapter.notifyDataSetChanged();
                    }else {
                        // A non-200 status shows the server's message and ends the spinner through
                        // endLoad, just like a network failure.
                        Toast.makeText(activity,response.getString("message"),Toast.LENGTH_SHORT).show();
                        endLoad(page);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    endLoad(page);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(activity,"网络连接失败",Toast.LENGTH_SHORT).show();
                endLoad(page);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                Toast.makeText(activity,"网络连接失败",Toast.LENGTH_SHORT).show();
                endLoad(page);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(activity,"网络连接失败",Toast.LENGTH_SHORT).show();
                endLoad(page);
            }
        });

    }

    /**
     * Stops whichever spinner the failed request started. For a load-more, the counter is lowered
     * only if it still equals the requested page: if page is 3 and page 3 fails, page becomes 2
     * and the next load-more asks for 3 again. If a refresh has already reset page to 1, it is
     * left alone.
     */
    private void endLoad(int requestedPage) {
        if (requestedPage == 1) {
            live_refresh.refreshComplete();
        } else {
            if (page == requestedPage) {
                page--;
            }
            live_refresh.loadMoreComplete();
        }
    }
    /**
     * 获取资料
     */
    private  void getMaterials(String classId){
        // Every callback below calls endWait, including the first line of onSuccess, so the wait
        // indicator is cleared before the response is parsed.
        activity.beginWait();
        HashMap<String, String> map=new HashMap<>();
        map.put("courseId",""+classId);
        TwitterRestClient.feiboPost(activity, "materials", map, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("materials",response.toString());
                activity.endWait();
                try {
                    if(200==response.getInt("status")) {
                        //处理数据
                        JSONObject object = response.getJSONObject("result");
                        // Result type 0 passes the whole raw response string to MaterialsActivity,
                        // and type 1 opens previewUrl in WebActivity with the title 课件; any other
                        // type does nothing.
                        if(0==object.getInt("type")){
                            //进入界面了
                            MaterialsActivity.actionStart(activity,response.toString());
                        }else if(1==object.getInt("type")){
                            // An empty previewUrl returns without any message; a missing
                            // previewUrl key throws JSONException instead, which is only printed
                            // below.
                            if(TextUtils.isEmpty(object.getString("previewUrl"))){
                                return;
                            }
                            WebActivity.actionStart(activity,object.getString("previewUrl"),"课件");
                        }
                    }else {
                        Toast.makeText(activity,response.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Parse errors here are only logged, and the user sees no toast.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                activity.endWait();
                Toast.makeText(activity,"网络连接失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                activity.endWait();
                Toast.makeText(activity,"网络连接失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                activity.endWait();
                Toast.makeText(activity,"网络连接失败",Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.e("ForeignLessonLiveItemFragment2","onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is released when the fragment is destroyed, not when its view is.
        mVCHelper.onDestroy();
        Log.e("ForeignLessonLiveItemFragment2","onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("ForeignLessonLiveItemFragment2","onResume");
    }

    /**
     * Request code passed with the permission request in onCreateView.
     */
    private final static int REQUEST_CODED = 4;
    /**
     * 获取直播的进入参数
     */
    private void getLiveData(int position){
        HashMap<String, String> map=new HashMap<>();
        // The row is read when the request is sent, so a list refresh before the response arrives
        // does not change which class is joined.
        map.put("classId",""+rvDataList.get(position).getClassId());
        TwitterRestClient.feiboPost(activity, "entranceParameters", map, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("entranceParameters",response.toString());
                try {
                    if(200==response.getInt("status")) {
                        JSONObject object=response.getJSONObject("result");
                       String host=object.getString("host");
                       String port=object.getString("port");
                       String roomId=object.getString("roomId");
                       String nickName=object.getString("nickName");
                       String uid=object.getString("uid");

                        // The host, port, roomId, nickName and uid from the result are passed in
                        // that order, with the leading "2" and the two trailing empty strings
                        // passed as they stand.
                        VcProviderInfo info = new VcProviderInfo("2",
                                host,
                                port,
                                roomId,
                                nickName,
                                uid,
                                "",
                                "");
                        // Keeps VCCallbackImpl's own handling by calling super first, then only
                        // logs the result code.
                        VCCallbackImpl   callback=new VCCallbackImpl(activity){
                            @Override
                            public void callBack(int resultCode) {
                                super.callBack(resultCode);
                                   Log.e("VCCallbackImpl",String.valueOf(resultCode));
                            }
                        };
                        Log.e("mVCHelper.joinRoom","mVCHelper.joinRoom");
                        mVCHelper.joinRoom(info, callback);
                    }else {
                        Toast.makeText(activity,response.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity,"数据异常",Toast.LENGTH_SHORT).show();
                }

            }

            // Failures of this request show a toast, and no wait indicator is shown for
            // it.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                Toast.makeText(activity,"网络连接失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(activity,"网络连接失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(activity,"网络连接失败",Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Registers this fragment as both the join callback and the meeting notifier before joining,
     * so RoomClient reports back through callBack, onKickOut, onClassBegin and the other overrides
     * below; without an activity it does nothing.
     */
    private void enterRoom(Map<String, Object> roomInjectParams) {
        if (activity == null) {
            return;
        }
        RoomClient.getInstance().regiestInterface(this, this);
        RoomClient.getInstance().joinRoom(activity, roomInjectParams);
    }

    /**
     * 填充测试数据
     */
    private void initFalseData() {
        // Fills the list with 12 references to one shared bean instance, so changing any row's
        // bean changes every row.
        rvDataList.clear();
        LiveLessonBean.ResultBean bean=new LiveLessonBean.ResultBean();
        bean.setClassesName("");
        bean.setClassId(12273143);
        bean.setCourseName("调试设备");
        bean.setContent("safsdwsgsdd");
        bean.setTeacherName("教材测试");
        for (int i = 0; i < 12; i++) {
            rvDataList.add(bean);
        }
        liveLessonListAdapter.notifyDataSetChanged();
    }

    /**
     * 创建临时课程
     */
    private void getCreatLesson() {
        HashMap<String, String> map=new HashMap<>();
        // The student id comes from the application's stored user; if it has no id, the
        // JSONException is printed and the request is still sent without studentId.
        DataApplication application= (DataApplication) getActivity().getApplication();
        try {
            map.put("studentId",""+application.getUser_2().getInt("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SimpleDateFormat format=new SimpleDateFormat();
        format.applyPattern("yyyy-MM-dd HH:mm:ss");
        // The start time is the device's current local time in yyyy-MM-dd HH:mm:ss format.
        map.put("startTime",""+format.format(new Date()));
        TwitterRestClient.feiboPost(getActivity(), "createTempClass", map, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("createTempClass",response.toString());
                try {
                    if(200==response.getInt("status")) {
                        // A successful response is shown raw in a toast; all three failure
                        // overloads below do nothing.
                        Toast.makeText(getActivity(),""+response.toString(),Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getActivity(),response.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

            }
        });
    }

    //注册信息传递
    @Override
    public void callBack(int result) {
        // Codes 0, 100, 4008, 4110 and 4012 are ignored, and each code listed with a string maps
        // to its own message. For example, 101 shows checkmeeting_error_5005. Any code not listed
        // shows WaitingForNetwork.
        switch (result) {
            case 0:
            case 100:
                break;
            case 4103:
                errorTipDialog(R.string.checkmeeting_error_4103);
                break;
            case 101:
                errorTipDialog(R.string.checkmeeting_error_5005);
                break;
            case 4008:
            case 4110:
                break;
            case 4007:
                errorTipDialog(R.string.checkmeeting_error_4007);
                break;
            case 3001:
                errorTipDialog(R.string.checkmeeting_error_3001);
                break;
            case 3002:
                errorTipDialog(R.string.checkmeeting_error_3002);
                break;
            case 3003:
                errorTipDialog(R.string.checkmeeting_error_3003);
                break;
            case 4109:
                errorTipDialog(R.string.checkmeeting_error_4109);
                break;

            case 4012:

                break;
            default:
                errorTipDialog(R.string.WaitingForNetwork);
        }
    }
    /**
     * Resolves the string resource against the current activity and then uses the String overload;
     * it does nothing once the fragment is detached.
     */
    public void errorTipDialog(@StringRes int resId) {
        if (getActivity() == null) {
            return;
        }
        errorTipDialog(getActivity().getString(resId));
    }
    public void errorTipDialog(String tip) {
        // A dialog cannot be shown on a window that is finishing or destroyed, so this returns
        // early in those cases.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(tip).setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onKickOut(int reseaon , String msg) {
        if (getActivity() == null) {
            return;
        }
        // The two reasons are checked separately; any other kick-out reason shows no toast.
        if (reseaon == RoomVariable.Kickout_Repeat) {
            Toast.makeText(getActivity(),R.string.kick_out_tip , Toast.LENGTH_LONG).show();
        }
        if (reseaon == RoomVariable.Kickout_ChairmanKickout) {
            Toast.makeText(getActivity(), R.string.chairman_kick_out, Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void joinRoomComplete() {
    }

    @Override
    public void onClassDismiss() {
        // Room events can arrive after the fragment is detached, so the toast is skipped when
        // there is no activity.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), getActivity().getString(R.string.class_closeed), Toast.LENGTH_LONG).show();
    }


    @Override
    public void onEnterRoomFailed(int code, String msg) {

    }

    @Override
    public void onClassBegin() {
        // Same detach guard as in onClassDismiss before showing the class-started toast.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), getActivity().getString(R.string.class_started), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLeftRoomComplete() {
    }

    @Override
    public void onCameraDidOpenError() {
    }

    @Override
    public void onWarning(int what) {
        // Only warnings 1 and 2 show a dialog, for video and audio permission problems; all other
        // values are ignored.
        if (what == 1) {
            errorTipDialog("视频打开失败请前往设置设置权限");
        } else if (what == 2) {
            errorTipDialog("没有音频权限");
        }
    }

}
