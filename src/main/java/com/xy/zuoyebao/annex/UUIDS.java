package com.xy.zuoyebao.annex;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 本机安装标识：首次启动时生成并保存
 */
public class UUIDS {
    private static final String PREFS = "uuids";
    private static final String KEY = "uuid";
    private final SharedPreferences preferences;
    private final String id;

    private UUIDS(SharedPreferences preferences, String id) {
        this.preferences = preferences;
        this.id = id;
    }

    public static UUIDS buidleID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY, id).commit();
        }
        return new UUIDS(preferences, id);
    }

    /**
     * 保存的标识与本次读到的一致
     */
    public boolean check() {
        return id.equals(preferences.getString(KEY, null));
    }
}
