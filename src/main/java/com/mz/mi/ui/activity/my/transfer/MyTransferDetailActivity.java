/*
 * Shows the user's transfer record for the "id" intent extra and lets them set a discount, agree
 * to a protocol, and submit or cancel the transfer. initViews wires the listeners and then calls
 * loadTransferDetail. That response fills transferDetail, and every later discount step, clamp and
 * net-amount recalculation reads its minDiscount, maxDiscount and realAmount. The discount lives
 * as text in etValue: AmountTextWatcher trims it to two decimals and mirrors it into
 * inputDiscount, the plus and minus buttons step it by 1, and layout resizes reach
 * setConfirmVisible through MessageHandler, which clamps it. Submitting sends a check request, and
 * only its success triggers the save request.
 */
package com.mz.mi.ui.activity.my.transfer;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.callback.ResultCallback;
import com.mz.mi.data.entity.MyTransDetailEntity;
import com.mz.mi.data.entity.ProtocolsEntity;
import com.mz.mi.data.entity.ShareEntity;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.net2.StatusCallback;
import com.mz.mi.response.StringParser;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.activity.product.ProductContentActivity;
import com.mz.mi.ui.dialog.ConfirmDialog;
import com.mz.mi.ui.dialog.ConfirmDialog2;
import com.mz.mi.ui.dialog.MessageDialog2;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.DecimalUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.ShareUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.view.CommonHorizontalLayout;
import com.mz.mi.view.DirectModeListLayout;
import com.mz.mi.view.InputLayout;
import com.mz.mi.view.ToolBarLayout;
import com.mz.mi.common_base.view.TranVerticalLayout;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own click listener, so the switch in onClick serves every view registered in
 * initViews.
 */
public class MyTransferDetailActivity extends BaseBarActivity implements View.OnClickListener {

    @BindView(R.id.visibility_id_ll)
    LinearLayout svRoot;
    @BindView(R.id.iv_my_transfer_detail_id_check_box)
    ImageView ivCheckBox;
    @BindView(R.id.btn_transfer_detail_id_confirm)
    Button btnConfirm;
    @BindView(R.id.transfer_detail_id_cost)
    CommonHorizontalLayout layoutCost;
    @BindView(R.id.transfer_detail_id_get_money)
    CommonHorizontalLayout tvGetMoney;
    @BindView(R.id.et_cut_rate_value)
    EditText etValue;
    @BindView(R.id.transfer_detail_id_msg_iv)
    ImageView ivMsg;

