/*
 * Extends the swipe refresh with a load-more trigger. setOnRefreshLoadMoreListener sends pull
 * refreshes to the listener. onFinishInflate hooks scroll watching into any list child, and
 * reaching the last row calls onLoadMore once until finishLoadMore clears the flag. autoRefresh
 * and finishRefresh drive the spinner from code.
 */
package com.zalvovex.lib.ui.smartrefresh.refreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.zalvovex.lib.ui.smartrefresh.listener.OnRefreshLoadMoreListener;

/**
 * 下拉刷新布局；内容为列表（AbsListView）时，滑到最后一行触发加载更多，
 * 直到 finishLoadMore 前不再重复触发
 */
public class AymRefreshLayout extends SwipeRefreshLayout {

    private OnRefreshLoadMoreListener listener;
    /**
     * True from the onLoadMore call until finishLoadMore; while it is set, further scrolls to the
     * end are ignored, so without finishLoadMore no later load starts.
     */
    private boolean loadingMore;

    public AymRefreshLayout(Context context) {
        super(context);
    }

    public AymRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshLoadMoreListener(final OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        // The pull gesture reaches the listener through SwipeRefreshLayout's own refresh callback;
        // the stored field is what loadMore and autoRefresh use.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only direct children present after inflation are checked, and setOnScrollListener
        // replaces any scroll listener the list already had.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AbsListView) {
                ((AbsListView) child).setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // onScroll fires on every scroll step; e.g. first 10, visible 5, total 15
                        // gives 15 >= 15, so the last row is showing. An empty list (total 0)
                        // never triggers.
                        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                            loadMore();
                        }
                    }
                });
            }
        }
    }

    private void loadMore() {
        // No load-more starts while a refresh is running, so the two never overlap from this
        // trigger.
        if (listener != null && !loadingMore && !isRefreshing()) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }

    /** delayMillis 后显示刷新状态并回调 onRefresh */
    public void autoRefresh(int delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // setRefreshing(true) only shows the spinner and does not fire the refresh
                // callback, so onRefresh is called here by hand.
                setRefreshing(true);
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        }, delayMillis);
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    /** 结束刷新和加载更多 */
    public void finishLoading() {
        finishRefresh();
        finishLoadMore();
    }
}
