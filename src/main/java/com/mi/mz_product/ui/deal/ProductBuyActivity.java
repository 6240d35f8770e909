/*
 * Runs the purchase screen for one product, identified by the "serial" and "productType" intent
 * extras, from the first data load to the hand-off to SMS confirmation. loadData fetches the
 * purchase info and the per-risk-level amount limits, and refreshPanel redraws the screen from
 * them. A transfer product (TRANS_PRODUCT) gets a fixed, read-only amount. Other types take typed
 * amounts: AmountTextWatcher sends each edit to onAmountChanged, which runs the minimum,
 * remaining-share and balance checks, updates the interest preview and the buy button, and asks
 * the server for the best red packet. On buy, validateInput gates submitOrder, whose success leads
 * to goToSendSms and then SendDealSMSActivity. Shared state includes buyEntity, the bonus fields
 * and the needLoad, protocolPending, amountEditable and pendingSubmit flags.
 */
package com.mi.mz_product.ui.deal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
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

import com.cydatix.btl.lf.util.JsonUtils;
import com.cydatix.lib.ui.util.UiUtils;
import com.cydatix.stl.util.ContextHolder;
import com.alibaba.fastjson.TypeReference;
import com.mi.mz_product.ApiConstants;
import com.mi.mz_product.R;
import com.mi.mz_product.model.BestRedEntity;
import com.mi.mz_product.model.CalSameProfitEntity;
import com.mi.mz_product.model.ProductBuyEntity;
import com.mi.mz_product.ui.SameProfitCalculateActivity;
import com.mi.mz_product.view.AgreeProtocolLayout;
import com.mi.mz_product.view.BuyPayMethodLayout;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.helper.CommonHelper;
import com.mz.mi.common_base.keyboard.KeyboardHelper;
import com.mz.mi.common_base.keyboard.KeyboardTouchListener;
import com.mz.mi.common_base.model.RedPocket;
import com.mz.mi.common_base.model.def.SystemParam;
import com.mz.mi.common_base.model.event.AuthEvent;
import com.mz.mi.common_base.net.FinishListener;
import com.mz.mi.common_base.net.OnSuccessListener;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.net.api.ApiParam;
import com.mz.mi.common_base.net.api.ApiRequest;
import com.mz.mi.common_base.update.UpdateChecker;
import com.mz.mi.common_base.util.BlackBoxUtils;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.util.IpUtils;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.utils.DecimalUtils;
import com.mz.mi.common_base.utils.SharedPrefs;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.view.ptr.PtrClassicLayout;
import com.mz.mi.api.Apis;
import com.mz.mi.router.Navigator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 项目购买界面
 */
public class ProductBuyActivity extends MzBarActivity {

    /**
     * Placeholder tip templates with "--" in place of the values; showTips renders them through
     * Html.fromHtml. averageHint is used for AVERAGE_CAPITAL_PLUS_INTEREST products, defaultHint
     * for the others.
     */
    private static String defaultHint = "预期利息 <font color='#FF5600'>--</font> 元，年化出借额 <font color='#FF5600'>--</font> 元";
    private static String averageHint = "预期利息 <font color='#FF5600'>--</font> 元,每月返还 <font color='#FF5600'>--</font> 元";
    PtrClassicLayout ptrLayout;
    TextView leftMoneyTv;
    EditText moneyEdit;
    TextView tipsTv;
    LinearLayout tipsLayout;
    TextView btnTipsTv;
    BuyPayMethodLayout payMethodLayout;
    TextView redNumUseTv;
    ImageView redRightIv;
    TextView redNameTv;
    TextView redIncomeTv;
    TextView redTipTv;
    AgreeProtocolLayout agreeProtocolLayout;
    Button buyButton;
    /**
     * Held in percent units: refreshPanel sets it to (interestRate + bonusRate) * 100, so 0.08 and
     * 0.01 give 9.0. calcInterest receives it in that form.
     */
    private double productRate; //标的年化利率
    /**
     * The scale depends on the source. ChooseRedActivity's int extra is divided by 10 (15 becomes
     * 1.5). initRedPacket divides the parsed amount by 10. loadBestRed computes (int)(amount * 10)
     * / 100, so "1.5" becomes 0.15.
     */
    private float redInterestRate; // 加息利率
    private KeyboardHelper keyboardHelper;
    private String serialNo;
    private String productType;
    private ProductBuyEntity buyEntity;
    private String bonusId;  //红包id
    private int availableRedCount;
    private String bonusType;
    /**
     * Becomes false only when the user picks "no red packet" in onRedSelected. submitOrder and
     * goToSendSms then send an empty bonusRecordId whatever bonusId holds.
     */
    private boolean useBonus = true;
    /**
     * onResume loads data only while this is true and clears it first. The recharge listener sets
     * it again, so returning from recharge reloads the balance.
     */
    private boolean needLoad = true;
    /**
     * True until the first refreshPanel. Only that first refresh picks the initial red packet and
     * sets the protocol titles, so later refreshes keep the user's red packet choice and the
     * agreement box.
     */
    private boolean protocolPending = true;
    /**
     * Set false when the user empties the amount field and true after each successful load. This
     * stops updateProductUi from clearing the field again on a sold-out product when the refresh
     * came from the user's own deletion.
     */
    private boolean amountEditable = true;

    /**
     * When this is 0, refreshPanel resets it to 1 before calling submitOrder, so a pending
     * resubmission runs once per refresh.
     */
    private int pendingSubmit = 1;

    /**
     * Taken from BlackBoxUtils right before each submission and sent as "black_box".
     */
    private String blackBox;

