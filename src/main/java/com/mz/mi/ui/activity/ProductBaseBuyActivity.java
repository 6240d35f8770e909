/*
 * Runs the purchase flow shared by the product buy screens. It loads buy info and payment methods,
 * submits a pre-order, sends the user to card authorization or pay-password entry, and then posts
 * the password to start payment through the chosen gateway. The pre-order response stores token,
 * payGate and paycardId in fields, which submitPassword and queryPayStatus read later, so
 * submitOrder must succeed before either runs. A ChinaPay result seen in onResume starts a Timer
 * that posts to uiHandler until the card status query opens password entry. Child screens report
 * back through onActivityResult by request code, and LLPay reports back through PayResultHandler.
 */
package com.mz.mi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.hxcr.chinapay.activity.Initialize;
import com.hxcr.chinapay.util.CPGlobaInfo;
import com.hxcr.chinapay.util.Utils;
import com.mz.mi.R;
import com.mz.mi.common.ApiConstants;
import com.mz.mi.callback.ResultCallback;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.data.entity.BuySuccessEntity;
import com.mz.mi.data.entity.PayMethodEntity;
import com.mz.mi.data.entity.ProtocolsEntity;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.CacheUtil;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.LogUtils;
import com.mz.mi.util.DecimalUtils;
import com.mz.mi.util.NetworkUtil;
import com.mz.mi.util.ProductUtil;
import com.mz.mi.keyboard.KeyboardUtil;
import com.mz.mi.keyboard.EditTextTouchListener;
import com.mz.mi.pay.BaseHelper;
import com.mz.mi.pay.MobileSecurePayer;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.activity.mizb.MizbBuyActivity;
import com.mz.mi.ui.activity.my.paypwd.MyPayForgetPasswordActivity;
import com.mz.mi.ui.activity.my.paypwd.MyPayForgetPasswordActivity2;
import com.mz.mi.ui.activity.my.paypwd.MyPayPasswordInputActivity;
import com.mz.mi.ui.activity.product.BankAuthActivity;
import com.mz.mi.ui.activity.product.ConfirmPayActivity;
import com.mz.mi.ui.activity.product.PayMethodActivity;
import com.mz.mi.ui.activity.product.ProductBuyActivity;
import com.mz.mi.ui.activity.product.ProductBuyResultActivity;
import com.mz.mi.ui.dialog.ChoiceDialog;
import com.mz.mi.ui.dialog.ConfirmDialog;
import com.mz.mi.ui.dialog.MessageDialog;
import com.mz.mi.ui.dialog.ProgressDialog;
import com.mz.mi.view.ui.AgreeProtocolLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购买基类，供ProductBuyActivity、MizbBuyActivity继承
 */
