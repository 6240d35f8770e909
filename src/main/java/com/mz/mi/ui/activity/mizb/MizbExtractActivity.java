/*
 * Runs a withdrawal screen in two modes chosen by the intent's "type" extra, 1 or 2, which pick
 * the info, check and submit endpoints. On create it loads account info, then fills in the bank
 * card, remaining-times, announcement and rule fields. It also stores the withdrawable principal
 * and income, which the amount watcher uses to compute the arrival amount and rule tip as the user
 * types. The withdraw button validates the input, posts the amount to a check endpoint and, on
 * success, opens the password screen for a result. The returned password is hashed and posted with
 * the amount to a submit endpoint, which leads to the result screen; some status codes instead
 * open dialogs that can lead to a forgotten-password flow.
 */
package com.mz.mi.ui.activity.mizb;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.common.ApiConstants;
import com.mz.mi.callback.ResultCallback;
import com.mz.mi.keyboard.KeyboardUtil;
import com.mz.mi.keyboard.EditTextTouchListener;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.activity.my.paypwd.MyPayForgetPasswordActivity;
import com.mz.mi.ui.activity.my.paypwd.MyPayForgetPasswordActivity2;
import com.mz.mi.ui.activity.my.paypwd.MyPayPasswordInputActivity;
import com.mz.mi.ui.dialog.CashLimitDialog;
import com.mz.mi.ui.dialog.ChoiceDialog;
import com.mz.mi.ui.dialog.ConfirmDialog;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.LogUtils;
import com.mz.mi.util.DecimalUtils;
import com.mz.mi.view.textview.MarqueeText;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 提现界面
 */
public class MizbExtractActivity extends BaseBarActivity implements View.OnClickListener {
    
    /**
     * Rule rows from the server's "cashRule" list; each map is read for "min", "max" and "message"
     * by getCashRuleMessage.
     */
    private List<HashMap<String, String>> cashRules = new ArrayList<>();
    private ImageView checkBox;//check协议
    /**
     * Starts true, so a user who never taps the check box passes the agreement check in
     * validateInput.
     */
    private boolean agreementChecked = true;//用户是否同意协议
    private MarqueeText announcement;//公告内容
    private TextView remainTimesText;//本日剩余提现次数
    private EditText amountInput;//金额输入框
    private TextView amountLabel;//提现本金

    private TextView titleLeft;//左上标题 提现全部收益
    private LinearLayout inputTipsLayout;//数字提示
    /**
     * Kept as the raw server string; validateInput blocks withdrawal only when it equals exactly
     * "0".
     */
    private String remainTimes;

    // 实际到账金额
    private TextView moneyTipText;
    /**
     * Withdrawable principal from the info response. When it is 0 with nonzero income, the screen
     * switches to an income-only mode; otherwise it caps typed amounts and is the divisor for the
     * income share.
     */
    private double maxAmount;
    /**
     * Income reported by the server; the watcher splits it in proportion to the typed share of the
     * principal.
     */
    private double income;
    /**
     * Amount string later posted as "amount" to both the check and the submit endpoints. Set by
     * the watcher and by validateInput, which forces "0" in income-only mode.
     */
    private String inputAmount;
    /**
     * Arrival amount text passed to the password screen; set by the watcher or, in income-only
     * mode, to the formatted income.
     */
    private String arrivalAmount;
    /**
     * Amount already withdrawn, added to each new amount before the rule ranges are matched.
     */
    private double withdrawnTotal;
    /**
     * Public and static, so code outside this instance can set it to close the screen when it
     * restarts.
     */
    public static boolean shouldFinish = false;
    private LinearLayout extractButton;
    private AmountTextWatcher amountWatcher;
    private TextView allExtractButton;
    private KeyboardUtil keyboardHelper;
    // 提示信息
    private TextView toastText;
    /**
     * Current rule message, shown under the input and passed to the password screen as "msg".
     */
    private String tipText;

