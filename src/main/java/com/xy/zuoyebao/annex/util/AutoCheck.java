/*
 * Collects problems found before speech recognition into an error list and a warning list. It
 * checks permissions, a network for online decoding, the type and value of decoder and pid, the
 * vad value, and whether the outfile folder exists and is writable. checkAsr runs the checks on a
 * new thread while holding this object's lock, then sends a MSG_WHAT message that carries this
 * object. obtainErrorMessage syncs on the same lock, so a handler reading it gets the finished
 * lists. Each checkAsr call clears the previous run's results.
 */
package com.xy.zuoyebao.annex.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 语音识别前的环境与参数检查：权限、网络、录音输出文件、识别参数。
 * checkAsr 在后台线程检查，完成后向 handler 发送 what=100、obj=本对象的消息，
 * 用 obtainErrorMessage 取结果（在本对象上同步读取）。
 */
public class AutoCheck {
    /**
     * The what code of the finish message; the handler tells completion apart by it.
     */
    public static final int MSG_WHAT = 100;

    private final Context context;
    private final Handler handler;
    private final boolean enableOffline;
    private final List<String> errors = new ArrayList<>();
    /**
     * Warnings never stop a pass; only errors suppress the pass text.
     */
    private final List<String> warnings = new ArrayList<>();

    /**
     * @param enableOffline 是否允许离线识别（decoder 非 0）
     */
    public AutoCheck(Context context, Handler handler, boolean enableOffline) {
        this.context = context;
        this.handler = handler;
        this.enableOffline = enableOffline;
    }

    public void checkAsr(final Map<String, Object> params) {
        new Thread(() -> {
            synchronized (AutoCheck.this) {
                errors.clear();
                warnings.clear();
                check(params);
            }
            // The message goes out after the lock is released; with no handler the results can
            // only be read through obtainErrorMessage.
            if (handler != null) {
                Message msg = handler.obtainMessage(MSG_WHAT, AutoCheck.this);
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void check(Map<String, Object> params) {
        checkPermission(Manifest.permission.RECORD_AUDIO);
        checkPermission(Manifest.permission.INTERNET);
        Object decoder = params.get("decoder");
        // A missing or non-number decoder counts as 0 (online), so the network check below still
        // applies; for example the string "1" gives a type error and also needs a network.
        int decoderValue = decoder instanceof Number ? ((Number) decoder).intValue() : 0;
        if (decoder != null && !(decoder instanceof Number)) {
            errors.add("参数 decoder 应为数字：" + decoder);
        } else if (decoderValue != 0 && !enableOffline) {
            errors.add("未启用离线识别，decoder 只能为 0，当前为 " + decoderValue);
        }
        // Only online decoding needs a network; any non-zero decoder skips this check.
        if (decoderValue == 0 && !isNetworkConnected()) {
            errors.add("在线识别需要网络，当前没有网络连接");
        }
        Object pid = params.get("pid");
        if (pid != null && !(pid instanceof Number)) {
            errors.add("参数 pid 应为数字：" + pid);
        }
        Object vad = params.get("vad");
        // Only touch, dnn and model-vad are known; any other value is a warning, not an error.
        if (vad != null && !"touch".equals(vad) && !"dnn".equals(vad) && !"model-vad".equals(vad)) {
            warnings.add("未知的 vad 取值：" + vad);
        }
        Object outfile = params.get("outfile");
        if (outfile != null) {
            // getParentFile is null for a bare name such as "a.pcm", which is reported as an
            // error; mkdirs creates the folder as a side effect of checking.
            File dir = new File(outfile.toString()).getParentFile();
            if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
                errors.add("录音保存目录不存在且无法创建：" + outfile);
            } else if (!dir.canWrite()) {
                errors.add("录音保存目录不可写：" + dir);
            }
            // Only Boolean.TRUE counts; the string "true" still gives the warning.
            if (!Boolean.TRUE.equals(params.get("accept-audio-data"))) {
                warnings.add("设置了 outfile 但 accept-audio-data 不为 true，不会保存录音");
            }
        }
    }

    private void checkPermission(String permission) {
        if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            errors.add("缺少权限：" + permission);
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 检查结果：有错误时列出错误（及提示），否则说明检查通过
     */
    public synchronized String obtainErrorMessage() {
        StringBuilder sb = new StringBuilder();
        for (String e : errors) {
            sb.append("【错误】").append(e).append('\n');
        }
        for (String w : warnings) {
            sb.append("【提示】").append(w).append('\n');
        }
        // The pass text is added only when there are no errors, so it can follow warnings.
        if (errors.isEmpty()) {
            sb.append("识别环境检查通过");
        }
        return sb.toString();
    }
}
