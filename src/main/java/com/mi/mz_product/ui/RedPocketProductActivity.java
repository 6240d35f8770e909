/*
 * Shows a paged, pull-to-refresh list of products that can be bought with a red pocket, requested
 * with the "cycle" and "bonusRecordId" extras, and headed by a tip built from the "type" extra.
 * bindView reads the extras, adds the header, binds the adapter, registers the refresh and
 * load-more callbacks and starts the first load. Every load goes through loadProducts. Its success
 * handler either replaces or extends the shared products list, depending on the pageIndex field,
 * and then switches between the list and the empty page.
 */
package com.mi.mz_product.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydatix.stl.util.ContextHolder;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mi.mz_product.ApiConstants;
import com.mi.mz_product.R;
import com.mi.mz_product.adapter.ProductListAdapter;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.util.DensityUtils;
import com.mz.mi.common_base.model.Pager;
import com.mz.mi.common_base.model.ProductItem;
import com.mz.mi.common_base.view.EmptyPageView;
import com.mz.mi.common_base.view.ptr.PtrListView;
import com.mz.mi.common_base.view.ptr.PtrLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/product/red")
public class RedPocketProductActivity extends MzBarActivity {

    private PtrListView listView;
    private EmptyPageView emptyView;
    private ProductListAdapter adapter;
    /**
     * Shared with the adapter from construction. Page 1 results replace its contents and later
     * pages are appended to it.
     */
    private List<ProductItem> products = new ArrayList<>();
    /**
     * One-based page counter that the success handler reads to choose between replacing and
     * appending. Refresh resets it to 1 and load-more increments it before requesting, so a second
     * load-more asks for page 3.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private String cycle;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.product_act_red_pocket_product;
    }

    @Override
    public void bindView(View view) {
        pageName = "优惠买产品";
        setTitle(pageName);
        cycle = getIntent().getStringExtra("cycle");
        // Read before addTipHeader runs, because the header text depends on it.
        type = getIntent().getStringExtra("type");
        emptyView = (EmptyPageView) findViewById(R.id.empty_page_red_pocket_product);
        emptyView.setTips("暂无产品");
        listView = (PtrListView) findViewById(R.id.ptr_list_view_red_pocket_buy);
        adapter = new ProductListAdapter(context, products, R.layout.product_item_product_list);
        addTipHeader();
        listView.setAdapter(adapter);
        // Refresh restarts at page 1 while load-more advances the counter first. The initial load
        // below asks for page 1 directly, which matches the field's starting value.
        listView.setPtrLoadMoreListener(new PtrLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadProducts(pageIndex, pageSize, cycle);
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                loadProducts(pageIndex, pageSize, cycle);
            }
        });
        //拉取数据
        loadProducts(1, pageSize, cycle);
    }

    private void loadProducts(int pageIndex, int pageSize, String cycle) {
        // Read again from the intent on every request rather than kept in a field.
        String id = getIntent().getStringExtra("bonusRecordId");
        RequestBuilder<Pager<ProductItem>> requestBuidler = new RequestBuilder<Pager<ProductItem>>(context);
        // After the call, onFinish stops the list's refresh or load-more indicator.
        requestBuidler.request(ApiConstants.RED_POCKET_PRODUCTS, cycle, pageIndex, id, pageSize, cycle)
                .onSuccess(pager -> {
                    List<ProductItem> items = pager.getList();
                    if (null != items && items.size() > 0) {
                        // Tests the field, not the parameter of the same name. With a page size of
                        // 15, a refresh returning 15 items clears the list and leaves 15, while
                        // page 2 appends to give 30. An empty page leaves the list unchanged.
                        if (this.pageIndex == 1) {
                            this.products.clear();
                        }
                        this.products.addAll(items);
                        this.adapter.setData(products);
                    }
                    //设置相应的UI
                    if (null != this.products && this.products.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }).onFinish(() -> listView.refreshComplete());
    }

    private void addTipHeader() {
        TextView headerView = (TextView) View.inflate(context, R.layout.view_red_pocket_tip_text, null);
        headerView.setPadding(0, DensityUtils.dp2px(context, 10.0F), 0, DensityUtils.dp2px(context, 5.0F));
        headerView.setTextSize(14);
        headerView.setTextColor(ContextHolder.getColor(R.color.black2));
        // Without a type, the header keeps whatever text its layout defines.
        if (!TextUtils.isEmpty(type)) {
            headerView.setText("已筛选出可使用" + type + "的产品");
        }
        listView.addHeaderView(headerView);
    }
}