    private int type = 0;   // 入口类型：1 或 2，决定请求的接口
    private TextView extractBtnText;
    private TextView timeTipText;
    private TextView bankNameText;// 卡名称
    private ImageView bankIcon;//银行图标
    private TextView bankCodeText; //尾号

    /**
     * Sets up the toolbar back and help actions, then requests the withdrawal info. type must
     * already hold the intent's value here, since loadExtractInfo uses it to choose both the URL
     * and the parser.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String titleText = "提现";

        this.toolBar.setTitleVisibility(View.VISIBLE);
        this.toolBar.setTitle(titleText);

        View backView = findViewById(R.id.iv_actionbar_side_left);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏输入法小键盘
                InputMethodManager imm = (InputMethodManager) amountInput.getContext().getSystemService(
                        "input_method");
                imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                finish();
            }
        });

        TextView rightText = (TextView) findViewById(R.id.tv_actionbar_side_right);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("提现说明");
        rightText.setOnClickListener(this);
        loadExtractInfo();
    }

    /**
     * Closes this screen when it comes back to the front after the static flag was set. The flag
     * is cleared afterwards so that a later instance is not closed as well.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (shouldFinish) {
            finish();
            shouldFinish = false;
        }
    }

    /**
     * 初始化控件
     */
    @Override
    public int getLayoutId() {
        return R.layout.act_mizb_extract;
    }

    /**
     * Reads the entry type from the intent before anything else, because the input type below and
     * every later request depend on it.
     */
    @Override
    public void initViews() {
        type = getIntent().getIntExtra("type", 0);
        // 左上角提示
        titleLeft = (TextView) findViewById(R.id.tv_left);

        extractBtnText = (TextView) findViewById(R.id.tv_extr_btn);
        // 实际到账金额
        moneyTipText = (TextView) findViewById(R.id.tv_extr_money_tip);
        timeTipText = (TextView) findViewById(R.id.tv_extr_time_tip);
        announcement = (MarqueeText) findViewById(R.id.mizb_extract_id_announcement);

        bankIcon = (ImageView) findViewById(R.id.id_bank_iamge);
        bankNameText = (TextView) findViewById(R.id.mizb_extract_id_bank_name);
        bankCodeText = (TextView) findViewById(R.id.mizb_extract_id_bank_name_code);
        findViewById(R.id.mizb_extract_id_bank_how).setOnClickListener(this);
        amountInput = (EditText) findViewById(R.id.mizb_extract_id_edit);
        // Types 1 and 2 both get a decimal number keyboard; any other type keeps the input type
        // from the layout.
        if (1 == type) {
            amountInput.setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (2 == type) {
            amountInput.setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        amountWatcher = new AmountTextWatcher();
        amountInput.addTextChangedListener(amountWatcher);
        inputTipsLayout = (LinearLayout) findViewById(R.id.ll_mizb_extract_input_tips);
        amountLabel = (TextView) findViewById(R.id.tv_mizb_extract_amount);
        allExtractButton = (TextView) findViewById(R.id.tv_mizb_extract_all_extract);
        allExtractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the whole principal with two decimals, e.g. 1234.5 becomes "1234.50". The
                // text change runs the watcher, which then computes the arrival amount.
                amountInput.setText(String.format("%.2f", maxAmount));

            }
        });
        remainTimesText = (TextView) findViewById(R.id.tv_mizb_extract_remain_time);
        checkBox = (ImageView) findViewById(R.id.mizb_extr_id_check_box);
        checkBox.setOnClickListener(this);
        TextView protocolText = (TextView) findViewById(R.id.mizb_extr_id_check_tv);
        protocolText.setOnClickListener(this);
        findViewById(R.id.mizb_extract_id_bank_how).setOnClickListener(this);
        extractButton = (LinearLayout) findViewById(R.id.mizb_extr_id_btn_extract);
        extractButton.setOnClickListener(this);

