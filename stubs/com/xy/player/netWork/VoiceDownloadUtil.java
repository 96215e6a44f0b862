// Stand-in for the com.xy.player audio library (not served by any registry): downloads a sound
// into SPlayer's cache dir (file named by the MD5 of the url, keeping its extension) on a
// background thread; every callback is posted to the main looper.
package com.xy.player.netWork;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.xy.player.SPlayer;
import com.xy.player.listener.OnDownloadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoiceDownloadUtil {
    private static final VoiceDownloadUtil INSTANCE = new VoiceDownloadUtil();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static VoiceDownloadUtil instance() {
        return INSTANCE;
    }

    public void download(final String url, final OnDownloadListener listener) {
        executor.execute(() -> {
            try {
                File target = cacheFile(url);
                if (!target.isFile()) {
                    fetch(url, target, listener);
                }
                post(() -> listener.onDownloading(100, url));
                post(() -> listener.onDownloadSuccess(target));
            } catch (Exception e) {
                post(() -> listener.onDownloadFailed(e));
            }
        });
    }

    /** The cache file for url; throws if SPlayer.init was not called or the url is empty. */
    public static File cacheFile(String url) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("empty url");
        }
        File dir = SPlayer.cacheDir();
        // made first, then checked: two downloads may make it at once
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create " + dir);
        }
        return new File(dir, md5(url) + extension(url));
    }

    private void fetch(String url, File target, OnDownloadListener listener) throws IOException {
        File tmp = File.createTempFile(target.getName(), ".tmp", target.getParentFile());
        try {
            long total;
            InputStream in;
            File local = localFile(url);
            if (local != null) {
                total = local.length();
                in = new FileInputStream(local);
            } else {
                URLConnection conn = new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                if (conn instanceof HttpURLConnection) {
                    int code = ((HttpURLConnection) conn).getResponseCode();
                    if (code >= 400) {
                        throw new IOException("HTTP " + code + " for " + url);
                    }
                }
                total = conn.getContentLength();
                in = conn.getInputStream();
            }
            try (InputStream input = in; OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = input.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // 100 is kept for the single final report.
                        int percent = (int) Math.min(99, done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            post(() -> listener.onDownloading(percent, url));
                        }
                    }
                }
            }
            if (!tmp.renameTo(target) && !target.isFile()) {
                throw new IOException("cannot write " + target);
            }
        } finally {
            tmp.delete();
        }
    }

    private static File localFile(String url) {
        if (url.startsWith("file:")) {
            return new File(Uri.parse(url).getPath());
        }
        return url.startsWith("/") ? new File(url) : null;
    }

    private static String extension(String url) {
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return "";
        }
        String ext = name.substring(dot);
        return ext.matches("\\.[A-Za-z0-9]{1,8}") ? ext : "";
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
