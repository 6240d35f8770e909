/*
 * Called by a LoadMoreContainer, which passes itself so the handler can report the result back.
 */
package com.mz.mi.view.loadmore;

/**
 * 列表滑到底部时加载下一页
 */
public interface LoadMoreHandler {
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
