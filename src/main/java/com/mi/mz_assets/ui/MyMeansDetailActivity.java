/*
 * Shows one held asset, identified by the intent extra "my_means_id", and lets MONTH_UP products
 * request or cancel redemption. bindView finds the views, starts loadDetail, routes clicks to
 * onClick and hides the hold-time and redeem rows. loadDetail picks an endpoint from productType
 * and, on success, replaces detailEntity and calls fillDetail. fillDetail fills the page, calls
 * fillDirectMode (which may call fillPlanDate) and, for MONTH_UP, fillRedeemButton.
 * fillRedeemButton sets redeemState, which onClick passes to applyRedeem; applyRedeem posts the
 * apply or cancel request and then reloads the detail so the page shows the new state.
 */
package com.mi.mz_assets.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatix.lib.ui.util.UiUtils;
import com.cydatix.stl.util.ContextHolder;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mi.mz_assets.ApiUrls;
import com.mi.mz_assets.R;
import com.mi.mz_assets.model.InvestmentEntity;
import com.mi.mz_assets.model.MeanDetailEntity;
import com.mi.mz_assets.model.MeanRateList;
import com.mi.mz_assets.view.MeanProgressLayout;
import com.mi.mz_assets.view.ProductAgreementLayout;
import com.mi.mz_assets.view.ProductRateLayout;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.net.api.ApiRequest;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.utils.DateUtils;
import com.mz.mi.common_base.util.DensityUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.share.ShareHelper;
import com.mz.mi.common_base.view.CommonHorizontalLayout;
import com.mz.mi.common_base.view.DirectModeListLayout;

import java.util.HashMap;
import java.util.List;

/**
 * Description:我的资产-详情
 * <br/><br/>
 */

@Route(path = "/assets/detail")
public class MyMeansDetailActivity extends MzBarActivity {

    /**
     * Set from the intent and reused for the profit-help link, the redeem request parameter and
     * each reload.
     */
    private String meansId = "";
    /**
     * 1 means apply for redemption and 2 means cancel an application. Only fillRedeemButton
     * assigns it, and onClick reads it when the redeem row is tapped.
     */
    private int redeemState = 0;
    /**
     * Starts as an empty entity rather than null; each successful load replaces it.
     */
    private MeanDetailEntity detailEntity = new MeanDetailEntity();

    ImageView profitHelpIcon;

    CommonHorizontalLayout holdTimeLayout;

    ProductAgreementLayout agreementLayout;
    LinearLayout redeemLayout;
    TextView redeemTimeView, redeemStateView;
    LinearLayout xplanLayout;
    TextView xplanTitleView;
    LinearLayout detailLayout;
    TextView nameView;
    TextView profitView;
    TextView willProfitView;
    ProductRateLayout rateLayout;
    RelativeLayout willProfitLayout;
    /**
     * 直通模式布局
     */
    TextView directStatusView;
    TextView directSafeAmountView;


    /**
     * Chooses the detail endpoint, the fill branches and which product page the detail row opens.
     */
    private String productType;//产品类型


    /**
     * Must run before anything else in bindView, because the listener wiring and fill methods use
     * these fields.
     */
    private void initViews(){

        nameView = findViewById(R.id.my_means_detail_id_name);
        profitView = findViewById(R.id.my_means_detail_id_profit);
        willProfitView = findViewById(R.id.my_means_detail_id_will_profit);
        willProfitLayout = findViewById(R.id.rl_my_means_detail_id_will_profit); 
        profitHelpIcon = findViewById(R.id.iv_my_means_detail_profit_help);
        rateLayout = (ProductRateLayout) findViewById(R.id.my_means_detail_id_rate_layout);
        
        xplanLayout = findViewById(R.id.ll_xplan_title);
        xplanTitleView = findViewById(R.id.tv_xplan_title);
        holdTimeLayout = (CommonHorizontalLayout) findViewById(R.id.my_means_detail_id_hold_time);
        agreementLayout = (ProductAgreementLayout) findViewById(R.id.my_means_detail_id_agreement_layout);
        detailLayout = findViewById(R.id.ll_my_means_detail_id);
        redeemLayout = findViewById(R.id.ll_my_means_detail_redeem);
        redeemStateView = findViewById(R.id.tv_my_means_detail_state_txt);
        redeemTimeView = findViewById(R.id.tv_my_means_detail_time_txt);
        shareButton = findViewById(R.id.btn_share);

        directStatusView = (TextView) findViewById(R.id.direct_status_desc);
        directSafeAmountView = (TextView) findViewById(R.id.direct_safe_amount);


    }
    @Override
    public int getLayoutId() {
        return R.layout.assets_act_my_means_detail;
    }

