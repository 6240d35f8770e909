/*
 * Takes a friend's 11-digit phone number and gives the coupons chosen on the earlier screen to
 * that number. The coupon count, rule text and coupon id arrive as intent extras. The confirm
 * button checks the number, asks for confirmation in a dialog and then calls giveToFriend. A text
 * watcher stops the input from staying longer than 11 characters. On success, or when the user
 * follows the invite prompt for error code "1048", this screen finishes along with the earlier
 * screens from the flow.
 */
package com.mi.mz_assets.ui;

import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cydatix.base.helper.ActivityStack;
import com.mi.mz_assets.ApiUrls;
import com.mi.mz_assets.R;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.helper.ActivityManager;
import com.mz.mi.common_base.helper.Config;

/**
 * 输入手机号码界面
 */
public class RedGivePhoneActivity extends MzBarActivity {

    EditText phoneInput;
    Button giveButton;
    TextView ruleText;

    /**
     * The latest input text, which the text watcher reads back each time the text changes.
     */
    private String phone;

    @Override
    public int getLayoutId() {
        return R.layout.act_red_give_phone;
    }

    @Override
    public void bindView(View view) {
        setTitle("赠送手机好友");
        phoneInput = (EditText) findViewById(R.id.red_give_phone_et);
        giveButton = (Button) findViewById(R.id.red_give_phone_btn);
        ruleText = (TextView) findViewById(R.id.red_give_rule);

        // redCount appears in the button label and in the confirm message as received. The rule
        // text is shown as given.
        final String redCount = getIntent().getStringExtra("redCount");
        String donationRule = getIntent().getStringExtra("donationRule");

        ruleText.setText(donationRule);

        String btnTxt = "确认赠送(" + redCount + ")";
        giveButton.setText(btnTxt);

        giveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPhone = phoneInput.getText().toString();
                // Only an input of exactly 11 characters goes on. For example, "1380013800" has 10
                // characters, so it shows the toast and stops.
                if(TextUtils.isEmpty(newPhone) || newPhone.length() != 11){
                    ToastUtil.show("请输入11位手机号码");
                    return;
                }

                // The confirm message shows the number masked by AppInfoUtils.maskMobile. The full
                // number still goes to giveToFriend.
                String content = "确定将" + redCount + "张优惠券赠送给您的好友" + AppInfoUtils.maskMobile(newPhone) + "？";
                new AlertDialogBuilder(context)
                        .create()
                        .setMessage(content)
                        .setCancelText(R.string.common_cancel)
                        .setConfirmText(R.string.common_confirm)
                        .setOnConfirmListener(() -> giveToFriend(newPhone));
            }
        });

        SpannableString hintSpan = new SpannableString("请输入需要转赠的11位手机号码");
        // The true flag sets the 14 in dip, and the span covers the whole hint text.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(14, true);
        hintSpan.setSpan(absoluteSizeSpan, 0, hintSpan.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneInput.setHint(hintSpan);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                phone = phoneInput.getText().toString();
                // Each pass removes one trailing character. setText runs this watcher again and
                // sets phone to the shorter text before setSelection reads it. A pasted
                // 13-character value is cut to 12 and then to 11, with the cursor ending at the
                // end.
                if (phone.length() > 11) {
                    phoneInput.setText(phone.substring(0, phone.length() - 1));
                    phoneInput.setSelection(phone.length());
                }
            }
        });
    }

    /**
     * 赠送给手机好友
     *
     * @param newPhone   转赠手机号
     */
    private void giveToFriend(String newPhone) {
        // The coupon id comes from the intent, and the request is built from the phone number and
        // that id.
        String bonusId = getIntent().getStringExtra("donationBonusId");
        new RequestBuilder<String>(context)
                .request(ApiUrls.RED_POCKET_GIVE, newPhone, bonusId)
                .onSuccess(response -> {
                    // On success, the toast shows the response's errorMsg field. The coupon list
                    // screen is closed along with this one, so the user returns past both.
                    ToastUtil.show(JsonUtil.getString(JsonUtil.parse(response), "errorMsg"));
                    ActivityStack.finishActivities(ActivityManager.REDGIVEACTIVITY);
                    finish();
                }).onError((code, msg) -> {
                    String errorMsg = JsonUtil.getString(JsonUtil.parse(msg), "errorMsg");
                    // Error code "1048" uses errorMsg as a format string with newPhone put in. The
                    // user then gets a dialog instead of a toast.
                    if ("1048".equals(code)) {
                        new AlertDialogBuilder(context)
                                .create()
                                .setTitle("提示")
                                .setMessage(String.format(errorMsg, newPhone))
                                .setCancelText(R.string.common_cancel)
                                .setConfirmText("立即邀请")
                                .setOnConfirmListener(() -> {
                                    // Closes both earlier coupon screens and sets
                                    // Config.KEY_CURRENT_TAB to 2 before this screen finishes.
                                    ActivityStack.finishActivities(ActivityManager.REDGIVEACTIVITY);
                                    ActivityStack.finishActivities(ActivityManager.REDPOCKETSACTIVITY);
                                    Config.KEY_CURRENT_TAB = 2;
                                    finish();
                                });
                    } else {
                        ToastUtil.show(errorMsg);
                    }
        });
    }
}
