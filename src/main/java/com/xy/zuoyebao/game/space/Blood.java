/*
 * An image view that shows the fuel-pack picture from its constructor and adds no other state.
 */
package com.xy.zuoyebao.game.space;

import android.content.Context;
import android.widget.ImageView;

import com.xy.zuoyebao.R;

/**
 * 太空战队中下落的油料包，火箭碰到后加油料
 */
public class Blood extends ImageView {

	public Blood(Context context) {
		super(context);
		setImageResource(R.mipmap.corps_blood);
	}
}
