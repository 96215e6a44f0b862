package com.xy.zuoyebao.annex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 太空游戏的火箭：火箭图 image，上面叠加加油动画 ylImg 和拾取碎片动画 spImg。
 * 放在 RelativeLayout 中，位置由 leftMargin/topMargin 决定（location0/location1 记录当前位置）。
 * 布局里的 android:src 作为火箭图。
 */
public class Rocket extends RelativeLayout {
    public ImageView image;
    public ImageView ylImg;
    public ImageView spImg;
    public int location0;
    public int location1;

    public Rocket(Context context) {
        this(context, null);
    }

    public Rocket(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setId(generateViewId());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setAdjustViewBounds(true);
        LayoutParams imageParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(CENTER_IN_PARENT);
        addView(image, imageParams);
        int src = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        if (src != 0) {
            image.setImageResource(src);
        }
        ylImg = addImage(context);
        spImg = addImage(context);
    }

    /**
     * 叠在火箭图上、与其同大小的动画图
     */
    private ImageView addImage(Context context) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams params = new LayoutParams(0, 0);
        params.addRule(ALIGN_LEFT, image.getId());
        params.addRule(ALIGN_TOP, image.getId());
        params.addRule(ALIGN_RIGHT, image.getId());
        params.addRule(ALIGN_BOTTOM, image.getId());
        addView(view, params);
        return view;
    }

    /**
     * 移动到父布局中的 (x, y)
     */
    public void moveTo(int x, int y) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
            lp.leftMargin = x;
            lp.topMargin = y;
            setLayoutParams(lp);
        }
    }
}
