/*
 * Binds book cards from one layout that the caller supplies: each row loads its cover URL with
 * Glide and shows the book's name and a star rating. Unlike BookCityAdapter, it has no download
 * check and no progress bar.
 */
package com.xy.zuoyebao.paradise.bookcity.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.paradise.bookcity.bean.BookDatasBean;

import java.util.List;

public class BooksAdapter extends BaseQuickAdapter<BookDatasBean, BaseViewHolder> {
    public BooksAdapter(int layoutResId, @Nullable List<BookDatasBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, BookDatasBean item) {
        Glide.with(mContext).load(item.getPhotoOos()).into((ImageView) helper.getView(R.id.iv_bookimg));
        helper.setText(R.id.tv_bookcity_name, item.getName());

        helper.setText(R.id.tv_bookcity_star, getStar(item.getIndexRecommended()));

    }

    /**
     * Turns a rating string "1"–"5" into that many filled stars out of five; for example "2" gives
     * "★★☆☆☆". Any other value gives five empty stars, and null throws in the switch.
     */
    private String getStar(String star) {

        int cout = -1;

        switch (star) {
            case "1":
                cout = 0;
                break;
            case "2":
                cout = 1;
                break;
            case "3":
                cout = 2;
                break;
            case "4":
                cout = 3;
                break;
            case "5":
                cout = 4;
                break;
        }


        switch (cout) {
            case 0:
                return "★☆☆☆☆";
            case 1:
                return "★★☆☆☆";
            case 2:
                return "★★★☆☆";
            case 3:
                return "★★★★☆";
            case 4:
                return "★★★★★";
            default:
                return "☆☆☆☆☆";
        }

    }
}
