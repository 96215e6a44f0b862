// Stand-in for the TalkCloud live-classroom SDK (not served by any registry):
// no room is ever joined, so leaving does nothing.
package com.talkcloud.room;

public class TKRoomManager {
    private static final TKRoomManager INSTANCE = new TKRoomManager();

    public static TKRoomManager getInstance() {
        return INSTANCE;
    }

    public void leaveRoom() {
    }
}
