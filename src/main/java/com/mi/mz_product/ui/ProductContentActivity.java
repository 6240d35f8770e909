/*
 * Shows one product's detail page, keyed by the serial extra. The page has a front fragment, a
 * back fragment built from three web pages, and a bottom bar whose buy button follows the product
 * status. bindView adds the front fragment and calls loadProduct, which runs again on every
 * onRestart. Each successful response replaces productEntity, restyles the bar through
 * applyProduct, rebinds the front fragment, swaps in a new back fragment and may show the mode
 * dialog. onClick opens a calculator (an activity or a dialog), starts the buy flow or login, or
 * opens customer service. The presale countdown is kept in a field so it can be cancelled on
 * reload and in onDestroy.
 */
package com.mi.mz_product.ui;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cydatix.stl.util.ContextHolder;
import com.mi.mz_product.ApiConstants;
import com.mi.mz_product.R;
import com.mi.mz_product.dialog.CalculatorDialog;
import com.mi.mz_product.dialog.ModeDialog;
import com.mi.mz_product.fragment.ProductBehindFragment;
import com.mi.mz_product.fragment.ProductFrontFragment;
import com.mi.mz_product.helper.ProductHelper;
import com.mi.mz_product.helper.ProductStartTimer;
import com.mi.mz_product.model.Calculator;
import com.mi.mz_product.model.ProductEntity;
import com.mz.mi.config.AppConstants;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.utils.DateUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.utils.ImageUtils;
import com.mz.mi.common_base.util.LogUtils;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.share.ShareHelper;

import java.util.ArrayList;

@Route(path = "/product/normal")
public class ProductContentActivity extends MzBarActivity {

    /**
     * Product key from the intent. It is used for every request, for sharing, for tracking and by
     * the calculator.
     */
    protected String serial = "";
    /**
     * Structural type copied from the last loaded product. It is null until the first response and
     * decides which calculator onClick opens.
     */
    protected String structType;

    private ProductBehindFragment behindFragment;
    private ProductFrontFragment frontFragment;

    /**
     * Only one countdown is held at a time: applyProduct cancels the old one before starting
     * another, and onDestroy cancels and drops it.
     */
    private ProductStartTimer countdownTimer = null;

    private ImageView shareIcon;

    /**
     * Starts as an empty entity and is replaced by each successful response.
     */
    private ProductEntity productEntity = new ProductEntity();
    Button buyButton;
    LinearLayout buyTimeLayout;        //起息日期布局
    TextView buyTimeText;

