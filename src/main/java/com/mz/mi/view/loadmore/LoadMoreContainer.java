/*
 * The contract between a list wrapper and its LoadMoreHandler: the handler is asked for a page,
 * then reports the result through setLoadMoreState.
 */
package com.mz.mi.view.loadmore;

/**
 * 可上拉加载更多的列表容器
 */
public interface LoadMoreContainer {
    void setLoadMoreHandler(LoadMoreHandler handler);

    /** 一页加载完成：emptyResult 本页为空，hasMore 还有下一页 */
    void setLoadMoreState(boolean emptyResult, boolean hasMore);

    /** 回到初始状态（可再次加载） */
    void reset();
}
