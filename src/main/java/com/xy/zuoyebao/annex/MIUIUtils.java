package com.xy.zuoyebao.annex;

import android.os.Build;

/**
 * 机型判断
 */
public class MIUIUtils {
    /**
     * 小米6 的录音在线播放需用 mp3
     */
    public static boolean isMI6() {
        return "MI 6".equalsIgnoreCase(Build.MODEL);
    }
}
