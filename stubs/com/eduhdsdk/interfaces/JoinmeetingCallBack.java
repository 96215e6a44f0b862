// Stand-in for the TalkCloud live-classroom SDK (not served by any registry):
// results of joining a room.
package com.eduhdsdk.interfaces;

public interface JoinmeetingCallBack {
    void callBack(int code);

    void joinRoomComplete();

    void onEnterRoomFailed(int code, String message);

    void onCameraDidOpenError();
}
