/*
 * Withdrawal form that moves money from the account balance to a bound bank card. Each onResume
 * reloads WITHDRAWAL_INFO and fills the balance, the remaining free withdrawals, the
 * per-withdrawal fee and the card. Every edit of the amount goes through AmountTextWatcher to
 * onAmountChanged, which normalises the text and enables or disables the withdraw button.
 * Submitting runs local checks in submitWithdrawal, then a WITHDRAWAL_CHECK request. On success,
 * or after the user confirms a 10810 warning, openWithdrawPage requests WITHDRAWAL_SUBMIT and
 * opens the returned URL in a web page. The LoadingDialog shown by submitWithdrawal stays up
 * across both requests until one of their callbacks dismisses it.
 */
package com.mi.mz_money.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.btl.lf.image.ImageLoader;
import com.cydatix.stl.util.ContextHolder;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mi.mz_money.MoneyApi;
import com.mi.mz_money.R;
import com.mi.mz_money.model.WithdrawalEntity;
import com.mi.mz_money.ui.dialog.WithdrawalTipDialog;
import com.mz.mi.config.AppConstants;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.BaseKeyBoardActivity;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.utils.DecimalUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.utils.StringUtils;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.dialog.LoadingDialog;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.keyboard.KeyboardTouchListener;
import com.mz.mi.common_base.model.type.AnnouncementType;
import com.mz.mi.common_base.view.AnnouncementLayout;

import java.util.HashMap;

@Route(path = "/money/withdrawal")
public class WithdrawalActivity extends BaseKeyBoardActivity {

    private View noBankView, bankInfoView;
    private TextView amountText, cashTimesText, tipsText;
    private EditText amountEdit;
    /**
     * Free withdrawals left; 0 means each withdrawal costs fee. It is 6 only until the first
     * server answer replaces it.
     */
    private int freeTimes = 6;
    private TextView allButton;
    private LinearLayout withdrawButton;
    private TextView redeemDescText;
    private TextView redeemButtonText;
    /**
     * Server text shown by the question-mark tip dialog; it is null until loadWithdrawalInfo
     * succeeds.
     */
    private String memo;
    private ImageView bankIcon;
    private TextView bankNameText;
    /**
     * Stays null until a bound card with a non-empty id is loaded; submitWithdrawal refuses to
     * proceed without it.
     */
    private String bankCardId;
    /**
     * Only updated when a bank card is bound (see loadWithdrawalInfo). Without a card it stays 0,
     * so any positive amount triggers the over-balance tip.
     */
    private double balance;
    /**
     * Per-withdrawal fee in yuan, charged only when freeTimes is 0.
     */
    private int fee;

    @Override
    public void onResume() {
        super.onResume();
        EventTracker.onPageStart(context, "提现页面");
        // Reloading on every resume refreshes the card and balance when the user returns, for
        // example from BankActivity after binding a card.
        loadWithdrawalInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventTracker.onPageEnd(context, "提现页面");
    }

