package com.xy.zuoyebao.annex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 只读连线板：只显示给出的线，不接受触摸
 */
public class LineBoardReadOnly extends View {
    private final List<Point[]> lines = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineBoardReadOnly(Context context) {
        this(context, null);
    }

    public LineBoardReadOnly(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 显示这些线（每条为 {起点, 终点}），替换之前的线
     */
    public void drawWrrorLine(List<Point[]> list) {
        lines.clear();
        if (list != null) {
            lines.addAll(list);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Point[] line : lines) {
            canvas.drawLine(line[0].x, line[0].y, line[1].x, line[1].y, paint);
        }
    }
}
