// Stand-in for the TalkCloud live-classroom SDK (not served by any registry):
// the SDK shows no progress dialog here, so there is nothing to hide.
package com.eduhdsdk.tools;

public class Tools {
    public static void HideProgressDialog() {
    }
}
