// Stand-in for the Baidu speech SDK (not served by any registry): there is no recognition engine and
// no microphone. A session (asr.start ... asr.stop) reports asr.ready, saves the "recorded" audio as
// the silent 16 kHz mono 16-bit PCM of the session's length to the "outfile" the start params name,
// and ends with asr.finish: no match (sub_error 7001) unless a sentence was given to hear().
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建识别器。本替身没有识别引擎：asr.start 之后在主线程回调 asr.ready；asr.stop 时把这段
 * 时长的静音写进 outfile，再回调 asr.partial（有要“听到”的句子时）、asr.finish 和 asr.exit；
 * asr.cancel 结束会话、不回调结果。
 */
public class EventManagerFactory {

    /** asr.finish's sub_error when nothing was recognised. */
    public static final int SUB_ERROR_NO_MATCH = 7001;
    /** The longest session saved, as the SDK's touch mode limit. */
    public static final long MAX_MILLIS = 60000;

    private static String heard;

    public static EventManager create(Context context, String name) {
        return new NoEngineEventManager();
    }

    /** The sentence the next sessions recognise (what the pupil says); null recognises nothing. */
    public static void hear(String sentence) {
        heard = sentence;
    }

    private static class NoEngineEventManager implements EventManager {
        private final List<EventListener> listeners = new ArrayList<>();
        private final Handler handler = new Handler(Looper.getMainLooper());
        private String outfile;
        private long startedAt = -1;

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
            if ("asr.start".equals(name)) {
                try {
                    outfile = new JSONObject(params == null ? "{}" : params).optString("outfile", null);
                } catch (Exception e) {
                    outfile = null;
                }
                startedAt = SystemClock.uptimeMillis();
                // 与真实 SDK 一样异步回调，调用方先处理完 send 之后的代码
                post("asr.ready", "{}");
            } else if ("asr.stop".equals(name) && startedAt >= 0) {
                long millis = Math.min(SystemClock.uptimeMillis() - startedAt, MAX_MILLIS);
                startedAt = -1;
                save(millis);
                String sentence = heard;
                try {
                    if (sentence != null) {
                        post("asr.partial", new JSONObject().put("error", 0)
                                .put("results_recognition", new JSONArray().put(sentence)).toString());
                        post("asr.finish", "{\"error\":0,\"sub_error\":0}");
                    } else {
                        post("asr.finish", "{\"error\":7,\"sub_error\":" + SUB_ERROR_NO_MATCH + ",\"desc\":\"no match\"}");
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                post("asr.exit", "{}");
            } else if ("asr.cancel".equals(name)) {
                startedAt = -1;
            }
        }

        /** The session's audio: silence, 16 kHz mono 16-bit. */
        private void save(long millis) {
            if (outfile == null) {
                return;
            }
            try (OutputStream out = new FileOutputStream(outfile)) {
                out.write(new byte[(int) (millis * 16000 / 1000) * 2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private void post(final String event, final String json) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (EventListener listener : new ArrayList<>(listeners)) {
                        listener.onEvent(event, json, null, 0, 0);
                    }
                }
            });
        }
    }
}
