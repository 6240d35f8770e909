/*
 * Gives wrapped adapters full-row headers and footers in both grid layout types. attachToGrid
 * first forwards the attach call to the inner adapter, then, only for a GridLayoutManager, swaps
 * in a span lookup that asks the supplied SpanSizeProvider for each position and passes it the
 * lookup that was in place before. applyFullSpan works per holder instead, marking its layout
 * params full span when they belong to a staggered grid.
 */
package com.mz.mi.view.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

public class SpanHelper {

    /**
     * 对grid布局做footer和header处理
     */
    public static void attachToGrid(RecyclerView.Adapter innerAdapter, RecyclerView recyclerView, final SpanSizeProvider provider) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager wrapperManager = (GridLayoutManager) lm;
            GridLayoutManager.SpanSizeLookup slWrapper = wrapperManager.getSpanSizeLookup();
            // Final copies let the anonymous lookup capture the manager and the earlier lookup;
            // the earlier one is kept so the provider can fall back to it for ordinary items.
            final GridLayoutManager.SpanSizeLookup sl = slWrapper;
            final GridLayoutManager wrapperLayoutManager = wrapperManager;
            wrapperManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return provider.resolveSpanSize(wrapperLayoutManager, sl, position);
                }
            });
            wrapperManager.setSpanCount(wrapperManager.getSpanCount());
        }
    }

    /**
     * 对瀑布流布局做footer和header处理
     */
    public static void applyFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Holders whose params come from any other layout manager are left untouched.
        if (lp == null || !(lp instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams slp = (StaggeredGridLayoutManager.LayoutParams) lp;
        slp.setFullSpan(true);
    }

    /**
     * Implementations return the span for a position, given the grid and the lookup that was
     * active before the replacement.
     */
    public interface SpanSizeProvider {
        int resolveSpanSize(GridLayoutManager gridLayoutManager,
                            GridLayoutManager.SpanSizeLookup sizeLookup, int position);
    }
}
