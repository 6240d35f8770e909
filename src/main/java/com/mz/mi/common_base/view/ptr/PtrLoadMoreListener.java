/*
 * Callbacks that PtrRecyclerView makes when a pull down starts a refresh or a pull up starts
 * loading more.
 */
package com.mz.mi.common_base.view.ptr;

/**
 * 下拉刷新和上拉加载更多
 */
public interface PtrLoadMoreListener {
    void onRefresh();

    void onLoadMore();
}
