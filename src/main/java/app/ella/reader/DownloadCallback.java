/*
 * Receives book-viewer callbacks during a download and forwards them to an IDownloadListener as
 * start, progress, finish and error events tagged with bookCode. Each listener call is posted to
 * the main-thread handler and checks the listener only when it runs, so events that run after the
 * listener is cleared are dropped. The static downloading flag is set by progress events and
 * cleared by finish, refusal and pause. pauseDownload relies on this flag to act only while a
 * transfer is running.
 */
package app.ella.reader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.ellabook.BookViewerCallback;
import cn.ellabook.EllaBookViewer;

import com.ellabook.saassdk.IDownloadListener;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadCallback implements BookViewerCallback {
    /**
     * Read when each posted runnable runs, not when it is posted.
     */
    public IDownloadListener listener;
    public String bookCode;
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Does nothing unless a progress event has set downloading. The pause error is reported
     * through StopDownloadTask, which also detaches the listener.
     */
    public void pauseDownload() {
        if (downloading) {
            EllaBookViewer.pauseDownload();
            downloading = false;
            handler.post(new StopDownloadTask(this));
        }
    }

    public static class DownloadHolder {
        public static final DownloadCallback INSTANCE = new DownloadCallback();
    }

    /**
     * Static, so it is shared by every instance and not only by the holder's.
     */
    public static boolean downloading;

    @Override
    public View getHudView(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void isViewerReady(boolean b) {

    }

    @Override
    public void onSubtitleDeacon(String s) {

    }

    @Override
    public void onSubtitleSplit(int i, int i1, Object[] objects, String s) {

    }

    @Override
    public void onSubtitleSelect(Object[] objects) {

    }

    @Override
    public void onMemoryOverflow() {

    }

    @Override
    public void onTipsShow(boolean b) {

    }

    @Override
    public void onTipsEnable(boolean b) {

    }

    @Override
    public void onClassModeResult(String[] strings) {

    }

    @Override
    public void onClassModeEnd() {

    }

    @Override
    public void onPageStateNotice(int i, int i1) {

    }

    @Override
    public void onControllDeaconPlay() {

    }

    @Override
    public void onViewerNotice(int i) {

    }

    @Override
    public void onBookEnd() {

    }

    @Override
    public void onStateCodeNotice(int stateCode) {
        Log.i("EllaReaderDownload", "onStateCodeNotice, state=" + stateCode);
        // Only codes 8, 9 and 10 become errors, and 9 and 10 share code 1284 with different
        // messages.
        switch (stateCode) {
            case 8:
                notifyError(1281, "网络异常");
                break;
            case 9:
                notifyError(1284, "获取签名密钥失败");
                break;
            case 10:
                notifyError(1284, "获取下载链接失败");
                break;
            default:
                break;
        }
    }

    public final void notifyError(final int code, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(bookCode, code, message);
                }
            }
        });
    }

    @Override
    public void onViewerReadPermissionNotice(int i, final String message) {
        Log.i("MainActivity", "type=" + i + " onViewerReadPermissionNotice: " + message);
        // Type 11 grants permission, so the listener is told the download starts and the viewer
        // begins downloading. Types other than 11 and 12 are ignored.
        if (i == 11) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onStart(bookCode);
                    }
                }
            });
            EllaBookViewer.startDownload();
        } else if (i == 12) {
            downloading = false;
            EllaBookViewer.releaseReadPermissions();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        JSONObject jsonObject = null;
                        String remark = null;
                        try {
                            if (!TextUtils.isEmpty(message)) {
                                jsonObject = new JSONObject(message);
                                remark = jsonObject.optString("remark");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The exact network-timeout text maps to 1281. Anything else is 1282,
                        // using the JSON remark when the message parses and has a non-empty one,
                        // and otherwise the raw message.
                        if (TextUtils.equals(message, "联网超时")) {
                            listener.onError(bookCode, 1281, message);
                        } else {
                            listener.onError(bookCode, 1282,
                                    TextUtils.isEmpty(remark) ? message : remark);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBookDownloadProgress(float progress) {
        Log.i("TAG", "download progress:" + progress);
        // Truncates, so 0.456 becomes 45.
        final int percent = (int) (progress * 100);
        // Marks a running transfer so that pauseDownload can act.
        downloading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress(bookCode, percent);
                }
            }
        });
    }

    @Override
    public void onBookDownloadFinish() {
        Log.i("TAG", "download finish");
        downloading = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinish(bookCode);
                }
            }
        });
    }

}
