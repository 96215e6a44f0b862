package com.xy.zuoyebao.annex;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.main.DataApplication;

import java.util.Map;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * 服务器接口：按接口名 POST 表单，附带当前用户的 token
 * 服务器地址是设置项：本地配置 "server" 优先，否则为 R.string.server
 */
public class TwitterRestClient {
    /**
     * 服务器地址（以 / 结尾），每次请求时按设置更新
     */
    public static String Head = "";

    /**
     * 每个请求用自己的 HttpContext（父级为共享的），并发请求不会读到彼此的连接
     */
    private static final AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    static {
        client.setTimeout(15 * 1000);
    }

    /**
     * 作业、消息、排行等业务接口
     */
    public static void post(Context context, String url, Map<String, String> params, JsonHttpResponseHandler responseHandler) {
        send(context, url, params, responseHandler);
    }

    /**
     * 直播课接口
     */
    public static void feiboPost(Context context, String url, Map<String, String> params, JsonHttpResponseHandler responseHandler) {
        send(context, url, params, responseHandler);
    }

    /**
     * 登录、验证码接口
     */
    public static void httpsPost(Context context, String url, Map<String, String> params, JsonHttpResponseHandler responseHandler) {
        send(context, url, params, responseHandler);
    }

    /**
     * 读取服务器地址设置
     */
    public static String server(Context context) {
        DataApplication app = (DataApplication) context.getApplicationContext();
        String server = app.getSharedPreferencesValue("server");
        if (TextUtils.isEmpty(server)) {
            server = app.getString(R.string.server);
        }
        Head = server;
        return server;
    }

    private static void send(Context context, String url, Map<String, String> params, JsonHttpResponseHandler responseHandler) {
        RequestParams requestParams = new RequestParams(params);
        String token = ((DataApplication) context.getApplicationContext()).getToken();
        if (!TextUtils.isEmpty(token)) {
            requestParams.put("token", token);
        }
        client.post(context, server(context) + url, requestParams, responseHandler);
    }
}
