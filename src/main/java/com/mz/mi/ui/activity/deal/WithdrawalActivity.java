/*
 * Runs the withdraw-to-bank-card screen. It fetches the page data, lets the user pick one of the
 * returned cards, checks the typed amount on every edit, and then submits in two steps.
 * requestWithdrawalInfo fills the shared fields balance, bankCardId, fee, futureFee, cashTimes and
 * memo. The amount watcher, the card-row click handler and submitWithdrawal all read those fields,
 * so their checks only mean something once that reply has arrived. submitWithdrawal sends a first
 * request; on status "0", or on a confirmed "10810" dialog, it calls confirmWithdrawal, which
 * opens the returned web page and closes this screen.
 */
package com.mz.mi.ui.activity.deal;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.callback.ResultCallback;
import com.mz.mi.data.entity.AnnouncementType;
import com.mz.mi.data.entity.WithdrawalEntity;
import com.mz.mi.keyboard.EditTextTouchListener;
import com.mz.mi.keyboard.KeyboardUtil;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.adapter.BaseListAdapter;
import com.mz.mi.ui.holder.ViewHolder;
import com.mz.mi.ui.dialog.ConfirmDialog3;
import com.mz.mi.ui.dialog.LoadingDialog;
import com.mz.mi.ui.dialog.PasswordDialog;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.DecimalUtils;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.view.AnnouncementLayout;
import com.mz.mi.view.ListViewScroll;
import com.mz.mi.view.ToolBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class WithdrawalActivity extends BaseBarActivity implements View.OnClickListener {

    private TextView balanceText, descText, timesText, tipsText;
    private EditText amountInput;
    private TextView allAmountButton;
    private LinearLayout withdrawButton;
    private ListViewScroll bankListView;

    /**
     * Cards from the last info reply. The adapter is built on this same list, and the row click
     * handler flips chooseStatus on its items, so after any tap only the tapped card is marked
     * chosen.
     */
    private List<WithdrawalEntity.BankcardBean> bankCards;

    /**
     * Remaining free withdrawals this month; it is 6 until the server replies. The texts show fee
     * as the charge once this reaches 0, and futureFee as the charge to expect while 1 or 2
     * remain.
     */
    private int cashTimes = 6, fee, futureFee;
    /**
     * Withdrawable amount of the currently chosen card, not the account total shown in
     * balanceText. It stays 0 when the reply carries no card.
     */
    private double balance;
    /**
     * memo is handed to WithdrawalTipActivity. bankCardId is the chosen card sent with both submit
     * requests; it stays null when no card is returned.
     */
    private String memo, bankCardId;

    private KeyboardUtil keyboardManager;

    @Override
    public int getLayoutId() {
        return R.layout.act_withdrawal;
    }

    @Override
    public void initViews() {
        pageName = "提现到银行卡";
        setFinishOnBackClick(true);
        toolBar.setTitle(pageName).setRightTextVisibility(View.VISIBLE).setRightText(getString(
                R.string.withdrawal_explain));
        AnnouncementLayout announcementLayout = (AnnouncementLayout) findViewById(R.id.withdrawal_announcement_id);
        announcementLayout.loadAnnouncement(AnnouncementType.BALANCE);
        balanceText = (TextView) findViewById(R.id.account_withdrawal_mount_tv);
        descText = (TextView) findViewById(R.id.account_withdrawal_desc_tv);
        timesText = (TextView) findViewById(R.id.account_withdrawal_times);
        tipsText = (TextView) findViewById(R.id.account_withdrawal_tips_tv);

        amountInput = (EditText) findViewById(R.id.account_withdrawal_et);
        // Only limits raw input to 20 characters. The numeric, two-decimal and ten-million rules
        // are applied later in onAmountChanged.
        amountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        bankListView = (ListViewScroll) findViewById(R.id.account_withdrawal_banks);
        allAmountButton = (TextView) findViewById(R.id.account_withdrawal_all_btn);
        withdrawButton = (LinearLayout) findViewById(R.id.account_withdrawal_btn);
        // Stays disabled until onAmountChanged accepts a nonzero amount within the chosen card's
        // balance.
        setSubmitEnabled(false);

        bankCards = new ArrayList<>();
        // The same KeyboardUtil instance is hidden again in submitWithdrawal before the request
        // goes out.
        keyboardManager = new KeyboardUtil(context, (LinearLayout) findViewById(R.id
                .act_withdrawal_root), (ScrollView) findViewById(R.id.act_withdrawal_root_sv));
        amountInput.setOnTouchListener(new EditTextTouchListener(keyboardManager,
                9, 2600));
        setListeners();
        // Called last so all views and listeners exist before the reply fills them.
        requestWithdrawalInfo();
    }

    private void setListeners() {
        toolBar.setRightTextClickListener(new ToolBarLayout.OnRightTextClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtils.onEvent(context, "information_withdrawals_key");
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("is_use_title", true);
                intent.putExtra("web_url", ApiUrls.WITHDRAWAL_HELP_URL);
                startActivity(intent);
            }
        });
        allAmountButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        amountInput.addTextChangedListener(new AmountTextWatcher());
    }

    @Override
    public void onClick(View v) {
        // Returns early when AppUtils.isFastClick reports a rapid repeat tap, so a double tap does
        // not send two submissions.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.account_withdrawal_all_btn:// 点击全部提现
                // The button is enabled before setText, but setText runs the text watcher.
                // onAmountChanged can therefore disable it again, for example when no free
                // withdrawals remain and the balance does not exceed fee.
                String amount = DecimalUtils.format(balance + "", 2);
                setSubmitEnabled(true);
                amountInput.setText(amount);
                break;
            case R.id.account_withdrawal_btn:// 点击提现
                StatisticsUtils.onEvent(context, "withdrawals_sure_key");
                submitWithdrawal();
                break;
            // This view only gets its click listener once the info reply carries a non-empty desc.
            case R.id.account_withdrawal_desc_iv:// 提现资金说明
                Intent intent = new Intent(context, WithdrawalTipActivity.class);
                intent.putExtra("memo", memo);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 获取提现页面信息
     */
    private void requestWithdrawalInfo() {
        HttpClient.request(context, ApiUrls.WITHDRAWAL_INFO_URL, new
                ResponseCallback() {
                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess(Object response) {
                        progressDialog.dismiss();
                        // A null reply or a non-"0" status leaves the page in its start state:
                        // button disabled, cashTimes at 6, and no card list.
                        if (response == null)
                            return;
                        JSONObject json = JsonUtils.parseObject((String) response);
                        if (!"0".equals(JsonUtils.getString(json, "status")))
                            return;
                        String info = JsonUtils.getString(json, "withdrawPageBo");
                        WithdrawalEntity entity = JsonUtils.fromJson(info, WithdrawalEntity
                                .class);
                        if (entity == null)
                            return;
                        memo = entity.memo;
                        // The headline shows the account-wide amount from the reply, while
                        // tipsText below shows only the chosen card's amount.
                        Spanned sp = Html.fromHtml("可提现金额" + "<font " +
                                "color='#FF5600'>" + MoneyFormatter.format(entity.amount + "", true) +
                                "</font>元");
                        balanceText.setText(sp);
                        if (!TextUtils.isEmpty(entity.desc)) {
                            findViewById(R.id.account_withdrawal_desc_rl).setVisibility(View
                                    .VISIBLE);
                            descText.setText(entity.desc);
                            findViewById(R.id.account_withdrawal_desc_iv).setOnClickListener
                                    (WithdrawalActivity.this);
                        }
                        // The fee fields must be assigned before updateTimesTip, which builds its
                        // text from them.
                        cashTimes = entity.cashTimes;
                        fee = entity.fee;
                        futureFee = entity.futureFee;
                        TextView time = ((TextView) findViewById(R.id.account_redeem_btn_tv));
                        time.setText(entity.time);
                        updateTimesTip();
                        // 未添加银行卡
                        if (entity.listBankCard == null || entity.listBankCard.size() == 0)
                            return;
                        bankCards = entity.listBankCard;
                        // The first card is preselected so bankCardId and balance are valid before
                        // any tap.
                        WithdrawalEntity.BankcardBean bankcardBean = bankCards.get(0);
                        bankcardBean.chooseStatus = true;
                        bankCardId = bankcardBean.id;
                        balance = bankcardBean.amount;
                        tipsText.setText(buildBalanceText(balance + ""));
                        // The list height is set by card count. More than two cards get 140dp,
                        // exactly two get 108dp, and a single card keeps the height from the
                        // layout.
                        if (bankCards.size() > 2) {
                            bankListView.setLayoutParams(new LinearLayout.LayoutParams
                                    (ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px
                                            (context, 140)));
                        } else if (bankCards.size() == 2) {
                            bankListView.setLayoutParams(new LinearLayout.LayoutParams
                                    (ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px
                                            (context, 108)));
                        }
                        bankListView.setAdapter(new BaseListAdapter<WithdrawalEntity
                                .BankcardBean>(context, bankCards, R.layout
                                .listitem_withdrawal_bank) {
                            @Override
                            public void bindItem(ViewHolder holder, final WithdrawalEntity
                                    .BankcardBean item, final int position) {
                                ImageView iconIV = (ImageView) holder.getView(R.id.item_withdrawal_image);
                                // The icon URL is built by putting bankCode into the
                                // BANK_ICON_URL_FORMAT pattern.
                                String url = String.format(ApiUrls.BANK_ICON_URL_FORMAT, item.bankCode);
                                ImageLoader2.load(url, iconIV, 0);
                                ((TextView) holder.getView(R.id.item_withdrawal_bank_name))
                                        .setText(item.bankName + "(尾号" + item.tail + ")");
                                ((TextView) holder.getView(R.id.item_withdrawal_bank_desc)).setText
                                        (buildBalanceText(item.amount + ""));
                                ImageView chooseIV = (ImageView) holder.getView(R.id
                                        .item_withdrawal_choose_image);
                                if (item.chooseStatus) {
                                    chooseIV.setBackgroundResource(R.drawable
                                            .icon_hook_withdrawals);
                                } else {
                                    chooseIV.setBackgroundResource(R.drawable
                                            .icon_hook_withdrawals_default);
                                }
                                // The divider is hidden above the first row only.
                                if (position == 0) {
                                    holder.getView(R.id.item_withdrawal_line).setVisibility(View
                                            .GONE);
                                } else {
                                    holder.getView(R.id.item_withdrawal_line).setVisibility(View
                                            .VISIBLE);
                                }
                                holder.getView(R.id.item_withdrawal_root).setOnClickListener(new
                                        View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The scroll happens even when the tapped row is
                                                // already chosen; the rest of the handler runs only
                                                // for a new choice.
                                                bankListView.smoothScrollToPosition(position);
                                                if (item.chooseStatus) {
                                                    return;
                                                }
                                                // Walks every card so only the tapped one stays
                                                // chosen. Switching cards resets balance and
                                                // bankCardId and clears the amount, and clearing it
                                                // makes the watcher re-check against the new card.
                                                for (int i = 0; i < bankCards.size(); i++) {
                                                    WithdrawalEntity.BankcardBean item = bankCards
                                                            .get(i);
                                                    if (i == position) {
                                                        item.chooseStatus = true;
                                                        balance = item.amount;
                                                        bankCardId = item.id;
                                                        tipsText.setText(buildBalanceText(balance +
                                                                ""));
                                                        amountInput.setText("");
                                                    } else {
                                                        item.chooseStatus = false;
                                                    }
                                                }
                                                // Redraws the rows so the check icons follow the new
                                                // chooseStatus values.
                                                notifyDataSetChanged();

                                            }
                                        });
                            }
                        });
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // On failure only the dialog is dismissed. No error is shown and the
                        // fields keep their defaults.
                        progressDialog.dismiss();
                    }
                });
    }


    private void submitWithdrawal() {
        final String amount = amountInput.getText().toString().trim();
        // Empty input is refused with a hint toast before any request is made.
        if (TextUtils.isEmpty(amount)) {
            AppUtils.showToast(context, R.string.withdrawal_amount_hint);
            return;
        }
        keyboardManager.hide();
        // Mirrors the watcher's rule: once no free withdrawals remain, an amount not above the fee
        // is refused. For example, with fee 2 an amount of 2 is blocked while 2.01 passes.
        if (Double.parseDouble(amount) <= fee && cashTimes == 0) {
            AppUtils.showToast(context, R.string.withdrawal_not_enough);
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("amount", amount);
        params.put("bankCardId", bankCardId);
        // This first request only checks the withdrawal; confirmWithdrawal sends the request that
        // carries it out.
        HttpClient.postForm(context, ApiUrls.WITHDRAWAL_SUBMIT_URL, params, new ResponseCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onSuccess(Object response) {
                progressDialog.dismiss();
                if (response == null)
                    return;
                JSONObject jsonObject = JsonUtils.parseObject((String) response);
                String status = JsonUtils.getString(jsonObject, "status");
                if ("0".equals(status)) {// 跳转至提现中间页
                    confirmWithdrawal();
                } else if ("10810".equals(status)) {
                    String message = JsonUtils.getString(jsonObject, "errorMsg");
                    new ConfirmDialog3(context, R.style.Common_Dialog, message, new ResultCallback
                            () {
                        @Override
                        public void onResult(Object o) {
                            int position = (int) o;
                            if (1 == position) {
                                confirmWithdrawal();
                            }
                        }
                    }).show();
                } else {
                    // Any other status shows the server's errorMsg as a toast.
                    AppUtils.showToastText(context, JsonUtils.getString(jsonObject, "errorMsg"));
                }

            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.dismiss();
            }
        });
    }


    public void confirmWithdrawal() {
        // Re-reads the field, so the amount sent is whatever the field holds at this moment.
        final String amount = amountInput.getText().toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", amount);
        params.put("bankCardId", bankCardId);
        params.put("payPassword", "");
        params.put("errorUrl", "mzlicai://close");
        params.put("returnUrl", "mzlicai://close");
        HttpClient.postForm(this, ApiUrls.WITHDRAWAL_CONFIRM_URL, params, new ResponseCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onSuccess(Object response) {
                progressDialog.dismiss();
                final JSONObject result = JsonUtils.parseObject((String) response);
                String status = JsonUtils.getString(result, "status");
                if ("0".equals(status)) {// 转向提现页面
                    final LoadingDialog loadingDialog = new LoadingDialog(context, R.style
                            .Common_Dialog);
                    loadingDialog.show();
                    // Keeps the loading dialog up for 2000 ms. It then opens the returned
                    // withdrawUrl in WebViewActivity, passing a warning text for leaving that
                    // page. Finally it finishes this screen so Back does not return to the form.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.cancel();
                            String url = JsonUtils.getString(result, "withdrawUrl");
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("is_use_title", true);
                            intent.putExtra("web_url", url);
                            intent.putExtra("isShowTip", "您将退出恒丰银行页面，退出后本次提现的余额将暂不可用，10-15分钟后恢复正常，确定退出？");
                            startActivity(intent);
                            finish();
                        }
                    }, 2000);
                } else if ("213214".equals(status)) {//没有设置支付密码
                    String setPasswordUrl = JsonUtils.getString(result, "setPasswordUrl");
                    // The dialog is given the image and the link that the reply supplies for
                    // setting a payment password.
                    String setPasswordImageUrl = JsonUtils.getString(result, "setPasswordImageUrl");
                    new PasswordDialog(context, R.style.Common_Dialog, setPasswordImageUrl,
                            setPasswordUrl).show();
                } else {
                    AppUtils.showToastText(context, JsonUtils.getString(result, "errorMsg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.dismiss();
                // Only this request passes network errors to ErrorHandler; the other two requests
                // just dismiss the dialog.
                ErrorHandler.handle(context, error);
            }
        });
    }

    /**
     * Runs after every edit to check the amount and update tipsText, timesText and the button. It
     * returns right after each rewrite, because setText calls it again with the corrected text.
     */
    private void onAmountChanged(String s) {
        // Non-numeric text is ignored, leaving the previous tips and button state unchanged.
        if (!MoneyFormatter.isNumeric(s)) {
            return;
        }
        if (TextUtils.isEmpty(s)) {
            tipsText.setText(buildBalanceText(balance + ""));
            updateTimesTip();
            setSubmitEnabled(false);
            return;
        }
        //金额为小数点后两位
        String[] sz = s.split("\\.");
        // Cuts extra decimals. For example, "12.345" splits into "12" and "345" and is rewritten
        // as "12.34" with the cursor at the end.
        if (sz.length == 2 && sz[1].length() > 2) {
            String newStr = sz[0] + "." + sz[1].substring(0, 2);
            amountInput.setText(newStr);
            amountInput.setSelection(newStr.length());
            return;
        }
        double input = Double.parseDouble(s);
        //小于1000w可以输入
        if (input > 10000000) {
            // Any value above ten million, e.g. 12000000, is replaced by "10000000". Exactly
            // 10000000 is kept.
            String newStr = "10000000";
            amountInput.setText(newStr);
            amountInput.setSelection(newStr.length());
            return;
        }
        // With no free withdrawals left and a card balance not above the fee, nothing can be
        // withdrawn, so the button stays off whatever the input. tipsText switches to the red
        // limit text only when the input exceeds the balance.
        if (balance <= fee && cashTimes == 0) {
            timesText.setText(R.string.withdrawal_not_enough);
            setSubmitEnabled(false);
            if (balance < input) {
                Spanned text = Html.fromHtml("<font color='#FF5600'>该卡最多可提现金额为:" +
                        MoneyFormatter.format(balance + "", true) + "元</font>");
                tipsText.setText(text);
                setSubmitEnabled(false);
            } else {
                tipsText.setText(buildBalanceText(balance + ""));
            }
            return;
        }
        // Otherwise, once free withdrawals are used up, an amount not above the fee is refused,
        // e.g. fee 2 with an input of 1.5.
        if (input <= fee && cashTimes == 0) {
            timesText.setText(R.string.withdrawal_not_enough);
            setSubmitEnabled(false);
            return;
        }
        // An amount over the card balance shows the red limit text and disables the button.
        if (balance < input) {
            Spanned text = Html.fromHtml("<font color='#FF5600'>该卡最多可提现金额为:" +
                    MoneyFormatter.format(balance + "", true) + "元</font>");
            tipsText.setText(text);
            if (cashTimes == 0) {
                timesText.setText("本月免费剩余次数已用完,再提现收取" + fee + "元/笔");
            }
            setSubmitEnabled(false);
        } else {
            tipsText.setText(buildBalanceText(balance + ""));
            if (cashTimes == 0) {
                // When a fee is charged, shows the net amount: an input of 100 with fee 2 gives
                // 98.
                timesText.setText("实际到账金额:" + MoneyFormatter.format((input - fee) + "", true) +
                        "元(收取银行手续费" + fee + "元)");
            }
            // Zero, e.g. "0.00", can reach this branch while free withdrawals remain, but it still
            // cannot be submitted.
            if (input == 0) {
                setSubmitEnabled(false);
            } else {
                setSubmitEnabled(true);
            }
        }
    }

    /**
     * Only afterTextChanged does work; it passes the trimmed text on to onAmountChanged.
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
            onAmountChanged(s.toString().trim());
        }
    }


    /**
     * Picks one of three texts by cashTimes. At 0 it shows the per-withdrawal fee, at 1 or 2 the
     * count plus futureFee, and at 3 or more just the count, e.g. the default 6.
     */
    private void updateTimesTip() {
        String tip;
        if (cashTimes == 0) {
            tip = "本月免费剩余次数已用完,再提现收取" + fee + "元/笔";
        } else if (cashTimes <= 2) {
            tip = "本月免费剩余次数:" + cashTimes + "次,用完后收取" + futureFee + "元/笔";
        } else {
            tip = "本月剩余免费提现次数:" + cashTimes + "次";
        }
        timesText.setText(tip);
    }

    /**
     * The enabled state and the background are always changed together, so the gray or orange look
     * matches whether the button can be clicked.
     */
    private void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            withdrawButton.setEnabled(true);
            withdrawButton.setBackgroundResource(R.drawable.btn_round_shape_orange_solid);
        } else {
            withdrawButton.setEnabled(false);
            withdrawButton.setBackgroundResource(R.drawable.btn_round_shape_gray_solid);
        }
    }

    /**
     * Builds the card-balance line with the amount highlighted. Callers turn a double into the
     * string by concatenating it with "".
     */
    private Spanned buildBalanceText(String input) {
        return Html.fromHtml("该卡可提现金额为:" + "<font color='#FF5600'>" +
                MoneyFormatter.format(input, true) + "</font>元");
    }

}
