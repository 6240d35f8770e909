/*
 * Runs a purchase screen: it loads product and account data for the serial and product type passed
 * in the intent, then shows the amount field, remaining quota, balance, red-packet choice and
 * expected income. Each edit of the amount goes through onAmountChanged, which trims the input and
 * checks the minimum, remaining quota and balance for the product type. It may also ask the server
 * for the best red packet or an equal-installment profit quote. Tapping buy runs checkBeforeBuy,
 * then placeOrder, then goSendSms, which opens the SMS confirmation screen. Server status codes
 * lead to dialogs, account opening or a web authorization page; returning from that page reloads
 * the product and resubmits the order.
 */
package com.mz.mi.ui.activity.deal;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.tongdun.android.shell.FMAgent;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.callback.ResultCallback;
import com.mz.mi.data.entity.BestRedEntity;
import com.mz.mi.data.entity.CalSameProfitEntity;
import com.mz.mi.data.entity.ProductBuyEntity;
import com.mz.mi.data.entity.RedPocket;
import com.mz.mi.keyboard.EditTextTouchListener;
import com.mz.mi.keyboard.KeyboardUtil;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.net2.ErrorCallback;
import com.mz.mi.net2.StatusCallback;
import com.mz.mi.response.BestRedParser;
import com.mz.mi.response.CalSameProfitParser;
import com.mz.mi.response.ProductBuyParser;
import com.mz.mi.response.StringParser;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.dialog.ConfirmDialog;
import com.mz.mi.ui.dialog.ConfirmDialog2;
import com.mz.mi.ui.dialog.MessageDialog2;
import com.mz.mi.ui.dialog.PasswordDialog;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.DecimalUtils;
import com.mz.mi.util.DeviceUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.ShareUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.view.deal.BuyPayMethodLayout;
import com.mz.mi.view.ptr.PtrClassicLayout;
import com.mz.mi.view.ptr.PtrRefreshListener;
import com.mz.mi.view.ui.AgreeProtocolLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ProductBuyActivity extends BaseBarActivity implements View.OnClickListener {

    /**
     * HTML templates with "--" placeholders, shown before an amount is typed; showTip renders them
     * through Html.fromHtml. The monthly variant is used for AVERAGE_CAPITAL_PLUS_INTEREST
     * products.
     */
    private static String incomeHint = "预期收益 <font color='#FF5600'>--</font> 元";
    private static String holdIncomeHint = "持有最高预期收益 <font color='#FF5600'>--</font> 元";
    private static String monthlyIncomeHint = "预期收益 <font color='#FF5600'>--</font> 元" + ",每月返还 <font color='#FF5600'>--</font> 元";

    /**
     * Static, so another screen can set it; the next onResume then finishes this activity and
     * clears it. initViews resets it to false so a new instance does not close at once.
     */
    public static boolean shouldFinish = false;

    @BindView(R.id.btn_product_buy)
    Button mBuyBtn;

    @BindView(R.id.buy_tv_tips)
    TextView mTipsTV;
    @BindView(R.id.buy_btn_tips)
    TextView btnTips;
    @BindView(R.id.buy_ll_tips)
    LinearLayout mTipsLL;

    @BindView(R.id.buy_red_name)
    TextView mRedName;
    @BindView(R.id.buy_red_right_iv)
    ImageView mIconRight;
    @BindView(R.id.buy_red_tip_tv)
    TextView mRedTips;
    @BindView(R.id.buy_red_income)
    TextView mRedIncome;
    @BindView(R.id.buy_red_num_use_tv)
    TextView mUseNumTv;

    @BindView(R.id.product_buy_id_left_money_tv)
    TextView mLeftMoneyTv;
    @BindView(R.id.ed_buy_money)
    EditText etMoney;

    @BindView(R.id.buy_ptr_layout)
    PtrClassicLayout mBuyPtrLayout;

    @BindView(R.id.buy_pay_method_layout)
    BuyPayMethodLayout mBuyPayLayout;

    @BindView(R.id.agree_protocol_id_layout)
    AgreeProtocolLayout checkLayout;

    /**
     * Product identifier from the intent; it goes into every request and is forwarded to the
     * red-packet chooser, the calculator and the SMS screen.
     */
    private String serial;
    /**
     * Id of the selected red packet; it is sent as bonusRecordId only while useRed is true, with
     * null sent as an empty string.
     */
    private String redId;
    /**
     * The value "2" marks a rate-boost packet, the only type for which extra interest is computed
     * from redRate.
     */
    private String redType;
    /**
     * Count of usable packets taken from the product data; zero blocks opening the chooser and
     * shows a toast instead.
     */
    private int redCount;
    /**
     * Boost rate in percent, derived per source: chooser tempInterestRate 25 gives 2.5,
     * initRedPacket amount "25" gives 2.5, and fetchBestRed truncates amount "2.56" to 0.25.
     */
    private float redRate;
    private boolean useRed = true;
    /**
     * True makes the next onResume reload the product. It starts true for the first load and is
     * set again before leaving for recharge, so the balance is fresh on return.
     */
    private boolean needRefresh = true;
    /**
     * Ensures the protocol titles are set only once, on the first product response.
     */
    private boolean protocolPending = true;
    private String productType;
    /**
     * Starts as an empty entity with an empty ProductBean, so product.getProduct() is non-null
     * before the first response arrives.
     */
    private ProductBuyEntity product;
    /**
     * Set on each load; the watcher clears it when the field becomes empty, so updateAmountState
     * skips its zero-quota branch and does not call setText("") again from inside the watcher.
     */
    private boolean hasProductData = true;
    /**
     * Device fingerprint from FMAgent.onEvent, captured just before each placeOrder call and sent
     * as black_box.
     */
    private String blackBox;
    /**
     * 1 normally; it takes the "hf_bank" extra returned by the authorization page. A 0 makes the
     * next refreshUi reset it and call placeOrder again.
     */
    private int bankType = 1;
    /**
     * Created only for non-transfer products, so it is null for TRANS_PRODUCT.
     */
    private KeyboardUtil keyboard;

    /**
     * Interest plus bonus rate in percent, set in refreshUi and used for the PRODUCT income tip.
     */
    private double totalRate;

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart(context, "购买");
        // Finishing takes priority over reloading. needRefresh is cleared before loadProduct, so
        // later resumes do not reload unless something sets it again.
        if (shouldFinish) {
            this.finish();
            shouldFinish = false;
        } else if (needRefresh) {
            needRefresh = false;
            loadProduct();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd(context, "购买");
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_product_buy_new;
    }

    @Override
    public void initViews() {
        serial = getIntent().getStringExtra("serial");
        productType = getIntent().getStringExtra("productType");
        pageName = "购买";
        toolBar.setTitle(pageName);
        setFinishOnBackClick(true);

        // Clears a stale static flag and installs a placeholder entity before any view reads
        // product.
        shouldFinish = false;
        product = new ProductBuyEntity();
        product.setProduct(new ProductBuyEntity.ProductBean());

        btnTips.setOnClickListener(this);
        findViewById(R.id.buy_red_ll).setOnClickListener(this);
        findViewById(R.id.left_balance_tv).setOnClickListener(this);

        showTip(incomeHint);

        // Caps the raw text at 20 characters; onAmountChanged enforces the two-decimal and
        // maximum-value rules.
        etMoney.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(20)
        });
        // Transfer products have a fixed amount, so they get neither the watcher nor the custom
        // keyboard.
        if (!"TRANS_PRODUCT".equals(productType)) {
            etMoney.addTextChangedListener(new AmountTextWatcher());

            LinearLayout llRootBuy = (LinearLayout) findViewById(R.id.ll_root_buy);
            keyboard = new KeyboardUtil(context,llRootBuy);
            etMoney.setOnTouchListener(new EditTextTouchListener(keyboard,9,-1));

            // User-scoped flag keyed by this class's simple name; while it is unset, the keyboard
            // opens and focuses the field at once.
            boolean isUsed = AppPreferences.getUserScopedFlag(context, ProductBuyActivity.class.getSimpleName());
            if(!isUsed){
                keyboard.focusAndTouch(etMoney);
            }
        }

        mBuyBtn.setOnClickListener(this);

        // Pull-to-refresh reloads the product; loadProduct's callbacks end the spinner.
        mBuyPtrLayout.setPtrListener(new PtrRefreshListener() {
            @Override
            public void onRefresh() {
                loadProduct();
            }
        });
    }


    private void loadProduct() {
        // Builds the GET URL from serial and productType. On data it replaces product and
        // re-renders. On success or error the refresh spinner is stopped; after an error the
        // previous product stays.
        String url = ApiUrls.productDetailUrl + "?serial=" + serial + "&productType=" + productType;
        new ProductBuyParser(context).getWithCommonParams(url)
                .setDataCallback(new DataCallback<ProductBuyEntity>() {
                    @Override
                    public void onData(ProductBuyEntity d) {
                        mBuyPtrLayout.refreshComplete();
                        product = d;
                        hasProductData = true;
                        refreshUi();
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        mBuyPtrLayout.refreshComplete();
                    }
                });
    }

    private void refreshUi() {
        double balance = product.getBalance();

        double minAmount2 = getMinAmount2();

        // Rates arrive as fractions and become percent: 0.08 and 0.005 give totalRate 8.5.
        totalRate = product.getProduct().getInterestRate() * 100;
        totalRate += (product.getProduct().getBonusRate() * 100);

        // The minimum is formatted with no decimals, so 100 gives "100元起购"; the hint is drawn at
        // 18 dip because the span's dip flag is true.
        String minHint = DecimalUtils.format(minAmount2 + "", 0) + "元起购";
        SpannableString spannableString = new SpannableString(minHint);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(18, true);
        spannableString.setSpan(ass, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etMoney.setHint(new SpannedString(spannableString));

        // Only these three types update the amount area; any other type skips it.
        if ("AVERAGE_CAPITAL_PLUS_INTEREST".equals(productType)) {
            updateAmountState(monthlyIncomeHint, true);
        } else if ("TRANS_PRODUCT".equals(productType)) {
            setupTransferUi();
        } else if ("PRODUCT".equals(productType)) {
            updateAmountState(incomeHint, false);
        }

        mBuyPayLayout.setLeftMoney(MoneyFormatter.format(balance + "", true));
        // Sets needRefresh before opening recharge, so onResume reloads the balance afterwards.
        mBuyPayLayout.setOnRechargeListener(new BuyPayMethodLayout.RechargeListener() {
            @Override
            public void onRecharge() {
                StatisticsUtils.onEvent(context,"pageloss_click_buydetails_recharge_key85");
                needRefresh = true;
                ShareUtils.startRecharge(context);
            }
        });

        String inputAmount = etMoney.getText().toString().trim();

        // Red-packet defaults are applied only while the field is empty, so a reload does not
        // replace a packet picked for a typed amount.
        if (product.isShowRedpacket() && TextUtils.isEmpty(inputAmount)) {
            initRedPacket();
        }

        // Protocol titles come from the first response only; later reloads leave them as set.
        if (protocolPending) {
            protocolPending = false;
            checkLayout.setProtocolsTitle(product.getProtocols(), "");
        }

        // coming back from the bank authorization page: resubmit the order
        if (bankType == 0) {
            // Reset before resubmitting, so a later refresh does not place the order a second
            // time.
            bankType = 1;
            placeOrder();
        }
    }

    private void updateAmountState(String tipDefault, boolean showLookDetail) {
        // Remaining quota of the product, as distinct from the account balance read by
        // checkBalance.
        double leftAmount = product.getProduct().getLeftAmount();
        double minAmount = getMinAmount2();


        showLeftMoney(leftAmount);

        // A positive quota below the minimum locks the field to exactly that quota: left 50 with
        // minimum 100 gives a disabled field showing "50.00".
        if (leftAmount < minAmount && leftAmount > 0) {
            etMoney.setEnabled(false);
            findViewById(R.id.left_balance_tv).setVisibility(View.GONE);
            etMoney.setText(DecimalUtils.format(leftAmount + "", 2));
        }

        // A sold-out product re-enables and clears the field; the empty text then shows the
        // default tip below.
        if (leftAmount == 0 && hasProductData) {
            etMoney.setEnabled(true);
            etMoney.setText("");
            btnTips.setVisibility(View.GONE);
        }

        // With text present, the below-minimum case only checks the balance, since the field
        // already holds the whole quota. Other cases rerun onAmountChanged with check false, so no
        // best-packet request is made.
        String inputAmount = etMoney.getText().toString().trim();
        if (!TextUtils.isEmpty(inputAmount)) {
            if (leftAmount < minAmount) {
                if (checkBalance(leftAmount)) {
                    setButtonEnabled(true);
                }
            } else {
                onAmountChanged(inputAmount, false);
            }
        } else {
            // With no amount: placeholder tip, disabled button and, for installment products, the
            // calculator link.
            showTip(tipDefault);
            setButtonEnabled(false);
            if (showLookDetail) {
                btnTips.setText(getString(R.string.buy_look_detail));
                btnTips.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupTransferUi() {
        // The amount is fixed to the product total and the field is disabled. Whether the buy
        // button is enabled depends on payAmount against the balance, not on the total.
        etMoney.setEnabled(false);
        findViewById(R.id.left_balance_tv).setVisibility(View.GONE);
        findViewById(R.id.product_buy_id_left_money_tv).setVisibility(View.GONE);
        findViewById(R.id.buy_id_left_money_line).setVisibility(View.GONE);
        mTipsLL.setVisibility(View.GONE);
        etMoney.setText(DecimalUtils.format(product.getProduct().getTotalAmount() + "", 2));
        updateBalanceTip(Double.parseDouble(product.getProduct().getPayAmount()));

        findViewById(R.id.tran_view_line1).setVisibility(View.VISIBLE);
        findViewById(R.id.tran_view_line2).setVisibility(View.VISIBLE);
        findViewById(R.id.tran_buy_allowance_rl).setVisibility(View.VISIBLE);
        findViewById(R.id.tran_buy_pay_amount_rl).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tran_buy_allowance_tv)).setText(product.getProduct().getAllowance());
        ((TextView) findViewById(R.id.tran_buy_pay_amount_tv)).setText(MoneyFormatter.format(product.getProduct().getPayAmount(), true));
    }

    private void updateBalanceTip(double needAmount) {
        // Compares against the account balance. When short it shows the balance in orange and
        // disables the button; otherwise it enables the button and leaves the tip as is.
        double leftAmount = product.getBalance();
        if (needAmount > leftAmount) {
            mTipsLL.setVisibility(View.VISIBLE);
            showTip("<font color='#FF5600'>" + "当前可用余额" + MoneyFormatter.format(leftAmount + "", true) + "元" + "</font>");
            btnTips.setVisibility(View.GONE);
            setButtonEnabled(false);
        } else {
            setButtonEnabled(true);
        }
    }


    private void showLeftMoney(double money) {
        // Shows remaining quota with the amount in orange, grouped by MoneyFormatter.
        Spanned h = Html.fromHtml("(剩余份额：<font color='#FF5600'>" + MoneyFormatter.format(money + "", true) + "</font>元)");
        mLeftMoneyTv.setText(h);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000/10001 is the result from ChooseRedActivity; 10005/10006 is the result from the
        // authorization web page started by placeOrder.
        if (requestCode == 10000 && resultCode == 10001) {
            onRedPacketResult(data);
        } else if (requestCode == 10005 && resultCode == 10006) {
            onBankResult(data);
        }
    }

    private void onBankResult(Intent data) {
        // A null intent is ignored. A missing extra defaults to 1, so only an explicit 0 makes the
        // reload resubmit the order.
        if (data != null) {
            bankType = data.getIntExtra("hf_bank", 1);
            loadProduct();
        }
    }

    public void onRedPacketResult(Intent data) {
        if (data != null) {
            // noUse == 1 clears the selection; the placeholder tip is restored only when no amount
            // is typed.
            if (data.getIntExtra("noUse", 0) == 1) {
                if (TextUtils.isEmpty(etMoney.getText().toString().trim())) {
                    resetRedTips();
                }
                useRed = false;
                mRedName.setText(getString(R.string.buy_no_use_red));
                redId = "";
                redType = "";
                mRedIncome.setVisibility(View.GONE);
            } else {
                useRed = true;
                String redName = data.getExtras().getString("name");
                mRedName.setText(redName);
                redId = data.getExtras().getString("id");
                // The integer extra is scaled by ten: 25 becomes a rate of 2.5.
                redRate = data.getExtras().getInt("tempInterestRate") / 10.0f;
                redType = data.getExtras().getString("type");
                String amount = etMoney.getText().toString().trim();

                // With an amount, boost interest is shown for type "2". onAmountChanged then runs
                // with check false so fetchBestRed does not replace the packet just picked.
                if (!TextUtils.isEmpty(amount)) {

                    if ("2".equals(redType)) {
                        mRedIncome.setVisibility(View.VISIBLE);
                        String text = "加息收益:" + calcInterest(amount, redRate) + "元";
                        mRedIncome.setText(text);
                    }else{
                        mRedIncome.setVisibility(View.GONE);
                    }

                    onAmountChanged(amount, false);
                } else {
                    // Without an amount, a boost packet shows zero extra income and the tip
                    // returns to its placeholder.
                    if ("2".equals(redType)) {
                        mRedIncome.setVisibility(View.VISIBLE);
                        String text = "加息收益:0.00元";
                        mRedIncome.setText(text);
                    }else{
                        mRedIncome.setVisibility(View.GONE);
                    }
                    resetRedTips();
                }
            }
        }
    }

    private void resetRedTips() {
        // Puts back the placeholder for the product type: the monthly variant for installment
        // products, the plain income template otherwise.
        if ("AVERAGE_CAPITAL_PLUS_INTEREST".equals(productType)) {
            showTip(monthlyIncomeHint);
        } else {
            showTip(incomeHint);
        }
    }

    public void initRedPacket() {
        // Only runs with an empty field, so a typed amount's best-packet result is never
        // overwritten here.
        String amount = etMoney.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            findViewById(R.id.buy_red_line).setVisibility(View.VISIBLE);
            findViewById(R.id.buy_red_ll).setVisibility(View.VISIBLE);
            mUseNumTv.setVisibility(View.GONE);

            RedPocket redPackage = product.getRedpacket();
            redCount = product.getAvailableRed();
            // No usable packets: the row shows the no-packet text plus an arrow and keeps useRed
            // unchanged.
            if (redCount == 0) {
                mRedName.setText(getString(R.string.buy_no_use_red_tip));
                mIconRight.setVisibility(View.VISIBLE);
            } else {
                mRedTips.setVisibility(View.VISIBLE);
                String numUse = redCount + "张可用";
                mUseNumTv.setText(numUse);
                mUseNumTv.setVisibility(View.VISIBLE);
                // The server-suggested packet is preselected; for type "2" its amount string is
                // divided by ten into redRate.
                if (redPackage != null) {
                    mRedName.setText(redPackage.getName());
                    useRed = true;
                    redId = redPackage.getId();
                    redType = redPackage.getType();
                    if ("2".equals(redType)) {
                        mRedIncome.setVisibility(View.VISIBLE);
                        redRate = Float.parseFloat(redPackage.getAmount()) / 10.0f;
                        mRedIncome.setText("加息收益:0.00元");
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_product_buy:
                // Transfer products never create the keyboard, so only other types hide it here.
                if(TextUtils.equals(productType,"TRANS_PRODUCT")) {
                    StatisticsUtils.onEvent(this, "place_order_buy_assignment_key");
                } else {
                    StatisticsUtils.onEvent(this, "pageloss_click_buydetails_submitorder_key84");
                    keyboard.hide();
                }
                if (checkBeforeBuy()) {
                    // The fingerprint is taken right before ordering; the risk dialog path in
                    // checkBeforeBuy takes its own.
                    blackBox = FMAgent.onEvent(context);
                    placeOrder();
                }
                break;
            case R.id.left_balance_tv: {
                // Fills the field with the whole balance, which fires the watcher; a zero balance
                // leaves the field untouched.
                double leftAmount = product.getBalance();
                if (leftAmount != 0) {
                    etMoney.setText(DecimalUtils.format(leftAmount + "", 2));
                }
            }
            break;
            case R.id.buy_red_ll: {
                StatisticsUtils.onEvent(this, "pageloss_click_buydetails_submitorder_key84");

                // Zero packets shows a toast and skips the chooser entirely.
                if (redCount == 0) {
                    AppUtils.showToastText(context, getString(R.string.buy_no_use_red_tip));
                    break;
                }

                String amount = etMoney.getText().toString().trim();
                Intent it = new Intent(context, ChooseRedActivity.class);
                it.putExtra("serial", serial);
                it.putExtra("amount", amount);
                // Passes the current packet id as bonusRecordId along with the typed amount; the
                // result returns through onActivityResult with request 10000.
                it.putExtra("bonusRecordId", redId);

                startActivityForResult(it, 10000);
            }
            break;
            case R.id.buy_btn_tips: {
                if (keyboard != null){
                    keyboard.hide();
                }
                // The calculator opens only for installment products and receives "0" when the
                // field is empty.
                if ("AVERAGE_CAPITAL_PLUS_INTEREST".equals(productType)) {
                    StatisticsUtils.onEvent(context,"compute_deng_key");
                    Intent intent = new Intent(this, SameProfitCalculateActivity.class);
                    intent.putExtra("serial", serial);
                    String money = etMoney.getText().toString();
                    intent.putExtra("money", TextUtils.isEmpty(money) ? "0" : money);
                    startActivity(intent);
                }
            }

            break;
            default:
                break;
        }
    }

    private boolean checkBeforeBuy() {
        // Order matters: fast-click guard, empty amount, protocol consent, then risk. The risk
        // case returns false but its dialog places the order itself when the result is 2.
        if (AppUtils.isFastClick()) {
            return false;
        } else if (TextUtils.isEmpty(etMoney.getText().toString().trim())) {
            AppUtils.showToast(context, R.string.buy_amount_tip);
            return false;
        } else if (!checkLayout.getIsCheck()) {
            String protocolTitles = checkLayout.getTitles();
            AppUtils.showToastText(context, "请阅读并同意" + protocolTitles);
            return false;
        } else if (isRiskExceeded()) {
            String msg = "您准备购买的产品为" + product.getProduct().getRiskLevel() + "，超出您当前的风险承受能力(" +
                    product.getUserRiskLevel() + ")。建议您购买其他风险等级较低的产品，如需继续购买该产品，请自行承担风险！";
            new ConfirmDialog(context, R.style.Common_Dialog, "风险提示", msg, "取消", "继续操作", new ResultCallback() {
                @Override
                public void onResult(Object d) {
                    int oper = (int) d;
                    if (2 == oper) {
                        blackBox = FMAgent.onEvent(context);
                        placeOrder();
                    }
                }
            }).show();
            return false;
        } else {
            return true;
        }
    }

    // product risk levels and user risk tolerance levels share the same index scale
    private boolean isRiskExceeded() {
        ArrayList<String> riskListBefore = new ArrayList<>();
        riskListBefore.add("低风险");
        riskListBefore.add("中低风险");
        riskListBefore.add("中等风险");
        riskListBefore.add("中高风险");

        ArrayList<String> riskListAfter = new ArrayList<>();
        riskListAfter.add("保守型");
        riskListAfter.add("谨慎型");
        riskListAfter.add("稳健型");
        riskListAfter.add("积极型");

        String productRisk = product.getProduct().getRiskLevel();
        String userRisk = product.getUserRiskLevel();
        // Compares list positions: product "中等风险" (2) against user "谨慎型" (1) returns true.
        // Unlisted strings give -1, so an unknown product level never exceeds and an unknown user
        // level is exceeded by any listed product.
        return riskListBefore.indexOf(productRisk) > riskListAfter.indexOf(userRisk);
    }


    protected void placeOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("black_box", blackBox);
        params.put("ip_address", DeviceUtils.getIpAddress(context));
        params.put("serial", serial);
        // The typed amount is sent, then overwritten with payAmount for transfer products.
        params.put("amount", etMoney.getText().toString().trim());
        if (productType.equals("TRANS_PRODUCT")) {
            params.put("amount", product.getProduct().getPayAmount());
        }
        // bonusRecordId is empty unless useRed is true and redId is non-null.
        if (useRed) {
            if (redId == null) {
                params.put("bonusRecordId", "");
            } else {
                params.put("bonusRecordId", redId);
            }
        } else {
            params.put("bonusRecordId", "");
        }
        params.put("productType", productType);
        // origin is added only when the launching intent carried a non-empty value.
        String str = getIntent().getExtras().getString("origin");
        if (!TextUtils.isEmpty(str)) {
            params.put("origin", str);
        }
        params.put("errorUrl", "mzlicai://close");
        params.put("returnUrl", "mzlicai://close?open_account_success");
        // On success the token and mobile from the response start goSendSms. Status callbacks
        // parse errorMsg from msg as JSON and route by status code.
        new StringParser(context).postWithCommonParams(ApiUrls.placeOrderUrl, params)
                .setDataCallback(new DataCallback<String>() {
                    @Override
                    public void onData(String d) {
                        String tid = JsonUtils.getString(d, "token");
                        String mobile = JsonUtils.getString(d, "mobile");
                        goSendSms(tid, mobile);
                    }
                })
                .setStatusCallback(new StatusCallback() {
                    @Override
                    public void onStatus(String status, String msg) {
                        String errMsg = JsonUtils.getString(msg, "errorMsg");
                        // 10112 offers account opening when the dialog result is 2.
                        if ("10112".equals(status)) {
                            new ConfirmDialog2(context, R.style.Common_Dialog, errMsg, new ResultCallback() {

                                @Override
                                public void onResult(Object d) {
                                    int oper = (int) d;
                                    if (2 == oper) {
                                        ShareUtils.openAccountOpening(context);
                                    }
                                }
                            }).show();
                        } else if ("90001".equals(status)) {
                            // The message dialog is skipped while the activity is finishing.
                            if (!ProductBuyActivity.this.isFinishing()) {
                                MessageDialog2 messageDlg = new MessageDialog2(context, R.style.Common_Dialog, errMsg);
                                messageDlg.show();
                            }
                        } else if ("2".equals(status)) {
                            // Status "2" offers an app update, run when the dialog result is 2.
                            new ConfirmDialog(context, R.style.Common_Dialog, "升级提示", errMsg, "取消", "去升级", new ResultCallback() {
                                @Override
                                public void onResult(Object d) {
                                    int oper = (int) d;
                                    if (2 == oper) {
                                        AppUtils.downloadUpdate(context);
                                    }
                                }
                            }).show();
                        } else if ("213214".equals(status)) {
                            // 213214 reads both URLs from msg and shows the password-setting
                            // dialog.
                            String setPasswordUrl = JsonUtils.getString(msg, "setPasswordUrl");
                            String img_url = JsonUtils.getString(msg, "setPasswordImageUrl");
                            new PasswordDialog(context, R.style.Common_Dialog, img_url, setPasswordUrl).show();
                        } else if ("213215".equals(status)) {
                            // 213215 opens the authorization URL for result 10005; onBankResult
                            // then reloads and may resubmit through bankType.
                            String authorizeUrl = JsonUtils.getString(msg, "authorizeUrl");
                            Intent intent = new Intent(ProductBuyActivity.this.context, WebViewActivity.class);
                            intent.putExtra("is_use_title", true);
                            intent.putExtra("web_url", authorizeUrl);
                            intent.putExtra("isShowTip", "您将退出恒丰银行页面，退出后10-15分钟内将暂时无法购买，确定退出？");
                            startActivityForResult(intent, 10005);
                        } else {
                            // Any other status only shows errorMsg as a toast.
                            AppUtils.showToastText(context, errMsg);
                        }
                    }
                });
    }

    private void goSendSms(final String tid, final String mobile) {
        // Posts the buy authorization with the order token; action is "buyAuthorize" followed by
        // the token.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", tid);
        params.put("mobile", mobile);
        params.put("productType", productType);

        params.put("serial", serial);
        params.put("amount", etMoney.getText().toString().trim());
        if (productType.equals("TRANS_PRODUCT")) {
            params.put("amount", product.getProduct().getPayAmount());
        }

        params.put("action", "buyAuthorize" + tid);
        new StringParser(context).postWithCommonParams(ApiUrls.buyAuthorizeUrl, params)
                .setDataCallback(new DataCallback<String>() {
                    @Override
                    public void onData(String d) {
                        // On success it opens the SMS screen with the same extras as the order.
                        // The amount is re-read from the field when the response arrives, and
                        // bonusRecordId uses the same useRed and null rule as placeOrder.
                        Intent intent = new Intent(context, SendDealSMSActivity.class);
                        intent.putExtra("token", tid);
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("productType", productType);
                        intent.putExtra("serial", serial);
                        intent.putExtra("amount", etMoney.getText().toString().trim());
                        if (productType.equals("TRANS_PRODUCT")) {
                            intent.putExtra("amount", product.getProduct().getPayAmount());
                        }

                        if (useRed) {
                            if (redId == null) {
                                intent.putExtra("bonusRecordId", "");
                            } else {
                                intent.putExtra("bonusRecordId", redId);
                            }
                        } else {
                            intent.putExtra("bonusRecordId", "");
                        }
                        intent.putExtra("origin", getIntent().getExtras().getString("origin"));
                        startActivity(intent);
                    }
                })
                .setStatusCallback(new StatusCallback() {
                    @Override
                    public void onStatus(String status, String msg) {
                        // Any status here only shows errorMsg as a toast; the screen stays open.
                        String errMsg = JsonUtils.getString(msg, "errorMsg");
                        AppUtils.showToastText(context, errMsg);
                    }
                });
    }

    private void onAmountChanged(String inputText, boolean check) {
        if (product != null) {
            // Parsed before trimming or clamping, so value holds the raw number even for the first
            // two branches.
            double value = Double.parseDouble(inputText);
            String[] splits = inputText.split("\\.");
            // More than two decimals is cut, not rounded: "12.345" becomes "12.34". setText fires
            // the watcher again with the shortened text, and this call stops.
            if (splits.length == 2 && splits[1].length() > 2) {
                inputText = splits[0] + "." + splits[1].substring(0, 2);
                etMoney.setText(inputText);
                etMoney.setSelection(inputText.length());
            } else if (value > 10000000) {
                inputText = "10000000.00";
                etMoney.setText(inputText);
                etMoney.setSelection(inputText.length());
            } else {
                // Best-packet lookup only on watcher-driven changes (check true) and only when
                // packets are available.
                if (product.getAvailableRed() > 0 && check) {
                    fetchBestRed();
                }
                if ("TRANS_PRODUCT".equals(productType)) {
                    // Transfer products check the fixed pay amount against the balance rather than
                    // the typed value.
                    if (!checkBalance(Double.parseDouble(product.getProduct().getPayAmount()))) {
                        return;
                    }
                    mTipsLL.setVisibility(View.GONE);
                }
                // Each check that fails shows its own tip, disables the button and returns; the
                // profit quote arrives asynchronously.
                if ("AVERAGE_CAPITAL_PLUS_INTEREST".equals(productType)) {
                    if (!checkMinAmount(value))
                        return;
                    if (!checkLeftAmount(value))
                        return;
                    if (!checkBalance(value))
                        return;
                    fetchSameProfit(inputText);
                }
                if ("PRODUCT".equals(productType)) {
                    if (!checkMinAmount(value))
                        return;
                    if (!checkLeftAmount(value))
                        return;
                    if (!checkBalance(value))
                        return;
                    btnTips.setVisibility(View.GONE);
                    // PRODUCT income is computed locally from totalRate instead of asking the
                    // server.
                    showTip("预期收益：<font color='#FF5600'>" + calcInterest(inputText, totalRate) + "</font>元");
                }
                // Reached once the type's checks pass. Types other than the three known ones
                // enable the button with no checks.
                setButtonEnabled(true);
            }
        }
    }

    private boolean checkMinAmount(double inputAmount) {
        double minAmount2 = getMinAmount2();
        double leftAmount = product.getProduct().getLeftAmount();
        // A positive quota below the minimum bypasses the minimum, since the field is locked to
        // that quota. Otherwise minimum 100 and input 50 show the orange tip and return false.
        if (leftAmount < minAmount2 && leftAmount > 0) {

        } else if (inputAmount < minAmount2) {
            showTip("<font color='#FF5600'>" + "购买金额不能低于 " + DecimalUtils.format(minAmount2 + "", 2)
                    + " 元" + "</font>");
            btnTips.setVisibility(View.GONE);
            setButtonEnabled(false);
            return false;
        }
        return true;

    }

    private boolean checkLeftAmount(double payAmount) {
        double minAmount2 = getMinAmount2();
        double leftAmount = product.getProduct().getLeftAmount();
        // The same below-minimum quota bypass applies; a quota of zero means sold out; an input of
        // 1200 against quota 1000 shows the quota and fails.
        if (leftAmount < minAmount2 && leftAmount > 0) {

        } else if (leftAmount == 0) {
            showTip("无份额购买，请去别处看看");
            btnTips.setVisibility(View.GONE);
            setButtonEnabled(false);
            return false;
        } else if (payAmount > leftAmount) {
            showTip("<font color='#FF5600'>" + "当前剩余份额 " + MoneyFormatter.format(leftAmount + "", true) + " 元" + "</font>");
            btnTips.setVisibility(View.GONE);
            setButtonEnabled(false);
            return false;
        }
        return true;
    }

    private boolean checkBalance(double payAmount) {
        // Uses the account balance, not the product quota; failure shows the balance and disables
        // the button.
        double leftAmount = product.getBalance();
        if (payAmount > leftAmount) {
            showTip("<font color='#FF5600'>" + "当前可用余额" + MoneyFormatter.format(leftAmount + "", true) + "元" + "</font>");
            btnTips.setVisibility(View.GONE);
            setButtonEnabled(false);
            return false;
        } else {
            return true;
        }
    }

    private void setButtonEnabled(boolean flag) {
        // Text stays white in both states; only the background drawable switches between orange
        // and gray.
        mBuyBtn.setTextColor(ContextCompat.getColor(context, R.color.white));
        mBuyBtn.setEnabled(flag);
        if (flag) {
            mBuyBtn.setBackgroundResource(R.drawable.btn_round_shape_orange_solid);
        } else {
            mBuyBtn.setBackgroundResource(R.drawable.btn_round_shape_gray_solid);
        }
    }


    private void showTip(String info) {
        // Always makes the tip row visible, even if an earlier path hid it.
        mTipsLL.setVisibility(View.VISIBLE);
        Spanned h = Html.fromHtml(info);
        mTipsTV.setText(h);
    }

    private void fetchBestRed() {
        String inputText = etMoney.getText().toString().trim();
        // Query with the current amount and serial; this parser is built with false, as is the one
        // in fetchSameProfit.
        String url = ApiUrls.bestRedUrl + "?amount=" + inputText + "&serial=" + serial;
        new BestRedParser(context, false).getWithCommonParams(url).setDataCallback(new DataCallback<BestRedEntity>() {
            @Override
            public void onData(BestRedEntity d) {
                RedPocket mRedPacket = d.getBestRedPacket();
                int redNums = d.getRedpacketCounts();
                // The count label is hidden for zero and shows "N张可用" otherwise.
                if (redNums == 0) {
                    mUseNumTv.setVisibility(View.GONE);
                } else {
                    mUseNumTv.setVisibility(View.VISIBLE);
                    String numUse = redNums + "张可用";
                    mUseNumTv.setText(numUse);
                }

                // No eligible packet clears id and type, so the order sends an empty bonusRecordId
                // while useRed stays as it was.
                if (mRedPacket == null) {
                    redType = "";
                    redId = "";
                    mRedName.setText(getString(R.string.buy_no_enough_amount));
                    mRedIncome.setVisibility(View.GONE);
                } else {
                    useRed = true;
                    redType = mRedPacket.getType();
                    redId = mRedPacket.getId();
                    if ("2".equals(redType)) {
                        // The amount string is scaled and truncated: "2.56" gives 25, so redRate
                        // becomes 0.25.
                        int tran = (int) (Float.parseFloat(mRedPacket.getAmount()) * 10.0f);
                        redRate = tran / 100.0f;
                    }
                    // The field is re-read at response time because the user may have typed more
                    // since the request.
                    String inputText = etMoney.getText().toString().trim();

                    if (TextUtils.isEmpty(inputText)) {
                        resetRedTips();
                    } else {
                        if ("2".equals(redType) && useRed) {
                            mRedIncome.setVisibility(View.VISIBLE);
                            String ff = "加息收益:" + calcInterest(inputText, redRate) + "元";
                            mRedIncome.setText(ff);
                        }else{
                            mRedIncome.setVisibility(View.GONE);
                        }
                    }
                    mRedName.setText(mRedPacket.getName());
                }
            }
        });
    }

    // expected interest over the term (days), rounded up to the cent
    private String calcInterest(String amountInput, double rate) {
        // Term in days, extended by extraTerm when mismatch is 0 and extraTerm is positive: term
        // 90 plus extraTerm 30 gives 120.
        int term = product.getProduct().getMismatch() == 0 && product.getProduct().getExtraTerm() > 0 ? product.getProduct().getExtraTerm() + product.getProduct().getTerm() : product.getProduct().getTerm();
        double totalRate;
        // A zero rate skips MoneyFormatter and uses "0". The local totalRate then holds interest
        // as term × amount × parsed rate × 0.01 / 365 and hides the field of the same name.
        String format = rate == 0 ? "0" : MoneyFormatter.formatRate(rate / 100 + "");
        totalRate = term * (Double.parseDouble(amountInput) * Double.parseDouble(format)) * 0.01 / 365;
        // Rounds up to the cent: 12.341 becomes 1234.1, ceil gives 1235, so 12.35; grouping then
        // formats 1234.5 as "1,234.50".
        totalRate = Math.ceil(totalRate * 100) / 100;
        DecimalFormat df = new DecimalFormat("#,##0.00");
        String totalRateText = df.format(totalRate);
        return totalRateText;
    }

    private void fetchSameProfit(String inputAmount) {
        // An empty amount is sent as "0", and a "0" result keeps the placeholder tip.
        if (TextUtils.isEmpty(inputAmount)) {
            inputAmount = "0";
        }
        // The URL is built by formatting serial into the template and appending the amount; both
        // totals in the tip come from the server response.
        String url = String.format(ApiUrls.sameProfitUrlFormat, serial) + "?amount=" + inputAmount;
        final String amount = inputAmount;
        new CalSameProfitParser(context, false).getWithCommonParams(url).setDataCallback(new DataCallback<CalSameProfitEntity>() {
            @Override
            public void onData(CalSameProfitEntity d) {
                // Each response re-shows the calculator link, which buy_btn_tips opens for
                // installment products.
                btnTips.setText(getString(R.string.buy_look_detail));
                btnTips.setVisibility(View.VISIBLE);
                if ("0".equals(amount)) {
                    showTip(monthlyIncomeHint);
                } else {
                    String text = "预期收益" + "<font color='#FF5600'>" + d.getTotalInterest() + "</font>" + "元," + "每月返还" + "<font color='#FF5600'>" + d.getPerMonthPrincipalInterest() + "</font>" + "元";
                    showTip(text);
                }
            }
        });
    }

    private double getMinAmount2() {
        // Falls back to 100 when reading the minimum throws.
        double minAmount = 100;
        try {
            minAmount = product.getProduct().getMinAmount();
        } catch (Exception ignored) {
        }
        return minAmount;
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are empty.
     */
    private class AmountTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String inputText = s.toString();
            // Non-numeric text is ignored. A lone "0", "." or "00" is cleared, which fires the
            // watcher again with empty text.
            if (MoneyFormatter.isNumeric(inputText)) {
                int length = s.toString().length();
                if (length == 1 && inputText.equals("0")) {
                    s.clear();
                } else if (length == 1 && inputText.equals(".")) {
                    s.clear();
                } else if (length == 2 && inputText.equals("00")) {
                    s.clear();
                } else {
                    // Empty text clears hasProductData before refreshUi rebuilds the placeholders;
                    // any other text is checked with best-packet lookup enabled.
                    if (TextUtils.isEmpty(inputText)) {
                        hasProductData = false;
                        refreshUi();
                    } else {
                        onAmountChanged(inputText, true);
                    }
                }
            }
        }
    }
}
