/*
 * Shows the detail screen of a stepped-rate product for the product id passed in the "serial"
 * extra. bindView looks up the views, wires the clicks and calls loadProduct. Each non-null
 * response is stored in productEntity and drawn by updateProductView, which in turn calls
 * showRateInfo and showPeriodInfo. The product layout stays hidden until that first response
 * arrives, onRestart reloads it, and every click is ignored while productEntity is still null. The
 * countdown timer for a product not yet on sale lives in a field, so a reload cancels the old one
 * and onDestroy cancels the last one.
 */
package com.mi.mz_product.ui;

import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mi.mz_product.ApiConstants;
import com.mi.mz_product.R;
import com.mi.mz_product.helper.ProductHelper;
import com.mi.mz_product.helper.ProductStartTimer;
import com.mi.mz_product.helper.ProgressBarDownTimerMonthUp;
import com.mi.mz_product.model.ProductEntity;
import com.mi.mz_product.view.LadderView;
import com.mz.mi.config.AppConstants;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.net.OnSuccessListener;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.utils.ImageUtils;
import com.mz.mi.common_base.util.DensityUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.share.ShareHelper;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.view.adapter.ListAdapter;
import com.cydatix.lib.ui.util.UiUtils;
import com.mz.mi.router.Navigator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/product/monthup")
public class ProductMonthupActivity extends MzBarActivity {
  
  ProgressBar pb_progressbar;
  TextView tv_baifen_value;
  TextView product_lines;//项目总金额
  Button btn_buy;//购买产品
  TextView product_content_stream_text;//交易流水内容
  ListView activityList;
  TextView product_residual_share; // 剩余份额
  private ImageView shareIcon;
  TextView firstRateText;
  TextView refundDescText;
  TextView progressText1;
  TextView progressText2;
  TextView progressText3;
  TextView progressText4;
  TextView progressText5;
  LadderView ladderView;
  TextView ladderFooterText;
  TextView rateText;
  TextView rateText2;
  LinearLayout productLayout; //产品展示界面
  ImageView redTagIcon; //红包图片
  /**
   * Latest non-null detail response; it is null until the first load succeeds, and onClick does
   * nothing while it is null.
   */
  private ProductEntity productEntity;
  /**
   * Countdown shown on the buy button while the product is not on sale; it is replaced on each
   * reload and cancelled in onDestroy.
   */
  private ProductStartTimer countDownTimer = null;
  /**
   * Product id from the "serial" extra, used for the detail request, sharing, tracking, the buy
   * flow and the pages opened from clicks.
   */
  protected String productSerial = "";
  /**
   * Taken from the product on each update and passed to ProductHelper.doBeforeBuy, so buying uses
   * the value from the latest response.
   */
  protected String structuralType;
  /**
   * Backing list shared by the activity adapter and the item click listener; each update clears
   * and refills this same object instead of replacing it, so the listener's position lookups match
   * the rows shown.
   */
  private List<ProductEntity.ActivityBean> activities = new ArrayList<>();
  
  /**
   * Must run before bindClickListeners and loadProduct, because both use the fields assigned here.
   */
  private void initViews() {
    btn_buy = (Button) findViewById(R.id.btn_buy);
    tv_baifen_value = (TextView) findViewById(R.id.tv_baifen_value);
    pb_progressbar = (ProgressBar) findViewById(R.id.pb_progressbar);
    product_content_stream_text = (TextView) findViewById(R.id.product_content_stream_text);
    activityList = (ListView) findViewById(R.id.product_activity_list);
    product_lines = (TextView) findViewById(R.id.product_lines);
    product_residual_share = (TextView) findViewById(R.id.product_residual_share);
    productLayout = (LinearLayout) findViewById(R.id.rl_product);
    firstRateText = (TextView) findViewById(R.id.tv_first_rate);
    refundDescText = (TextView) findViewById(R.id.tv_refund_desc);
    progressText1 = (TextView) findViewById(R.id.tv_monthup_progress1);
    progressText2 = (TextView) findViewById(R.id.tv_monthup_progress2);
    progressText3 = (TextView) findViewById(R.id.tv_monthup_progress3);
    progressText4 = (TextView) findViewById(R.id.tv_monthup_progress4);
    progressText5 = (TextView) findViewById(R.id.tv_monthup_progress5);
    ladderView = (LadderView) findViewById(R.id.ladder_view);
    ladderFooterText = (TextView) findViewById(R.id.tv_ladder_footer);
    rateText = (TextView) findViewById(R.id.tv_product_rate);
    rateText2 = (TextView) findViewById(R.id.tv_product_rate2);
    redTagIcon = (ImageView) findViewById(R.id.icon_red_tag);
  }
  
