/*
 * Shows the detail page for one equal-installment asset whose id arrives as the "my_means_id"
 * extra. initViews reads the id and calls loadDetail, whose data callback stores the
 * MeanDetailEntity and calls showDetail. showDetail applies updateDirectMode first, then fills
 * amounts, rate, term, progress and agreement, and hides the expected-profit row for finished
 * statuses. onClick uses the stored detailEntity and productId to open web pages, the repayment
 * plan, sharing or the product page. Only a data callback is set on the request, so no status or
 * error callback runs here.
 */
package com.mz.mi.ui.activity.my;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.InvestmentEntity;
import com.mz.mi.data.entity.MeanDetailEntity;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.response.MeanDetailParser;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.activity.product.ProductContentActivity;
import com.mz.mi.ui.activity.product.RepayMoneyPlanActivity;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.ShareUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.view.CommonHorizontalLayout;
import com.mz.mi.view.ui.means.MeanProgressLayout;
import com.mz.mi.view.ui.means.ProductAgreementLayout;
import com.mz.mi.view.ui.means.ProductRateLayout;

/**
 * 我的资产 -- 我的持有 -- 产品详情
 * 针对每月等额本息的产品详情
 */

public class MyMeansSameActivity extends BaseBarActivity implements View.OnClickListener {
    @BindView(R.id.rl_my_means_detail_id_will_profit)
    RelativeLayout rlWillProfit;
    @BindView(R.id.my_means_detail_id_name)
    TextView tvName;
    @BindView(R.id.my_means_detail_id_profit)
    TextView tvProfit;// 已获收益
    @BindView(R.id.my_means_detail_id_will_profit)
    TextView tvWillProfit;
    @BindView(R.id.btn_share)
    Button btShare;
    @BindView(R.id.my_means_detail_id_rate_layout)
    ProductRateLayout layoutRate;
    @BindView(R.id.my_means_detail_id_agreement_layout)
    ProductAgreementLayout layoutAgree;
    @BindView(R.id.direct_status_desc)
    TextView directDescTv;
    @BindView(R.id.direct_safe_amount)
    TextView directAmountTv;

    /**
     * The asset id from the launching intent; it keys the detail request and is passed as "proId"
     * to the repayment plan.
     */
    private String productId = "";
    /**
     * Starts as an empty entity and is replaced by the loaded result before showDetail runs.
     */
    private MeanDetailEntity detailEntity = new MeanDetailEntity();

    @Override
    protected void onRestart() {
        super.onRestart();
        // When ConfigManager's debug or test flag is set, coming back to this activity from
        // another screen closes it instead of showing it again.
        if (ConfigManager.debugFlag || ConfigManager.testFlag) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my_means_same_detail;
    }

    @Override
    public void initViews() {
        // pageName doubles as the toolbar title.
        pageName = "资产详情";
        toolBar.setTitle(pageName);
        setFinishOnBackClick(true);

        btShare.setOnClickListener(this);
        findViewById(R.id.repay_plan_layout).setOnClickListener(this);
        findViewById(R.id.ll_my_means_detail_id).setOnClickListener(this);

        // The launching intent must carry extras, because getExtras is dereferenced without a
        // check.
        productId = getIntent().getExtras().getString("my_means_id");
        loadDetail(productId);
    }

    private void loadDetail(String id) {
        // The id becomes part of the path: for id 123 the request goes to MEAN_DETAIL_URL +
        // "123.json".
        String url = ApiUrls.MEAN_DETAIL_URL + id + ".json";
        new MeanDetailParser(context).getWithCommonParams(url)
                .setDataCallback(new DataCallback<MeanDetailEntity>() {
                    @Override
                    public void onData(MeanDetailEntity result) {
                        detailEntity = result;
                        showDetail();
                    }
                });
    }

