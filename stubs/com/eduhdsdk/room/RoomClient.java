// Stand-in for the TalkCloud live-classroom SDK (not served by any registry): there is no
// classroom server, so every join reports code -1 (network unreachable) to the registered
// JoinmeetingCallBack on the main looper.
package com.eduhdsdk.room;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.eduhdsdk.interfaces.JoinmeetingCallBack;
import com.eduhdsdk.interfaces.MeetingNotify;

import java.util.Map;

public class RoomClient {
    private static final int CODE_NETWORK_FAILURE = -1;
    private static RoomClient instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MeetingNotify meetingNotify;
    private JoinmeetingCallBack callBack;

    public static synchronized RoomClient getInstance() {
        if (instance == null) {
            instance = new RoomClient();
        }
        return instance;
    }

    public void regiestInterface(MeetingNotify notify, JoinmeetingCallBack callBack) {
        this.meetingNotify = notify;
        this.callBack = callBack;
    }

    public void joinRoom(Activity activity, String params) {
        // Both joinRoom overloads and joinPlayBackRoom ignore the activity and params and never
        // contact a classroom server, unlike the real SDK, which uses them to enter a room.
        reportUnreachable();
    }

    public void joinRoom(Activity activity, Map<String, Object> params) {
        reportUnreachable();
    }

    public void joinPlayBackRoom(Activity activity, String params) {
        reportUnreachable();
    }

    public void resetInstance() {
        meetingNotify = null;
        callBack = null;
        synchronized (RoomClient.class) {
            instance = null;
        }
    }

    private void reportUnreachable() {
        final JoinmeetingCallBack target = callBack;
        if (target != null) {
            mainHandler.post(() -> target.callBack(CODE_NETWORK_FAILURE));
        }
    }
}
