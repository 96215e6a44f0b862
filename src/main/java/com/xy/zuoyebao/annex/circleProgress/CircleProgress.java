/*
 * Draws a round progress ring where MAX fills the whole circle, and moves the value linearly
 * toward a target over a given time with a ValueAnimator. Each progressValue call first cancels
 * any running animation, so the new one starts from the value already reached. The listener's
 * progressEnd fires only when an animation runs to its end without being cancelled. reset and
 * detaching from the window also cancel the animation, and onDraw reads the shared value on every
 * invalidate.
 */
package com.xy.zuoyebao.annex.circleProgress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 环形倒计时进度：满值 10000。progressValue(目标, 毫秒) 在给定时间内匀速走到目标，
 * 走完时回调 progressEnd；时长为 0 时直接设为目标值，不回调。
 */
public class CircleProgress extends View {
    /**
     * Value of a full circle; onDraw clamps anything larger to it, so the ring never draws past
     * 360 degrees.
     */
    public static final float MAX = 10000f;

    private float value = 0;
    private ValueAnimator animator;
    private CircleProgressListener listener;
    /**
     * Stroke style, round caps and a 5dp width are set once in the constructor and reused for both
     * arcs.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(5 * context.getResources().getDisplayMetrics().density);
    }

    public void setCircleProgressListener(CircleProgressListener listener) {
        this.listener = listener;
    }

    public float getValue() {
        return value;
    }

    public void progressValue(float target, int durationMs) {
        cancelAnimator();
        if (durationMs <= 0) {
            value = target;
            invalidate();
            return;
        }
        // Starts from the current value, so going from 2500 to 10000 over 3000 ms covers 7500
        // units, 2.5 units per millisecond.
        animator = ValueAnimator.ofFloat(value, target);
        animator.setDuration(durationMs);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            value = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // One flag per animator; Animator calls onAnimationEnd after onAnimationCancel, so
            // this keeps a cancelled run from reporting progressEnd.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The identity check also drops end events from an animator that has already been
                // replaced, because cancelAnimator clears the field before cancelling.
                if (!cancelled && animation == animator) {
                    animator = null;
                    if (listener != null) {
                        listener.progressEnd(CircleProgress.this);
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * 停止动画并归零
     */
    public void reset() {
        cancelAnimator();
        value = 0;
        invalidate();
    }

    private void cancelAnimator() {
        if (animator != null) {
            // The field is cleared before cancel, so the end callback that cancel triggers sees
            // animation != animator and skips progressEnd.
            ValueAnimator a = animator;
            animator = null;
            a.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Insets the oval by half the stroke so the stroke stays inside the view; using the
        // smaller side keeps the ring round, anchored at the top-left.
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, size - half, size - half);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise; a value of 5000 gives a
        // 180-degree arc.
        canvas.drawArc(oval, -90, 360f * Math.min(value, MAX) / MAX, false, paint);
    }
}
