/*
 * Shows one transfer record, chosen by the "id" intent extra, and lets the user pick a discount
 * amount within the product's minDiscount..maxDiscount range. From there the user either starts a
 * transfer or cancels one already in progress. loadDetail fills the page and sets transProduct,
 * which the click handlers, the +/- steppers, updateRealAmount and validateRate all read
 * afterwards. The discount field is shared state: AmountWatcher cuts it to two decimals and
 * mirrors it into rateText. When the soft keyboard closes, a message through UiHandler makes
 * validateRate clamp the field and refresh the payout. Starting a transfer sends a precheck
 * request first and submits the discount only after it succeeds.
 */
package com.mi.mz_assets.ui;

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

import com.mi.mz_assets.ApiUrls;
import com.mi.mz_assets.R;
import com.mi.mz_assets.model.MyTransDetailEntity;
import com.mi.mz_assets.view.InputLayout;
import com.mz.mi.config.AppConstants;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.utils.DecimalUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.model.ProtocolsEntity;
import com.mz.mi.common_base.share.ShareHelper;
import com.mz.mi.common_base.view.CommonHorizontalLayout;
import com.mz.mi.common_base.view.DirectModeListLayout;
import com.mz.mi.common_base.view.TranVerticalLayout;
import com.cydatix.lib.ui.util.UiUtils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * Registered as the click listener for the views wired in bindView; onClick dispatches on the view
 * id.
 */
