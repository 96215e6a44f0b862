package com.xy.zuoyebao.work;

import java.util.List;

import dollar.p.PointCloudMatchResult;

/**
 * 手写板识别完成的回调：results 为候选字母，最像的在前
 */
public interface GestureViewListener {
    void recognitionResults(GestureView view, List<PointCloudMatchResult> results);
}
