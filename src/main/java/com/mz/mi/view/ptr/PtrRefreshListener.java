/*
 * A refresh-only callback, with a single method and no load-more counterpart.
 */
package com.mz.mi.view.ptr;

/**
 * 下拉刷新回调
 */
public interface PtrRefreshListener {
    void onRefresh();
}