    @Override
    protected void onRestart() {
        super.onRestart();
        loadProduct();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker.onPageStart(context,"产品详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        EventTracker.onPageEnd(context,"产品详情");
    }

    @Override
    public int getLayoutId() {
        return R.layout.product_act_product_content;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // behindFragment is set only after a product loads, hence the null check. The timer is
        // cancelled so it stops once the page is gone.
        if (behindFragment != null) {
            behindFragment.onDestroy();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public void beforeViewBind(View view) {
        super.beforeViewBind(view);
        setStatusBarColorRes(R.color.orange2);

        setTitleColor(Color.WHITE);
        setBackIconRes(R.drawable.icon_return);
        // applyProduct sets this share button visible once a product has loaded. Sharing sends the
        // current serial.
        shareIcon = addImageButton(R.drawable.icon_share_white, view1 -> {
            EventTracker.onEvent(context, "pageloss_click_ptproduct_share_key62");
            ShareHelper.share(context, "", serial);
        });

        findViewById(R.id.view_divider_line).setVisibility(View.GONE);
    }

    @Override
    public void bindView(View view) {
        serial = getIntent().getStringExtra("serial");

        buyButton = (Button) findViewById(R.id.btn_buy);
        buyTimeLayout = (LinearLayout) findViewById(R.id.ll_buy_time);
        buyTimeText = (TextView) findViewById(R.id.tv_buy_time);

        EventTracker.onEventValue(context,"financial_product_serial_key",serial);

        // Reuses a front fragment already held, and adds it before loading so that loadProduct's
        // callback can bind data into it.
        if (frontFragment == null) {
            frontFragment = new ProductFrontFragment();
        }
        replaceFragment(R.id.fl_product_front, frontFragment);
        loadProduct();
        bindListeners();
    }

    private void bindListeners() {
        buyButton.setOnClickListener(this);
        buyTimeLayout.setOnClickListener(this);
        findViewById(R.id.btn_calculator).setOnClickListener(this);
        findViewById(R.id.product_detail_kefu_id).setOnClickListener(this);
    }

    private void loadProduct() {
        // A null response skips everything, keeping the previous product and views.
        new RequestBuilder<ProductEntity>(context).request(ApiConstants.PRODUCT_DETAIL, serial).onSuccess(entity -> {
            if (entity == null) {
                return;
            }
            productEntity = entity;
            applyProduct();
            frontFragment.bindProduct(entity);
            // Three page addresses for the back fragment. All are built from the serial, and the
            // middle one also uses the product's category.
            ArrayList<String> strs = new ArrayList<>();
            strs.add(AppConstants.PRODUCT_INFO_PAGE.format(serial));
            strs.add(AppConstants.PRODUCT_CATEGORY_PAGE.format(serial, productEntity.getProduct().getCategory()));
            strs.add(AppConstants.PRODUCT_EXTRA_PAGE.format(serial));

            // A new back fragment is created and swapped in on every successful load, replacing
            // the previous one.
            behindFragment = ProductBehindFragment.newInstance(strs, entity.getCounts());
            replaceFragment(R.id.fl_product_behind, behindFragment);
            showModeDialog();
        });
    }

    private void showModeDialog() {
        // The dialog is shown only when ConfigUtils reports it has not been shown yet. Otherwise
        // the new instance is dropped.
        ModeDialog modeDialog = new ModeDialog(context, productEntity.getModeImageUrl(), productEntity.getModeDescUrl());
        if (!ConfigUtils.isModeDialogShown()) {
            if (modeDialog.isShowing()) {
                return;
            }
            modeDialog.show();
        }
    }

    private void applyProduct() {
        // Reads the product from the response. Its status picks one of four button states below.
        ProductEntity.ProductBean product = productEntity.getProduct();
        structType = product.getStructuralType();
        pageName = product.getName();
        setTitle(product.getName());
        ImageUtils.preload(context, productEntity.getImage());
        shareIcon.setVisibility(View.VISIBLE);

        // Start date as text, used for the tip in the last branch.
        String buyTime = product.getValueDate() + "";

        // SOLDOUT and HONOUR both disable the button with grey text, each with its own label.
        if ("SOLDOUT".equals(product.getStatus())) {
            buyButton.setText("已售完");
            buyButton.setEnabled(false);
            buyButton.setTextColor(ContextHolder.getColor(R.color.color_btn_disabled_text));
        } else if ("HONOUR".equals(product.getStatus())) {
            buyButton.setText("已还款");
            buyButton.setEnabled(false);
            buyButton.setTextColor(ContextHolder.getColor(R.color.color_btn_disabled_text));
        } else if ("PRESELL".equals(product.getStatus())) {
            // A reload during presale cancels the running countdown before starting another, so
            // two timers never drive the same button.
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }

            long remainSeconds = product.getRemainsSeconds();
            // Remaining seconds become the timer length in milliseconds, e.g. 90 s gives 90000 ms,
            // ticking every 1000 ms. The timer receives the buy label and the button, and the
            // button stays disabled here.
            long millisecondsFuture = remainSeconds * 1000;

            countdownTimer = new ProductStartTimer(millisecondsFuture, 1000, "立 即 出 借", buyButton);
            countdownTimer.start();

            buyButton.setEnabled(false);
            buyButton.setTextColor(ContextHolder.getColor(R.color.color_btn_disabled_text));
        } else {
            buyButton.setEnabled(true);
            buyButton.setText("立 即 出 借");
            buyButton.setTextColor(ContextHolder.getColor(R.color.white));

            // Any other status is open for buying. The button is hidden and the start-date row
            // shown in its place unless the product is an interest-day one, has this one serial,
            // or has lendMode "1". That row is clickable too and leads to the same buy handling.
            if (!(product.isInterestDay() || "PI0000000001".equals(serial) || "1".equals(product.getLendMode()))) {
                buyTimeLayout.setVisibility(View.VISIBLE);
                buyButton.setVisibility(View.GONE);
                String buyTimeTips = "起息时间：" + DateUtils.format(buyTime, "yyyy-MM-dd");
                buyTimeText.setText(buyTimeTips);
            } else {
                buyTimeLayout.setVisibility(View.GONE);
                buyButton.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void buyProduct() {
        // The origin extra is forwarded to ProductHelper together with serial and structType.
        String origin = getIntent().getStringExtra("origin");
        ProductHelper.doBeforeBuy(context, serial, structType, origin);
    }

    @Override
    public void onClick(View v) {
        if (AppInfoUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_calculator) {//计算收益
            // AVERAGE_CAPITAL_PLUS_INTEREST products open SameProfitCalculateActivity with an
            // empty money. All others get a CalculatorDialog filled from the loaded product.
            if ("AVERAGE_CAPITAL_PLUS_INTEREST".equals(structType)) {
                EventTracker.onEvent(context,"pageloss_click_monthproduct_calculator_key78");
                Intent intent = new Intent(this, SameProfitCalculateActivity.class);
                intent.putExtra("money", "");
                intent.putExtra("serial", serial);
                startActivity(intent);
            } else {
                EventTracker.onEvent(context, "pageloss_click_ptproduct_calculator_key70");
                ProductEntity.ProductBean product = productEntity.getProduct();
                if (product == null) {
                    return;
                }
                // The rate starts as the formatted interest rate. When the check below passes, it
                // is replaced by the formatted result of combining interest and bonus rate.
                String rate = FormatUtils.formatRate(productEntity.getProduct().getInterestRate() + "");

                String activeRate = productEntity.getProduct().getBonusRate() + "";
                if (!"0".equals(activeRate) || !TextUtils.isEmpty(activeRate)) {
                    rate = FormatUtils.formatRate(productEntity.getProduct().getInterestRate() +
                            productEntity.getProduct().getBonusRate() + "");
                }

                String term = productEntity.getProduct().getTerm();
                // For lendMode "1", a positive extraTerm is added to the base term, e.g. term "6"
                // with extraTerm "3" gives "9". A non-numeric value makes parseInt throw.
                if ("1".equals(productEntity.getProduct().getLendMode())) {
                    int extraTerm = 0;
                    if (!TextUtils.isEmpty(productEntity.getProduct().getExtraTerm())) {
                        extraTerm = Integer.parseInt(productEntity.getProduct().getExtraTerm());
                    }
                    if (extraTerm > 0) {
                        term = extraTerm + Integer.parseInt(productEntity.getProduct().getTerm()) + "";
                    }
                }
                String origin = getIntent().getStringExtra("origin");

                Calculator calculator = new Calculator();
                calculator.setTerm(term);
                calculator.setOrigin(origin);
                calculator.setSerial(serial);
                calculator.setInterestRate(rate);
                calculator.setmStructType(structType);
                calculator.setProductStatus(product.getStatus());

                CalculatorDialog.builder(this).setCalculator(calculator).show();
            }
        } else if (id == R.id.ll_buy_time||id == R.id.btn_buy) {
            EventTracker.onEvent(context, "pageloss_click_ptproduct_buy_key72");
            if (!UserHelper.isLogin()) {
                Navigator.getInstance().toLogin(context, "");
            } else {
                buyProduct();
            }
        }else if(id == R.id.product_detail_kefu_id) {
            EventTracker.onEvent(context,"pageloss_click_ptproduct_help_key10001");
            Navigator.getInstance().openWeb(context, WebHelper.getBundle(AppConstants.CUSTOMER_SERVICE_URL));
        }
    }

    private void replaceFragment(@IdRes int id, Fragment fragment) {
        // commitAllowingStateLoss lets the swap go ahead even after state has been saved, as when
        // a response arrives while the page is in the background. An IllegalStateException is
        // logged instead of crashing the page.
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(id, fragment);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtils.error("========" + e.getMessage());
        }
    }
}