    @Override
    public void bindView(View v) {
        this.pageName = "资产详情";
        super.setTitle(pageName);

        initViews();

        meansId = getIntent().getStringExtra("my_means_id");
        productType = getIntent().getStringExtra("productType");

        loadDetail(meansId, productType);

        // The activity's own onClick handles every wired view and dispatches on the view id.
        profitHelpIcon.setOnClickListener(this);
        xplanLayout.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        // The hold-time and redeem rows stay hidden and disabled unless fillRedeemButton, called
        // only for MONTH_UP, shows them.
        holdTimeLayout.setVisibility(View.GONE);
        redeemLayout.setVisibility(View.GONE);
        redeemLayout.setEnabled(false);
        redeemStateView.setTextColor(ContextHolder.getColor(R.color.color_btn_disabled_text));
        redeemLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }


    /**
     * 加载详情数据
     */
    private void loadDetail(String id, String productType){
        // "MONTH_UP" selects MONTH_UP_DETAIL_URL; anything else, including a null type, uses
        // DETAIL_URL with the same id.
        ApiRequest url = TextUtils.equals(productType, "MONTH_UP") ? ApiUrls.MONTH_UP_DETAIL_URL : ApiUrls.DETAIL_URL;
        new RequestBuilder<MeanDetailEntity>(context).request(url, id).onSuccess(data -> {
            // A null result keeps the previous detailEntity and views unchanged.
            if(data == null){
                return;
            }
            // Stored before filling so later clicks read the same data that is on screen.
            detailEntity = data;
            fillDetail();
        });
    }

