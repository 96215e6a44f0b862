package com.xy.zuoyebao.work;

/**
 * PCM 转 WAV 完成的回调
 */
public interface PcmToWavListener {
    void convertFinished(String wavPath);
}
