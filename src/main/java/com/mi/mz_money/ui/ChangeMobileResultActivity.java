/*
 * Shows the result of a reserved mobile number change, requested by the requestId in the intent. A
 * successful result shows the new number and bank name under a success icon, while a failed one
 * shows the server message and a retry button. Any other response leaves the page unchanged and
 * the timer running.
 */
package com.mi.mz_money.ui;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mi.mz_money.MoneyApi;
import com.mi.mz_money.R;
import com.mi.mz_money.model.ChangeMobileResult;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.BaseResultActivity;
import com.mz.mi.common_base.view.ItemRelativeLayout2;

import java.util.HashMap;

@Route(path = "/money/mobile/result")
public class ChangeMobileResultActivity extends BaseResultActivity {

    ItemRelativeLayout2 mobileItem;
    ItemRelativeLayout2 bankItem;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View createContentView() {

        pageName = "更换预留手机号";
        setTitle(pageName);

        statusText.setText("手机号更换中");
        View view = View.inflate(context, R.layout.act_change_mobile_result, null);

        mobileItem = view.findViewById(R.id.irl_mobile_id);
        bankItem = view.findViewById(R.id.irl_bank_id);

        // Both the initial button and the retry button only close this page, returning to whatever
        // started it.
        button.setOnClickListener(view1 -> {
            finish();
        });

        return view;
    }

    @Override
    protected void refreshView() {
        // Raw HashMap carrying only the requestId taken from the intent.
        HashMap param = new HashMap<>();
        param.put("requestId", getIntent().getStringExtra("requestId"));
        new RequestBuilder<ChangeMobileResult>(context).showLoading(false).request(MoneyApi.CHANGE_MOBILE_RESULT, param)
                .onSuccess(result -> {
                    // Both branches stop the timer and add a done button that finishes the page; a
                    // result that is neither success nor fail changes nothing.
                    if (result != null && result.isSuccess()) {
                        statusIcon.setBackgroundResource(R.drawable.icon_success);
                        successLayout.setVisibility(View.VISIBLE);
                        mobileItem.setRightText(result.getMobile());
                        bankItem.setRightText(result.getBankName());
                        button.setVisibility(View.GONE);
                        messageText.setVisibility(View.GONE);
                        phoneText.setVisibility(View.VISIBLE);
                        addRightTextButton("完成", view -> {
                            finish();
                        }).setVisibility(View.VISIBLE);
                        statusText.setText("更换成功");
                        timer.stopTimer();
                    } else if (result != null && result.isFail()) {
                        // On failure the phone line stays visible, and the button is relabelled as
                        // a retry that, per createContentView, only finishes.
                        statusIcon.setBackgroundResource(R.drawable.icon_fail);
                        successLayout.setVisibility(View.GONE);
                        button.setVisibility(View.VISIBLE);
                        messageText.setVisibility(View.VISIBLE);
                        phoneText.setVisibility(View.VISIBLE);
                        messageText.setText(result.getMessage());
                        addRightTextButton("完成", view -> {
                            finish();
                        }).setVisibility(View.VISIBLE);
                        statusText.setText("更换失败");
                        button.setText("重新更换");
                        timer.stopTimer();
                    }
                }).onError(e -> timer.stopTimer());
    }
}
