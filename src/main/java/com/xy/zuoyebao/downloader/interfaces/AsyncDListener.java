/*
 * Wraps an IDListener and reposts each callback to a Handler on the main looper, so callbacks from
 * the download thread reach UI code on the main thread. Posts to one Handler run in the order they
 * were made, which keeps onPrepare, onStart, onProgress and the final callback in sequence.
 */
package com.xy.zuoyebao.downloader.interfaces;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * 把下载回调按原顺序转到主线程执行的 IDListener 包装
 */
public class AsyncDListener implements IDListener {

    private final IDListener listener;
    /**
     * Bound to the main looper whatever thread builds the wrapper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AsyncDListener(IDListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPrepare() {
        handler.post(listener::onPrepare);
    }

    @Override
    public void onStart(String fileName, String realUrl, int fileLength) {
        // The arguments are captured when the callback is posted, so each posted task keeps the
        // values of its own call.
        handler.post(() -> listener.onStart(fileName, realUrl, fileLength));
    }

    @Override
    public void onProgress(int progress) {
        handler.post(() -> listener.onProgress(progress));
    }

    @Override
    public void onStop(int progress) {
        handler.post(() -> listener.onStop(progress));
    }

    @Override
    public void onFinish(File file) {
        handler.post(() -> listener.onFinish(file));
    }

    @Override
    public void onError(int status, String error) {
        handler.post(() -> listener.onError(status, error));
    }
}
