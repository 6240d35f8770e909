/*
 * Fills the view fields of a RedPocketAdapter.RedPocketHolder by looking up each required child of
 * the row view, and clears them again in unbind. The constructor does all lookups at once. unbind
 * may run only once: it nulls the stored target and throws if it finds it already null.
 */
package com.mz.mi.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;

public class RedPocketAdapter$RedPocketHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private RedPocketAdapter.RedPocketHolder target;

  @UiThread
  public RedPocketAdapter$RedPocketHolder_ViewBinding(RedPocketAdapter.RedPocketHolder target,
      View source) {
    this.target = target;

    // Each lookup is required. If the id is absent from the row view or the view has another
    // class, findRequiredViewAsType throws, and the quoted field name appears in the message.
    target.ivCardBg = Utils.findRequiredViewAsType(source, R.id.iv_red_pocket_card_bg, "field 'ivCardBg'", ImageView.class);
    target.tvCardValue = Utils.findRequiredViewAsType(source, R.id.tv_red_pocket_value, "field 'tvCardValue'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_red_pocket_type, "field 'tvType'", TextView.class);
    target.tvShareAble = Utils.findRequiredViewAsType(source, R.id.tv_red_pocket_share_able, "field 'tvShareAble'", TextView.class);
    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tv_red_pocket_card_name, "field 'tvCardName'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_red_pocket_state, "field 'tvState'", TextView.class);
    target.ivCardNew = Utils.findRequiredViewAsType(source, R.id.iv_red_pocket_new, "field 'ivCardNew'", ImageView.class);
    target.btnStatus = Utils.findRequiredViewAsType(source, R.id.btn_red_pocket_state, "field 'btnStatus'", Button.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_red_pocket_card_status, "field 'ivStatus'", ImageView.class);
    target.tvUseIntro = Utils.findRequiredViewAsType(source, R.id.tv_red_pocket_use_intro, "field 'tvUseIntro'", TextView.class);
    target.tvUseRule = Utils.findRequiredViewAsType(source, R.id.tv_red_pocket_use_rule, "field 'tvUseRule'", TextView.class);
    target.tvUseDescription = Utils.findRequiredViewAsType(source, R.id.tv_red_pocket_use_description, "field 'tvUseDescription'", TextView.class);
    target.tvValidity = Utils.findRequiredViewAsType(source, R.id.tv_red_pocket_validity, "field 'tvValidity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPocketAdapter.RedPocketHolder target = this.target;
    // Any second call fails here, before any holder field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the holder outlive its row views without keeping the view
    // tree reachable.
    target.ivCardBg = null;
    target.tvCardValue = null;
    target.tvType = null;
    target.tvShareAble = null;
    target.tvCardName = null;
    target.tvState = null;
    target.ivCardNew = null;
    target.btnStatus = null;
    target.ivStatus = null;
    target.tvUseIntro = null;
    target.tvUseRule = null;
    target.tvUseDescription = null;
    target.tvValidity = null;
  }
}
