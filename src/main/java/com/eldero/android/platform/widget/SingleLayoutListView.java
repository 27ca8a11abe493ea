/*
 * Pull-to-refresh moves through DONE, PULL, RELEASE and REFRESHING inside onTouchEvent, with the
 * header's height growing by half the drag distance; onRefreshComplete returns it to DONE. For
 * load-more, the loading flag lets taps and idle scroll events at the end start at most one load,
 * until onLoadMoreComplete clears the flag. showFooter rebuilds the footer text from loading,
 * loadFailed and autoLoadMore, so every method that changes one of these calls it afterwards.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh and load-more. Its refresh header is always the first row (hidden
 * until pulled), so item clicks count from 1, and headers added later count after it. The load-more
 * footer (when setCanLoadMore(true)) loads on scrolling to the end (auto) or on a tap; after
 * setLoadFailed(true) it only loads again when tapped.
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {
    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * DONE keeps the header hidden, PULL means dragged less than headerHeight, RELEASE means
     * dragged far enough that lifting starts a refresh, and REFRESHING lasts until
     * onRefreshComplete.
     */
    private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
    private final TextView header, footer;
    private final int headerHeight;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * tracking is true while the current gesture began at the first row, or has reached it, so its
     * drag distance counts toward the header.
     */
    private boolean canRefresh, canLoadMore, autoLoadMore, loading, loadFailed, tracking;
    private int state = DONE;
    /**
     * The y position where tracking began; the pull distance is measured from it.
     */
    private float startY;

    public SingleLayoutListView(Context context) {
        this(context, null);
    }

    public SingleLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 50 dp in pixels: the pull needed to reach RELEASE, the header height while refreshing,
        // and the footer's minimum height.
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        header = row(context);
        // Added in the constructor before any other header, so it is always position 0; false
        // makes the row unselectable.
        addHeaderView(header, null, false);
        setHeaderHeight(0);
        footer = row(context);
        footer.setMinHeight(headerHeight);
        // A tap clears loadFailed so the retry can go ahead; loadMore still ignores it while a
        // load is running.
        footer.setOnClickListener(v -> {
            loadFailed = false;
            loadMore();
        });
        // Registers this view for its own scroll-state changes, which drive auto load-more.
        super.setOnScrollListener(this);
    }

    private static TextView row(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
        showFooter();
    }

    public void setCanLoadMore(boolean canLoadMore) {
        // The footer is added or removed only when the flag actually changes, so calling with true
        // twice does not add it twice.
        if (canLoadMore && !this.canLoadMore) {
            addFooterView(footer, null, false);
        } else if (!canLoadMore && this.canLoadMore) {
            removeFooterView(footer);
        }
        this.canLoadMore = canLoadMore;
        showFooter();
    }

    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
        showFooter();
    }

    public void onRefreshComplete() {
        state = DONE;
        setHeaderHeight(0);
    }

    public void onLoadMoreComplete() {
        loading = false;
        showFooter();
    }

    private void loadMore() {
        // No second load while one runs; with no listener the call does nothing and loading stays
        // false.
        if (loading || loadMoreListener == null) {
            return;
        }
        // loading is set and the text updated before the listener runs, so a listener that calls
        // onLoadMoreComplete synchronously still leaves loading false at the end.
        loading = true;
        showFooter();
        loadMoreListener.onLoadMore();
    }

    private void showFooter() {
        // Precedence is loading, then failed, then the auto or tap prompt.
        footer.setText(loading ? "正在加载..." : loadFailed ? "加载失败，点击重试" : autoLoadMore ? "上拉加载更多" : "点击加载更多");
    }

    private void setHeaderHeight(int height) {
        header.setHeight(height);
        // The text comes from state, so callers must set state before calling this.
        header.setText(state == REFRESHING ? "正在刷新..." : state == RELEASE ? "松开刷新" : "下拉刷新");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes headers and footers, so this fires when scrolling stops with the very
        // last row, the footer when present, visible.
        if (scrollState == SCROLL_STATE_IDLE && canLoadMore && autoLoadMore && !loadFailed
                && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With refresh off, or a refresh running, touches go straight to the list.
        if (canRefresh && state != REFRESHING) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Only a press made with the first row showing can start a pull.
                    tracking = getFirstVisiblePosition() == 0;
                    startY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A gesture that began further down starts tracking once the list reaches the
                    // top, measuring from that point.
                    if (!tracking && getFirstVisiblePosition() == 0) {
                        tracking = true;
                        startY = ev.getY();
                    }
                    // Half the finger travel: a 120 px drag gives a 60 px header; at density 2
                    // (headerHeight 100) a 200 px drag reaches RELEASE.
                    int pulled = tracking ? (int) (ev.getY() - startY) / 2 : 0;
                    if (pulled > 0) {
                        state = pulled >= headerHeight ? RELEASE : PULL;
                        setHeaderHeight(pulled);
                        // Pins the list to the header row and consumes the event, so the list does
                        // not scroll while the header is being pulled.
                        setSelection(0);
                        return true;
                    } else if (state != DONE) {
                        state = DONE;
                        setHeaderHeight(0);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    tracking = false;
                    // Lifting in RELEASE starts a refresh and holds the header at full height
                    // until onRefreshComplete; lifting in PULL just collapses it.
                    if (state == RELEASE) {
                        state = REFRESHING;
                        setHeaderHeight(headerHeight);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    } else if (state == PULL) {
                        onRefreshComplete();
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
