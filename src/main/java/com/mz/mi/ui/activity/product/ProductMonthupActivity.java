/*
 * Shows one product, identified by the "serial" intent extra: it requests the product from the
 * server, then bindProduct fills the header, sale progress, buy button state, activity list, rate
 * range and ladder chart. initViews sets up the toolbar and listeners and starts the first
 * request. onRestart either finishes the screen, when the static flag or a ConfigManager flag is
 * set, or requests the product again so the figures refresh. The productEntity field is the shared
 * state: it is null until the first response arrives, and onClick ignores taps while it is null. A
 * countdown timer drives the buy button for statuses other than on sale, sold out or repaid, and
 * it is cancelled on destroy.
 */
package com.mz.mi.ui.activity.product;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.ProductEntity;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.response.ProductParser;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.activity.deal.MonthUpCalculateActivity;
import com.mz.mi.ui.activity.login.LoginRegisterActivity;
import com.mz.mi.ui.adapter.ViewFactoryAdapter;
import com.mz.mi.ui.dialog.BindLimitDialog;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.ShareUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.view.ToolBarLayout;
import com.mz.mi.view.progress.ButtonCountDownTimer;
import com.mz.mi.view.progress.WidthProgressTimer;
import com.mz.mi.view.ui.LadderView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductMonthupActivity extends BaseBarActivity implements View.OnClickListener {
    /**
     * Being static, this flag is shared by every instance. When it is true at restart, the
     * activity clears it and finishes instead of reloading.
     */
    public static boolean shouldFinish = false;

    @BindView(R.id.tv_first_rate)
    TextView tvFirstRate;

    @BindView(R.id.tv_refund_desc)
    TextView tvRefundDesc;

    @BindView(R.id.btn_buy)
    Button btnBuy;

    @BindView(R.id.tv_baifen_value)
    TextView baiFenTv;

    @BindView(R.id.pb_progressbar)
    ProgressBar lineProgressBar;

    @BindView(R.id.product_content_stream_text)
    TextView mProductStreamTv;

    @BindView(R.id.product_activity_list)
    ListView mActivityList;

    @BindView(R.id.product_lines)
    TextView productLines;  // 总金额

    @BindView(R.id.product_residual_share)
    TextView productResidualShare;// 剩余金额

    @BindView(R.id.rl_product)
    LinearLayout rlProduct;

    @BindView(R.id.tv_monthup_progress1)
    TextView tvProgress1;
    @BindView(R.id.tv_monthup_progress2)
    TextView tvProgress2;
    @BindView(R.id.tv_monthup_progress3)
    TextView tvProgress3;
    @BindView(R.id.tv_monthup_progress4)
    TextView tvProgress4;
    @BindView(R.id.tv_monthup_progress5)
    TextView tvProgress5;

    @BindView(R.id.ladder_view)
    LadderView ladderView;

    @BindView(R.id.tv_ladder_footer)
    TextView tvLadderFooter;

    @BindView(R.id.icon_red_tag)
    ImageView iconRedTag;

    /**
     * Null until the first response arrives, and replaced by every later reload; onClick relies on
     * it being non-null.
     */
    private ProductEntity productEntity;// 商品的所有信息
    /**
     * At most one timer is kept. It is cancelled before a replacement is created and again in
     * onDestroy.
     */
    private ButtonCountDownTimer countDownTimer = null;
    /**
     * Overwritten in initViews by the "serial" extra. It goes into the product request URL and
     * into the share, stream, project, calculator and buy actions.
     */
    protected String serial = "";
    protected String structuralType;
    private String productName;
    /**
     * The list handed to the activity adapter. It is cleared and refilled on every bindProduct,
     * and the item click listener indexes it by position.
     */
    private List<ProductEntity.ActivityBean> activityBeans = new ArrayList<>();

    @Override
    protected void onRestart() {
        super.onRestart();
        // The checks run in order: the static flag first, then debugFlag, then testFlag. The two
        // ConfigManager branches set mode to 1 or 3 before finishing. Only when none applies is
        // the product reloaded.
        if (shouldFinish) {
            shouldFinish = false;
            finish();
        } else {
            if (ConfigManager.debugFlag) {
                ConfigManager.mode = 1;
                finish();
            } else if (ConfigManager.testFlag) {
                ConfigManager.mode = 3;
                finish();
            } else {
                requestProductData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it no longer updates the buy button once the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.product_month_up_content;
    }

    @Override
    public void initViews() {
        // Clears any true value left by an earlier screen so that this new instance is not closed
        // at its first restart.
        ProductMonthupActivity.shouldFinish = false;
        serial = getIntent().getStringExtra("serial");
        toolBar.setTitleVisibility(View.VISIBLE);
        toolBar.setRightIconBackgroundResource(R.drawable.icon_product_share);
        setFinishOnBackClick(true);
        StatisticsUtils.onEvent(context, "financial_product_serial_key", serial);

        // The product area stays hidden until bindProduct makes it visible once data has arrived.
        rlProduct.setVisibility(View.GONE);

        TextView tvSafe = (TextView) findViewById(R.id.base_product_safe_tv);
        tvSafe.setText(AppPreferences.getSafeContent(context));

        // 红包动画只执行一次
        if (!ConfigManager.getInstance(this).getTempPrefs().getBoolean("rob_last_order")) {
            TranslateAnimation translateAnimation;
            float leftMove = ScreenUtils.dp2px(this, 68.0F);
            translateAnimation = new TranslateAnimation(leftMove, 0, 0, 0);
            translateAnimation.setDuration(1200);
            iconRedTag.startAnimation(translateAnimation);
            ConfigManager.getInstance(this).getTempPrefs().putBoolean("rob_last_order", true);
        }

        toolBar.setTopBarBackgroundColor(Color.rgb(255, 86, 0));
        findViewById(R.id.view_divider_line).setVisibility(View.GONE);
        // The white share icon set here replaces the icon chosen earlier in this method, because
        // the later call wins.
        toolBar.setTitleColor(0xFFFFFFFF)
                .setLeftIconBackgroundResource(R.drawable.icon_return)
                .setRightIconBackgroundResource(R.drawable.icon_share_white);
        // This only wires listeners. They are attached before data arrives, and
        // onClick ignores taps until productEntity is set.
        bindListeners();
        requestProductData();
    }


    private void bindListeners() {
        // Sharing needs only serial, so this listener does not wait for productEntity, unlike
        // onClick.
        toolBar.setRightIconClickListener(new ToolBarLayout.OnRightIconClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(context, "share_micai_details_key");
                ShareUtils.shareProduct(context, "", serial);
            }
        });
        RelativeLayout introduceRl = (RelativeLayout) findViewById(R.id.product_content_introduce);
        introduceRl.setOnClickListener(this);
        findViewById(R.id.iv_doubt).setOnClickListener(this);
        btnBuy.setOnClickListener(this);
        findViewById(R.id.product_content_stream_ll).setOnClickListener(this);
        findViewById(R.id.ll_details_project).setOnClickListener(this);
        iconRedTag.setOnClickListener(this);
        findViewById(R.id.btn_calculator).setOnClickListener(this);
        mActivityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The tapped position is used directly as an index into activityBeans, the list
                // given to the adapter.
                if (activityBeans.isEmpty()) {
                    return;
                }
                ProductEntity.ActivityBean adapter = activityBeans.get(pos);
                if (adapter == null) {
                    return;
                }
                // Only items with a URL open a page, after the URL passes through
                // AppUtils.buildUrl. The other items do nothing, which matches the arrow that
                // bindView hides for them.
                if (!TextUtils.isEmpty(adapter.getUrl())) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("is_use_title", true);
                    intent.putExtra("web_url", AppUtils.buildUrl(context, adapter.getUrl()));
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Substitutes serial into PRODUCT_INFO_URL. Each successful response is stored in
     * productEntity before bindProduct runs, because the bind methods and onClick read that field.
     */
    private void requestProductData() {
        String getProductUrl = String.format(ApiUrls.PRODUCT_INFO_URL, serial);
        ProductParser productParser = new ProductParser(context);
        productParser.getWithCommonParams(getProductUrl).setDataCallback(new DataCallback<ProductEntity>() {
            @Override
            public void onData(ProductEntity productEntity) {
                ProductMonthupActivity.this.productEntity = productEntity;
                bindProduct();
            }
        });
    }

    /**
     * 绑定 ladder view
     */
    private void bindLadder(ProductEntity productEntity) {
        String refundDesc = productEntity.getProduct().getRefundDesc();
        List<Float> interestList = toFloatList(productEntity.getProduct().getInterestRateList());

        List<String> periodList = productEntity.getProduct().getPeriodList();
        // The period labels are filled only when there are at least five entries. The fourth label
        // shows the refund description through a string resource instead of periodList.get(3).
        if (periodList != null && periodList.size() >= 5) {
            tvProgress1.setText(periodList.get(0));
            tvProgress2.setText(periodList.get(1));
            tvProgress3.setText(periodList.get(2));
            tvProgress4.setText(getString(R.string.monthup_refund_desc2, refundDesc));
            tvProgress5.setText(periodList.get(4));
        }
        ladderView.setData(interestList);

        // Auto-scroll is requested only when there are more than 12 rates, for example 24 monthly
        // steps.
        if (interestList.size() > 12) {
            ladderView.requestAutoScroll();
        }

        //  摘要
        Pattern compile = Pattern.compile("[0-9\\.]+");
        // maxPeriods takes the first run of digits and dots found in refundDesc; a description
        // containing "36" gives "36". If nothing matches, it stays empty.
        String maxPeriods = "";
        Matcher matcher = compile.matcher(refundDesc);
        if (matcher.find()) {
            maxPeriods = matcher.group();
        }
        // The footer is an HTML string resource filled with maxPeriods and the number of rate
        // steps.
        CharSequence summary = Html.fromHtml(getResources().getString(R.string.monthup_ladder_footer, maxPeriods, interestList.size()));
        tvLadderFooter.setText(summary);
    }

    private void bindInterestRate(ProductEntity productEntity) {
        // 首期利率
        List<ProductEntity.InterestRateListBean> interestRateList = productEntity.getProduct().getInterestRateList();
        if (interestRateList != null) {
            StringBuilder sb = new StringBuilder();
            // The range runs from the first entry to the last entry. With values formatted as
            // "6.5" and "12", rate becomes "6.5%~12%". indexOf finds the first '%' at index 3, so
            // the spans cover characters 3–4 and the final character, and both percent signs are
            // sized 46 px.
            String minRate = MoneyFormatter.formatRate(interestRateList.get(0).getValue());
            sb.append(minRate).append("%~");
            String maxRate = MoneyFormatter.formatRate(interestRateList.get(interestRateList.size() - 1).getValue());
            sb.append(maxRate).append("%");
            String rate = sb.toString();
            int index = rate.indexOf("%");
            SpannableString ss = new SpannableString(rate);
            ss.setSpan(new AbsoluteSizeSpan(46), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(46), rate.length() - 1, rate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvFirstRate.setText(ss);
        }


        tvRefundDesc.setText(getString(R.string.monthup_refund_desc, productEntity.getProduct().getRefundDesc()));
        // 起购金额
        TextView tvMinAmount = (TextView) findViewById(R.id.monthup_min_amount);
        // The minimum amount is truncated to int before the text is built, so 100.0 becomes
        // "100元起购".
        String amount = (int) productEntity.getProduct().getMinAmount() + "元起购";
        tvMinAmount.setText(amount);

    }

    /**
     * A null list gives an empty list. Each value is parsed with Float.parseFloat, so a
     * non-numeric value throws NumberFormatException.
     */
    private List<Float> toFloatList(List<ProductEntity.InterestRateListBean> beanList) {
        ArrayList<Float> list = new ArrayList<>();
        if (beanList == null) {
            return list;
        }
        int size = beanList.size();
        for (int i = 0; i < size; i++) {
            float value = Float.parseFloat(beanList.get(i).getValue());
            list.add(value);
        }
        return list;
    }

    private void bindProduct() {
        rlProduct.setVisibility(View.VISIBLE);

        ProductEntity.ProductBean productBean = productEntity.getProduct();
        structuralType = productBean.getStructuralType();
        productName = productBean.getName();
        toolBar.setTitle(productBean.getName());
        ImageLoader2.preload(context, productEntity.getImage());
        toolBar.setRightIconVisibility(View.VISIBLE);// 产品详情分享
        // The red tag is shown only when the product is marked as a last bill; otherwise it is
        // removed from the layout.
        if (productEntity.isLastBill()) {
            iconRedTag.setVisibility(View.VISIBLE);
        } else {
            iconRedTag.setVisibility(View.GONE);
        }
        productLines.setText("募集金额" + MoneyFormatter.format("" + productBean.getTotalAmount(), true) + "元");// 募集金额

        // Remaining amount is total minus sold, formatted with grouping and two decimals. A total
        // of 1000000 with 250000 sold gives "750,000.00".
        double residualAmount = productBean.getTotalAmount()
                - productBean.getSoldAmount();// 剩余的标的金额
        DecimalFormat df = new DecimalFormat("#,##0.00");
        String numberRemain = df.format(residualAmount);
        // 为滑动进度条做准备
        int percentage = 0;
        // Sold-out and repaid products both show 0.00 remaining, a full bar and a grey,
        // non-clickable button with their own label.
        if ("SOLDOUT".equals(productBean.getStatus())) { // 标的已经售完
            numberRemain = "0.00";
            percentage = 100;
            btnBuy.setBackgroundResource(R.color.gray_hint);
            btnBuy.setText("已售完");
            btnBuy.setClickable(false);
        } else if ("HONOUR".equals(productBean.getStatus())) { // 标的已还款
            numberRemain = "0.00";
            percentage = 100;
            btnBuy.setBackgroundResource(R.color.gray_hint);
            btnBuy.setText("已还款");
            btnBuy.setClickable(false);
        } else {
            // The sold share is truncated to an int percent: 250000 * 100.0 / 1000000 gives 25.
            percentage = (int) (productBean.getSoldAmount() * 100.0 / productBean.getTotalAmount());// 已售标份占总标份比例百分化
            // ONSELL enables buying. Any other status starts a countdown from getRemainsTime(),
            // which is multiplied by 1000 and so read as seconds; the button stays non-clickable
            // meanwhile.
            if ("ONSELL".equals(productBean.getStatus())) {
                btnBuy.setClickable(true);
                btnBuy.setText("立 即 购 买");
                btnBuy.setVisibility(View.VISIBLE);
            } else {
                // bindProduct runs again on every restart, so the old timer is cancelled before a
                // new one is created.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                long millisInFuture = productBean.getRemainsTime() * 1000L;// 倒计时时间
                countDownTimer = new ButtonCountDownTimer(millisInFuture,
                        1000L, "立 即 购 买", btnBuy, context);
                countDownTimer.start();
                btnBuy.setClickable(false);
            }
        }

        String reside = "剩余金额" + numberRemain + "元";
        productResidualShare.setText(Html.fromHtml(reside));// 剩余金额
        LinearLayout widthLl = (LinearLayout) findViewById(R.id.tv_baifen_value_ll);
        // The bar can grow to the screen width minus 64dp (32dp on each side), with a floor of
        // 16dp. WidthProgressTimer moves the label, bar and container toward the computed
        // percentage.
        int px64 = ScreenUtils.dp2px(context, 32.0f) * 2;
        int width = ScreenUtils.getScreenWidth(context) - px64;// 最大长度
        int minLength = ScreenUtils.dp2px(context, 16.0f);
        WidthProgressTimer timer = new WidthProgressTimer(minLength, width,
                percentage, 1000l, 10l, baiFenTv,
                lineProgressBar, widthLl);
        timer.start();

        // Clearing before addAll keeps repeated reloads from duplicating activity entries.
        activityBeans.clear();
        activityBeans.addAll(productEntity.getActivity());

        //添加活动这个部分
        if (activityBeans == null || activityBeans.size() == 0) {
            findViewById(R.id.product_id_view_active_ll).setVisibility(View.GONE);
        }

        int numberOfShoppers = productBean.getNumberOfShoppers();// 交易流水人数
        // The shopper count is wrapped in an HTML font tag so it shows in the same orange as the
        // toolbar.
        mProductStreamTv.setText(Html.fromHtml("<font color=#FF5600>" + numberOfShoppers + "</font>" + "人"));
        // A new adapter is built on each bind, and the list height is fitted only after the
        // adapter holds the items.
        initAdapter();
        AppUtils.fitListViewHeight(mActivityList);
        bindInterestRate(productEntity);
        bindLadder(productEntity);
    }

    /**
     * Opens the buy page with serial, structural
     * type and the "origin" extra.
     */
    protected void openBuyPage() {
        // This is reached only from the buy button, and only when AppUtils.isGestureEnabled is
        // true.
        String origin = getIntent().getExtras().getString("origin");
        ShareUtils.openBuyPage(context, serial, structuralType, origin);
    }


    // 适配器
    private void initAdapter() {
        ViewFactoryAdapter.ViewFactory<ProductEntity.ActivityBean> factory
                = new ViewFactoryAdapter.ViewFactory<ProductEntity.ActivityBean>() {
            @Override
            public View createView(LayoutInflater inflater, int position, ProductEntity.ActivityBean data) {
                return LayoutInflater.from(context).inflate(R.layout.home_activity_listitem, null);
            }

            @Override
            public void bindView(View view, int position, ProductEntity.ActivityBean data) {
                TextView mActivityName = (TextView) view.findViewById(R.id.home_activity_listitem_id_name);
                ImageView iv_pointer = (ImageView) view.findViewById(R.id.iv_right);
                // The arrow is reset to hidden for each item first, so only items with a URL show
                // it.
                iv_pointer.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(data.getUrl())) {
                    iv_pointer.setVisibility(View.VISIBLE);
                }
                mActivityName.setText(data.getDescription());
            }
        };
        ViewFactoryAdapter<ProductEntity.ActivityBean> adapter = new ViewFactoryAdapter<>(getLayoutInflater(), factory);
        mActivityList.setAdapter(adapter);
        adapter.setItems(activityBeans);
    }

    @Override
    public void onClick(View v) {
        // Every tap is ignored until the product has loaded, and rapid repeats are dropped by
        // AppUtils.isFastClick.
        if (productEntity == null || AppUtils.isFastClick())
            return;
        int vID = v.getId();
        if (vID == R.id.product_content_introduce) {    // 产品详情
            Intent intent = new Intent(ProductMonthupActivity.this,
                    WebViewActivity.class);
            intent.putExtra("title", "产品介绍");
            intent.putExtra("web_url", productEntity.getProduct().getProductDescUrl());
            startActivity(intent);
        } else if (vID == R.id.product_content_stream_ll) {    // 交易流水
            StatisticsUtils.onEvent(context, "transaction_flow_micai_details_key");
            Intent intent = new Intent(ProductMonthupActivity.this, ProductStreamActivity.class);
            intent.putExtra("serial", serial);
            startActivity(intent);
        } else if (vID == R.id.icon_red_tag) {    // 尾单红包
            StatisticsUtils.onEvent(context, "qiangweidan_micai_details_key");
            Intent tailIntent = new Intent(ProductMonthupActivity.this, WebViewActivity.class);
            String tailTitle = "尾单红包";
            tailIntent.putExtra("title", tailTitle);
            tailIntent.putExtra("web_url",
                    AppUtils.buildUrl(context, productEntity.getSingleTailPage()));
            startActivity(tailIntent);
        } else if (vID == R.id.ll_details_project) { // 项目描述
            StatisticsUtils.onEvent(context, "investment_record_micai_details_key");
            Intent intent = new Intent(ProductMonthupActivity.this, WebViewActivity.class);
            String projectTitle = "项目描述";
            intent.putExtra("title", projectTitle);
            // The project page URL is built from the user key and serial, with the product
            // category added as a query parameter.
            StringBuilder builder = new StringBuilder(String.format(ApiUrls.PROJECT_DESC_URL, AppUtils.getUserKey(context), serial));
            builder.append("?category=").append(productEntity.getProduct().getCategory());
            intent.putExtra("web_url", builder.toString());
            startActivity(intent);
        } else if (vID == R.id.btn_buy) {    // 立即购买
            StatisticsUtils.onEvent(context, "buy_immediately_yueyuesheng_key");
            // Without gesture authentication enabled, the buy button leads to login or
            // registration instead of the buy page.
            if (AppUtils.isGestureEnabled(context)) {
                openBuyPage();
            } else {
                Intent intent = new Intent(context, LoginRegisterActivity.class);
                startActivity(intent);
            }
        } else if (vID == R.id.btn_calculator) {
            //还款计算器
            Intent intent = new Intent(ProductMonthupActivity.this, MonthUpCalculateActivity.class);
            intent.putExtra("serial", serial);
            // The calculator opens for this serial with a starting amount of "0".
            intent.putExtra("money", "0");
            startActivity(intent);
        } else if (vID == R.id.iv_doubt) {    // 疑问
            StatisticsUtils.onEvent(context, "wen_yueyuesheng_key");
            new BindLimitDialog(this, this.getString(R.string.monthup_tip)).show();
        }
    }
}
