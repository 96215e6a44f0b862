package com.xy.zuoyebao.annex;

import android.graphics.Point;
import android.view.View;

/**
 * 矩形区域（左上角与宽高），可带上对应的视图
 */
public class CGRect {
    public float x;
    public float y;
    public float width;
    public float height;
    public View view;

    public CGRect(float x, float y, float width, float height, View view) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.view = view;
    }

    public CGRect(float x, float y, float width, float height) {
        this(x, y, width, height, null);
    }

    /**
     * 点是否落在矩形内（含边界）
     */
    public boolean has(Point p) {
        return p != null && p.x >= x && p.x <= x + width && p.y >= y && p.y <= y + height;
    }
}
