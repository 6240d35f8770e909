/*
 * Shows the outcome of a withdrawal identified by the "tradeNo" intent extra. The page starts in a
 * pending "提现中" state. refreshView queries WITHDRAWAL_RESULT, shows or hides an optional banner,
 * then renders failure via showFailure or success via showSuccess. Any non-null result that is not
 * a failure is shown as success. The timer is stopped after a non-null result and after either
 * error callback; a null result returns before that.
 */
package com.mi.mz_money.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.base.helper.ActivityStack;
import com.cydatix.btl.lf.image.ImageLoader;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mi.mz_money.MoneyApi;
import com.mi.mz_money.R;
import com.mi.mz_money.model.WithdrawResult;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.BaseResultActivity;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.helper.ActivityManager;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.view.ItemRelativeLayout2;

@Route(path = "/money/withdrawal/result")
public class WithdrawalResultActivity extends BaseResultActivity{
    private ItemRelativeLayout2 amountItem;
    private ItemRelativeLayout2 actualAmountItem;
    private ItemRelativeLayout2 feeItem;
    private ItemRelativeLayout2 bankItem;
    private TextView closeButton;
    /**
     * Link for the banner; it is set only when a banner image is returned, and a tap with no link
     * only records the event.
     */
    private String bannerHref;
    private ImageView bannerImage;

    @Override
    public void onResume() {
        super.onResume();
        EventTracker.onPageStart(context, "提现结果页");
    }

    @Override
    public void onPause() {
        super.onPause();
        EventTracker.onPageEnd(context, "提现结果页");
    }
    @Override
    protected View createContentView() {
        pageName = "提现";
        setTitle(pageName);
        // Closing while pending shows a dialog saying the withdrawal continues; only its confirm
        // button finishes the page.
        this.closeButton = addTextButton("关闭", (view) -> new AlertDialogBuilder(context).create().setMessage("关闭后，提现流程不会停止，您可后续在“我的资产-账户余额”中查看提现情况。")
                .setConfirmText(R.string.common_i_know).setOnConfirmListener(() -> getActivity().finish()));
        statusText.setText("提现中");
        View view = View.inflate(context, R.layout.money_act_withdrawal_result, null);
        amountItem = (ItemRelativeLayout2) view.findViewById(R.id.irl_withdraw_amount);
        actualAmountItem = (ItemRelativeLayout2) view.findViewById(R.id.irl_withdraw_really_amount);
        feeItem = (ItemRelativeLayout2) view.findViewById(R.id.irl_withdraw_fee);
        bankItem = (ItemRelativeLayout2) view.findViewById(R.id.irl_withdraw_bank);
        bannerImage = (ImageView) view.findViewById(R.id.withdraw_result_iv);
        bannerImage.setOnClickListener(v -> {
            EventTracker.onEvent(context, "invite_click_tixianresrult_banner_key227");
            if(TextUtils.isEmpty(bannerHref)){
                return;
            }
            Navigator.getInstance().openWeb(context, WebHelper.getBundle(bannerHref));
        });
        // The inherited bottom button only finishes; showFailure relabels it "重新提现".
        button.setOnClickListener(view1 -> finish());
        return view;
    }

    @Override
    protected void refreshView() {
        String tradeNo = getIntent().getStringExtra("tradeNo");
        new RequestBuilder<WithdrawResult>(context).showLoading(false).request(MoneyApi.WITHDRAWAL_RESULT, tradeNo)
                .onSuccess(withdrawResult -> {
                    // A null result returns before the timer is stopped and leaves the page
                    // pending.
                    if(withdrawResult == null){
                        return;
                    }
                    String image = withdrawResult.getBannerImage();
                    // An empty banner image hides the banner and leaves bannerHref at its previous
                    // value.
                    if(TextUtils.isEmpty(image)){
                        bannerImage.setVisibility(View.GONE);
                    }else{
                        ImageLoader.loadRounded(bannerImage, image, 15);
                        bannerHref = withdrawResult.getBannerHref();
                        bannerImage.setVisibility(View.VISIBLE);
                    }
                    // Only an explicit failure goes to showFailure; every other status is rendered
                    // as success.
                    if (withdrawResult.isFail()) {
                        showFailure(withdrawResult.getMessage());
                    } else {
                        showSuccess(withdrawResult);
                    }
                    timer.stopTimer();
                })
                .onError((code, errorMsg) -> {
                    // Server errors show a toast with the body's errorMsg before the timer is
                    // stopped.
                    ToastUtil.show(JsonUtil.getString(errorMsg, "errorMsg"));
                    timer.stopTimer();
                })
                .onError(error -> {
                    timer.stopTimer();
                });
    }

    /**
     * 提现失败显示失败信息
     */
    private void showFailure(String message) {
        // Switches the status views to failure with the server message and turns the bottom button
        // into a retry button. The close button is swapped for "完成".
        statusText.setText("提现失败");
        statusIcon.setBackgroundResource(R.drawable.icon_fail);
        messageText.setText(message);
        button.setVisibility(View.VISIBLE);
        button.setText("重新提现");
        phoneText.setVisibility(View.VISIBLE);
        this.addRightTextButton("完成", view -> finish()).setVisibility(View.VISIBLE);
        this.closeButton.setVisibility(View.GONE);
    }

    /**
     * 显示提现成功页面信息
     */
    private void showSuccess(WithdrawResult withdrawResult) {
        statusText.setText("提现申请成功");
        messageText.setText("已提交银行处理，预计24小时内到账");
        statusIcon.setBackgroundResource(R.drawable.icon_success);
        phoneText.setVisibility(View.VISIBLE);
        this.closeButton.setVisibility(View.GONE);
        // "完成" on success also ends every instance of the withdrawal form before finishing this
        // page, so the user does not land back on the form.
        this.addRightTextButton("完成", view -> {
            ActivityStack.finishActivities(ActivityManager.WITHDRAWALACTIVITY);
            finish();
        }).setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.VISIBLE);
        String commissionStr = withdrawResult.getCommission();
        // Null, empty, "0" and "0.00" commission all show as free; any other string, e.g. "2.00",
        // shows as "2.00元".
        if(TextUtils.isEmpty(commissionStr) || "0".equals(commissionStr) || "0.00".equals(commissionStr)) {
            feeItem.setRightText("免费");
        } else {
            feeItem.setRightText(commissionStr + "元");
        }
        // The trade and actual amounts are formatted by FormatUtils.formatMoney before the "元"
        // suffix is added.
        amountItem.setRightText(FormatUtils.formatMoney(withdrawResult.getTradeAmount()) + "元");
        actualAmountItem.setRightText(FormatUtils.formatMoney(withdrawResult.getActualAmount()) + "元");
        bankItem.setRightText(withdrawResult.getBankName());
    }
}
