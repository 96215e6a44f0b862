/*
 * Downloads HTTP(S) files on a cached pool of daemon threads, one download per URL, tracked in a
 * concurrent map. dlStart checks its input and either creates a DLInfo or restarts a stopped one;
 * run clears the stop flag and submits a new DLTask. Each DLTask locks its DLInfo, so a resumed
 * run waits for the stopped run to exit. It connects with an optional Range header, appends to or
 * overwrites the file, reports progress, and removes the entry from the map on finish or error.
 * dlStop sets the stop flag and cancels the current run, which then reports onStop and keeps the
 * entry.
 */
package com.xy.zuoyebao.downloader.bizs;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xy.zuoyebao.downloader.interfaces.IDListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 简单的 HTTP 下载管理：每个地址一个任务，在后台线程下载到 dirPath/fileName，
 * 支持暂停（dlStop）与断点续传（dlStopStart，或对已暂停的任务再次 dlStart）。
 * 回调在下载线程上发出，界面代码用 AsyncDListener 转到主线程
 */
public class DLManager {

    /**
     * 地址为空或不是 http(s)
     */
    public static final int ERROR_INVALID_URL = 1;
    /**
     * 无法创建目录或写文件
     */
    public static final int ERROR_CREATE_FILE = 2;
    /**
     * 网络或读写中断
     */
    public static final int ERROR_NETWORK = 3;
    /**
     * 该地址已在下载
     */
    public static final int ERROR_REPEAT_URL = 4;

    private static final String TAG = "DLManager";
    /**
     * 15 seconds, used for both the connect and each read.
     */
    private static final int TIMEOUT = 15 * 1000;
    private static final int BUFFER_SIZE = 8 * 1024;
    /**
     * 总长度未知时每下载这么多字节报一次进度
     */
    private static final int PROGRESS_STEP_UNKNOWN = 64 * 1024;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile DLManager instance;

    private final Context context;
    /**
     * URL to download; the entry is removed on finish or error and kept while stopped.
     */
    private final Map<String, DLInfo> tasks = new ConcurrentHashMap<>();
    /**
     * The cached pool creates threads as needed, so separate downloads run at the same time.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "DLManager");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean debug;

    private DLManager(Context context) {
        // Only the first caller's context is kept, as its application context; later contexts are
        // ignored.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static DLManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DLManager.class) {
                if (instance == null) {
                    instance = new DLManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 打开或关闭调试日志
     */
    public DLManager setDebugEnable(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * 该地址的任务（下载中或已暂停），没有时为 null
     */
    public DLInfo getDLInfo(String url) {
        return url == null ? null : tasks.get(url);
    }

    /**
     * 开始下载 url 到 dirPath/fileName。该地址的任务已暂停时续传（保存位置不变时接着已下载的部分），
     * 正在下载时回调 onError(ERROR_REPEAT_URL)
     */
    public synchronized void dlStart(String url, String dirPath, String fileName, IDListener listener) {
        if (listener == null) {
            // A no-op listener stands in for null, so later code calls the listener without null
            // checks.
            listener = new EmptyListener();
        }
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            listener.onError(ERROR_INVALID_URL, "无效的下载地址：" + url);
            return;
        }
        if (TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(fileName)) {
            listener.onError(ERROR_CREATE_FILE, "没有保存位置");
            return;
        }
        DLInfo info = tasks.get(url);
        if (info != null) {
            // An entry whose isStop is false is running or queued, so a second start is rejected.
            if (!info.isStop) {
                listener.onError(ERROR_REPEAT_URL, "该文件正在下载");
                return;
            }
            // Compared before the fields are overwritten: the same location resumes from the bytes
            // on disk, while a new location downloads from offset 0.
            boolean sameFile = info.getFile().equals(new File(dirPath, fileName));
            info.dirPath = dirPath;
            info.fileName = fileName;
            info.listener = listener;
            run(info, sameFile);
            return;
        }
        info = new DLInfo(url, dirPath, fileName, listener);
        tasks.put(url, info);
        run(info, false);
    }

