/*
 * Shows the outcome of an authorization, looked up by the requestId extra of the launching intent.
 * createContentView sets a pending 授权中 state and inflates the amount and end-date rows.
 * refreshView fetches the result and switches the inherited status views to success or failure.
 * Only those two results stop the inherited timer, and no error callback is registered here.
 */
package com.mi.mz_money.ui;

import android.view.View;

import com.cydatix.btl.lf.util.EventBusUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mi.mz_money.MoneyApi;
import com.mi.mz_money.R;
import com.mi.mz_money.model.AuthResult;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.BaseResultActivity;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.model.event.AuthEvent;
import com.mz.mi.common_base.view.ItemRelativeLayout2;

import java.util.HashMap;

@Route(path = "/money/auth")
public class AuthorizationResultActivity extends BaseResultActivity {


    private ItemRelativeLayout2 amountItem;
    private ItemRelativeLayout2 timeItem;

    @Override
    protected View createContentView() {
        pageName = "授权";
        setTitle(pageName);
        statusText.setText("授权中");
        View root = View.inflate(context, R.layout.act_authorization_result, null);
        amountItem = (ItemRelativeLayout2) root.findViewById(R.id.irl_auth_amount);
        timeItem = (ItemRelativeLayout2) root.findViewById(R.id.irl_auth_time);
        // The bottom button just closes the page, even when it is relabelled 重新授权 after a failure.
        button.setOnClickListener(v -> finish());
        return root;
    }

    @Override
    protected void refreshView() {
        HashMap<String, String> arg = new HashMap<>();
        // A missing extra sends a null requestId with the request.
        String requestId = getIntent().getStringExtra("requestId");
        arg.put("requestId", requestId);
        new RequestBuilder<AuthResult>(this).request(MoneyApi.AUTH_RESULT, arg)
                .onSuccess(result -> {
                    if (result.isSuccess()) {
                        statusText.setText("授权成功");
                        messageText.setVisibility(View.GONE);
                        statusIcon.setBackgroundResource(R.drawable.icon_success);
                        phoneText.setVisibility(View.VISIBLE);
                        // Only the 完成 button of the success state posts an AuthEvent before
                        // closing. Leaving through the bottom button or through the failure
                        // state's 完成 posts nothing.
                        addRightTextButton("完成", v -> {
                            EventBusUtils.post(new AuthEvent());
                            finish();
                        }).setVisibility(View.VISIBLE);
                        successLayout.setVisibility(View.VISIBLE);

                        // The amount is formatted by formatMoney with 元 appended; the end date is
                        // shown as received.
                        amountItem.setRightText(FormatUtils.formatMoney(result.getAmount()) + "元");
                        timeItem.setRightText(result.getEndDate());

                        timer.stopTimer();
                    } else if (result.isFail()) {
                        statusText.setText("授权失败");
                        statusIcon.setBackgroundResource(R.drawable.icon_fail);
                        // The failure message is shown as received, and the visibility of
                        // successLayout is left unchanged in this branch.
                        messageText.setText(result.getMessage());
                        messageText.setVisibility(View.VISIBLE);
                        button.setVisibility(View.VISIBLE);
                        button.setText("重新授权");
                        phoneText.setVisibility(View.VISIBLE);
                        addRightTextButton("完成", v -> finish()).setVisibility(View.VISIBLE);
                        timer.stopTimer();
                    }
                });
    }
}
