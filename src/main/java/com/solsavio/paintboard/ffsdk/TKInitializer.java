/*
 * Starts the classroom plugin manager and screen scaling for the given Application;
 * VCInitializer.init calls it before applying the SDK's FunctionSetManage settings.
 */
package com.solsavio.paintboard.ffsdk;

import android.app.Application;

import com.eduhdsdk.tools.ScreenScale;
import com.talkplus.functiondomain.TKPluginsManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

class TKInitializer {
    /**
     * Package-private entry point. It sets the application context on the TKPluginsManager
     * singleton and fixes both the share type and the statistics type at 0, calling init only
     * after those setters. It then initializes ScreenScale with the same application.
     */
    static void init(Application application) {

        TKPluginsManager.getInstance()
                .setContext(application)
                .setPluginShareType(0)
                .setPluginStatisticsType(0)
                .init();

        ScreenScale.init(application);
    }

    /**
     * 通过反射关闭 Android 9 的隐藏 API 警告弹窗
     */
    private static void closeAndroidPDialog(){
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
