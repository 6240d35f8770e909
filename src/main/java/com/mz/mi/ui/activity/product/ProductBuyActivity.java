/*
 * Drives the purchase form for one product: it reads the buy-info JSON, sets the amount field by
 * product type, shows a projected profit, and lets the user pick a payment method, a repay method
 * and a coupon before the order is submitted. The profit comes from one of three sources: a server
 * income query for MONTH_UP, a server repayment calculation for AVERAGE_CAPITAL_PLUS_INTEREST, or
 * a local daily-interest formula for the other types, which can also add a rate-increase coupon.
 * Picker screens are started with request codes, and their results update shared fields such as
 * repayType, bonusRecordId, redType, redInterestRate and useBonus. A coupon picked in one step
 * therefore changes the profit shown in later steps. notifyOrderQuery must pass before the device
 * token is collected and submitOrder runs.
 */
package com.mz.mi.ui.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fraudmetrix.android.FMAgent;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.common.ApiConstants;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.data.entity.CalSameProfitEntity;
import com.mz.mi.data.entity.PayMethodEntity;
import com.mz.mi.data.entity.RepayMethodEntity;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.CacheUtil;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.ProductUtil;
import com.mz.mi.ui.activity.ProductBaseBuyActivity;
import com.mz.mi.view.ui.AgreeProtocolLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 购买产品
 */
public class ProductBuyActivity extends ProductBaseBuyActivity implements View.OnClickListener{
    private TextView profitText; // 收益
    private LinearLayout repayMethodLayout;// 还款方式
    private TextView repayMethodDesc;// 还款方式描述
    private ImageView repayMethodArrow;// 还款方式点击右侧的箭头

    private LinearLayout redLayout;//红包
    private TextView redUseText;// 可用红包个数
    private TextView redNameText;// 红包名称
    private TextView redIncomeText; // 优惠券
    private ImageView redArrow;
    private TextView redTipText;// 红包提示信息显示
    private LinearLayout buyGuideLayout;// 引导布局
    /**
     * Extra annual rate in percent units from the chosen rate-increase coupon. It is used only
     * when redType is "2" and useBonus is true; for example 0.5 yields 0.5 × term / 365 percent of
     * the amount.
     */
    private float redInterestRate;// 加息利率
    /**
     * Coupon type string from the server. The code treats only "2" specially, as a rate-increase
     * coupon; an empty string means no coupon.
     */
    private String redType;// 优惠券 类型

    /**
     * Used as a day count: formatProfit divides the rate times term by 365.
     */
    private int term; // 产品期限

    /**
     * Held as a percent value, so 0.085 from the server is stored as 8.5. Any bonusRate is added
     * in the same units.
     */
    private double interestRate; // 产品年化 含加息

    /**
     * Set from availableRed in handleOrderResult. When it is zero, the coupon row shows a toast
     * and typing no longer asks the server for a best coupon.
     */
    private int availableRedCount; // 可用的红包数
    /**
     * notifyOrderQuery blocks submission with a "choose a coupon" toast while this is true.
     */
    private boolean redMissing = false; // 是否部分金额无红包
    /**
     * Two decimals with thousands grouping, so 1234.5 is shown as "1,234.50".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("#,##0.00"); // 金额格式化

    /**
     * Bound only for MONTH_UP products, which are the only ones that call openBuyResult to fill
     * it.
     */
    private TextView maxProfitText; // 最高收益

    /**
     * Entries are marked selected or not through imageStuts, "0" for the chosen one and "1" for
     * the rest. The whole list is passed to the repay-method picker.
     */
    private ArrayList<RepayMethodEntity> repayMethods = new ArrayList<>();// 还款方式

