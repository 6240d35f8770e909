/*
 * Shows the outcome of opening (mode 0) or activating (mode 1) a deposit account, chosen by the
 * int extra "isOpen", which defaults to 0. createContentView sets the title and pending status
 * text from that mode and inflates the detail rows. refreshView queries the matching result API
 * with the "requestId" extra. On a success or fail state it fills the inherited status views and
 * stops the inherited timer. The mode field is shared by page tracking, both buttons and the
 * result handling, and every branch on it handles only the values 0 and 1.
 */
package com.mi.mz_money.ui;

import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mi.mz_money.MoneyApi;
import com.mi.mz_money.R;
import com.mi.mz_money.model.DepositResult;
import com.mz.mi.common_base.net.OnSuccessListener;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.net.api.ApiRequest;
import com.mz.mi.common_base.base.BaseResultActivity;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.helper.ActivityManager;
import com.mz.mi.common_base.helper.Config;
import com.mz.mi.common_base.view.ItemRelativeLayout2;
import com.cydatix.base.helper.ActivityStack;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/money/deposit/result")
public class DepositResultActivity extends BaseResultActivity{

    private ItemRelativeLayout2 depositIdItem,depositNameItem,authAmountItem,bankNameItem;
    private Button resultButton;
    /**
     * Set from the "isOpen" extra: 0 selects the opening flow's API, event keys and texts, and 1
     * selects the activation flow's.
     */
    private int openMode = 0; //0:开户 ，1:激活

    @Override
    public void onResume() {
        super.onResume();
        // The mode is read before tracking so that the page name started here matches the one
        // onPause ends with.
        openMode = getIntent().getIntExtra("isOpen",0);
        if(openMode == 0){
            EventTracker.onPageStart(context, "开户结果页");
        }else if(openMode == 1){
            EventTracker.onPageStart(context, "激活结果页");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(openMode == 0){
            EventTracker.onPageEnd(context, "开户结果页");
        }else if( openMode == 1){
            EventTracker.onPageEnd(context, "激活结果页");
        }
    }

    @Override
    protected View createContentView() {
        // Read again here because this method needs the mode for the title and status text, and
        // refreshView needs it for the API choice; neither relies on onResume having set it.
        openMode = getIntent().getIntExtra("isOpen",0);
        if(openMode == 0){
            pageName = "开通存管";
            // Until a result arrives, the status shows the page name with a suffix marking it as
            // in progress.
            statusText.setText(pageName+"中");
        }else if( openMode == 1){
            pageName = "激活存管";
            statusText.setText(pageName+"中");
        }

        setTitle(pageName);
        View childView = View.inflate(context, R.layout.act_deposit_result , null);

        depositIdItem = childView.findViewById(R.id.irl_deposit_id);
        depositNameItem = childView.findViewById(R.id.irl_deposit_name);
        authAmountItem = childView.findViewById(R.id.irl_auth_amount);
        bankNameItem = childView.findViewById(R.id.irl_bank_name);
        resultButton = childView.findViewById(R.id.deposit_result_btn);
        resultButton.setOnClickListener(v->{
            if(openMode == 0){
                EventTracker.onEvent(context, "invite_click_kaihu_buy_key221");
            }else if(openMode == 1){
                EventTracker.onEvent(context, "invite_click_jihuo_buy_key223");
            }
            // Stores tab index 1 in the shared Config field, then closes this page and every
            // stacked activity except the main tab one, so the user lands back on that screen.
            Config.KEY_CURRENT_TAB = 1;
            //跳转回我的主页或者交易主页
            finish();
            ActivityStack.finishAllExcept(new String[]{ActivityManager.MAINTABACTIVITY});
        });
        // The inherited bottom button only closes this page and returns to the previous step,
        // which is what its retry label after a failure relies on.
        button.setOnClickListener(v->{
            finish();
        });  //修改底部 重新开通按钮

        return childView;
    }

    @Override
    protected void refreshView() {
        //查询签约结果
        ApiRequest requestSpec = null;

        if(openMode == 0){
            // Each mode has its own result endpoint, but both answer with the same DepositResult
            // model.
            requestSpec =  MoneyApi.OPEN_DEPOSIT;
        }else if( 1 == openMode){
            requestSpec =  MoneyApi.ACTIVATE_DEPOSIT;
        }

        Map<String, String> params = new HashMap<String, String>();
        String requestId = getIntent().getStringExtra("requestId");
        params.put("requestId", requestId);
        RequestBuilder<DepositResult> builder = new RequestBuilder(context);
        builder
                .showLoading(false)
                .request(requestSpec, params)
                .onSuccess(new OnSuccessListener<DepositResult>() {
                    @Override
                    public void onSuccess(DepositResult data) {
                        // Only isSuccess and isFail are handled; any other state changes no view
                        // and leaves the timer running.
                        if (data.isSuccess()) {
                            statusIcon.setBackgroundResource(R.drawable.icon_success);
                            successLayout.setVisibility(View.VISIBLE);
                            button.setVisibility(View.GONE);
                            messageText.setVisibility(View.GONE);
                            phoneText.setVisibility(View.VISIBLE);
                            // On success the top-right done button closes the deposit-opening
                            // activity as well as this page.
                            addRightTextButton("完成", view -> {
                                ActivityStack.finishActivities(ActivityManager.OPENDEPOSITACTIVITY);
                                finish();
                            }).setVisibility(View.VISIBLE);

                            String cardInfo = "";

                            depositIdItem.setRightText(data.getAccountNo());
                            depositNameItem.setRightText(data.getUserName());
                            // The amount goes through FormatUtils.formatMoney and gets the yuan
                            // unit appended.
                            authAmountItem.setRightText(FormatUtils.formatMoney(data.getAmount()) +"元");

                            // The bank row shows the card info for opening but the bank name for
                            // activation.
                            if(openMode == 0){
                                cardInfo = data.getCardInfo();
                                statusText.setText("开通存管成功");
                            }else if(1 == openMode){
                                cardInfo = data.getBankName();
                                statusText.setText("激活存管成功");
                            }

                            // The button back to the main screen stays hidden when the flow
                            // started from a product purchase, i.e. when the "deposit_source"
                            // extra is "product_buy".
                            if(!"product_buy".equals(getIntent().getStringExtra("deposit_source"))){
                                resultButton.setVisibility(View.VISIBLE);
                            }

                            if(openMode == 0){//  开户
                                EventTracker.onEvent(context, ""+ "invite_click_kaihu_success_key247");
                            }else if(openMode == 1){//  激 活
                                EventTracker.onEvent(context, ""+ "invite_click_jihuo_success_key248");
                            }

                            bankNameItem.setRightText(cardInfo);

                            timer.stopTimer();

                        } else if (data.isFail()) {
                            statusIcon.setBackgroundResource(R.drawable.icon_fail);
                            successLayout.setVisibility(View.GONE);
                            button.setVisibility(View.VISIBLE);
                            messageText.setVisibility(View.VISIBLE);
                            phoneText.setVisibility(View.VISIBLE);
                            messageText.setText(data.getMessage());
                            addRightTextButton("完成", view -> {
                                finish();
                            }).setVisibility(View.VISIBLE);

                            if(openMode == 0){
                                statusText.setText("开通失败");
                                // The retry label sits on the button wired to finish() in
                                // createContentView, so retrying means going back to the opening
                                // form.
                                button.setText("重新开通");  //修改底部 重新开通按钮
                            }else if(1 == openMode){
                                statusText.setText("激活失败");
                                button.setText("重新激活");
                            }

                            timer.stopTimer();
                        }
                    }
                });
    }
}
