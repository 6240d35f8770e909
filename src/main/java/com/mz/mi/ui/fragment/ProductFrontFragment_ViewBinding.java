/*
 * Connects ProductFrontFragment's @BindView fields to the views of an inflated layout and later
 * clears them. The constructor looks up each id under source and writes the typed view into the
 * matching field. unbind nulls those same fields, so the fragment no longer holds the views. The
 * pair works once: bind at construction, then unbind a single time.
 */
package com.mz.mi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;

/**
 * Holds the fragment only between construction and unbind; a null target marks the bindings as
 * cleared.
 */
public class ProductFrontFragment_ViewBinding implements Unbinder {
	private ProductFrontFragment target;

	/**
	 * Butter Knife's findRequiredViewAsType throws IllegalStateException when an id is missing
	 * under source or the view has the wrong type, so every id here must exist in the layout. The
	 * quoted field names only feed that error message.
	 */
	@UiThread
	public ProductFrontFragment_ViewBinding(ProductFrontFragment target, View source) {
		this.target = target;

		target.baiFenTv = Utils.findRequiredViewAsType(source, R.id.tv_baifen_value, "field 'baiFenTv'", TextView.class);
		target.lineProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_progressbar, "field 'lineProgressBar'", ProgressBar.class);
		target.mActivityList = Utils.findRequiredViewAsType(source, R.id.product_activity_list, "field 'mActivityList'", ListView.class);
		target.productLines = Utils.findRequiredViewAsType(source, R.id.product_lines, "field 'productLines'", TextView.class);
		target.productResidualShare = Utils.findRequiredViewAsType(source, R.id.product_residual_share, "field 'productResidualShare'", TextView.class);
		target.rlProduct = Utils.findRequiredViewAsType(source, R.id.rl_product, "field 'rlProduct'", LinearLayout.class);
		target.productContentRate = Utils.findRequiredViewAsType(source, R.id.product_content_rate, "field 'productContentRate'", TextView.class);
		target.productContentDate = Utils.findRequiredViewAsType(source, R.id.product_content_date, "field 'productContentDate'", TextView.class);
		target.notSureDate = Utils.findRequiredViewAsType(source, R.id.product_content_not_sure_date_iv, "field 'notSureDate'", ImageView.class);
		target.productContentActive = Utils.findRequiredViewAsType(source, R.id.product_content_active, "field 'productContentActive'", TextView.class);
		target.productContentInvestment = Utils.findRequiredViewAsType(source, R.id.product_content_investment, "field 'productContentInvestment'", TextView.class);
		// tagDivider is a plain View, so it uses findRequiredView and needs no type cast.
		target.tagDivider = Utils.findRequiredView(source, R.id.view_product_content_tag_divider, "field 'tagDivider'");
		target.tvTransferTag = Utils.findRequiredViewAsType(source, R.id.tv_product_content_transfer_tag, "field 'tvTransferTag'", TextView.class);
		target.progressTv0 = Utils.findRequiredViewAsType(source, R.id.product_progress_tv0, "field 'progressTv0'", TextView.class);
		target.progressTv1 = Utils.findRequiredViewAsType(source, R.id.product_progress_tv1, "field 'progressTv1'", TextView.class);
		target.progressTv2 = Utils.findRequiredViewAsType(source, R.id.product_progress_tv2, "field 'progressTv2'", TextView.class);
		target.directTv0 = Utils.findRequiredViewAsType(source, R.id.product_direct_tv0, "field 'directTv0'", TextView.class);
		target.directTv1 = Utils.findRequiredViewAsType(source, R.id.product_direct_tv1, "field 'directTv1'", TextView.class);
		target.directTv2 = Utils.findRequiredViewAsType(source, R.id.product_direct_tv2, "field 'directTv2'", TextView.class);
		target.directTv3 = Utils.findRequiredViewAsType(source, R.id.product_direct_tv3, "field 'directTv3'", TextView.class);
		target.progressDescTv = Utils.findRequiredViewAsType(source, R.id.product_progress_desc, "field 'progressDescTv'", TextView.class);
		target.directDescIv = Utils.findRequiredViewAsType(source, R.id.direct_desc_iv, "field 'directDescIv'", ImageView.class);
		target.profitHistoryExplain = Utils.findRequiredViewAsType(source, R.id.profit_history_explain, "field 'profitHistoryExplain'", ImageView.class);
	}

	/**
	 * Marked CallSuper so a subclass binding that overrides unbind must still call this one.
	 */
	@Override
	@CallSuper
	public void unbind() {
		ProductFrontFragment target = this.target;
		// A second unbind throws, because target was cleared by the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulls every field the constructor set, in the same order, so later use of these fields
		// in the fragment meets null.
		target.baiFenTv = null;
		target.lineProgressBar = null;
		target.mActivityList = null;
		target.productLines = null;
		target.productResidualShare = null;
		target.rlProduct = null;
		target.productContentRate = null;
		target.productContentDate = null;
		target.notSureDate = null;
		target.productContentActive = null;
		target.productContentInvestment = null;
		target.tagDivider = null;
		target.tvTransferTag = null;
		target.progressTv0 = null;
		target.progressTv1 = null;
		target.progressTv2 = null;
		target.directTv0 = null;
		target.directTv1 = null;
		target.directTv2 = null;
		target.directTv3 = null;
		target.progressDescTv = null;
		target.directDescIv = null;
		target.profitHistoryExplain = null;
	}
}