  /**
   * Reloads the product when the screen is shown again after being stopped, so the sold amount,
   * status and button state are refreshed.
   */
  @Override protected void onRestart() {
    super.onRestart();
    loadProduct();
  }
  
  @Override protected void onDestroy() {
    super.onDestroy();
    // Stops the countdown so it no longer updates the button after the screen is gone.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }
  
  @Override public int getLayoutId() {
    return R.layout.product_product_month_up_content;
  }
  
  @Override public void beforeViewBind(View view) {
    super.beforeViewBind(view);
    setStatusBarColor("#ff5600");
    setBackIconRes(R.drawable.icon_return);
    // The share button is created here, but bindView hides it at once and updateProductView shows
    // it only after product data has arrived.
    shareIcon = addImageButton(R.drawable.icon_share_white, clickedView -> {
      EventTracker.onEvent(context, "share_micai_details_key");
      ShareHelper.share(context, "", productSerial);
    });
    setTitleColor(0xffffffff);
  }
  
  @Override public void bindView(View view) {
    productSerial = getIntent().getStringExtra("serial");
    shareIcon.setVisibility(View.INVISIBLE);
    initViews();
    EventTracker.onEventValue(context, "financial_product_serial_key", productSerial);
    // Hidden until updateProductView makes it visible on the first successful response.
    productLayout.setVisibility(View.GONE);
    ((TextView) findViewById(R.id.base_product_safe_tv)).setText(ConfigUtils.getSafeTip());
    //根据缓存决定是否播放红包图片动画
    if (!ConfigUtils.isRedTagAnimShown()) { //判断是否有缓存，false 没有缓存
      // Slides the red tag icon in from 68dp to its right over 1.2 seconds; the flag is saved at
      // once, so later visits skip the animation.
      TranslateAnimation mHiddenAction =
          new TranslateAnimation(DensityUtils.dp2px(this, 68), 0, 0, 0);
      mHiddenAction.setDuration(1200);
      redTagIcon.startAnimation(mHiddenAction);
      ConfigUtils.setRedTagAnimShown(true);
    }
    //隐藏产品图片下的横线
    findViewById(R.id.view_divider_line).setVisibility(View.GONE);
    bindClickListeners();
    //初始化产品
    loadProduct();
    rateText.setText(ConfigUtils.getRateLabel());
    rateText2.setText(ConfigUtils.getRateLabel() + ":");
  }
  
  /**
   * Every view here goes to onClick, except the activity rows, which use the item listener below.
   */
  private void bindClickListeners() {
    ((RelativeLayout) findViewById(R.id.product_content_introduce)).setOnClickListener(this);
    findViewById(R.id.iv_doubt).setOnClickListener(this);
    btn_buy.setOnClickListener(this);
    findViewById(R.id.product_content_stream_ll).setOnClickListener(this);//买入流水
    findViewById(R.id.ll_details_project).setOnClickListener(this);
    redTagIcon.setOnClickListener(this);
    findViewById(R.id.btn_calculator).setOnClickListener(this);
    // Opens a page only for entries with a non-empty URL. These are the rows that show the arrow
    // in bindItem.
    activityList.setOnItemClickListener((parent, clickedView, position, id) -> {
      // Position indexes into activities, the same list the adapter was given, so an empty list
      // means there is no row to open.
      if (activities.isEmpty()) return;
      ProductEntity.ActivityBean bean = activities.get(position);
      if (bean == null || TextUtils.isEmpty(bean.getUrl())) {
        return;
      }
      Navigator.getInstance().openWeb(context, WebHelper.getBundle(bean.getUrl()));
    });
  }
  
  /**
   * A null response is ignored, so the screen keeps whatever was drawn before; each call sends a
   * new request without cancelling an earlier one.
   */
  private void loadProduct() {
    new RequestBuilder<ProductEntity>(context).request(ApiConstants.PRODUCT_DETAIL, productSerial)
        .onSuccess((OnSuccessListener<ProductEntity>) productEntity -> {
          if (productEntity == null) {
            return;
          }
          this.productEntity = productEntity;
          this.updateProductView();
        });
  }
  
  //根据阶梯利率配置图片，文字展示
  private void showPeriodInfo(ProductEntity entity) {
    // Fills five step labels only when periodList has at least five entries; the fourth label
    // shows the refund description instead of periodList.get(3).
    String refundDesc = entity.getProduct().getRefundDesc();
    List<Float> rates = parseRates(entity.getProduct().getInterestRateList());
    List<String> periodList = entity.getProduct().getPeriodList();
    if (periodList != null && periodList.size() >= 5) {
      progressText1.setText(periodList.get(0));
      progressText2.setText(periodList.get(1));
      progressText3.setText(periodList.get(2));
      progressText4.setText(UiUtils.getString(R.string.monthup_refund_desc2, refundDesc));
      progressText5.setText(periodList.get(4));
    }
    // The ladder gets every parsed rate, but its animation is started only when there are more
    // than 12 of them.
    ladderView.setData(rates);
    if (rates.size() > 12) {
      ladderView.startWhenReady();
    }
    // Takes the first run of digits and dots from the refund description for the footer; for
    // example "day 15" gives "15", and text with no digits gives "".
    Pattern pattern = Pattern.compile("[0-9\\.]+");
    Matcher m = pattern.matcher(refundDesc);
    ladderFooterText.setText(
        Html.fromHtml(UiUtils.getString(R.string.monthup_ladder_footer, m.find() ? m.group() : "",
            rates.size())));
  }
  
  /**
   * Builds "first%~last%" from the first and last rate entries. If formatRate returns "8.0" and
   * "12.0", the text is "8.0%~12.0%", and both percent signs (indexes 3 and 9) get a 46px absolute
   * size.
   */
  private void showRateInfo(ProductEntity entity) {
    //利率区间
    List<ProductEntity.InterestRateListBean> list = entity.getProduct().getInterestRateList();
    if (list != null) {
      String rateText = FormatUtils.formatRate(list.get(0).getValue())
          + "%~"
          + FormatUtils.formatRate(list.get(list.size() - 1).getValue())
          + "%";
      int i = rateText.indexOf("%");
      Spannable span = new SpannableString(rateText);
      span.setSpan(new AbsoluteSizeSpan(46), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      span.setSpan(new AbsoluteSizeSpan(46), rateText.length() - 1, rateText.length(),
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      firstRateText.setText(span);
    }
    //返款说明
    refundDescText.setText(UiUtils.getString(R.string.monthup_refund_desc,
        entity.getProduct().getRefundDesc()));
    //最低投资金额
    String minAmount = (int) entity.getProduct().getMinAmount() + "元起购";
    ((TextView) findViewById(R.id.monthup_min_amount)).setText(minAmount);
  }
  
  /**
   * Returns an empty list for null input. Otherwise each rate string is parsed in order, and
   * Float.parseFloat throws NumberFormatException on a value that is not a number.
   */
  private List<Float> parseRates(List<ProductEntity.InterestRateListBean> list) {
    List<Float> rates = new ArrayList<>();
    if (list == null) {
      return rates;
    }
    int size = list.size();
    for (int i = 0; i < size; i++) {
      rates.add(Float.parseFloat(list.get(i).getValue()));
    }
    return rates;
  }
  
  /**
   * Runs only from the loadProduct callback with a non-null productEntity, and redraws the whole
   * screen from it on each load.
   */
  private void updateProductView() {
    productLayout.setVisibility(View.VISIBLE);
    ProductEntity.ProductBean product = productEntity.getProduct();
    structuralType = product.getStructuralType();
    pageName = product.getName();
    setTitle(product.getName());
    ImageUtils.preload(context, productEntity.getImage());
    shareIcon.setVisibility(View.VISIBLE);
    //根据last_bill展示红包图片
    if (productEntity.isLastBill()) {
      redTagIcon.setVisibility(View.VISIBLE);

    } else {
      redTagIcon.setVisibility(View.GONE);
    }
    //项目总金额
    product_lines.setText("募集金额" + FormatUtils.formatMoney(product.getTotalAmount() + "", true) + "元");
    // 剩余金额 跟显示百分比
    String residualShareStr = product.getTotalAmount() - product.getSoldAmount() + "";
    // 剩余份额
    String residualShare = new DecimalFormat("#,##0.00").format(
        Double.valueOf(residualShareStr).doubleValue());
    // Sold-out and repaid products are forced to 100% with "0.00" left and a disabled grey button.
    // Otherwise the percentage is truncated; for example, 25000.5 sold of 100000 gives 25.
    int progress = 0;
    //判断产品是否已售完
    if ("SOLDOUT".equals(product.getStatus())) {
      residualShare = "0.00";
      btn_buy.setBackgroundResource(R.color.gray3);
      btn_buy.setText("已售完");
      btn_buy.setClickable(false);
      progress = 100;
    }
    //判断产品是是否还款
    else if ("HONOUR".equals(product.getStatus())) {
      residualShare = "0.00";
      btn_buy.setBackgroundResource(R.color.gray3);
      btn_buy.setText("已还款");
      btn_buy.setClickable(false);
      progress = 100;
    }
    //判断产品是否在售
    else {
      progress = (int) (product.getSoldAmount() * 100.0 / product.getTotalAmount());
      // For any status other than ONSELL, the button counts down remainsTime seconds, converted to
      // milliseconds with a one-second tick. The old timer is cancelled first, so a reload never
      // leaves two timers driving the button.
      if (!"ONSELL".equals(product.getStatus())) {
        if (countDownTimer != null) {
          countDownTimer.cancel();
        }
        long countDownTime = product.getRemainsTime() * 1000L;
        countDownTimer = new ProductStartTimer(countDownTime, 1000, "立 即 出 借", btn_buy);
        countDownTimer.start();
        btn_buy.setClickable(false);
      } else {
        //在售：显示按钮
        btn_buy.setClickable(true);
        btn_buy.setText("立 即 出 借");
        btn_buy.setVisibility(View.VISIBLE);
      }
    }
    product_residual_share.setText(Html.fromHtml("剩余金额" + residualShare + "元"));
    LinearLayout ll = (LinearLayout) findViewById(R.id.tv_baifen_value_ll);
    // The bar width is the screen width minus 2×32dp and the left margin is 16dp; both are passed
    // to the timer that places the percentage text over the bar.
    int progressBarWidth =
        DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 32) * 2;
    int progressBarMarginLeft = DensityUtils.dp2px(context, 16);
    //with动画效果显示百分比
    ProgressBarDownTimerMonthUp timer =
        new ProgressBarDownTimerMonthUp(progressBarMarginLeft, progressBarWidth, progress, 1000,
            10, tv_baifen_value, pb_progressbar, ll);
    timer.start();
    // Clear-then-add keeps the same list object, which the item click listener reads by position.
    activities.clear();
    activities.addAll(productEntity.getActivity());
    if (activities == null || activities.size() == 0) {
      findViewById(R.id.product_id_view_active_ll).setVisibility(View.GONE);
    }
    int tradeCount = product.getNumberOfShoppers();
    //展示购买人数
    product_content_stream_text.setText(Html.fromHtml(
        "<font color=#FF5600>" + tradeCount + "</font>人"));
    // A new adapter is built on each update before the list height is set, and the rate texts and
    // ladder are filled last.
    setupActivityList();
    AppInfoUtils.setListViewHeight(activityList);
    showRateInfo(productEntity);
    showPeriodInfo(productEntity);
  }
  
  /**
   * Starts the buy flow with the serial, the latest structuralType and the "origin" extra, which
   * is null when the caller did not set it.
   */
  protected void buyProduct() {
    String source = getIntent().getStringExtra("origin");
    ProductHelper.doBeforeBuy(context, productSerial, structuralType, source);
  }
  
  /**
   * Builds a fresh adapter over activities; each row shows the description and an arrow only when
   * the entry has a URL.
   */
  private void setupActivityList() {
    //适配器
    ListAdapter.ItemRenderer<ProductEntity.ActivityBean> adapterhelper =
        new ListAdapter.ItemRenderer<ProductEntity.ActivityBean>() {
          @Override public View createView(LayoutInflater inflater, int pos, ProductEntity.ActivityBean act) {
            View item =
                LayoutInflater.from(ProductMonthupActivity.this.context).inflate(
                    R.layout.home_activity_listitem, null);
            return item;
          }
          
          @Override public void bindItem(View view, int pos, ProductEntity.ActivityBean act) {
            TextView name = (TextView) view.findViewById(R.id.home_activity_listitem_id_name);
            ImageView iconImgv = (ImageView) view.findViewById(R.id.iv_right);
            // The arrow is hidden first, so its final state depends only on this entry's URL.
            iconImgv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(act.getUrl())) {
              iconImgv.setVisibility(View.VISIBLE);
            }
            name.setText(act.getDescription());
          }
        };
    ListAdapter<ProductEntity.ActivityBean> adapter = new ListAdapter<>(getLayoutInflater(), adapterhelper);
    activityList.setAdapter(adapter);
    adapter.setData(activities);
  }
  
  @Override public void onClick(View view) {
    // Rapid repeat clicks are dropped by isFastClick, and nothing runs before the product has
    // loaded, because several branches read productEntity.
    if (AppInfoUtils.isFastClick()) return;
    if (productEntity == null) return;
    int id = view.getId();
    if (id == R.id.icon_red_tag) {
      EventTracker.onEvent(context, "qiangweidan_micai_details_key");
      //根据返回的红包单位的地址来展示红包单位页面
      Navigator.getInstance().openWeb(context,
          WebHelper.getBundle("尾单优惠券", productEntity.getSingleTailPage()));
    } else if (id == R.id.btn_buy) {
      EventTracker.onEvent(context, "buy_immediately_yueyuesheng_key");
      // A user who is not logged in is sent to the login page instead of into the buy flow.
      if (!UserHelper.isLogin()) {
        Navigator.getInstance().toLogin(context, "");
      } else {
        buyProduct();
      }
    } else if (id == R.id.product_content_stream_ll) {
      //买入流水
      EventTracker.onEvent(context, "transaction_flow_micai_details_key");
      Intent intent = new Intent(this, ProductStreamActivity.class);
      intent.putExtra("serial", productSerial);
      startActivity(intent);
    } else if (id == R.id.product_content_introduce) {
      //产品介绍
      Navigator.getInstance()
          .openWeb(context,
              WebHelper.getBundle("产品介绍", productEntity.getProduct().getProductDescUrl()));
    } else if (id == R.id.ll_details_project) {
      //项目明细
      EventTracker.onEvent(context, "investment_record_micai_details_key");
      // The project page address is built from the serial and the product category.
      String description =
          AppConstants.PROJECT_DESC_URL.format(productSerial, productEntity.getProduct().getCategory());
      Navigator.getInstance().openWeb(context, WebHelper.getBundle("项目描述", description));
    } else if (id == R.id.iv_doubt) {
      EventTracker.onEvent(context, "wen_yueyuesheng_key");
      ToastUtil.show(UiUtils.getString(R.string.monthup_tip));
    } else if (id == R.id.btn_calculator) {
      // Opens the calculator for this product with a starting amount of "0".
      Intent intent = new Intent(this, MonthUpCalculateActivity.class);
      intent.putExtra("serial", productSerial);
      intent.putExtra("money", "0");
      startActivity(intent);
    }
  }
}
