package com.xy.zuoyebao.annex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 连线题画板：从一个选项框拖到另一个选项框画一条线。
 * 选项框由 setBtnsFrame 给出（画板坐标）；线的两端取两个框的中心，
 * 起点或终点不在框内、或起止在同一个框内的线不保留。
 */
public class LineBoard extends View {
    private List<CGRect> btnsFrame = new ArrayList<>();
    private final List<Point[]> lines = new ArrayList<>();
    private final List<Point[]> errorLines = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CGRect beginRect;
    private Point beginPoint;
    private Point movePoint;

    public LineBoard(Context context) {
        this(context, null);
    }

    public LineBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = 4 * context.getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
        linePaint.setStrokeWidth(width);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        errorPaint.setColor(Color.RED);
        errorPaint.setStrokeWidth(width);
        errorPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setBtnsFrame(List<CGRect> frames) {
        btnsFrame = frames == null ? new ArrayList<CGRect>() : frames;
    }

    public List<CGRect> getBtnsFrame() {
        return btnsFrame;
    }

    /**
     * 已画的线，每条为 {起点, 终点}
     */
    public List<Point[]> getLine() {
        return lines;
    }

    /**
     * 清除所有线（包括标红的线）
     */
    public void clear() {
        lines.clear();
        errorLines.clear();
        beginRect = null;
        beginPoint = null;
        movePoint = null;
        invalidate();
    }

    /**
     * 把给出的线标成红色
     */
    public void drawWrrorLine(List<Point[]> wrong) {
        errorLines.clear();
        if (wrong != null) {
            errorLines.addAll(wrong);
        }
        invalidate();
    }

    private CGRect frameAt(Point p) {
        for (CGRect rect : btnsFrame) {
            if (rect.has(p)) {
                return rect;
            }
        }
        return null;
    }

    private static Point center(CGRect rect) {
        return new Point((int) (rect.x + rect.width / 2), (int) (rect.y + rect.height / 2));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Point p = new Point((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                beginRect = frameAt(p);
                if (beginRect == null) {
                    return false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                beginPoint = center(beginRect);
                movePoint = p;
                break;
            case MotionEvent.ACTION_MOVE:
                movePoint = p;
                break;
            case MotionEvent.ACTION_UP:
                CGRect endRect = frameAt(p);
                if (beginRect != null && endRect != null && endRect != beginRect) {
                    lines.add(new Point[]{beginPoint, center(endRect)});
                }
                beginRect = null;
                beginPoint = null;
                movePoint = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                beginRect = null;
                beginPoint = null;
                movePoint = null;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Point[] line : lines) {
            canvas.drawLine(line[0].x, line[0].y, line[1].x, line[1].y, errorLines.contains(line) ? errorPaint : linePaint);
        }
        for (Point[] line : errorLines) {
            if (!lines.contains(line)) {
                canvas.drawLine(line[0].x, line[0].y, line[1].x, line[1].y, errorPaint);
            }
        }
        if (beginPoint != null && movePoint != null) {
            canvas.drawLine(beginPoint.x, beginPoint.y, movePoint.x, movePoint.y, linePaint);
        }
    }
}