    /**
     * Filled in loadData with four limits in the order conservative, cautious, moderate, positive.
     * The order matches the riskLevels index in isOverLimit. The values are in units of 10,000
     * yuan, and -1 means no limit.
     */
    private List<Double> riskLimits = new ArrayList<>();


    @Override
    public void onResume() {
        // The page start and end tracking share the page name used by onPause, so both events pair
        // up.
        super.onResume();
        EventTracker.onPageStart(context, "出借");
        if (needLoad) {
            needLoad = false;
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventTracker.onPageEnd(context, "出借");
    }

    @Override
    public int getLayoutId() {
        return R.layout.product_act_product_buy_new;
    }

    /**
     * Looks up every view field once. bindView must call this before any field is touched.
     */
    private void initViews() {
        ptrLayout = (PtrClassicLayout) findViewById(R.id.buy_ptr_layout);
        leftMoneyTv = (TextView) findViewById(R.id.product_buy_id_left_money_tv);
        moneyEdit = (EditText) findViewById(R.id.ed_buy_money);
        tipsTv = (TextView) findViewById(R.id.buy_tv_tips);
        tipsLayout = (LinearLayout) findViewById(R.id.buy_ll_tips);
        btnTipsTv = (TextView) findViewById(R.id.buy_btn_tips);
        payMethodLayout = (BuyPayMethodLayout) findViewById(R.id.buy_pay_method_layout);
        redNumUseTv = (TextView) findViewById(R.id.buy_red_num_use_tv);
        redRightIv = (ImageView) findViewById(R.id.buy_red_right_iv);
        redNameTv = (TextView) findViewById(R.id.buy_red_name);
        redIncomeTv = (TextView) findViewById(R.id.buy_red_income);
        redTipTv = (TextView) findViewById(R.id.buy_red_tip_tv);
        agreeProtocolLayout = (AgreeProtocolLayout) findViewById(R.id.agree_protocol_id_layout);
        buyButton = (Button) findViewById(R.id.btn_product_buy);
    }

    @Override
    public void bindView(View view) {
        // The serial and product type are read once here and used by every request the screen
        // makes.
        serialNo = getIntent().getStringExtra("serial");
        productType = getIntent().getStringExtra("productType");
        pageName = "出借";
        setTitle(pageName);
        initViews();
        // An empty entity with an empty product bean lets getters used before the first response
        // (getMinAmount2, onAmountChanged) read defaults instead of a null entity.
        buyEntity = new ProductBuyEntity();
        buyEntity.setProduct(new ProductBuyEntity.ProductBean());
        showTips(defaultHint);
        // Caps the raw text at 20 characters. Numeric limits are enforced later in
        // onAmountChanged.
        moneyEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // Transfer products get no watcher and no custom keyboard, because their amount is fixed.
        // So keyboardHelper stays null for them, and onClick only touches it in non-transfer
        // branches or after a null check.
        if (!"TRANS_PRODUCT".equals(productType)) {
            moneyEdit.addTextChangedListener(new AmountTextWatcher());
            //绑定键盘
            LinearLayout rootView = (LinearLayout) findViewById(R.id.ll_root_buy);
            keyboardHelper = new KeyboardHelper(context, rootView);
            moneyEdit.setOnTouchListener(new KeyboardTouchListener(keyboardHelper, 9, -1));
            // The keyboard pops up automatically only while SharedPrefs has no entry keyed by this
            // class's simple name.
            if (!SharedPrefs.contains(getClass().getSimpleName(), SharedPrefs.DEFAULT_FILE)) {
                keyboardHelper.showKeyboard(moneyEdit);
            }
        }
        setListeners();
    }

    /**
     * Clicks go to onClick below. Pull-to-refresh repeats the full loadData.
     */
    private void setListeners() {

        btnTipsTv.setOnClickListener(this);
        findViewById(R.id.buy_red_ll).setOnClickListener(this);
        findViewById(R.id.left_balance_tv).setOnClickListener(this);
        buyButton.setOnClickListener(this);
        ptrLayout.setPtrListener(() -> loadData());
    }

    /**
     * Sends two independent requests. The purchase info replaces buyEntity and redraws the panel,
     * and pull-to-refresh is completed whether that request succeeds or not.
     */
    private void loadData() {

        new RequestBuilder<ProductBuyEntity>(context)
                .request(ApiConstants.PRODUCT_BUY_INFO, serialNo, productType)
                .onSuccess((OnSuccessListener<ProductBuyEntity>) t -> {
                    buyEntity = t;
                    amountEditable = true;
                    refreshPanel();
                })
                .onFinish((FinishListener) () -> ptrLayout.refreshComplete());


        // Asks for the config value to be typed as a list of SystemParam whose value is a
        // String-to-Double map. Only the first list entry is used below.
        ApiRequest configRequest = ((ApiRequest) Apis.SYSTEM_PARAM).addParam(new ApiParam("returnParams", new TypeReference<List<SystemParam<Map<String, Double>>>>() {
        }.getType()));
        new RequestBuilder<List>(context).showLoading(false).request(configRequest, AppInfoUtils.buildParams("LIMIT_INSTRUCTIONS", "PURCHASE_LIMIT")).onSuccess((OnSuccessListener<List>) list -> {
            if (list != null && !list.isEmpty()) {
                SystemParam systemParam = (SystemParam) list.get(0);
                if (systemParam == null) return;
                // The param value is JSON with one limit per risk level. A missing list, entry or
                // map leaves riskLimits unchanged, and isOverLimit then never blocks.
                Map<String, Double> map = (Map<String, Double>) JsonUtils.parseObject(systemParam.getValue(), new TypeReference<HashMap<String, Double>>() {
                }.getType());
                if (map == null) return;
                riskLimits.add(map.get("conservative"));
                riskLimits.add(map.get("cautious"));
                riskLimits.add(map.get("moderate"));
                riskLimits.add(map.get("positive"));

            }
        });
    }

    /**
     * Redraws everything from buyEntity. It runs after each load and again when the user clears
     * the amount field.
     */
    private void refreshPanel() {

        double leftBalance = buyEntity.getBalance();
        double modeAmount = getMinAmount2();

        productRate = buyEntity.getProduct().getInterestRate() * 100;
        double bonusRate = buyEntity.getProduct().getBonusRate() * 100;
        productRate = productRate + bonusRate;
        // The minimum amount becomes the input hint with no decimals, so a minimum of 100 shows
        // "100元起购". The span sets it at 18dp.
        String hintInfo = DecimalUtils.keepDecimal("" + modeAmount, 0) + "元起购";
        SpannableString spannableString = new SpannableString(hintInfo);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneyEdit.setHint(new SpannedString(spannableString));
        if ("TRANS_PRODUCT".equals(productType)) {
            updateTransferUi();
        } else {
            updateProductUi();
        }
        // The recharge listener is reattached on every refresh. It sets needLoad so onResume
        // reloads the balance after recharging.
        payMethodLayout.setLeftMoney(FormatUtils.formatMoney(leftBalance + "", true));

        payMethodLayout.setOnRechargeListener(() -> {
            EventTracker.onEvent(context, "pageloss_click_buydetails_recharge_key85");
            needLoad = true;
            CommonHelper.queryCheckCharge(context, "product_buy");
        });


        // The red packet section is set up only on the first refresh, and only when the server
        // says to show red packets.
        if (buyEntity.isShowRedpacket() && protocolPending) {
            initRedPacket();
        }
        if (protocolPending) {
            protocolPending = false;
            agreeProtocolLayout.setProtocolsTitle(buyEntity.getProtocols(), "");
        }
        //重新购买
        if (pendingSubmit == 0) {
            pendingSubmit = 1;
            submitOrder();
        }
    }

    /**
     * Lays out a normal product from its remaining share and the current amount, then either runs
     * the amount checks or resets the tip and button.
     */
    private void updateProductUi() {
        double leftAmount = buyEntity.getProduct().getLeftAmount();
        double minBuyAmount = getMinAmount2();
        showLeftMoney(leftAmount);
        // A "money" extra prefills the amount once. Overwriting it with "" keeps later refreshes
        // from replacing what the user typed. setText fires AmountTextWatcher, which runs
        // onAmountChanged.
        String newAmount = getIntent().getStringExtra("money");
        if (!TextUtils.isEmpty(newAmount)) {
            getIntent().putExtra("money", "");
            moneyEdit.setText(newAmount);
        }
        // A remaining share above zero but below the minimum can only be bought whole. The field
        // is locked to that share, for example 50.00 when 50 is left and the minimum is 100.
        if (leftAmount < minBuyAmount && leftAmount > 0) {
            moneyEdit.setEnabled(false);
            findViewById(R.id.left_balance_tv).setVisibility(View.GONE);
            moneyEdit.setText(DecimalUtils.keepDecimal("" + leftAmount, 2));
        }
        // A sold-out product gets an empty, editable field with the calculator link hidden, unless
        // the refresh came from the user clearing the field.
        if (leftAmount == 0 && amountEditable) {
            moneyEdit.setEnabled(true);
            moneyEdit.setText("");
            btnTipsTv.setVisibility(View.GONE);
        }

        String currentAmount = moneyEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(currentAmount)) {//出借金额不为空
            loadBestRed();
            // For a locked remainder only the balance matters, since checkMinAmount and
            // checkMaxAmount would pass anyway. The button is enabled only when the balance covers
            // the share.
            if (leftAmount < minBuyAmount) {//标的的剩余金额小于标的的最小投标金额
                if (checkBalance(leftAmount)) {
                    setPayButtonEnabled(true);
                }
            } else {
                onAmountChanged(currentAmount, false);
            }
        } else {
            // No amount means no purchase, and the tip goes back to the placeholder for this
            // product type.
            setPayButtonEnabled(false);
            if ("AVERAGE_CAPITAL_PLUS_INTEREST".equals(productType)) {
                btnTipsTv.setText(UiUtils.getString(R.string.buy_look_detail));
                btnTipsTv.setVisibility(View.VISIBLE);
                showTips(averageHint);
            } else {
                showTips(defaultHint);
            }
        }
    }

