/*
 * Shows the detail of an asset the user bought by transfer. On creation it reads the "my_means_id"
 * intent extra and requests TRANSFEREE_DETAIL. A non-null response fills the transfer-product and
 * origin-product views. fillProduct turns the transfer product into name/value rows, which the
 * inner adapter draws in a grid. It also stores transferAmount, payAmount and allowance, which the
 * pay row's tip dialog reads when tapped. Clicks open the origin product by its stored serial, or
 * share the response's order number.
 */
package com.mi.mz_assets.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cydatix.lib.ui.util.UiUtils;
import com.mi.mz_assets.ApiUrls;
import com.mi.mz_assets.R;
import com.mi.mz_assets.model.MeanDetailEntity;
import com.mi.mz_assets.model.OriginProduct;
import com.mi.mz_assets.model.TranMeanProduct;
import com.mi.mz_assets.ui.dialog.TransfereeTipDialog;
import com.mi.mz_assets.view.MeanProgressLayout;
import com.mi.mz_assets.view.ProductAgreementLayout;
import com.mi.mz_assets.view.ProductRateLayout;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.model.BaseEntity;
import com.mz.mi.common_base.share.ShareHelper;
import com.mz.mi.common_base.view.CommonHorizontalLayout;
import com.mz.mi.common_base.view.DirectModeListLayout;
import com.mz.mi.common_base.view.GridView4ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this path so the router can open the screen by path.
 */
@Route(path = "/assets/transferee")
public class TransfereeDetailActivity extends MzBarActivity {

    ProductRateLayout rateLayout;
    ProductAgreementLayout agreementLayout;
    Button shareButton;
    private DetailAdapter detailAdapter;
    /**
     * Origin product serial, set only when the response arrives; onClick treats null or empty as
     * "not loaded yet" and does nothing.
     */
    private String serial;
    /**
     * Captured by fillProduct solely for the tip dialog opened from the pay row.
     */
    private String transferAmount;
    private String payAmount;
    /**
     * Rows rendered by DetailAdapter in insertion order; fillProduct appends to this list rather
     * than replacing it.
     */
    private List<DetailEntity> details = new ArrayList<>();
    /**
     * Fallback shown in the tip dialog when the product reports no allowance.
     */
    private String allowance = "0.00";
    /**
     * Starts as an empty entity so a share tap before the response arrives reads that object
     * rather than null.
     */
    private MeanDetailEntity detail = new MeanDetailEntity();


    @Override
    public int getLayoutId() {
        return R.layout.assets_act_transferee_detail;
    }

    @Override
    public void bindView(View layout) {
        // "资产详情" means "asset details"; pageName is assigned before setTitle, which shows it.
        pageName = "资产详情";
        setTitle(pageName);
        rateLayout = findViewById(R.id.my_means_detail_id_rate_layout);
        agreementLayout = findViewById(R.id.my_transfer_means_detail_id_agreement_layout);
        shareButton = findViewById(R.id.btn_transferee_detail_share);
        GridView4ScrollView gridView = findViewById(R.id.my_means_transfer_gridview);
        // The adapter is attached while details is still empty; rows appear once fillProduct
        // notifies it.
        detailAdapter = new DetailAdapter();
        gridView.setAdapter(detailAdapter);
        findViewById(R.id.rl_my_means_detail_id).setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // A missing extra passes null as the id to the request.
        loadDetail(getIntent().getStringExtra("my_means_id"));
    }

    private void loadDetail(String myMeansID) {
        new RequestBuilder<MeanDetailEntity>(context).request(ApiUrls.TRANSFEREE_DETAIL, myMeansID)
                .onSuccess(result -> {
                    // A null result leaves the initial empty detail and all views unchanged.
                    if (null == result) {
                        return;
                    }
                    detail = result;
                    shareButton.setVisibility(detail.isShareBonus() ? View.VISIBLE : View.GONE);
                    final TranMeanProduct tranMeanProduct = detail.getTransProduct();
                    ((DirectModeListLayout) findViewById(R.id.direct_mode_list_layout)).setCreditorRightsUrl(detail.getCreditorRightsUrl());
                    // Runs first so the grid rows and the dialog fields are in place before the
                    // remaining views are filled.
                    fillProduct(tranMeanProduct);
                    double fee = tranMeanProduct.getFee();
                    // Exact zero hides both the fee row and its divider. Otherwise the double is
                    // stringified first, e.g. 12.5 becomes "12.5" before formatMoney, and both
                    // views are made visible again explicitly.
                    if (0.0 == fee) {
                        findViewById(R.id.my_means_detail_id_fee_line).setVisibility(View.GONE);
                        findViewById(R.id.my_means_detail_id_fee_ll).setVisibility(View.GONE);
                    } else {
                        ((TextView) findViewById(R.id.my_means_detail_id_fee)).setText(FormatUtils.formatMoney(Double.toString(fee), true));
                        findViewById(R.id.my_means_detail_id_fee_line).setVisibility(View.VISIBLE);
                        findViewById(R.id.my_means_detail_id_fee_ll).setVisibility(View.VISIBLE);
                    }
                    MeanProgressLayout progressLayout = findViewById(R.id.my_transfer_means_detail_id_progress_layout);
                    progressLayout.setLists(tranMeanProduct.getProgressList());
                    agreementLayout.setId(tranMeanProduct.getId());
                    final OriginProduct originProduct = detail.getOriginProduct();
                    // Kept for onClick, which opens the origin product with it.
                    serial = originProduct.getSerial();
                    rateLayout.setLeftText(ConfigUtils.getRateLabel());
                    rateLayout.setData(originProduct.getRateList());
                    // The formatted total rate is inserted into the rate string resource.
                    String rateText = UiUtils.getString(R.string.my_means_detail_rate, FormatUtils.formatRate(originProduct.getTotalRate()));
                    rateLayout.setRateText(rateText);
                    ((CommonHorizontalLayout) findViewById(R.id.my_means_detail_id_principal)).setRightText(originProduct.getAmount());
                    ((TextView) findViewById(R.id.my_means_detail_id_name)).setText(originProduct.getName());

                });
    }

