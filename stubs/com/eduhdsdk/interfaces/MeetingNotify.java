// Stand-in for the TalkCloud live-classroom SDK (not served by any registry):
// notifications from inside a room.
package com.eduhdsdk.interfaces;

public interface MeetingNotify {
    void onLeftRoomComplete();

    void onKickOut(int reason, String message);

    void onWarning(int code);

    void onClassBegin();

    void onClassDismiss();
}
