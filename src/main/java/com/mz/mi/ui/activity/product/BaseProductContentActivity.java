/*
 * Shows one product's detail page. PageLoader is loaded with the key that the subclass's
 * initToolBar returns, and onSuccess fills in the amounts, the sale progress, the buy button
 * state, the activity list and the asset list, then hands the entity to the subclass's
 * showAssetInfo and showProductInfo. Pressing buy runs two requests in a chain:
 * checkProductStatus, then checkBuyQualification, which opens either the purchase screen or the
 * pay-password setup. onRestart either closes the page, depending on static flags, or reloads it.
 * Every click handler ignores clicks until the first load has produced productEntity.
 */
package com.mz.mi.ui.activity.product;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.config.AppConfig;
import com.mz.mi.data.entity.BaseModel;
import com.mz.mi.data.entity.ProductEntity;
import com.mz.mi.data.entity.UserEntity;
import com.mz.mi.loader.PageLoader;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.NewBaseBarActivity;
import com.mz.mi.ui.activity.deal.ProductBuyActivity;
import com.mz.mi.ui.activity.login.LoginRegisterActivity;
import com.mz.mi.ui.activity.my.paypwd.MyPayPasswordSettingActivity;
import com.mz.mi.ui.adapter.ItemAdapter;
import com.mz.mi.ui.dialog.MessageDialog;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.utils.AppInfoUtils;
import com.mz.mi.utils.DateUtils;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.utils.ImageLoader;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.util.AppUtils;
import com.mz.mi.view.ToolBarLayout;
import com.mz.mi.view.progress.CountDownButton;
import com.mz.mi.view.progress.ProgressAnimator;
import com.mz.mi.wxapi.WXEntryActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Subclasses supply the load key through initToolBar and draw their own parts through
 * showProductInfo and showAssetInfo. The base class owns the shared sale figures, the buy flow and
 * the analytics events.
 */
public abstract class BaseProductContentActivity extends NewBaseBarActivity implements View.OnClickListener {

    /**
     * Read from the launching intent's "serial" extra in initView. getStringExtra gives null when
     * the extra is absent, so the empty default does not survive that case. It is used in the
     * status-check query, in the buy intents and to pick special cases.
     */
    protected String serial = "";

    /**
     * Created in initView with this activity's callback, and reused by onRestart to reload the
     * same product.
     */
    private PageLoader productLoader;

    /**
     * Replaced on each successful load and null before the first one. That is why the share and
     * click handlers return early while it is null.
     */
    private ProductEntity productEntity;
    private LinearLayout bondListLayout;
    private ImageView ivProjectDesc;

    private ListView bondList;
    private TextView streamText; // 认购人数
    private TextView percentText; // 百分比
    private ProgressBar progressBar; //进度条
    private TextView linesText; // 募集金额
    private TextView residualShareText; // 剩余金额
    private Button buyButton;
    private LinearLayout buyTimeLayout;
    private TextView buyTimeText;
    private LinearLayout productLayout;

    private ListView activityList;
    /**
     * The same list instance is cleared and refilled on every load and handed to the activity
     * adapter. The item click handler indexes into it by row position.
     */
    private List<ProductEntity.ActivityBean> activityBeans = new ArrayList<ProductEntity.ActivityBean>();

    //立即购买按钮上的倒计时
    private CountDownButton buyCountDown = null;

    /**
     * Set from the product on each load. It picks the countdown source, the remaining-amount
     * styling, the shopper count source and a buy analytics event, and it is sent as productType
     * in requests and intents.
     */
    protected String structuralType;

    // 为 true 时，页面回到前台后直接关闭
    public static boolean finishOnRestart = false;

