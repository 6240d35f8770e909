/*
 * Shows the outcome of a recharge identified by the "tradeNo" intent extra. createContentView
 * builds the page in a pending "充值中" state and wires its buttons. refreshView then queries
 * MoneyApi.RECHARGE_RESULT and switches the inherited status views to success or failure. The
 * inherited timer is stopped on success, on failure and on either error callback. A null result,
 * or one that is neither success nor failure, leaves the page pending and the timer running.
 */
package com.mi.mz_money.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydatix.base.helper.ActivityStack;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mi.mz_money.MoneyApi;
import com.mi.mz_money.R;
import com.mi.mz_money.model.RechargeResult;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.BaseResultActivity;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.helper.ActivityManager;
import com.mz.mi.common_base.helper.Config;
import com.mz.mi.common_base.view.ItemRelativeLayout2;

@Route(path = "/money/recharge/result")
public class RechargeResultActivity extends BaseResultActivity {
    /**
     * Detail rows for amount, bank name and trade number; they are filled only when the result is
     * a success.
     */
    ItemRelativeLayout2 rechargeAmountItem;
    ItemRelativeLayout2 bankNameItem;
    ItemRelativeLayout2 rechargeIdItem;
    Button rechargeResultButton;
    /**
     * Top-bar close button shown while the recharge is pending; it is hidden, and a "完成" button
     * added, once a final success or failure arrives.
     */
    private TextView closeButton;

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is opened here and closed in onPause with the same page name, so both
        // calls must keep matching strings.
        EventTracker.onPageStart(context, "充值结果页");
    }

    @Override
    public void onPause() {
        super.onPause();
        EventTracker.onPageEnd(context, "充值结果页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected View createContentView() {
        pageName = "充值结果";
        setTitle(pageName);
        // Closing while pending does not finish directly: it shows a dialog saying the recharge
        // continues, and only its confirm button finishes the activity.
        this.closeButton = addTextButton("关闭", (view) ->
                new AlertDialogBuilder(context).create().setMessage("关闭后，充值流程并不会停止，您可后续在“我的资产-账户余额”中查看充值情况。")
                        .setConfirmText(R.string.common_i_know).setOnConfirmListener(() -> getActivity().finish()));

        // Initial pending status; refreshView replaces it only when the server reports success or
        // failure.
        statusText.setText("充值中");
        View view = View.inflate(context, R.layout.act_recharge_result, null);
        rechargeAmountItem = (ItemRelativeLayout2) view.findViewById(R.id.irl_recharge_amount);
        bankNameItem = (ItemRelativeLayout2) view.findViewById(R.id.irl_recharge_bank_name);
        rechargeIdItem = (ItemRelativeLayout2) view.findViewById(R.id.irl_recharge_id);
        rechargeResultButton = (Button) view.findViewById(R.id.recharge_result_btn);
        //充值完成之后点击直接回到 购买页面
        rechargeResultButton.setOnClickListener(view1 -> {
            EventTracker.onEvent(context, "invite_click_chongzhi_buy_key251");
            Config.KEY_CURRENT_TAB = 1;
            finish();
            ActivityStack.finishAllExcept(new String[]{ActivityManager.MAINTABACTIVITY});
        });
        // The inherited bottom button only finishes; on failure it is relabelled "重新充值".
        button.setOnClickListener(view1 -> finish());
        return view;
    }

    @Override
    protected void refreshView() {
        // The trade number comes from the launching intent and is passed to the request unchanged.
        String tradeNo = getIntent().getStringExtra("tradeNo");
        new RequestBuilder<RechargeResult>(context).showLoading(false).request(MoneyApi.RECHARGE_RESULT, tradeNo)
                .onSuccess(rechargeResult -> {
                    // Both branches check for null first, so a missing body falls through without
                    // touching the views.
                    if (rechargeResult != null && rechargeResult.isSuccess()) {
                        statusText.setText("充值成功");
                        statusIcon.setBackgroundResource(R.drawable.icon_success);
                        messageText.setVisibility(View.GONE);
                        phoneText.setVisibility(View.VISIBLE);
                        this.closeButton.setVisibility(View.GONE);
                        this.addRightTextButton("完成", view -> finish()).setVisibility(View.VISIBLE);
                        successLayout.setVisibility(View.VISIBLE);
                        bankNameItem.setRightText(rechargeResult.getBankName());
                        rechargeAmountItem.setRightText(rechargeResult.getTradeAmount() + "元");
                        rechargeIdItem.setRightText(rechargeResult.getTradeNo());

                        // The buy button is made visible only when the recharge was not started
                        // from a purchase ("product_buy"); otherwise it keeps its layout
                        // visibility.
                        if (!"product_buy".equals(getIntent().getStringExtra("deposit_source"))) {
                            rechargeResultButton.setVisibility(View.VISIBLE);
                        }
                        // Stopping the timer once the result is final keeps later ticks from
                        // leaving the page pending.
                        timer.stopTimer();
                        EventTracker.onEvent(context, "invite_click_chongzhi_success_key250");
                    } else if(rechargeResult != null && rechargeResult.isFail()){
                        statusText.setText("充值失败");
                        statusIcon.setBackgroundResource(R.drawable.icon_fail);
                        messageText.setText(rechargeResult.getMessage());
                        phoneText.setVisibility(View.VISIBLE);
                        button.setVisibility(View.VISIBLE);
                        button.setText("重新充值");
                        this.closeButton.setVisibility(View.GONE);
                        this.addRightTextButton("完成", view -> finish()).setVisibility(View.VISIBLE);
                        timer.stopTimer();
                    }
                })
                .onError((code, errorMsg) -> {
                    timer.stopTimer();
                }).onError(error -> {
            timer.stopTimer();
        });
    }
}
