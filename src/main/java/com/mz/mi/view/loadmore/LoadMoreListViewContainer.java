/*
 * Watches the inner ListView's scrolling. When a scroll comes to rest with the last row visible,
 * it asks the handler for the next page. The loading and hasMore flags block further requests
 * until the handler answers through setLoadMoreState, which also sets the footer text. reset
 * reopens loading for a fresh list.
 */
package com.mz.mi.view.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 包住一个 ListView（第一个子 view），滑到最后一行时调 LoadMoreHandler，
 * 列表底部的提示行显示加载中 / 没有更多。
 */
public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {
    private ListView listView;
    private TextView footerView;
    private LoadMoreHandler handler;
    /**
     * True from a request until setLoadMoreState or reset is called. While it is set, stopping at
     * the bottom does not ask again.
     */
    private boolean loading;
    private boolean hasMore = true;
    /**
     * Updated on every scroll callback and read when scrolling stops.
     */
    private boolean atEnd;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must put the ListView first. The footer is attached here, at inflation,
        // before any adapter a caller sets.
        listView = (ListView) getChildAt(0);
        footerView = new TextView(getContext());
        footerView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footerView.setPadding(0, padding, 0, padding);
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 只在用户滑动停在底部时加载，列表刚铺满时不加载
                if (scrollState == SCROLL_STATE_IDLE && atEnd) {
                    tryLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The footer counts in totalItemCount. With 10 data rows the total is 11, so for
                // example first 5 plus 6 visible reaches 11 and marks the end.
                atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
            }
        });
    }

    private void tryLoadMore() {
        if (loading || !hasMore || handler == null) {
            return;
        }
        loading = true;
        footerView.setVisibility(View.VISIBLE);
        footerView.setText("加载中...");
        // The handler must eventually call setLoadMoreState; until then loading stays true and no
        // further page is requested.
        handler.onLoadMore(this);
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        this.handler = handler;
    }

    @Override
    public void setLoadMoreState(boolean emptyResult, boolean hasMore) {
        loading = false;
        this.hasMore = hasMore;
        // emptyResult affects only the footer text, and only when hasMore is false.
        if (hasMore) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
            footerView.setText(emptyResult ? "暂无数据" : "没有更多了");
        }
    }

    @Override
    public void reset() {
        loading = false;
        hasMore = true;
        // footerView is null before onFinishInflate; this check lets reset run even earlier than
        // that.
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }
}
