/*
 * Shows the outcome of a phone change from the intent extras "flag", "msg", "oldPhone" and
 * "newPhone" that UpdatePhoneNewActivity sets. On success it shows both numbers, hides the main
 * button, and adds a "完成" action that logs the user out and returns flag 3. On failure, "完成"
 * returns flag 1 and the "重新修改" button returns flag 2. Every exit sets RESULT_OK with
 * "update_phone_flag" and finishes, and both earlier screens pass that result up and close.
 */
package com.mi.mz_account.ui;

import android.content.Intent;
import android.view.View;

import com.mi.mz_account.R;
import com.mz.mi.common_base.base.BaseResultActivity;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.utils.GestureUtils;
import com.mz.mi.common_base.utils.StringUtils;
import com.mz.mi.common_base.helper.Config;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.view.ItemRelativeLayout2;

/**
 * 修改手机号码结果界面
 */
public class UpdatePhoneResultActivity extends BaseResultActivity {
    ItemRelativeLayout2 oldPhoneItem;
    ItemRelativeLayout2 newPhoneItem;

    @Override
    protected View createContentView() {
        pageName = "修改手机号码";
        // Clears the inherited status and message texts before refreshView fills them in.
        statusText.setText("");
        messageText.setText("");
        setTitle(pageName);
        View view = View.inflate(context, R.layout.act_update_phone_result, null);
        oldPhoneItem = (ItemRelativeLayout2) view.findViewById(R.id.old_mobile);
        newPhoneItem = (ItemRelativeLayout2) view.findViewById(R.id.new_mobile);

        return view;
    }

    @Override
    protected void refreshView() {
        timer.stopTimer();
        // A missing flag defaults to false, which shows the failure layout.
        boolean isSuccess = getIntent().getBooleanExtra("flag", false);
        String msg = getIntent().getStringExtra("msg");

        messageText.setVisibility(View.VISIBLE);
        messageText.setText(msg);
        phoneText.setVisibility(View.VISIBLE);
        if (isSuccess) {
            statusIcon.setBackgroundResource(R.drawable.icon_success);
            successLayout.setVisibility(View.VISIBLE);
            String oldPhone = getIntent().getStringExtra("oldPhone");
            String newPhone = getIntent().getStringExtra("newPhone");
            // nonNull guards against the phone extras being absent.
            oldPhoneItem.setRightText(StringUtils.nonNull(oldPhone));
            newPhoneItem.setRightText(StringUtils.nonNull(newPhone));
            button.setVisibility(View.GONE);
            addRightTextButton("完成", view -> {
                // 登出设备，所有的登录信息清空
                logoutAndReturnHome();
            }).setVisibility(View.VISIBLE);
            statusText.setText("修改成功");
        } else {
            statusIcon.setBackgroundResource(R.drawable.icon_fail);
            successLayout.setVisibility(View.GONE);
            addRightTextButton("完成", view -> {
                returnWithFlag(1);
            }).setVisibility(View.VISIBLE);
            statusText.setText("修改失败");
            button.setText("重新修改");
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(view -> {
                returnWithFlag(2);
            });
        }
    }

    /**
     * Flag values: 1 means finished after a failure, 2 means retry, and 3 means success followed
     * by logout.
     */
    private void returnWithFlag(int flag) {
        Intent data = new Intent();
        data.putExtra("update_phone_flag", flag);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Logs the user out and clears the stored gesture password, gesture state and saved mobile. It
     * selects tab 3 through the static Config.KEY_CURRENT_TAB and marks a login as pending, then
     * returns flag 3.
     */
    private void logoutAndReturnHome() {
        UserHelper.loginOut();
        GestureUtils.setGesturePassword("");
        ConfigUtils.saveMobile("");

        GestureUtils.setGestureState("");
        Config.KEY_CURRENT_TAB = 3;
        ConfigUtils.setPendingLogin(true);

        returnWithFlag(3);
    }
}
