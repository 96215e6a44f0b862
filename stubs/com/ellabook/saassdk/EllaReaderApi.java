// Stand-in for the Ella SaaS reader SDK (com.ellabook.saassdk, not served by any registry). The
// e-book engine and the vendor's order service are not rebuilt:
// - requestOrder is the purchase check and stays in force: every book counts as not ordered
//   (onError with ERROR_NOT_ORDERED, which is not the "40001004" the app treats as success)
//   unless a test's own call to setPaidForTest(bookCode) marks it paid;
// - checkIsDownloaded looks for the book in <filesDir>/ellabook (the zip the app downloads there,
//   or an unpacked <bookCode>/Iphone1334|Iphone2208/json.txt);
// - startReader of a paid, downloaded book hands on to the app's own reader glue (app.ella.reader):
//   a ReaderControl over the reader use, opened through DeviceUtils.openViewer with the viewer
//   settings in a Bundle (screen, resolution policy, memory, book path, the device id from
//   DeviceIdHelper as user info, the order sign), over the plain engine stand-in
//   cn.ellabook.EllaBookViewer; an unpaid or missing book gets an error.
// Every answer is posted to the main looper, as a network reply would arrive later.
package com.ellabook.saassdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import app.ella.reader.DeviceIdHelper;
import app.ella.reader.DeviceUtils;
import app.ella.reader.MemInfo;
import app.ella.reader.ReaderControl;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 绘本阅读 SDK 入口
 */
public class EllaReaderApi {

    /**
     * 订单查询的拒绝码：未订购该绘本
     */
    public static final String ERROR_NOT_ORDERED = "40001001";
    /**
     * 阅读权限错误
     */
    public static final int ERROR_PERMISSION = 251;
    /**
     * 书籍文件不在本机
     */
    public static final int ERROR_NOT_DOWNLOADED = 254;

    private static final String TAG = "EllaReaderApi";

    private static final Set<String> paidBooks = Collections.synchronizedSet(new HashSet<String>());

    private static volatile Context appContext;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static class Holder {
        static final EllaReaderApi INSTANCE = new EllaReaderApi();
    }

    public static EllaReaderApi getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 仅供测试：把该绘本记为已订购
     */
    public static void setPaidForTest(String bookCode) {
        paidBooks.add(bookCode);
    }

    /**
     * 仅供测试：清除所有已订购记录
     */
    public static void clearPaidForTest() {
        paidBooks.clear();
    }

    /**
     * 查询订单：已订购回调 onSuccess，否则 onError(bookCode, ERROR_NOT_ORDERED, msg)
     */
    public void requestOrder(Activity activity, final String bookCode, String sign, final IRequestListener listener) {
        remember(activity);
        final boolean paid = isPaid(bookCode);
        Log.i(TAG, "requestOrder bookCode=" + bookCode + ", paid=" + paid);
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.onSuccess(bookCode);
                } else {
                    listener.onError(bookCode, ERROR_NOT_ORDERED, "未订购该绘本");
                }
            }
        });
    }

    /**
     * 书籍是否已在本机（可在任意线程调用）
     */
    public boolean checkIsDownloaded(String bookCode) {
        Context context = context();
        if (context == null || TextUtils.isEmpty(bookCode)) {
            return false;
        }
        File dir = new File(context.getFilesDir(), "ellabook");
        File home = new File(dir, bookCode);
        return new File(dir, bookCode + ".zip").isFile()
                || new File(new File(home, "Iphone1334"), "json.txt").isFile()
                || new File(new File(home, "Iphone2208"), "json.txt").isFile();
    }

    /**
     * 打开阅读器：已订购且已下载的书交给 ReaderControl，经 DeviceUtils.openViewer 打开
     */
    public void startReader(final Activity activity, final String bookCode, final String sign, final IEllaReaderUse readerUse) {
        if (readerUse == null) {
            throw new IllegalArgumentException("IEllaReaderUse should not be null");
        }
        remember(activity);
        final boolean paid = isPaid(bookCode);
        Log.i(TAG, "startReader bookCode=" + bookCode + ", paid=" + paid);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!paid) {
                    readerUse.onError(ERROR_PERMISSION, "未订购该绘本");
                } else if (!checkIsDownloaded(bookCode)) {
                    readerUse.onError(ERROR_NOT_DOWNLOADED, "绘本未下载");
                } else {
                    Bundle bundle = viewerBundle(activity, bookCode, sign);
                    ReaderControl control = new ReaderControl(bundle, activity, readerUse);
                    DeviceUtils.ViewerHolder.INSTANCE.openViewer(activity, control, bundle);
                }
            }
        });
    }

    /**
     * 阅读器的设置，键名为 DeviceUtils.openViewer 与 ReaderControl 所读
     */
    private Bundle viewerBundle(Activity activity, String bookCode, String sign) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        long memory = MemInfo.readMemInfo("MemTotal");
        Bundle bundle = new Bundle();
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putFloat("aspectRatio", (float) Math.max(width, height) / Math.max(1, Math.min(width, height)));
        bundle.putString("resolutionPolicy", DeviceUtils.ViewerHolder.INSTANCE.getScreenType(activity));
        bundle.putByte("preloadMode", (byte) 0);
        bundle.putFloat("memorySize", memory > 0 ? memory / (1024f * 1024f * 1024f) : 0f);
        bundle.putString("bookPath", bookFile(activity, bookCode).getAbsolutePath());
        bundle.putInt("page", 0);
        bundle.putInt("linkMode", 0);
        bundle.putString("userInfo", DeviceIdHelper.getDeviceId(activity));
        bundle.putString("sign", sign);
        bundle.putString("bookCode", bookCode);
        return bundle;
    }

    /**
     * 本机的书：下载的 zip，没有时为解压后的目录
     */
    private static File bookFile(Context context, String bookCode) {
        File dir = new File(context.getFilesDir(), "ellabook");
        File zip = new File(dir, bookCode + ".zip");
        return zip.isFile() ? zip : new File(dir, bookCode);
    }

    private static boolean isPaid(String bookCode) {
        return bookCode != null && paidBooks.contains(bookCode);
    }

    private static void remember(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * 当前进程的 Application；取不到时为最近传入的 Activity 的
     */
    private static Context context() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                return (Context) app;
            }
        } catch (Exception e) {
            Log.w(TAG, "no application context: " + e);
        }
        return appContext;
    }
}
