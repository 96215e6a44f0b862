// Stand-in for the TalkCloud live-classroom SDK (not served by any registry):
// kick-out reason codes.
package com.eduhdsdk.room;

public class RoomVariable {
    public static final int Kickout_ChairmanKickout = 0;
    public static final int Kickout_Repeat = 1;
}
