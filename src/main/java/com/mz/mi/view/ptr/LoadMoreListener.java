/*
 * Receives pull-down refresh and pull-up load events from PtrListView and PtrRecyclerView.
 */
package com.mz.mi.view.ptr;

/**
 * 下拉刷新 / 上拉加载更多回调
 */
public interface LoadMoreListener {
    void onRefresh();

    void onLoadMore();
}
