/*
 * Shows the result of unbinding a bank card, identified by the "requestId" extra.
 * createContentView sets the title and a pending status, and makes the inherited bottom button
 * close the page. refreshView queries the unbind-result API. For a success or fail state it
 * updates the inherited status, message and phone views, adds a done button and stops the
 * inherited timer; both error callbacks stop the timer as well.
 */
package com.mi.mz_money.ui;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mi.mz_money.MoneyApi;
import com.mi.mz_money.R;
import com.mi.mz_money.model.DropBankCardResult;
import com.mz.mi.common_base.net.OnSuccessListener;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.BaseResultActivity;
import com.mz.mi.common_base.utils.StringUtils;
import com.mz.mi.common_base.utils.EventTracker;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/money/drop/result")
public class DropCardResultActivity extends BaseResultActivity{
    @Override
    public void onResume() {
        super.onResume();
        EventTracker.onPageStart(context, "解绑银行卡结果页");
    }

    @Override
    public void onPause() {
        super.onPause();
        EventTracker.onPageEnd(context, "解绑银行卡结果页");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View createContentView() {
        pageName = "解绑银行卡";
        setTitle(pageName);
        statusText.setText("解绑中");
        button.setOnClickListener(v -> finish());
        // Returns no child view, so this page shows only the views provided by BaseResultActivity.
        return null;
    }

    @Override
    protected void refreshView() {
        final String requestId = getIntent().getStringExtra("requestId");
        Map<String, String> params = new HashMap<String, String>();
        params.put("requestId", requestId);
        RequestBuilder<DropBankCardResult> builder = new RequestBuilder(context);
        // Both error callback forms stop the timer, so a failed request ends it just as a final
        // success or fail state does.
        builder.showLoading(false)
                .request(MoneyApi.DROP_CARD_RESULT, params)
                .onSuccess(new OnSuccessListener<DropBankCardResult>() {
                    @Override
                    public void onSuccess(DropBankCardResult data) {
                        // A null response, or one that is neither success nor fail, changes
                        // nothing, and the timer keeps running.
                        if (data != null && data.isSuccess()) {
                            //解绑成功
                            statusText.setText("解绑成功");
                            statusIcon.setBackgroundResource(R.drawable.icon_success);
                            messageText.setVisibility(View.VISIBLE);
                            // StringUtils.nonNull wraps the bank name before it is joined into the
                            // success message.
                            String bankName = "您已成功将" + StringUtils.nonNull(data.getBankName()) + "的卡进行解绑";
                            messageText.setText(bankName);
                            phoneText.setVisibility(View.VISIBLE);

                            addRightTextButton("完成", view -> {
                                finish();
                            }).setVisibility(View.VISIBLE);

                            timer.stopTimer();

                        } else if (data != null && data.isFail()) {
                            //解绑失败
                            statusText.setText("解绑失败");
                            statusIcon.setBackgroundResource(R.drawable.icon_fail);
                            messageText.setVisibility(View.VISIBLE);
                            messageText.setText(data.getMessage());
                            phoneText.setVisibility(View.VISIBLE);

                            addRightTextButton("完成", view -> {
                                finish();
                            }).setVisibility(View.VISIBLE);

                            // The retry button, wired to finish() in createContentView, is made
                            // visible only on failure.
                            button.setVisibility(View.VISIBLE);
                            button.setText("重新解绑");  //修改底部 重新解绑按钮

                            timer.stopTimer();

                        }
                    }
                })
                .onError((code, errorMessage) -> timer.stopTimer())
                .onError(error -> timer.stopTimer());
    }
}
