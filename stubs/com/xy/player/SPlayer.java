// Stand-in for the com.xy.player audio library (not served by any registry): plays a sound url
// with android.media.MediaPlayer, optionally through VoiceDownloadUtil's cache; every listener
// callback arrives on the main looper.
package com.xy.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.xy.player.listener.OnDownloadListener;
import com.xy.player.listener.PlayerListener;
import com.xy.player.netWork.VoiceDownloadUtil;
import com.xy.player.player.SMediaPlayer;

import java.io.File;

public class SPlayer {
    private static final SPlayer INSTANCE = new SPlayer();
    private static volatile Context appContext;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean wakeMode;
    private volatile boolean wifiLock; // kept for callers; no Wi-Fi lock is taken
    private volatile boolean useCache;
    private SMediaPlayer current; // only touched on the main thread

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    public static SPlayer instance() {
        return INSTANCE;
    }

    /** The cache dir, context.getCacheDir()/splayer; throws if init was not called. */
    public static File cacheDir() {
        if (appContext == null) {
            throw new IllegalStateException("SPlayer.init(Context) was not called");
        }
        return new File(appContext.getCacheDir(), "splayer");
    }

    public SPlayer useWakeMode(boolean wakeMode) {
        this.wakeMode = wakeMode;
        return this;
    }

    public SPlayer useWifiLock(boolean wifiLock) {
        this.wifiLock = wifiLock;
        return this;
    }

    public SPlayer setUseCache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }

    public void clearCache() {
        File[] files = cacheDir().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /** May be called from any thread; a new call stops and releases the previous player. */
    public void playByUrl(final String url, final PlayerListener listener) {
        final boolean cached = useCache;
        mainHandler.post(() -> {
            if (current != null) {
                current.release();
            }
            final SMediaPlayer player = new SMediaPlayer();
            current = player;
            if (!cached) {
                prepare(player, url, listener);
                return;
            }
            VoiceDownloadUtil.instance().download(url, new OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    prepare(player, file.getAbsolutePath(), listener);
                }

                @Override
                public void onDownloading(int progress, String u) {
                    if (!player.isReleased()) {
                        listener.Loading(player, progress);
                    }
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    player.release();
                    listener.onError(e);
                }
            });
        });
    }

    private void prepare(SMediaPlayer player, String source, PlayerListener listener) {
        if (player.isReleased()) {
            return;
        }
        android.media.MediaPlayer mp = player.getMediaPlayer();
        try {
            if (wakeMode && appContext != null) {
                mp.setWakeMode(appContext, PowerManager.PARTIAL_WAKE_LOCK);
            }
            mp.setOnPreparedListener(m -> listener.LoadSuccess(player));
            mp.setOnBufferingUpdateListener((m, percent) -> listener.Loading(player, percent));
            mp.setOnCompletionListener(m -> {
                listener.onCompletion(player);
                player.release();
            });
            mp.setOnErrorListener((m, what, extra) -> {
                player.release();
                listener.onError(new Exception("MediaPlayer error " + what + "/" + extra + ": " + source));
                return true;
            });
            mp.setDataSource(source);
            mp.prepareAsync();
        } catch (Exception e) {
            player.release();
            listener.onError(e);
        }
    }
}