    @Override
    protected void onRestart() {
        super.onRestart();
        if (finishOnRestart) {
            finishOnRestart = false;
            finish();
        } else if (AppConfig.backToTabOne) {
            AppConfig.currentTab = 1;
            finish();
        } else if (AppConfig.backToTabThree) {
            AppConfig.currentTab = 3;
            finish();
        } else {
            // initToolBar runs again here, so the subclass's toolbar setup repeats on every reload
            // before its key is passed to the loader.
            productLoader.load(initToolBar());
        }
    }

    /**
     * Subclasses set up the toolbar and return the key for PageLoader.load. It is called on the
     * first load and on every reload.
     */
    protected abstract String initToolBar();

    @Override
    public int getLayoutId() {
        return R.layout.act_base_product_content;
    }

    @Override
    public void initData() {
        toolBarLayout.setRightIconClickListener(new ToolBarLayout.OnRightIconClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing does nothing until a load has succeeded, because every share extra comes
                // from productEntity.
                if (productEntity == null) return;
                trackShareClick();
                Intent intent = new Intent(context, WXEntryActivity.class);
                intent.putExtra("title", productEntity.getTitle());
                intent.putExtra("description", productEntity.getContent());
                intent.putExtra("imgUrl", productEntity.getImage());
                intent.putExtra("webpageUrl", productEntity.getUrl());
                startActivity(intent);
            }
        });
        ivProjectDesc.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        buyTimeLayout.setOnClickListener(this);
        // These views, like the ones above, all route to this activity's onClick, which dispatches
        // on the view id.
        findViewById(R.id.tv_show_more_bond).setOnClickListener(this);
        findViewById(R.id.product_content_know_ll).setOnClickListener(this);
        findViewById(R.id.product_content_stream_ll).setOnClickListener(this);
        findViewById(R.id.ll_details_project).setOnClickListener(this);
        findViewById(R.id.icon_red_tag).setOnClickListener(this);
        findViewById(R.id.btn_calculator).setOnClickListener(this);

        activityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes activityBeans, which is the same list the adapter shows, so
                // rows and beans stay aligned.
                if (activityBeans == null || activityBeans.size() == 0) return;
                ProductEntity.ActivityBean bean = activityBeans.get(position);
                // Rows without a url do nothing. This matches bindView, which shows the arrow only
                // when a url is present.
                if (bean == null || TextUtils.isEmpty(bean.getUrl())) return;
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("is_use_title", true);
                intent.putExtra("web_url", AppUtils.buildUrl(context, bean.getUrl()));
                startActivity(intent);
            }
        });
    }

    @Override
    public void initView() {
        // This must run before productLoader.load below, since subclasses and the click handlers
        // read serial.
        serial = getIntent().getStringExtra("serial");
        finishOnRestart = false;
        // The loader reports back through callback, which ends in onSuccess on this activity.
        productLoader = new PageLoader(context, callback);
        toolBarLayout.setRightIconVisibility(0);
        toolBarLayout.setRightIconBackgroundResource(R.drawable.icon_product_share);
        setFinishEnabled(true);
        // 自定义事件
        StatisticsUtils.onEvent(context, "financial_product_serial_key", serial);
        bondListLayout = (LinearLayout) findView(R.id.ll_bond_list);
        ivProjectDesc = (ImageView) findView(R.id.iv_project_desc);
        bondList = (ListView) findView(R.id.lv_bond_list);
        streamText = (TextView) findView(R.id.product_content_stream_text);
        percentText = (TextView) findView(R.id.tv_baifen_value);
        progressBar = (ProgressBar) findView(R.id.pb_progressbar);
        linesText = (TextView) findView(R.id.product_lines);
        residualShareText = (TextView) findView(R.id.product_residual_share);
        buyButton = (Button) findView(R.id.btn_buy);
        buyTimeLayout = (LinearLayout) findView(R.id.ll_buy_time);
        buyTimeText = (TextView) findView(R.id.tv_buy_time);
        productLayout = (LinearLayout) findView(R.id.rl_product);
        // The product content stays hidden until onSuccess makes it visible, so no half-filled
        // page shows while loading.
        productLayout.setVisibility(View.GONE);
        activityList = (ListView) findView(R.id.product_activity_list);

        ((TextView) findView(R.id.base_product_safe_tv)).setText(AppInfoUtils.getSafeTip(context));
        //剩单红包动画(只播放一次，播放后写标志位)
        boolean isShow = AppConfig.getInstance(this).getSettings().getBoolean("rob_last_order");
        if (!isShow) {
            // The tag slides from 68dp to the right into its resting place over 1200 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(ScreenUtils.dp2px(this, 68), 0, 0, 0);
            translateAnimation.setDuration(1200);
            findViewById(R.id.icon_red_tag).startAnimation(translateAnimation);
            AppConfig.getInstance(this).getSettings().putBoolean("rob_last_order", true);
        }
        // The load starts last, after every view has been found, so onSuccess can safely touch
        // them.
        productLoader.load(initToolBar());
    }

    @Override
    public void onSuccess(BaseModel model, int... types) {
        productLayout.setVisibility(View.VISIBLE);
        productEntity = (ProductEntity) model;
        ProductEntity.ProductBean productBean = productEntity.getProduct();
        structuralType = productBean.getStructuralType();
        productName = productBean.getName();
        toolBarLayout.setTitle(productBean.getName());
        ImageLoader.preload(context, productEntity.getImage());
        toolBarLayout.setRightIconVisibility(0);
        // The red tag's visibility follows isLastBill on every load, in both directions.
        if (productEntity.isLastBill()) {
            findViewById(R.id.icon_red_tag).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.icon_red_tag).setVisibility(View.GONE);
        }
        String endTime = productBean.getValueDate() + "";
        linesText.setText("募集金额" + MoneyFormatter.format("" + productBean.getTotalAmount(), true) + "元");
        // The remaining amount is total minus sold, shown with grouping and two decimals. For
        // example, 100000 − 25000.5 = 74999.5, which formats as "74,999.50".
        double residue = productBean.getTotalAmount() - productBean.getSoldAmount();
        DecimalFormat df = new DecimalFormat("#,##0.00");
        String residueStr = df.format(residue);
        int progress = 0;
        // The sold-out and repaid states both force the bar to 100, the remainder to "0.00" and
        // the button to a grey, non-clickable label.
        if ("SOLDOUT".equals(productBean.getStatus())) { // 已售完
            progress = 100;
            residueStr = "0.00";
            buyButton.setBackgroundResource(R.color.gray_hint);
            buyButton.setText("已售完");
            buyButton.setClickable(false);
        } else if ("HONOUR".equals(productBean.getStatus())) { // 已还款
            progress = 100;
            residueStr = "0.00";
            buyButton.setBackgroundResource(R.color.gray_hint);
            buyButton.setText("已还款");
            buyButton.setClickable(false);
        } else { // 未售完.
            // The percentage is truncated to an int. For example, 33333 sold of 100000 gives
            // 33.333, which becomes 33.
            progress = (int) (productBean.getSoldAmount() * 100.0 / productBean.getTotalAmount());
            // Any other status that is not on sale gets a countdown, and the button is not
            // clickable while it runs. MONTH_UP takes getRemainsTime and the others take
            // getRemainsSeconds. Both are multiplied by a long 1000 to get milliseconds, for
            // example 3600 becomes 3,600,000.
            if (!"ONSELL".equals(productBean.getStatus())) {
                if (buyCountDown != null) {
                    buyCountDown.cancel();
                }
                //MONTH_UP 月月升
                long remainsTime = "MONTH_UP".equals(structuralType) ? productBean.getRemainsTime() * 1000l : productBean.getRemainsSeconds() * 1000l;
                // The countdown ticks every 1000 ms on buyButton and is handed the label that the
                // on-sale branch also uses.
                buyCountDown = new CountDownButton(remainsTime, 1000, "立 即 购 买", buyButton, context);
                buyCountDown.start();
                buyButton.setClickable(false);
            } else {
                buyButton.setClickable(true);
                buyButton.setText("立 即 购 买");
                // On sale, the buy button shows directly when the interest-day flag is set, the
                // serial is the fixed one, or the type is MONTH_UP. Otherwise the button is hidden
                // and the interest start date (the value date formatted as yyyy-MM-dd) is shown in
                // its place.
                if (productBean.isInterestDay() || "PI0000000001".equals(serial) || "MONTH_UP".equals(structuralType)) {
                    buyTimeLayout.setVisibility(View.GONE);
                    buyButton.setVisibility(View.VISIBLE);
                } else {
                    buyTimeLayout.setVisibility(View.VISIBLE);
                    buyButton.setVisibility(View.GONE);
                    String buyTime = "起息时间：" + DateUtils.format(endTime, "yyyy-MM-dd");
                    buyTimeText.setText(buyTime);
                }
            }
        }
        // MONTH_UP shows the remainder as plain text. Other types colour it orange through an Html
        // font tag.
        if ("MONTH_UP".equals(structuralType)) {
            residualShareText.setText(Html.fromHtml("剩余金额" + residueStr + "元"));
        } else {
            residualShareText.setText(Html.fromHtml("剩余金额<font color='#ff5600'>" + residueStr + "</font>元"));
        }
        LinearLayout ll = (LinearLayout) findViewById(R.id.tv_baifen_value_ll);
        // The bar width is the screen width minus 32dp of margin on each side, and the height is
        // 16dp. The animator moves the bar and percentText to the computed progress.
        int width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 32) * 2;// 屏幕宽度减去两边的margin
        int height = ScreenUtils.dp2px(context, 16);
        ProgressAnimator progressAnimator = new ProgressAnimator(height, width, progress, 1000, 10, percentText, progressBar, ll);
        progressAnimator.start();
        // The list is cleared and refilled rather than replaced, so the instance used by the item
        // click handler stays the same.
        activityBeans.clear();
        activityBeans.addAll(productEntity.getActivity());

        if (activityBeans == null || activityBeans.size() == 0) {
            findViewById(R.id.product_id_view_active_ll).setVisibility(View.GONE);
        }

        // MONTH_UP counts shoppers from the product bean, and the other types use the entity's
        // counts.
        int stream = 0;
        if (TextUtils.equals(structuralType, "MONTH_UP")) {
            stream = productBean.getNumberOfShoppers();
        } else {
            stream = productEntity.getCounts();
        }

        streamText.setText(Html.fromHtml("<font color=#FF5600>" + stream + "</font>人"));
        // Without an asset list, the expand icon is made unclickable. With one, the list starts
        // expanded and the icon is rotated to 90, which matches the toggle state that onClick
        // expects.
        if (productEntity.getAssetList() == null) {
            ivProjectDesc.setClickable(false);
        } else {
            ivProjectDesc.setClickable(true);
            bondListLayout.setVisibility(View.VISIBLE);
            AppUtils.rotateImage(0, 90, ivProjectDesc);
        }
        // The adapters are rebuilt on each load. The activity list's height is fitted only after
        // its adapter has data, so the measurement includes the rows.
        initAdapters();
        AppUtils.fitListViewHeight(activityList);
        // The subclass hooks run last, after all shared fields, including structuralType, are
        // filled.
        showAssetInfo(productEntity);
        showProductInfo(productEntity);
    }

    /**
     * 检查产品状态
     */
    protected void checkProductStatus() {
        // First step of the buy flow. serial and structuralType are appended to the query
        // unencoded. The loading dialog opens in onStart, and every branch except the pass-through
        // dismisses it.
        HttpClient.request(this, ApiUrls.CHECK_PRODUCT_STATUS + "?serial=" + serial + "&productType=" + structuralType,
                new ResponseCallback() {
                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }

                    @Override
                    public void onSuccess(Object pObject) {
                        JSONObject json = JsonUtils.parseObject((String) pObject);
                        String status = JsonUtils.getString(json, "status");
                        // Status "0" or "10300" continues to the qualification check and leaves
                        // the dialog open; that request dismisses it. "10200" shows errorMsg in a
                        // MessageDialog, and every other status shows it as a toast.
                        if ("0".equals(status) || "10300".equals(status)) {
                            checkBuyQualification();
                        } else if ("1".equals(status)) {
                            loadingDialog.dismiss();
                            AppUtils.showToastText(context, JsonUtils.getString(json, "errorMsg"));
                        } else if ("10200".equals(status)) {
                            loadingDialog.dismiss();
                            new MessageDialog(context, com.mz.mi.R.style.Common_Dialog,
                                    JsonUtils.getString(json, "errorMsg")).show();
                        } else {
                            loadingDialog.dismiss();
                            AppUtils.showToastText(context, JsonUtils.getString(json, "errorMsg"));
                        }
                    }
                    @Override
                    public void onError(VolleyError pVolleyError) {
                        loadingDialog.dismiss();
                        ErrorHandler.handle(context, pVolleyError);
                    }
                });
    }// end of checkProductStatus

    /**
     * 检测用户购买权限
     */
    private void checkBuyQualification() {
        // Second step, reached only from checkProductStatus. onStart is empty because the loading
        // dialog is already showing, and both outcomes dismiss it.
        HttpClient.request(this, ApiUrls.CHECK_BUY_PERMISSION, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object pObject) {
                loadingDialog.dismiss();
                JSONObject json = JsonUtils.parseObject((String) pObject);
                // The launching intent's "origin" extra is forwarded to the next screen only when
                // it is non-empty.
                String origin = getIntent().getExtras().getString("origin");
                // Status "0" opens the purchase screen. "10100" opens pay-password setup with
                // channel "1" and the same serial and productType. Anything else shows errorMsg as
                // a toast.
                if (JsonUtils.getString(json, "status").equals("0")) {
                    Intent intent = new Intent(context, ProductBuyActivity.class);
                    if (!TextUtils.isEmpty(origin)) {
                        intent.putExtra("origin", origin);
                    }
                    intent.putExtra("productType", structuralType);
                    intent.putExtra("serial", serial);
                    startActivity(intent);
                } else if (JsonUtils.getString(json, "status").equals("10100")) {
                    Intent intent = new Intent(context, MyPayPasswordSettingActivity.class);
                    if (!TextUtils.isEmpty(origin)) {
                        intent.putExtra("origin", origin);
                    }
                    intent.putExtra("channel", "1");
                    intent.putExtra("productType", structuralType);
                    intent.putExtra("serial", serial);
                    startActivity(intent);
                } else {
                    AppUtils.showToastText(context, JsonUtils.getString(json, "errorMsg"));
                }
            }

            // Unlike the status check, an error here only closes the dialog and shows nothing to
            // the user.
            @Override
            public void onError(VolleyError pVolleyError) {
                loadingDialog.dismiss();
            }
        });
    }// end of checkBuyQualification

    /**
     * Called at the end of every successful load with the freshly loaded entity.
     */
    protected abstract void showProductInfo(ProductEntity productEntity);
    
    /**
     * Called just before showProductInfo on every successful load.
     */
    protected abstract void showAssetInfo(ProductEntity productEntity);
    

    /**
     * Builds the activity adapter on every call, and builds the asset adapter only when the entity
     * has an asset list. New adapters replace the old ones each load.
     */
    @SuppressWarnings("unchecked")
    private void initAdapters() {
        // 活动列表
        ItemAdapter.ItemBinder activityItemBinder = new ItemAdapter.ItemBinder<ProductEntity.ActivityBean>() {
            // 构建view
            @Override
            public View createView(LayoutInflater layoutInflater, int position, ProductEntity.ActivityBean activityBean) {
                // The passed-in inflater is ignored. The row layout is inflated from the activity
                // context with no parent.
                return LayoutInflater.from(context).inflate(R.layout.home_activity_listitem, null);
            }

            @Override
            public void bindView(View view, int position, ProductEntity.ActivityBean activityBean) {
                // 视图绑定
                TextView textView = (TextView) view.findViewById(R.id.home_activity_listitem_id_name);
                ImageView iv_right = (ImageView) view.findViewById(R.id.iv_right);
                // The arrow is set both ways, hidden and then shown only when a url exists, so its
                // state always follows the current item.
                iv_right.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(activityBean.getUrl())) {
                    iv_right.setVisibility(View.VISIBLE);
                }
                textView.setText(activityBean.getDescription());
            }
        };

        // 应用到控件
        ItemAdapter<ProductEntity.ActivityBean> activityItemAdapter = new ItemAdapter<ProductEntity.ActivityBean>(getLayoutInflater(),
                activityItemBinder);
        activityList.setAdapter(activityItemAdapter);
        activityItemAdapter.setData(activityBeans);

        // 债权列表
        if (productEntity.getAssetList() != null) {
            ItemAdapter.ItemBinder bindItemBinder = new ItemAdapter.ItemBinder<ProductEntity.Asset>() {

                @Override
                public View createView(LayoutInflater layoutInflater, int position, ProductEntity.Asset activityBean) {
                    // Bond rows are inflated the same way, from the activity context with no
                    // parent.
                    return LayoutInflater.from(context).inflate(R.layout.item_bond_list, null);
                }

                @Override
                public void bindView(View view, int position, ProductEntity.Asset t) {

                    // 视图绑定
                    TextView name = (TextView) view.findViewById(R.id.tv_loan_student_name);
                    TextView repaidAmount = (TextView) view.findViewById(R.id.tv_repaid_amount);
                    TextView receivablesAmount = (TextView) view.findViewById(R.id.tv_receivables_amount);

                    // Each asset row shows its name, repayment money and actual money.
                    name.setText(t.getName());
                    repaidAmount.setText(t.getRepaymentMoney());
                    receivablesAmount.setText(t.getActualMoney());
                }
            };
            ItemAdapter<ProductEntity.Asset> bindAdapter = new ItemAdapter<ProductEntity.Asset>(getLayoutInflater(), bindItemBinder);
            bondList.setAdapter(bindAdapter);
            bindAdapter.setData(productEntity.getAssetList());
        }

    }// end of initAdapters

    @Override
    public void onClick(View v) {
        if (productEntity != null) {
            if (AppUtils.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                //剩单红包
                case R.id.icon_red_tag:
                    StatisticsUtils.onEvent(context, "qiangweidan_micai_details_key");
                    Intent intentRad = new Intent(this, WebViewActivity.class);
                    intentRad.putExtra("title", "尾单红包");
                    // The tail-bonus page url goes through AppUtils.buildUrl before it is opened.
                    intentRad.putExtra("web_url", AppUtils.buildUrl(context, productEntity.getSingleTailPage()));
                    startActivity(intentRad);
                    break;
                case R.id.product_content_know_ll:
                    Intent intentYD = new Intent(this, WebViewActivity.class);
                    intentYD.putExtra("title", getResources().getString(R.string.product_same_know_text));
                    // SAME_KNOW_URL is a format string that receives the serial.
                    intentYD.putExtra("web_url", String.format(ApiUrls.SAME_KNOW_URL, serial));
                    intentYD.putExtra("is_use_title", true);
                    startActivity(intentYD);
                    break;
                // 交易流水
                case R.id.product_content_stream_ll:
                    trackTransFlowClick();
                    Intent intentA = new Intent(this, ProductStreamActivity.class);
                    intentA.putExtra("serial", serial);
                    startActivity(intentA);
                    break;
                // 项目描述
                case R.id.ll_details_project:
                    trackDetailsClick();
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("title", "项目描述");
                    // PROJECT_DESC_URL receives the stored user key and the serial, and the
                    // category is appended as a query. For the fixed serial the query also carries
                    // type=mizbao, for example url + "?type=mizbao&category=" + category.
                    String url = String.format(ApiUrls.PROJECT_DESC_URL, AppConfig.getInstance(this).getUserInfo()
                            .getString(UserEntity.USERINFO_USERKEY), serial);
                    String category = productEntity.getProduct().getCategory();
                    intent.putExtra("web_url", "PI0000000001".equals(serial) ? url
                            + "?type=mizbao&category=" + category : url + "?category=" + category);
                    startActivity(intent);
                    break;
                case R.id.iv_project_desc:
                    // Toggles the asset list and rotates the icon between 0 and 90 so it matches
                    // the list's visibility.
                    if (bondListLayout.getVisibility() == View.VISIBLE) {
                        bondListLayout.setVisibility(View.GONE);
                        AppUtils.rotateImage(90, 0, ivProjectDesc);
                    } else {
                        bondListLayout.setVisibility(View.VISIBLE);
                        AppUtils.rotateImage(0, 90, ivProjectDesc);
                    }
                    break;
                case R.id.tv_show_more_bond:
                    StatisticsUtils.onEvent(context, "chakan_more_key");
                    Intent intentBond = new Intent(this, WebViewActivity.class);
                    intentBond.putExtra("title", "债权清单");
                    // The asset URL is passed as-is, without AppUtils.buildUrl.
                    intentBond.putExtra("web_url", productEntity.getAssetURL());
                    startActivity(intentBond);
                    break;
                // 购买按钮
                case R.id.btn_buy:
                    trackBuyClick();
                    // When AppUtils.isGestureEnabled returns false, the login/register screen
                    // opens instead of the two-step purchase check.
                    if (!AppUtils.isGestureEnabled(context)) {
                        startActivity(new Intent(context, LoginRegisterActivity.class));
                    } else {
                        checkProductStatus();
                    }
                    break;
                // 产品介绍
                case R.id.product_content_introduce:
                    Intent introduction = new Intent(this, WebViewActivity.class);
                    introduction.putExtra("title", "产品介绍");
                    introduction.putExtra("web_url", productEntity.getProduct().getProductDescUrl());
                    startActivity(introduction);
                    break;
            }

        }
    }// end of onClick

    /**
     * 交易流水点击
     */
    protected void trackTransFlowClick() {
        // Each tracking method compares productName against one fixed name to pick its event key.
        // The methods are protected, so subclasses may override them.
        if ("米庄宝".equals(productName)) {
            StatisticsUtils.onEvent(context, "transFlow_mizhuangbao_details_key");
        } else {
            StatisticsUtils.onEvent(context, "transaction_flow_micai_details_key");
        }
    }

    /**
     * 立即购买点击
     */
    protected void trackBuyClick() {
        if ("米庄宝".equals(productName)) {
            StatisticsUtils.onEvent(context, "buy_immediately_mizhuangbao_details_key");
        } else if ("MONTH_UP".equals(structuralType)) {
            StatisticsUtils.onEvent(context, "buy_immediately_yueyuesheng_key");
        } else {
            StatisticsUtils.onEvent(context, "buy_immediately_micai_details_key");
        }
    }

    /**
     * 分享点击
     */
    protected void trackShareClick() {
        if ("米庄宝".equals(productName)) {
            StatisticsUtils.onEvent(context, "share_mizhuangbao_details_key");
        } else {
            StatisticsUtils.onEvent(context, "share_micai_details_key");
        }
    }

    /**
     * 项目描述（投资记录）点击
     */
    protected void trackDetailsClick() {
        if ("米庄宝".equals(productName)) {
            StatisticsUtils.onEvent(context, "project_description_mizhuangbao_details_key");
        } else {
            StatisticsUtils.onEvent(context, "investment_record_micai_details_key");
        }
    }
}
