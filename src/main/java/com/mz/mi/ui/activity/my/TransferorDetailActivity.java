/*
 * Shows the detail of one transferred asset. initViews reads the "my_means_id" extra and requests
 * its JSON detail, and the callback stores the result in detail and fills the screen's sections
 * through showDetail. The detail field is shared by showDetail and onClick, so the share button
 * and the product link act on whatever data arrived last. A single onClick either shares the order
 * number or opens the product page, as a web page or as a native screen depending on the
 * investment's flag.
 */
package com.mz.mi.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.InvestmentEntity;
import com.mz.mi.data.entity.MeanDetailEntity;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.response.MeanDetailParser;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.activity.product.ProductContentActivity;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.ShareUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.view.CommonHorizontalLayout;
import com.mz.mi.view.DirectModeListLayout;
import com.mz.mi.view.ui.means.MeanProgressLayout;
import com.mz.mi.view.ui.means.ProductAgreementLayout;
import com.mz.mi.view.ui.means.ProductRateLayout;

/**
 * Desc:转让人的详情
 */
public class TransferorDetailActivity extends BaseBarActivity implements View.OnClickListener {
    @BindView(R.id.my_means_detail_id_name)
    TextView tvName;//名称
    @BindView(R.id.my_means_detail_id_rate_layout)
    ProductRateLayout layoutRate;
    @BindView(R.id.my_means_detail_id_agreement_layout)
    ProductAgreementLayout layoutAgree;
    @BindView(R.id.btn_transferor_detail_share)
    Button btnShare;

    /**
     * Starts as a freshly constructed entity and is replaced wholesale when the request returns;
     * onClick reads it, so a tap before the response sees the initial entity.
     */
    private MeanDetailEntity detail = new MeanDetailEntity();

    @Override
    protected void onRestart() {
        super.onRestart();

        // When either ConfigManager flag is set, coming back to this screen from another activity
        // closes it instead of showing it again.
        if (ConfigManager.debugFlag || ConfigManager.testFlag) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_transferor_detail;
    }

    @Override
    public void initViews() {
        pageName = "资产详情";
        toolBar.setTitle(pageName);

        setFinishOnBackClick(true);
        findViewById(R.id.rl_my_means_detail_id).setOnClickListener(this);
        btnShare.setOnClickListener(this);

        Bundle b = getIntent().getExtras();
        loadDetail(b.getString("my_means_id"));
    }

    private void loadDetail(String key) {
        // The URL is the prefix plus the key plus ".json"; for example, key "123" gives
        // MEAN_DETAIL_PREFIX + "123.json".
        String url = ApiUrls.MEAN_DETAIL_PREFIX + key + ".json";
        new MeanDetailParser(context).getWithCommonParams(url).setDataCallback(new DataCallback<MeanDetailEntity>() {
            @Override
            public void onData(MeanDetailEntity result) {
                // The result is kept in the field before drawing so that onClick later acts on the
                // same data that is on screen.
                detail = result;
                showDetail();
            }
        });
    }

    private void showDetail() {

        DirectModeListLayout layout = (DirectModeListLayout) findViewById(R.id.direct_mode_list_layout);
        layout.setCreditorRightsUrl(detail.getCreditorRightsUrl());

        btnShare.setVisibility(detail.isShareBonus() ? View.VISIBLE : View.GONE);
        InvestmentEntity ent = detail.getInvestment();
        // Caps the name at half the screen width, for example 540 px on a 1080 px wide screen.
        tvName.setMaxWidth(ScreenUtils.getScreenWidth(context) / 2);
        tvName.setText(ent.getName());

        TextView tvMoney = (TextView) this.findViewById(R.id.tv_transferor_detail_id_money);//本息合计
        tvMoney.setText(ent.getRealAmount());

        CommonHorizontalLayout _money = (CommonHorizontalLayout) this.findViewById(R.id.ll_transferor_detail_id_money);//投资金额
        _money.setRightText(MoneyFormatter.format(ent.getAmount(), true));

        CommonHorizontalLayout _profit = (CommonHorizontalLayout) this.findViewById(R.id.ll_transferor_detail_id_profit);//收益
        _profit.setRightText(ent.getTotalIncome());

        CommonHorizontalLayout _allowance = (CommonHorizontalLayout) this.findViewById(R.id.ll_transferor_detail_id_allowance);//加息补贴
        //判断是否显示加息补贴
        if (!TextUtils.isEmpty(ent.getAllowance())) {
            this.findViewById(R.id.ll_transferor_detail_id_allowance_line).setVisibility(View.VISIBLE);
            _allowance.setRightText(MoneyFormatter.formatMoney(ent.getAllowance()));
            _allowance.setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.ll_transferor_detail_id_allowance_line).setVisibility(View.GONE);
            _allowance.setVisibility(View.GONE);
        }

