/*
 * Shows the user's total assets: bindView looks up the display rows and calls loadTotalAssets,
 * which fills the total, the two account-balance rows and the regular-finance rows from one
 * ApiUrls.TOTAL_ASSETS response. Each group is filled only when its sub-object is present, so a
 * partial response updates only some rows.
 */
package com.mi.mz_assets.ui;

import android.view.View;
import android.widget.TextView;

import com.mi.mz_assets.ApiUrls;
import com.mi.mz_assets.R;
import com.mi.mz_assets.model.AssetsEntity;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.view.CommonHorizontalLayout;

public class MyTotalAssetsActivity extends MzBarActivity {

    private TextView incomeView;
    private CommonHorizontalLayout balanceAvailableLayout;
    private CommonHorizontalLayout balanceExtractLayout;
    private CommonHorizontalLayout regularPrincipalLayout;
    private CommonHorizontalLayout regularIncomeLayout;
    private CommonHorizontalLayout regularAllowanceLayout;
    private CommonHorizontalLayout regularRedpocketLayout;
    
    @Override
    public int getLayoutId() {
        return R.layout.assets_act_my_total_asset;
    }

    @Override
    public void bindView(View savedInstanceState) {
        pageName = "总资产";
        setTitle(pageName);
        incomeView = (TextView) findViewById(R.id.my_income);
        balanceAvailableLayout = (CommonHorizontalLayout) findViewById(R.id.common_horizontal_account_balance_available);
        balanceExtractLayout = (CommonHorizontalLayout) findViewById(R.id.common_horizontal_account_balance_extract);
        regularPrincipalLayout = (CommonHorizontalLayout) findViewById(R.id.common_horizontal_regular_principal);
        regularIncomeLayout = (CommonHorizontalLayout) findViewById(R.id.common_horizontal_regular_income);
        regularAllowanceLayout = (CommonHorizontalLayout) findViewById(R.id.common_horizontal_regular_allowance);
        regularRedpocketLayout = (CommonHorizontalLayout) findViewById(R.id.common_horizontal_regular_redpocket);
        // The request is sent only from here in this class, once per bindView.
        loadTotalAssets();
    }

    /**
     * Sends the request. A null result or null sub-object leaves the
     * affected rows at their layout defaults, and nothing happens on failure.
     */
    private void loadTotalAssets() {
        new RequestBuilder<AssetsEntity>(context)
                .request(ApiUrls.TOTAL_ASSETS)
                .onSuccess(result -> {
                    if (result != null) {
                        // The total and every regular-finance amount go through formatMoney with
                        // true, while the two balance values below are shown exactly as the server
                        // returns them.
                        incomeView.setText(FormatUtils.formatMoney(result.getTotalAssets(), true));

                        AssetsEntity.AccountBalanceBoBean accountBalanceBoBean = result.getAccountBalanceBo();
                        // A missing balance object leaves both balance rows at their layout text,
                        // while the finance rows can still be filled.
                        if (accountBalanceBoBean != null) {
                            balanceAvailableLayout.setRightText(accountBalanceBoBean.getAvailableAmount());
                            balanceExtractLayout.setRightText(accountBalanceBoBean.getCashAmount());
                        }

                        AssetsEntity.MyFinanceAssetsBoBean myFinanceAssetsBoBean = result.getMyFinanceAssetsVo();
                        if (myFinanceAssetsBoBean != null) {
                            regularPrincipalLayout.setRightText(FormatUtils.formatMoney(myFinanceAssetsBoBean.getPrincipal(), true));
                            regularIncomeLayout.setRightText(FormatUtils.formatMoney(myFinanceAssetsBoBean.getIncome(), true));
                            regularAllowanceLayout.setRightText(FormatUtils.formatMoney(myFinanceAssetsBoBean.getAllowance(), true));
                            regularRedpocketLayout.setRightText(FormatUtils.formatMoney(myFinanceAssetsBoBean.getRedPacketAmount(), true));
                            // The transfer-income row has no field; it is looked up here on each
                            // successful response that carries finance data.
                            CommonHorizontalLayout transferIncome = (CommonHorizontalLayout) findViewById(R.id.common_horizontal_regular_transfer);
                            transferIncome.setRightText(FormatUtils.formatMoney(myFinanceAssetsBoBean.getTransferIncome(), true));
                        }
                    }
                });
    }
}