    /**
     * The full buy-info response is kept so handleOrderResult can restore the initial coupon
     * display when the amount is cleared.
     */
    JSONObject productJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_product_buy);
        // Views are bound and the buy info is requested right after the layout is inflated, since
        // findViewById needs the content view.
        initKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 重新进来
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // isBuying is inherited state; when it is set on return to this screen, the screen closes
        // and the flag is cleared.
        if (isBuying) {
            finish();
            isBuying = false;
        }
    }

    /**
     * 初始化布局
     */
    private void initKeyboard() {
        // initViews must run first because the lines below use moneyEdit and the bank layouts that
        // it binds.
        initViews();
        profitText = (TextView) findViewById(R.id.product_buy_id_will_profit_tv);
        // A transfer product is bought at its full face value, so the amount field is read-only
        // text and the remaining-amount and coupon rows are hidden.
        if ("TRANS_PRODUCT".equals(productType))
        {
            moneyEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            moneyEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });//过滤器：即对输入的文本进行过滤
            moneyEdit.setEnabled(false);
            findViewById(R.id.product_buy_id_left_money_rl).setVisibility(View.GONE);
            findViewById(R.id.prod_buy_id_red_ll).setVisibility(View.GONE);
        } else
        {
            moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Seven digits caps the typed amount at 9,999,999. Only this branch attaches
            // AmountWatcher, so transfer products never recompute profit.
            moneyEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });//过滤器：即对输入的文本进行过滤
            moneyEdit.addTextChangedListener(new AmountWatcher());
        }
        // MONTH_UP shows a maximum-profit row that opens a calculator, instead of the inline
        // projected-profit text.
        if ("MONTH_UP".equals(productType)) {
            RelativeLayout maxProfitLayout = (RelativeLayout) findViewById(R.id.max_profit_rl);
            View max_profit_rl_line = findViewById(R.id.max_profit_rl_line);
            maxProfitText = (TextView) findViewById(R.id.pro_buy_id_profit_max);

            profitText.setVisibility(View.GONE);
            maxProfitLayout.setVisibility(View.VISIBLE);
            max_profit_rl_line.setVisibility(View.VISIBLE);
            maxProfitLayout.setOnClickListener(this);
        }
        chooseBankNoLayout.setOnClickListener(this);
        chooseBankYesLayout.setOnClickListener(this);
        bankDescText.setVisibility(View.GONE);
        repayMethodDesc = (TextView) findViewById(R.id.prod_buy_id_repay_method_desc);
        repayMethodArrow = (ImageView) findViewById(R.id.prod_buy_id_repay_method_right_iv);

        redLayout = (LinearLayout) findViewById(R.id.prod_buy_id_red_ll);
        // The coupon row stays hidden until handleOrderResult finds showRedpacket true.
        redLayout.setVisibility(View.GONE);
        redLayout.setOnClickListener(this);
        redUseText = (TextView) findViewById(R.id.btn_buy_num_use);
        redNameText = (TextView) findViewById(R.id.prod_buy_id_red_name);
        redIncomeText = (TextView) findViewById(R.id.prod_buy_id_red_income);
        redArrow = (ImageView) findViewById(R.id.btn_buy_red_right);
        redTipText = (TextView) findViewById(R.id.product_buy_choose_red_tv_tip);
        agreeProtocolLayout = (AgreeProtocolLayout) findViewById(R.id.agree_protocol_id_layout);
        ((Button) findViewById(R.id.btn_product_buy)).setOnClickListener(this);
        payPwdToastText = (TextView) findViewById(R.id.my_pay_pwd_id_toast_text);

        repayMethodLayout = (LinearLayout) findViewById(R.id.prod_buy_id_repay_method_root);
        repayMethodLayout.setOnClickListener(this);
        buyGuideLayout = (LinearLayout) findViewById(R.id.buy_guide_id_ll);
        buyGuideLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 引导显示时拦截触摸事件
                if (buyGuideLayout.getVisibility() == View.VISIBLE)
                    return true;
                return false;
            }
        });
        buyGuideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismisses the guide and stores that it was shown, so shouldShowWalletGuide can
                // stop showing it again.
                queryPayStatus();
            }
        });
        // Called last, after every view field is bound, because onBuyInfoLoaded and
        // handleOrderResult write into those fields.
        loadBuyInfo();
    }

    /**
     * 处理购买信息
     */
    @Override
    protected void onBuyInfoLoaded(JSONObject jsonObject) {
        // Kept for AmountWatcher, which passes it back to handleOrderResult when the amount
        // becomes empty.
        productJson = jsonObject;
        String product = JsonUtils.getString(jsonObject, "product");
        JSONObject productInfo = JsonUtils.parseObject(product);// 产品
        term = JsonUtils.getInt(productInfo, "term"); // 产品期限
        // Fractions become percents here: an interestRate of 0.08 plus a bonusRate of 0.01 gives
        // 8.0 + 1.0 = 9.0.
        interestRate = JsonUtils.getDouble(productInfo, "interestRate") * 100; // 年化

        if (!TextUtils.isEmpty(JsonUtils.getString(productInfo, "bonusRate"))) {
            // 加息不为空
            interestRate += JsonUtils.getDouble(productInfo, "bonusRate") * 100;
        }

        String minAmount = JsonUtils.getString(productInfo, "minAmount"); // 起购
        transAmount = JsonUtils.getString(productInfo, "totalAmount"); // 债权价值
        if ("TRANS_PRODUCT".equals(productType))
        {
            // Expects totalAmount to be numeric; for example "5000.456" is shown as "5000.46".
            String transAmount1 = String.format("%.2f", Double.parseDouble(transAmount));//截取2位小数点
            moneyEdit.setText(transAmount1);
        } else
        {
            // The hint uses minAmount twice because the minimum purchase is also the step; for 100
            // it reads as minimum 100, in steps of 100.
            moneyEdit.setHint("最低" + minAmount + "起  每" + minAmount + "累加");
        }
        // Remaining buyable amount; a total of 100000 with 35000 sold shows 65000.
        double showAmount = JsonUtils.getDouble(productInfo, "totalAmount") - JsonUtils.getDouble(productInfo, "soldAmount");// 总共剩余可购买金额

        TextView leftMontyTv = (TextView) findViewById(R.id.product_buy_id_left_money_tv);
        leftMontyTv.setText(Html.fromHtml("可购份额：<font color='#FF6F0E'>" + MoneyFormatter.format("" + showAmount, false) + "</font>元"));

        // Both bank rows start hidden, so neither shows when payMethods is empty.
        chooseBankNoLayout.setVisibility(View.GONE);
        chooseBankYesLayout.setVisibility(View.GONE);
        if (payMethods != null && payMethods.size() > 0) {
            PayMethodEntity payMethodEntity = payMethods.get(0);
            String bankCode = payMethodEntity.bankCode;//英文
            // Only the first entry is marked; onPositionChanged later sets "1" on the other
            // entries.
            payMethodEntity.imageStuts = "0";//是否勾选标识
            String cardId = payMethodEntity.cardId;//"0"表示未绑卡，其它绑卡
            String bankDescription = payMethodEntity.limitInfo;//支付限额

            payType = payMethodEntity.payType;
            // Each payment method carries its own repay methods, so the repay list is rebuilt from
            // the default method.
            setRepayMethods(payMethodEntity.repayMethods);

            // 有奖励信息时显示提示信息
            String rewardInfo = payMethodEntity.rewardInfo;
            if (!TextUtils.isEmpty(rewardInfo)) {
                bankBackText1.setVisibility(View.VISIBLE);
                bankBackText2.setVisibility(View.VISIBLE);
                bankBackText2.setText(rewardInfo);
            }

            bankButton.setText(payMethodEntity.bankName);

            if (!TextUtils.isEmpty(payMethodEntity.cardNumber)) {
                cardNumber = payMethodEntity.cardNumber;
            }
            // A card id of "0" is still stored, and notifyOrderQuery later treats "0" as no
            // payment method chosen.
            if (!TextUtils.isEmpty(cardId))
                bankCardId = cardId;
            if (!"0".equals(cardId)) { // 已经绑定银行卡
                // agreeChecked mirrors the method's useable flag, and notifyOrderQuery refuses to
                // submit while it is false.
                agreeChecked = payMethodEntity.useable;
                bankDescText.setVisibility(View.VISIBLE);// 可用额度描述。
                chooseBankYesLayout.setVisibility(View.VISIBLE);
                ImageLoader2.load(String.format(ApiConstants.BANK_ICON_URL, bankCode), chooseBankYesImage, 0);//图片加载

                // The two special bank codes tested here show either the unusable message or a day
                // limit; other cards show their limit text.
                if ("Mizb".equals(bankCode) || "MzWallet".equals(bankCode)) {
                    if (!payMethodEntity.useable) {
                        bankDescText.setText(payMethodEntity.useableMsg);
                    } else {
                        setBankDescText(payMethodEntity.dayLimit);
                    }
                } else {// 普通银行卡
                    setBankDescText(context, bankDescText, bankDescription, R.color.tv_orange);
                }
            } else { // 没有绑定银行卡
                chooseBankYesLayout.setVisibility(View.GONE);
                chooseBankNoLayout.setVisibility(View.VISIBLE);
                // With no bound card there is no repay-method choice, so that row is hidden.
                repayMethodLayout.setVisibility(View.GONE);
            }
        }
        // Transfer products hide the coupon row in initKeyboard, so coupon setup is skipped for
        // them.
        if (!"TRANS_PRODUCT".equals(productType)) {
            handleOrderResult(jsonObject);// 处理红包
        }
    }

    //初始化红包信息
    private void handleOrderResult(JSONObject jsonObject) {
        // Also called from AmountWatcher with the saved productJson, which resets the coupon
        // display to the server's preselection.
        boolean showRedpacket = JsonUtils.getBoolean(jsonObject, "showRedpacket");
        redUseText.setVisibility(View.GONE);
        if (showRedpacket) {
            redLayout.setVisibility(View.VISIBLE);
            // A missing key is read as an int; zero selects the no-coupon branch.
            availableRedCount = JsonUtils.getInt(jsonObject, "availableRed");

            if (availableRedCount == 0) { // 没有可用的红包
                redNameText.setText("您暂时没有可使用券包");
                redUseText.setVisibility(View.GONE);
                redArrow.setVisibility(View.INVISIBLE);
            } else {
                redTipText.setVisibility(View.VISIBLE);
                // 有可用的红包
                String redText = availableRedCount + "张可用";
                redUseText.setText(redText);
                redUseText.setVisibility(View.VISIBLE);
                String redPacket = JsonUtils.getString(jsonObject, "redpacket"); // 预选红包
                // When no coupon is preselected, the row keeps its earlier name text and useBonus
                // is left unchanged.
                if (TextUtils.isEmpty(redPacket)) {
                    redMissing = false; // 不是所有金额都无 红包
                } else {
                    JSONObject redJson = JsonUtils.parseObject(redPacket);
                    String redName = JsonUtils.getString(redJson, "name");
                    redNameText.setText(redName);
                    redMissing = false; // 不是所有金额都无 红包
                    // The preselected coupon counts as chosen. The user can clear it through the
                    // picker, which sets useBonus false.
                    useBonus = true; // 优惠券ID不为空，默认使用优惠券
                    bonusRecordId = JsonUtils.getString(redJson, "id");
                    redType = JsonUtils.getString(redJson, "type");
                    // Type "2" is a rate-increase coupon; its amount is a number string, in
                    // tenths of a percent: "5" gives 0.5.
                    if ("2".equals(redType)) {
                        redIncomeText.setVisibility(View.VISIBLE);
                        redInterestRate = (int) (Float.parseFloat(JsonUtils.getString(redJson, "amount")) * 10) / 100f;
                        redIncomeText.setText("加息收益:0.00元"); // 加息收益
                    }
                }
            }
        }
    }


    // 设置还款方式
    private void setRepayMethods(List<RepayMethodEntity> list) {
        // The list is cleared before the empty check, so an empty input leaves no repay methods.
        // The description and repayType keep their earlier values.
        if (repayMethods != null && repayMethods.size() > 0)
            repayMethods.clear();
        if (list == null || list.size() == 0)
            return;
        repayMethods.addAll(list);
        int size = list.size();
        RepayMethodEntity repayMethodEntity = repayMethods.get(0);
        // The first entry is the default repay type sent with the order until the user picks
        // another.
        repayType = repayMethodEntity.repayType;
        repayMethodArrow.setVisibility(View.VISIBLE);
        repayMethodDesc.setText(repayMethodEntity.description);

        // Choosing the repay method whose description equals this literal can open the guide
        // overlay once, while the stored flag allows it.
        if ("米庄钱袋".equals(repayMethodEntity.description)) {
            if (ProductUtil.shouldShowWalletGuide(context)) {
                // 显示引导
                openForgetPassword();
            }
        }

        // With a single option there is nothing to choose, so the row is disabled and its arrow
        // hidden.
        if (size > 1) {
            repayMethodLayout.setEnabled(true);
        } else {
            repayMethodLayout.setEnabled(false);
            repayMethodArrow.setVisibility(View.INVISIBLE);
        }
        if (repayMethods != null) {
            // Only index 0 gets "0", so the picker starts with the default selected.
            for (int i = 0; i < repayMethods.size(); i++) {
                RepayMethodEntity position = repayMethods.get(i);
                if (i == 0) {// 第一次进来的时候默认第0个
                    position.imageStuts = "0";
                } else {
                    position.imageStuts = "1";
                }
            }
        }
    }

    /**
     * 关闭引导
     */
    private void queryPayStatus() {
        // Reverses openForgetPassword step by step: cover, input, guide. It then stores the flag
        // so the guide is not shown again.
        coverView.setVisibility(View.GONE);
        setInputEnabled(true);
        buyGuideLayout.setVisibility(View.GONE);
        ProductUtil.setShowWalletGuide(context, false);
    }

    private void openForgetPassword() {
        // The cover and disabled input stop the user typing behind the guide. The soft keyboard
        // and the custom keyboard are both hidden.
        coverView.setVisibility(View.VISIBLE);
        setInputEnabled(false);
        buyGuideLayout.setVisibility(View.VISIBLE);
        AppUtils.hideSoftInput(this, buyGuideLayout);
        keyboardManager.hide();
    }

    /**
     * 所有的按钮监听事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.prod_buy_id_red_ll: // 推荐优惠券
                CacheUtil.recordEvent(this,"gift_choice_key");

                // With no coupons a toast is shown and the picker is not opened.
                if (availableRedCount == 0) {
                    AppUtils.showToastText(context, "您暂时没有可使用券包!");
                } else
                    reportNoOrder();
                break;
            case R.id.btn_product_buy: // 购买
                if (TextUtils.equals(productType, "TRANS_PRODUCT"))
                {
                    CacheUtil.recordEvent(this,"place_order_buy_assignment_key");
                } else
                {
                    CacheUtil.recordEvent(this,"place_order_buy_micai_key");
                }
                // The device token is taken only after every check in notifyOrderQuery passes,
                // right before submitOrder.
                if (notifyOrderQuery()) {
                    blackBox = FMAgent.onEvent();//同盾黑盒
                    submitOrder();
                }
                // Runs whether validation passed or not, so the custom keyboard always closes
                // after a buy tap.
                keyboardManager.hide();
                break;
            case R.id.prod_buy_id_choosebank_rl_no:
                AppUtils.hideSoftInput(context, view);
                // isFastClick guards against double taps opening the picker twice. Both bank rows
                // share this path.
                if (!AppUtils.isFastClick()) {
                    CacheUtil.recordEvent(this,"choice_of_payment_method_key");
                    openPayMethodSelect();
                }
                break;
            case R.id.prod_buy_id_choosebank_rl_yes:
                AppUtils.hideSoftInput(context, view);
                if (!AppUtils.isFastClick()) {
                    CacheUtil.recordEvent(this,"choice_of_payment_method_key");
                    openPayMethodSelect();
                }
                break;
            case R.id.max_profit_rl: { //最高收益
                CacheUtil.recordEvent(this,"highest_income_key");
                AppUtils.hideSoftInput(context, view);
                Intent intent = new Intent(context, MonthUpCalculateActivity.class);
                String tempAmount = moneyEdit.getText().toString();
                intent.putExtra("serial", serial);
                // An empty field is sent as "0" so the calculator always gets a number string.
                intent.putExtra("money", TextUtils.isEmpty(tempAmount) ? "0" : tempAmount);
                startActivity(intent);
                break;
            }

            case R.id.prod_buy_id_repay_method_root:// 还款方式
                AppUtils.hideSoftInput(context, view);
                if (!AppUtils.isFastClick())
                    openPayPasswordInput();
                break;
        }
    }

    private void openPayPasswordInput() {
        Intent intent = new Intent(context, RepayMethodActivity.class);
        // Request code 10006 pairs with the check for result code 10007 in onActivityResult.
        intent.putExtra("repayList", repayMethods);
        startActivityForResult(intent, 10006);
    }

    /**
     * 校验购买信息
     */
    private boolean notifyOrderQuery() {
        boolean haveAgree = false;
        // A fast repeat tap fails validation without a toast. The checks run in a fixed order and
        // stop at the first failure.
        if (AppUtils.isFastClick()) {
            haveAgree = false;
        } else {
            String money = moneyEdit.getText().toString().trim();
            if (TextUtils.isEmpty(money)) {
                AppUtils.showToastText(context, "请输入购买金额");
            } else {
                // Name and ID number are required only while the identity row is shown.
                if (userInfoLayout.getVisibility() == View.VISIBLE) {// 有身份证
                    realName = cardNameEdit.getText().toString().trim();
                    idCard = cardIdEdit.getText().toString().trim();
                    if (realName.equals("")) {
                        AppUtils.showToastText(context, "请输入姓名");
                        return haveAgree;
                    }
                    if (idCard.equals("")) {
                        AppUtils.showToastText(context, "请输入身份证号");
                        return haveAgree;
                    }
                }

                // agreeChecked comes from the chosen payment method's useable flag.
                if (!agreeChecked) {
                    AppUtils.showToastText(context, "该支付方式维护中，请使用其他方式");
                } else {
                    // A visible card-number row means an unbound card, so a number must be typed;
                    // otherwise a card id of "0" means nothing has been chosen.
                    if (bankLayout.getVisibility() == View.VISIBLE) {
                        cardNumber = bankCardEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(cardNumber)) {
                            AppUtils.showToastText(context, "请输入银行卡号");
                            return false;
                        }
                    } else {// 已绑定
                        if ("0".equals(bankCardId)) {
                            AppUtils.showToastText(context, "请选择支付方式");
                            return false;
                        }
                    }
                    // Protocol consent is checked after the payment checks, so its toast appears
                    // only once those pass.
                    if (!agreeProtocolLayout.getIsCheck()) {
                        AppUtils.showToastText(context, "请阅读并同意" + agreeProtocolLayout.getTitles());
                    } else {
                        // Only when every earlier check passes does haveAgree become true.
                        if (redMissing) { // 部分金额 没有红包可用
                            AppUtils.showToastText(context, "请选择优惠券");
                        } else {
                            haveAgree = true;
                        }
                    }
                }
            }
        }
        return haveAgree;
    }

    /**
     * 选择优惠券
     */
    private void reportNoOrder() {
        Intent intent = new Intent(context, ChooseRedActivity.class);
        intent.putExtra("serial", serial);
        intent.putExtra("amount", moneyEdit.getText().toString().trim());
        // The current coupon id is passed so the picker can show it as selected. Request code
        // 10000 is used for this picker.
        intent.putExtra("bonusRecordId", bonusRecordId);
        startActivityForResult(intent, 10000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10006 && resultCode == 10007) {
            // 修改还款方式
            if (data != null) {
                // The position defaults to 0 when missing, and the first repay method is then
                // selected.
                int position = data.getIntExtra("position", 0);
                for (int i = 0; i < repayMethods.size(); i++) {
                    RepayMethodEntity paymentMethodEntity = repayMethods.get(i);
                    // Exactly one entry gets "0"; any position outside the list leaves every entry
                    // at "1" and repayType unchanged.
                    if (i == position) {
                        repayType = paymentMethodEntity.repayType;
                        paymentMethodEntity.imageStuts = "0";
                        repayMethodDesc.setText(paymentMethodEntity.description);
                        if ("米庄钱袋".equals(paymentMethodEntity.description)) {
                            if (ProductUtil.shouldShowWalletGuide(context)) {
                                // 显示引导
                                openForgetPassword();
                            }
                        }
                    } else {
                        paymentMethodEntity.imageStuts = "1";
                    }
                }
            }

        }

    }

    @Override
    public void onBuyActivityResult(Intent data) {
        if (data != null) {
            // noUse equal to 1 means the coupon was declined; any other value, including a missing
            // extra, is handled as a coupon choice.
            int backNoUse = data.getIntExtra("noUse", 0);
            if (backNoUse != 1) {
                useBonus = true;
                String bonusName = data.getExtras().getString("name");
                redNameText.setText(bonusName);
                bonusRecordId = data.getExtras().getString("id");
                // The int extra is in tenths, so 5 becomes 0.5, the same percent units as
                // redInterestRate elsewhere.
                redInterestRate = data.getExtras().getInt("tempInterestRate") / 10f;
                redType = data.getExtras().getString("type");
                String money = moneyEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(money)) {// 有数值
                    showExpectedProfit(money, interestRate, redInterestRate);
                } else {
                    hideProfit();
                }
            } else {
                // 不使用优惠券
                if (TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
                    hideProfit();
                }
                redMissing = false;
                useBonus = false;
                redNameText.setText("不使用券包");
                bonusRecordId = "";
                redType = "";
                redIncomeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 购买金额判断
     */
    class AmountWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Both names read the same text: amout is trimmed, while len is the raw length.
            String amout = moneyEdit.getText().toString().trim();
            int len = editable.toString().length();
            // A lone "0" or "00" is cleared so an amount cannot begin with zeros; "05" is kept.
            if (len == 1 && amout.equals("0")) {
                editable.clear();
            } else if (len == 2 && amout.equals("00")) {
                editable.clear();
            } else if ("MONTH_UP".equals(productType)) {
                profitText.setVisibility(View.GONE);// 隐藏掉
                // 请求结果
                openBuyResult(amout);
            } else if ("AVERAGE_CAPITAL_PLUS_INTEREST".equals(productType)) {
                launchChinaPay(amout);
            } else {
                // Each non-empty edit asks the server for the best coupon for the new amount,
                // which can replace the current choice.
                if (availableRedCount > 0) { // 有可用红包
                    if (!TextUtils.isEmpty(amout))
                        fetchRedPacketInfo();
                }
                // An empty amount restores the first coupon display and hides the profit;
                // otherwise the profit is computed locally.
                if (TextUtils.isEmpty(amout)) {
                    handleOrderResult(productJson); // 购买金额 为空时的处理
                    hideProfit();
                } else {
                    showExpectedProfit(amout, interestRate, redInterestRate); // 预期收益
                }
            }
        }
    }

    private void showExpectedProfit(String money, double interest, double redInterest) {
        // The extra line appears only for a rate-increase coupon that is in use. It uses the same
        // formula with the coupon rate, which is not added to interest.
        if ("2".equals(redType) && useBonus) { // 加息优惠券
            redIncomeText.setVisibility(View.VISIBLE);
            redIncomeText.setText("加息收益:" + formatProfit(money, redInterest) + "元"); // 加息收益
        } else {
            redIncomeText.setVisibility(View.GONE); // 不是加息优惠券或者不使用优惠券
        }
        // money must parse as a double; AmountWatcher passes only digits for these products.
        profitText.setText(Html.fromHtml("预估收益：<font color='#FF6F0E'>" + formatProfit(money, interest) + "</font>元"));
        // It slides in from 76dp to the right only when the text was hidden, so later edits update
        // it without animating again.
        if (profitText.getVisibility() == View.GONE) {
            TranslateAnimation animation = new TranslateAnimation(ScreenUtils.dp2px(this, 76), 0, 0, 0);
            animation.setDuration(1000);
            profitText.startAnimation(animation);
        }
        profitText.setVisibility(View.VISIBLE);
    }

    private String formatProfit(String money, double interest) {
        // Daily simple interest from a percent rate: 10000 at 8.5 for 30 days gives 10000 × 8.5 ×
        // 30 × 0.01 / 365 ≈ 69.863.
        double temp = Double.parseDouble(money) * interest * term * 0.01 / 365;// 收益--日化
        // Rounded up to the cent, so 69.863 becomes 69.87 and is shown as "69.87".
        return moneyFormat.format(Math.ceil(temp * 100) / 100);// 向上取整
    }

    /**
     * 收益隐藏
     */
    private void hideProfit() {
        // A rate-increase coupon that is in use keeps a 0.00 line visible; any other coupon state
        // hides the line.
        if ("2".equals(redType) && useBonus) { // 加息优惠券
            redIncomeText.setVisibility(View.VISIBLE);
            redIncomeText.setText("加息收益:0.00元");
        } else {
            redIncomeText.setVisibility(View.GONE);
        }
        // It slides out only when the text is visible, so repeated calls do not animate again.
        if (profitText.getVisibility() == View.VISIBLE) {
            TranslateAnimation animation = new TranslateAnimation(0, ScreenUtils.dp2px(this, 76), 0, 0);
            animation.setDuration(1000);
            profitText.startAnimation(animation);
        }
        profitText.setVisibility(View.GONE);
    }

    @Override
    public void onPositionChanged(int position) {
        // The picked position is marked "0" and every other entry "1", so the picker reflects the
        // latest choice.
        for (int i = 0; i < payMethods.size(); i++) {
            PayMethodEntity payMethodEntity = payMethods.get(i);
            if (i == position) {
                payMethodEntity.imageStuts = "0";
            } else {
                payMethodEntity.imageStuts = "1";
            }
        }
        // position must be a valid index, because payMethods.get is called before the null check.
        PayMethodEntity entity = payMethods.get(position);
        if (entity != null) {
            String rewardInfo = entity.rewardInfo;
            if (!TextUtils.isEmpty(rewardInfo)) {
                bankBackText1.setVisibility(View.VISIBLE);
                bankBackText2.setVisibility(View.VISIBLE);
                bankBackText2.setText(rewardInfo);
            } else {
                bankBackText1.setVisibility(View.GONE);
                bankBackText2.setVisibility(View.GONE);
            }
            String bankCode = entity.bankCode;
            String chooseBankName = entity.bankName;//中文显示

            // The repay-method row shows only for a bound card, matching onBuyInfoLoaded.
            if ("0".equals(entity.cardId)) { // 未绑卡
                repayMethodLayout.setVisibility(View.GONE);
            } else {
                repayMethodLayout.setVisibility(View.VISIBLE);
            }

            String cardId = entity.cardId;
            payType = entity.payType;

            // Each switch resets agreeChecked and the repay methods from the new entry, so nothing
            // from the earlier method carries over.
            agreeChecked = entity.useable;
            String bankDescription = entity.limitInfo;
            // This may also open the wallet guide when the new method's first repay option
            // matches.
            setRepayMethods(entity.repayMethods);

            //加载图片
            ImageLoader2.load(String.format(ApiConstants.BANK_ICON_URL, bankCode), chooseBankYesImage, 0);
            bankButton.setText(Html.fromHtml(chooseBankName));
            bankCardEdit.setText(entity.toast_bankcode);
            // The card-number row is hidden first and shown again below only for an unbound method
            // that is usable.
            bankLayout.setVisibility(View.GONE); // 输入银行卡号
            bankLineView.setVisibility(View.GONE); // 分割线
            chooseBankNoLayout.setVisibility(View.GONE);
            chooseBankYesLayout.setVisibility(View.VISIBLE);
            bankDescText.setVisibility(View.VISIBLE);
            bankCardId = cardId;

            if (!TextUtils.isEmpty(entity.cardNumber))
                cardNumber = entity.cardNumber;
            if ("0".equals(cardId)) { // 未绑卡情况，
                if (!entity.useable){ // 不可选中
                    bankLayout.setVisibility(View.GONE); // 输入银行卡号
                    bankLineView.setVisibility(View.GONE); // 分割线
                }else { // 可用
                    bankLayout.setVisibility(View.VISIBLE); // 输入银行卡号
                    bankLineView.setVisibility(View.VISIBLE); // 分割线
                }
            }
            // For the two special codes the name is set again as plain text, replacing the
            // HTML-parsed text set above.
            if ("Mizb".equals(bankCode) || "MzWallet".equals(bankCode)) {
                if (!entity.useable) { // 不可用，提示不可用信息
                    bankButton.setText(chooseBankName);
                    bankDescText.setText(entity.useableMsg);
                } else {
                    bankButton.setText(chooseBankName);
                    setBankDescText(entity.dayLimit);
                }

            } else {
                setBankDescText(context, bankDescText, bankDescription, R.color.tv_orange);
            }
        }

    }

    // 计算等额本息产品的预估收益
    private void launchChinaPay(String amout) {
        // An empty amount is still sent as "0", and the success handler then hides the profit
        // instead of showing zero.
        if (TextUtils.isEmpty(amout)) {
            amout = "0"; // 表示取消金额 隐藏收益
        }
        // The serial fills the URL template and the amount is added as a query parameter.
        String url = String.format(ApiConstants.SAME_PROFIT_URL, serial) + "?amount=" + amout;
        // A final copy is needed because the callback reads the amount after amout was reassigned.
        final String amountValue = amout;
        HttpClient.request(context, url, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object response) {
                if(response!=null) {
                    CalSameProfitEntity calSameProfitEntity = JsonUtils.fromJson((String) response, CalSameProfitEntity.class);
                    if (calSameProfitEntity != null) {

                        CalSameProfitEntity.CalculateEntity calculateEntity = calSameProfitEntity.getCalculateEntity();
                        if (calculateEntity != null) {
                            // The profit is hidden only when a usable calculation comes back; a
                            // null body or entity leaves the display unchanged.
                            if ("0".equals(amountValue)) {
                                hideProfit();
                            } else {
                                profitText.setText(Html.fromHtml("预估收益：<font color='#FF6F0E'>" + MoneyFormatter.formatMoney(calculateEntity.getTotalInterest()) + "</font>元"));
                                if (profitText.getVisibility() == View.GONE) {
                                    TranslateAnimation animation = new TranslateAnimation(ScreenUtils.dp2px(context, 76), 0, 0, 0);
                                    animation.setDuration(1000);
                                    profitText.startAnimation(animation);
                                }
                                profitText.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            // Failures are ignored, so the last shown profit stays on screen.
            @Override
            public void onError(VolleyError error) {
            }
        });
    }


    // 查询最高收益
    private void openBuyResult(String amout) {
        // An empty amount is sent as "0" so the server always receives a number.
        amout = TextUtils.isEmpty(amout) ? "0" : amout;
        final String url = String.format(ApiConstants.MONTH_UP_INCOME_URL, serial) + "?amount=" + amout;

        HttpClient.request(context, url, new ResponseCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object response) {
                if(response!=null) {
                    JSONObject obj = JsonUtils.parseObject((String) response);
                    // The total is read from inside the nested CalculateIncomeBo object of the
                    // response.
                    String temp = JsonUtils.getString(obj, "CalculateIncomeBo");
                    String payBackLimitAnmount = JsonUtils.getString(temp, "totalExpectIncome");
                    maxProfitText.setText(MoneyFormatter.formatMoney(payBackLimitAnmount));
                }
            }

            // Errors leave the last maximum profit in place.
            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * 刷新金额，重新匹配红包
     */
    private void fetchRedPacketInfo() {
        // The amount is read when the request starts, while the callback reads the field again for
        // the profit.
        String amount = moneyEdit.getText().toString().trim();
        final String url = ApiConstants.BEST_RED_PACKET_URL + "?amount=" + amount + "&serial=" + serial;

        HttpClient.request(this, url, new ResponseCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object response) {
                JSONObject obj = JsonUtils.parseObject((String)response);
                // Nothing is updated unless the status is "0".
                if ("0".equals(JsonUtils.getString(obj, "status"))) {
                    String bestRedPacket = JsonUtils.getString(obj, "bestRedPacket");
                    // This count reflects the current amount, so it can differ from
                    // availableRedCount set at load.
                    int qualifyNumber = JsonUtils.getInt(obj, "redpacketCounts");
                    if (qualifyNumber == 0) { // 不显示
                        redUseText.setVisibility(View.GONE);
                    } else {
                        redUseText.setVisibility(View.VISIBLE);
                        String redText = qualifyNumber + "张可用";

                        redUseText.setText(redText);
                    }
                    // With no qualifying coupon, the id and type are cleared so no coupon is sent
                    // with the order.
                    if (TextUtils.isEmpty(bestRedPacket)) { // 预选没有红包--金额不足
                        redType = "";
                        bonusRecordId = "";
                        redNameText.setText("金额不足");
                        redIncomeText.setVisibility(View.GONE);
                    } else {
                        useBonus = true;
                        redType = JsonUtils.getString(bestRedPacket, "type");//优惠券类型
                        bonusRecordId = JsonUtils.getString(bestRedPacket, "id");
                        // The amount is in tenths and truncated, so "1.25" gives 12.5, then 12,
                        // then 0.12.
                        if ("2".equals(redType)) { //加息的优惠券
                            float increase = Float.parseFloat(JsonUtils.getString(bestRedPacket, "amount"));
                            int tempIncrease = (int) (increase * 10);
                            redInterestRate = tempIncrease / 100f;//利率
                        }

                        // The field is read again because the user may have kept typing while the
                        // request was in flight.
                        String tempAmount = moneyEdit.getText().toString().trim();

                        if (TextUtils.isEmpty(tempAmount)) {
                            hideProfit();
                        } else {
                            showExpectedProfit(tempAmount, interestRate, redInterestRate);
                        }
                        redNameText.setText(JsonUtils.getString(bestRedPacket, "name"));
                    }
                }
            }

            // A failed lookup keeps the earlier coupon choice shown.
            @Override
            public void onError(VolleyError error) {

            }
        });

    }
}