        CommonHorizontalLayout _red = (CommonHorizontalLayout) this.findViewById(R.id.ll_transferor_detail_id_red); //红包及其他
        // With a bonus record, the row shows it as text. Without one, it shows "无" and is hidden
        // with its divider only when the caller passed a "transProductId" extra; otherwise it
        // keeps its layout visibility.
        if (!TextUtils.isEmpty(ent.getBonusRecord())) {
            this.findViewById(R.id.ll_transferor_detail_id_red_line).setVisibility(View.VISIBLE);
            _red.setRightText(ent.getBonusRecord());
        } else {
            String productId = getIntent().getStringExtra("transProductId");
            _red.setRightText("无");
            if (!TextUtils.isEmpty(productId)) {
                _red.setVisibility(View.GONE);
                this.findViewById(R.id.ll_transferor_detail_id_red_line).setVisibility(View.GONE);
            }
        }

        CommonHorizontalLayout _fee = (CommonHorizontalLayout) this.findViewById(R.id.ll_transferor_detail_id_fee);//转让费用
        // An exact zero fee is shown as the fixed text "0.00". Any other value goes through
        // Double.toString before formatting, so 1.5 becomes "1.5" and is passed to
        // MoneyFormatter.format with true.
        if (0d == ent.getFee().doubleValue()) {
            _fee.setRightText("0.00");
        } else {
            _fee.setRightText(MoneyFormatter.format(Double.toString(ent.getFee()), true));
        }

        CommonHorizontalLayout _cut = (CommonHorizontalLayout) this.findViewById(R.id.ll_transferor_detail_id_cut_money);//转让折让
        _cut.setRightText(ent.getDiscount());

        String key = ent.getId();//产品key
        layoutAgree.setId(key);

        MeanProgressLayout layoutProgress = (MeanProgressLayout) this.findViewById(R.id.my_means_detail_id_progress_layout);
        layoutProgress.setLists(detail.getProgressList());
        // The formatted total rate is inserted into the end_with_percent string resource, and the
        // rate list is handed to the same layout.
        layoutRate.setRateText(getResources().getString(R.string.end_with_percent, MoneyFormatter.formatRate(ent.getTotalRate())));
        layoutRate.setData(ent.getRateList());//利率
    }

    @Override
    public void onClick(View view) {
        // Taps that AppUtils.isFastClick reports as too quick are dropped before any branch runs.
        if (AppUtils.isFastClick()) return;
        String aplanSerial = null;
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btn_transferor_detail_share:    //分享按钮
                // Records the share_asset_key statistics event, then shares by the order number
                // held in detail.
                StatisticsUtils.onEvent(context, "share_asset_key");
                String orderId = detail.getOrderNumber();
                ShareUtils.share(context, orderId);
                break;
            case R.id.rl_my_means_detail_id:   //查看产品详情

                aplanSerial = detail.getInvestment().getSerial();

                // Without a serial there is no product to open, so the tap does nothing.
                if (aplanSerial == null || "".equals(aplanSerial)) return;
                //根据理财金标识来分别开启哪个界面
                if (detail.getInvestment().isLicaijin()) {//运行H5页面
                    // The web URL is filled from PRODUCT_DETAIL_URL_FORMAT with the user key first
                    // and the serial second; the native screen needs only the serial.
                    String url = String.format(ApiUrls.PRODUCT_DETAIL_URL_FORMAT, AppUtils.getUserKey(context), aplanSerial);
                    intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("title", "产品详情");
                    intent.putExtra("web_url", url);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, ProductContentActivity.class);
                    intent.putExtra("serial", aplanSerial);
                    startActivity(intent);
                }
                break;
        }
    }

}