    /**
     * Starts true, so confirming works without touching the check box. Each tap on the box flips
     * the flag and swaps its drawable.
     */
    private boolean agreed = true;
    private String transferId = "";
    /**
     * Tracks whether svRoot is shown. It starts false, and each tap on ivMsg flips it and rotates
     * the arrow 180 degrees.
     */
    private boolean expanded = false;
    private MyTransDetailEntity transferDetail;
    private ShareEntity shareEntity = new ShareEntity();
    /**
     * Both are copied from the first entry of transferDetail.protocols. They stay null when that
     * list is null or empty.
     */
    private String protocolTitle, protocolId;
    /**
     * The last trimmed text of etValue. AmountTextWatcher rewrites it after every change,
     * including setText calls made by this class, and setConfirmVisible reads it to validate the
     * discount.
     */
    private String inputDiscount;
    /**
     * Kept in a field so that onDestroy can drop its pending messages.
     */
    private final MessageHandler handler = new MessageHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.act_my_transfer_detail;
    }

    @Override
    public void initViews() {
        setFinishOnBackClick(true);
        pageName = "转让详情";
        // transferId fills the detail URL, goes into the share call, and is sent as "id" in every
        // POST.
        transferId = getIntent().getStringExtra("id");

        toolBar.setTitle(pageName)
                .setRightIconVisibility(View.GONE)
                .setRightIconBackgroundResource(R.drawable.icon_product_share)
                .setRightIconClickListener(new ToolBarLayout.OnRightIconClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShareUtils.shareProduct(context,"TRANS_PRODUCT",transferId);
                    }
                });

        ((InputLayout)findViewById(R.id.input_id_root)).setOnResizeListener(new InputLayout.OnResizeListener() {
            @Override
            public void onResize(int l, int t, int oldl, int oldt) {
                // If the new second coordinate is smaller than the old one, the value is 2, which
                // makes setConfirmVisible hide the confirm button. Any other resize gives 1, which
                // shows the button and validates the discount.
                int type = t < oldt ? 2: 1;
                Message message = new Message();
                message.what = 1;
                message.arg1 = type;
                handler.sendMessage(message);
            }
        });

        layoutCost.setImageListener(new CommonHorizontalLayout.ImageClickListener() {
            @Override
            public void onClick2() {
                StatisticsUtils.onEvent(context,"assignment_counterFee_key ");
                AppUtils.showToastText(context,"转让手续费=债权本金x0.2%");
            }
        });
        ivMsg.setOnClickListener(this);
        ((ImageView) findViewById(R.id.tv_cut_rate_minus)).setOnClickListener(this);
        etValue.addTextChangedListener(new AmountTextWatcher());
        ((ImageView) findViewById(R.id.tv_cut_rate_add)).setOnClickListener(this);
        findViewById(R.id.direct_mode_list_rl).setOnClickListener(this);
        ivCheckBox.setOnClickListener(this);
        findViewById(R.id.transfer_detail_id_name_rl).setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        findViewById(R.id.tv_transfer_detail_id_protocol).setOnClickListener(this);
        findViewById(R.id.transfer_detail_id_protocol).setOnClickListener(this);
        findViewById(R.id.iv_cut_left).setOnClickListener(this);

        // The request starts only after all listeners are set, so the loaded discount written into
        // etValue already passes through AmountTextWatcher.
        loadTransferDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message, so no queued resize can reach
        // setConfirmVisible after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The handler is static and holds the activity only through a WeakReference, so a queued
     * message does not keep the activity reachable. If the reference has been cleared, the message
     * is dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<MyTransferDetailActivity> activityRef;

        MessageHandler(MyTransferDetailActivity activity) {
            activityRef = new WeakReference<MyTransferDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            MyTransferDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Only what == 1 is acted on. arg1 carries the 1 or 2 set by the resize listener.
            switch (message.what) {
                case 1:
                    activity.setConfirmVisible(message.arg1);
                    break;
            }
            super.handleMessage(message);
        }
    }

    private class AmountTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            inputDiscount = etValue.getText().toString().trim();
            if(!TextUtils.isEmpty(inputDiscount)){
                String arr[] = inputDiscount.split("\\.");
                // A value is cut only when it has exactly one dot and more than two fraction
                // digits. For example, "12.345" splits into "12" and "345" and becomes "12.34".
                // "1.2.3" gives three parts and is left unchanged.
                if(arr.length==2 && (arr[1].length()>2)){
                    String temp = arr[0]+"."+arr[1].substring(0,2);
                    // This setText re-enters afterTextChanged. The inner pass stores temp in
                    // inputDiscount and cuts nothing, because temp has at most two decimals.
                    etValue.setText(temp);

                    // Because of that inner pass, inputDiscount already equals temp here, so the
                    // cursor lands at the end of the shortened text.
                    etValue.setSelection(inputDiscount.length());
                    inputDiscount = temp;
                }
            }
        }
    }

    private void loadTransferDetail() {
        // TRANSFER_DETAIL is a format string with one slot, which the transfer id fills.
        String url = String.format(ApiUrls.TRANSFER_DETAIL, transferId) + "?";

        new StringParser(context).getWithCommonParams(url)
                .setDataCallback(new DataCallback<String>() {
                    @Override
                    public void onData(String response) {
                        progressDialog.dismiss();
                        // If the response does not parse as an object, nothing on the screen
                        // changes.
                        JSONObject jsonObject = JsonUtils.parseObject(response);
                        if (jsonObject != null) {
                            shareEntity.setUrl(JsonUtils.getString(jsonObject, "url"));
                            shareEntity.setImageUrl(JsonUtils.getString(jsonObject, "image"));
                            shareEntity.setTitle(JsonUtils.getString(jsonObject, "title"));
                            shareEntity.setContent(JsonUtils.getString(jsonObject, "content"));

                            DirectModeListLayout directMode = (DirectModeListLayout) findViewById(R.id.direct_mode_list_layout);
                            directMode.setCreditorRightsUrl(JsonUtils.getString(jsonObject, "creditorRightsUrl"));

                            // The detail itself sits under "transProduct". If it cannot be read,
                            // transferDetail stays null and the click branches that check it do
                            // nothing.
                            transferDetail = JsonUtils.fromJson(jsonObject.optString("transProduct"), MyTransDetailEntity.class);
                            if (transferDetail != null) {
                                ((TextView) findViewById(R.id.transfer_detail_id_name)).setText(transferDetail.name);
                                TranVerticalLayout tranRate = (TranVerticalLayout) findViewById(R.id.transfer_detail_id_rate);
                                String rate = MoneyFormatter.formatRate(transferDetail.originRate);
                                String total = getResources().getString(R.string.transfer_detail_origin_rate, rate);
                                tranRate.setTopText(total);
                                TranVerticalLayout tranAmount = (TranVerticalLayout) findViewById(R.id.transfer_detail_id_amount);
                                tranAmount.setTopText(MoneyFormatter.format(transferDetail.amount, true));
                                TranVerticalLayout tranProfit = (TranVerticalLayout) findViewById(R.id.transfer_detail_id_profit);
                                tranProfit.setTopText(MoneyFormatter.format(transferDetail.income, true));


                                TranVerticalLayout leftProfit = (TranVerticalLayout) findViewById(R.id.transfer_detail_id_left_profit);
                                leftProfit.setTopText(MoneyFormatter.format(transferDetail.overIncome, true));
                                TranVerticalLayout leftTerm = (TranVerticalLayout) findViewById(R.id.transfer_detail_id_left_date);
                                leftTerm.setTopText(transferDetail.overTerm);

                                CommonHorizontalLayout asset = (CommonHorizontalLayout) findViewById(R.id.transfer_detail_id_asset);
                                asset.setRightText(MoneyFormatter.format(transferDetail.totalAmount, true));
                                String fee = MoneyFormatter.format(transferDetail.fee, true);
                                // A zero fee is detected on the formatted string, as either "0.00"
                                // or "0". It is shown as a red no-fee label instead of an amount.
                                if ("0.00".equals(fee) || "0".equals(fee)) {
                                    layoutCost.setRightText("(免手续费)");
                                    layoutCost.setRightColor(ContextCompat.getColor(context, R.color.tv_red));
                                } else {
                                    layoutCost.setRightText(fee);
                                }
                                // The bonus and allowance rows, with their dividers, are only ever
                                // made visible here: the bonus row when bonusAmount is nonzero,
                                // the allowance row when allowance is non-empty.
                                if (transferDetail.bonusAmount != 0) {
                                    CommonHorizontalLayout redLayout = (CommonHorizontalLayout) findViewById(R.id.transfer_detail_id_red_rl);
                                    findViewById(R.id.transfer_detail_id_red_line).setVisibility(View.VISIBLE);
                                    redLayout.setVisibility(View.VISIBLE);
                                    redLayout.setRightText(MoneyFormatter.format(transferDetail.bonusAmount + "", true));
                                }
                                if (!TextUtils.isEmpty(transferDetail.allowance)) {
                                    CommonHorizontalLayout allowanceLayout = (CommonHorizontalLayout) findViewById(R.id.transfer_detail_id_allowance_rl);
                                    findViewById(R.id.transfer_detail_id_allowance_line).setVisibility(View.VISIBLE);
                                    allowanceLayout.setVisibility(View.VISIBLE);
                                    allowanceLayout.setRightText(MoneyFormatter.format(transferDetail.allowance, true));
                                }
                                // The field starts at minDiscount. This matches the realAmount
                                // shown just below, because refreshAmount adds minDiscount back
                                // before subtracting the typed value. At the minimum discount the
                                // net amount therefore equals realAmount.
                                String cut = new BigDecimal(transferDetail.minDiscount).toString();
                                etValue.setText(DecimalUtils.format(cut, 2));
                                Editable etText = etValue.getText();
                                // Puts the cursor after the loaded value so that typing appends to
                                // it.
                                Selection.setSelection(etText, etText.length());
                                String amount = MoneyFormatter.format(transferDetail.realAmount, true);
                                tvGetMoney.setRightText(amount);
                                String transferStatus = transferDetail.transferStatus;
                                List<ProtocolsEntity> protocolsEntities = transferDetail.protocols;
                                if (protocolsEntities != null && protocolsEntities.size() > 0) {
                                    protocolId = protocolsEntities.get(0).id;
                                    protocolTitle = protocolsEntities.get(0).title;
                                }
                                // For TRANSABLE, the discount is editable and the check box is
                                // shown. The protocol row is hidden, and the protocol title goes
                                // into the check-box text instead.
                                if ("TRANSABLE".equals(transferStatus)) {
                                    btnConfirm.setText(R.string.transfer_detail_btn_text_commit);
                                    findViewById(R.id.ll_transfer_detail_id_check_box).setVisibility(View.VISIBLE);
                                    findViewById(R.id.transfer_detail_id_protocol_rl).setVisibility(View.GONE);
                                    findViewById(R.id.transfer_detail_id_protocol_line).setVisibility(View.GONE);
                                    ((TextView) findViewById(R.id.tv_transfer_detail_id_protocol)).setText(getResources().getString(R.string.quote, protocolTitle));
                                    findViewById(R.id.tv_cut_rate_value).setVisibility(View.GONE);
                                    findViewById(R.id.cut_rate_ll).setVisibility(View.VISIBLE);
                                    toolBar.setRightIconVisibility(View.GONE);
                                } else if ("TRANSING".equals(transferStatus)) {
                                    btnConfirm.setText(R.string.transfer_detail_btn_text_cancel);
                                    TextView cutTv = (TextView) findViewById(R.id.tv_cut_rate_value);
                                    cutTv.setText(MoneyFormatter.format(transferDetail.discount, true));
                                    cutTv.setVisibility(View.VISIBLE);
                                    findViewById(R.id.cut_rate_ll).setVisibility(View.GONE);
                                    findViewById(R.id.ll_transfer_detail_id_check_box).setVisibility(View.GONE);
                                    findViewById(R.id.transfer_detail_id_protocol_rl).setVisibility(View.VISIBLE);
                                    findViewById(R.id.transfer_detail_id_protocol_line).setVisibility(View.VISIBLE);
                                    ((TextView) findViewById(R.id.transfer_detail_id_protocol)).setText(getResources().getString(R.string.quote, protocolTitle));
                                }
                            }
                        }
                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_my_transfer_detail_id_check_box:
                if (agreed) {
                    agreed = false;
                    ivCheckBox.setBackgroundResource(R.drawable.icon_check_default);
                } else {
                    agreed = true;
                    ivCheckBox.setBackgroundResource(R.drawable.icon_check_select);
                }
                break;
            case R.id.transfer_detail_id_msg_iv:
                if (expanded) {
                    expanded = false;
                    AppUtils.rotateImage(180.0f, 0.0f, ivMsg);
                    hideDetail();
                } else {
                    expanded = true;
                    AppUtils.rotateImage(0.0f, 180.0f, ivMsg);
                    showDetail();
                }
                break;
            case R.id.tv_cut_rate_minus:
                minusDiscount();
                break;
            case R.id.tv_cut_rate_add:
                addDiscount();
                break;
            case R.id.transfer_detail_id_name_rl:
                //跳转产品详情
                if (transferDetail != null) {
                    Intent intent = new Intent(context, ProductContentActivity.class);
                    intent.putExtra("serial", transferDetail.serial);
                    startActivity(intent);
                }
                break;
            case R.id.transfer_detail_id_protocol:
            // Both protocol views open the same page.
            case R.id.tv_transfer_detail_id_protocol:
                openProtocol();
                break;
            // The tip text comes from the loaded detail. Before loading finishes, the tap is
            // ignored.
            case R.id.iv_cut_left:
                if (transferDetail != null) {
                    AppUtils.showToastText(context, transferDetail.discountTips);
                }
                break;
            case R.id.btn_transfer_detail_id_confirm:
                //底部按钮
                if (!agreed) {
                    // This agreement check runs before the status check, so it gates both
                    // submitting and cancelling.
                    AppUtils.showToastText(context, "请阅读并同意《" + protocolTitle + "》");
                    return;
                }
                if (transferDetail != null) {
                    // The status picks the action. Any status other than these two makes the
                    // button do nothing.
                    if ("TRANSABLE".equals(transferDetail.transferStatus)) {
                        //提交转让
                        submitTransfer();
                    } else if ("TRANSING".equals(transferDetail.transferStatus)) {
                        //取消转让
                        final ConfirmDialog dialog = new ConfirmDialog(context, R.style.Common_Dialog, "", "确认取消转让？", "取消", "确定", new ResultCallback() {
                            @Override
                            public void onResult(Object data) {
                                // Only result 2 from the dialog goes on to cancelTransfer. Any
                                // other result leaves the transfer unchanged.
                                if (2 == (Integer) data) {
                                    cancelTransfer();
                                }
                            }
                        });
                        dialog.show();
                    }
                }
                break;
        }
    }

    /**
     * Opens the protocol web page.
     */
    private void openProtocol() {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", "协议");
        // The page URL is built from the PROTOCOL format using the user key and protocolId.
        // protocolId is null when the detail listed no protocols.
        intent.putExtra("web_url", String.format(ApiUrls.PROTOCOL, AppUtils.getUserKey(context), protocolId, ""));
        startActivity(intent);
    }

    /**
     * Lowers the discount by 1, clamped at minDiscount, then recomputes the net amount. If the
     * field is empty or not a number, parseDiscount returns null and nothing changes. With
     * minDiscount 10: 12.50 becomes 11.50, while 10.50 would give 9.50, so the field is reset to
     * 10 and a lower-bound toast appears.
     */
    private void minusDiscount() {
        BigDecimal inputValue = parseDiscount(etValue.getText().toString().trim());
        if (inputValue == null) {
            return;
        }
        double afterAmount = inputValue.doubleValue() - 1;
        if (afterAmount < transferDetail.minDiscount) {
            AppUtils.showToastText(context, "让利金额下限为" + MoneyFormatter.formatMoney("" + transferDetail.minDiscount) + "元哦~");
            String cut = new BigDecimal(transferDetail.minDiscount).toString();
            etValue.setText(DecimalUtils.format(cut, 2));
        } else {
            // new BigDecimal(double) keeps the double's full binary expansion, which is often a
            // long string, so it goes through DecimalUtils.format with 2 before display.
            String cut = new BigDecimal(afterAmount).toString();
            etValue.setText(DecimalUtils.format(cut, 2));
        }
        Editable etText = etValue.getText();
        Selection.setSelection(etText, etText.length());
        refreshAmount();

    }

    /**
     * The mirror of minusDiscount: raises the discount by 1, clamped at maxDiscount. With
     * maxDiscount 20, 19.50 would give 20.50, so the field is set to 20 and an upper-bound toast
     * appears.
     */
    private void addDiscount() {
        BigDecimal inputValue = parseDiscount(etValue.getText().toString().trim());
        if (inputValue == null) {
            return;
        }
        double afterAmount = inputValue.doubleValue() + 1;
        if (afterAmount > transferDetail.maxDiscount) {
            AppUtils.showToastText(context, "让利金额上限为" + MoneyFormatter.formatMoney("" + transferDetail.maxDiscount) + "元哦~");
            String cut = new BigDecimal(transferDetail.maxDiscount).toString();
            etValue.setText(DecimalUtils.format(cut, 2));
        } else {
            String cut = new BigDecimal(afterAmount).toString();
            etValue.setText(DecimalUtils.format(cut, 2));
        }
        Editable etText = etValue.getText();
        Selection.setSelection(etText, etText.length());
        refreshAmount();
    }

    /**
     * Net amount = realAmount + minDiscount − typed discount, computed in double. For example,
     * realAmount 1000, minDiscount 10 and a field of 15 give 995. The field is parsed directly, so
     * every caller writes a valid number into etValue first.
     */
    private void refreshAmount() {
        double inputValue = new BigDecimal(etValue.getText().toString().trim()).doubleValue();
        double afterAmount = (new BigDecimal(transferDetail.realAmount)).doubleValue() + (new BigDecimal(transferDetail.minDiscount)).doubleValue() - inputValue;
        tvGetMoney.setRightText(MoneyFormatter.formatMoney(new BigDecimal(afterAmount).toString()));
    }

    /**
     * Returns null instead of throwing for any text BigDecimal cannot parse, including an empty
     * field.
     */
    private BigDecimal parseDiscount(String text) {
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void hideDetail() {
        svRoot.setVisibility(View.GONE);
    }

    private void showDetail() {
        svRoot.setVisibility(View.VISIBLE);
    }

    /**
     * First step of submitting: posts the id to TRANSFER_CHECK and calls saveTransfer only from
     * the data callback. Status 10112 shows errorMsg in a ConfirmDialog2, where result 2 leads to
     * ShareUtils.goLogin. Any other status shows errorMsg in a MessageDialog2.
     */
    private void submitTransfer() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", transferId);

        new StringParser(context).postWithCommonParams(ApiUrls.TRANSFER_CHECK, params)
                .setDataCallback(new DataCallback() {
                    @Override
                    public void onData(Object response) {
                        saveTransfer();
                    }
                }).setStatusCallback(new StatusCallback() {
            @Override
            public void onStatus(String code, String message) {
                if ("10112".equals(code)) {
                    ConfirmDialog2 dialog = new ConfirmDialog2(context, R.style.Common_Dialog, JsonUtils.getString(message, "errorMsg"), new ResultCallback() {
                        @Override
                        public void onResult(Object data) {
                            if (2 == (Integer) data)
                                ShareUtils.goLogin(context);
                        }
                    });
                    dialog.show();
                } else {
                    MessageDialog2 dialog = new MessageDialog2(context, R.style.Common_Dialog, JsonUtils.getString(message, "errorMsg"));
                    dialog.show();
                }
            }
        });
    }


    /**
     * Posts the id to TRANSFER_CANCEL. On success it shows a toast and closes the screen. On
     * failure it shows errorMsg from the status message.
     */
    private void cancelTransfer() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", transferId);

        new StringParser(context).postWithCommonParams(ApiUrls.TRANSFER_CANCEL, params)
                .setDataCallback(new DataCallback() {
                    @Override
                    public void onData(Object response) {
                        AppUtils.showToastText(context, "取消转让成功！");
                        finish();
                    }
                }).setStatusCallback(new StatusCallback() {
            @Override
            public void onStatus(String code, String message) {
                MessageDialog2 dialog = new MessageDialog2(context, R.style.Common_Dialog, JsonUtils.getString(message, "errorMsg"));
                dialog.show();
            }
        });
    }

    /**
     * Second step, reached only after the check succeeds. It sends the field's trimmed text as the
     * discount, so the sent value is whatever the buttons and setConfirmVisible last left there.
     * Success shows a toast and closes the screen.
     */
    private void saveTransfer() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", transferId);
        params.put("discount", etValue.getText().toString().trim());

        new StringParser(context).postWithCommonParams(ApiUrls.TRANSFER_SAVE, params)
                .setDataCallback(new DataCallback<String>() {
                    @Override
                    public void onData(String response) {
                        AppUtils.showToastText(context, "产品转让设置成功.");
                        finish();
                    }
                }).setStatusCallback(new StatusCallback() {
            @Override
            public void onStatus(String code, String message) {
                String s = JsonUtils.getString(message, "errorMsg");
                MessageDialog2 dialog = new MessageDialog2(context, R.style.Common_Dialog, s);
                dialog.show();
            }
        });
    }

    /**
     * A value of 1 shows the button and validates the discount. Empty or unparsable text is reset
     * to minDiscount. A value below minDiscount or above maxDiscount is clamped to that bound with
     * a toast. The net amount is then recomputed. With bounds 10 and 20, "25" becomes 20.00.
     */
    private void setConfirmVisible(int visible) {
        if (visible == 1) {
            //软键盘隐藏
            btnConfirm.setVisibility(View.VISIBLE);
            if (transferDetail != null) {

                if (TextUtils.isEmpty(inputDiscount) || parseDiscount(inputDiscount) == null) {
                    AppUtils.showToastText(context, "让利金额下限为" + MoneyFormatter.formatMoney("" + transferDetail.minDiscount) + "元哦~");
                    String cut = (new BigDecimal(transferDetail.minDiscount)).toString();
                    etValue.setText(DecimalUtils.format(cut, 2));
                    // The setText above has already run AmountTextWatcher, so inputDiscount now
                    // holds the new text and this puts the cursor at its end.
                    etValue.setSelection(inputDiscount.length());
                    refreshAmount();
                } else {
                    double inputValue = new BigDecimal(inputDiscount).doubleValue();
                    if (inputValue < transferDetail.minDiscount) {
                        AppUtils.showToastText(context, "让利金额下限为" + MoneyFormatter.formatMoney("" + transferDetail.minDiscount) + "元哦~");
                        String cut = (new BigDecimal(transferDetail.minDiscount)).toString();
                        etValue.setText(DecimalUtils.format(cut, 2));
                        etValue.setSelection(inputDiscount.length());
                    } else if (inputValue > transferDetail.maxDiscount) {
                        AppUtils.showToastText(context, "让利金额上限为" + MoneyFormatter.formatMoney("" + transferDetail.maxDiscount) + "元哦~");
                        String cut = (new BigDecimal(transferDetail.maxDiscount)).toString();
                        etValue.setText(DecimalUtils.format(cut, 2));
                        etValue.setSelection(inputDiscount.length());
                    }
                    refreshAmount();
                }
            }

        } else {
            //软键盘显示
            btnConfirm.setVisibility(View.GONE);
        }
    }
}
