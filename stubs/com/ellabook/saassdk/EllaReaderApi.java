// Stand-in for the Ella SaaS reader SDK (com.ellabook.saassdk, not served by any registry). The
// e-book engine and the vendor's order service are not rebuilt:
// - requestOrder is the purchase check and stays in force: every book counts as not ordered
//   (onError with ERROR_NOT_ORDERED, which is not the "40001004" the app treats as success)
//   unless a test's own call to setPaidForTest(bookCode) marks it paid;
// - checkIsDownloaded looks for the book in <filesDir>/ellabook (the zip the app downloads there,
//   or an unpacked <bookCode>/Iphone1334|Iphone2208/json.txt);
// - startReader opens nothing: an unpaid or missing book gets an error; otherwise the reader use
//   is given its control view and a controller of a reader that cannot render, then
//   ERROR_NO_ENGINE.
// Every answer is posted to the main looper, as a network reply would arrive later.
package com.ellabook.saassdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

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
    /**
     * 没有阅读引擎（替身）
     */
    public static final int ERROR_NO_ENGINE = 250;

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
     * 打开阅读器。替身没有引擎，不会打开任何界面
     */
    public void startReader(final Activity activity, final String bookCode, String sign, final IEllaReaderUse readerUse) {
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
                    readerUse.genControlView(activity);
                    readerUse.onControllerReady(new ClosedReaderControl(activity));
                    readerUse.onError(ERROR_NO_ENGINE, "阅读器不可用");
                }
            }
        });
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
     * 没有传入过 Activity 时取当前进程的 Application
     */
    private static Context context() {
        if (appContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    appContext = (Context) app;
                }
            } catch (Exception e) {
                Log.w(TAG, "no application context: " + e);
            }
        }
        return appContext;
    }

    /**
     * 无法渲染的阅读器的控制：没有页，翻页都不成功
     */
    static class ClosedReaderControl implements IEllaReaderControl {
        private final Activity activity;
        private int readMode = 513;

        ClosedReaderControl(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Activity getReaderActivity() {
            return activity;
        }

        @Override
        public int[] getSupportedReadMode() {
            return new int[]{513, 514};
        }

        @Override
        public boolean setReadMode(int mode) {
            if (mode == 513 || mode == 514) {
                readMode = mode;
                return true;
            }
            return false;
        }

        @Override
        public int getReadMode() {
            return readMode;
        }

        @Override
        public boolean nextPage() {
            return false;
        }

        @Override
        public boolean lastPage() {
            return false;
        }

        @Override
        public void gotoPage(int page) {
        }

        @Override
        public int getCurrentPage() {
            return 0;
        }

        @Override
        public int getTotalPage() {
            return 0;
        }

        @Override
        public boolean isInLastPage() {
            return true;
        }

        @Override
        public boolean pause() {
            return false;
        }

        @Override
        public boolean resume() {
            return false;
        }

        @Override
        public void exit() {
        }

        @Override
        public boolean isRenderFinish() {
            return false;
        }
    }
}
