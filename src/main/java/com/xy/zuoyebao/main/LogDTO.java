/*
 * Holds one error-log record to send to the server (device code, type code, phone, a map key and
 * content) as a plain getter/setter bean. The static helpers build the content text. Each one
 * produces the current local time, a fixed label, the phone, the device model (Build.MODEL) and
 * the reason; ossUploadError also appends the app version.
 */
package com.xy.zuoyebao.main;

import android.content.Context;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 待上传到服务器的错误日志
 */
public class LogDTO {
    // 设备：2 = Android
    private int device;
    // 类型：0 = 错误
    private int type;
    private String telephone;
    private String logMapKey;
    private String content;

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getLogMapKey() {
        return logMapKey;
    }

    public void setLogMapKey(String logMapKey) {
        this.logMapKey = logMapKey;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public static String loginError(String phone, String msg) {
        return line("登录失败", phone, msg);
    }

    public static String ossUploadError(String phone, String msg, Context context) {
        // A null context gives an empty version. Otherwise the application context is cast to
        // DataApplication, so a context from any other application class fails with a
        // ClassCastException.
        String version = context == null ? "" : ((DataApplication) context.getApplicationContext()).getVersion();
        return line("录音上传失败", phone, msg) + " 版本：" + version;
    }

    public static String scoreError(String phone, String msg) {
        return line("成绩提交失败", phone, msg);
    }

    private static String line(String what, String phone, String msg) {
        // A new formatter is created on every call and uses the default time zone. The line reads:
        // time, label, " 手机号：" phone, " 机型：" model, " 原因：" message.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return time + " " + what + " 手机号：" + phone + " 机型：" + Build.MODEL + " 原因：" + msg;
    }
}