    private void fillProduct(TranMeanProduct product) {
        transferAmount = product.getTransferAmount();
        String rateText = UiUtils.getString(R.string.my_means_detail_rate, product.getRate());
        // Row order is transfer rate, actual payment, interest received, then optionally expected
        // interest; "转让" prefixes the configured rate label.
        details.add(new DetailEntity("转让" + ConfigUtils.getRateLabel(), rateText));
        payAmount = product.getPayAmount();
        details.add(new DetailEntity("实际支付(元)", payAmount));
        final String received = product.getIncome();
        details.add(new DetailEntity("已获利息(元)", received));
        final String estimatedInterest = product.getExpectedIncome();
        String status = product.getStatus();
        // Expected interest is only listed while the asset is still pending repayment
        boolean isLetPayBack = ("已还款".equals(status) || "还款中".equals(status) || "已转让"
                .equals(status));
        if (!isLetPayBack) {
            details.add(new DetailEntity("预期利息(元)", estimatedInterest));
        }
        // isEmpty covers both null and "", so either case keeps the "0.00" default.
        if (!TextUtils.isEmpty(product.getAllowance())) {
            allowance = FormatUtils.formatMoney(product.getAllowance(), true);
        }
        // Redraws the grid from the rows just appended.
        detailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Drops taps that follow too quickly after the previous one.
        if (AppInfoUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rl_my_means_detail_id) {
            if (null == serial || "".equals(serial)) {
                return;
            }
            Navigator.getInstance().openProductDetail(context, serial);
        } else if (id == R.id.btn_transferee_detail_share) {
            EventTracker.onEvent(context, "share_asset_key");
            // Before the response arrives this shares the order number of the empty initial
            // entity.
            ShareHelper.share(context, detail.getOrderNumber());
        }
    }

    /**
     * One grid row: a label and its display value.
     */
    private class DetailEntity extends BaseEntity{
        public String name;
        public String value;

        DetailEntity(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    private class DetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Guards against a null list, although the field is initialised to an empty list.
            return null == details ? 0 : details.size();
        }

        @Override
        public Object getItem(int position) {
            return null == details ? null : details.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Inflates and caches the child views only for a new row. Recycled rows reuse the
            // holder stored in the view tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.listitem_detail_protocol, parent, false);
                holder.nameView = (TextView) view.findViewById(R.id.listitem_detial_protocol_name);
                holder.valueView = (TextView) view.findViewById(R.id.listitem_detial_protocol_value);
                holder.iconView = (ImageView) view.findViewById(R.id.listitem_detial_protocol_iv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            DetailEntity data = details.get(position);
            // Reset on every bind because a recycled view may have shown the icon for the pay row.
            // Only a row whose label contains "实际支付" ("actual payment") gets it back.
            holder.iconView.setVisibility(View.GONE);
            if (data.name.contains("实际支付")) {
                holder.iconView.setVisibility(View.VISIBLE);
                // The listener reads the fields when tapped, so the dialog shows whatever
                // fillProduct last stored.
                holder.iconView.setOnClickListener(v -> {
                    TransfereeTipDialog.builder(TransfereeDetailActivity.this)
                            .setAmount(transferAmount)
                            .setAllowance(allowance)
                            .setPayText(payAmount)
                            .show();
                });
            }
            holder.nameView.setText(data.name);
            holder.valueView.setText(data.value);
            return view;
        }

        class ViewHolder {
            TextView nameView;
            TextView valueView;
            ImageView iconView;
        }
    }
}
