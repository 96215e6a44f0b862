/*
 * Shows a three-column grid of six message categories, each with an unread count from the server.
 * Every resume looks up the RecyclerView and posts newNoticeCount. A 200 response is parsed into a
 * MessageCountBean, and initData rebuilds the list and adapter from it. Tapping a tile opens
 * MonthlyReportActivity for type 1 and MessagefActivity with the type code for every other type.
 */
package com.xy.zuoyebao.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.TwitterRestClient;
import com.xy.zuoyebao.main.MainActivity;
import com.xy.zuoyebao.main.ParentFragment;
import com.xy.zuoyebao.message.adapter.MessageTypesAdapter;
import com.xy.zuoyebao.message.bean.MessageCountBean;
import com.xy.zuoyebao.message.bean.MessageTypesBean;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageTypesFragment extends ParentFragment {

    private View view;
    private RecyclerView rv_message_types;
    private MessageTypesAdapter adapter;
    private MessageCountBean messageCountBean;

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_message_types, container,false);
        activity=(MainActivity) getActivity();
        initView();
        return view;
    }

    @Override
    public void onResume() {
        // The RecyclerView is found before the request is sent, so it is set by the time the
        // asynchronous callback calls initData.
        rv_message_types=(RecyclerView)view.findViewById(R.id.rv_message_types);
       initNewMsg();
        super.onResume();
    }

    private void initNewMsg() {
        HashMap<String, String> params = new HashMap<String, String>();
        TwitterRestClient.post(activity, "newNoticeCount", params,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject data) {
                Log.e("***",data.toString());
                try{
                    if(data.getInt("status") == 200){
                        // An empty string means no counts, so a bean with all seven counts at 0 is
                        // used; otherwise fastjson maps the JSON string onto the bean's fields.
                        String newNoticeCountType=data.getString("newNoticeCountType");
                        if(TextUtils.isEmpty(newNoticeCountType)){
                            messageCountBean=new MessageCountBean(0,0,0,0,0,0,0);
                        }else {
                            messageCountBean=JSON.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(newNoticeCountType),MessageCountBean.class);
                        }
                        initData();

                    }else{
                        // Any status other than 200 shows the server's message text as a toast and
                        // leaves the grid as it was.
                        Toast.makeText(getActivity(), ""+data.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }

            // Network and HTTP failures are ignored, so the grid keeps its last contents, or stays
            // empty on the first load.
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

    private void initData() {
        List<MessageTypesBean> list=new ArrayList<>();
        // Each entry carries a title, an icon, a type code and its unread count from the bean. The
        // codes (19, 4, 20, 21, -2, 1) are what the next screen receives, so changing one changes
        // what that screen is given.
        list.add(new MessageTypesBean("电访消息",R.mipmap.message_logo1,19,messageCountBean.getDianFangCount()));//电访
        list.add(new MessageTypesBean("补课消息",R.mipmap.message_logo2,4,messageCountBean.getBuKeCount()));//补课
        list.add(new MessageTypesBean("家长会消息",R.mipmap.message_logo3,20,messageCountBean.getJiaZhangHuiCount()));//家长会
        list.add(new MessageTypesBean("公开课消息",R.mipmap.message_logo4,21,messageCountBean.getGongKaiKeCount()));//公开课
        list.add(new MessageTypesBean("教学消息",R.mipmap.message_logo5,-2,messageCountBean.getJiaoXueXiaoXi()));
        list.add(new MessageTypesBean("学情月报",R.mipmap.mytheme_monthlyreport,1,messageCountBean.getXueQingYueBao()));//学情月报
        adapter = new MessageTypesAdapter(R.layout.msg_types_item,list);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes the same list captured here, so tile order and list order always
            // match. Type 1 opens the report page, and every other code is passed as the
            // MessageType extra.
            if(list.get(position).getMsgType()==1){
                Intent intent=new Intent(getActivity(), MonthlyReportActivity.class);
                activity.startActivity(intent);
            }else {
                Intent intent=new Intent(getActivity(),MessagefActivity.class);
                intent.putExtra("MessageType",list.get(position).getMsgType());
                startActivity(intent);
            }

        });
        // Three columns lay the six tiles out in two rows; the adapter is recreated on every
        // successful refresh.
        rv_message_types.setLayoutManager(new GridLayoutManager(getActivity(),3));
        rv_message_types.setAdapter(adapter);
    }

    private void initView() {

    }
}
