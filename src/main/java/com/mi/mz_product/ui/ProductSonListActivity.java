/*
 * Lists products of one status, "SOLDOUT" or "HONOUR", taken first from the "status" extra, with
 * two tabs to switch between them and pull-to-refresh or load-more paging of 20 items per page.
 * The page field is shared by tab clicks, refresh and load-more. The request callback reads that
 * field, not its own argument, to decide whether to replace the list, and steps it back when a
 * page comes back empty. updateTabs resets paging and highlights the tab for the current status.
 */
package com.mi.mz_product.ui;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.mi.mz_product.ApiConstants;
import com.mi.mz_product.R;
import com.mi.mz_product.adapter.ProductListAdapter;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.net.FinishListener;
import com.mz.mi.common_base.net.OnSuccessListener;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.model.Pager;
import com.mz.mi.common_base.model.ProductItem;
import com.mz.mi.common_base.view.ptr.PtrListView;
import com.mz.mi.common_base.view.ptr.PtrLoadMoreListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ProductSonListActivity extends MzBarActivity implements View.OnClickListener {
  PtrListView listView;
  TextView soldoutTab;
  TextView honourTab;
  TextView soldoutLine;
  TextView honourLine;
  private ProductListAdapter adapter;
  private List<ProductItem> items = new ArrayList<>();
  /**
   * Current filter sent with each request; an extra other than the two known values highlights no
   * tab.
   */
  private String status = "";
  /**
   * Page last requested; onLoadMore raises it before the request, and an empty result lowers it
   * again.
   */
  private int page = 1;

  @Override public int getLayoutId() {
    return R.layout.product_act_productlist_son;
  }

  @Override public void bindView(View view) {
    status = getIntent().getStringExtra("status");
    pageName = "更多";
    setTitle(pageName);
    listView = (PtrListView) findViewById(R.id.lv_product_son_list);
    soldoutTab = (TextView) findViewById(R.id.tv_soldout_tab);
    honourTab = (TextView) findViewById(R.id.tv_honour_tab);
    soldoutLine = (TextView) findViewById(R.id.v_soldout_tab);
    honourLine = (TextView) findViewById(R.id.v_honour_tab);
    findViewById(R.id.rl_soldout_tab).setOnClickListener(this);
    findViewById(R.id.rl_honour_tab).setOnClickListener(this);

    listView.setMode(PtrFrameLayout.Mode.BOTH);
    listView.setPtrLoadMoreListener(new PageLoadListener());

    setupAdapter();
    updateTabs();
    loadProducts(page);
  }

  private void setupAdapter() {
    adapter = new ProductListAdapter(context, items, R.layout.product_item_product_list);
    listView.setAdapter(adapter);
  }

  /**
   * Sends the status, the page and a page size of 20; refreshComplete runs when the request
   * finishes.
   */
  private void loadProducts(int page) {
    new RequestBuilder<Pager>(context).request(
        ApiConstants.PRODUCT_STATUS_LIST, status, page, 20)
        .onSuccess((OnSuccessListener<Pager>) entity -> {
          if (entity == null) return;
          List<ProductItem> list = entity.getList();
          if (list == null) list = new ArrayList<>();
          // Reads the field, so the list is replaced only when the latest request was for the
          // first page.
          if (ProductSonListActivity.this.page == 1) {
            clearItems();
          }
          items.addAll(list);
          // An empty page undoes the increment; for example, if page 2 comes back empty, page
          // returns to 1 and the next load-more asks for page 2 again.
          if (list.size() <= 0) ProductSonListActivity.this.page--;
          adapter.setData(items);
        })
        .onFinish((FinishListener) () -> listView.refreshComplete());
  }

  private void clearItems() {
    if (items == null || items.isEmpty()) return;
    items.clear();
  }

  /**
   * Clicking the tab that is already selected does nothing. Otherwise a new empty list is made,
   * paging is reset and page 1 is loaded; the adapter gets the new list in the request callback.
   */
  @Override public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.rl_soldout_tab) {
      EventTracker.onEvent(this, "yihuankuan_key");
      if ("SOLDOUT".equals(status)) return;
      items = new ArrayList<>();
      status = "SOLDOUT";
      updateTabs();
      loadProducts(page);
    } else if (id == R.id.rl_honour_tab) {
      EventTracker.onEvent(this, "yishouqing_key");
      if ("HONOUR".equals(status)) return;
      items = new ArrayList<>();
      status = "HONOUR";
      updateTabs();
      loadProducts(page);
    }
  }

  /**
   * Resets to page 1 and sets the orange and grey colours for the selected status; any other
   * status leaves both the page and the colours unchanged.
   */
  private void updateTabs() {
    if ("SOLDOUT".equals(status)) {
      items.clear();
      page = 1;
      soldoutTab.setTextColor(ContextCompat.getColor(context, R.color.orange2));
      honourTab.setTextColor(ContextCompat.getColor(context, R.color.gray3));
      soldoutLine.setBackgroundColor(ContextCompat.getColor(context, R.color.orange2));
      honourLine.setBackgroundColor(ContextCompat.getColor(context, R.color.gray3));
    } else if ("HONOUR".equals(status)) {
      items.clear();
      page = 1;
      soldoutTab.setTextColor(ContextCompat.getColor(context, R.color.gray3));
      honourTab.setTextColor(ContextCompat.getColor(context, R.color.orange2));
      soldoutLine.setBackgroundColor(ContextCompat.getColor(context, R.color.gray3));
      honourLine.setBackgroundColor(ContextCompat.getColor(context, R.color.orange2));
    }
  }

  /**
   * Refresh reloads page 1, which replaces the list; load-more asks for the next page, which is
   * appended.
   */
  private class PageLoadListener implements PtrLoadMoreListener {
    @Override public void onRefresh() {
      page = 1;
      loadProducts(page);
    }

    @Override public void onLoadMore() {
      page++;
      loadProducts(page);
    }
  }
}
