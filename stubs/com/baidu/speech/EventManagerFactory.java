// Stand-in for the Baidu speech SDK (not served by any registry): there is no recognition engine,
// so every asr.start ends in an asr.finish event carrying an error, as the SDK reports a failure.
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建识别器。本替身没有识别引擎：asr.start 之后在主线程回调 asr.finish（error 10，
 * sub_error 10005 “引擎没有被初始化”）和 asr.exit；asr.stop、asr.cancel 无事可做。
 */
public class EventManagerFactory {

    public static final int ERROR_OTHER = 10;
    public static final int SUB_ERROR_ENGINE_NOT_INITIALIZED = 10005;

    public static EventManager create(Context context, String name) {
        return new NoEngineEventManager();
    }

    private static class NoEngineEventManager implements EventManager {
        private final List<EventListener> listeners = new ArrayList<>();
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void registerListener(EventListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void unregisterListener(EventListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            if (!"asr.start".equals(name)) {
                return;
            }
            // 与真实 SDK 一样异步回调，调用方先处理完 send 之后的代码
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String finish = "{\"error\":" + ERROR_OTHER + ",\"sub_error\":" + SUB_ERROR_ENGINE_NOT_INITIALIZED
                            + ",\"desc\":\"no speech engine\"}";
                    dispatch("asr.finish", finish);
                    dispatch("asr.exit", "{}");
                }
            });
        }

        private void dispatch(String event, String json) {
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onEvent(event, json, null, 0, 0);
            }
        }
    }
}
