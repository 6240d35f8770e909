/*
 * Shows the detail of a transfer product and lets the user buy it. initViews sets up the toolbar
 * link to the transfer notes page, makes this activity the click listener for four rows and starts
 * the detail request. The request's callback stores productId and serial and fills the labels.
 * onClick then uses those two fields to open the content page or the buy page, and it expands or
 * collapses the amount row with a rotating arrow. Page-start and page-end statistics are sent on
 * resume and pause under the page name.
 */
package com.mz.mi.ui.activity.product;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.TranBuyEntity;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.response.StringParser;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.activity.login.LoginRegisterActivity;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.ShareUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.view.DirectModeListLayout;
import com.mz.mi.view.ToolBarLayout;
import com.mz.mi.common_base.view.TranVerticalLayout;

import org.json.JSONObject;

public class TransferBuyDetailActivity extends BaseBarActivity implements View.OnClickListener {

    @BindView(R.id.transfer_detail_id_amount_ll)
    LinearLayout llAmount;

    @BindView(R.id.my_means_detail_id_rate_iamge)
    ImageView ivRate;

    /**
     * Tracks whether llAmount is shown. It starts collapsed and flips on each click of the
     * my_means_detail_id_rl row.
     */
    private boolean expanded = false;

    /**
     * Both are set only by the detail callback, so until the request succeeds they stay null and
     * are passed on as null.
     */
    private String productId;
    private String serial;

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart(context, "转让详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd(context, "转让详情");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When either flag is set on coming back to this screen, a mode value is stored in
        // ConfigManager and the activity closes. debugFlag is checked first, so with both flags
        // set the mode becomes 1.
        if (ConfigManager.debugFlag) {
            ConfigManager.mode = 1;
            finish();
        } else if (ConfigManager.testFlag) {
            ConfigManager.mode = 3;
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_transfer_buy;
    }

    @Override
    public void initViews() {
        pageName = "转让详情";
        setFinishOnBackClick(true);
        toolBar.setTitle(pageName)
                .setRightText("转让说明")
                .setRightTextVisibility(View.VISIBLE)
                .setRightTextClickListener(new ToolBarLayout.OnRightTextClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("title", "转让说明");
                        intent.putExtra("web_url", ApiUrls.TRANSFER_INSTRUCTION_URL);
                        startActivity(intent);
                    }
                });
        findViewById(R.id.transfer_detail_id_name_rl).setOnClickListener(this);
        findViewById(R.id.direct_mode_list_rl).setOnClickListener(this);
        findViewById(R.id.transfer_detail_id_btn).setOnClickListener(this);
        findViewById(R.id.my_means_detail_id_rl).setOnClickListener(this);
        // Fetches the product detail and fills the screen.
        loadTransferDetail();
    }

    private void loadTransferDetail() {
        String id = getIntent().getStringExtra("id");
        // The id extra from the launching intent is formatted into the detail URL.
        String url = String.format(ApiUrls.TRANSFER_PRODUCT_DETAIL_URL, id);
        StringParser parser = new StringParser(context);
        parser.getWithCommonParams(url).setDataCallback(new DataCallback<String>() {
            @Override
            public void onData(String obj) {
                JSONObject jsonObject = JsonUtils.parseObject(obj);
                // Nothing is filled in when the response is not a JSON object or its transProduct
                // does not parse, so the screen keeps its layout defaults.
                if (jsonObject != null) {
                    TranBuyEntity entity = JsonUtils.fromJson(jsonObject.optString("transProduct"), TranBuyEntity.class);
                    if (entity != null) {
                        // The id and serial are kept for later clicks. The labels below are
                        // formatted from the entity, except overIncome, which is read from the
                        // top-level JSON. An empty discount is shown as the literal 0.00 rather
                        // than being formatted.
                        productId = entity.id;
                        serial = entity.serial;
                        DirectModeListLayout directModeListLayout = (DirectModeListLayout) findViewById(R.id.direct_mode_list_layout);
                        directModeListLayout.setCreditorRightsUrl(jsonObject.optString("creditorRightsUrl"));
                        ((TextView) findViewById(R.id.transfer_detail_id_name)).setText(entity.name);
                        ((TranVerticalLayout) findViewById(R.id.transfer_detail_id_rate)).setTopText(MoneyFormatter.formatRate(entity.rate) + "%");
                        ((TextView) findViewById(R.id.transfer_detail_id_amount)).setText(MoneyFormatter.format(entity.amount, true));
                        ((TextView) findViewById(R.id.transfer_detail_id_profit)).setText(MoneyFormatter.format(entity.income, true));
                        ((TranVerticalLayout) findViewById(R.id.transfer_detail_id_left_profit)).setTopText(MoneyFormatter.format(JsonUtils.getString(jsonObject, "overIncome"), true));
                        ((TranVerticalLayout) findViewById(R.id.transfer_detail_id_left_date)).setTopText(entity.term);
                        ((TextView) findViewById(R.id.transfer_detail_id_asset)).setText(MoneyFormatter.format(entity.transferAmount, true));
                        ((TranVerticalLayout) findViewById(R.id.transfer_detail_id_cut_money)).setTopText(TextUtils.isEmpty(entity.discount) ? "0.00" : MoneyFormatter.format(entity.discount, true));
                    }
                }
            }
        });
    }

    private void openBuyPage() {
        // Opens the product through ShareUtils as a "TRANS_PRODUCT".
        // productId is null if the detail request has not succeeded yet.
        ShareUtils.openBuyPage(context, productId, "TRANS_PRODUCT", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The serial lets the content page identify the product. It is null if the detail has
            // not loaded.
            case R.id.transfer_detail_id_name_rl:
                Intent intent = new Intent(context, ProductContentActivity.class);
                intent.putExtra("serial", serial);
                startActivity(intent);
                break;
            case R.id.transfer_detail_id_btn:
                // isFastClick filters out repeated taps. When gestures are not enabled, the user
                // is sent to login or registration instead of the buy page.
                if (!AppUtils.isFastClick()) {
                    if (!AppUtils.isGestureEnabled(context)) {
                        startActivity(new Intent(context, LoginRegisterActivity.class));
                    } else {
                        openBuyPage();
                    }
                }
                break;
            case R.id.my_means_detail_id_rl:
                // Collapsing rotates the arrow from 180 to 0 degrees and hides llAmount. Expanding
                // rotates it from 0 to 180 and shows the row.
                if (expanded) {
                    expanded = false;
                    AppUtils.rotateImage(180f, 0f, ivRate);
                    llAmount.setVisibility(View.GONE);
                } else {
                    expanded = true;
                    AppUtils.rotateImage(0f, 180f, ivRate);
                    llAmount.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
