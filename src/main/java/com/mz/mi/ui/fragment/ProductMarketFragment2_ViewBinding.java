/*
 * Butter Knife view binding for ProductMarketFragment2: the constructor looks up the refresh
 * layout, list, announcement and state page views in the inflated layout and assigns them to the
 * fragment's fields, and unbind clears them again.
 */
package com.mz.mi.ui.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.AnnouncementLayout;
import com.mz.mi.view.StatePageView;
import com.mz.mi.view.ptr.PtrClassicLayout;

public class ProductMarketFragment2_ViewBinding implements Unbinder {
  private ProductMarketFragment2 target;

  @UiThread
  public ProductMarketFragment2_ViewBinding(ProductMarketFragment2 target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name when the view is missing or has the
    // wrong type.
    target.ptrClassicLayout = Utils.findRequiredViewAsType(source, R.id.lv_product_layout, "field 'ptrClassicLayout'", PtrClassicLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_product_list, "field 'mListView'", RecyclerView.class);
    target.mNoticeLayout = Utils.findRequiredViewAsType(source, R.id.announcement_layout, "field 'mNoticeLayout'", AnnouncementLayout.class);
    target.mStatePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view_product_market, "field 'mStatePageView'", StatePageView.class);
  }

  @Override
  public void unbind() {
    ProductMarketFragment2 target = this.target;
    // A second unbind throws; the target is cleared first so the binding keeps no reference to the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrClassicLayout = null;
    target.mListView = null;
    target.mNoticeLayout = null;
    target.mStatePageView = null;
  }
}