public abstract class ProductBaseBuyActivity extends BaseBarActivity {
    /**
     * Static, so one flag is shared by every instance of every subclass; onCreate resets it to
     * false each time a buy screen is created.
     */
    public static boolean isBuying = false;
    /**
     * 易宝回调标志：为true时进入输入支付密码界面
     */
    public static boolean yeepayCallbackPending = false;
    /**
     * Created only in initKeyboard, which initViews calls; onStop and onKeyDown dereference it, so
     * initViews must have run before the activity stops or gets a key event.
     */
    public KeyboardUtil keyboardManager;
    /**
     * 所要购买的产品的序列号
     */
    protected String serial = "";
    /**
     * 购买的产品的类型
     */
    protected String productType = "";
    /**
     * 转让购买时的金额
     */
    protected String transAmount = "";
    /**
     * 购买金额
     */
    protected EditText moneyEdit;
    /**
     * 身份证号
     */
    protected String idCard = "";
    /**
     * 未实名时显示的用户信息输入布局
     */
    protected LinearLayout userInfoLayout;
    /**
     * 真实姓名输入框
     */
    protected EditText cardNameEdit;
    /**
     * 真实姓名
     */
    protected String realName = "";
    /**
     * 身份证号输入框
     */
    protected EditText cardIdEdit;
    /**
     * 银行描述文字（显示可用余额）
     */
    protected TextView bankDescText;
    /**
     * 未选择银行卡时的布局
     */
    protected RelativeLayout chooseBankNoLayout;
    /**
     * 选择银行卡后的布局
     */
    protected RelativeLayout chooseBankYesLayout;
    /**
     * 选择银行卡后布局中的图片
     */
    protected ImageView chooseBankYesImage;
    /**
     * 协议布局
     */
    protected AgreeProtocolLayout agreeProtocolLayout;
    /**
     * 选择银行后的文字
     */
    protected TextView bankBackText1;
    protected TextView bankBackText2;
    /**
     * 银行卡布局
     */
    protected RelativeLayout bankLayout;
    /**
     * 银行卡号输入框
     */
    protected EditText bankCardEdit;
    /**
     * 银行按钮
     */
    protected TextView bankButton;
    /**
     * 银行卡分隔线
     */
    protected View bankLineView;
    /**
     * 支付过程中显示的文字
     */
    protected TextView payingText;
    /**
     * Separate from the inherited loadingDialog. It is shown while ChinaPay card status polling
     * runs, and its callback reporting 1 stops polling and opens password entry.
     */
    protected ProgressDialog progressDialog;
    /**
     * Sent as the black_box parameter of the pre-order request; this class never assigns it, so it
     * stays null unless a subclass sets it.
     */
    protected String blackBox;
    /**
     * 代金券id，可能为null
     */
    protected String bonusRecordId = "";
    /**
     * 银行卡id
     */
    protected String bankCardId = "";
    /**
     * 银行卡卡号
     */
    protected String cardNumber = "";
    /**
     * Card id taken from the paycard object of the pre-order response. queryPayStatus polls with
     * it and submitPassword sends it as bankCardId, so both depend on a prior successful
     * submitOrder.
     */
    protected String paycardId = "";
    /**
     * Sent unchanged in both the pre-order and the payment request; this class never assigns it.
     */
    protected String repayType = "";
    /**
     * 支付方式列表
     */
    protected ArrayList<PayMethodEntity> payMethods = new ArrayList<>();
    /**
     * 选择的支付方式位置
     */
    protected int selectedPosition = 0;
    protected boolean agreeChecked = true;
    /**
     * Gateway name from the pre-order response. It picks the authorization branch in
     * handleOrderResult and the launch branch after the payment request in submitPassword.
     */
    private String payGate;
    /**
     * Set by startLianlianPay and read by PayResultHandler, reportNoOrder, notifyOrderQuery and
     * uploadErrorInfo, so all of them refer to the most recent LLPay order.
     */
    private String orderNumber;
    protected String payType = "";
    /**
     * 是否使用代金券
     */
    protected boolean useBonus = true;
    /**
     * Pre-order token copied into the payment request; it stays empty until handleOrderResult
     * runs.
     */
    private String token = "";
    /**
     * 轮询后跳转支付密码界面的次数
     */
    private int queryCount = 0;
    /**
     * 连连支付结果回调
     */
    private Handler payHandler = new PayResultHandler();
    /**
     * The Timer and its task are created together by startPolling and dropped together by
     * stopPolling. A cancelled java.util.Timer cannot schedule again, so both are nulled and a
     * later start builds fresh ones.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Moves polling ticks from the Timer thread onto the main thread, where queryPayStatus can
     * touch dialogs and start activities; only what 1 is handled.
     */
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    queryPayStatus();
                    break;
            }
        }
    };

    /**
     * Resets both static flags and reads serial and productType from the launching Intent. It does
     * not call initViews or loadBuyInfo; those stay protected for the concrete screen to call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = "购买";
        isBuying = false;
        yeepayCallbackPending = false;
        context = this;
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        setBackVisible(true);
        Intent intent = getIntent();
        this.serial = intent.getStringExtra("serial");
        this.productType = intent.getStringExtra("productType");
        this.progressDialog = new ProgressDialog(this, R.style.progress_dialog,
                new ResultCallback() {
                    @Override
                    public void onResult(Object object) {
                        // The dialog hands back an Integer. On 1, polling stops, the dialog hides
                        // and password entry opens; any other value is ignored.
                        if (1 == (Integer) object) {
                            stopPolling();
                            progressDialog.hideLoading();
                            openPayPasswordInput();
                        }
                    }
                });
    }

    /**
     * Binds the form views and hides the bank line and the real-name block until loadBuyInfo
     * decides. It attaches the card number formatter, then the custom keyboard last, because the
     * keyboard needs moneyEdit, cardIdEdit and bankCardEdit already found.
     */
    protected void initViews() {
        this.moneyEdit = (EditText) this.findViewById(R.id.ed_buy_money);
        this.bankLineView = this.findViewById(R.id.product_buy_id_bank_line);
        this.bankLineView.setVisibility(View.GONE);
        this.userInfoLayout = (LinearLayout) this.findViewById(R.id.buy_user_ll);
        this.userInfoLayout.setVisibility(View.GONE);
        this.cardNameEdit = (EditText) this.findViewById(R.id.ed_buy_cardname);
        this.cardIdEdit = (EditText) this.findViewById(R.id.ed_buy_cardid);
        this.bankDescText = (TextView) this.findViewById(R.id.btn_buy_bank_desc);
        this.bankLayout = (RelativeLayout) this.findViewById(R.id.rl_bank);
        this.bankCardEdit = (EditText) this.findViewById(R.id.ed_buy_bank_card);
        this.bankCardEdit.setTypeface(Typeface.DEFAULT);
        this.addCardNumberFormatter(this.bankCardEdit);
        this.bankButton = (TextView) this.findViewById(R.id.btn_buy_bank);
        this.chooseBankNoLayout = (RelativeLayout) this
                .findViewById(R.id.prod_buy_id_choosebank_rl_no);
        this.chooseBankYesLayout = (RelativeLayout) this
                .findViewById(R.id.prod_buy_id_choosebank_rl_yes);
        this.chooseBankYesImage = (ImageView) this
                .findViewById(R.id.prod_buy_id_choosebank_yes_iamge);
        this.bankBackText1 = (TextView) this.findViewById(R.id.btn_buy_bank_back_tv1);
        this.bankBackText2 = (TextView) this.findViewById(R.id.btn_buy_bank_back_tv2);
        this.agreeProtocolLayout = (AgreeProtocolLayout) this
                .findViewById(R.id.agree_protocol_id_layout);
        this.initKeyboard();
    }

    /**
     * 为各输入框绑定自定义键盘
     */
    private void initKeyboard() {
        // The keyboard is built over the ll_root_buy layout; each EditTextTouchListener hands the
        // keyboard the mode numbers given here when its field is touched.
        this.keyboardManager = new KeyboardUtil(this,
                (LinearLayout) this.findViewById(R.id.ll_root_buy));
        // 购买金额
        this.moneyEdit.setOnTouchListener(new EditTextTouchListener(this.keyboardManager, 9, -1));
        // Only MizbBuyActivity always raises the keyboard on the amount at start.
        // ProductBuyActivity does so only when ProductUtil.isAmountLocked is false, and any other
        // subclass starts with it hidden.
        if (this instanceof MizbBuyActivity) {
            this.keyboardManager.show(this.moneyEdit, 9, -1);
        } else if (this instanceof ProductBuyActivity) {
            if (!ProductUtil.isAmountLocked(this.context)) {
                this.keyboardManager.show(this.moneyEdit, 9, -1);
            }
        }
        // 输入姓名
        this.keyboardManager.setSystemInputEdits(new EditText[]{cardNameEdit});
        // 输入身份证
        this.cardIdEdit.setOnTouchListener(new EditTextTouchListener(this.keyboardManager, 6, -1));
        // 输入银行卡号
        this.bankCardEdit.setOnTouchListener(new EditTextTouchListener(this.keyboardManager, 8, -1));
    }

    /***
     * 加载购买信息  用户实名信息等信息
     */
    protected void loadBuyInfo() {
        // The query carries serial and productType exactly as read from the Intent, with no URL
        // encoding, so a null extra is sent as the text null.
        String url = ApiConstants.BUY_INFO_URL + "?serial="
                + this.serial + "&productType=" + this.productType;
        HttpClient.request(this, url, new ResponseCallback() {
            @Override
            public void onStart() {
                loadingDialog.showLoading();
            }

            @Override
            public void onSuccess(Object object) {
                loadingDialog.hideLoading();
                String s = (String) object;
                JSONObject datum = JsonUtils.parseObject(s);
                // If the body does not parse, datum is null and nothing happens beyond hiding the
                // loading dialog.
                if (datum != null) {
                    if (JsonUtils.getString(datum, "status").equals("0")) {
                        JSONArray array = JsonUtils.getJsonArray(datum, "protocols");
                        // Protocol titles are replaced only when the array has at least one entry;
                        // otherwise the layout keeps what it had.
                        if (array != null && array.length() > 0) {
                            List<ProtocolsEntity> protocolsEntities = JsonUtils.parseList(array.toString(), ProtocolsEntity[].class);
                            agreeProtocolLayout.setProtocolsTitle(protocolsEntities, "");
                        }
                        // 真实姓名
                        JSONObject user = JsonUtils.parseObject(JsonUtils.getString(datum, "user"));
                        idCard = JsonUtils.getString(user, "idCardOriginal");
                        realName = JsonUtils.getString(user, "realNameOriginal");
                        // An empty idCardOriginal means no real-name record exists, so the name
                        // and ID inputs are shown for the user to fill before submitOrder sends
                        // them.
                        if (TextUtils.isEmpty(idCard)) {
                            userInfoLayout.setVisibility(View.VISIBLE);
                        } else {
                            userInfoLayout.setVisibility(View.GONE);
                        }
                        // Parsed methods are appended rather than replacing the list, so a second
                        // call of loadBuyInfo adds to payMethods. Each entry then gets
                        // toast_bankcode cleared and imageStuts set to "1".
                        List<PayMethodEntity> ps = JsonUtils.parseList(JsonUtils.getString(datum, "payMethods"), PayMethodEntity[].class);
                        if (null != ps) {
                            payMethods.addAll(ps);
                            for (PayMethodEntity pay : payMethods) {
                                pay.toast_bankcode = "";
                                pay.imageStuts = "1";
                            }
                        }
                        // The subclass hook runs only on status "0", after idCard, realName and
                        // payMethods are already set.
                        onBuyInfoLoaded(datum);
                    } else {
                        AppUtils.showToastText(context, JsonUtils.getString(datum, "errorMsg"));
                    }
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                loadingDialog.hideLoading();
                ErrorHandler.handle(context, volleyError);
            }
        });
    }

    /**
     * 重载此方法处理购买信息加载完毕的后续工作
     */
    protected void onBuyInfoLoaded(JSONObject object) {

    }

    @Override
    protected void onDestroy() {
        // 确保在Activity销毁时停止轮询机制
        this.stopPolling();
        super.onDestroy();
    }

    /**
     * 处理chinapay支付结果回调和易宝回调
     */
    @Override
    public void onResume() {
        // The ChinaPay SDK leaves its result in Utils.getPayResult. A result containing "0000"
        // shows progressDialog and starts card status polling, any other non-empty result is only
        // logged, and the Yeepay flag is checked only when no ChinaPay result is present.
        super.onResume();
        // Drops the cached buy info under buy_info_key every time the screen returns to the
        // foreground.
        CacheUtil.remove(context, "buy_info_key");
        if (!TextUtils.isEmpty(Utils.getPayResult())) {
            LogUtils.log("chinapay callback======" + Utils.getPayResult());
            if (Utils.getPayResult().contains("0000")) {
                this.progressDialog.showLoading();
                this.startPolling();
                // 初始化置空
                CPGlobaInfo.init();
            }
        } else if (yeepayCallbackPending) {
            LogUtils.log("====yeepay callback======");
            // The flag is cleared before password entry opens, so a later resume with no new
            // callback does not open it again.
            yeepayCallbackPending = false;
            this.openPayPasswordInput();
        }
        // 重置chinapay结果
        CPGlobaInfo.init();
    }

    /**
     * 轮询查询银行卡绑定状态
     */
    private void queryPayStatus() {
        // Polls with paycardId from the last pre-order, not with the bankCardId chosen on the
        // form.
        String params = "?bankCardId=" + this.paycardId;
        String url = ApiConstants.BANK_CARD_STATUS_URL + params;
        HttpClient.request(context, url, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object object) {
                JSONObject datum = JsonUtils.parseObject((String) object);
                String status = JsonUtils.getString(datum, "status");
                // Any status other than "0" leaves polling running, so the next tick three seconds
                // later asks again.
                if ("0".equals(status)) {
                    HttpClient.cancelRequests(ProductBaseBuyActivity.this.getClass().getSimpleName());
                    // 停止轮询
                    stopPolling();
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.hideLoading();
                    // queryCount is only ever incremented, so password entry opens from polling at
                    // most once per activity instance, even if a late response arrives after an
                    // earlier one already handled it.
                    if (0 == queryCount) {
                        // 跳转到输入支付密码界面
                        openPayPasswordInput();
                        queryCount++;
                    }
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                // A failed query is handled like a success: requests under the subclass name are
                // cancelled, polling stops, the dialog hides and password entry opens once, so a
                // network error does not leave the user stuck on the progress dialog.
                HttpClient.cancelRequests(ProductBaseBuyActivity.this.getClass().getSimpleName());
                // 停止轮询
                stopPolling();
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.hideLoading();
                if (0 == queryCount) {
                    // 跳转到输入支付密码界面
                    openPayPasswordInput();
                    queryCount++;
                }
            }
        });
    }

    /**
     * 提交订单
     */
    protected void submitOrder() {
        // Builds the pre-order form; a null realName, idCard, bankCardId or bonusRecordId is sent
        // as an empty string.
        HashMap<String, String> params = new HashMap<>();
        params.put("black_box", blackBox);
        params.put("ip_address", NetworkUtil.getIpAddress(context));
        params.put("serial", this.serial);
        // Transfer products use the fixed transAmount, so the typed amount is ignored for them.
        if ("TRANS_PRODUCT".equals(this.productType)) {
            params.put("amount", this.transAmount);
        } else {
            params.put("amount", this.moneyEdit.getText().toString().trim());
        }
        params.put("realName", this.realName == null ? "" : this.realName);
        params.put("idCard", this.idCard == null ? "" : this.idCard);
        if (TextUtils.isEmpty(this.cardNumber)) {
            params.put("cardNumber", "");
        } else {
            // Strips the display spaces added by addCardNumberFormatter; for example "1234 5678
            // 9012" splits into three parts and joins to "123456789012".
            String[] bankNums = this.cardNumber.split(" ");
            String bankNum = "";
            for (String b : bankNums) {
                bankNum = bankNum + b;
            }
            params.put("cardNumber", bankNum);
        }
        params.put("bankCardId", this.bankCardId == null ? "" : this.bankCardId);
        // When useBonus is false an empty bonusRecordId is sent, even if a voucher id is stored.
        if (this.useBonus) {
            params.put("bonusRecordId", this.bonusRecordId == null ? "" : this.bonusRecordId);
        } else {
            params.put("bonusRecordId", "");
        }
        params.put("payType", this.payType);
        params.put("productType", this.productType);
        params.put("repayType", this.repayType);
        HttpClient.postForm(this, ApiConstants.PRE_ORDER_URL, params, new ResponseCallback() {
            @Override
            public void onStart() {
                loadingDialog.showLoading();
            }

            @Override
            public void onSuccess(Object object) {
                loadingDialog.hideLoading();
                String s = (String) object;
                JSONObject dataJson = JsonUtils.parseObject(s);
                String status = JsonUtils.getString(dataJson, "status");
                String des = JsonUtils.getString(dataJson, "errorMsg");
                // Status "0" continues the flow. "10112" offers the forget-password screen when
                // the dialog returns 2, "90001" shows a message dialog, "2" uses the toast
                // overload that also takes this activity, and any other status toasts errorMsg.
                if ("0".equals(status)) {
                    handleOrderResult(dataJson);
                } else if ("10112".equals(JsonUtils.getString(dataJson, "status"))) {
                    new ConfirmDialog(context, R.style.Common_Dialog, des, new ResultCallback() {
                        @Override
                        public void onResult(Object object) {
                            if (2 == (Integer) object) {
                                openForgetPassword();
                            }
                        }
                    }).show();
                } else if ("90001".equals(status)) {
                    new MessageDialog(context, R.style.Common_Dialog, des).show();
                } else if ("2".equals(status)) {
                    AppUtils.showToastText(context, ProductBaseBuyActivity.this, des);
                } else {
                    AppUtils.showToastText(context, des);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                loadingDialog.hideLoading();
                ErrorHandler.handle(context, volleyError);
            }
        });
    }

    // 处理订单提交结果：未绑卡时跳转到授权界面，否则直接跳入输入支付密码界面
    private void handleOrderResult(JSONObject dataJson) {
        // token, payGate and paycardId are kept in fields because submitPassword and
        // queryPayStatus need them after the user comes back from other screens.
        this.token = JsonUtils.getString(dataJson, "token");
        this.payGate = JsonUtils.getString(dataJson, "payGate");
        boolean isBind = JsonUtils.getBoolean(dataJson, "isBind");
        // These locals shadow the realName, idCard and cardNumber fields and hold the masked
        // values from paycard, so the form values that submitOrder sent are left as they were.
        String realName = "";
        String idCard = "";
        String bankCode = "";
        String tail = "";
        String cardNumber = "";
        String bankName = "";
        JSONObject paycardJson = JsonUtils.parseObject(JsonUtils.getString(dataJson, "paycard"));
        // 存储paycardId
        this.paycardId = JsonUtils.getString(paycardJson, "id");
        bankName = JsonUtils.getString(paycardJson, "bankName");
        bankCode = JsonUtils.getString(paycardJson, "bankCode");
        cardNumber = JsonUtils.getString(paycardJson, "cardNumber");
        realName = JsonUtils.getString(paycardJson, "protectedRealName");
        idCard = JsonUtils.getString(paycardJson, "protectedIdCard");
        tail = JsonUtils.getString(paycardJson, "tail");
        // For an unbound ChinaPay card, authResponse is read as JSON text. Code "00000000"
        // launches the ChinaPay SDK with that text; any other code toasts its message and the flow
        // stops there.
        if ("ChinaPay".equals(this.payGate) && !isBind) { // chinapay 未授权
            String info = JsonUtils.getString(dataJson, "authResponse");
            String chinapayCode = JsonUtils.getString(info, "code");
            String message = JsonUtils.getString(info, "message");
            if ("00000000".equals(chinapayCode)) {
                // 调用授权页面
                this.launchChinaPay(info);
            } else {
                AppUtils.showToastText(this.context, message);
            }
        } else if (("HF_PAY".equals(this.payGate) || "YeePay".equals(this.payGate)
                || "BAO_FOO".equals(this.payGate)) && !isBind) {
            // 未绑卡时跳入银行卡授权界面
            Intent intent = new Intent(this.context, BankAuthActivity.class);
            // BankAuthActivity receives the masked identity, card details, gateway and paycardId;
            // this branch passes no orderNumber, unlike the unbound branch in submitPassword.
            intent.putExtra("usercode", idCard);
            intent.putExtra("username", realName);
            intent.putExtra("bankCode", bankCode);
            intent.putExtra("cardNumber", cardNumber);
            intent.putExtra("bankName", bankName);
            intent.putExtra("payGate", payGate);
            intent.putExtra("tail", tail);
            intent.putExtra("cardId", paycardId);
            this.startActivity(intent);
        } else {
            // 跳转到输入支付密码界面
            this.openPayPasswordInput();
        }
    }

    /**
     * 跳转到忘记支付密码
     */
    private void openForgetPassword() {
        // The query string is sent as given; only status and user.idCard of the response are used.
        String url = ApiConstants.USER_INFO_URL + "?EEEEEEE";
        HttpClient.request(this, url, new ResponseCallback() {
            @Override
            public void onStart() {
                loadingDialog.showLoading();
            }

            @Override
            public void onSuccess(Object object) {
                loadingDialog.hideLoading();
                String s = (String) object;
                JSONObject datum = JsonUtils.parseObject(s);
                String status = JsonUtils.getString(datum, "status");
                if (status.equals("0")) {
                    String userS = JsonUtils.getString(datum, "user");
                    JSONObject user = JsonUtils.parseObject(userS);
                    String idCardStr = JsonUtils.getString(user, "idCard");
                    Intent intent;
                    // With no idCard on record, MyPayForgetPasswordActivity2 opens; otherwise
                    // MyPayForgetPasswordActivity opens.
                    if (TextUtils.isEmpty(idCardStr)) {
                        intent = new Intent(context, MyPayForgetPasswordActivity2.class);
                    } else {
                        intent = new Intent(context, MyPayForgetPasswordActivity.class);
                    }
                    startActivity(intent);
                } else {
                    AppUtils.showToastText(context, JsonUtils.getString(datum, "errorMsg"));
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                loadingDialog.hideLoading();
                ErrorHandler.handle(context, volleyError);
            }
        });
    }

    /**
     * 跳转到输入支付密码界面
     */
    private void openPayPasswordInput() {
        // Request code 10002 pairs with result 10004 in onActivityResult, which passes the entered
        // password to submitPassword. The amount shown is always the moneyEdit text, also for
        // transfer products.
        Intent intent = new Intent(context, MyPayPasswordInputActivity.class);
        String amount = moneyEdit.getText().toString().trim();
        intent.putExtra("channel", "buy");
        intent.putExtra("amount", amount);
        intent.putExtra("productType", productType);
        startActivityForResult(intent, 10002);
    }

    /**
     * 上传连连支付失败信息
     */
    private void uploadErrorInfo(String errorCode, String errorMsg) {
        // Fire-and-forget report of an LLPay failure for orderNumber; a failed upload is ignored.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNumber", this.orderNumber);
        params.put("errorCode", errorCode);
        params.put("errorMsg", errorMsg);
        HttpClient.postForm(context, ApiConstants.PAY_ERROR_UPLOAD_URL, params, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object object) {
                LogUtils.log("======连连失败信息上传成功！！！");
            }

            @Override
            public void onFailure(VolleyError volleyError) {

            }
        });
    }

    /**
     * 通知后台查询订单
     */
    private void notifyOrderQuery() {
        // Asks the backend to query orderNumber, with type=1 sent as given; both success and
        // failure are ignored.
        String url = ApiConstants.ORDER_NOTIFY_URL + "?no_order=" + this.orderNumber + "&type=1";
        HttpClient.request(context, url, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onFailure(VolleyError volleyError) {

            }
        });
    }

    /**
     * 支付成功后通知后台订单号
     */
    private void reportNoOrder() {
        // Posts the order number of a successful LLPay payment; neither outcome is handled.
        HashMap<String, String> params = new HashMap<>();
        params.put("no_order", this.orderNumber);
        HttpClient.postForm(this, ApiConstants.PAY_SUCCESS_NOTIFY_URL, params, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onFailure(VolleyError volleyError) {

            }
        });
    }

    /**
     * 调用chinapay支付
     */
    private void launchChinaPay(String s) {
        // 设置包名，必填
        Utils.setPackageName("com.mz.mi");
        // Initialize is the ChinaPay SDK entry activity started without a result code; its outcome
        // is read back in onResume through Utils.getPayResult.
        Intent chinapayIntentService = new Intent(this, Initialize.class);
        // 添加参数传递订单数据,必填
        String merid = JsonUtils.getString(s, "merId");
        String orderid = JsonUtils.getString(s, "requestId");
        String signValue1 = JsonUtils.getString(s, "orderKey");
        String s1 = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<CpPay application=\"LunchPay.Req\">" + "<env>PRODUCT</env>" + "<merchantId>" + merid + "</merchantId>" + "<merchantOrderId>" + orderid + "</merchantOrderId>" + "<merchantOrderTime>" + JsonUtils.getString(s, "orderDateStr") + "</merchantOrderTime>" + "<orderKey>" + signValue1 + "</orderKey>" + "<sign>" + JsonUtils.getString(s, "signValue") + "</sign>" + "</CpPay>";
        LogUtils.log("chinapay commit==========" + s1);
        chinapayIntentService.putExtra("xml", s1);
        this.startActivity(chinapayIntentService);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is accepted only with its own result code: 10000 with 10001 goes to
        // the subclass hook, 10002 with 10004 submits the password, and 10003 with 10005 applies a
        // new payment method. Any other pair, including a cancel, does nothing.
        if (requestCode == 10000 && resultCode == 10001) {
            this.onBuyActivityResult(data);
        } else if (requestCode == 10002 && resultCode == 10004) {
            // 提交支付密码
            this.submitPassword(data);
        } else if (requestCode == 10003 && resultCode == 10005) {
            // 更改支付方式
            this.handlePayMethodResult(data);
        }
    }

    /**
     * 支付方式选择变化时调用
     */
    public abstract void onPositionChanged(int position);

    /**
     * 由子类重载：处理请求码10000的返回结果
     */
    public void onBuyActivityResult(Intent data) {
    }


    /**
     * 支付方式选择界面返回
     */
    private void handlePayMethodResult(Intent data) {
        if (data != null) {
            // A missing extra falls back to position 0. selectedPosition also decides which
            // payMethods entry the card number formatter writes into.
            int position = data.getIntExtra("position", 0);
            // 记录选择的支付方式位置
            this.selectedPosition = position;
            this.onPositionChanged(position);
        }
    }

    /**
     * 输入支付密码界面返回：请求接口拉起支付
     */
    private void submitPassword(Intent data) {
        // A null Intent sends nothing, so the payment request is skipped without a message.
        if (data != null) {
            String mPassword = data.getStringExtra("mPassword");
            HashMap<String, String> params = new HashMap<>();
            if ("TRANS_PRODUCT".equals(this.productType)) {
                params.put("amount", this.transAmount);
            } else {
                params.put("amount", this.moneyEdit.getText().toString().trim());
            }
            params.put("serial", this.serial);
            params.put("payType", this.payType);
            // payGate and token come from handleOrderResult, so this request is only meaningful
            // after a successful submitOrder in the same activity instance.
            params.put("payGate", this.payGate);
            params.put("bankCardId", this.paycardId);
            if (this.useBonus) {
                params.put("bonusRecordId", this.bonusRecordId == null ? "" : this.bonusRecordId);
            } else {
                params.put("bonusRecordId", "");
            }
            params.put("version", AppUtils.getVersionName(context) + "");
            // The password is sent only as AppUtils.md5 of the entered text, never as typed.
            params.put("payPassword", AppUtils.md5(mPassword));
            params.put("productType", this.productType);
            params.put("repayType", this.repayType);
            params.put("token", this.token);
            HttpClient.postForm(this, ApiConstants.PAY_URL, params, new ResponseCallback() {
                @Override
                public void onStart() {
                    payingText.setVisibility(View.VISIBLE);
                    loadingDialog.showLoading();
                }

                @Override
                public void onSuccess(Object object) {
                    payingText.setVisibility(View.GONE);
                    loadingDialog.hideLoading();
                    String s = (String) object;
                    JSONObject dataJson = JsonUtils.parseObject(s);
                    // On status "0", LLPay starts the SDK, UMPay and HF_PAY go to
                    // ConfirmPayActivity when isBind is true or to BankAuthActivity otherwise, and
                    // any other gateway goes straight to the result screen.
                    if ("0".equals(JsonUtils.getString(dataJson, "status"))) {
                        boolean isBind = JsonUtils.getBoolean(dataJson, "isBind");
                        if ("LLPay".equals(ProductBaseBuyActivity.this.payGate)) {
                            // 连连支付
                            String paymentInfo = JsonUtils.getString(dataJson, "paymentInfo");
                            String orderNumber = JsonUtils.getString(dataJson, "orderNumber");
                            ProductBaseBuyActivity.this.startLianlianPay(paymentInfo, orderNumber);
                        } else if ("UMPay".equals(ProductBaseBuyActivity.this.payGate) || "HF_PAY".equals(ProductBaseBuyActivity.this.payGate)) {
                            // 联动优势/汇付支付
                            String mobile = JsonUtils.getString(dataJson, "mobile");
                            String orderNo = JsonUtils.getString(dataJson, "orderNumber");
                            String paymentInfo = JsonUtils.getString(dataJson, "paymentInfo");
                            JSONObject paymentJson = JsonUtils.parseObject(paymentInfo);
                            String realName = JsonUtils.getString(paymentJson, "protectedRealName");
                            String idCard = JsonUtils.getString(paymentJson, "protectedIdCard");
                            String tail = JsonUtils.getString(paymentJson, "tail");
                            String bankName = JsonUtils.getString(paymentJson, "bankName");
                            String bankCode = JsonUtils.getString(paymentJson, "bankCode");
                            if (isBind) {
                                // 已绑卡：跳转到确认支付界面
                                BuySuccessEntity buySuccessEntity = new BuySuccessEntity();
                                buySuccessEntity.mobile = mobile;
                                buySuccessEntity.mPayGate = payGate;
                                buySuccessEntity.orderNumber = orderNo;
                                Intent intent = new Intent(context, ConfirmPayActivity.class);
                                intent.putExtra("buySuccessEntity", buySuccessEntity);
                                startActivity(intent);
                            } else {
                                // 未绑卡:跳入银行认证页面
                                Intent intent = new Intent(context, BankAuthActivity.class);
                                intent.putExtra("usercode", idCard);
                                intent.putExtra("username", realName);
                                intent.putExtra("bankCode", bankCode);
                                intent.putExtra("orderNumber", orderNo);
                                // cardNumber here is the field filled from the form, while the
                                // other identity and card extras come from paymentInfo.
                                intent.putExtra("cardNumber", cardNumber);
                                intent.putExtra("tail", tail);
                                intent.putExtra("bankName", bankName);
                                intent.putExtra("payGate", payGate);
                                intent.putExtra("cardId", paycardId);
                                startActivity(intent);
                            }
                        } else {
                            // 其他支付方式跳入购买结果页面
                            String orderNumber = JsonUtils.getString(dataJson, "orderNumber");
                            openBuyResult(orderNumber);
                        }
                    } else if ("6".equals(JsonUtils.getString(dataJson, "status"))) {
                        // 跳入购买结果页面
                        String orderNumber = JsonUtils.getString(dataJson, "orderNumber");
                        openBuyResult(orderNumber);
                    } else if ("10110".equals(JsonUtils.getString(dataJson, "status"))) {
                        // 选择忘记密码或重新输入密码
                        String des = JsonUtils.getString(dataJson, "errorMsg");
                        new ChoiceDialog(context, R.style.Common_Dialog, des, new ResultCallback() {
                            @Override
                            public void onResult(Object object) {
                                // ChoiceDialog result 1 opens forget-password and 2 reopens
                                // password entry for another try; other values close without
                                // action.
                                if (1 == (Integer) object) {
                                    openForgetPassword();
                                } else if (2 == (Integer) object) {
                                    openPayPasswordInput();
                                }
                            }
                        }).show();
                    } else if ("10111".equals(JsonUtils.getString(dataJson, "status"))
                            || "10112".equals(JsonUtils.getString(dataJson, "status"))) {
                        // 可跳转到忘记密码
                        String des = JsonUtils.getString(dataJson, "errorMsg");
                        new ConfirmDialog(context, R.style.Common_Dialog, des, new ResultCallback() {
                            @Override
                            public void onResult(Object object) {
                                if (2 == (Integer) object) {
                                    openForgetPassword();
                                }
                            }
                        }).show();
                    } else {
                        // For any unlisted status the result screen still opens when an
                        // orderNumber came back; only without one is errorMsg shown in a dialog.
                        String orderNumber = JsonUtils.getString(dataJson, "orderNumber");
                        if (!TextUtils.isEmpty(orderNumber)) {
                            openBuyResult(orderNumber);
                        } else {
                            String des = JsonUtils.getString(dataJson, "errorMsg");
                            new MessageDialog(context, R.style.Common_Dialog, des).show();
                        }
                    }
                }

                @Override
                public void onFailure(VolleyError volleyError) {
                    // On a network failure the paying text and loading dialog are hidden and no
                    // message is shown.
                    payingText.setVisibility(View.GONE);
                    loadingDialog.hideLoading();
                }
            });
        }
    }

    private void openBuyResult(String orderNumber) {
        // Only null skips the screen; an empty order number still opens ProductBuyResultActivity.
        if (null != orderNumber) {
            Intent intent = new Intent(context, ProductBuyResultActivity.class);
            intent.putExtra("orderNumber", orderNumber);
            startActivity(intent);
        }
    }

    /**
     * 跳转到支付方式选择页面
     */
    protected void openPayMethodSelect() {
        // The whole payMethods list and its size go to the picker; its choice returns as result
        // 10005 under request 10003 and lands in handlePayMethodResult.
        Intent intent = new Intent(context, PayMethodActivity.class);
        intent.putExtra("payList", payMethods);
        intent.putExtra("count", payMethods.size());
        startActivityForResult(intent, 10003);
    }

    /**
     * 调用连连支付的SDK
     *
     * @param paymentInfo
     * @param orderNumber
     */
    private void startLianlianPay(String paymentInfo, String orderNumber) {
        // Stores the order number first so PayResultHandler, which runs later on the main thread,
        // reports and opens the right order. The flag returned by payAuth is only logged.
        this.orderNumber = orderNumber;
        MobileSecurePayer msp = new MobileSecurePayer();
        boolean bRet = msp.payAuth(paymentInfo, payHandler, 1, this, false);
        LogUtils.log("连连支付结果bRet====" + bRet);
    }

    /**
     * 启动定时轮询
     */
    protected void startPolling() {
        // Reuses an existing Timer, and schedules a task only when none is pending, so repeated
        // calls do not stack polls. The first tick comes after 1000 ms and then every 3000 ms, for
        // example at 1 s, 4 s and 7 s.
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    uiHandler.sendEmptyMessage(1);
                }
            };
            timer.schedule(timerTask, 1000, 3000);
        }
        LogUtils.log("======定时查询银行状态启动");
    }

    /**
     * 关闭定时轮询
     */
    protected void stopPolling() {
        // Works when nothing is running, since each part is cancelled only if present; both are
        // nulled so startPolling can begin again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        LogUtils.log("======定时查询银行状态关闭");
    }

    /**
     * 储蓄卡卡号添加空格显示和输入监听
     */
    protected void addCardNumberFormatter(final EditText cardEdit) {
        // lastLength and spaceCount describe the text before the change, buffer receives the new
        // text, and formatting tells afterTextChanged to rebuild the spacing.
        cardEdit.addTextChangedListener(new TextWatcher() {
            int lastLength = 0;
            int newLength = 0;
            char[] chars;
            // This flag also stops recursion. The setText inside afterTextChanged fires the
            // watcher again while formatting is true, so the nested onTextChanged resets it to
            // false and the nested afterTextChanged skips reformatting.
            boolean formatting = false;       //是否正在改变字符串
            int cursorPos = 0;
            private StringBuffer buffer = new StringBuffer();
            int spaceCount = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 改变前记录字符串的长度为s前的长度
                lastLength = s.length();
                // Cleared here so onTextChanged appends only the new text and not leftovers from
                // the last edit.
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                // Number of spaces before the edit; afterTextChanged compares it with the spaces
                // it inserts to decide whether the cursor moves forward.
                spaceCount = 0;
                for (int i = 0; i < s.length(); i++) {
                    char c = s.charAt(i);
                    if (c == ' ') {
                        spaceCount++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 改变后记录字符串的长度为s后的长度
                newLength = s.length();
                buffer.append(s.toString());
                // Reformatting is requested only when the length changed, so an equal-length
                // replacement is left as typed.
                if (newLength != lastLength && !formatting) {
                    formatting = true;
                } else {
                    formatting = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String bankText = cardEdit.getText().toString();
                // 设置卡号的字体显示
                if (TextUtils.isEmpty(bankText)) {
                    cardEdit.setTypeface(Typeface.DEFAULT);
                } else {
                    cardEdit.setTypeface(Typeface.DEFAULT_BOLD);
                }
                // Text over 24 characters loses its last character and formatting is skipped.
                // Twenty-four is exactly twenty digits in five groups, as in "1234 5678 9012 3456
                // 7890". The kept text is still copied to the selected method's toast_bankcode.
                if (!TextUtils.isEmpty(bankText) && bankText.length() > 24) {
                    cardEdit.setText(bankText.substring(0, bankText.length() - 1));
                    cardEdit.setSelection(bankText.length() - 1);
                    // 银行卡号
                    if (payMethods != null && payMethods.size() > 0)
                        payMethods.get(selectedPosition).toast_bankcode = cardEdit.getText().toString();
                    return;
                }

                if (formatting) {
                    // 记录光标位置
                    cursorPos = cardEdit.getSelectionEnd();
                    // 删除所有空格
                    int index = 0;
                    // Removes every space; index advances only when nothing was removed, so
                    // adjacent spaces are all caught.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }
                    int i = 0;
                    // Spaces go at 4, 9, 14 and 19, each after four digits plus the spaces already
                    // inserted, and the loop bound grows with each insert. For example, 16 digits
                    // become "1234 5678 9012 3456": at j 19 the length is 19, so no trailing space
                    // is added.
                    for (int j = 0; j < buffer.length(); j++) {
                        if (j == 4 || j == 9 || j == 14 || j == 19) {
                            buffer.insert(j, ' ');
                            i++;
                        }
                    }
                    // 插入的空格多于改变前的空格数时，后移光标
                    if (i > spaceCount) {
                        cursorPos = cursorPos + (i - spaceCount);
                    }

                    chars = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), chars, 0);
                    String str = buffer.toString();
                    // Keeps the cursor inside the rebuilt text before Selection.setSelection uses
                    // it.
                    if (cursorPos > str.length()) {
                        cursorPos = str.length();
                    } else if (cursorPos < 0) {
                        cursorPos = 0;
                    }
                    // setText re-enters the watcher, so formatting must still be true here. The
                    // selected payment method's toast_bankcode then receives the spaced text,
                    // which needs selectedPosition to be a valid index.
                    cardEdit.setText(str);
                    // 银行卡号
                    if (payMethods != null && payMethods.size() > 0)
                        payMethods.get(selectedPosition).toast_bankcode = str;
                    Editable etable = cardEdit.getText();
                    Selection.setSelection(etable, cursorPos);
                    // Cleared after the nested callbacks have run, so the next user edit starts
                    // from a known state.
                    formatting = false;
                }
            }
        });
    }

    /**
     * The text view is cleared first because the colored text is appended; empty or null text
     * hides the view. Each matching character gets its own one-character span in coloResId's
     * color.
     */
    protected void setColoredText(Context context, TextView tv, String text, int coloResId) {
        tv.setText("");
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            SpannableString sp = new SpannableString(text);
            for (int i = 0; i < text.length(); i++) {
                // Colors only characters accepted by MoneyFormatter.isNumber, plus ".". For
                // example, in "5.20元" the characters "5.20" are colored and "元" is not.
                if (!MoneyFormatter.isDigitsOnly(text.substring(i, i + 1)) && !".".equals(text.substring(i, i + 1))) {
                    continue;
                }
                sp.setSpan(new ForegroundColorSpan(context.getResources()
                        .getColor(coloResId)), i, i + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.append(sp);
        }
    }

    /**
     * 设置可用余额
     *
     * @param monty
     */
    protected void showAvailableBalance(String monty) {
        // The amount is formatted with DecimalUtils.format and two as the digit argument, then
        // wrapped in an HTML font tag between the Chinese label and unit.
        bankDescText.setText(Html.fromHtml("可用余额<font color='#FF6F0E'>" + DecimalUtils.format(monty, 2) + "</font>元"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the custom keyboard whenever the screen stops being visible, so it is not left
        // open when the user comes back.
        this.keyboardManager.hide();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first Back press with the custom keyboard open only hides the keyboard and is not
        // passed to super, so the activity stays open; repeats and other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (this.keyboardManager.isKeyboardShowing()) {
                // 隐藏自定义输入键盘
                this.keyboardManager.hide();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 处理连连支付结果
     */
    class PayResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is cast to String before the switch; only messages with what 1 are read.
            String sRet = (String) msg.obj;
            switch (msg.what) {
                case 1: {
                    JSONObject objContent = BaseHelper.string2JSON(sRet);
                    String retCode = objContent.optString("ret_code");
                    String retMsg = objContent.optString("ret_msg");
                    // On "0000", a result_pay of SUCCESS reports the order and opens the result
                    // screen; any other result_pay shows the message with its code and uploads the
                    // failure.
                    if ("0000".equals(retCode)) { // 连连支付返回成功状态码
                        if ("SUCCESS".equalsIgnoreCase(objContent.optString("result_pay"))) {
                            reportNoOrder();
                            openBuyResult(orderNumber);
                        } else {
                            BaseHelper.showDialog(
                                    ProductBaseBuyActivity.this,
                                    "提示",
                                    retMsg + "，交易状态码:" + retCode,
                                    android.R.drawable.ic_dialog_alert);
                            uploadErrorInfo(retCode, retMsg);
                        }
                    } else if ("2008".equals(retCode)) {
                        // 通知后台并上传失败信息
                        notifyOrderQuery();
                        uploadErrorInfo(retCode, retMsg);
                        // For "2008" the backend is always asked to query and the failure
                        // uploaded, but a dialog appears only when result_pay is PROCESSING.
                        if ("PROCESSING".equalsIgnoreCase(
                                objContent.optString("result_pay"))) {
                            // 交易处理中
                            BaseHelper.showDialog(ProductBaseBuyActivity.this, "提示",
                                    objContent.optString("ret_msg") + "交易状态码："
                                            + retCode, android.R.drawable.ic_dialog_alert);
                        }
                    } else {
                        // 其他错误：通知后台并上传失败信息
                        notifyOrderQuery();
                        // For any other code, the backend is asked to query, the failure is
                        // uploaded and a dialog shows the message with its code.
                        uploadErrorInfo(retCode, retMsg);
                        BaseHelper.showDialog(ProductBaseBuyActivity.this, "提示", retMsg
                                + "，交易状态码:" + retCode, android.R.drawable.ic_dialog_alert);
                    }
                    break;
                }
            }
            // The base Handler runs after the result has been handled, for every message including
            // those with other what values.
            super.handleMessage(msg);
        }
    }
}
