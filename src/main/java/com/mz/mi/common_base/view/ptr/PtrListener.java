/*
 * Callback for a pull-to-refresh gesture, with refreshing only and no load-more.
 */
package com.mz.mi.common_base.view.ptr;

/**
 * 下拉刷新
 */
public interface PtrListener {
    void onRefresh();
}
