/*
 * SMS verification step of a purchase. initViews copies the order details from the intent, and
 * onSendTimeClick asks the server to send a code and starts the countdown. onSmsCodeComplete
 * submits the purchase with the entered code, and success or failure plays a result animation.
 * onLoadingFinished opens the result page with the order number from the reply and closes this
 * one, while closing early asks for confirmation first.
 */
package com.mi.mz_product.ui.deal;

import android.content.Intent;
import android.text.TextUtils;

import com.mi.mz_product.ApiConstants;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.BaseSMSActivity;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;

import java.util.HashMap;
import java.util.Map;

public class SendDealSMSActivity extends BaseSMSActivity {

    /**
     * The token appears in both requests, directly and inside the action string.
     */
    private String token;
    private String mobile;
    private String productType;
    private String serial;
    private String amount;
    private String bonusRecordId;
    /**
     * Optional; only sent with the purchase when it is non-empty.
     */
    private String origin;

    @Override
    public void onResume() {
        super.onResume();
        EventTracker.onPageStart(context, "出借验证码页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        EventTracker.onPageEnd(context, "出借验证码页面");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Each extra is read once, after the base class has set up its views.
        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        mobile = intent.getStringExtra("mobile");

        productType = intent.getStringExtra("productType");
        serial = intent.getStringExtra("serial");
        amount = intent.getStringExtra("amount");
        bonusRecordId = intent.getStringExtra("bonusRecordId");

        origin = intent.getStringExtra("origin");
    }

    @Override
    protected void onSendTimeClick() {
        // The countdown only starts after the server accepts the send request; an error shows the
        // server's errorMsg as a toast.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("mobile", mobile);
        map.put("productType", productType);
        map.put("serial", serial);
        map.put("amount", amount);
        // The action is "buyAuthorize" followed by the token, and onSmsCodeComplete builds the
        // same string.
        map.put("action", "buyAuthorize" + token);
        new RequestBuilder<String>(context)
                .showLoading(false)
                .request(ApiConstants.SEND_SMS, map)
                .onSuccess((result) -> initCountdown())
                .onError((errorCode, result) ->
                        ToastUtil.show(JsonUtil.getString(result, "errorMsg")));
    }

    @Override
    protected void onSmsCodeComplete(String smsCode) {
        Map<String, String> map = new HashMap<>();
        // 出借金额、项目流水号、优惠券编号
        map.put("amount", amount);
        map.put("serial", serial);
        // Sent as received from the intent, with no check for a missing coupon id.
        map.put("bonusRecordId", bonusRecordId);

        // 版本号
        map.put("version", AppInfoUtils.getVersionCode(context) + "");
        // 出借时的产品类型
        map.put("productType", productType);
        // Both redirect strings are fixed app-scheme values sent with every purchase.
        map.put("errorUrl", "mzlicai://close");
        map.put("returnUrl", "mzlicai://deposit_buy_send_sms");
        map.put("code", smsCode);
        map.put("action", "buyAuthorize" + token);
        // The origin key is left out entirely when the extra is null or empty.
        if (!TextUtils.isEmpty(origin)) {
            // 出借来源
            map.put("origin", origin);
        }

        // 出借结果
        new RequestBuilder<String>(context)
                .showLoading(false)
                .request(ApiConstants.BUY_PRODUCT, map)
                .onSuccess((result) -> showLottie(0, "load_success.json", result))
                .onError((errorCode, result) -> {
                    // errorMsg is read before the isFinishing check, but the toast and the fail
                    // animation only run while the activity is still alive.
                    String errMsg = JsonUtil.getString(result, "errorMsg");
                    if (isFinishing()) {
                        return;
                    }
                    ToastUtil.show(errMsg);
                    // A second onError overload below, taking a single argument, plays the fail
                    // animation without a toast.
                    showLottie(1, "load_fail.json", "");
                })
                .onError((e) -> showLottie(1, "load_fail.json", ""));
    }

    @Override
    protected void onLoadingFinished(String result) {
        super.onLoadingFinished(result);
        // orderNumber is parsed from the result JSON, and finishing afterwards keeps back from
        // returning to code entry.
        Intent intent = new Intent(context, ProductBuyResultActivity.class);
        intent.putExtra("orderNumber", JsonUtil.getString(result, "orderNumber"));
        startActivity(intent);
        finish();
    }

    @Override
    public void onCloseClick() {
        // In the dialog, the cancel button labelled exit finishes the page, while the confirm
        // button only logs an event and stays.
        super.onCloseClick();
        EventTracker.onEvent(context, "invite_click_chujiemima_close_key229");
        new AlertDialogBuilder(context)
                .create()
                .setMessage("您确定要退出？")
                .setCancelText("退出")
                .setOnCancelListener((AlertDialogBuilder.OnCancelListener) () -> {
                    EventTracker.onEvent(context, "invite_click_chujiemima_tuichu_key230");

                    finish();
                }).setConfirmText("继续出借")
                .setOnConfirmListener((AlertDialogBuilder.OnConfirmListener) () -> EventTracker.onEvent(context, "invite_click_chujiemima_chujie_key231"));
    }
}