    private void showDetail() {
        // The share button is shown only when the detail reports a share bonus.
        btShare.setVisibility(detailEntity.isShareBonus() ? View.VISIBLE : View.GONE);
        InvestmentEntity entity = detailEntity.getInvestment();

        updateDirectMode(entity);

        tvProfit.setText(detailEntity.getInvestment().getTotalIncome());
        tvWillProfit.setText(detailEntity.getInvestment().getFinalIncome());
        // The name is limited to half the screen width.
        tvName.setMaxWidth(ScreenUtils.getScreenWidth(context)/2);
        tvName.setText(detailEntity.getInvestment().getName());

        // The formatted total rate goes into the end_with_percent string resource, and the rate
        // breakdown list is handed to the same layout.
        layoutRate.setRateText(getResources().getString(R.string.end_with_percent, MoneyFormatter.formatRate(entity.getTotalRate())));
        layoutRate.setData(entity.getRateList());

        CommonHorizontalLayout layoutPrincipal = (CommonHorizontalLayout)
                findViewById(R.id.my_means_detail_id_principal);
        layoutPrincipal.setRightText(MoneyFormatter.format(entity.getAmount(), true));

        CommonHorizontalLayout layoutRedPag = (CommonHorizontalLayout)
                findViewById(R.id.my_means_detail_id_redPag);
        // An empty red-packet record shows "无".
        if (!TextUtils.isEmpty(entity.getBonusRecord())) {
            layoutRedPag.setRightText(entity.getBonusRecord());
        } else {
            layoutRedPag.setRightText("无");
        }
        CommonHorizontalLayout layoutTerm = (CommonHorizontalLayout)
                findViewById(R.id.my_means_detail_id_term);
        layoutTerm.setRightText(entity.getPeriod());
        CommonHorizontalLayout layoutRepay = (CommonHorizontalLayout)
                findViewById(R.id.my_means_detail_id_mount_amount);
        layoutRepay.setRightText(entity.getPerMonthPrincipalInterest());

        String status = entity.getStatus();

        CommonHorizontalLayout layout = (CommonHorizontalLayout)
                findViewById(R.id.my_means_detail_id_progress);
        MeanProgressLayout layoutProgress = (MeanProgressLayout) findViewById(R.id.my_means_detail_id_progress_layout);
        layoutProgress.setLists(entity.getProgressList());

        TextView profitTv = (TextView) findViewById(R.id.got_profit_tv_detail);
        // A repaid item gets the resource profit label, an all-repaid progress text and a visible
        // divider, and its per-period progress list is hidden; any other status shows the current
        // profit label and the current period on the left.
        if ("已还款".equals(status)) {
            profitTv.setText(getString(R.string.my_means_detail_profit));
            layout.setRightText("已全部还款");
            layoutProgress.setVisibility(View.GONE);
            findViewById(R.id.my_means_detail_id_progress_line).setVisibility(View.VISIBLE);
        } else {
            profitTv.setText("当前已获收益(元)");
            layout.setLeftText("当前进度：" + entity.getCurrentPeriodDesc());
            findViewById(R.id.my_means_detail_id_progress_line).setVisibility(View.GONE);
        }

        layoutAgree.setId(entity.getId());

        // The expected-profit row becomes INVISIBLE, keeping its space, for these finished
        // statuses, given either as Chinese labels or as STATUS_ codes.
        if ("已还款".equals(status) || "还款中".equals(status)
                || "已转让".equals(status) ||
                "STATUS_REPAID".equals(status) || "STATUS_EXPIRED".equals(status)) {
            rlWillProfit.setVisibility(View.INVISIBLE);
        } else {
            rlWillProfit.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 优享模式视图重置
     */

    private void updateDirectMode(InvestmentEntity entity) {
        // Lend mode "1" is the mode the comment names. A match status of 0 swaps the profit,
        // repayment-plan and monthly-amount rows and the progress rows for a status description.
        // Any other value shows the profit row and a tappable creditor-list row.
        if ("1".equals(entity.getLendMode())) {//优享模式
            double safeAmount = entity.getDirectModeDiscount();

            if (entity.getDirectModeMatchStatus() == 0) {
                findViewById(R.id.got_profit_tv_detail_ll).setVisibility(View.GONE);
                findViewById(R.id.repay_plan_layout).setVisibility(View.GONE);
                findViewById(R.id.repay_plan_layout_line).setVisibility(View.GONE);
                findViewById(R.id.direct_status_ll).setVisibility(View.VISIBLE);
                findViewById(R.id.my_means_detail_id_mount_amount).setVisibility(View.GONE);
                findViewById(R.id.my_means_detail_id_mount_amount_line).setVisibility(View.GONE);

                if (safeAmount > 0) {
                    // The per-day amount is turned into a string and formatted by MoneyFormatter,
                    // then highlighted with an HTML font colour.
                    Spanned html = Html.fromHtml("已进行保障金赔付(预计每日 <font color='#ff5600'>" + MoneyFormatter.formatMoney(String.valueOf(safeAmount)) + "</font> 元)");
                    directDescTv.setText(html);
                } else {
                    Spanned html = Html.fromHtml("已启用 <font color='#5193ff'>" + entity.getDirectModeEnableContent() + "</font>");
                    directDescTv.setText(html);
                    // The click listener is attached only in this no-compensation case, so only
                    // then can onClick reach the direct_status_desc branch.
                    directDescTv.setOnClickListener(this);
                }

                findViewById(R.id.my_means_detail_id_progress).setVisibility(View.GONE);
                findViewById(R.id.my_means_detail_id_progress_layout).setVisibility(View.GONE);
                findViewById(R.id.my_means_detail_id_progress_line).setVisibility(View.GONE);
            } else {
                findViewById(R.id.got_profit_tv_detail_ll).setVisibility(View.VISIBLE);

                findViewById(R.id.direct_mode_list_rl).setVisibility(View.VISIBLE);
                if (safeAmount > 0) {
                    // The guarantee-amount row is shown only for a positive amount; otherwise it
                    // keeps the visibility set by the layout.
                    findViewById(R.id.direct_safe_amount_LL).setVisibility(View.VISIBLE);
                    directAmountTv.setText("已产生保障金" + MoneyFormatter.formatMoney(String.valueOf(safeAmount)) + "元");
                }
                findViewById(R.id.direct_mode_list_rl).setOnClickListener(this);
            }
        } else {//非优享模式
            findViewById(R.id.got_profit_tv_detail_ll).setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks that AppUtils.isFastClick reports as too fast are ignored before any dispatch.
        if (AppUtils.isFastClick()) return;

        switch (v.getId()) {
            case R.id.direct_status_desc:
                Intent securityIntent = new Intent(this, WebViewActivity.class);
                // The security-plan URL from the loaded investment is passed through
                // AppUtils.buildUrl and opened in the web view with its own title.
                securityIntent.putExtra("web_url", AppUtils.buildUrl(context,
                        detailEntity.getInvestment().getDirectModeSecurityPlanUrl()));
                securityIntent.putExtra("is_use_title", true);
                startActivity(securityIntent);

                break;
            case R.id.direct_mode_list_rl:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("web_url", AppUtils.buildUrl(context,
                        detailEntity.getInvestment().getDirectModeCreditorRightListUrl()));
                intent.putExtra("is_use_title", true);
                startActivity(intent);

                break;
            case R.id.repay_plan_layout:
                Intent repayMoneyPlanIntent = new Intent(this, RepayMoneyPlanActivity.class);
                // The repayment plan is keyed by productId, the same "my_means_id" value used for
                // the detail request.
                repayMoneyPlanIntent.putExtra("proId", productId);
                startActivity(repayMoneyPlanIntent);

                break;
            case R.id.btn_share:
                StatisticsUtils.onEvent(context,"share_asset_key");
                // Sharing uses the detail's order number after a statistics event.
                ShareUtils.share(context, detailEntity.getOrderNumber());
                break;
            case R.id.ll_my_means_detail_id:
                String serial = detailEntity.getInvestment().getSerial();
                // A null or empty serial means no product page opens.
                if (serial == null || "".equals(serial)) return;
                //详情页跳转
                if (detailEntity.getInvestment().isLicaijin()) {
                    String orderId = serial;
                    String html = String.format(ApiUrls.LICAIJIN_DETAIL_URL,
                            AppUtils.getUserKey(context), orderId);
                    Intent intent2 = new Intent(this, WebViewActivity.class);
                    intent2.putExtra("title", "产品详情");
                    intent2.putExtra("web_url", html);
                    startActivity(intent2);
                } else {

                    Intent contentIntent = new Intent(this, ProductContentActivity.class);
                    contentIntent.putExtra("serial", serial);
                    startActivity(contentIntent);
                }

                break;
        }
    }


}
