/*
 * A food item shown as one image that follows a plate view. While it may move and has not arrived,
 * updatePosition copies the plate's size and its top and left margins into new layout params.
 * getCenter and setCenter convert between those margins and a center point.
 */
package com.xy.zuoyebao.game.cook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 加载单个食材
 * 
 */
public class CookView extends FrameLayout {

	// 位置跟随的盘子视图
	public ImageView panzi;
	
	// 是否可以移动
	public boolean moveEnable = true;
	// 是否到底
	public boolean isArrive = false;
	// 食材类型索引
	public int cookType = 0;

	@SuppressLint("ResourceType")
	public CookView(Context context,int picIndex) {
		super(context);
		
		// A picIndex of 0 keeps cookType at 0, so the image looked up is cook_food0.
		if(picIndex != 0){
			cookType = picIndex;
		}
		
		// 加载食材
		ImageView mb = new ImageView(context);
		// 图像自适应
		mb.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// 加载食材图片
		mb.setImageResource(getResources().getIdentifier(
				"cook_food" + cookType, "mipmap", context.getPackageName()));
		
		// 加到布局类
		addView(mb);
	}

	public void updatePosition() {
		// Once both flags allow the move, panzi must be set and must hold FrameLayout params, or
		// the lines below throw.
		if (!moveEnable) {
			return;
		}
		if (isArrive) {
			return;
		}
		// 获取当前参数
		LayoutParams paramsCur = (LayoutParams) panzi.getLayoutParams();
		// 复制当前参数
		LayoutParams params = new LayoutParams(paramsCur.width, paramsCur.height);
		// 设置上边距
		params.topMargin = paramsCur.topMargin;
		// 设置左边距
		params.leftMargin = paramsCur.leftMargin;
		// 设置布局参数
		setLayoutParams(params);
	}
	
	public Point getCenter() {
	    LayoutParams layoutParams = (LayoutParams) getLayoutParams();
	    return new Point(layoutParams.leftMargin + layoutParams.width / 2, layoutParams.topMargin
	            + layoutParams.height / 2);
	}

	public Point setCenter(Point point) {
	    LayoutParams layoutParams = (LayoutParams) getLayoutParams();
	    // Edits the current params in place without setLayoutParams, so a relayout must follow
	    // before the move shows. For example, center (130, 200) with size 60×40 gives left 100,
	    // top 180.
	    layoutParams.leftMargin = point.x - layoutParams.width / 2;
	    layoutParams.topMargin = point.y - layoutParams.height / 2;
	    return point;
	}
}
