/*
 * Binds each MessageTypesBean to a list row: the name goes into a text view, the unread count into
 * a badge that is shown only when nonzero and capped at "99", and the drawable id is loaded into
 * the icon through Glide using the adapter's context.
 */
package com.xy.zuoyebao.message.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.message.bean.MessageTypesBean;

import java.util.List;

public class MessageTypesAdapter extends BaseQuickAdapter<MessageTypesBean, BaseViewHolder> {
    public MessageTypesAdapter(int layoutResId, @Nullable List<MessageTypesBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, MessageTypesBean item) {
        //设置名字
        helper.setText(R.id.tv_msgtypes, item.getName());
        //有未读消息才去显示消息数字的栏目
        helper.setVisible(R.id.iv_msgcounts, (item.getNewMsgCount() != 0));
        //未读消息数字超过99，显示99
        helper.setText(R.id.iv_msgcounts, item.getNewMsgCount() > 99 ? "99" : item.getNewMsgCount() + "");
        //图标
        Glide.with(mContext).load(Integer.valueOf(item.getDrawableId()))
                .into((ImageView) helper.getView(R.id.iv_msgtypes));
    }
}
