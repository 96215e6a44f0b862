/*
 * Binds each sentence-error bean to a single text view, one row per list element.
 */
package com.xy.zuoyebao.live.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.live.bean.LivePlaybackBean;

import java.util.List;

/**
 * 句型错误：每条显示其内容。
 */
public class Sentences2Adapter extends BaseQuickAdapter<LivePlaybackBean.ResultBean.SentencesBean, BaseViewHolder> {

    public Sentences2Adapter(int layoutResId, @Nullable List<LivePlaybackBean.ResultBean.SentencesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LivePlaybackBean.ResultBean.SentencesBean item) {
        // Null content is mapped to an empty string before setText, so the row is blank.
        helper.setText(R.id.sentences_content, item.getContent() == null ? "" : item.getContent());
    }
}
