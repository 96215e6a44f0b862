/*
 * Joins, replays and leaves classroom sessions through the SDK's RoomClient singleton for one
 * Activity. Each entry point registers the VCCallback before starting, so the SDK's events for
 * that join reach it. onDestroy leaves the room before resetting the shared RoomClient and
 * RoomSession.
 */
package com.solsavio.paintboard.ffsdk;

import android.app.Activity;

import com.eduhdsdk.room.RoomClient;
import com.eduhdsdk.room.RoomSession;
import com.talkcloud.room.TKRoomManager;

import java.util.HashMap;
import java.util.Map;

public class VCHelper {
    private Activity mActivity;
    public VCHelper(Activity activity) {
        mActivity = activity;
    }
    /**
     * 登錄教室：學生用參數登錄，其他角色用 url 中 ? 後面的部分登錄
     * @param info 教室信息
     * @param callback VCCallback接口实现
     */
    public void joinRoom(VcProviderInfo info, VCCallback callback) {
        // userRole must be a numeric string, because Integer.parseInt throws NumberFormatException
        // otherwise; only 2 takes the parameter-map path.
        if (Integer.parseInt(info.userRole) != 2) {
            RoomClient.getInstance().regiestInterface(callback, callback);
            // Keeps the text after the first "?" (the whole url if there is none, since indexOf
            // returns -1) and turns an empty value into a space, e.g. "a=1&b=&c=2" becomes "a=1&b=
            // &c=2".
            String realBackUri = info.url.substring(info.url.indexOf("?") + 1).
                    replace("=&", "= &").
                    replace("=$", "= ");
            RoomClient.getInstance().joinRoom(mActivity, realBackUri);
        } else {
            RoomClient.getInstance().regiestInterface(callback, callback);
            Map<String, Object> map = new HashMap<>();
            map.put("userrole", info.userRole);
            map.put("host", info.host);
            map.put("port", info.port);
            map.put("serial", info.serial);
            map.put("nickname", info.nickname);
            map.put("password", info.password);
            map.put("userid", info.userid);
            map.put("clientType", "2");
            RoomClient.getInstance().joinRoom(mActivity, map);
        }
    }

    public void playbackByUrl(String uri, VCCallback callback) {
        // Only a uri with this prefix is cut down to its query; any other uri is passed whole.
        if (uri.startsWith("yhctalkroom")) {
            uri = uri.substring(uri.indexOf("?") + 1);
        }
        RoomClient.getInstance().regiestInterface(callback, callback);
        RoomClient.getInstance().joinPlayBackRoom(mActivity, uri);
    }

    public void onDestroy() {
        TKRoomManager.getInstance().leaveRoom();
        RoomClient.getInstance().resetInstance();
        RoomSession.getInstance().resetInstance();
    }
}
