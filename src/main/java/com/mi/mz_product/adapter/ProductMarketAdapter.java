/*
 * RecyclerView adapter for the product market. Every row is a ProductItemLayout built in code, and
 * binding picks banner mode or product mode from each item's itemType.
 */
package com.mi.mz_product.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.mi.mz_product.view.ProductItemLayout;
import com.mz.mi.common_base.model.ProductItem;

import java.util.List;

/**
 * 产品市场列表：每行一个 ProductItemLayout，itemType 4 为 banner，其余为产品
 */
public class ProductMarketAdapter extends RecyclerView.Adapter<ProductMarketAdapter.Holder> {

    /**
     * The list is held by reference, so changes the caller makes to it show up after a notify
     * call; a null list counts as empty.
     */
    private final List<ProductItem> items;

    public ProductMarketAdapter(List<ProductItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No view types are declared, so every row is the same class, and a recycled row may be
        // bound as a banner one time and as a product the next.
        ProductItemLayout view = new ProductItemLayout(parent.getContext());
        // RecyclerView.LayoutParams make the row fill the list's width and size its height to its
        // content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ProductItem item = items.get(position);
        if (item.getItemType() == 4) {
            holder.layout.setBannerLayout(item);
        } else {
            holder.layout.setProductView(item);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ProductItemLayout layout;

        Holder(ProductItemLayout layout) {
            super(layout);
            this.layout = layout;
        }
    }
}
