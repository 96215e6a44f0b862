/*
 * Runs TKInitializer, then applies the app name, the logo and the classroom feature flags to the
 * SDK settings.
 */
package com.solsavio.paintboard.ffsdk;

import android.app.Application;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.eduhdsdk.tools.FunctionSetManage;

public class VCInitializer {
    /**
     * appName must be a valid string resource, because it is stored as an id and also resolved to
     * text, and getString throws if the id is missing. Device testing stays enabled and the guide
     * is shown.
     */
    public static void init(Application application, @StringRes int appName, @DrawableRes int appLogo) {
        TKInitializer.init(application);
        FunctionSetManage.getInstance().setAppName(appName);
        FunctionSetManage.getInstance().setAppLogo(appLogo);

        String appNameString = application.getResources().getString(appName);
        FunctionSetManage.getInstance().setCarshEnterprise(appNameString);

        FunctionSetManage.getInstance().setIsSkipDeviceTesting(application,false);
        FunctionSetManage.getInstance().setIsGuide(application,true);
    }
}
