/*
 * Binds a mixed list of BookDatasBean rows, where each row's itemType picks one of three layouts:
 * a book card, a category title bar or an expand/collapse row. Book cards load the cover with
 * Glide, show a five-star rating built from indexRecommended, and ask EllaReaderApi on a
 * background thread whether the book is downloaded, posting the answer back to the UI thread. The
 * progress bar is driven by the bean's progress and fileLength, so a card shows new progress only
 * when it is bound again.
 */
package com.xy.zuoyebao.paradise.bookcity.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.ellabook.saassdk.EllaReaderApi;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.paradise.bookcity.bean.BookDatasBean;

import java.util.List;

public class BookCityAdapter extends BaseQuickAdapter<BookDatasBean, BaseViewHolder> {

    public BookCityAdapter(@Nullable List<BookDatasBean> data) {
        super(data);
        // The delegate reads the layout type straight from the bean, so itemType must be set
        // before the row is bound to get the right layout.
        setMultiTypeDelegate(new MultiTypeDelegate<BookDatasBean>() {
            @Override
            protected int getItemType(BookDatasBean entity) {
                //根据你的实体类来判断布局类型
                return entity.getItemType();
            }
        });

        // BOOK and LOAD get their own layouts, while the six title types share bookcitytitle_item
        // and differ only in the icon chosen in convert.
        getMultiTypeDelegate()
                .registerItemType(BookDatasBean.BOOK, R.layout.bookcity_item)
                .registerItemType(BookDatasBean.RECOMMEND, R.layout.bookcitytitle_item)
                .registerItemType(BookDatasBean.BASIC, R.layout.bookcitytitle_item)
                .registerItemType(BookDatasBean.ADVANCES, R.layout.bookcitytitle_item)
                .registerItemType(BookDatasBean.HIGHORDER, R.layout.bookcitytitle_item)
                .registerItemType(BookDatasBean.ENLIGHTEN, R.layout.bookcitytitle_item)
                .registerItemType(BookDatasBean.MORE, R.layout.bookcitytitle_item)
                .registerItemType(BookDatasBean.LOAD, R.layout.bookcity_load);

    }

    @Override
    protected void convert(BaseViewHolder helper, BookDatasBean item) {

        // The view type is the bean's itemType, as returned by the delegate registered in the
        // constructor.
        switch (helper.getItemViewType()) {
            case BookDatasBean.BOOK:

                Glide.with(mContext).load(item.getPhotoOos()).into((ImageView) helper.getView(R.id.iv_bookimg));
                helper.setText(R.id.tv_bookcity_name, item.getName());

                // A rating of "4" shows four filled stars out of five; see getStar.
                helper.setText(R.id.tv_bookcity_star, getStar(item.getIndexRecommended()));

                /**
                 * 检测电子书是否已下载
                 */

                    helper.itemView.setTag(R.id.iv_city_down, item);
                    // The download check runs off the UI thread. The bean is stored as the view's
                    // tag first so the callback can tell whether this view still shows the same
                    // book.
                    new Thread(() -> {
                    Log.e("checkIsDownloaded", "convert: " + item.getBookCode());
                    boolean downloaded = EllaReaderApi.getInstance().checkIsDownloaded(item.getBookCode());

                    ((Activity) mContext).runOnUiThread(() -> {
                        // A recycled view may have been rebound to another bean while the check
                        // ran. This identity test drops the stale result so it cannot change the
                        // icon of a different book.
                        if (helper.itemView.getTag(R.id.iv_city_down) != item) {
                            return;
                        }
                        // setGone(id, visible) hides the download icon for a book already on the
                        // device and shows it for one still to be fetched.
                        if (downloaded) {
                            helper.setGone(R.id.iv_city_down, false);
                        } else {
                            helper.setGone(R.id.iv_city_down, true);
                        }
                    });
                }).start();


                /**
                 *  设置下载进度
                 */

                ProgressBar pb_book_progress = helper.getView(R.id.pb_book_progress);
                // With fileLength 0, the default, the bar stays hidden. Example: fileLength 1000
                // and progress 400 shows the bar at 40%; once progress reaches 1000 the bar is
                // hidden again.
                if (item.getFileLength() > 0) {
                    pb_book_progress.setMax(item.getFileLength());
                    if (item.getProgress() < item.getFileLength()) {
                        pb_book_progress.setVisibility(View.VISIBLE);
                        pb_book_progress.setProgress(item.getProgress());
                    } else {
                        pb_book_progress.setVisibility(View.GONE);
                    }
                } else {
                    pb_book_progress.setVisibility(View.GONE);
                }
                break;
            case BookDatasBean.RECOMMEND:

                helper.setImageResource(R.id.iv_bookcitytitle_ic, R.mipmap.bookblue);
                helper.setText(R.id.tv_bookcitytitle_name, item.getName());

                break;
            case BookDatasBean.BASIC:

                helper.setImageResource(R.id.iv_bookcitytitle_ic, R.mipmap.bookred);
                helper.setText(R.id.tv_bookcitytitle_name, item.getName());
                break;
            case BookDatasBean.ADVANCES:

                helper.setImageResource(R.id.iv_bookcitytitle_ic, R.mipmap.bookgreen);
                helper.setText(R.id.tv_bookcitytitle_name, item.getName());
                break;
            case BookDatasBean.HIGHORDER:

                helper.setImageResource(R.id.iv_bookcitytitle_ic, R.mipmap.bookpurple);
                helper.setText(R.id.tv_bookcitytitle_name, item.getName());
                break;
            case BookDatasBean.ENLIGHTEN:

                helper.setImageResource(R.id.iv_bookcitytitle_ic, R.mipmap.bookorange);
                helper.setText(R.id.tv_bookcitytitle_name, item.getName());
                break;
            case BookDatasBean.MORE:

                helper.setImageResource(R.id.iv_bookcitytitle_ic, R.mipmap.bookblue);
                helper.setText(R.id.tv_bookcitytitle_name, item.getName());

                // The MORE row uses setVisible, which hides its label but keeps the label's space
                // in the layout.
                helper.setVisible(R.id.tv_bookcitytitle_more, false);
                break;
            case BookDatasBean.LOAD:

                // The row's name picks its icon: 展开 shows the load drawable and 关闭 the close one.
                // Any other name leaves whatever image the recycled view already held.
                if("展开".equals(item.getName())){
                    helper.setImageResource(R.id.iv_bookcity_load, R.drawable.bookcity_load);
                }else if("关闭".equals(item.getName())){
                    helper.setImageResource(R.id.iv_bookcity_load, R.drawable.bookcity_close);
                }
                break;
        }
    }

    /**
     * Maps a rating string "1" to "5" to an index 0–4 and then to that many plus one filled stars;
     * for example "3" gives index 2 and "★★★☆☆". Any other string keeps the index at -1 and yields
     * five empty stars. The argument must be non-null, since a switch on a null String throws
     * NullPointerException.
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