    private void fillDetail(){

        //分享按钮
        shareButton.setVisibility(detailEntity.isShareBonus() ? View.VISIBLE : View.GONE);
        // Every fill step below reads from this investment object.
        InvestmentEntity entity = detailEntity.getInvestment();

        //填充直通模式状态
        fillDirectMode(entity);

        profitView.setText(entity.getTotalIncome());
        willProfitView.setText(entity.getFinalIncome());

        // Exactly one of the two rows is visible: the X-plan row when a plan name exists,
        // otherwise the plain detail row.
        if(TextUtils.isEmpty(entity.getXplanProductName())){
            xplanLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
        } else {
            xplanTitleView.setText(entity.getXplanProductName());
            xplanLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
        }

        // The name is capped at half the screen width.
        nameView.setMaxWidth(DensityUtils.getScreenWidth(context) / 2);
        nameView.setText(entity.getName());
        CommonHorizontalLayout principal = (CommonHorizontalLayout) findViewById(R.id.my_means_detail_id_principal);
        principal.setRightText(FormatUtils.formatMoney(entity.getAmount(), true));

        CommonHorizontalLayout redPag = (CommonHorizontalLayout) findViewById(R.id.my_means_detail_id_redPag);

        // An empty bonus record is shown as the literal "无".
        if (!TextUtils.isEmpty(entity.getBonusRecord()))
            redPag.setRightText(entity.getBonusRecord());
        else
            redPag.setRightText("无");

        // MONTH_UP products never show the red-packet row.
        if("MONTH_UP".equals(productType)){
            redPag.setVisibility(View.GONE);
        }

        agreementLayout.setId(entity.getId());

        //进度已满，或产品的状态已满的隐藏预计收益一栏
        MeanProgressLayout progressLayout = (MeanProgressLayout) findViewById(R.id.my_means_detail_id_progress_layout);

        String status = entity.getStatus();
        // Status is matched against both display strings and STATUS_ codes. A match uses INVISIBLE
        // rather than GONE, so the expected-income row keeps its space.
        if ("已还款".equals(status) || "还款中".equals(status) || "已转让".equals(status) ||
                "STATUS_REPAID".equals(status) || "STATUS_EXPIRED".equals(status)) {
            willProfitLayout.setVisibility(View.INVISIBLE);
        } else {
            willProfitLayout.setVisibility(View.VISIBLE);
        }

        String rate;
        // This branch follows the visibility step above because fillRedeemButton reads
        // willProfitLayout's visibility to decide on the help icon.
        if (TextUtils.equals(productType, "MONTH_UP")) {
            fillRedeemButton(entity);
            rateLayout.setLeftText("当前" + ConfigUtils.getRateLabel());
            rateLayout.disableExpand();
            rate = FormatUtils.formatRate(entity.getTotalRate());
            // For MONTH_UP the progress list comes from the top-level entity; for other products
            // it comes from the investment.
            progressLayout.setLists(detailEntity.getProgressList());
        } else {
            rateLayout.setLeftText(ConfigUtils.getRateLabel());
            rate = FormatUtils.formatRate(entity.getTotalRate());
            progressLayout.setLists(detailEntity.getInvestment().getProgressList());
        }
        List<MeanRateList> rateList = entity.getRateList();
        // The formatted rate is placed into the percent string resource.
        rateLayout.setRateText(UiUtils.getString(R.string.end_with_percent, rate));
        rateLayout.setData(rateList);
        CommonHorizontalLayout fee = (CommonHorizontalLayout) findViewById(R.id.my_means_detail_id_fee);
        double f = entity.getFee();
        // Only an exact 0.0 fee hides the row and its divider. Otherwise the value is passed
        // through Double.toString, so 1.5 becomes "1.5" before money formatting.
        if(0.0 == f){
            findViewById(R.id.my_means_detail_id_fee_line).setVisibility(View.GONE);
            fee.setVisibility(View.GONE);
        } else {
            fee.setRightText(FormatUtils.formatMoney(Double.toString(f),true));
            findViewById(R.id.my_means_detail_id_fee_line).setVisibility(View.VISIBLE);
            fee.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 直通模式下的状态
     */
    private void fillDirectMode(InvestmentEntity entity){

        // Lend mode "1" is direct mode; any other value only shows the earned-profit section.
        String lendMode = entity.getLendMode();
        if ("1".equals(lendMode)) {//直通模式
            double discount = entity.getDirectModeDiscount();

            // Status 0 means no direct claim is matched yet, so the earned-profit section is
            // replaced by a status line and the progress rows are hidden.
            if (entity.getDirectModeMatchStatus()==0){//未匹配直通债权
                findViewById(R.id.got_profit_tv_detail_ll).setVisibility(View.GONE);
                findViewById(R.id.direct_status_ll).setVisibility(View.VISIBLE);

                // A positive discount shows the daily compensation amount in orange. Otherwise the
                // enable text is shown and made clickable, opening the security-plan page through
                // onClick.
                if (discount > 0) {//直通模式保障金还款状态
                    String contentStr = "已进行保障金赔付(预计每日 <font color='#ff5600'>" + FormatUtils.formatMoney(String.valueOf(discount)) + "</font> 元)";
                    // Html.fromHtml turns the font tags into coloured spans.
                    Spanned spanned = Html.fromHtml(contentStr);
                    directStatusView.setText(spanned);
                }else{
                    String contentStr = "已启用 <font color='#4D97FF'>" + entity.getDirectModeEnableContent() + "</font>";
                    Spanned spanned = Html.fromHtml(contentStr);
                    directStatusView.setText(spanned);
                    directStatusView.setOnClickListener(this);
                }

                //隐藏进度
                findViewById(R.id.my_means_detail_id_progress_tv).setVisibility(View.GONE);
                findViewById(R.id.my_means_detail_id_progress_layout).setVisibility(View.GONE);
                findViewById(R.id.my_means_detail_id_progress_line).setVisibility(View.GONE);
            }
            else { //已匹配直通债权

                // Any non-zero match status means matched: show earned profit and pass the
                // creditor-rights list address to the list layout.
                findViewById(R.id.got_profit_tv_detail_ll).setVisibility(View.VISIBLE);
                DirectModeListLayout directModeList = (DirectModeListLayout) findViewById(R.id.direct_mode_list_layout);
                directModeList.setCreditorRightsUrl(detailEntity.getInvestment().getDirectModeCreditorRightListUrl());

                //保障金金额
                if(discount > 0){
                    findViewById(R.id.direct_safe_amount_LL).setVisibility(View.VISIBLE);
                    String safeAmount = "已产生保障金" + FormatUtils.formatMoney(String.valueOf(discount)) + "元";
                    directSafeAmountView.setText(safeAmount);
                }

                //填写计划日期 用于显示持有天数
                fillPlanDate(entity);


                //changeTerm>0 时显示不确定日期
                if (entity.getChangeTerm()>0){
                    CommonHorizontalLayout SNsnotSureDateLayout = (CommonHorizontalLayout) findViewById(R.id.my_means_detail_id_not_sure_date_layout);
                    SNsnotSureDateLayout.setVisibility(View.VISIBLE);
                    SNsnotSureDateLayout.setRightText(entity.getChangeTerm()+"");
                    findViewById(R.id.my_means_detail_id_not_sure_date_line).setVisibility(View.VISIBLE);
                }
            }

        }
        else{
            findViewById(R.id.got_profit_tv_detail_ll).setVisibility(View.VISIBLE);
        }

    }

    /**
     * 填写计划日期 用于显示持有天数
     */
    private void fillPlanDate(InvestmentEntity entity){
        //计划日期行
        if ("1".equals(entity.getMismatch())){
            CommonHorizontalLayout planDateLayout = (CommonHorizontalLayout) findViewById(R.id.my_means_detail_id_plan_date_layout);
            planDateLayout.setVisibility(View.VISIBLE);
            int date = 0;
            // A future settlement date counts from the value date to now. A reached settlement
            // date counts to settlement, so the count stops there. Without a settlement date, the
            // count always runs to now.
            if (entity.getSettlementDate() > 0){
                if (entity.getSettlementDate()>entity.getCurrentDate()){
                    date = (int) ((entity.getCurrentDate()-entity.getValueDate())/(24*60*60*1000));
                }else {
                    date = (int) ((entity.getSettlementDate()-entity.getValueDate())/(24*60*60*1000));
                }
            }else {
                //后续的情况一律按照持有天数-当前时间-起息日
                date = (int) ((entity.getCurrentDate()-entity.getValueDate())/(24*60*60*1000));
            }
            planDateLayout.setRightText(date+"");
            findViewById(R.id.my_means_detail_id_plan_date_line).setVisibility(View.VISIBLE);

            // The redeem area appears only with no settlement date, a status other than
            // STATUS_REPAID and match status 1.
            if (entity.getSettlementDate() <= 0 && !"STATUS_REPAID".equals(entity.getStatus()) && 1 == entity.getDirectModeMatchStatus()){

                findViewById(R.id.my_means_detail_id_plan_redeem_btn_layout).setVisibility(View.VISIBLE);
                //提前赎回按钮
                Button redeemBtn = (Button) findViewById(R.id.my_means_detail_id_plan_redeem_btn);
                //检查该债权是否可以被提前赎回
                if (entity.isCanRedeem()){
                    redeemBtn.setText("预约赎回");
                    redeemBtn.setTextColor(ContextCompat.getColor(context, R.color.white));

                }else {
                    TextView redeemLabel = (TextView) findViewById(R.id.my_means_detail_id_plan_redeem_tv);
                    redeemLabel.setVisibility(View.VISIBLE);
                    String date2 = DateUtils.format(entity.getRedeemDate()+"", "yyyy年MM月dd日");
                    redeemLabel.setText("从" + date2 + "可开始预约赎回");
                }
            }
        }
    }

    /**
     * Called only for MONTH_UP products. It shows the help icon when expected income is visible,
     * and the hold days with a "天" suffix.
     */
    private void fillRedeemButton(InvestmentEntity ent) {

        String buttonStatus = ent.getButtonStatus();
        if (willProfitLayout.getVisibility() == View.VISIBLE) {
            profitHelpIcon.setVisibility(View.VISIBLE);
        }
        holdTimeLayout.setVisibility(View.VISIBLE);
        String holdDays = ent.getHoldDays();
        if (!TextUtils.isEmpty(holdDays)) {
            holdTimeLayout.setRightText(holdDays + "天");
        }

        // FREEZE_NO_REDEMPTION and FREEZE_REDEMPTION show a disabled row, and REDEMPTION_APPLY and
        // REDEMPTION_HAVE_APPLIED enable it with state 1 or 2. EXPIRE_LAST_MONTH hides the row,
        // and any other value leaves it as bindView set it.
        if (TextUtils.equals("FREEZE_NO_REDEMPTION", buttonStatus)) {
            redeemLayout.setVisibility(View.VISIBLE);
            redeemLayout.setEnabled(false);
            redeemStateView.setTextColor(ContextHolder.getColor(R.color.color_btn_disabled_text));
            redeemStateView.setText("申请赎回");
        } else if (TextUtils.equals("REDEMPTION_APPLY", buttonStatus)) {
            redeemLayout.setVisibility(View.VISIBLE);
            redeemLayout.setEnabled(true);
            redeemStateView.setText("申请赎回");
            redeemStateView.setTextColor(ContextHolder.getColor(R.color.white));
            redeemState = 1;
        } else if (TextUtils.equals("REDEMPTION_HAVE_APPLIED", buttonStatus)) {
            redeemLayout.setVisibility(View.VISIBLE);
            redeemLayout.setEnabled(true);
            redeemStateView.setText("已申请赎回，点击撤销");
            redeemStateView.setTextColor(ContextHolder.getColor(R.color.white));
            redeemState = 2;
        } else if (TextUtils.equals("FREEZE_REDEMPTION", buttonStatus)) {
            redeemLayout.setVisibility(View.VISIBLE);
            redeemLayout.setEnabled(false);
            redeemStateView.setTextColor(ContextHolder.getColor(R.color.color_btn_disabled_text));
            redeemStateView.setText("已申请赎回");
        } else if (TextUtils.equals("EXPIRE_LAST_MONTH", buttonStatus)) {
            redeemLayout.setVisibility(View.GONE);
        }

        // The description replaces the time text only when it is non-empty.
        if (!TextUtils.isEmpty(ent.getButtonStatusDesc())) {
            redeemTimeView.setText(ent.getButtonStatusDesc());
        }
    }
    Button shareButton;

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any other check.
        if(AppInfoUtils.isFastClick()){
            return;
        }
        // Clicks do nothing until a load has supplied an investment.
        if (detailEntity == null || detailEntity.getInvestment() == null){
            return;
        }
        int i = v.getId();
        if (i == R.id.iv_my_means_detail_profit_help) {
            Navigator.getInstance().openProfitHelp(context, detailEntity.getInvestment().getAmount(), detailEntity.getInvestment().getSerial(), meansId);
        } else if (i == R.id.ll_my_means_detail_id) {
            // Without a serial there is no product page to open.
            String serial = detailEntity.getInvestment().getSerial();
            if (TextUtils.isEmpty(serial)){
                return;
            }
            if ("MONTH_UP".equals(productType)) {
                Navigator.getInstance().openMonthUpProduct(context, serial);
            } else {
                Navigator.getInstance().openProductDetail(context, serial);
            }
        } else if (i == R.id.ll_xplan_title) {
            Bundle b = new Bundle();
            // The X-plan address opens in a web page with the action bar hidden.
            b.putString("web_url", detailEntity.getInvestment().getXplanUrl());
            b.putBoolean("isShowActionBar", false);
            Navigator.getInstance().openWeb(context, b);
        } else if (i == R.id.ll_my_means_detail_redeem) {
            // The row is only enabled in states 1 and 2, which fillRedeemButton sets.
            applyRedeem(redeemState);
        } else if(i == R.id.btn_share){
            EventTracker.onEvent(context, "share_asset_key");
            // Sharing is keyed by the asset's order number.
            ShareHelper.share(context, detailEntity.getOrderNumber());
        }else if (i == R.id.direct_status_desc) {
            Navigator.getInstance().openWeb(context, WebHelper.getBundle(detailEntity.getInvestment().getDirectModeSecurityPlanUrl()));
        }

    }

    /**
     * 申请撤回 1:申请赎回  2：撤销
     */
    private void applyRedeem(final int state){

        ApiRequest url = null;

        // State 1 posts an application and state 2 a cancellation.
        if (state == 1) {
            url = ApiUrls.REDEEM_APPLY_URL;
        } else if (state == 2) {
            url = ApiUrls.REDEEM_CANCEL_URL;
        }
        // The request carries a single "id" parameter holding meansId.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", meansId);
        new RequestBuilder<String>(context).request(url, params).onSuccess(data -> {
            if (state == 1) {
                ToastUtil.show("申请赎回成功");
            } else if (state == 2) {
                ToastUtil.show("申请赎回已撤销");
            }
            // Reloading refetches the button status, so the redeem row reflects the server's new
            // state.
            loadDetail(meansId, productType);
        });
    }
}