    @Override
    public void bindView(View view) {
        pageName = "提现";
        setTitle(pageName);
        addTextButtonById(R.string.explain, view2 -> {
            EventTracker.onEvent(context, "information_withdrawals_key");
            Navigator.getInstance().openWeb(context, WebHelper.getBundle(AppConstants.WITHDRAWAL_EXPLAIN_URL));
        });
        super.bindView(view);
        bindClickListeners();
    }

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.money_act_withdrawal, null);
        noBankView = view.findViewById(R.id.rl_no_bind_bank);
        bankInfoView = view.findViewById(R.id.rl_bank_info);
        AnnouncementLayout announcement = (AnnouncementLayout) view.findViewById(R.id.withdrawal_announcement_id);
        announcement.loadAnnouncement(AnnouncementType.BALANCE);
        amountText = (TextView) view.findViewById(R.id.account_withdrawal_mount_tv);
        cashTimesText = (TextView) view.findViewById(R.id.account_withdrawal_times);
        tipsText = (TextView) view.findViewById(R.id.account_withdrawal_tips_tv);
        amountEdit = (EditText) view.findViewById(R.id.account_withdrawal_et);
        // Caps the amount text at 20 characters; finer limits on decimals and size are applied in
        // onAmountChanged.
        amountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        allButton = (TextView) view.findViewById(R.id.account_withdrawal_all_btn);
        withdrawButton = (LinearLayout) view.findViewById(R.id.account_withdrawal_btn);
        redeemDescText = (TextView) view.findViewById(R.id.account_redeem_btn_desc_tv);
        redeemButtonText = (TextView) view.findViewById(R.id.account_redeem_btn_tv);
        bankIcon = (ImageView) view.findViewById(R.id.item_withdrawal_image);
        bankNameText = (TextView) view.findViewById(R.id.item_withdrawal_bank_name);
        // The button starts disabled and is enabled only by a valid, non-zero amount within the
        // balance or by the withdraw-all button.
        setWithdrawEnabled(false);
        return view;
    }

    @Override
    public void initContent() {
        amountEdit.setOnTouchListener(new KeyboardTouchListener(keyboard, 9, 2600));
    }

    private void bindClickListeners() {
        noBankView.setOnClickListener(this);
        allButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        amountEdit.addTextChangedListener(new AmountTextWatcher());
        findViewById(R.id.account_withdrawal_desc_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Repeated taps within AppInfoUtils' fast-click window are dropped, so a double tap cannot
        // submit twice.
        if (AppInfoUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.account_withdrawal_all_btn) {
            EventTracker.onEvent(context, "pageloss_retain_withdrawals_quanbutixian_key246");
            // 全部提现
            String amount = DecimalUtils.keepDecimal(balance + "", 2);
            setWithdrawEnabled(true);
            amountEdit.setText(amount);
        } else if (id == R.id.account_withdrawal_btn) {
            EventTracker.onEvent(context, "pageloss_click_withdrawals_tixian_key244");
            //提交提现
            submitWithdrawal();
        } else if (id == R.id.account_withdrawal_desc_iv) {
            EventTracker.onEvent(context, "pageloss_retain_withdrawals_wenhao_key245");
            WithdrawalTipDialog.builder(this).setDesc(memo).show();
        } else if (id == R.id.rl_no_bind_bank) {
            //跳转银行卡页面
            Intent intent = new Intent(context, BankActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 加载提现信息
     */
    private void loadWithdrawalInfo() {
        // Only success is handled; on a failed load the previous values, or the defaults, remain
        // on screen.
        new RequestBuilder<WithdrawalEntity>(context).request(MoneyApi.WITHDRAWAL_INFO)
                .onSuccess(entity -> {
                    memo = entity.memo;
                    // 余额
                    Spanned amount = Html.fromHtml("可提现金额为" +
                            "<font color='#FF5600'>" + FormatUtils.formatMoney(entity.amount + "", true) + "</font>" + "元");
                    amountText.setText(amount);
                    freeTimes = entity.cashTimes;
                    fee = entity.fee;
                    // Looks up the button label view again and replaces its text with the server's
                    // time text.
                    TextView accountRedeemTips = (TextView) findViewById(R.id.account_redeem_btn_tv);
                    accountRedeemTips.setText(entity.time);
                    // Called after freeTimes and fee are updated so the tip uses the fresh values.
                    showFeeTip();

                    //添加了银行卡信息
                    WithdrawalEntity.BankcardBean bankCardBo = entity.bankCardBo;
                    // A card counts as bound only if the object exists and its id is non-empty;
                    // otherwise the "bind a card" entry is shown instead.
                    if (bankCardBo != null && !StringUtils.isEmpty(bankCardBo.id)) {
                        bankInfoView.setVisibility(View.VISIBLE);
                        noBankView.setVisibility(View.GONE);
                        bankCardId = bankCardBo.id;
                        balance = entity.amount;
                        String url = AppConstants.BANK_ICON.format(bankCardBo.bankCode);
                        ImageLoader.load(bankIcon, url);
                        String bankName = bankCardBo.bankName + "(尾号" + bankCardBo.tail + ")";
                        bankNameText.setText(bankName);
                    } else {
                        bankInfoView.setVisibility(View.GONE);
                        noBankView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 提交提现请求
     */
    private void submitWithdrawal() {
        // Checks run in order: card bound, amount entered, then the fee rule. Each failure shows a
        // toast and sends no request.
        if (TextUtils.isEmpty(bankCardId)) {
            ToastUtil.show("请添加一张银行卡");
            return;
        }
        String amount = amountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.show(R.string.withdrawal_amount_hint);
            return;
        }
        keyboard.hide();
        // Rejects amounts that the fee would consume entirely once free withdrawals are used up;
        // e.g. fee 2, freeTimes 0, amount "2" gives 2 <= 2 and is refused.
        if (Double.parseDouble(amount) <= fee && freeTimes == 0) {
            ToastUtil.show(R.string.withdrawal_not_enough);
            return;
        }
        // The dialog opened here is dismissed by the error callbacks or by openWithdrawPage; a
        // successful check keeps it shown through the second request.
        LoadingDialog.show(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", amount);
        params.put("bankCardId", bankCardId);
        new RequestBuilder<String>(context).showLoading(false).request(MoneyApi.WITHDRAWAL_CHECK, params)
                .onSuccess(response -> openWithdrawPage())
                .onError((code, body) -> {
                    // For this request the message is read from the body's data field, then its
                    // errorMsg.
                    String result = JsonUtil.getData(body);
                    String errorMsg = JsonUtil.getString(result, "errorMsg");
                    // Code 10810 is a warning the user may accept. Cancel dismisses the loading
                    // dialog, while confirm goes on to openWithdrawPage with the dialog still
                    // showing.
                    if ("10810".equals(code)) {
                        new AlertDialogBuilder(context).create().setTitle("提示？").setMessage(errorMsg).setCancelText(R.string.common_cancel).setOnCancelListener(LoadingDialog::dismiss)
                                .setConfirmText(R.string.common_confirm).setOnConfirmListener(this::openWithdrawPage);
                    } else {
                        LoadingDialog.dismiss();
                        ToastUtil.show(errorMsg);
                    }
                })
                .onError(error -> LoadingDialog.dismiss());
    }

    /**
     * 请求网页地址
     */
    public void openWithdrawPage() {
        // The amount is read from the field again rather than passed in, so it reflects the field
        // at the moment the request is sent.
        String amount = amountEdit.getText().toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", amount);
        params.put("bankCardId", bankCardId);
        // Callback URLs go to the server with the request; returnUrl is sent with its %s
        // placeholder still in the text.
        params.put("errorUrl", "mzlicai://close");
        params.put("returnUrl", "mzlicai://deposit_withdrawal?tradeNo=%s");
        new RequestBuilder<String>(context).showLoading(false).request(MoneyApi.WITHDRAWAL_SUBMIT, params)
                .onSuccess(response -> {
                    // The withdrawal page URL is taken from the response's data field, then opened
                    // in a titled web page.
                    String result = JsonUtil.getData(response);
                    String withdrawUrl = JsonUtil.getString(result, "withdrawUrl");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_use_title", true);
                    bundle.putString("web_url", withdrawUrl);
                    bundle.putString("isShowTip",
                            "您将退出恒丰银行页面，退出后本次提现的余额将暂不可用，10-15分钟后恢复正常，确定退出？");
                    Navigator.getInstance().openWeb(context, bundle);
                    LoadingDialog.dismiss();
                }).onError((code, body) -> {
            LoadingDialog.dismiss();
            // Unlike the check request, this error message is read directly from the body's
            // errorMsg, not from its data field.
            ToastUtil.show(JsonUtil.getString(body, "errorMsg"));
        })
                .onError(error -> LoadingDialog.dismiss());
    }

    /**
     * 提现输入改变
     *
     * @param amountString 提现金额
     */
    private void onAmountChanged(String amountString) {
        //处理金额值
        if (!FormatUtils.isValidAmount(amountString)) {
            // Text that FormatUtils rejects is ignored entirely, leaving the tips and button as
            // they were.
            return;
        }
        //一些提示都先隐藏
        tipsText.setVisibility(View.GONE);
        if (TextUtils.isEmpty(amountString)) {
            // Clearing the field restores the monthly fee tip and disables the button.
            showFeeTip();
            setWithdrawEnabled(false);
            return;
        }
        String amountNumbers[] = amountString.split("\\.");
        if (amountNumbers.length == 2 && amountNumbers[1].length() > 2) {
            // More than two decimals are cut without rounding, e.g. "12.345" becomes "12.34".
            // setText re-enters this method through the watcher with the cut text, so this pass
            // returns early.
            amountString = amountNumbers[0] + "." + amountNumbers[1].substring(0, 2);
            amountEdit.setText(amountString);
            amountEdit.setSelection(amountString.length());
            return;
        }
        //判断输入是否超过提现金额，若超过显示超过余额提示，不可提现
        double amount = Double.parseDouble(amountString);
        // Amounts above 100000000 are replaced with "100000000.00"; the watcher's next pass then
        // checks that value against the balance.
        if (amount > 100000000d) {
            amountString = "100000000.00";
            amountEdit.setText(amountString);
            amountEdit.setSelection(amountString.length());
            return;
        }
        // Over the balance: shows the over-limit tip and disables the button. The fee line is
        // hidden when no free withdrawals remain and shown otherwise.
        if (balance < amount) {
            tipsText.setText("金额已超过最多可提现金额");
            tipsText.setVisibility(View.VISIBLE);
            if (freeTimes == 0) {
                cashTimesText.setVisibility(View.GONE);
            } else {
                cashTimesText.setVisibility(View.VISIBLE);
            }
            setWithdrawEnabled(false);
            return;
        } else {
            // Within the balance but not above the fee with no free withdrawals left, e.g. fee 2
            // and amount 1.5, shows the "not enough" text and disables the button.
            if (amount <= fee && freeTimes == 0) {
                cashTimesText.setText(R.string.withdrawal_not_enough);
                cashTimesText.setVisibility(View.VISIBLE);
                setWithdrawEnabled(false);
                return;
            }
        }

        tipsText.setVisibility(View.GONE);

        // With no free withdrawals left, the line shows the fee and the amount actually received,
        // e.g. amount 100 and fee 2 show 98 formatted as money.
        if (freeTimes == 0) {
            Spanned spanned = Html.fromHtml("额外扣除" + "<font color='#FF5600'>" + fee + "</font>" + "元手续费，" +
                    "实际到账" + "<font color='#FF5600'>" + FormatUtils.formatMoney(amount - fee + "", true) + "</font>" + "元");
            cashTimesText.setText(spanned);
            cashTimesText.setVisibility(View.VISIBLE);
        }

        // Zero amounts such as "0" or "0.00" pass every check above but still disable the button.
        if (amount == 0) {
            setWithdrawEnabled(false);
        } else {
            setWithdrawEnabled(true);
        }
    }

    /**
     * Chooses between the "free withdrawals used up, fee per withdrawal" text and the "N free
     * withdrawals left, then fee per withdrawal" text, depending on whether freeTimes is 0.
     */
    private void showFeeTip() {
        Spanned spanned = Html.fromHtml(freeTimes == 0 ? "本月免费提现次数已用完，再提现将收取" + "<font color='#FF5600'>" +
                fee + "</font>" + "元/笔" : "本月剩余免费提现次数" + "<font color='#FF5600'>" +
                freeTimes + "</font>" + "次，超过后收取" + "<font color='#FF5600'>" + fee +
                "</font>" + "元/笔");
        cashTimesText.setText(spanned);
        cashTimesText.setVisibility(View.VISIBLE);
    }

    /**
     * Enabling changes both the clickable state and the two label colours, so the button's look
     * matches whether it reacts.
     */
    private void setWithdrawEnabled(boolean enabled) {
        if (enabled) {
            withdrawButton.setEnabled(true);
            redeemDescText.setTextColor(ContextHolder.getColor(R.color.white));
            redeemButtonText.setTextColor(ContextHolder.getColor(R.color.white));
        } else {
            withdrawButton.setEnabled(false);
            redeemDescText.setTextColor(ContextHolder.getColor(R.color.color_btn_disabled_text));
            redeemButtonText.setTextColor(ContextHolder.getColor(R.color.color_btn_disabled_text));
        }
    }

    /**
     * Only afterTextChanged does work, passing the trimmed text. Programmatic setText calls also
     * pass through here, which is why onAmountChanged returns after rewriting the field.
     */
    private class AmountTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String amount = s.toString().trim();
            onAmountChanged(amount);
        }
    }

}