        toastText = (TextView) findViewById(R.id.my_pay_pwd_id_toast_text);
        initKeyboard();
    }

    // 初始化小键盘
    private void initKeyboard() {
        keyboardHelper = new KeyboardUtil(this, (LinearLayout) findViewById(R.id.ll_root_mizb_extract));
        amountInput.setOnTouchListener(new EditTextTouchListener(keyboardHelper, 9, -1));
        keyboardHelper.hideSystemKeyboard(amountInput);
    }

    /**
     * 加载提现信息
     */
    private void loadExtractInfo() {
        // Type 2 uses the pocket info endpoint; every other type falls back to the default cash
        // info endpoint.
        String URL = ApiConstants.CASH_INFO_URL;
        if (type == 2) {
            URL = ApiConstants.POCKET_CASH_INFO_URL;
        }
        HttpClient.request(this, URL, new ResponseCallback() {
            @Override
            public void onStart() {
                loadingDialog.showLoading();
            }

            @Override
            public void onSuccess(Object response) {
                loadingDialog.hideLoading();
                // A response that does not parse to an object is ignored silently, leaving the
                // bank and amount fields unfilled and the withdraw button as the layout has it.
                JSONObject json = JsonUtils.parseObject((String) response);
                if (json != null) {
                    // Type 1 and type 2 responses have different shapes, so each has its own
                    // parser; any other type parses nothing.
                    if (1 == type) {
                        applyCashInfo(json);
                    } else if (2 == type) {
                        applyBalanceInfo(json);
                    }
                }
            }
            @Override
            public void onError(VolleyError error) {
                loadingDialog.hideLoading();
                ErrorHandler.handle(context, error);
            }
        });
    }

    // 入口类型 1 的提现信息
    private void applyCashInfo(JSONObject json) {
        String cashinfoStr = JsonUtils.getString(json, "cashinfo");
        JSONObject cashinfo = JsonUtils.parseObject(cashinfoStr);
        if (cashinfo != null) {

            String rulesStr = JsonUtils.getString(json, "cashRule");//提现提示   cashRules
            this.cashRules = JsonUtils.parseMapList(rulesStr);
            this.withdrawnTotal = JsonUtils.getDouble(cashinfo, "dayWithdrawed");
            String cashTimeTip = JsonUtils.getString(cashinfo, "description");//公告内容
            // An empty or missing description hides the whole announcement row instead of showing
            // an empty marquee.
            if (TextUtils.isEmpty(cashTimeTip)) {
                // 公告 空
                findViewById(R.id.mizb_extract_id_announcement_ll).setVisibility(View.GONE);
            } else {
                // 有公告内容
                findViewById(R.id.mizb_extract_id_announcement_ll).setVisibility(View.VISIBLE);
                announcement.setText(cashTimeTip);
            }
            showAmountInfo(cashinfo);
        }
    }

    // 入口类型 2 的提现信息
    private void applyBalanceInfo(JSONObject json) {
        String balanceInfoStr = JsonUtils.getString(json, "mzbBalance");
        JSONObject balanceInfo = JsonUtils.parseObject(balanceInfoStr);
        if (balanceInfo != null) {
            String rulesStr = JsonUtils.getString(json, "cashRule");//提现提示   cashRules
            this.cashRules = JsonUtils.parseMapList(rulesStr);
            this.withdrawnTotal = JsonUtils.getDouble(json, "totalCash");
            String cashTimeTip = JsonUtils.getString(json, "cash_time");//公告内容
            if (TextUtils.isEmpty(cashTimeTip)) {
                // 公告 空
                findViewById(R.id.mizb_extract_id_announcement_ll).setVisibility(View.GONE);
            } else {
                // 有公告内容
                findViewById(R.id.mizb_extract_id_announcement_ll).setVisibility(View.VISIBLE);
                announcement.setText(cashTimeTip);
            }
            showAmountInfo(balanceInfo);
        }
    }

    /**
     * 设置界面显示数据信息
     */
    private void showAmountInfo(JSONObject info) {

        this.remainTimes = JsonUtils.getString(info, "cashTimes");//剩余提现次数
        String bankCode = JsonUtils.getString(info, "bankCode");
        String bankName = JsonUtils.getString(info, "bankName");
        String tail = JsonUtils.getString(info, "tail");
        this.maxAmount = JsonUtils.getDouble(info, "amount");//提现金额
        this.income = JsonUtils.getDouble(info, "income");// 收益

        /**
         * 显示文字
         */
        if (0 == maxAmount && 0 != income) {
            titleLeft.setText("提现所有收益");
            inputTipsLayout.setVisibility(View.VISIBLE);
            amountInput.setEnabled(false);
            amountInput.removeTextChangedListener(amountWatcher);//移除输入监听
            // 金额显示 收益
            amountInput.setText(MoneyFormatter.format("" + income, true));
            arrivalAmount = MoneyFormatter.format("" + income, true);
            // The rule message is looked up with the income as the new amount, e.g. income 12.5
            // with 100 already withdrawn is matched at 112.5.
            tipText = getCashRuleMessage(income);
            if (TextUtils.isEmpty(tipText)) {
                timeTipText.setVisibility(View.GONE);
            } else {
                timeTipText.setVisibility(View.VISIBLE);
                timeTipText.setText(tipText);
            }
        }

        // Same condition as above: income-only mode hides the principal label and the all-withdraw
        // button, while every other case shows the formatted principal.
        if (0 == maxAmount && 0 != income) {
            // 提现所有收益
            amountLabel.setVisibility(View.GONE);
            allExtractButton.setVisibility(View.GONE);
            remainTimesText.setText(Html.fromHtml("本日剩余提现: " + "<font color=#FF2424>" + remainTimes +
                    "</font > " + "次"));
        } else {
            amountLabel.setText("提现本金: " + MoneyFormatter.format("" + maxAmount, true) + "元，");
            allExtractButton.setText("全部提现");
            remainTimesText.setText(Html.fromHtml("本日剩余提现: " + "<font color=#FF2424>" + remainTimes +
                    "</font > " + "次"));
        }

        // The bank code is placed into the icon URL template, and the image loader fetches the
        // icon into the bank image view.
        String imageUrl = String.format(ApiConstants.BANK_ICON_URL, bankCode);
        // 显示银行图标
        ImageLoader.getInstance().displayImage(imageUrl, bankIcon);

        // 银行卡名称 和 尾号
        bankNameText.setText(bankName);
        bankCodeText.setText(" " + "(" + "尾号" + tail + ")");
        extractButton.setVisibility(View.VISIBLE);
    }


    /**
     * Routes all clicks registered with this as listener. The help and bank links log a statistics
     * event per type and open a web page; for a type other than 1 or 2 the URL stays empty and no
     * event is logged.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // 提现说明
            case R.id.tv_actionbar_side_right:
                String url = "";
                if (type == 2) {
                    StatisticsUtils.onEvent(context, "description_of_thepresent_qiandai_key");
                    url = ApiConstants.POCKET_EXTRACT_DESC_URL;
                } else if (type == 1) {
                    StatisticsUtils.onEvent(context, "description_of_thepresent_mizhuangbao_key");
                    url = ApiConstants.EXTRACT_DESC_URL;
                }
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "提现说明");
                intent.putExtra("web_url", url);
                intent.putExtra("channel", "bar_close_icon");
                startActivity(intent);
                break;
            // 银行卡说明
            case R.id.mizb_extract_id_bank_how:
                // 切换银行卡
                String changeCardURl = "";
                // Both types open the same card change page and differ only in the logged event
                // name.
                if (type == 2) {
                    changeCardURl = ApiConstants.CHANGE_CARD_URL;
                    StatisticsUtils.onEvent(context, "change_a_card_qiandai_key");
                } else if (type == 1) {
                    changeCardURl = ApiConstants.CHANGE_CARD_URL;
                    StatisticsUtils.onEvent(context, "change_a_card_mizhuangbao_key");
                }
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "如何换卡");
                intent.putExtra("web_url", changeCardURl);
                intent.putExtra("channel", "bar_close_icon");
                startActivity(intent);
                break;
            // 选择
            case R.id.mizb_extr_id_check_box:
                //判断是否同意协议
                if (this.agreementChecked) {
                    this.checkBox.setBackgroundResource(R.drawable.icon_check_default);
                    this.agreementChecked = false;
                } else {
                    this.checkBox.setBackgroundResource(R.drawable.icon_check_select);
                    this.agreementChecked = true;
                }
                break;
            // 赎回协议
            case R.id.mizb_extr_id_check_tv:
                Intent protocolIntent = new Intent(context, WebViewActivity.class);
                // The agreement URL template is filled with the current user's key.
                String protocolUel = String.format(ApiConstants.REDEEM_AGREEMENT_URL,
                        AppUtils.getUserKey(this));
                protocolIntent.putExtra("title", "协议");
                protocolIntent.putExtra("web_url", protocolUel);
                startActivity(protocolIntent);
                break;
            // 立即提现
            case R.id.mizb_extr_id_btn_extract:
                if (type == 2) {
                    StatisticsUtils.onEvent(context, "immediate_withdrawal_qiandai_key");
                } else if (type == 1) {
                    StatisticsUtils.onEvent(context, "immediate_withdrawal_mizhuangbao_key");
                }
                // In income-only mode validateInput submits on its own and returns false, so this
                // branch submits only for a typed amount. The custom keyboard is hidden either
                // way.
                if (validateInput()) {
                    // 验证可以进入支付密码
                    submitExtract();
                }
                keyboardHelper.hide();
                break;
        }
    }

    /**
     * 验证用户输入
     */
    private boolean validateInput() {
        if (AppUtils.isFastClick()) {
            return false;
        }
        boolean valid = false;
        // 全部提现全部收益 直接提交
        if (this.maxAmount == 0) {
            if (this.income != 0) {
                if (!this.agreementChecked) {
                    // 请先同意协议
                    AppUtils.showToastText(this, "请阅读并同意《禾丰理财产品委托赎回协议》");
                    return false;
                }
                this.inputAmount = "0";
                if (TextUtils.equals(remainTimes, "0")) {
                    AppUtils.showToastText(context, "您今日的提现次数已用完，请明天再来哦");
                } else {
                    submitExtract();
                }
            } else {
                //暂无可提现金额
                AppUtils.showToastText(this, "暂无可提现金额");
            }
        } else {
            // The checks below run in order: empty input, trailing dot, zero amount, no remaining
            // times, then agreement, so only the first failing one is reported.
            this.inputAmount = this.amountInput.getText().toString().trim();
            // 输入金额为空
            if (TextUtils.isEmpty(this.inputAmount)) {
                AppUtils.showToastText(this, "请输入提现金额");
                return false;
            }
            // 输入金额以 . 结尾
            if (inputAmount.endsWith(".")) {
                this.inputAmount += "00";
                this.amountInput.setText(this.inputAmount);
            }
            if (Double.parseDouble(this.inputAmount) == 0) {
                // 提现金额为0
                AppUtils.showToastText(this, "提现本金不能为0元");
            } else if (TextUtils.equals(remainTimes, "0")) {
                // 剩余次数为 0
                AppUtils.showToastText(context, "您今日的提现次数已用完，请明天再来哦");
            } else if (!this.agreementChecked) {
                // 没勾选协议
                AppUtils.showToastText(this, "请阅读并同意《禾丰理财产品委托赎回协议》");
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Posts the chosen amount to the check endpoint for the current type. Status "0" goes straight
     * to the password screen, and the other handled codes open dialogs. A network error only
     * closes the loading dialog, with no message to the user.
     */
    private void submitExtract() {
        // 成功则跳转到支付密码输入界面
        HashMap<String, String> params = new HashMap<>();
        String url = ApiConstants.CASH_CHECK_URL;
        if (type == 2) {
            url = ApiConstants.POCKET_CASH_CHECK_URL;
        }
        params.put("amount", this.inputAmount);
        HttpClient.postForm(this, url, params, new ResponseCallback() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(Object response) {
                loadingDialog.cancel();
                JSONObject json = JsonUtils.parseObject((String) response);
                // If the response is not an object, the status lookup result is compared directly;
                // only code "0" proceeds without a dialog.
                if (JsonUtils.getString(json, "status").equals("0")) {
                    goPayPasswordInput();
                } else if (JsonUtils.getString(json, "status").equals("1081")) {
                    final String msg = JsonUtils.getString(json, "errorMsg");
                    new CashLimitDialog(context, R.style.Common_Dialog, msg, new ResultCallback() {
                        @Override
                        public void onResult(Object msg) {
                            // The limit dialog reports its choice as an int; only choice 1
                            // continues to the password screen.
                            if (1 == (int) msg) {
                                goPayPasswordInput();
                            }

                        }
                    }).show();
                } else if ("10112".equals(JsonUtils.getString(json, "status"))) {
                    new ConfirmDialog(context, R.style.Common_Dialog, JsonUtils.getString(json, "errorMsg"),
                            new ResultCallback() {
                        @Override
                        public void onResult(Object msg) {
                            // Choice 2 in the confirm dialog starts the forgotten-password flow;
                            // any other choice just closes it.
                            if (2 == (int) msg) {
                                goForgetPayPassword();
                            }
                        }
                    }).show();
                } else {
                    AppUtils.showToastText(context, JsonUtils.getString(json, "errorMsg"));
                }

            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.cancel();
            }
        });
    }

    /***
     * 去找回密码界面
     */
    private void goForgetPayPassword() {
        String url = ApiConstants.USER_INFO_URL + "?EEEEEEE";
        HttpClient.request(MizbExtractActivity.this, url, new ResponseCallback() {
            @Override
            public void onStart() {
                loadingDialog.showLoading();
            }

            @Override
            public void onSuccess(Object response) {
                loadingDialog.hideLoading();
                JSONObject json = JsonUtils.parseObject((String) response);

                if (JsonUtils.getString(json, "status").equals("0")) {
                    // 未填写身份证号时进入另一个找回界面
                    Intent intent;
                    String userStr = JsonUtils.getString(json, "user");
                    JSONObject userObj = JsonUtils.parseObject(userStr);
                    String idCard = JsonUtils.getString(userObj, "idCard");
                    if (TextUtils.isEmpty(idCard)) {
                        intent = new Intent(context, MyPayForgetPasswordActivity2.class);
                    } else {
                        intent = new Intent(context, MyPayForgetPasswordActivity.class);
                    }
                    startActivity(intent);

                } else {
                    AppUtils.showToastText(context, JsonUtils.getString(json, "errorMsg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.hideLoading();
                ErrorHandler.handle(context, error);
            }
        });
    }

    /**
     * 跳转到支付密码输入界面
     */
    private void goPayPasswordInput() {
        Intent intent = new Intent(context, MyPayPasswordInputActivity.class);
        intent.putExtra("channel", "extract");//从提现界面进入
        intent.putExtra("amount", arrivalAmount); //到账金额
        intent.putExtra("msg", tipText);//提现规则提示
        startActivityForResult(intent, 10002);
    }

    /**
     * 金额输入框监听
     */
    class AmountTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // The field text is trimmed and copied into the shared amount, so validateInput
                // and submitExtract see the last text the watcher processed.
                inputAmount = amountInput.getText().toString().trim();
                // 判断输入是否为空
                if (TextUtils.isEmpty(inputAmount)) {
                    // 隐藏金额
                    moneyTipText.setVisibility(View.GONE);
                    inputTipsLayout.setVisibility(View.VISIBLE);
                    timeTipText.setVisibility(View.GONE);
                    return;
                }
                // 是否为 .
                if (s.toString().length() == 1 && TextUtils.equals(inputAmount, ".")) {
                    s.clear();
                    timeTipText.setVisibility(View.GONE);
                    return;
                }
                // Example: "12.345" splits into "12" and "345" and is rewritten as "12.34". The
                // early return leaves the rest of the work to the watcher call caused by that
                // setText.
                String[] split = inputAmount.split("\\.");
                if (split.length == 2) {
                    if (split[1].length() > 2) {
                        String strInput = split[0] + "." + split[1].substring(0, 2);

                        amountInput.setText(strInput);//金额有.则最多保留小数点两位
                        amountInput.setSelection(inputAmount.length());
                        inputAmount = strInput;
                        return;
                    }
                }

                if (inputAmount.equals("")) {
                    extractBtnText.setText("立即提现");
                    timeTipText.setVisibility(View.GONE);
                    return;
                }

                // With neither principal nor income there is nothing to add, so the arrival line
                // stays hidden; otherwise it fades in the first time it appears.
                if (maxAmount == 0 && income == 0) {
                    //隐藏实际到账金额
                    moneyTipText.setVisibility(View.GONE);
                } else {
                    if (moneyTipText.getVisibility() != View.VISIBLE) {
                        moneyTipText.setVisibility(View.VISIBLE);
                        //动画
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                            moneyTipText.setAlpha(0f);
                            moneyTipText.animate().alpha(1f);
                        }
                    }
                }
                inputTipsLayout.setVisibility(View.VISIBLE);


                double amount = Double.parseDouble(inputAmount);//用户输入的金额
                double income = MizbExtractActivity.this.income;//提现收益
                // 大于 最大提现金额
                if (amount > maxAmount) {
                    amount = maxAmount;
                    amountInput.setText(String.format("%.2f", maxAmount));
                }
                amountInput.setSelection(inputAmount.length());
                // 提现显示
                tipText = getCashRuleMessage(amount);
                if (TextUtils.isEmpty(tipText)) {
                    timeTipText.setVisibility(View.GONE);
                } else {
                    timeTipText.setVisibility(View.VISIBLE);
                    timeTipText.setText(tipText);
                }

                // 按提现金额占本金的比例计算所含收益
                double scaledIncome = DecimalUtils.multiply(amount, income);
                double incomePart = DecimalUtils.divide(scaledIncome, maxAmount, 2, 1);

                // 格式化
                DecimalFormat df = new DecimalFormat("##0.00");
                String ropeAmount = df.format(DecimalUtils.add(amount, incomePart));
                String incomePartStr = df.format(incomePart);
                arrivalAmount = ropeAmount;
                moneyTipText.setText("到账金额 " + ropeAmount + "元 (含收益" + incomePartStr + "元)");
            } catch (Exception e) {
                LogUtils.log("===" + e.getMessage());
            }
        }
    }

    /**
     * 获取提现规则信息
     */
    private String getCashRuleMessage(double withdrawnCash) {
        double totalAmount = withdrawnCash + this.withdrawnTotal;
        String cashText = null;
        if (cashRules != null && cashRules.size() > 0) {
            try {
                cashText = "";
                for (HashMap map : this.cashRules) {
                    // Bounds are parsed as ints, so a decimal bound such as "100.5" throws and
                    // makes the whole lookup return null; callers treat null and "" the same way.
                    int min = Integer.parseInt((String) map.get("min"));
                    int max = Integer.parseInt((String) map.get("max"));
                    if (totalAmount >= min && totalAmount <= max) {
                        cashText = (String) map.get("message");
                        break;
                    }
                }
            } catch (Exception e) {
                LogUtils.log("提现提示遍历失败======");
                cashText = null;
            }
        } else {
            cashText = "";
        }
        return cashText;
    }

    // 提现成功去往提现结果界面
    public void handlePasswordResult(Intent data) {
        if (data != null) {
            String payPassword = data.getStringExtra("mPassword");
            HashMap<String, String> payParams = new HashMap<>();
            payParams.put("amount", inputAmount);
            payParams.put("payPassword", AppUtils.md5(payPassword));
            String url = "";
            if (1 == type) {
                url = ApiConstants.CASH_SUBMIT_URL;
            } else if (2 == type) {
                payParams.put("type", "" + type);
                url = ApiConstants.POCKET_CASH_SUBMIT_URL;
            }
            HttpClient.postForm(MizbExtractActivity.this, url, payParams, new ResponseCallback() {
                @Override
                public void onStart() {
                    loadingDialog.showLoading();
                    toastText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(Object response) {
                    loadingDialog.hideLoading();
                    toastText.setVisibility(View.GONE);
                    Intent intent;
                    JSONObject json = JsonUtils.parseObject((String) response);
                    // On success the result screen gets "msg" and "money" from different keys per
                    // type: type 2 uses "time" and "cashAmount", others "message" and "amount".
                    // This screen then finishes.
                    if (JsonUtils.getString(json, "status").equals("0")) {
                        intent = new Intent(context, WithdrawalResultActivity.class);
                        JSONObject info = JsonUtils.parseObject(JsonUtils.getString(json, "cashResult"));
                        if (2 == type) {
                            intent.putExtra("msg", JsonUtils.getString(info, "time"));
                            intent.putExtra("money", JsonUtils.getString(info, "cashAmount"));
                        } else {
                            intent.putExtra("msg", JsonUtils.getString(info, "message"));
                            intent.putExtra("money", JsonUtils.getString(info, "amount"));
                        }
                        intent.putExtra("type", type);
                        intent.putExtra("bankName", JsonUtils.getString(info, "bank"));//银行卡名称
                        intent.putExtra("id", JsonUtils.getString(info, "id"));//提现记录id
                        intent.putExtra("cashTime", JsonUtils.getString(info, "cashTime"));//提现记录时间
                        startActivity(intent);
                        finish();
                    } else if ("10110".equals(JsonUtils.getString(json, "status"))) {
                        new ChoiceDialog(context, R.style.Common_Dialog, JsonUtils.getString(json, "errorMsg"),
                                new ResultCallback() {
                            @Override
                            public void onResult(Object msg) {
                                // In this dialog choice 1 starts the forgotten-password flow and
                                // choice 2 reopens the password screen for another try.
                                if (1 == (int) msg) {
                                    goForgetPayPassword();
                                } else if (2 == (int) msg) {
                                    goPayPasswordInput();
                                }
                            }
                        }).show();
                    } else if ("10111".equals(JsonUtils.getString(json, "status")) || "10112".equals(
                            JsonUtils.getString(json, "status"))) {
                        new ConfirmDialog(context, R.style.Common_Dialog, JsonUtils.getString(json, "errorMsg"),
                                new ResultCallback() {
                            @Override
                            public void onResult(Object msg) {
                                if (2 == (int) msg) {
                                    goForgetPayPassword();
                                }
                            }
                        }).show();
                    } else {
                        AppUtils.showToastText(context, JsonUtils.getString(json, "errorMsg"));
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    loadingDialog.hideLoading();
                    toastText.setVisibility(View.GONE);
                    ErrorHandler.handle(context, error);
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 10004 from the password screen, started with request 10002, leads
        // to the submit; any other result, such as a plain back press, does nothing.
        if (requestCode == 10002 && resultCode == 10004) {
            handlePasswordResult(data);
        }
    }

    @Override
    protected void onStop() {
        // Hides the custom keyboard whenever the screen leaves view, so it is not still open when
        // the user returns.
        super.onStop();
        keyboardHelper.hide();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press while the custom keyboard is open only hides the keyboard and
        // returns false without calling super, so the screen stays; later presses go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (keyboardHelper.isVisible()) {
                keyboardHelper.hide();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
