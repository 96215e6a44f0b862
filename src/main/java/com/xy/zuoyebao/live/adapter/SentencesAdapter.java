/*
 * Shows one word per row and registers its two play buttons as child click views, leaving playback
 * to whoever handles those child clicks.
 */
package com.xy.zuoyebao.live.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.zuoyebao.R;

import java.util.List;

/**
 * 发音错误的单词：单词和"英音""美音"两个播放按钮。
 */
public class SentencesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SentencesAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // A null word shows as an empty string.
        helper.setText(R.id.vocabularyPronunciations_word, item == null ? "" : item);
        helper.addOnClickListener(R.id.vocabularyPronunciations_Britishstyle, R.id.vocabularyPronunciations_Americanstyle);
    }
}
