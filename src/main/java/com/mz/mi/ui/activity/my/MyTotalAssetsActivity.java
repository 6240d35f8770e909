/*
 * Shows the user's total assets, broken down into account-balance rows and regular-product rows.
 * initViews looks up the display views and then calls loadAssets, which requests the asset
 * summary. The callback shows the base class's progress dialog on start and dismisses it on
 * success or error. On success it writes a money-formatted value into each row. Until that
 * callback runs, the views show only their layout defaults.
 */
package com.mz.mi.ui.activity.my;

import android.text.TextUtils;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.data.entity.AssetsEntity;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.view.CommonHorizontalLayout;

import org.json.JSONObject;

/**
 * 我的-总资产
 */
public class MyTotalAssetsActivity extends BaseBarActivity {

    /**
     * Rows whose right-hand text receives the formatted amounts; nothing else about them is
     * changed here.
     */
    private CommonHorizontalLayout accountBalanceAvailableLayout;
    private CommonHorizontalLayout accountBalanceExtractLayout;
    private CommonHorizontalLayout regularPrincipalLayout;
    private CommonHorizontalLayout regularIncomeLayout;
    private CommonHorizontalLayout regularAllowanceLayout;
    private CommonHorizontalLayout regularRedPocketLayout;
    private TextView incomeTv;

    @Override
    public int getLayoutId() {
        return R.layout.act_my_total_asset;
    }

    @Override
    public void initViews() {
        pageName = "总资产";
        toolBar.setTitle(pageName);
        setFinishOnBackClick(true);

        // These views must be assigned before loadAssets is called below, because its success
        // callback writes into them.
        incomeTv = (TextView) findViewById(R.id.my_income);
        accountBalanceAvailableLayout = (CommonHorizontalLayout) findViewById(R.id.common_horizontal_account_balance_available);
        accountBalanceExtractLayout = (CommonHorizontalLayout) findViewById(R.id.common_horizontal_account_balance_extract);
        regularPrincipalLayout = (CommonHorizontalLayout) findViewById(R.id.common_horizontal_regular_principal);
        regularIncomeLayout = (CommonHorizontalLayout) findViewById(R.id.common_horizontal_regular_income);
        regularAllowanceLayout = (CommonHorizontalLayout) findViewById(R.id.common_horizontal_regular_allowance);
        regularRedPocketLayout = (CommonHorizontalLayout) findViewById(R.id.common_horizontal_regular_redpocket);

        loadAssets();
    }

    private void loadAssets() {
        HttpClient.request(this, ApiUrls.ASSETS_SUM_URL, new ResponseCallback() {
            @Override
            public void onStart() {
                MyTotalAssetsActivity.this.progressDialog.show();
            }

            @Override
            public void onSuccess(Object object) {
                MyTotalAssetsActivity.this.progressDialog.dismiss();
                // If parsing yields null, the screen keeps its layout defaults and no message is
                // shown.
                JSONObject json = JsonUtils.parseObject(object.toString());
                if(json != null){
                    String status = JsonUtils.getString(json, "status");
                    // Status "0" counts as success. Any other status shows the server's errorMsg
                    // text as a toast, and no rows are filled.
                    if(TextUtils.equals(status, "0")){
                        // The nested assetsSumVo value is read as a string and mapped onto
                        // AssetsEntity. A null entity leaves every row unchanged.
                        AssetsEntity assetsEntity = JsonUtils.fromJson(JsonUtils.getString(json, "assetsSumVo"), AssetsEntity.class);
                        if(assetsEntity != null){
                            // Each amount passes through String.valueOf before formatting. For
                            // example, a total of 1234.5 reaches MoneyFormatter as the text
                            // "1234.5".
                            String totalAmount = String.valueOf(assetsEntity.getTotalAssets());
                            incomeTv.setText(MoneyFormatter.format(totalAmount, true));
                            AssetsEntity.AccountBalanceBoBean accountBalanceBo = assetsEntity
                                    .getAccountBalanceBo();
                            // The balance block and the finance block are checked separately, so a
                            // missing block leaves only its own rows untouched.
                            if(accountBalanceBo != null){
                                String value = String.valueOf(accountBalanceBo.getAvailableAmount());
                                accountBalanceAvailableLayout.setRightText(MoneyFormatter.format(value, true));
                                value = String.valueOf(accountBalanceBo.getCashAmount());
                                accountBalanceExtractLayout.setRightText(MoneyFormatter.format(value, true));
                            }
                            AssetsEntity.MyFinanceAssetsBoBean myFinanceAssets = assetsEntity
                                    .getMyFinanceAssetsVo();
                            if(myFinanceAssets != null){
                                String value = String.valueOf(myFinanceAssets.getPrincipal());
                                regularPrincipalLayout.setRightText(MoneyFormatter.format(value, true));
                                value = String.valueOf(myFinanceAssets.getIncome());
                                regularIncomeLayout.setRightText(MoneyFormatter.format(value, true));
                                value = String.valueOf(myFinanceAssets.getAllowance());
                                regularAllowanceLayout.setRightText(MoneyFormatter.format(value, true));
                                value = String.valueOf(myFinanceAssets.getRedPacketAmount());
                                regularRedPocketLayout.setRightText(MoneyFormatter.format(value, true));

                                value = String.valueOf(myFinanceAssets.getTransferIncome());
                                // The transfer-income row is looked up here rather than in
                                // initViews. It is only filled when the finance block is present.
                                CommonHorizontalLayout transferLayout = (CommonHorizontalLayout) findViewById
                                        (R.id.common_horizontal_regular_transfer);
                                transferLayout.setRightText(MoneyFormatter.format(value, true));
                            }
                        }
                    } else {
                        AppUtils.showToastText(context, JsonUtils.getString(json, "errorMsg"));
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // The dialog is dismissed before ErrorHandler reports the failure, so it does not
                // stay on screen after an error.
                MyTotalAssetsActivity.this.progressDialog.dismiss();
                ErrorHandler.handle(context, error);
            }
        });

    }
}
