/*
 * Deposit-account prompt that offers opening or re-activating a custodial account, driven by a
 * JSON string passed as the deposit extra. bindView parses that string and picks the button text,
 * description and background from custodyStatus. One shared ViewClickListener is wired to the
 * button, the close icon, the agree check and two clickable text spans. Pressing the button
 * requests a custody URL; open statuses then submit its cipher and token and move to
 * OpenDepositActivity, while UNACTIVATED opens the URL in a web page. The static
 * Config.isStartDepositAct flag stays raised while this page is up.
 */
package com.mi.mz_money.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.stl.util.ContextHolder;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mi.mz_money.MoneyApi;
import com.mi.mz_money.R;
import com.mi.mz_money.model.OpenAccountResult;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzActivity;
import com.mz.mi.common_base.util.DensityUtils;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.dialog.LoadingDialog;
import com.mz.mi.common_base.helper.Config;
import com.mz.mi.common_base.helper.LayoutParamHelper;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.model.DepositEntity;

import org.json.JSONObject;

import java.util.HashMap;

@Route(path = "/money/deposit")
public class DepositActivity extends MzActivity {

    TextView descText;
    TextView agreeText;
    Button openButton;

    ImageView bgImage;

    ImageView agreeCheck;
    /**
     * Built once in bindView from the intent; every click handler reads its status and URLs.
     */
    private DepositEntity depositEntity;

