package com.xy.zuoyebao.annex.circleProgress;

/**
 * 环形进度回调
 */
public interface CircleProgressListener {
    /**
     * 进度动画走到目标值
     */
    void progressEnd(CircleProgress progressView);

    /**
     * 录音结束、进度环应复位隐藏（由使用方调用）
     */
    void progressComplete();
}
