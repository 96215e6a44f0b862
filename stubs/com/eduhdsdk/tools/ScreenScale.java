// Stand-in for the TalkCloud live-classroom SDK (not served by any registry):
// screen scaling setup, a no-op here.
package com.eduhdsdk.tools;

import android.app.Application;

public class ScreenScale {
    public static void init(Application application) {
    }
}
