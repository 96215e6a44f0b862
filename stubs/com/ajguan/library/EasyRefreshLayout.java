// Stand-in for EasyRefreshLayout (com.github.anzaizai:EasyRefreshLayout, JitPack only, not served
// by any registry): a small working pull-to-refresh / load-more container around one scrolling
// child. Pulling down at the top and letting go past the threshold calls EasyEvent.onRefreshing();
// pulling up at the bottom, or scrolling a RecyclerView to its end, calls EasyEvent.onLoadMore().
// The caller ends each with refreshComplete() / loadMoreComplete().
package com.ajguan.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class EasyRefreshLayout extends FrameLayout {

    /**
     * Both callbacks of the container.
     */
    public interface EasyEvent {
        /** The user asked for the next page. */
        void onLoadMore();

        /** The user asked to reload from the start. */
        void onRefreshing();
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING_MORE = 4;

    /** Drag is halved so the content lags behind the finger. */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIM_DURATION = 200;

    private EasyEvent easyEvent;
    private View contentView;
    private TextView headerView;
    private TextView footerView;
    private final int touchSlop;
    /** Height of the header / footer strip, also the distance that triggers the action. */
    private final int triggerDistance;

    private int state = STATE_IDLE;
    private float downY;
    private float lastOffset;
    private boolean loadMoreEnable = true;
    private boolean refreshEnable = true;

    public EasyRefreshLayout(Context context) {
        this(context, null);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                getResources().getDisplayMetrics());
        headerView = createTipView(context, Gravity.TOP);
        footerView = createTipView(context, Gravity.BOTTOM);
    }

    private TextView createTipView(Context context, int gravity) {
        TextView tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.DKGRAY);
        tip.setVisibility(View.INVISIBLE);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance, gravity);
        tip.setLayoutParams(lp);
        return tip;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureContent();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != headerView && child != footerView && contentView == null) {
            contentView = child;
            watchScrollEnd(child);
        }
    }

    private void ensureContent() {
        if (headerView.getParent() == null) {
            addView(headerView);
        }
        if (footerView.getParent() == null) {
            addView(footerView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureContent();
    }

    /** A RecyclerView scrolled by the user to its last row asks for more. */
    private void watchScrollEnd(View child) {
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    public void addEasyEvent(EasyEvent event) {
        this.easyEvent = event;
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
    }

    public void setEnablePullToRefresh(boolean enable) {
        this.refreshEnable = enable;
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    public boolean isLoading() {
        return state == STATE_LOADING_MORE;
    }

    /** Shows the refreshing strip and calls onRefreshing(), as a pull would. */
    public void autoRefresh() {
        if (state != STATE_IDLE) {
            return;
        }
        startRefresh();
    }

    /** Ends a refresh: the content slides back and the header hides. */
    public void refreshComplete() {
        if (state == STATE_REFRESHING || state == STATE_PULL_DOWN) {
            state = STATE_IDLE;
            resetContent(headerView);
        }
    }

    /** Ends a load-more: the content slides back and the footer hides. */
    public void loadMoreComplete() {
        if (state == STATE_LOADING_MORE || state == STATE_PULL_UP) {
            state = STATE_IDLE;
            resetContent(footerView);
        }
    }

    private boolean canContentScrollUp() {
        return contentView != null && contentView.canScrollVertically(-1);
    }

    private boolean canContentScrollDown() {
        return contentView != null && contentView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (contentView == null || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != STATE_IDLE) {
                    // While a refresh or load runs the content keeps its own touches.
                    return state == STATE_PULL_DOWN || state == STATE_PULL_UP;
                }
                float dy = ev.getY() - downY;
                if (dy > touchSlop && refreshEnable && !canContentScrollUp()) {
                    state = STATE_PULL_DOWN;
                    downY = ev.getY();
                    return true;
                }
                if (dy < -touchSlop && loadMoreEnable && !canContentScrollDown()) {
                    state = STATE_PULL_UP;
                    downY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return state == STATE_IDLE && contentView != null;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (state == STATE_IDLE) {
                    if (dy > touchSlop && refreshEnable && !canContentScrollUp()) {
                        state = STATE_PULL_DOWN;
                        downY = ev.getY();
                    } else if (dy < -touchSlop && loadMoreEnable && !canContentScrollDown()) {
                        state = STATE_PULL_UP;
                        downY = ev.getY();
                    }
                    return true;
                }
                if (state == STATE_PULL_DOWN) {
                    lastOffset = Math.max(0, dy * DRAG_RATE);
                    moveContent(lastOffset);
                    headerView.setVisibility(View.VISIBLE);
                    headerView.setText(lastOffset >= triggerDistance ? "松开刷新" : "下拉刷新");
                } else if (state == STATE_PULL_UP) {
                    lastOffset = Math.min(0, dy * DRAG_RATE);
                    moveContent(lastOffset);
                    footerView.setVisibility(View.VISIBLE);
                    footerView.setText(-lastOffset >= triggerDistance ? "松开加载更多" : "上拉加载更多");
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_PULL_DOWN) {
                    if (lastOffset >= triggerDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        state = STATE_IDLE;
                        resetContent(headerView);
                    }
                } else if (state == STATE_PULL_UP) {
                    if (-lastOffset >= triggerDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        state = STATE_IDLE;
                        startLoadMore();
                    } else {
                        state = STATE_IDLE;
                        resetContent(footerView);
                    }
                }
                lastOffset = 0;
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        state = STATE_REFRESHING;
        headerView.setVisibility(View.VISIBLE);
        headerView.setText("正在刷新…");
        animateContent(triggerDistance);
        if (easyEvent != null) {
            easyEvent.onRefreshing();
        }
    }

    private void startLoadMore() {
        if (state != STATE_IDLE || !loadMoreEnable) {
            return;
        }
        state = STATE_LOADING_MORE;
        footerView.setVisibility(View.VISIBLE);
        footerView.setText("正在加载…");
        animateContent(-triggerDistance);
        if (easyEvent != null) {
            easyEvent.onLoadMore();
        }
    }

    private void moveContent(float offset) {
        if (contentView != null) {
            contentView.animate().cancel();
            contentView.setTranslationY(offset);
        }
    }

    private void animateContent(float offset) {
        if (contentView != null) {
            contentView.animate().cancel();
            contentView.animate().translationY(offset).setDuration(ANIM_DURATION).start();
        }
    }

    private void resetContent(final View tip) {
        if (contentView != null) {
            contentView.animate().cancel();
            contentView.animate().translationY(0).setDuration(ANIM_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (state == STATE_IDLE) {
                        tip.setVisibility(View.INVISIBLE);
                    }
                }
            }).start();
        } else {
            tip.setVisibility(View.INVISIBLE);
        }
    }
}
