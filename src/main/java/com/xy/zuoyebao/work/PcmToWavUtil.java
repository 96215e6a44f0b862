package com.xy.zuoyebao.work;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把语音识别保存的裸 PCM（16 kHz、单声道、16 位）加上 44 字节 WAV 头写成 .wav，
 * 写完在调用线程上回调 PcmToWavListener.convertFinished
 */
public class PcmToWavUtil {
    public static final int SAMPLE_RATE = 16000;
    public static final int CHANNELS = 1;
    public static final int BITS_PER_SAMPLE = 16;

    private PcmToWavListener pcmToWavListener;

    public void setPcmToWavListener(PcmToWavListener pcmToWavListener) {
        this.pcmToWavListener = pcmToWavListener;
    }

    /**
     * 转换失败（读不到 PCM、写不了 WAV）时只记日志，不回调
     */
    public void pcmToWav(String pcmPath, String wavPath) {
        File pcm = new File(pcmPath);
        InputStream in = null;
        OutputStream out = null;
        try {
            long dataLength = pcm.length();
            in = new FileInputStream(pcm);
            out = new FileOutputStream(wavPath);
            out.write(wavHeader(dataLength));
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e("PcmToWavUtil", "convert " + pcmPath + " failed", e);
            return;
        } finally {
            close(in);
            close(out);
        }
        if (pcmToWavListener != null) {
            pcmToWavListener.convertFinished(wavPath);
        }
    }

    private static byte[] wavHeader(long dataLength) {
        int byteRate = SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;
        long riffLength = dataLength + 36;
        byte[] h = new byte[44];
        putAscii(h, 0, "RIFF");
        putInt(h, 4, riffLength);
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        putInt(h, 16, 16);
        putShort(h, 20, 1);
        putShort(h, 22, CHANNELS);
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        putShort(h, 32, CHANNELS * BITS_PER_SAMPLE / 8);
        putShort(h, 34, BITS_PER_SAMPLE);
        putAscii(h, 36, "data");
        putInt(h, 40, dataLength);
        return h;
    }

    private static void putAscii(byte[] b, int off, String s) {
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int off, long v) {
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) ((v >> (8 * i)) & 0xff);
        }
    }

    private static void putShort(byte[] b, int off, int v) {
        b[off] = (byte) (v & 0xff);
        b[off + 1] = (byte) ((v >> 8) & 0xff);
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
