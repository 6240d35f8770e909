/*
 * Connects RedPocketsActivity's bound fields to the views in its inflated layout, then clears them
 * again. The constructor looks up each view by id and casts it to its field type, and unbind sets
 * every field to null. Fields hold views only between these two calls, and unbind may run only
 * once.
 */
package com.mz.mi.ui.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;

public class RedPocketsActivity_ViewBinding implements Unbinder {
  private RedPocketsActivity target;

  @UiThread
  public RedPocketsActivity_ViewBinding(RedPocketsActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_red_pockets, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_red_pockets, "field 'mViewPager'", ViewPager.class);
    target.llGiveExchange = Utils.findRequiredViewAsType(source, R.id.ll_red_pockets_give_exchange, "field 'llGiveExchange'", LinearLayout.class);
    target.btnGive = Utils.findRequiredViewAsType(source, R.id.btn_red_pocket_give , "field 'btnGive'", Button.class);
      target.btnExchange = Utils.findRequiredViewAsType(source, R.id.btn_red_pocket_exchange, "field 'btnExchange'", Button.class);
      target.flExchange = Utils.findRequiredViewAsType(source, R.id.fl_red_pocket_exchange, "field 'flExchange'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPocketsActivity target = this.target;
    // A second unbind fails here because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each view field to null releases the activity's references to the layout.
    target.mTabLayout = null;
    target.mViewPager = null;
    target.llGiveExchange = null;
    target.btnGive = null;
      target.btnExchange = null;
      target.flExchange = null;
  }
}
