/*
 * Wraps an inner adapter and shows stored header views before its items and footer views after
 * them. Every position query is split three ways: header positions map to header keys, footer
 * positions map to footer keys, and the rest are shifted by the header count and handed to the
 * inner adapter. The keys returned as view types are looked up again in onCreateViewHolder to hand
 * back the stored view itself. Headers and footers are given a full row in grid and staggered
 * layouts through SpanHelper.
 */
package com.mz.mi.view.adapter;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 添加RecyclerView的HeaderView和FooterView
 */
public class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer keys are this base plus the footer's index: the first footer gets 200000, the second
     * 200001.
     */
    private static final int FOOTER_VIEW_TYPE = 200000;

    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();

    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

    private RecyclerView.Adapter innerAdapter;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type found in either map comes from a header or footer key, so the stored view is
        // wrapped as is; any other type is created by the inner adapter.
        if (headerViews.get(viewType) != null) {
            return CachedViewHolder.create(parent.getContext(), headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            // The footer view is reset to full width and wrap-content height each time a holder is
            // created for it.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            footerViews.get(viewType).setLayoutParams(lp);
            return CachedViewHolder.create(parent.getContext(), footerViews.get(viewType));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // Headers fill positions 0 to headerCount-1, so the position is the header's index in
            // the sorted key array.
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            // With 2 headers and 10 inner items, position 12 gives footer index 12-2-10 = 0 and so
            // type 200000.
            return footerViews.keyAt(position - getHeaderCount() - getInnerItemCount());
        }
        // The inner adapter sees its own positions: with 2 headers, position 2 becomes inner
        // position 0.
        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    private int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders are never bound; their stored views are shown unchanged.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getInnerItemCount();
    }

    // This method will apply grid span for headers and footers so that they always span
    // the whole row, different from ItemView that might have different span sizes.
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Header and footer rows take the grid's full span count; other rows use the lookup that
        // was set before this one replaced it, or 1 if there was none.
        SpanHelper.attachToGrid(innerAdapter, recyclerView, new SpanHelper.SpanSizeProvider() {
            @Override
            public int resolveSpanSize(GridLayoutManager gridLayoutManager,
                                       GridLayoutManager.SpanSizeLookup sizeLookup, int position) {
                int vt = getItemViewType(position);
                if (headerViews.get(vt) != null) {
                    return gridLayoutManager.getSpanCount();
                } else if (footerViews.get(vt) != null) {
                    return gridLayoutManager.getSpanCount();
                }
                return sizeLookup != null ? sizeLookup.getSpanSize(position) : 1;
            }
        });
    }

    // This method will apply stagger fullSpan for headers and footers so that they always span
    // the whole row. different from ItemView that might have different span sizes.
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        innerAdapter.onViewAttachedToWindow(holder);

        // In a staggered grid, header and footer holders are marked full span each time they are
        // attached.
        int pos = holder.getLayoutPosition();
        if (isHeaderPosition(pos) || isFooterPosition(pos)) {
            SpanHelper.applyFullSpan(holder);
        }
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    private boolean isFooterPosition(int position) {
        // Any position at or past headerCount + innerCount is a footer, e.g. position 12 or more
        // with 2 headers and 10 items.
        return position >= getHeaderCount() + getInnerItemCount();
    }

    public void addFooterView(View footerView) {
        // Keys grow with the footer count, so SparseArrayCompat's sorted order matches insertion
        // order and keyAt(index) finds the footer added at that index.
        footerViews.put(footerViews.size() + FOOTER_VIEW_TYPE, footerView);
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }
}