    /**
     * 暂停该地址的下载；任务保留，回调 onStop(已下载字节数)
     */
    public synchronized void dlStop(String url) {
        DLInfo info = getDLInfo(url);
        if (info == null || info.isStop) {
            return;
        }
        // The flag is set before cancel, so the run treats the coming read failure as a stop and a
        // later dlStart sees the entry as resumable.
        info.isStop = true;
        DLTask task = info.task;
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * 续传一个已暂停的任务；任务正在下载、已完成或已出错时什么也不做
     */
    public synchronized void dlStopStart(DLInfo info) {
        // The map identity check rejects DLInfo objects already removed on finish or error.
        if (info == null || tasks.get(info.baseUrl) != info || !info.isStop) {
            return;
        }
        run(info, true);
    }

    private void run(DLInfo info, boolean resume) {
        // The stop flag is cleared before scheduling, so a second dlStart sees the download as
        // running; info.task is replaced so dlStop cancels the newest run.
        info.isStop = false;
        DLTask task = new DLTask(info, info.listener, resume);
        info.task = task;
        executor.execute(task);
    }

    private void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    /**
     * 一次下载运行。同一任务的运行依次进行：续传的运行等暂停的那次退出后才开始
     */
    class DLTask implements Runnable {
        private final DLInfo info;
        private final IDListener listener;
        private final boolean resume;
        /**
         * Set by cancel from another thread and checked between reads.
         */
        private volatile boolean cancelled;
        /**
         * The live connection, kept so cancel can disconnect it.
         */
        private volatile HttpURLConnection connection;

        DLTask(DLInfo info, IDListener listener, boolean resume) {
            this.info = info;
            this.listener = listener;
            this.resume = resume;
        }

        void cancel() {
            cancelled = true;
            HttpURLConnection conn = connection;
            // Disconnecting on a new thread means the caller of dlStop, which holds the manager's
            // lock, does not do the disconnect itself.
            if (conn != null) {
                // 打断阻塞中的读
                new Thread(conn::disconnect).start();
            }
        }

        @Override
        public void run() {
            // A resumed run created while the earlier one is still reading blocks here until that
            // one exits, so two runs never write the file at once.
            synchronized (info) {
                // Stopped before it got the lock: it reports onStop without connecting.
                if (cancelled) {
                    listener.onStop(info.currentBytes);
                    return;
                }
                listener.onPrepare();
                try {
                    download();
                } catch (IOException e) {
                    // The disconnect from cancel usually makes the blocked read throw; the flag
                    // tells that apart from a real network failure.
                    if (cancelled) {
                        log("stopped " + info.baseUrl + " at " + info.currentBytes);
                        listener.onStop(info.currentBytes);
                    } else {
                        fail(ERROR_NETWORK, "下载失败：" + e.getMessage());
                    }
                } finally {
                    // The connection is always closed, also after fail or an early return.
                    HttpURLConnection conn = connection;
                    connection = null;
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }

        private void download() throws IOException {
            File dir = new File(info.dirPath);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                fail(ERROR_CREATE_FILE, "无法创建目录：" + dir);
                return;
            }
            File file = info.getFile();
            // The resume offset is the local file length; 300000 bytes on disk sends Range
            // bytes=300000-.
            long offset = resume && file.isFile() ? file.length() : 0;
            HttpURLConnection conn = open(offset);
            int code = conn.getResponseCode();
            // Retries once with no Range; the offset is then 0, so the file is overwritten.
            if (code == 416 && offset > 0) {
                // 本地的部分与服务器的文件对不上，从头下载
                conn.disconnect();
                offset = 0;
                conn = open(0);
                code = conn.getResponseCode();
            }
            // 200 means the server sent the whole body and ignored Range, so writing starts from
            // the beginning.
            if (code == HttpURLConnection.HTTP_OK) {
                offset = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                fail(code, "下载失败：HTTP " + code);
                return;
            }
            long length = conn.getContentLengthLong();
            // For a 206 the content length is the remaining part: 300000 + 700000 gives a total of
            // 1000000; an unknown length gives -1.
            int total = length < 0 ? -1 : (int) (offset + length);
            info.realUrl = conn.getURL().toString();
            info.totalBytes = total;
            info.currentBytes = (int) offset;
            log("start " + info.realUrl + " -> " + file + " from " + offset + ", total " + total);
            listener.onStart(info.fileName, info.realUrl, total);

            int current = (int) offset;
            int reported = current;
            // With a known total, progress is reported about every 1%: 1000000 gives a step of
            // 10000, and the step is at least 1 byte for tiny files.
            int step = total > 0 ? Math.max(total / 100, 1) : PROGRESS_STEP_UNKNOWN;
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(file, offset > 0)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int n;
                // The flag is checked before each read, so a stop between reads ends the loop
                // without an exception.
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    info.currentBytes = current;
                    if (current - reported >= step) {
                        reported = current;
                        listener.onProgress(current);
                    }
                }
            }
            if (cancelled) {
                log("stopped " + info.baseUrl + " at " + current);
                listener.onStop(current);
                return;
            }
            // A short body with a known length counts as a network error; with an unknown length
            // any end of stream counts as complete.
            if (total > 0 && current < total) {
                fail(ERROR_NETWORK, "下载不完整：" + current + "/" + total);
                return;
            }
            // A final report makes the listener see the exact end count unless the last step
            // already sent it.
            if (reported != current) {
                listener.onProgress(current);
            }
            // remove(key, value) removes only this DLInfo; it happens before onFinish, so the
            // listener can start the same URL again.
            tasks.remove(info.baseUrl, info);
            log("finish " + file + " (" + current + " bytes)");
            listener.onFinish(file);
        }

        private HttpURLConnection open(long offset) throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(info.baseUrl).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Accept-Encoding", "identity");
            if (offset > 0) {
                conn.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            // Stored before the flag check: if cancel ran first the flag throws here, and if it
            // runs later it finds this connection to disconnect.
            connection = conn;
            if (cancelled) {
                throw new IOException("stopped");
            }
            return conn;
        }

        private void fail(int status, String error) {
            // A failure after a stop is reported as onStop, and the entry stays for resuming.
            if (cancelled) {
                // 已暂停：任务保留，可续传
                listener.onStop(info.currentBytes);
                return;
            }
            tasks.remove(info.baseUrl, info);
            log("error " + status + " " + error);
            listener.onError(status, error);
        }
    }

    /**
     * Used by dlStart in place of a null listener.
     */
    private static class EmptyListener implements IDListener {
        @Override
        public void onPrepare() {
        }

        @Override
        public void onStart(String fileName, String realUrl, int fileLength) {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onStop(int progress) {
        }

        @Override
        public void onFinish(File file) {
        }

        @Override
        public void onError(int status, String error) {
        }
    }
}
