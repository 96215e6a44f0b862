// Stand-in for the TalkCloud live-classroom SDK (not served by any registry):
// keeps the app's classroom settings; nothing reads them.
package com.eduhdsdk.tools;

import android.content.Context;

public class FunctionSetManage {
    private static final FunctionSetManage INSTANCE = new FunctionSetManage();

    private int appName;
    private int appLogo;
    private String crashEnterprise;
    private boolean skipDeviceTesting;
    private boolean guide;

    public static FunctionSetManage getInstance() {
        return INSTANCE;
    }

    public void setAppName(int appName) {
        this.appName = appName;
    }

    public void setAppLogo(int appLogo) {
        this.appLogo = appLogo;
    }

    public void setCarshEnterprise(String enterprise) {
        this.crashEnterprise = enterprise;
    }

    public void setIsSkipDeviceTesting(Context context, boolean skip) {
        this.skipDeviceTesting = skip;
    }

    public void setIsGuide(Context context, boolean guide) {
        this.guide = guide;
    }
}
