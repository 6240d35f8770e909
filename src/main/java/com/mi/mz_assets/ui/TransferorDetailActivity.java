/*
 * Shows the detail of an asset the user transferred out. On creation it reads the "my_means_id"
 * intent extra and requests TRANSFEROR_DETAIL. A non-null response replaces detail, and fillViews
 * then populates every section from its investment and progress list. onClick reads detail again
 * at tap time, for the investment serial or the order number, so its behaviour depends on whether
 * the response has arrived.
 */
package com.mi.mz_assets.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.DensityUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.share.ShareHelper;
import com.mz.mi.common_base.view.CommonHorizontalLayout;
import com.mz.mi.common_base.view.DirectModeListLayout;

public class TransferorDetailActivity extends MzBarActivity {

    TextView nameView;
    ProductRateLayout rateLayout;
    ProductAgreementLayout agreementLayout;
    Button shareButton;

    /**
     * Empty placeholder until loadDetail stores the server result; onClick reads whichever one is
     * current.
     */
    private MeanDetailEntity detail = new MeanDetailEntity();

    @Override
    public int getLayoutId() {
        return R.layout.assets_act_transferor_detail;
    }

    @Override
    public void bindView(View layout) {
        pageName = "资产详情";
        setTitle(pageName);
        nameView = findViewById(R.id.my_means_detail_id_name);
        rateLayout = findViewById(R.id.my_means_detail_id_rate_layout);
        agreementLayout = findViewById(R.id.my_means_detail_id_agreement_layout);
        shareButton = findViewById(R.id.btn_transferor_detail_share);
        findViewById(R.id.rl_my_means_detail_id).setOnClickListener(this);
        shareButton.setOnClickListener(this);
        loadDetail(getIntent().getStringExtra("my_means_id"));
    }

    private void loadDetail(String myMeansID) {
        new RequestBuilder<MeanDetailEntity>(context).request(ApiUrls.TRANSFEROR_DETAIL, myMeansID)
            .onSuccess(result -> {
                // A null result skips fillViews, leaving the layout's default contents.
                if (null == result) {
                    return;
                }
                detail = result;
                fillViews();
            });
    }

    private void fillViews() {
        ((DirectModeListLayout) findViewById(R.id.direct_mode_list_layout)).setCreditorRightsUrl(detail.getCreditorRightsUrl());
        shareButton.setVisibility(detail.isShareBonus() ? View.VISIBLE : View.GONE);
        final InvestmentEntity investment = detail.getInvestment();
        // Caps the name at half the screen width, e.g. 540 px on a 1080 px wide screen.
        nameView.setMaxWidth(DensityUtils.getScreenWidth(context) / 2);
        nameView.setText(investment.getName());
        ((TextView) findViewById(R.id.tv_transferor_detail_id_money)).setText(investment.getRealAmount());
        ((CommonHorizontalLayout) findViewById(R.id.ll_transferor_detail_id_money)).setRightText(FormatUtils.formatMoney(investment.getAmount(), true));
        ((CommonHorizontalLayout) findViewById(R.id.ll_transferor_detail_id_profit)).setRightText(investment.getTotalIncome());
        CommonHorizontalLayout allowanceLy = findViewById(R.id.ll_transferor_detail_id_allowance);
        // The allowance row and its divider appear only for a non-empty allowance, which is
        // formatted with the one-argument formatMoney overload.
        if (!TextUtils.isEmpty(investment.getAllowance())) {
            findViewById(R.id.ll_transferor_detail_id_allowance_line).setVisibility(View.VISIBLE);
            allowanceLy.setRightText(FormatUtils.formatMoney(investment.getAllowance()));
            allowanceLy.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_transferor_detail_id_allowance_line).setVisibility(View.GONE);
            allowanceLy.setVisibility(View.GONE);
        }
        CommonHorizontalLayout redView = findViewById(R.id.ll_transferor_detail_id_red);
        // With a bonus record, the divider is shown and the record is the row text. Without one,
        // the row reads "无" ("none") and is hidden only when the intent carried a non-empty
        // "transProductId"; otherwise it stays visible showing "无".
        if (!TextUtils.isEmpty(investment.getBonusRecord())) {
            findViewById(R.id.ll_transferor_detail_id_red_line).setVisibility(View.VISIBLE);
            redView.setRightText(investment.getBonusRecord());
        } else {
            String transProductId = getIntent().getStringExtra("transProductId");
            redView.setRightText("无");
            if (!TextUtils.isEmpty(transProductId)) {
                redView.setVisibility(View.GONE);
                findViewById(R.id.ll_transferor_detail_id_red_line).setVisibility(View.GONE);
            }
        }
        CommonHorizontalLayout feeLay = findViewById(R.id.ll_transferor_detail_id_fee);
        // Exact zero shows the literal "0.00". Other fees are stringified first, e.g. 3.5 becomes
        // "3.5" before formatting.
        if (0.0 == investment.getFee()) {
            feeLay.setRightText("0.00");
        } else {
            feeLay.setRightText(FormatUtils.formatMoney(Double.toString(investment.getFee()), true));
        }
        ((CommonHorizontalLayout) findViewById(R.id.ll_transferor_detail_id_cut_money)).setRightText(investment.getDiscount());
        agreementLayout.setId(investment.getId());
        MeanProgressLayout progressLayout = findViewById(R.id.my_means_detail_id_progress_layout);
        // The progress list comes from the top level of the response here, not from the
        // investment.
        progressLayout.setLists(detail.getProgressList());
        rateLayout.setLeftText(ConfigUtils.getRateLabel());
        // The formatted total rate goes into the end_with_percent string resource.
        rateLayout.setRateText(UiUtils.getString(R.string.end_with_percent, FormatUtils.formatRate(investment.getTotalRate())));
        rateLayout.setData(investment.getRateList());
    }

    @Override
    public void onClick(View v) {
        // Drops taps that follow too quickly after the previous one.
        if (AppInfoUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rl_my_means_detail_id) {
            // The serial is read from the current detail at tap time; null or empty means nothing
            // is opened.
            final String serial = detail.getInvestment().getSerial();
            if (null == serial || "".equals(serial)) {
                return;
            }
            Navigator.getInstance().openProductDetail(context, serial);
        } else if (id == R.id.btn_transferor_detail_share) {
            EventTracker.onEvent(context, "share_asset_key");
            ShareHelper.share(context, detail.getOrderNumber());
        }
    }
}
