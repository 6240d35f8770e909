/*
 * Binds product items into the rows of a CommonAdapter list; each row's layout must hold a
 * ProductItemLayout under the id product_list_item.
 */
package com.mi.mz_product.adapter;

import android.content.Context;

import com.mi.mz_product.R;
import com.mi.mz_product.view.ProductItemLayout;
import com.mz.mi.common_base.model.ProductItem;
import com.mz.mi.common_base.view.adapter.CommonAdapter;
import com.mz.mi.common_base.view.adapter.ViewHolder;

import java.util.List;

/**
 * 产品列表（子列表、红包可用产品），每行一个 ProductItemLayout
 */
public class ProductListAdapter extends CommonAdapter<ProductItem> {

    public ProductListAdapter(Context context, List<ProductItem> data, int layoutId) {
        super(context, data, layoutId);
    }

    /**
     * Casts the view found under that id; if it is not a ProductItemLayout, the cast throws a
     * ClassCastException.
     */
    @Override
    public void convert(ViewHolder holder, ProductItem item, int position) {
        ((ProductItemLayout) holder.getView(R.id.product_list_item)).setProductView(item);
    }
}