    /**
     * Transfer products show a fixed total and buy at the server's pay amount, so input,
     * remaining-share rows and the tip row are hidden, and the allowance and pay-amount rows are
     * shown.
     */
    private void updateTransferUi() {
        moneyEdit.setEnabled(false);
        findViewById(R.id.left_balance_tv).setVisibility(View.GONE);
        findViewById(R.id.product_buy_id_left_money_tv).setVisibility(View.GONE);
        findViewById(R.id.buy_id_left_money_line).setVisibility(View.GONE);
        tipsLayout.setVisibility(View.GONE);
        moneyEdit.setText(DecimalUtils.keepDecimal("" + buyEntity.getProduct().getTotalAmount(), 2));
        // Checks the pay amount, not the displayed total, against the balance.
        checkBalanceHint(Double.parseDouble(buyEntity.getProduct().getPayAmount()));

        findViewById(R.id.tran_view_line1).setVisibility(View.VISIBLE);
        findViewById(R.id.tran_view_line2).setVisibility(View.VISIBLE);
        findViewById(R.id.tran_buy_allowance_rl).setVisibility(View.VISIBLE);
        findViewById(R.id.tran_buy_pay_amount_rl).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tran_buy_allowance_tv)).setText(buyEntity.getProduct().getAllowance());
        ((TextView) findViewById(R.id.tran_buy_pay_amount_tv)).setText(FormatUtils.formatMoney(buyEntity.getProduct().getPayAmount(), true));
    }

    /**
     * Unlike checkBalance, this also enables the button when the balance is enough, because
     * nothing else enables it for transfer products.
     */
    private void checkBalanceHint(double amount) {
        double leftMoney = buyEntity.getBalance();
        if (amount > leftMoney) {
            tipsLayout.setVisibility(View.VISIBLE);
            showTips("<font color='#FF5600'>当前可用余额" + FormatUtils.formatMoney(leftMoney + "", true) + "元</font>");
            btnTipsTv.setVisibility(View.GONE);
            setPayButtonEnabled(false);
        } else {
            setPayButtonEnabled(true);
        }
    }

    // 显示购买界面剩余份额
    private void showLeftMoney(double leftAmount) {
        Spanned spanned = Html.fromHtml("(剩余份额：<font color='#FF5600'>" + FormatUtils.formatMoney(leftAmount + "", true) + "</font>元)");
        leftMoneyTv.setText(spanned);
    }

    /**
     * Request code 10000 is the red packet chooser started in onClick. Its result code 10001
     * carries the selection.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000 && resultCode == 10001) {
            onRedSelected(data);
        }
    }

    /**
     * Applies the chooser's result. "noUse" equal to 1 drops the bonus. Otherwise the chosen
     * packet's id, type and rate are stored and the previews are recomputed.
     */
    public void onRedSelected(Intent data) {
        if (data == null) return;
        if (data.getIntExtra("noUse", 0) == 1) {
            if (TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
                showDefaultHint();
            }
            useBonus = false;
            redNameTv.setText(UiUtils.getString(R.string.buy_no_use_red));
            bonusId = "";
            bonusType = "";
            redIncomeTv.setVisibility(View.GONE);
        } else {

            useBonus = true;
            String name = data.getStringExtra("name");
            redNameTv.setText(name);
            bonusId = data.getStringExtra("id");
            // "tempInterestRate" arrives as an int in tenths, so 15 becomes 1.5.
            redInterestRate = data.getIntExtra("tempInterestRate", 0) / 10.0f;
            bonusType = data.getStringExtra("type");
            String amount = moneyEdit.getText().toString().trim();

            if (!TextUtils.isEmpty(amount)) {//出借金额不为空
                // Only type "2" (the rate-boost packet) shows the extra-interest line, computed
                // with calcInterest at the packet's rate.
                if ("2".equals(bonusType)) {
                    redIncomeTv.setVisibility(View.VISIBLE);
                    String redInterest = "加息利息:" + calcInterest(amount, redInterestRate) + "元";
                    redIncomeTv.setText(redInterest);
                } else {
                    redIncomeTv.setVisibility(View.GONE);
                }
                // Rechecks the amount without inputText, so no best-packet lookup replaces the
                // packet the user just picked.
                onAmountChanged(amount, false);
            } else {
                if ("2".equals(bonusType)) {//加息
                    redIncomeTv.setVisibility(View.VISIBLE);
                    redIncomeTv.setText("加息利息:0.00元");
                } else {
                    redIncomeTv.setVisibility(View.GONE);
                }
                showDefaultHint();
            }

        }
    }

    /**
     * Picks the placeholder tip that matches the product type.
     */
    private void showDefaultHint() {
        if ("AVERAGE_CAPITAL_PLUS_INTEREST".equals(productType)) {
            showTips(averageHint);
        } else {
            showTips(defaultHint);
        }
    }

    /**
     * Shows the red packet row with the server's suggested packet preselected. Transfer products
     * have no red packet row.
     */
    public void initRedPacket() {
        if ("TRANS_PRODUCT".equals(productType)) {
            return;
        }
        findViewById(R.id.buy_red_line).setVisibility(View.VISIBLE);
        findViewById(R.id.buy_red_ll).setVisibility(View.VISIBLE);
        redNumUseTv.setVisibility(View.GONE);
        RedPocket bestRed = buyEntity.getRedpacket();
        availableRedCount = buyEntity.getAvailableRed();
        // With no usable packets the row just says so, and onClick turns taps on it into a toast
        // instead of opening the chooser.
        if (availableRedCount == 0) {
            redNameTv.setText(UiUtils.getString(R.string.buy_no_use_red_tip));
            redRightIv.setVisibility(View.VISIBLE);
        } else {
            redTipTv.setVisibility(View.VISIBLE);
            String num = availableRedCount + "张可用";
            redNumUseTv.setText(num);
            redNumUseTv.setVisibility(View.VISIBLE);
            if (bestRed != null) {
                redNameTv.setText(bestRed.getName());
                useBonus = true;
                bonusId = bestRed.getId();
                bonusType = bestRed.getType();
                if ("2".equals(bonusType)) {//加息
                    redIncomeTv.setVisibility(View.VISIBLE);
                    // For a rate-boost packet the amount string is divided by 10 ("15" gives 1.5).
                    // The extra interest starts at 0.00 until an amount is entered.
                    redInterestRate = Float.parseFloat(bestRed.getAmount()) / 10;
                    redIncomeTv.setText("加息利息:0.00元");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the fast-click window are ignored for every button.
        if (AppInfoUtils.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.btn_product_buy) {

            if (TextUtils.equals(productType, "TRANS_PRODUCT")) {
                EventTracker.onEvent(this, "place_order_buy_assignment_key");
            } else {
                EventTracker.onEvent(this, "pageloss_click_buydetails_submitorder_key84");
                keyboardHelper.hideKeyboard();
            }

            // validateInput shows its own toast or dialog when it returns false. The risk-mismatch
            // dialog can still submit on confirm.
            if (validateInput()) {
                blackBox = BlackBoxUtils.getBlackBox(context);
                submitOrder();
            }

        } else if (id == R.id.buy_red_ll) {
            EventTracker.onEvent(this, "pageloss_click_buydetails_submitorder_key84");
            if (availableRedCount == 0) {
                ToastUtil.show(UiUtils.getString(R.string.buy_no_use_red_tip));
            } else {
                String amount = moneyEdit.getText().toString().trim();
                // The chooser gets the current amount and the selected bonus id so it can filter
                // and mark packets, and it answers through onActivityResult.
                Intent intent = new Intent(context, ChooseRedActivity.class);
                intent.putExtra("serial", serialNo);
                intent.putExtra("amount", amount);
                intent.putExtra("bonusRecordId", bonusId);
                startActivityForResult(intent, 10000);
            }
        } else if (id == R.id.buy_btn_tips) {
            if (keyboardHelper != null) {
                keyboardHelper.hideKeyboard();
            }
            if ("AVERAGE_CAPITAL_PLUS_INTEREST".equals(productType)) {
                //等额本息
                EventTracker.onEvent(context, "compute_deng_key");
                Intent same = new Intent(this, SameProfitCalculateActivity.class);
                same.putExtra("serial", serialNo);
                String money = moneyEdit.getText().toString();
                // The equal-installment calculator is opened only for
                // AVERAGE_CAPITAL_PLUS_INTEREST, with "0" when the field is empty.
                same.putExtra("money", TextUtils.isEmpty(money) ? "0" : money);
                startActivity(same);
            }
        } else if (id == R.id.left_balance_tv) {
            EventTracker.onEvent(context, "pageloss_click_buydetails_yuequantou_key212");
            // Fills in the whole balance with two decimals (1234.5 becomes "1234.50"). This fires
            // the watcher and its checks. A zero balance is ignored.
            double balance = buyEntity.getBalance();
            if (balance == 0) return;
            moneyEdit.setText(DecimalUtils.keepDecimal(balance + "", 2));
        }
    }

    /**
     * Checks run in order, and the first failure stops the rest: empty amount, unchecked
     * agreement, over the single-purchase limit, then risk mismatch. Only the mismatch case lets
     * the user continue.
     */
    private boolean validateInput() {
        String money = moneyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            ToastUtil.show(R.string.buy_amount_tip);
        } else if (!agreeProtocolLayout.getIsCheck()) {
            ToastUtil.show("请阅读并同意" + agreeProtocolLayout.getTitles());
        } else if (isOverLimit(money)) {
            String tips = "您当前的出借金额已超过" + buyEntity.getUserRiskLevel() + "用户的单笔出借能力，请注意风险，谨慎出借。";
            // The over-limit dialog has one button and does not submit.
            new AlertDialogBuilder(context).create().setMessage(tips).showSingleButton(R.string.common_i_know);
        } else if (isRiskMismatch()) {
            String tips = "您准备出借的产品为" + buyEntity.getProduct().getRiskLevel() + "，超出您当前的风险承受能力(" +
                    buyEntity.getUserRiskLevel() + ")。建议您出借其他风险等级较低的产品，如需继续出借该产品，请自行承担风险！";
            new AlertDialogBuilder(context).create().setTitle("风险提示").setMessage(tips)
                    .setCancelText(R.string.common_cancel)
                    .setConfirmText("继续操作").setOnConfirmListener(() -> {
                //继续下单
                blackBox = BlackBoxUtils.getBlackBox(context);
                submitOrder();
            });
        } else {
            return true;
        }
        return false;
    }


    /**
     * 检测出借金额是否超过用户风险等级对应的单笔限额
     */
    private boolean isOverLimit(String money) {

        // With no limits loaded (the config request failed or has not returned), nothing is
        // blocked.
        if (riskLimits == null || riskLimits.isEmpty()) {
            return false;
        }

        List<String> riskLevels = new ArrayList<>();
        riskLevels.add("保守型");
        riskLevels.add("谨慎型");
        riskLevels.add("稳健型");
        riskLevels.add("积极型");

        // An unknown user risk level also skips the check.
        int index = riskLevels.indexOf(buyEntity.getUserRiskLevel());
        if (index < 0) return false;
        double purchaseVal = FormatUtils.toDouble(money);

        //这里要做个万的转换 (默认的单位 (元))
        double riskLimit = riskLimits.get(index) * 10000;

        // Example: a stored limit of 5 means 50,000 yuan, so 60,000 is over it. -1 marks no limit.
        return riskLimits.get(index) != -1 && purchaseVal > riskLimit;
    }


    /**
     * 检测标的风险是否高于用户风险承受能力
     * 低风险》》》》》》》》》》》》高风险
     * 保守型》》谨慎型》》》》稳健型》》积极型
     *
     * @return true  投资风险 高于 用户风险
     */
    private boolean isRiskMismatch() {

        //标的风险
        List<String> investRiskLevel = new ArrayList<>();
        investRiskLevel.add("低风险");
        investRiskLevel.add("中低风险");
        investRiskLevel.add("中等风险");
        investRiskLevel.add("中高风险");

        //用户风险
        List<String> userRiskLevel = new ArrayList<>();
        userRiskLevel.add("保守型");
        userRiskLevel.add("谨慎型");
        userRiskLevel.add("稳健型");
        userRiskLevel.add("积极型");

        //标的类型
        int productType = investRiskLevel.indexOf(buyEntity.getProduct().getRiskLevel());
        //用户类型
        int userType = userRiskLevel.indexOf(buyEntity.getUserRiskLevel());

        // indexOf returns -1 for an unlisted label. An unknown product level is never greater, but
        // an unknown user level makes any listed product level count as a mismatch.
        return productType > userType;
    }

    /**
     * Builds the order request from the current screen state. On success it hands the returned
     * token and mobile to goToSendSms.
     */
    protected void submitOrder() {

        final Map<String, String> contentBody = new HashMap<>();

        contentBody.put("black_box", blackBox);
        contentBody.put("ip_address", IpUtils.getIpAddress(context));
        contentBody.put("serial", serialNo);
        // For transfer products the typed amount is replaced by the server's pay amount, which is
        // what the buyer actually pays.
        contentBody.put("amount", moneyEdit.getText().toString().trim());
        if (productType.equals("TRANS_PRODUCT")) {
            contentBody.put("amount", buyEntity.getProduct().getPayAmount());
        }
        if (useBonus) {
            contentBody.put("bonusRecordId", bonusId == null ? "" : bonusId);
        } else {
            contentBody.put("bonusRecordId", "");
        }
        contentBody.put("productType", productType);
        String originStr = getIntent().getStringExtra("origin");
        if (!TextUtils.isEmpty(originStr)) contentBody.put("origin", originStr);
        contentBody.put("errorUrl", "mzlicai://close");
        // The return URL keeps a literal "%s", which is not formatted here.
        contentBody.put("returnUrl", "mzlicai://close_auth_amount?requestId=%s");

        new RequestBuilder<String>(context).request(ApiConstants.SUBMIT_ORDER, contentBody)
                .onSuccess((OnSuccessListener<String>) s -> goToSendSms(JsonUtil.getString(s, "token"), JsonUtil.getString(s, "mobile")))
                .onError((String s1, String s2) -> {
                    String msg = JsonUtil.getString(s2, "errorMsg");
                    // "90001" shows the server message in a dialog unless the activity is
                    // finishing. "2" offers an app update. "213215" opens the server's
                    // authorization page for a result with request code 10005. Any other code is
                    // shown as a toast.
                    if ("90001".equals(s1)) {
                        if (isFinishing()) return;
                        new AlertDialogBuilder(context).create().setMessage(msg).showSingleButton(R.string.common_confirm);
                    } else if ("2".equals(s1)) {
                        new AlertDialogBuilder(context).create().setTitle("升级提示").setMessage(msg).setCancelText(R.string.common_cancel).setConfirmText("去升级")
                                .setOnConfirmListener(() -> UpdateChecker.checkUpdate(context, true));
                    } else if ("213215".equals(s1)) {//打开授权页面
                        String authorizeUrl = JsonUtil.getString(s2, "authorizeUrl");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_use_title", true);
                        bundle.putString("web_url", authorizeUrl);
                        bundle.putBoolean("is_left_finish", true);
                        bundle.putString("isShowTip",
                                "您将退出恒丰银行页面，退出后3分钟内将暂时无法继续授权并出借，确定退出？");
                        Navigator.getInstance().openWebForResult(context, bundle, 10005);
                    } else {
                        ToastUtil.show(msg);
                    }
                });
    }

    /**
     * Requests the SMS code for the order token, then opens SendDealSMSActivity with the same
     * token, amount and bonus data. The amount is read again from the field when the request
     * succeeds.
     */
    private void goToSendSms(final String token, final String mobile) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("mobile", mobile);
        params.put("productType", productType);
        params.put("serial", serialNo);
        params.put("amount", moneyEdit.getText().toString().trim());
        if (productType.equals("TRANS_PRODUCT")) {
            params.put("amount", buyEntity.getProduct().getPayAmount());
        }
        // The action string is "buyAuthorize" followed by the order token.
        params.put("action", "buyAuthorize" + token);
        new RequestBuilder<String>(context).request(ApiConstants.SEND_SMS, params).onSuccess((OnSuccessListener<String>) s5 -> {
            Intent intent = new Intent(context, SendDealSMSActivity.class);
            intent.putExtra("token", token);
            intent.putExtra("mobile", mobile);
            intent.putExtra("productType", productType);
            intent.putExtra("serial", serialNo);
            intent.putExtra("amount", moneyEdit.getText().toString().trim());
            if (productType.equals("TRANS_PRODUCT")) {
                intent.putExtra("amount", buyEntity.getProduct().getPayAmount());
            }
            if (useBonus) {
                intent.putExtra("bonusRecordId", bonusId == null ? "" : bonusId);
            } else {
                intent.putExtra("bonusRecordId", "");
            }

            intent.putExtra("origin", getIntent().getStringExtra("origin"));// 传递来源
            startActivity(intent);
        });
    }

    /**
     * 计算利息并提示
     */
    private void onAmountChanged(String str, boolean inputText) {
        // Runs on every valid edit and on refresh. It checks the amount against this product's
        // rules, updates the tip and red packet preview, and enables the button only when every
        // check for the type passes.
        if (buyEntity == null) {
            return;
        }
        // The number is parsed before trimming, so limits are compared on the full value.
        double money = Double.parseDouble(str);

        //小数点后两位
        String[] result = str.split("\\.");
        // Extra decimals are cut, not rounded: "12.345" becomes "12.34". setText fires the watcher
        // again with the trimmed text, which does the rest, so this pass returns.
        if (result.length == 2 && result[1].length() > 2) {
            str = result[0] + "." + result[1].substring(0, 2);
            moneyEdit.setText(str);
            moneyEdit.setSelection(str.length());
            return;
        }

        //最多输入1千万元
        if (money > 10000 * 1000) {
            moneyEdit.setText("10000000.00");
            moneyEdit.setSelection("10000000.00".length());
            return;
        }

        // The best-packet lookup runs only for typed input with packets available. Refresh and
        // packet-selection calls pass false.
        if (buyEntity.getAvailableRed() > 0 && inputText) {
            loadBestRed();
        }
        // A transfer product's pay amount is fixed, so only the balance is checked, and the tip is
        // hidden when it passes.
        if ("TRANS_PRODUCT".equals(productType)) {
            if (!checkBalance(Double.parseDouble(buyEntity.getProduct().getPayAmount()))) {
                return;
            } else {
                tipsLayout.setVisibility(View.GONE);
            }
        }
        // Equal-installment interest is computed by the server in loadSameProfit once the amount
        // passes the minimum, remaining-share and balance checks.
        if ("AVERAGE_CAPITAL_PLUS_INTEREST".equals(productType)) {
            if (!checkMinAmount(money)) {
                return;
            }
            if (!checkMaxAmount(money)) {
                return;
            }
            if (!checkBalance(money)) {
                return;
            }
            loadSameProfit(str);
        }
        // Plain products compute the preview locally, using productRate for the interest and the
        // term for the annualized amount.
        if ("PRODUCT".equals(productType)) {
            if (!checkMinAmount(money)) {
                return;
            }
            if (!checkMaxAmount(money)) {
                return;
            }
            if (!checkBalance(money)) {
                return;
            }
            btnTipsTv.setVisibility(View.GONE);
            showTips("预期利息 <font color='#FF5600'>" + calcInterest(str, productRate) + "</font> "
                    + "元，年化出借额 <font color='#FF5600'>" + calcAnnualIncome(str) + "</font> 元");
        }
        setPayButtonEnabled(true);
    }

    /**
     * Example: 36,500 over a 30-day term gives 36500 * 30 / 365 = "3,000.00".
     */
    private String calcAnnualIncome(String amount) {
        double income = Double.parseDouble(amount) * buyEntity.getProduct().getTerm() / 365;
        DecimalFormat format = new DecimalFormat("#,##0.00");
        return format.format(income);
    }

    /**
     * A remainder below the minimum but above zero must be bought whole, so the minimum is waived.
     * Otherwise the amount must reach the minimum or the tip turns into a warning and the button
     * is disabled.
     */
    private boolean checkMinAmount(double money) {
        double modeAmount = getMinAmount2();
        double leftAmount = buyEntity.getProduct().getLeftAmount();
        if (leftAmount < modeAmount && leftAmount > 0) {//标的的剩余金额小于标的的最小投标金额
            return true;
        }
        if (money < modeAmount) {
            showTips("<font color='#FF5600'>出借金额不能低于 "
                    + DecimalUtils.keepDecimal(modeAmount + "", 2) + " 元</font>");
            btnTipsTv.setVisibility(View.GONE);
            setPayButtonEnabled(false);
            return false;
        }
        return true;
    }

    /**
     * Passes for a locked remainder. A share of 0 means sold out. An amount above the remaining
     * share shows that share and disables the button.
     */
    private boolean checkMaxAmount(double money) {
        double modeAmount = getMinAmount2();
        double leftAmount = buyEntity.getProduct().getLeftAmount();
        if (leftAmount < modeAmount && leftAmount > 0) {//标的的剩余金额小于标的的最小投标金额
            return true;
        }
        if (leftAmount == 0) {
            showTips("无份额出借，请去别处看看");
            btnTipsTv.setVisibility(View.GONE);
            setPayButtonEnabled(false);
            return false;
        }
        if (money > leftAmount) {
            showTips("<font color='#FF5600'>当前剩余份额 " + FormatUtils.formatMoney(leftAmount + "", true) + " 元</font>");
            btnTipsTv.setVisibility(View.GONE);
            setPayButtonEnabled(false);
            return false;
        }
        return true;
    }

    /**
     * Only fails and disables the button. The callers enable it once every check has passed.
     */
    private boolean checkBalance(double money) {
        double leftMoney = buyEntity.getBalance();
        if (money > leftMoney) {
            showTips("<font color='#FF5600'>当前可用余额" + FormatUtils.formatMoney(leftMoney + "", true) + "元</font>");
            btnTipsTv.setVisibility(View.GONE);
            setPayButtonEnabled(false);
            return false;
        } else {
            return true;
        }
    }

    /**
     * The text color is set to white before the branch and then overridden by the chosen state.
     */
    private void setPayButtonEnabled(boolean isReady) {
        buyButton.setTextColor(ContextCompat.getColor(context,R.color.white));
        buyButton.setEnabled(isReady);
        if (isReady) {
            buyButton.setTextColor(ContextHolder.getColor(R.color.white));
        } else { //不可用
            buyButton.setTextColor(ContextHolder.getColor(R.color.color_btn_disabled_text));
        }

    }

    /**
     * Always shows the tip row. Callers hide it separately where needed.
     */
    private void showTips(String html) {
        tipsLayout.setVisibility(View.VISIBLE);
        Spanned text = Html.fromHtml(html);
        tipsTv.setText(text);
    }

    /**
     * 加载最佳红包
     */
    private void loadBestRed() {
        String amount = moneyEdit.getText().toString().trim();

        new RequestBuilder<BestRedEntity>(context).showLoading(false).request(ApiConstants.BEST_RED, amount, serialNo).onSuccess((OnSuccessListener<BestRedEntity>) entity -> {
            if (entity == null) return;
            RedPocket bestRed = entity.getBestRedPacket();
            int redCount = entity.getRedpacketCounts();
            // A count of 0 hides the "available" label without clearing the packet row.
            if (redCount == 0) {
                redNumUseTv.setVisibility(View.GONE);
            } else {
                redNumUseTv.setVisibility(View.VISIBLE);
                String number = redCount + "张可用";
                redNumUseTv.setText(number);
            }

            // No suitable packet for this amount clears the bonus id and type, so the order goes
            // without one.
            if (bestRed == null) {
                bonusType = "";
                bonusId = "";
                redNameTv.setText(UiUtils.getString(R.string.buy_no_enough_amount));
                redIncomeTv.setVisibility(View.GONE);
            } else {
                useBonus = true;
                bonusType = bestRed.getType();
                bonusId = bestRed.getId();
                if ("2".equals(bonusType)) {//加息
                    // Truncated to two decimals of the tenths value: "1.57" gives (int) 15.7 = 15,
                    // then 0.15.
                    redInterestRate = (int) (Float.parseFloat(bestRed.getAmount()) * 10) / 100.0f;
                }
                String amount1 = moneyEdit.getText().toString().trim();
                if (TextUtils.isEmpty(amount1)) {
                    showDefaultHint();
                } else {
                    if ("2".equals(bonusType) && useBonus) {
                        redIncomeTv.setVisibility(View.VISIBLE);
                        String redInterest = "加息利息:" + calcInterest(amount1, redInterestRate) + "元";
                        redIncomeTv.setText(redInterest);
                    } else {
                        redIncomeTv.setVisibility(View.GONE);
                    }
                }

                redNameTv.setText(bestRed.getName());
            }
        });
    }

    /**
     * 计算预估收益 加息利息
     */
    private String calcInterest(String money, double irate) {
        int profitDays;

        // Example: with mismatch 0, extraTerm 3 and term 30, interest runs for 33 days. Any other
        // mismatch value, or no extra term, uses the term alone.
        if (buyEntity.getProduct().getMismatch() == 0 && buyEntity.getProduct().getExtraTerm() > 0) {
            profitDays = buyEntity.getProduct().getExtraTerm() + buyEntity.getProduct().getTerm();
        } else {
            profitDays = buyEntity.getProduct().getTerm();
        }
        String interestRate = irate != 0 ? FormatUtils.formatRate("" + irate / 100) : "0";
        DecimalFormat format = new DecimalFormat("#,##0.00");
        return format.format(Math.ceil(Double.parseDouble(money) * Double.parseDouble(interestRate) * profitDays * 0.01 / 365 * 100) / 100);
    }

    /**
     * Requests the server's total interest and monthly payment for an equal-installment product.
     * An empty amount is sent as "0" and shows the placeholder tip instead.
     */
    private void loadSameProfit(final String money) {
        final String value = TextUtils.isEmpty(money) ? "0" : money;
        new RequestBuilder<CalSameProfitEntity>(context).showLoading(false).request(ApiConstants.CAL_SAME_PROFIT, serialNo, value).onSuccess((OnSuccessListener<CalSameProfitEntity>) profitEntity -> {
            if (profitEntity == null) return;
            btnTipsTv.setText(UiUtils.getString(R.string.buy_look_detail));
            btnTipsTv.setVisibility(View.VISIBLE);
            if ("0".equals(value)) {
                showTips(averageHint);
            } else {
                showTips("预期利息<font color='#FF5600'>" + profitEntity.getTotalInterest()
                        + "</font>元,每月返还<font color='#FF5600'>" + profitEntity.getPerMonthPrincipalInterest() + "</font>元");
            }
        });
    }


    /**
     * Any exception while reading the minimum, such as a missing product, falls back to 100.
     */
    private double getMinAmount2() {
        try {
            return buyEntity.getProduct().getMinAmount();
        } catch (Exception e) {
            return 100;
        }
    }

    /**
     * A sticky subscription on the main thread. Each auth event reloads the whole screen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMainShowViewEvent(AuthEvent mainEvent) {
        if (mainEvent == null) return;
        loadData();
    }

    /**
     * 出借金额输入监听：过滤无效输入，清空时刷新界面，否则重新计算
     */
    private class AmountTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable input) {
            String s = input.toString();
            if (!FormatUtils.isValidAmount(s)) return;
            int size = input.toString().length();
            if (size == 1 && s.equals("0")) {
                input.clear();
                return;
            }

            if (size == 1 && s.equals(".")) {
                input.clear();
                return;
            }

            if (size == 2 && s.equals("00")) {
                input.clear();
                return;
            }

            // Clearing sets amountEditable false before refreshPanel, so updateProductUi does not
            // reset the field while it resets the tips and the button.
            if (TextUtils.isEmpty(s)) {
                amountEditable = false;
                refreshPanel();
            } else {
                onAmountChanged(s, true);
            }
        }
    }
}
