/*
 * Fills twenty-five view fields of MyActivity with views looked up by id in the source view and
 * cast to each field's type. The string passed with each lookup names the field in the error
 * raised when the id is missing or the view has another type. unbind clears the target reference
 * first and then nulls the same twenty-five fields, so that the activity holds no views after
 * unbinding.
 */
package com.mz.mi.ui.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.AnnouncementLayout;
import com.mz.mi.view.ptr.PtrClassicLayout;
import com.mz.mi.view.textview.CountTextView;

public class MyActivity_ViewBinding implements Unbinder {
  private MyActivity target;

  /**
   * Must run on the UI thread. All lookups run in this one constructor, so a single bad id or type
   * stops the binding before the remaining fields are set.
   */
  @UiThread
  public MyActivity_ViewBinding(MyActivity target, View source) {
    this.target = target;

    target.mPtrLayout = Utils.findRequiredViewAsType(source, R.id.ptr_classic_layout_my, "field 'mPtrLayout'", PtrClassicLayout.class);
    target.tvYesterdayGainsIntro = Utils.findRequiredViewAsType(source, R.id.tv_my_yesterday_gains_intro, "field 'tvYesterdayGainsIntro'", TextView.class);
    target.ivEye = Utils.findRequiredViewAsType(source, R.id.iv_my_eye, "field 'ivEye'", ImageView.class);
    // These three fields are CountTextView, not plain TextView, so the layout views with these ids
    // must be of that type, or the cast check fails.
    target.ctvYesterdayGains = Utils.findRequiredViewAsType(source, R.id.yesterday_gains, "field 'ctvYesterdayGains'", CountTextView.class);
    target.ctvTotalAssets = Utils.findRequiredViewAsType(source, R.id.total_assets, "field 'ctvTotalAssets'", CountTextView.class);
    // The id and field names differ here: the view the_current_yield fills ctvTotalIncome, so a
    // rename on either side must keep this pairing.
    target.ctvTotalIncome = Utils.findRequiredViewAsType(source, R.id.the_current_yield, "field 'ctvTotalIncome'", CountTextView.class);
    target.tvRedPockets = Utils.findRequiredViewAsType(source, R.id.my_red_bouns_tv, "field 'tvRedPockets'", TextView.class);
    // The id must stay exactly as it is spelled in the layout, because the lookup is by that
    // resource name.
    target.ivRedPocketsPoint = Utils.findRequiredViewAsType(source, R.id.my_activity_id_reddot_iamge, "field 'ivRedPocketsPoint'", ImageView.class);
    target.tvBankCard = Utils.findRequiredViewAsType(source, R.id.tv_my_bank_card, "field 'tvBankCard'", TextView.class);
    target.tvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tv_my_account_balance, "field 'tvAccountBalance'", TextView.class);
    target.tvWithdrawal = Utils.findRequiredViewAsType(source, R.id.withdrawal_btn, "field 'tvWithdrawal'", TextView.class);
    target.tvCharge = Utils.findRequiredViewAsType(source, R.id.charge_btn, "field 'tvCharge'", TextView.class);
    target.tvRegularAssets = Utils.findRequiredViewAsType(source, R.id.my_id_regular_assets, "field 'tvRegularAssets'", TextView.class);
    // The regular-assets count field reads the view my_assets_detail_count_tv, another place where
    // the id does not follow the field name.
    target.tvRegularAssetsCount = Utils.findRequiredViewAsType(source, R.id.my_assets_detail_count_tv, "field 'tvRegularAssetsCount'", TextView.class);
    target.tvRegularAssetsIncome = Utils.findRequiredViewAsType(source, R.id.tv_my_regular_assets_income, "field 'tvRegularAssetsIncome'", TextView.class);
    target.planNameTv = Utils.findRequiredViewAsType(source, R.id.my_dividends_plan_tv, "field 'planNameTv'", TextView.class);
    target.planAssetTv = Utils.findRequiredViewAsType(source, R.id.my_dividends_plan_assets, "field 'planAssetTv'", TextView.class);
    target.planIncomeTv = Utils.findRequiredViewAsType(source, R.id.my_dividends_plan_income, "field 'planIncomeTv'", TextView.class);
    target.tvMyTransfer = Utils.findRequiredViewAsType(source, R.id.tv_my_transfer, "field 'tvMyTransfer'", TextView.class);
    target.llMyActIdLogin = Utils.findRequiredViewAsType(source, R.id.my_act_id_login_ll, "field 'llMyActIdLogin'", LinearLayout.class);
    // The message count field is bound to home_id_message_count; the layout must declare a view
    // with that id and of type TextView.
    target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.home_id_message_count, "field 'tvMsgCount'", TextView.class);
    target.ivActionbarSideRight = Utils.findRequiredViewAsType(source, R.id.iv_actionbar_side_right, "field 'ivActionbarSideRight'", ImageView.class);
    target.vipImage = Utils.findRequiredViewAsType(source, R.id.iv_actionbar_side_vip, "field 'vipImage'", ImageView.class);
    // eastAssetTv is bound to my_id_east_assets, and annLayout, on the next line, must be an
    // AnnouncementLayout.
    target.eastAssetTv = Utils.findRequiredViewAsType(source, R.id.my_id_east_assets, "field 'eastAssetTv'", TextView.class);
    target.annLayout = Utils.findRequiredViewAsType(source, R.id.announcement_layout, "field 'annLayout'", AnnouncementLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyActivity target = this.target;
    // Checking target before clearing it makes a second unbind fail at once with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is set to null here. A field added to one list but not
    // the other would leave a view reference in place after unbind.
    target.mPtrLayout = null;
    target.tvYesterdayGainsIntro = null;
    target.ivEye = null;
    target.ctvYesterdayGains = null;
    target.ctvTotalAssets = null;
    target.ctvTotalIncome = null;
    target.tvRedPockets = null;
    target.ivRedPocketsPoint = null;
    target.tvBankCard = null;
    target.tvAccountBalance = null;
    target.tvWithdrawal = null;
    target.tvCharge = null;
    target.tvRegularAssets = null;
    target.tvRegularAssetsCount = null;
    target.tvRegularAssetsIncome = null;
    target.planNameTv = null;
    target.planAssetTv = null;
    target.planIncomeTv = null;
    target.tvMyTransfer = null;
    target.llMyActIdLogin = null;
    target.tvMsgCount = null;
    target.ivActionbarSideRight = null;
    target.vipImage = null;
    target.eastAssetTv = null;
    target.annLayout = null;
  }
}
