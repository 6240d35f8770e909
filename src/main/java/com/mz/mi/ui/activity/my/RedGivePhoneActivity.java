/*
 * Collects an 11-digit mobile number, asks for confirmation in a dialog, then sends a GET request
 * that donates red pockets to that number. The count on the button and dialog comes from the
 * redCount extra and the rule text from donationRule. On success the response's errorMsg is shown
 * as a toast, RedGiveActivity.needRefresh is set and this screen finishes, so RedGiveActivity also
 * closes on return. Status 1048 instead opens a dialog built from errorMsg. Its confirm button
 * sets RedGiveActivity.needRefresh, RedPocketsActivity.finishOnRestart and ConfigManager.mode
 * before finishing. Any other status only shows errorMsg as a toast.
 */
package com.mz.mi.ui.activity.my;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.callback.ResultCallback;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.net2.StatusCallback;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.response.StringParser;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.dialog.ConfirmDialog;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;

import org.json.JSONObject;

public class RedGivePhoneActivity extends BaseBarActivity {


    @BindView(R.id.red_give_phone_btn)
    Button button;

    @BindView(R.id.red_give_phone_et)
    EditText editText;

    @BindView(R.id.red_give_rule)
    TextView rule;

    /**
     * Field written only by afterTextChanged. Because it is a field, a nested watcher call
     * overwrites it before the outer call continues.
     */
    private String phoneNumber;
    @Override
    public int getLayoutId() {
        return R.layout.act_red_give_phone;
    }

    @Override
    public void initViews() {

        toolBar.setTitle("\u8d60\u9001\u624b\u673a\u597d\u53cb");
        setFinishOnBackClick(true);

        // getExtras() is used without a check, so the starting intent must carry extras.
        final String redCount = getIntent().getExtras().getString("redCount");
        String donationRule = getIntent().getExtras().getString("donationRule");
        rule.setText(donationRule);
        button.setText("\u786e\u8ba4\u8d60\u9001(" + redCount + ")");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String phone = editText.getText().toString();
                // Only non-emptiness and a length of exactly 11 are checked. Any other input shows
                // a toast and sends nothing.
                if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                    new ConfirmDialog(context, R.style.Common_Dialog, "", "\u786e\u5b9a\u5c06" + redCount + "\u5f20\u4f18\u60e0\u5238\u8d60\u9001\u7ed9\u60a8\u7684\u597d\u53cb" + AppUtils.maskPhone(phone) + "\uff1f", "\u53d6\u6d88", "\u786e\u5b9a",new ResultCallback() {

                        @Override
                        public void onResult(Object obj) {
                            // The callback value is unboxed to int. Only 2 leads to giveToPhone;
                            // any other value sends nothing.
                            if (2 == (int) obj) {
                                giveToPhone(phone);
                            }
                        }
                    }).show();
                } else {
                    AppUtils.showToastText(context, "\u8bf7\u8f93\u516511\u4f4d\u624b\u673a\u53f7\u7801");
                }
            }
        });

        // The hint gets a 14dp AbsoluteSizeSpan over its whole length, so its size is set apart
        // from the field's text size.
        SpannableString ss = new SpannableString("\u8bf7\u8f93\u5165\u9700\u8981\u8f6c\u8d60\u768411\u4f4d\u624b\u673a\u53f7\u7801");

        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(ss);

        editText.addTextChangedListener(new TextWatcher() {
           @Override
           public void onTextChanged(CharSequence s, int start, int before,
                                     int count) {

           }

           @Override
           public void beforeTextChanged(CharSequence s, int start, int count,
                                         int after) {

           }

           @Override
           public void afterTextChanged(Editable s) {
               phoneNumber = editText.getText().toString();
               // Text over 11 characters loses its last character, and setText re-enters this
               // watcher until the length is 11. Example: a paste that makes 13 characters is cut
               // to 12, then to 11 in the nested call. That call leaves phoneNumber at 11
               // characters, so each setSelection puts the cursor at index 11.
               if (phoneNumber.length() > 11) {
                   editText.setText(phoneNumber.substring(0, phoneNumber.length() - 1));
                   editText.setSelection(phoneNumber.length());
               }
           }
       });


    }

    private void giveToPhone(final String phone) {
        String donationBonusId = getIntent().getStringExtra("donationBonusId");
        // The query string is built by concatenation: bonusRecordId is sent empty, and mobile and
        // donationBonusId are appended as given.
        String url = ApiUrls.DONATE_RED_POCKET_URL + "?bonusRecordId=&mobile=" + phone + "&donationBonusId=" +donationBonusId;

        StringParser parser = new StringParser(RedGivePhoneActivity.this.context);

        parser.getWithCommonParams(url).setDataCallback(new DataCallback<String>() {
            @Override
            public void onData(String obj) {
                // Even on success, the message shown to the user is read from the errorMsg field
                // of the response JSON.
                JSONObject jObj = JsonUtils.parseObject(obj);
                String errorMsg = JsonUtils.getString(jObj,"errorMsg");
                AppUtils.showToastText(RedGivePhoneActivity.this.context, errorMsg);
                // Set before finishing so that RedGiveActivity's onRestart closes it too, leaving
                // neither give screen open.
                RedGiveActivity.needRefresh = true;
                RedGivePhoneActivity.this.finish();
            }
        }).setStatusCallback(new StatusCallback() {
            @Override
            public void onStatus(String status, String obj) {
                JSONObject jObj = JsonUtils.parseObject(obj);
                String errorMsg = JsonUtils.getString(jObj,"errorMsg");
                // For 1048, errorMsg is used as a format string and the entered phone number is
                // inserted with String.format.
                if("1048".equals(status)){
                    ConfirmDialog invitateFriendDialog = new ConfirmDialog(RedGivePhoneActivity.this.context, R.style.Common_Dialog,"\u63d0\u793a", String.format(errorMsg,phone), "\u53d6\u6d88", "\u7acb\u5373\u9080\u8bf7",new ResultCallback() {

                        @Override
                        public void onResult(Object obj) {
                            // Only the result 2 sets the three flags and finishes. Any other value
                            // leaves this screen open with the number still entered.
                            if (2 == (int) obj) {
                                RedGiveActivity.needRefresh = true;
                                RedPocketsActivity.finishOnRestart = true;
                                ConfigManager.mode = 2;
                                RedGivePhoneActivity.this.finish();
                            }
                        }
                    });
                    invitateFriendDialog.show();
                    invitateFriendDialog.setButtonTextColor(ContextCompat.getColor(RedGivePhoneActivity.this.context,R.color.tv_orange));
                }else
                    AppUtils.showToastText(RedGivePhoneActivity.this.context, errorMsg);
            }
        });
    }

}
