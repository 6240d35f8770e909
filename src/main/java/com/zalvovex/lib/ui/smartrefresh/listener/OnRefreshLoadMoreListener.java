/*
 * Callbacks for a pull-to-refresh and for loading the next page at the list's end.
 */
package com.zalvovex.lib.ui.smartrefresh.listener;

/** 下拉刷新与滑到底部加载更多 */
public interface OnRefreshLoadMoreListener {
    void onRefresh();

    void onLoadMore();
}
