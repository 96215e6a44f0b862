// Stand-in for the TalkCloud live-classroom SDK (not served by any registry):
// a resettable singleton holding no room state.
package com.eduhdsdk.room;

public class RoomSession {
    private static RoomSession instance;

    public static synchronized RoomSession getInstance() {
        if (instance == null) {
            instance = new RoomSession();
        }
        return instance;
    }

    public void resetInstance() {
        synchronized (RoomSession.class) {
            instance = null;
        }
    }
}
