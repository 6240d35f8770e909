/*
 * Gives StickyHeaderDecoration each adapter position's group name and header view.
 */
package com.mi.mz_product.view.recycler;

import android.view.View;

/**
 * 悬停分组：第 position 项所在组的名字和组头视图（不在列表内时为 null）
 */
public interface StickyHeaderCallback {
    String getGroupName(int position);

    View getGroupView(int position);
}
