package com.xy.zuoyebao.work;

import android.view.animation.Interpolator;

/**
 * 弹簧缩放插值器：先冲过终点再来回衰减到 1。factor 越小振荡越快（如 0.4）
 */
public class SpringScaleInterpolator implements Interpolator {
    private final float factor;

    public SpringScaleInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) (Math.pow(2, -10 * input) * Math.sin((input - factor / 4) * (2 * Math.PI) / factor) + 1);
    }
}
