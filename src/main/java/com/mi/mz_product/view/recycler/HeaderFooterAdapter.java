/*
 * Wraps another adapter and appends fixed footer views after its items. Positions below the inner
 * count are passed straight to the inner adapter, and later positions map to footers through their
 * view type.
 */
package com.mi.mz_product.view.recycler;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 在 RecyclerView 的列表尾部加上固定的视图
 */
public class HeaderFooterAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 尾部视图的 viewType 从这里往上排，内部列表的 viewType 不能与之相同
    private static final int FOOTER_VIEW_TYPE = 200000;

    private final RecyclerView.Adapter<VH> innerAdapter;
    private final List<View> footerViews = new ArrayList<>();

    public HeaderFooterAdapter(RecyclerView.Adapter<VH> innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    public void addFooterView(View footerView) {
        footerViews.add(footerView);
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = innerAdapter.getItemCount();
        // Each footer gets its own type, FOOTER_VIEW_TYPE plus its index: with 5 inner items,
        // position 6 is type 200001, which onCreateViewHolder maps back to footerViews.get(1).
        return position < innerCount ? innerAdapter.getItemViewType(position) : FOOTER_VIEW_TYPE + position - innerCount;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= FOOTER_VIEW_TYPE) {
            View footer = footerViews.get(viewType - FOOTER_VIEW_TYPE);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An empty anonymous subclass is needed because ViewHolder is abstract; the footer
            // view itself becomes the holder's item view.
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footers are never bound. Inner positions are cast to VH because only the inner adapter
        // created holders for them.
        if (position < innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder((VH) holder, position);
        }
    }
}
