/*
 * Holds one app-wide SharedPreferences file and reads typed values from it. init must run before
 * get, because preferences is static and null until then, and get uses it directly.
 */
package com.xy.zuoyebao.annex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全局 SharedPreferences 读取
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";
    private static final SPUtils instance = new SPUtils();
    private static SharedPreferences preferences;

    public static SPUtils getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Uses the application context, so the stored reference does not hold on to an Activity.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 按默认值的类型读取
     */
    public static Object get(String key, Object defaultObject) {
        if (defaultObject instanceof String) {
            return preferences.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return preferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return preferences.getLong(key, (Long) defaultObject);
        }
        return null;
    }
}
