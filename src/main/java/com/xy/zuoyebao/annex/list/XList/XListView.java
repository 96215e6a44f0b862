/*
 * A ListView with a pull-down refresh header and a load-more footer, both added in the
 * constructor. onTouchEvent follows vertical finger motion: while the list is at its top it grows
 * the header by a damped amount and consumes the move. On release it either starts a refresh, if
 * the header is taller than triggerHeight, or collapses the header; it starts load-more if the
 * upward drag at the bottom passed half of triggerHeight. The refreshing and loading flags block
 * repeats until the caller runs stopRefresh or stopLoadMore after its listener callback, and
 * tapping the footer also loads more.
 */
package com.xy.zuoyebao.annex.list.XList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（或点底部）加载更多的列表。
 * 固定加一个头视图（刷新提示），所以数据行的 position 从 1 开始；底部视图在 setPullLoadEnable(true) 时显示。
 */
public class XListView extends ListView {

    /**
     * 刷新与加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Divisor that damps the drag: a 90 px finger move grows the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener listener;
    private final LinearLayout header;
    private final TextView headerHint;
    private final TextView headerTime;
    private final TextView footer;
    /**
     * 60dp. A header taller than this on release starts a refresh, and half of it is the footer
     * drag threshold.
     */
    private final int triggerHeight;
    /**
     * -1 means there is no reference point; it is set back on release so the next event takes a
     * fresh base.
     */
    private float lastY = -1;
    private int headerHeight = 0;
    /**
     * Upward drag in pixels summed while the last row is visible; it is read only at release.
     */
    private int footerPull = 0;
    private boolean refreshing = false;
    private boolean loading = false;
    private boolean pullLoadEnable = false;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        triggerHeight = (int) (60 * density);
        int pad = (int) (8 * density);

        LinearLayout headerWrap = new LinearLayout(context);
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerHint.setText("下拉刷新");
        headerTime = new TextView(context);
        headerTime.setTextSize(12);
        header.addView(headerHint);
        header.addView(headerTime);
        // The header starts at height 0 inside a wrapper, so it is hidden; setHeaderHeight changes
        // this inner layout's height. The wrapper is a non-selectable header view, so adapter
        // positions shift by one.
        headerWrap.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerWrap, null, false);

        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(pad, pad * 2, pad, pad * 2);
        footer.setText("查看更多");
        footer.setVisibility(View.GONE);
        // A tap goes through the same guards in startLoadMore as the drag path.
        footer.setOnClickListener(v -> startLoadMore());
        LinearLayout footerWrap = new LinearLayout(context);
        footerWrap.addView(footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The wrapper is always in the list and only the inner text is hidden, so getCount always
        // counts this footer row.
        addFooterView(footerWrap, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /**
     * 是否还有更多数据可加载（显示底部“查看更多”）
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? View.VISIBLE : View.GONE);
        // Clearing loading here means that enabling again later accepts a new load without a
        // stopLoadMore call.
        if (!enable) {
            loading = false;
        }
    }

    public void stopRefresh() {
        refreshing = false;
        headerHint.setText("下拉刷新");
        // Collapses the header at once, with no animation.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    /**
     * 上次刷新时间
     */
    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    private void setHeaderHeight(int height) {
        // Negative heights clamp to 0, so dragging up past the top just hides the header.
        headerHeight = Math.max(0, height);
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = headerHeight;
        header.setLayoutParams(lp);
    }

    private void startRefresh() {
        refreshing = true;
        headerHint.setText("正在刷新...");
        // Holds the header open at exactly triggerHeight while the refresh runs.
        setHeaderHeight(triggerHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Ignored when disabled, already loading or refreshing, so a load-more and a refresh never
        // overlap.
        if (!pullLoadEnable || loading || refreshing) {
            return;
        }
        loading = true;
        footer.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Takes a fresh base on the first event after a release, so the first delta is 0 instead
        // of being measured from -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                footerPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header follows the finger only when not refreshing, with the first row
                // visible, and when it is already open or the finger moves down; moving up while
                // it is open shrinks it. Returning true consumes the move so the list does not
                // scroll as well.
                if (!refreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (headerHeight + deltaY / OFFSET_RADIO));
                    // The hint flips as the height crosses the trigger; for example 61dp shows the
                    // release prompt.
                    headerHint.setText(headerHeight > triggerHeight ? "松开刷新" : "下拉刷新");
                    return true;
                }
                // getCount includes the header and footer rows, so this means the footer is
                // visible; a negative deltaY means the finger moves up.
                if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
                    footerPull += (int) -deltaY;
                }
                break;
            // Any other action, such as UP or CANCEL, ends the gesture and decides on refresh or
            // load-more.
            default:
                lastY = -1;
                if (!refreshing && headerHeight > 0) {
                    if (headerHeight > triggerHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // With density 2 the trigger is 120 px, so an upward drag of more than 60 px at
                // the bottom loads more.
                if (footerPull > triggerHeight / 2) {
                    startLoadMore();
                }
                footerPull = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
