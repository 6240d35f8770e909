/*
 * Shows the outcome of a pay-password reset or change, reached through the /user/paypwd/result
 * route. createContentView reads the int type extra to set the title and the pending status.
 * refreshView queries the result for the requestId extra. A success or fail answer swaps the icon,
 * text and buttons and stops the inherited timer, while an answer that is neither leaves the
 * screen pending.
 */
package com.mi.mz_account.ui;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mi.mz_account.R;
import com.mz.mi.api.Apis;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.BaseResultActivity;
import com.mz.mi.common_base.model.CashierEntity;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/user/paypwd/result")
public class PayPasswordResultActivity extends BaseResultActivity{
    /**重置或修改密码*/
    private int resultType = 0;

    @Override
    protected View createContentView() {
        // 1 means reset and 2 means change; any other value, including the default 0, leaves
        // pageName and the status text as they were.
        resultType = getIntent().getIntExtra("type", 0);
        if(1 == resultType){
            pageName = "重置密码";
            statusText.setText("密码重置中");
        }else if(2 == resultType){
            pageName = "修改密码";
            statusText.setText("密码修改中");
        }
        setTitle(pageName);
        // The main button only closes the screen, even when it later carries a retry label.
        button.setOnClickListener((View v) -> {finish(); });
        return null;
    }

    @Override
    protected void refreshView() {
        Map<String,Object> param = new HashMap<>();
        param.put("requestId", getIntent().getStringExtra("requestId"));
        // showLoading(false) keeps the loading dialog hidden while the query runs.
        new RequestBuilder<CashierEntity>(context)
               .showLoading(false)
               .request(Apis.PAY_PASSWORD_RESULT,param)
               .onSuccess((CashierEntity entity) -> {
                    if(entity.isSuccess()){
                        statusIcon.setBackgroundResource(R.drawable.icon_success);
                        successLayout.setVisibility(View.VISIBLE);
                        button.setVisibility(View.GONE);
                        messageText.setVisibility(View.GONE);
                        phoneText.setVisibility(View.VISIBLE);
                        View rightButton = addRightTextButton("完成",(View v) -> {finish(); });
                        rightButton.setVisibility(View.VISIBLE);
                        if (1 == resultType) {
                            statusText.setText("重置密码成功");
                        } else if (2 == resultType) {
                            statusText.setText("修改密码成功");
                        }
                        // Inside the lambda, this is the activity, so its own timer is stopped;
                        // only the success and fail branches stop it.
                        this.timer.stopTimer();
                    }else if(entity.isFail()){
                        statusIcon.setBackgroundResource(R.drawable.icon_fail);
                        successLayout.setVisibility(View.GONE);
                        button.setVisibility(View.VISIBLE);
                        messageText.setVisibility(View.VISIBLE);
                        phoneText.setVisibility(View.VISIBLE);
                        // The server's message explains the failure, and resultType picks the
                        // retry label on the main button.
                        messageText.setText(entity.getMessage());
                        View rightButton = addRightTextButton("完成",(View v) -> {finish(); });
                        rightButton.setVisibility(View.VISIBLE);

                        if (1 == resultType) {
                            statusText.setText("重置密码失败");
                            button.setText("再次重置密码");
                        } else if (2 == resultType) {
                            statusText.setText("修改密码失败");
                            button.setText("再次修改密码");
                        }
                        this.timer.stopTimer();
                    }
        });
    }
}
