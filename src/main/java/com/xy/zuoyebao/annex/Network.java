package com.xy.zuoyebao.annex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class Network {

    /**
     * 当前连接的网络类型（ConnectivityManager.TYPE_MOBILE=0、TYPE_WIFI=1 ...），没有连接时为 -1
     */
    public static int getConnectedType(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return info.getType();
            }
        }
        return -1;
    }
}
