/*
 * Shows one asset's detail. bindView reads "my_means_id" from the launching Intent, loadDetail
 * fetches ApiUrls.MEANS_DETAIL for it, and fillDetail writes the resulting MeanDetailEntity into
 * the views. Inside fillDetail, applyDirectMode runs first and switches whole sections on or off
 * by the investment's lendMode and match status; after that, status checks set the progress and
 * expected-interest rows. A single onClick handles every clickable view: opening the product page,
 * the repayment plan, one of two web pages, or sharing. Which of those views get a listener
 * depends on the loaded data.
 */
package com.mi.mz_assets.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cydatix.lib.ui.util.UiUtils;
import com.mi.mz_assets.ApiUrls;
import com.mi.mz_assets.R;
import com.mi.mz_assets.model.InvestmentEntity;
import com.mi.mz_assets.model.MeanDetailEntity;
import com.mi.mz_assets.view.MeanProgressLayout;
import com.mi.mz_assets.view.ProductAgreementLayout;
import com.mi.mz_assets.view.ProductRateLayout;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.share.ShareHelper;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.util.DensityUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.view.CommonHorizontalLayout;

@Route(path = "/assets/meansame")
public class MyMeansSameActivity extends MzBarActivity {

    Button shareButton;
    TextView nameView;
    TextView profitView;
    TextView willProfitView;
    RelativeLayout willProfitLayout;
    ProductRateLayout rateLayout;
    ProductAgreementLayout agreementLayout;
    TextView statusDescView;
    TextView safeAmountView;

    /**
     * Starts as an empty entity so the views can read it before the response arrives; only a
     * non-null result replaces it.
     */
    private MeanDetailEntity detail = new MeanDetailEntity();
    /**
     * Set from the Intent extra and reused as "proId" when opening the repayment plan.
     */
    private String meansId = "";

    @Override
    public int getLayoutId() {
        return R.layout.assets_act_my_means_same_detail;
    }

    @Override
    public void bindView(View savedInstanceState) {
        pageName = "资产详情";
        setTitle(pageName);

        nameView = (TextView) findViewById(R.id.my_means_detail_id_name);
        profitView = (TextView) findViewById(R.id.my_means_detail_id_profit);
        willProfitView = (TextView) findViewById(R.id.my_means_detail_id_will_profit);
        shareButton = (Button) findViewById(R.id.btn_share);
        willProfitLayout = (RelativeLayout) findViewById(R.id.rl_my_means_detail_id_will_profit);
        rateLayout = (ProductRateLayout) findViewById(R.id.my_means_detail_id_rate_layout);
        agreementLayout = (ProductAgreementLayout) findViewById(R.id.my_means_detail_id_agreement_layout);
        statusDescView = (TextView) findViewById(R.id.direct_status_desc);
        safeAmountView = (TextView) findViewById(R.id.direct_safe_amount);

        shareButton.setOnClickListener(this);
        findViewById(R.id.repay_plan_layout).setOnClickListener(this);
        findViewById(R.id.ll_my_means_detail_id).setOnClickListener(this);

        meansId = getIntent().getStringExtra("my_means_id");
        // The detail is requested once, here; nothing in this class reloads it.
        loadDetail(meansId);
    }

    private void loadDetail(String id) {

        new RequestBuilder<MeanDetailEntity>(context)
                .request(ApiUrls.MEANS_DETAIL, id)
                .onSuccess(result -> {
                    // A null result keeps the empty placeholder and leaves every view at its
                    // layout default.
                    if (result == null) {
                        return;
                    }
                    detail = result;
                    fillDetail();
                });

    }

