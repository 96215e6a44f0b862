/*
 * Shows one preview image per row by handing the row's string to Glide as the image source.
 */
package com.xy.zuoyebao.live.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.zuoyebao.R;

import java.util.List;

/**
 * 课前资料：每行一张资料图片。
 */
public class MaterialsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MaterialsAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Glide ties the load to mContext, the adapter's context, and a reused row's image view
        // gets the new load in place of the earlier one.
        Glide.with(mContext).load(item).into((ImageView) helper.getView(R.id.materials_img));
    }
}
