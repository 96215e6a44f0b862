package com.xy.zuoyebao.work;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import dollar.p.PointCloudMatchResult;
import dollar.p.PointCloudPoint;

/**
 * 手写板：记录手指写下的笔画，停笔片刻后用 $P 点云识别器与字母模板比较，
 * 把最像的几个候选通过 gestureViewListener 交给界面。可以多笔书写（如 i、t、x）。
 */
public class GestureView extends View {
    /**
     * 最后一笔抬起后等待的时间，期间落笔算同一个字母
     */
    public static final int RECOGNIZE_DELAY = 800;
    /**
     * 交给界面的候选个数
     */
    public static final int MAX_RESULTS = 5;

    public GestureViewListener gestureViewListener;

    private final Paint paint = new Paint();
    private final List<Path> paths = new ArrayList<>();
    private final List<PointCloudPoint> points = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Path currentPath;
    private int strokeId = 0;

    private final Runnable recognizeRunnable = new Runnable() {
        @Override
        public void run() {
            recognize();
        }
    };

    public GestureView(Context context) {
        super(context);
        init();
    }

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 新的一笔：取消等待中的识别
                handler.removeCallbacks(recognizeRunnable);
                strokeId++;
                currentPath = new Path();
                currentPath.moveTo(x, y);
                paths.add(currentPath);
                points.add(new PointCloudPoint(x, y, strokeId));
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath == null) {
                    return true;
                }
                for (int h = 0; h < event.getHistorySize(); h++) {
                    addPoint(event.getHistoricalX(h), event.getHistoricalY(h));
                }
                addPoint(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentPath == null) {
                    return true;
                }
                addPoint(x, y);
                currentPath = null;
                handler.postDelayed(recognizeRunnable, RECOGNIZE_DELAY);
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void addPoint(float x, float y) {
        currentPath.lineTo(x, y);
        points.add(new PointCloudPoint(x, y, strokeId));
    }

    /**
     * 识别已写的笔画；只点了一下（没有移动）时不识别
     */
    private void recognize() {
        handler.removeCallbacks(recognizeRunnable);
        if (points.isEmpty() || !hasExtent()) {
            return;
        }
        List<PointCloudMatchResult> all = LetterTemplates.recognizer().recognizeAll(new ArrayList<>(points));
        List<PointCloudMatchResult> results = new ArrayList<>(all.subList(0, Math.min(MAX_RESULTS, all.size())));
        if (gestureViewListener != null) {
            gestureViewListener.recognitionResults(this, results);
        }
    }

    private boolean hasExtent() {
        PointCloudPoint first = points.get(0);
        for (PointCloudPoint p : points) {
            if (p.x != first.x || p.y != first.y) {
                return true;
            }
        }
        return false;
    }

    /**
     * 清空笔画和等待中的识别
     */
    public void clear() {
        handler.removeCallbacks(recognizeRunnable);
        paths.clear();
        points.clear();
        currentPath = null;
        strokeId = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(recognizeRunnable);
        super.onDetachedFromWindow();
    }
}
