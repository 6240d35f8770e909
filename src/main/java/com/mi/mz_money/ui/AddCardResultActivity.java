/*
 * Shows the outcome of binding a bank card, looked up by the requestId passed in the launching
 * intent. createContentView sets a pending 绑卡中 state and inflates the card and mobile rows.
 * refreshView asks the server for the result and switches the inherited status views to a success
 * or failure layout. The inherited timer is stopped on success, on failure and on either kind of
 * request error. A result that is neither success nor fail leaves the page pending and the timer
 * running.
 */
package com.mi.mz_money.ui;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mi.mz_money.MoneyApi;
import com.mi.mz_money.R;
import com.mi.mz_money.model.AddBankCardResult;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.BaseResultActivity;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.StringUtils;
import com.mz.mi.common_base.view.ItemRelativeLayout2;

import java.util.HashMap;

@Route(path = "/money/add/result")
public class AddCardResultActivity extends BaseResultActivity{

    ItemRelativeLayout2 cardItem;

    ItemRelativeLayout2 mobileItem;

    @Override
    public void onResume() {
        super.onResume();
        EventTracker.onPageStart(context, "绑定银行卡结果页");
    }
    @Override
    public void onPause() {
        super.onPause();
        EventTracker.onPageEnd(context, "绑定银行卡结果页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View createContentView() {
        pageName = "绑定银行卡";
        setTitle(pageName);
        statusText.setText("绑卡中");
        // The bottom button only closes the page, including after a failure when it is relabelled
        // 重新绑定.
        button.setOnClickListener(v -> finish());

        View root = View.inflate(context, R.layout.act_add_card_result, null);
        cardItem = (ItemRelativeLayout2) root.findViewById(R.id.card);
        mobileItem = (ItemRelativeLayout2) root.findViewById(R.id.mobile);
        return root;
    }

    @Override
    protected void refreshView() {
        // A missing extra puts a null requestId into the request arguments.
        String requestId = getIntent().getStringExtra("requestId");
        HashMap<String, String> arg = new HashMap<>();
        arg.put("requestId", requestId);

        // No loading indicator is shown for this lookup.
        new RequestBuilder<AddBankCardResult>(context).showLoading(false).request(MoneyApi.BANK_CARD_RESULT, arg)
                .onSuccess(result -> {
                    // A null result changes nothing and leaves the timer running.
                    if (result == null) {
                        return;
                    }
                    if (result.isSuccess()) {
                        statusText.setText("绑定成功");
                        statusIcon.setBackgroundResource(R.drawable.icon_success);
                        messageText.setVisibility(View.GONE);
                        phoneText.setVisibility(View.VISIBLE);
                        addRightTextButton("完成", v -> finish()).setVisibility(View.VISIBLE);
                        successLayout.setVisibility(View.VISIBLE);

                        // The bank name and mobile from the result fill the rows inflated in
                        // createContentView.
                        cardItem.setRightText(StringUtils.nonNull(result.getBankName()));
                        mobileItem.setRightText(StringUtils.nonNull(result.getMobile()));

                        timer.stopTimer();
                    } else if (result.isFail()) {
                        statusText.setText("绑定失败");
                        statusIcon.setBackgroundResource(R.drawable.icon_fail);
                        messageText.setVisibility(View.VISIBLE);
                        messageText.setText(StringUtils.nonNull(result.getMessage()));
                        phoneText.setVisibility(View.VISIBLE);
                        addRightTextButton("完成", v -> finish()).setVisibility(View.VISIBLE);
                        successLayout.setVisibility(View.GONE);
                        button.setVisibility(View.VISIBLE);
                        button.setText("重新绑定");
                        timer.stopTimer();
                    }
                }).onError((code, message) -> {
            timer.stopTimer();
        }).onError(error -> {
            timer.stopTimer();
        });
    }
}
