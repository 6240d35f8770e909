/*
 * Shows the detail of a transferable product and lets the user buy it. bindView makes this
 * activity the click listener for four views and starts loadDetail. loadDetail fetches the "id"
 * extra's detail from the server and fills the name, rate, amounts, remaining term and discount
 * views. The success handler also stores productId and serial, which the name row and the buy
 * button later depend on. onClick routes to the content page, the login screen or the purchase
 * flow, or toggles the amount breakdown.
 */
package com.mi.mz_product.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mi.mz_product.ApiConstants;
import com.mi.mz_product.R;
import com.mi.mz_product.helper.ProductHelper;
import com.mi.mz_product.model.TranBuyEntity;
import com.mz.mi.config.AppConstants;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.view.DirectModeListLayout;
import com.mz.mi.common_base.view.TranVerticalLayout;

/**
 * 转让购买
 */
public class TransferBuyDetailActivity extends MzBarActivity {
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        EventTracker.onPageStart(context, "转让详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        EventTracker.onPageEnd(context, "转让详情");
    }

    private String productId;
    private String serial;
    /**
     * Whether amountLayout is shown. It starts collapsed and only the toggle row flips it.
     */
    private boolean expanded = false;
    LinearLayout amountLayout;
    ImageView rateImage;

    @Override
    public int getLayoutId() {
        return R.layout.product_act_transfer_buy;
    }

    @Override
    public void bindView(View view) {
        pageName = "转让详情";
        amountLayout = (LinearLayout) findViewById(R.id.transfer_detail_id_amount_ll);
        rateImage = (ImageView) findViewById(R.id.my_means_detail_id_rate_iamge);
        setTitle(pageName);
        // The returned button is made visible explicitly. Tapping it opens the transfer
        // explanation web page.
        addRightTextButton("转让说明", v -> {
            Navigator.getInstance().openWeb(context, WebHelper.getBundle("转让说明", AppConstants.TRANSFER_EXPLAIN_URL));
        }).setVisibility(View.VISIBLE);
        findViewById(R.id.transfer_detail_id_name_rl).setOnClickListener(this);
        findViewById(R.id.direct_mode_list_rl).setOnClickListener(this);
        findViewById(R.id.transfer_detail_id_btn).setOnClickListener(this);
        findViewById(R.id.my_means_detail_id_rl).setOnClickListener(this);
        loadDetail();
    }

    private void loadDetail() {
        String id = getIntent().getStringExtra("id");
        new RequestBuilder<TranBuyEntity>(context)
                .request(ApiConstants.TRANSFER_PRODUCT_DETAIL, id).onSuccess(info -> {
            TranBuyEntity.TransProduct product = info.getTransProduct();
            // Without a transProduct nothing is filled, and productId and serial stay null.
            if (null == product) return;
            productId = product.getId();
            serial = product.getSerial();
            DirectModeListLayout layout = (DirectModeListLayout) findViewById(R.id.direct_mode_list_layout);
            layout.setCreditorRightsUrl(info.getCreditorRightsUrl());
            ((TextView) findViewById(R.id.transfer_detail_id_name)).setText(product.getName());
            TranVerticalLayout tvl = (TranVerticalLayout) findViewById(R.id.transfer_detail_id_rate);
            // The rate label comes from config; the value is the formatted rate followed by "%".
            tvl.setBottomText(ConfigUtils.getRateLabel());
            tvl.setTopText(FormatUtils.formatRate(product.getRate()) + "%");
            ((TextView) findViewById(R.id.transfer_detail_id_amount)).setText(FormatUtils.formatMoney(product.getAmount(), true));
            ((TextView) findViewById(R.id.transfer_detail_id_profit)).setText(FormatUtils.formatMoney(product.getIncome(), true));
            TranVerticalLayout overIncome = (TranVerticalLayout) findViewById(R.id.transfer_detail_id_left_profit);
            overIncome.setTopText(FormatUtils.formatMoney(info.getOverIncome(), true));
            TranVerticalLayout leftDate = (TranVerticalLayout) findViewById(R.id.transfer_detail_id_left_date);
            leftDate.setTopText(product.getTerm());
            ((TextView) findViewById(R.id.transfer_detail_id_asset)).setText(FormatUtils.formatMoney(product.getTransferAmount(), true));
            TranVerticalLayout cutLayout = (TranVerticalLayout) findViewById(R.id.transfer_detail_id_cut_money);
            // An empty discount is shown as the literal "0.00" instead of being passed to
            // formatMoney.
            cutLayout.setTopText(TextUtils.isEmpty(product.getDiscount()) ? "0.00" : FormatUtils.formatMoney(product.getDiscount(), true));
        });
    }

    /**
     * 直接点击购买
     */
    private void buyProduct() {
        // Passes the stored productId with the product type "TRANS_PRODUCT" and an empty last
        // argument.
        ProductHelper.doBeforeBuy(context, productId, "TRANS_PRODUCT", "");
    }

    @Override
    public void onClick(View v) {
        // Drops clicks that AppInfoUtils reports as too fast.
        if (AppInfoUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (R.id.transfer_detail_id_name_rl == id) {
            //产品名称
            Intent intent = new Intent(context, ProductContentActivity.class);
            // serial is null until loadDetail has succeeded.
            intent.putExtra("serial", serial);
            startActivity(intent);
        } else if (R.id.transfer_detail_id_btn == id) {
            //买入按钮
            if (!UserHelper.isLogin()) {
                //用户未登录
                Navigator.getInstance().toLogin(context, "");
                // Guests are sent to login without starting a purchase.
                return;
            } else {
                buyProduct();
            }
        } else if (R.id.my_means_detail_id_rl == id) {
            //收展按钮
            if (expanded) {
                expanded = false;
                AppInfoUtils.rotate(180f, .0f, rateImage);
                amountLayout.setVisibility(View.GONE);
            } else {
                expanded = true;
                AppInfoUtils.rotate(.0f, 180f, rateImage);
                amountLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