    private void fillDetail() {
        shareButton.setVisibility(detail.isShareBonus() ? View.VISIBLE : View.GONE);
        InvestmentEntity investment = detail.getInvestment();
        // Runs before the status block below, so that block decides the progress line last: for
        // "已还款" the line is made visible again even if applyDirectMode hid it.
        applyDirectMode(investment);
        profitView.setText(detail.getInvestment().getTotalIncome());
        willProfitView.setText(detail.getInvestment().getFinalIncome());

        // Caps the name at half the screen width reported by DensityUtils.
        nameView.setMaxWidth(DensityUtils.getScreenWidth(context) / 2);
        nameView.setText(detail.getInvestment().getName());
        rateLayout.setLeftText(ConfigUtils.getRateLabel());
        rateLayout.setRateText(UiUtils.getString(R.string.end_with_percent,
                FormatUtils.formatRate(investment.getTotalRate())));
        rateLayout.setData(investment.getRateList());

        CommonHorizontalLayout principalLayout = (CommonHorizontalLayout) findViewById(R.id.my_means_detail_id_principal);
        principalLayout.setRightText(FormatUtils.formatMoney(investment.getAmount(), true));
        CommonHorizontalLayout redPagLayout = (CommonHorizontalLayout) findViewById(R.id.my_means_detail_id_redPag);
        // A null or empty bonus record shows "无" instead of a blank value.
        if (!TextUtils.isEmpty(investment.getBonusRecord())) {
            redPagLayout.setRightText(investment.getBonusRecord());
        } else {
            redPagLayout.setRightText("无");
        }
        ((CommonHorizontalLayout) findViewById(R.id.my_means_detail_id_term)).setRightText(investment.getPeriod());
        ((CommonHorizontalLayout) findViewById(R.id.my_means_detail_id_mount_amount)).setRightText(investment.getPerMonthPrincipalInterest());

        String status = investment.getStatus();
        CommonHorizontalLayout progressLayout = (CommonHorizontalLayout) findViewById(R.id.my_means_detail_id_progress);
        MeanProgressLayout progressLayout1 = (MeanProgressLayout) findViewById(R.id.my_means_detail_id_progress_layout);
        progressLayout1.setLists(investment.getProgressList());
        TextView textView = (TextView) findViewById(R.id.got_profit_tv_detail);
        // Only the exact "已还款" string is treated as fully repaid; any other status shows the
        // current period description as the progress label.
        if ("已还款".equals(status)) {
            textView.setText(UiUtils.getString(R.string.my_means_detail_profit));
            progressLayout.setRightText("已全部还款");
            progressLayout1.setVisibility(View.GONE);
            findViewById(R.id.my_means_detail_id_progress_line).setVisibility(View.VISIBLE);
        } else {
            textView.setText("当前已获利息(元)");
            progressLayout.setLeftText("当前进度：" + investment.getCurrentPeriodDesc());
            findViewById(R.id.my_means_detail_id_progress_line).setVisibility(View.GONE);
        }

        agreementLayout.setId(investment.getId());

        // 已还款、还款中、已转让、已过期时隐藏预计利息
        if ("已还款".equals(status) || "还款中".equals(status) || "已转让".equals(status) || "STATUS_REPAID".equals(status) || "STATUS_EXPIRED".equals(status)) {
            willProfitLayout.setVisibility(View.INVISIBLE);
        } else {
            willProfitLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only lendMode "1" changes the layout. There, a match status of 0 hides the profit header,
     * the repayment plan, the monthly amount and the progress sections and shows the direct-status
     * text. Any other match status shows the profit header and the creditor list row. Every other
     * lendMode only shows the profit header.
     */
    private void applyDirectMode(InvestmentEntity investment) {
        if ("1".equals(investment.getLendMode())) {
            double directModeDiscount = investment.getDirectModeDiscount();
            if (investment.getDirectModeMatchStatus() == 0) {
                findViewById(R.id.got_profit_tv_detail_ll).setVisibility(View.GONE);
                findViewById(R.id.repay_plan_layout).setVisibility(View.GONE);
                findViewById(R.id.repay_plan_layout_line).setVisibility(View.GONE);
                findViewById(R.id.direct_status_ll).setVisibility(View.VISIBLE);
                findViewById(R.id.my_means_detail_id_mount_amount).setVisibility(View.GONE);
                findViewById(R.id.my_means_detail_id_mount_amount_line).setVisibility(View.GONE);
                // A positive discount shows the daily amount; otherwise the enable-content text is
                // shown and made clickable, leading to the security plan page.
                if (directModeDiscount > 0) {
                    // The discount goes through String.valueOf first; e.g. 1.5 becomes "1.5"
                    // before formatMoney.
                    Spanned txt = Html.fromHtml( "已进行保障金赔付(预计每日 <font color='#ff5600'>" + FormatUtils.formatMoney(String.valueOf (directModeDiscount)) + "</font> 元)" );
                    statusDescView.setText(txt);
                } else {
                    Spanned txt = Html.fromHtml("已启用 " + "<font color='#4D97FF'>" + investment.getDirectModeEnableContent() + "</font>");
                    statusDescView.setText(txt);
                    // This is the only place direct_status_desc gets a listener, so its onClick
                    // branch can fire only in this case.
                    statusDescView.setOnClickListener(this);
                }
                findViewById(R.id.my_means_detail_id_progress).setVisibility(View.GONE);
                findViewById(R.id.my_means_detail_id_progress_layout).setVisibility(View.GONE);
                findViewById(R.id.my_means_detail_id_progress_line).setVisibility(View.GONE);
            } else {
                findViewById(R.id.got_profit_tv_detail_ll).setVisibility(View.VISIBLE);
                findViewById(R.id.direct_mode_list_rl).setVisibility(View.VISIBLE);
                // When the discount is zero or less, the safe-amount row keeps its layout
                // visibility.
                if (directModeDiscount > 0) {
                    findViewById(R.id.direct_safe_amount_LL).setVisibility(View.VISIBLE);
                    safeAmountView.setText("已产生保障金" + FormatUtils.formatMoney(String.valueOf (directModeDiscount)) + "元");
                }
                // The creditor list row is clickable only for direct-mode investments whose match
                // status is not 0.
                findViewById(R.id.direct_mode_list_rl).setOnClickListener(this);
            }
        } else {
            findViewById(R.id.got_profit_tv_detail_ll).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Drops the click whenever AppInfoUtils.isFastClick reports true, which guards every
        // branch below.
        if (AppInfoUtils.isFastClick()) {
            return;
        }
        int resId = view.getId();


        if (resId == R.id.ll_my_means_detail_id) {
            String serial = detail.getInvestment().getSerial();
            // A null or empty serial gives no product page to open, so the click is ignored.
            if (serial == null || "".equals(serial)) {
                return;
            }
            Navigator.getInstance().openProductDetail(context, serial);
        } else if (resId == R.id.repay_plan_layout) {
            Intent intent = new Intent(MyMeansSameActivity.this, RepayMoneyPlanActivity.class);
            intent.putExtra("proId", meansId);
            startActivity(intent);
        } else if (resId == R.id.direct_mode_list_rl) {
            // WebHelper wraps the URL in a Bundle that Navigator uses to open the web page.
            Bundle bundle = WebHelper.getBundle(detail.getInvestment().getDirectModeCreditorRightListUrl());
            Navigator.getInstance().openWeb(context, bundle);
        } else if (resId == R.id.direct_status_desc) {
            Bundle bundle = WebHelper.getBundle(detail.getInvestment().getDirectModeSecurityPlanUrl());
            Navigator.getInstance().openWeb(context, bundle);
        } else if (resId == R.id.btn_share) {
            EventTracker.onEvent(context, "share_asset_key");
            // Shares by the detail's order number, not by the investment id.
            ShareHelper.share(context, detail.getOrderNumber());
        }
    }
}
