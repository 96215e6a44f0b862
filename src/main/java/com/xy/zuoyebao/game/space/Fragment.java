/*
 * An image view that sets no picture itself and only adds the public int field sp.
 */
package com.xy.zuoyebao.game.space;

import android.content.Context;
import android.widget.ImageView;

/**
 * 太空战队中下落的火箭碎片，sp 为碎片编号（火箭号*10+序号，如 23）
 */
public class Fragment extends ImageView {
	// 碎片编号
	public int sp;

	public Fragment(Context context) {
		super(context);
	}
}
