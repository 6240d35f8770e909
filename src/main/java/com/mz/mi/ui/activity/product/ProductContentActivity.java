/*
 * Shows one product's detail screen: the serial from the launching intent drives a request to the
 * product-info endpoint, and the parsed ProductEntity fills the toolbar, the buy controls, the
 * front fragment and a newly built behind fragment holding three web pages. initViews loads once
 * and wires the click targets. onRestart reloads unless the static finishOnRestart flag or a
 * ConfigManager flag closes the screen instead, and it saves the behind fragment's selected tab
 * first so the rebuilt fragment reopens on the same tab. Buy taps lead to login or the buy page,
 * calculator taps to one of two calculators by structural type, and the help tap to a web page.
 */
package com.mz.mi.ui.activity.product;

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

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.ProductEntity;
import com.mz.mi.guide.DismissListener;
import com.mz.mi.guide.GuidePage;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.response.ProductParser;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.activity.deal.SameProfitCalculateActivity;
import com.mz.mi.ui.activity.login.LoginRegisterActivity;
import com.mz.mi.ui.dialog.CalculatorDialog;
import com.mz.mi.ui.dialog.ProductModeDialog;
import com.mz.mi.ui.fragment.ProductBehindFragment;
import com.mz.mi.ui.fragment.ProductFrontFragment;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.DateUtil;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.LogUtils;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.ShareUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.view.ToolBarLayout;
import com.mz.mi.view.progress.ButtonCountDownTimer;

import java.util.ArrayList;

public class ProductContentActivity extends BaseBarActivity implements View.OnClickListener {


