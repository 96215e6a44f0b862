// Stand-in for the TalkCloud live-classroom SDK (not served by any registry):
// with no classroom there is no camera or microphone to ask for, so this requests nothing.
package com.eduhdsdk.tools;

import android.app.Activity;

public class PermissionTest {
    public static void requestPermission(Activity activity, int requestCode) {
    }
}