    //图协议默认为选中状态
    private boolean agreed = true;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_deposit;
    }

    @Override
    public void bindView(View view) {
        // Raised here and lowered in onDestroy and on any key press, so other code can tell
        // whether this page is open.
        Config.isStartDepositAct = true;
        depositEntity = parseDepositEntity(getIntent().getStringExtra("deposit"));
        descText = (TextView) findViewById(R.id.deposit_dialog_desc);
        agreeText = (TextView) findViewById(R.id.argee_name);
        openButton = (Button) findViewById(R.id.open_by_siye_btn);
        bgImage = (ImageView) findViewById(R.id.deposit_dialog_desc_bg);
        agreeCheck = (ImageView) findViewById(R.id.agree_check);
        // Sizes the background image from the 370 by 570 values handed to the helper.
        bgImage.setLayoutParams(LayoutParamHelper.getParams4Deposit(context, 370, 570));
        // Default text, kept when custodyStatus matches neither branch below; in that case the
        // button text stays as the layout defines it.
        String descString = "交易资金由恒丰银行全程存管 了解详情";
        if ("UNACTIVATED".equals(depositEntity.getCustodyStatus())) {
            openButton.setText("马上激活");
            descString = "因安全升级影响，您需要重新激活存管账户，并设置新交易密码。了解详情";
            bgImage.setBackgroundResource(R.drawable.deposit_dialog_up_activate);
        } else if ("NOT_EXISTS".equals(depositEntity.getCustodyStatus()) || "INIT".equals(depositEntity.getCustodyStatus())) {
            openButton.setText("马上开通");
            descString = "交易资金由恒丰银行全程存管 了解详情";
            bgImage.setBackgroundResource(R.drawable.deposit_dialog_up_open);
        }
        ((LinearLayout) findViewById(R.id.deposit_dialog_root)).setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 56.0F), -2));
        // One listener instance serves every control and dispatches on the id of the clicked view.
        ViewClickListener viewClickListener = new ViewClickListener();

        // A transparent highlight stops the tapped link from flashing a background colour.
        descText.setHighlightColor(ContextCompat.getColor(context, android.R.color.transparent));
        SpannableString spannableString = new SpannableString(descString);
        // The span covers the last four characters, which in each description string are the
        // details link text. Tapping it opens the custody details page.
        spannableString.setSpan(new ColorClickSpan(viewClickListener, R.color.black3), descString.length() - 4, descString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descText.setText(spannableString);
        // LinkMovementMethod is what lets the span receive taps at all.
        descText.setMovementMethod(LinkMovementMethod.getInstance());

        agreeText.setHighlightColor(ContextCompat.getColor(context, android.R.color.transparent));
        SpannableString sp = new SpannableString("我已阅读并同意《用户存管服务协议》");

        // Index 7 skips the seven-character lead-in, so only the bracketed agreement title is
        // clickable and drawn blue.
        sp.setSpan(new ColorClickSpan(viewClickListener, R.color.blue2), 7, "我已阅读并同意《用户存管服务协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeText.setText(sp);
        agreeText.setMovementMethod(LinkMovementMethod.getInstance());
        openButton.setOnClickListener(viewClickListener);
        findViewById(R.id.iv_deposit_dialog_close).setOnClickListener(viewClickListener);

        // Each tap flips agreed together with the button's enabled state, its text colour and the
        // check icon.
        agreeCheck.setOnClickListener(viewClickListener);
    }

    @Override
    protected void onDestroy() {
        Config.isStartDepositAct = false;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, clears the flag before the default handling runs.
        Config.isStartDepositAct = false;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Takes the URL returned by CUSTODY_URL, pulls its cipher and token query parameters and posts
     * them with an empty requestId. On success it opens OpenDepositActivity with the returned
     * requestId, certNo and userName, then finishes this page. onFinish dismisses the loading
     * dialog that the click handler showed.
     */
    private void submitOpenAccount(String url) {
        String cipher = WebHelper.getUrlParams(url, "cipher");
        String token = WebHelper.getUrlParams(url, "token");
        HashMap map = new HashMap<>();
        map.put("requestId", "");
        map.put("cipher", cipher);
        map.put("token", token);
        map.put("errorUrl", "mzlicai://close");

        new RequestBuilder<OpenAccountResult>(context).showLoading(false).
                request(MoneyApi.OPEN_ACCOUNT_RESULT, map).
                onSuccess(content -> {
                    Intent intent = new Intent(context, OpenDepositActivity.class);
                    intent.putExtra("requestId", content.getRequestId());
                    intent.putExtra("certNo", content.getCertNo());
                    intent.putExtra("userName", content.getUserName());
                    context.startActivity(intent);
                    DepositActivity.this.finish();
                }).onFinish(LoadingDialog::dismiss);
    }


    /**
     * Clickable span drawn in a colour resource id; the id is resolved through the activity
     * context each time the text is drawn.
     */
    private class ColorClickSpan extends ClickableSpan {

        private int color;
        private final View.OnClickListener clickListener;

        ColorClickSpan(View.OnClickListener clickListener, int color) {
            this.clickListener = clickListener;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            // The widget passed on is the TextView holding the span, so ViewClickListener sees
            // deposit_dialog_desc or argee_name as the id.
            clickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(DepositActivity.this.context, color));
        }
    }

    /**
     * Reads six string fields from the JSON text and passes them to DepositEntity in constructor
     * order; au, dt and ot hold authorizationUrl, detailText and openText.
     */
    private DepositEntity parseDepositEntity(String response) {
        String custodyStatus = JsonUtil.getString(response, "custodyStatus");
        String hfCustodyDetailsUrl = JsonUtil.getString(response, "hfCustodyDetailsUrl");
        String hfCustodyAgreementUrl = JsonUtil.getString(response, "hfCustodyAgreementUrl");
        String au = JsonUtil.getString(response, "authorizationUrl");
        String dt = JsonUtil.getString(response, "detailText");
        String ot = JsonUtil.getString(response, "openText");
        return new DepositEntity(custodyStatus, hfCustodyDetailsUrl, hfCustodyAgreementUrl, au, dt, ot);
    }

    private class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.deposit_dialog_desc) {
                Navigator.getInstance().openWeb(DepositActivity.this.context, WebHelper.getBundle(depositEntity.getHfCustodyDetailsUrl()));
            } else if (i == R.id.argee_name) {
                Navigator.getInstance().openWeb(DepositActivity.this.context, WebHelper.getBundle(depositEntity.getHfCustodyAgreementUrl()));
            } else if (i == R.id.open_by_siye_btn) {
                // The button is also disabled while not agreed; this check still stops any click
                // that reaches the listener.
                if (!agreed) {
                    return;
                }
                // Dismissed on error, in the UNACTIVATED or other-status branch, or by submitOpenAccount.
                LoadingDialog.show(context);
                HashMap<String, String> requestParametersOpen = new HashMap<>();
                requestParametersOpen.put("errorUrl", "mzlicai://close");
                // returnUrl is set only for the two known status groups; for any other status the
                // request carries errorUrl alone.
                String fromSource = getIntent().getStringExtra("deposit_source");
                if ("NOT_EXISTS".equals(depositEntity.getCustodyStatus()) || "INIT".equals(depositEntity.getCustodyStatus())) {
                    requestParametersOpen.put("returnUrl", "mzlicai://deposit_open?requestId=%s&deposit_source=" + fromSource);
                } else if ("UNACTIVATED".equals(depositEntity.getCustodyStatus())) {
                    requestParametersOpen.put("returnUrl", "mzlicai://deposit_auth?requestId=%s&deposit_source=" + fromSource);
                }

                new RequestBuilder<String>(context).showLoading(false).request(MoneyApi.CUSTODY_URL, requestParametersOpen).onSuccess(content -> {

                    // content is JSON text, and its url field feeds the next step.
                    JSONObject jsonContent = JsonUtil.parse(content);
                    String url = JsonUtil.getString(jsonContent, "url");
                    // The status is checked again against the same entity, so this branch matches
                    // the returnUrl chosen before the request.
                    if ("NOT_EXISTS".equals(depositEntity.getCustodyStatus()) || "INIT".equals(depositEntity.getCustodyStatus())) {
                        submitOpenAccount(url);
                    } else if ("UNACTIVATED".equals(depositEntity.getCustodyStatus())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", url);
                        bundle.putBoolean("is_use_title", true);
                        bundle.putBoolean("is_left_finish", true);
                        Navigator.getInstance().openWeb(context, bundle);
                        // The dialog is dismissed here directly, since no further request follows.
                        LoadingDialog.dismiss();
                        finish();
                    } else {
                        // Other statuses only dismiss the dialog and stay on this page.
                        LoadingDialog.dismiss();
                    }
                }).onError(error -> LoadingDialog.dismiss());
            } else if (i == R.id.iv_deposit_dialog_close) {
                DepositActivity.this.finish();
            } else if (i == R.id.agree_check) {// 勾选协议，改变按钮状态
                // Starting from agreed true, the first tap disables the button with grey text and
                // an unchecked icon. The next tap restores the white text and checked icon and
                // enables the button again.
                if (agreed) {
                    openButton.setEnabled(false);
                    openButton.setTextColor(ContextHolder.getColor(R.color.color_btn_disabled_text));
                    agreeCheck.setBackgroundResource(R.drawable.icon_radio_no_select);
                    agreed = false;
                } else {
                    openButton.setEnabled(true);
                    openButton.setTextColor(ContextHolder.getColor(R.color.white));
                    agreeCheck.setBackgroundResource(R.drawable.icon_radio_selected);
                    agreed = true;
                }
            }
        }
    }
}