    /**
     * Filled by ProductContentActivity_ViewBinding; btnBuy and llBuy are the two alternative buy
     * targets, and bindProductInfo shows one of them and hides the other.
     */
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.ll_buy_time)
    LinearLayout llBuy;
    @BindView(R.id.tv_buy_time)
    TextView tvBuyTime;


    /**
     * Static, so it outlives any one instance and can be set from elsewhere; onRestart clears it
     * before finishing so it acts only once, and initViews resets it for each new screen.
     */
    public static boolean finishOnRestart = false;

    /*** 判断立即购买的状态*/
    private ButtonCountDownTimer countDownTimer = null;


    /**
     * frontFragment is looked up from the layout in initViews; behindFragment stays null until the
     * first load succeeds and is replaced by a new instance on every load.
     */
    private ProductFrontFragment frontFragment;
    private ProductBehindFragment behindFragment;
    /**
     * 产品id
     */
    protected String serial = "";
    /**
     * 产品类型 ,等额本息--->AVERAGE_CAPITAL_PLUS_INTEREST
     */
    protected String structuralType;
    /**
     * Starts as an empty entity and is replaced by each successful load; onClick still checks
     * getProduct() for null because a tap can arrive before data does.
     */
    private ProductEntity productEntity = new ProductEntity();
    /**
     * 保存fragment 重启产品界面pager选中位置
     */
    private int behindPosition = 0;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Before the first load returns there is no behind fragment, so the last saved position is
        // kept.
        if (behindFragment != null){
            behindPosition = behindFragment.getSelectedTabPosition();
        }
        // Only one branch runs: the static flag wins, then the debug flag (mode 1), then the test
        // flag (mode 3); data is reloaded only when none of them is set.
        if (finishOnRestart) {
            finishOnRestart = false;
            finish();
        } else if (ConfigManager.debugFlag) {
            ConfigManager.mode = 1;
            finish();
        } else if (ConfigManager.testFlag) {
            ConfigManager.mode = 3;
            finish();
        } else {
            // Reloading refreshes the buy state and rebuilds the behind fragment on the saved tab.
            loadProductData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPageEnd call in onPause under the same page name.
        StatisticsUtils.onPageStart(context, "产品详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd(context, "产品详情");
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_product_content;
    }

    @Override
    public void initViews() {
        // Replaces the "" default; if the extra is absent, serial becomes null and String.format
        // writes it as the text null into the request URLs.
        serial = getIntent().getStringExtra("serial");
        // Because the flag is static, a new screen clears any value left over from an earlier one.
        finishOnRestart = false;
        toolBar.setTitleVisibility(View.VISIBLE);
        toolBar.setTopBarBackgroundColor(Color.rgb(255, 86, 0));
        findViewById(R.id.view_divider_line).setVisibility(View.GONE);
        toolBar.setTitleColor(Color.WHITE).
                setLeftIconBackgroundResource(R.drawable.icon_return).
                setRightIconBackgroundResource(R.drawable.icon_share_white);

        setFinishOnBackClick(true);
        StatisticsUtils.onEvent(context, "financial_product_serial_key", serial);
        // The front fragment must be found before loadProductData, since onData calls bindProduct
        // on it.
        frontFragment = (ProductFrontFragment) getSupportFragmentManager().findFragmentById(R.id.fl_product_front);
        loadProductData();
        bindListeners();
    }

    private void bindListeners() {
        toolBar.setRightIconClickListener(new ToolBarLayout.OnRightIconClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtils.onEvent(context, "pageloss_click_ptproduct_share_key62");
                ShareUtils.shareProduct(context, "", serial);
            }
        });
        btnBuy.setOnClickListener(this);
        llBuy.setOnClickListener(this);
        findViewById(R.id.btn_calculator).setOnClickListener(this);
        findViewById(R.id.product_detail_kefu_id).setOnClickListener(this);
    }

    private void loadProductData() {
        ProductParser parser = new ProductParser(context);
        // The serial is formatted into the product-info URL; everything below runs only when
        // parsed data arrives.
        parser.getWithCommonParams(String.format(ApiUrls.PRODUCT_INFO_URL, serial)).setDataCallback(new DataCallback<ProductEntity>() {
            @Override
            public void onData(ProductEntity data) {
                // bindProductInfo runs first so structuralType and the buy controls are set from
                // the new entity.
                productEntity = data;
                bindProductInfo();
                frontFragment.bindProduct(data);
                // Three page URLs are built in this order: project, detail and risk, each
                // formatted with the user key and serial; the detail URL also gets the product
                // category appended.
                ArrayList<String> urlList = new ArrayList<>();
                urlList.add(String.format(ApiUrls.PRODUCT_PROJECT_URL, AppUtils.getUserKey(context), serial));
                urlList.add(String.format(ApiUrls.PRODUCT_DETAIL_URL, AppUtils.getUserKey(context), serial) +
                        "&category=" + productEntity.getProduct().getCategory());
                urlList.add(String.format(ApiUrls.PRODUCT_RISK_URL, AppUtils.getUserKey(context), serial));
                // A new fragment is made on each load, given the counts from the entity and the
                // saved tab position.
                behindFragment = ProductBehindFragment.newInstance(urlList, data.getCounts(), behindPosition);
                // replace drops any behind fragment left from an earlier load.
                replaceFragment(R.id.fl_product_behind, behindFragment);

                // The guide runs after data arrives because its mode dialog needs the entity's
                // mode image and description URLs.
                showGuideIfNeeded();
            }


        });
    }

    /**
     * The product status picks the buy state: SOLDOUT and HONOUR show a grey, unclickable button,
     * ONSELL enables buying, and any other status starts a countdown on the button.
     */
    private void bindProductInfo() {
        ProductEntity.ProductBean product = productEntity.getProduct();
        structuralType = product.getStructuralType();
        pageName = product.getName();
        toolBar.setTitle(product.getName());

        ImageLoader2.preload(context, productEntity.getImage());

        toolBar.setRightIconVisibility(View.VISIBLE);
        // Concatenating with "" turns the value date into a string; it is used only in the ONSELL
        // time row.
        String valueDate = productEntity.getProduct().getValueDate() + "";
        if ("SOLDOUT".equals(productEntity.getProduct().getStatus())) {
            btnBuy.setBackgroundResource(R.color.gray_hint);
            btnBuy.setText("已售完");
            llBuy.setVisibility(View.GONE);
            btnBuy.setVisibility(View.VISIBLE);
            btnBuy.setClickable(false);
        } else if ("HONOUR".equals(productEntity.getProduct().getStatus())) {
            btnBuy.setBackgroundResource(R.color.gray_hint);
            btnBuy.setText("已还款");
            llBuy.setVisibility(View.GONE);
            btnBuy.setVisibility(View.VISIBLE);
            btnBuy.setClickable(false);
        } else if ("ONSELL".equals(productEntity.getProduct().getStatus())) {
            btnBuy.setClickable(true);
            btnBuy.setText("立 即 购 买");
            // The plain button is shown for interest-day products, for this one serial, or when
            // lend mode is "1"; otherwise the time row replaces it, showing the value date as
            // yyyy-MM-dd, and the row takes the same buy click.
            if (product.isInterestDay() || "PI0000000001".equals(serial) ||
                    "1".equals(product.getLendMode())) {
                llBuy.setVisibility(View.GONE);
                btnBuy.setVisibility(View.VISIBLE);
            } else {
                llBuy.setVisibility(View.VISIBLE);
                btnBuy.setVisibility(View.GONE);
                String time = "起息时间：" + DateUtil.formatTimestamp(valueDate, "yyyy-MM-dd");
                tvBuyTime.setText(time);
            }
        } else {
            // Cancelling the old timer keeps a reload from leaving two timers driving the same
            // button.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Seconds become milliseconds, with 1000L forcing long arithmetic; for example 90
            // seconds gives 90000 ms, ticking every 1000 ms, and the button stays unclickable
            // meanwhile.
            long milliIn = productEntity.getProduct().getRemainsSeconds() * 1000L;
            // 倒计时
            countDownTimer = new ButtonCountDownTimer(milliIn, 1000,
                    "立 即 购 买", btnBuy, context);
            countDownTimer.start();
            btnBuy.setClickable(false);
        }
    }

    /**
     * 第一次显示图片判断是否需要展示，自动弹出产品模式
     */
    private void showGuideIfNeeded() {
        // The key is the fragment's simple name plus "3", e.g. "ProductFrontFragment3"; it serves
        // as both the preference key and the guide's tag.
        String tag = ProductFrontFragment.class.getSimpleName() + "3";
        boolean needShow = AppPreferences.getUserScopedFlag(context, tag);
        if (needShow) {
            GuidePage guidePage = new GuidePage.Builder(this)
                    .setLayoutRes(R.layout.view_guide_page_product_detail)
                    .setTag(tag)
                    .setCancelable(true)
                    .build();
            ImageView ivGuide = (ImageView) guidePage.getView().findViewById(R.id.product_guide_image);
            // The image is the screen width less 16dp, with height kept at the 957:930 ratio;
            // multiplying first keeps integer precision, e.g. 1000 px wide gives 957000 / 930 =
            // 1029 px high.
            int width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 16);
            int height = width * 957 / 930;
            ivGuide.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            // Built before the guide is attached and made final so the dismiss listener can show
            // it.
            final ProductModeDialog modeDialog =
                    new ProductModeDialog(context, R.style.Common_Dialog, productEntity.getModeImageUrl(), productEntity.getModeDescUrl());
            guidePage.setDismissListener(new DismissListener() {
                @Override
                public void onDismiss() {
                    // When the guide closes, the mode dialog opens unless isProductWin is true or
                    // the dialog is already showing.
                    if (!AppPreferences.isProductWin(context)) {
                        if (!modeDialog.isShowing()) {
                            modeDialog.show();
                        }
                    }
                }
            });
            guidePage.attach();
        }
    }

    protected void openBuyPage() {
        // The origin extra from the launching intent is passed through to the buy page.
        String origin = getIntent().getExtras().getString("origin");
        ShareUtils.openBuyPage(context, serial, structuralType, origin);
    }

    @Override
    public void onClick(View view) {
        // Taps that isFastClick flags as too quick are dropped for every target.
        if (!AppUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.btn_buy:
                case R.id.ll_buy_time:
                    StatisticsUtils.onEvent(context, "pageloss_click_ptproduct_buy_key72");

                    // Without gesture unlock enabled, the user is sent to login and register
                    // instead of the buy page.
                    if (!AppUtils.isGestureEnabled(context)) {
                        startActivity(new Intent(context, LoginRegisterActivity.class));
                    } else {
                        openBuyPage();
                    }
                    break;
                case R.id.btn_calculator:

                    // Equal-installment products open a separate calculator screen with an empty
                    // amount; all other products get a dialog built from term and rate.
                    if ("AVERAGE_CAPITAL_PLUS_INTEREST".equals(structuralType)) {
                        StatisticsUtils.onEvent(context, "pageloss_click_monthproduct_calculator_key78");

                        Intent intent = new Intent(this, SameProfitCalculateActivity.class);
                        intent.putExtra("money", "");
                        intent.putExtra("serial", serial);
                        startActivity(intent);
                    } else {
                        StatisticsUtils.onEvent(context, "pageloss_click_ptproduct_calculator_key70");
                        if (productEntity.getProduct() != null) {
                            String expectedIncome =
                                    MoneyFormatter.formatRate(productEntity.getProduct().getInterestRate() + "");
                            String mBonusRate = productEntity.getProduct().getBonusRate() + "";
                            if (!"0".equals(mBonusRate) || !TextUtils.isEmpty(mBonusRate)) {
                                // In this case the shown rate is interest plus bonus, added as
                                // numbers before formatting.
                                expectedIncome = MoneyFormatter.formatRate((productEntity.getProduct().getInterestRate() + productEntity.getProduct().getBonusRate()) + "");
                            }
                            String term = productEntity.getProduct().getTerm();
                            // For lend mode "1", a positive extra term is added to the term; an
                            // empty extra term counts as 0 and leaves the term unchanged.
                            if ("1".equals(productEntity.getProduct().getLendMode())) {
                                int buyToValue;
                                if (!TextUtils.isEmpty(productEntity.getProduct().getExtraTerm())) {
                                    buyToValue = Integer.parseInt(productEntity.getProduct().getExtraTerm());
                                } else {
                                    buyToValue = 0;
                                }
                                if (buyToValue > 0) {
                                    // The two ints are added before the "" turns the result into a
                                    // string, e.g. term "30" with extra term "7" gives "37".
                                    term = buyToValue + Integer.parseInt(productEntity.getProduct().getTerm()) + "";
                                }
                            }
                            CalculatorDialog calculatorDialog = new CalculatorDialog(context, R.style.Common_Dialog,
                                    term, expectedIncome);
                            calculatorDialog.show();
                        }
                    }
                    break;
                case R.id.product_detail_kefu_id:
                    StatisticsUtils.onEvent(context, "pageloss_click_ptproduct_help_key10001");

                    // Opens the help page in a web view with a title, its URL formatted with the
                    // user key.
                    Intent intent1 = new Intent(context, WebViewActivity.class);
                    intent1.putExtra("is_use_title", true);
                    String userKey = AppUtils.getUserKey(context);
                    intent1.putExtra("web_url", String.format(ApiUrls.PRODUCT_HELP_URL, userKey));
                    startActivity(intent1);
                    break;
            }
        }
    }

    /**
     * commitAllowingStateLoss lets the replace go through after state is saved, at the cost of it
     * possibly being lost on restore; an IllegalStateException is only logged, which leaves the
     * old fragment in place.
     */
    private void replaceFragment(@IdRes int containerViewId, Fragment fragment) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(containerViewId, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtils.log(e.getMessage());
        }
    }
}