public class MyTransferDetailActivity extends MzBarActivity {
    /**
     * Null until the detail request returns a product; onClick checks it before using it.
     */
    private MyTransDetailEntity.TransProduct transProduct;
    LinearLayout visibilityLayout;
    ImageView checkBox;
    Button confirmButton;
    CommonHorizontalLayout costLayout;
    CommonHorizontalLayout getMoneyLayout;
    EditText rateInput;
    ImageView msgIcon;
    View tranTimeLine;
    CommonHorizontalLayout tranTimeLayout;
    /**
     * Agreement checkbox state; it starts checked and is toggled in onClick, and confirm is
     * refused while it is false.
     */
    private boolean agreed = true;
    private String transferId = "";
    private String protocolId;
    private String protocolTitle;
    /**
     * Last trimmed text of the discount field, written by AmountWatcher on every change, including
     * programmatic setText calls; validateRate reads this value rather than the field.
     */
    private String rateText;
    private ImageView shareIcon;
    /**
     * Whether the collapsible panel (visibilityLayout) is open; it is kept in step with the arrow
     * rotation in onClick.
     */
    private boolean detailExpanded = false;
    /**
     * Holds the activity only through a WeakReference; pending messages are dropped in onDestroy.
     */
    private final MyTransferDetailActivity.UiHandler uiHandler = new MyTransferDetailActivity.UiHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.assets_act_my_transfer_detail;
    }

    @Override
    public void bindView(View view) {
        pageName = "转让详情";
        // The same id is sent to the detail, precheck, apply and cancel requests and is passed to
        // the share action.
        transferId = getIntent().getStringExtra("id");
        setTitle(pageName);
        // The share button is added here for every status; loadDetail hides it again when the
        // product is still transferable.
        shareIcon = addImageButton(R.drawable.icon_product_share, v -> ShareHelper.share(context, "TRANS_PRODUCT", transferId));
        visibilityLayout = (LinearLayout) findViewById(R.id.visibility_id_ll);
        checkBox = (ImageView) findViewById(R.id.iv_my_transfer_detail_id_check_box);
        confirmButton = (Button) findViewById(R.id.btn_transfer_detail_id_confirm);
        costLayout = (CommonHorizontalLayout) findViewById(R.id.transfer_detail_id_cost);
        getMoneyLayout = (CommonHorizontalLayout) findViewById(R.id.transfer_detail_id_get_money);
        rateInput = (EditText) findViewById(R.id.et_cut_rate_value);
        msgIcon = (ImageView) findViewById(R.id.transfer_detail_id_msg_iv);
        tranTimeLayout = (CommonHorizontalLayout) findViewById(R.id.transfer_detail_id_tran_time);
        tranTimeLine = findViewById(R.id.transfer_detail_id_tran_time_line);
        ((InputLayout) findViewById(R.id.input_id_root)).setOnResizeListener((w, h, oldW, oldH) -> {
            //h<old_h 表示软键盘弹出视图变小
            // 2: keyboard shown, 1: keyboard hidden
            int state = h < oldH ? 2 : 1;
            // A resize with a smaller new height is taken as the keyboard opening. The state goes
            // to uiHandler as what=1, arg1=state, so validateRate runs from the message queue
            // rather than inside the resize callback.
            Message message = new Message();
            message.what = 1;
            message.arg1 = state;
            uiHandler.sendMessage(message);
        });
        // Tapping the fee row's icon logs an event and shows the fee formula in a toast.
        costLayout.setImageListener(() -> {
            EventTracker.onEvent(context, "assignment_counterFee_key ");
            ToastUtil.show("转让手续费=债权本金x0.2%");
        });
        // Every listener below routes to onClick, which tells the views apart by id.
        msgIcon.setOnClickListener(this);
        findViewById(R.id.tv_cut_rate_minus).setOnClickListener(this);
        rateInput.addTextChangedListener(new AmountWatcher());
        findViewById(R.id.tv_cut_rate_add).setOnClickListener(this);
        findViewById(R.id.direct_mode_list_rl).setOnClickListener(this);
        checkBox.setOnClickListener(this);
        findViewById(R.id.transfer_detail_id_name_rl).setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.tv_transfer_detail_id_protocol).setOnClickListener(this);
        findViewById(R.id.transfer_detail_id_protocol).setOnClickListener(this);
        findViewById(R.id.iv_cut_left).setOnClickListener(this);
        // The request runs last, after every view and listener is bound, because its callback
        // writes to those views.
        loadDetail();
    }

    /**
     * Fetches the detail for transferId and fills every label. It also sets transProduct, the
     * protocol id and title, and the initial discount, which the handlers rely on later.
     */
    private void loadDetail() {
        new RequestBuilder<MyTransDetailEntity>(context)
                .request(ApiUrls.TRANSFER_DETAIL, transferId)
                .onSuccess(entity -> {
                    // A null entity or product leaves the page as laid out and transProduct
                    // unchanged.
                    if (entity == null) {
                        return;
                    }
                    DirectModeListLayout directModeList = findViewById(R.id.direct_mode_list_layout);
                    directModeList.setCreditorRightsUrl(entity.getCreditorRightsUrl());
                    transProduct = entity.getTransProduct();
                    if (transProduct == null) {
                        return;
                    }
                    ((TextView) findViewById(R.id.transfer_detail_id_name)).setText(transProduct.name);
                    //设置detail rate,moneyLayout,profitLayout,leftDateLayout,asset
                    TranVerticalLayout rateLayout = findViewById(R.id.transfer_detail_id_rate);
                    // The top text shows the original product's rate, and the label under it is
                    // built from the configured rate label.
                    String originRateDetails = FormatUtils.formatRate(transProduct.originRate);
                    rateLayout.setBottomText("原产品" + ConfigUtils.getRateLabel());
                    rateLayout.setTopText(UiUtils.getString(R.string.transfer_detail_origin_rate, originRateDetails));
                    ((TranVerticalLayout) findViewById(R.id.transfer_detail_id_amount)).setTopText(FormatUtils.formatMoney(transProduct.amount, true));
                    ((TranVerticalLayout) findViewById(R.id.transfer_detail_id_profit)).setTopText(FormatUtils.formatMoney(transProduct.income, true));
                    ((TranVerticalLayout) findViewById(R.id.transfer_detail_id_left_profit)).setTopText(FormatUtils.formatMoney(transProduct.overIncome, true));
                    ((TranVerticalLayout) findViewById(R.id.transfer_detail_id_left_date)).setTopText(transProduct.overTerm);
                    ((CommonHorizontalLayout) findViewById(R.id.transfer_detail_id_asset)).setRightText(FormatUtils.formatMoney(transProduct.totalAmount, true));
                    // A formatted fee of "0.00" or "0" is shown as the fee-free label in red
                    // instead of an amount.
                    String fee = FormatUtils.formatMoney(transProduct.fee, true);
                    if ("0.00".equals(fee) || "0".equals(fee)) {
                        costLayout.setRightText("(免手续费)");
                        costLayout.setRightColor(ContextCompat.getColor(context, R.color.red2));
                    } else {
                        costLayout.setRightText(fee);
                    }
                    // The bonus and allowance rows, and their divider lines, stay hidden unless
                    // the product has a nonzero bonus or a non-empty allowance.
                    if (transProduct.bonusAmount != 0) {
                        CommonHorizontalLayout bounet = findViewById(R.id.transfer_detail_id_red_rl);
                        findViewById(R.id.transfer_detail_id_red_line).setVisibility(View.VISIBLE);
                        bounet.setVisibility(View.VISIBLE);
                        bounet.setRightText(FormatUtils.formatMoney(transProduct.bonusAmount + "", true));
                    }
                    if (!TextUtils.isEmpty(transProduct.allowance)) {
                        CommonHorizontalLayout bounet = findViewById(R.id.transfer_detail_id_allowance_rl);
                        findViewById(R.id.transfer_detail_id_allowance_line).setVisibility(View.VISIBLE);
                        bounet.setVisibility(View.VISIBLE);
                        bounet.setRightText(FormatUtils.formatMoney(transProduct.allowance, true));
                    }
                    // The field starts at minDiscount. new BigDecimal(double) can carry a long
                    // binary expansion, so the value goes through keepDecimal with 2 places before
                    // it is shown.
                    String discount = new BigDecimal(transProduct.minDiscount).toString();
                    rateInput.setText(DecimalUtils.keepDecimal(discount, 2));
                    // Moves the cursor to the end of the text that was just set.
                    Editable inputText = rateInput.getText();
                    Selection.setSelection(inputText, inputText.length());
                    // This payout belongs to the minDiscount starting value; updateRealAmount
                    // later adjusts it from this base.
                    String realAmount = FormatUtils.formatMoney(transProduct.realAmount, true);
                    getMoneyLayout.setRightText(realAmount);

                    String status = transProduct.transferStatus;
                    List<ProtocolsEntity> list = transProduct.protocols;
                    // Only the first protocol is used; with no protocols, protocolId and
                    // protocolTitle stay null.
                    if (list != null && list.size() > 0) {
                        protocolId = list.get(0).id;
                        protocolTitle = list.get(0).title;
                    }

                    // A transferable product gets the editable +/- discount control, the agreement
                    // checkbox and a submit button. The share icon, the transfer-time row and the
                    // protocol row are hidden.
                    if ("TRANSABLE".equals(status)) {
                        tranTimeLayout.setVisibility(View.GONE);
                        tranTimeLine.setVisibility(View.GONE);
                        confirmButton.setText(R.string.transfer_detail_btn_text_commit);
                        findViewById(R.id.ll_transfer_detail_id_check_box).setVisibility(View.VISIBLE);
                        findViewById(R.id.transfer_detail_id_protocol_rl).setVisibility(View.GONE);
                        findViewById(R.id.transfer_detail_id_protocol_line).setVisibility(View.GONE);
                        ((TextView) findViewById(R.id.tv_transfer_detail_id_protocol)).setText(UiUtils.getString(R.string.quote, protocolTitle));
                        findViewById(R.id.tv_cut_rate_value).setVisibility(View.GONE);
                        findViewById(R.id.cut_rate_ll).setVisibility(View.VISIBLE);
                        shareIcon.setVisibility(View.GONE);
                    } else if ("TRANSING".equals(status)) {
                        tranTimeLayout.setVisibility(View.VISIBLE);
                        tranTimeLine.setVisibility(View.VISIBLE);
                        tranTimeLayout.setRightText(transProduct.transferCreateDate);
                        confirmButton.setText(R.string.transfer_detail_btn_text_cancel);
                        TextView discountText = findViewById(R.id.tv_cut_rate_value);
                        discountText.setText(FormatUtils.formatMoney(transProduct.discount, true));
                        discountText.setVisibility(View.VISIBLE);
                        findViewById(R.id.cut_rate_ll).setVisibility(View.GONE);
                        findViewById(R.id.ll_transfer_detail_id_check_box).setVisibility(View.GONE);
                        findViewById(R.id.transfer_detail_id_protocol_rl).setVisibility(View.VISIBLE);
                        findViewById(R.id.transfer_detail_id_protocol_line).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.transfer_detail_id_protocol)).setText(UiUtils.getString(R.string.quote, protocolTitle));
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Drops clicks that come too soon after the previous one, so a double tap cannot open two
        // dialogs or fire two requests.
        if (AppInfoUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        // What confirm does depends on transferStatus: a transferable product asks before calling
        // requestTransfer, and one being transferred asks before calling cancelTransfer. Other
        // statuses do nothing.
        if (id == R.id.btn_transfer_detail_id_confirm) {
            // Agreement is checked before transProduct, so this toast can appear even before the
            // detail has loaded.
            if (!agreed) {
                ToastUtil.show("请阅读并同意《" + protocolTitle + "》");
                return;
            }
            if (transProduct == null) {
                return;
            }
            if ("TRANSABLE".equals(transProduct.transferStatus)) {
                new AlertDialogBuilder(context).create()
                        .setMessage("发起转让后，产品将放于转让市场进行交易。确定发起转让？")
                        .setCancelText(R.string.common_cancel)
                        .setConfirmText(R.string.common_confirm).setOnConfirmListener(() -> requestTransfer());
            } else if ("TRANSING".equals(transProduct.transferStatus)) {
                new AlertDialogBuilder(context).create()
                        .setMessage("确认取消转让？")
                        .setCancelText(R.string.common_cancel)
                        .setConfirmText(R.string.common_confirm).setOnConfirmListener(() -> cancelTransfer());
            }
        } else if (id == R.id.transfer_detail_id_name_rl) {
            if (null != transProduct) {
                Navigator.getInstance().openProductDetail(context, transProduct.serial);
            }
        } else if (id == R.id.tv_cut_rate_minus) {
            decreaseRate();
        } else if (id == R.id.tv_cut_rate_add) {
            increaseRate();
        } else if (id == R.id.iv_my_transfer_detail_id_check_box) {
            // Flips the agreement flag and swaps the radio icon to match.
            if (agreed) {
                agreed = false;
                checkBox.setBackgroundResource(R.drawable.icon_radio_no_select);
            } else {
                agreed = true;
                checkBox.setBackgroundResource(R.drawable.icon_radio_selected);
            }
        } else if (id == R.id.tv_transfer_detail_id_protocol) {
            openProtocol();
        } else if (id == R.id.transfer_detail_id_protocol) {
            openProtocol();
        } else if (id == R.id.transfer_detail_id_msg_iv) {
            // Toggles the panel and rotates the arrow icon 180 degrees in the matching direction.
            if (detailExpanded) {
                detailExpanded = false;
                AppInfoUtils.rotate(180.0F, 0.0F, msgIcon);
                hideDetailPanel();
            } else {
                detailExpanded = true;
                AppInfoUtils.rotate(0.0F, 180.0F, msgIcon);
                showDetailPanel();
            }
        } else if (id == R.id.iv_cut_left) {
            if (transProduct != null) {
                ToastUtil.show(transProduct.discountTips);
            }
        }
    }

    /**
     * Builds the agreement URL from the first protocol's id and opens it in a web page titled "协议"
     * (agreement).
     */
    private void openProtocol() {
        String url = AppConstants.PROTOCOL_URL.format(protocolId, "");
        Navigator.getInstance().openWeb(context, WebHelper.getBundle("协议", url));
    }

    /**
     * Lowers the discount by 1, clamped at minDiscount. Example: with min 5, a field of 8 becomes
     * 7, while 5.50 gives 4.5, which is below 5, so a toast shows and the field resets to
     * minDiscount. The cursor then moves to the end and the payout is recalculated.
     */
    private void decreaseRate() {
        String discountAmount = rateInput.getText().toString().trim();
        if (TextUtils.isEmpty(discountAmount)) {
            return;
        }
        // The arithmetic is done in double, and the result is turned back into text through
        // BigDecimal and keepDecimal.
        BigDecimal bigDecimal = new BigDecimal(discountAmount);
        double rate = bigDecimal.doubleValue() - 1;
        if (rate < transProduct.minDiscount) {
            ToastUtil.show("让利金额下限为" + FormatUtils.formatMoney(transProduct.minDiscount + "") + "元哦~");
            String discount = new BigDecimal(transProduct.minDiscount).toString();
            rateInput.setText(DecimalUtils.keepDecimal(discount, 2));
        } else {
            String discount = new BigDecimal(rate).toString();
            rateInput.setText(DecimalUtils.keepDecimal(discount, 2));
        }
        Editable inputText = rateInput.getText();
        Selection.setSelection(inputText, inputText.length());
        updateRealAmount();
    }

    /**
     * Mirror of decreaseRate: raises the discount by 1, clamped at maxDiscount with a toast.
     * Example: with max 50, a field of 49.5 gives 50.5, which is above 50, so the field is set to
     * 50.
     */
    private void increaseRate() {
        String discountAmount = rateInput.getText().toString().trim();
        if (TextUtils.isEmpty(discountAmount)) {
            return;
        }
        BigDecimal bigDecimal = new BigDecimal(discountAmount);
        double rate = bigDecimal.doubleValue() + 1;
        if (rate > transProduct.maxDiscount) {
            ToastUtil.show("让利金额上限为" + FormatUtils.formatMoney(transProduct.maxDiscount + "") + "元哦~");
            String discount = new BigDecimal(transProduct.maxDiscount).toString();
            rateInput.setText(DecimalUtils.keepDecimal(discount, 2));
        } else {
            String discount = new BigDecimal(rate).toString();
            rateInput.setText(DecimalUtils.keepDecimal(discount, 2));
        }
        Editable inputText = rateInput.getText();
        Selection.setSelection(inputText, inputText.length());
        updateRealAmount();
    }

    /**
     * Keeps at most two decimal places in the discount field and records the current text in
     * rateText for validateRate.
     */
    private class AmountWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            rateText = rateInput.getText().toString().trim();
            if (!TextUtils.isEmpty(rateText)) {
                String[] arr = rateText.split("\\.");
                // Example: "12.345" splits into "12" and "345" and is rewritten as "12.34". That
                // setText re-enters afterTextChanged, but the new text has only two decimals, so
                // the rewrite does not repeat. Text with no point, or with two decimals or fewer,
                // is left alone.
                if (arr.length == 2 && arr[1].length() > 2) {
                    rateText = arr[0] + "." + arr[1].substring(0, 2);
                    rateInput.setText(rateText);
                    rateInput.setSelection(rateText.length());
                }
            }
        }
    }

    /**
     * Recomputes the payout as realAmount + minDiscount − current discount, treating realAmount as
     * the payout at minDiscount. Example: realAmount 995, minDiscount 5 and discount 8 give 992.
     * An empty field leaves the label unchanged.
     */
    private void updateRealAmount() {
        String dis = rateInput.getText().toString().trim();
        if (TextUtils.isEmpty(dis)) {
            return;
        }
        double discount = new BigDecimal(dis).doubleValue();
        double amount = new BigDecimal(transProduct.realAmount).doubleValue() + new BigDecimal(transProduct.minDiscount).doubleValue() - discount;
        getMoneyLayout.setRightText(FormatUtils.formatMoney(new BigDecimal(amount).toString()));
    }

    private void hideDetailPanel() {
        visibilityLayout.setVisibility(View.GONE);
    }

    private void showDetailPanel() {
        visibilityLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Two-step submit: the precheck must succeed before setTransferDiscount sends the chosen
     * discount. A precheck error stops the flow and shows the errorMsg from the response in a
     * dialog.
     */
    private void requestTransfer() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", transferId);
        new RequestBuilder<String>(context)
                .request(ApiUrls.TRANSFER_PRECHECK, params)
                .onSuccess(s -> {
                    setTransferDiscount();
                })
                .onError((i, s) -> {
                    String errorMsg = JsonUtil.getString(s, "errorMsg");
                    new AlertDialogBuilder(context).create().setMessage(errorMsg).setConfirmText(R.string.common_confirm);
                });
    }

    /**
     * On success the page closes; on error the errorMsg from the response body is shown and the
     * page stays open.
     */
    private void cancelTransfer() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", transferId);
        new RequestBuilder<String>(context)
                .request(ApiUrls.TRANSFER_CANCEL, params)
                .onSuccess(s -> {
                    ToastUtil.show("取消转让成功！");
                    finish();
                })
                .onError((i, s) -> {
                    String errorMsg = JsonUtil.getString(s, "errorMsg");
                    new AlertDialogBuilder(context).create().setMessage(errorMsg).setConfirmText(R.string.common_confirm);
                });
    }

    /**
     * Sends the field's current text as the discount, which is whatever the steppers or
     * validateRate last left there; the page closes on success.
     */
    private void setTransferDiscount() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", transferId);
        params.put("discount", rateInput.getText().toString().trim());
        new RequestBuilder<String>(context)
                .request(ApiUrls.TRANSFER_APPLY, params)
                .onSuccess(s -> {
                    ToastUtil.show("产品转让设置成功.");
                    finish();
                })
                .onError((i, s) -> {
                    String errorMsg = JsonUtil.getString(s, "errorMsg");
                    new AlertDialogBuilder(context).create().setMessage(errorMsg).setConfirmText(R.string.common_confirm);
                });
    }

    /**
     * Handles the keyboard state posted by UiHandler. State 1 (hidden) brings back the confirm
     * button and clamps the discount into [minDiscount, maxDiscount]; any other state hides the
     * confirm button while the user types.
     */
    private void validateRate(int status) {
        if (status == 1) {
            confirmButton.setVisibility(View.VISIBLE);
            if (transProduct == null) {
                return;
            }
            // A cleared field, or one holding only a decimal point, is restored to minDiscount.
            if (TextUtils.isEmpty(rateText) || ".".equals(rateText)) {
                ToastUtil.show("让利金额下限为" + FormatUtils.formatMoney(transProduct.minDiscount + "") + "元哦~");
                String discount = new BigDecimal(transProduct.minDiscount).toString();
                rateInput.setText(DecimalUtils.keepDecimal(discount, 2));
                rateInput.setSelection(rateText.length());
                updateRealAmount();
                return;
            }
            // Example: with min 5 and max 50, typing 3 resets the field to 5 and typing 60 resets
            // it to 50, each with a toast, while 20 stays as typed. The payout is recomputed in
            // every case.
            double discount = new BigDecimal(rateText).doubleValue();
            if (discount < transProduct.minDiscount) {
                ToastUtil.show("让利金额下限为" + FormatUtils.formatMoney(transProduct.minDiscount + "") + "元哦~");
                String discount2 = new BigDecimal(transProduct.minDiscount).toString();
                rateInput.setText(DecimalUtils.keepDecimal(discount2, 2));
                rateInput.setSelection(rateText.length());
            } else if (discount > transProduct.maxDiscount) {
                ToastUtil.show("让利金额上限为" + FormatUtils.formatMoney(transProduct.maxDiscount + "") + "元哦~");
                String discount2 = new BigDecimal(transProduct.maxDiscount).toString();
                rateInput.setText(DecimalUtils.keepDecimal(discount2, 2));
                rateInput.setSelection(rateText.length());
            }
            updateRealAmount();
        } else {  // keyboard shown
            confirmButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued keyboard messages so validateRate does not run after the activity is
        // destroyed.
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Static, so queued messages hold no implicit reference to the activity; the weak reference
     * lets the activity be collected while messages are still pending.
     */
    private static class UiHandler extends Handler {
        private final WeakReference<MyTransferDetailActivity> activityRef;

        UiHandler(MyTransferDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyTransferDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Only what=1 is handled, carrying the keyboard state in arg1; a cleared reference
            // ends handling early.
            if (msg.what == 1) {
                activity.validateRate(msg.arg1);
            }
            super.handleMessage(msg);
        }
    }
}
