/*
 * Shows the details of one investment holding and lets the user apply for or cancel its
 * redemption. initViews reads the holding id and product type from the launching intent, and
 * loadDetail fetches the detail JSON. The data callback stores the result in meanDetail and calls
 * showDetail, which fills the views. showDetail calls updateDirectMode, which calls
 * updateMismatchPlanDate, and for MONTH_UP products it also calls updateRedeemButton. onClick
 * reads meanDetail, productType and redeemStatus to open the related screens or to call
 * submitRedeem, which posts the request and then reloads the detail.
 */
package com.mz.mi.ui.activity.my;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.InvestmentEntity;
import com.mz.mi.data.entity.MeanDetailEntity;
import com.mz.mi.data.entity.MeanRateList;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.response.MeanDetailParser;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.activity.product.ProductContentActivity;
import com.mz.mi.ui.activity.product.ProductMonthupActivity;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.ShareUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.util.DateUtil;
import com.mz.mi.view.CommonHorizontalLayout;
import com.mz.mi.view.DirectModeListLayout;
import com.mz.mi.view.ui.means.MeanProgressLayout;
import com.mz.mi.view.ui.means.ProductAgreementLayout;
import com.mz.mi.view.ui.means.ProductRateLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资产详情
 */
public class MyMeansDetailActivity extends BaseBarActivity implements View.OnClickListener {
  /**
   * Holding id taken from the "my_means_id" extra; it forms the detail URL, the redeem "id"
   * parameter and the financingId sent to the help screen.
   */
  private String myMeansId = "";
  /**
   * Starts as an empty entity and is replaced whole by each completed load; the click handlers
   * read from whichever copy is current.
   */
  private MeanDetailEntity meanDetail = new MeanDetailEntity();
  @BindView(R.id.my_means_detail_id_name) TextView tvName;
  @BindView(R.id.my_means_detail_id_profit) TextView tvProfit;
  @BindView(R.id.my_means_detail_id_will_profit) TextView tvWillProfit;
  @BindView(R.id.rl_my_means_detail_id_will_profit) RelativeLayout rlWillProfit;
  @BindView(R.id.iv_my_means_detail_profit_help) ImageView ivWillProfitHelp;
  @BindView(R.id.my_means_detail_id_rate_layout) ProductRateLayout layoutRate;
  @BindView(R.id.ll_xplan_title) LinearLayout llXplanTitle;
  @BindView(R.id.tv_xplan_title) TextView tvXplanTitle;
  @BindView(R.id.my_means_detail_id_hold_time) CommonHorizontalLayout layoutHoldTime;//投资天数
  @BindView(R.id.my_means_detail_id_agreement_layout) ProductAgreementLayout layoutAgree;
  @BindView(R.id.ll_my_means_detail_id) LinearLayout llProductName;
  @BindView(R.id.ll_my_means_detail_redeem) LinearLayout llRedeem;
  @BindView(R.id.tv_my_means_detail_state_txt) TextView tvRedeemState;
  @BindView(R.id.tv_my_means_detail_time_txt) TextView tvRedeemTime;
  @BindView(R.id.btn_share) Button btShare;
  @BindView(R.id.direct_status_desc) TextView directDescTv;
  @BindView(R.id.direct_safe_amount) TextView directAmountTv;
  /**
   * "MONTH_UP" switches the detail URL, the progress list source, the redeem bar, the red-packet
   * row and the product screen opened on click.
   */
  private String productType;
  /**
   * 0 until updateRedeemButton stores 1 (apply) or 2 (cancel); a click on llRedeem passes it to
   * submitRedeem.
   */
  private int redeemStatus = 0;

  /**
   * When the debug or test flag is set, coming back to this screen closes it instead of showing it
   * again.
   */
  @Override protected void onRestart() {
    super.onRestart();
    if (ConfigManager.debugFlag || ConfigManager.testFlag) {
      finish();
    }
  }

  @Override public int getLayoutId() {
    return R.layout.act_my_means_detail;
  }

  @Override public void initViews() {
    pageName = "资产详情";
    toolBar.setTitle(pageName);
    setFinishOnBackClick(true);
    // getExtras() is dereferenced directly, so the launching intent must carry extras.
    myMeansId = getIntent().getExtras().getString("my_means_id");
    productType = getIntent().getExtras().getString("productType");
    loadDetail(myMeansId, productType);
    ivWillProfitHelp.setOnClickListener(this);
    llXplanTitle.setOnClickListener(this);
    llProductName.setOnClickListener(this);
    // The hold-time row and the redeem bar start hidden, and the bar starts disabled; only
    // updateRedeemButton shows them, and only for MONTH_UP products.
    layoutHoldTime.setVisibility(View.GONE);
    llRedeem.setVisibility(View.GONE);
    llRedeem.setEnabled(false);
    llRedeem.setOnClickListener(this);
    btShare.setOnClickListener(this);
  }

  /**
   * Builds the URL as base + id + ".json", e.g. id "42" with MONTH_UP gives monthUpDetailUrl +
   * "42.json". Any other type, including null, uses detailUrl. This method is called again after a
   * successful redeem request.
   */
  private void loadDetail(String myMeansId, String productType) {
    String url;
    if (TextUtils.equals(productType, "MONTH_UP")) {
      url = ApiUrls.monthUpDetailUrl + myMeansId + ".json";
    } else {
      url = ApiUrls.detailUrl + myMeansId + ".json";
    }
    new MeanDetailParser(context).getWithCommonParams(url)
        .setDataCallback(new DataCallback<MeanDetailEntity>() {
          @Override public void onData(MeanDetailEntity data) {
            meanDetail = data;
            showDetail();
          }
        });


  }

  /**
   * Renders meanDetail into the views. rlWillProfit must get its visibility before
   * updateRedeemButton runs, because that method reads it.
   */
  private void showDetail() {
    btShare.setVisibility(meanDetail.isShareBonus() ? View.VISIBLE : View.GONE);
    InvestmentEntity item = meanDetail.getInvestment();

    updateDirectMode(item);
    tvProfit.setText(item.getTotalIncome());
    tvWillProfit.setText(item.getFinalIncome());
    // A non-empty X-plan name shows the plan header and hides the product-name row. Only one of
    // the two rows is ever visible, and each one has its own click action.
    if (TextUtils.isEmpty(item.getXplanProductName())) {
      llXplanTitle.setVisibility(View.GONE);
      llProductName.setVisibility(View.VISIBLE);
    } else {
      tvXplanTitle.setText(item.getXplanProductName());
      llXplanTitle.setVisibility(View.VISIBLE);
      llProductName.setVisibility(View.GONE);
    }
    // Caps the name at half the screen width, e.g. 540 px on a 1080 px screen.
    tvName.setMaxWidth(ScreenUtils.getScreenWidth(context) / 2);
    tvName.setText(item.getName());

    CommonHorizontalLayout layoutPincipal =
        (CommonHorizontalLayout) findViewById(R.id.my_means_detail_id_principal);
    layoutPincipal.setRightText(MoneyFormatter.format(item.getAmount(), true));
    CommonHorizontalLayout layoutPag =
        (CommonHorizontalLayout) findViewById(R.id.my_means_detail_id_redPag);
    // An empty bonus record shows a fixed placeholder instead of a blank.
    if (!TextUtils.isEmpty(item.getBonusRecord())) {
      layoutPag.setRightText(item.getBonusRecord());
    } else {
      layoutPag.setRightText("无");
    }
    if ("MONTH_UP".equals(productType)) {
      layoutPag.setVisibility(View.GONE);
    }
    layoutAgree.setId(item.getId());

    MeanProgressLayout progressLayout =
        (MeanProgressLayout) findViewById(R.id.my_means_detail_id_progress_layout);
    String meanStatus = item.getStatus();
    // Five status values hide the expected-profit row: three given as display text and two given
    // as STATUS_ codes. Any other status shows the row.
    if ("已还款".equals(meanStatus) || "还款中".equals(meanStatus) || "已转让".equals(meanStatus) || "STATUS_REPAID".equals(meanStatus) || "STATUS_EXPIRED".equals(meanStatus)) {
      rlWillProfit.setVisibility(View.INVISIBLE);
    } else {//其他状态
      rlWillProfit.setVisibility(View.VISIBLE);
    }
    String annualizedRate;
    // Both branches format the same total rate. They differ only in where the progress list comes
    // from: the top-level detail for MONTH_UP, the investment for everything else.
    if (TextUtils.equals(productType, "MONTH_UP")) {
      updateRedeemButton(item);
      annualizedRate = MoneyFormatter.formatRate(item.getTotalRate());
      progressLayout.setLists(meanDetail.getProgressList());
    } else {
      annualizedRate = MoneyFormatter.formatRate(item.getTotalRate());
      progressLayout.setLists(meanDetail.getInvestment().getProgressList());
    }

    List<MeanRateList> rateLists = item.getRateList();
    layoutRate.setRateText(getResources().getString(R.string.end_with_percent, annualizedRate));
    layoutRate.setData(rateLists);

    CommonHorizontalLayout layoutFee =
        (CommonHorizontalLayout) findViewById(R.id.my_means_detail_id_fee);
    double doubleFee = item.getFee();
    // Only a fee of exactly 0.0 hides the fee row and its divider. Any other value, negative
    // included, is formatted and shown.
    if (0.0 == doubleFee) {
      findViewById(R.id.my_means_detail_id_fee_line).setVisibility(View.GONE);
      layoutFee.setVisibility(View.GONE);
    } else {
      layoutFee.setRightText(MoneyFormatter.format(Double.toString(doubleFee), true));
      findViewById(R.id.my_means_detail_id_fee_line).setVisibility(View.VISIBLE);
      layoutFee.setVisibility(View.VISIBLE);
    }
  }

  //直投模式相关信息
  private void updateDirectMode(InvestmentEntity item) {
    // A lendMode of "1" marks direct mode. A match status of 0 means not yet matched. In that case
    // the earned-profit block and the progress section are hidden and a status line is shown in
    // their place.
    if ("1".equals(item.getLendMode())) {//直投模式
      double safeAmount = item.getDirectModeDiscount();//金额
      if (item.getDirectModeMatchStatus() == 0) {//未撮合
        findViewById(R.id.got_profit_tv_detail_ll).setVisibility(View.GONE);
        findViewById(R.id.direct_status_ll).setVisibility(View.VISIBLE);
        // A positive safeAmount shows the daily compensation amount. Otherwise the enabled-content
        // text is shown and made clickable, and that listener is the only way the
        // direct_status_desc case in onClick is reached.
        if (safeAmount > 0) {
          Spanned spanned = Html.fromHtml("已进行保障金赔付(预计每日 <font color='#ff5600'>"
              + MoneyFormatter.formatMoney(String.valueOf(safeAmount)) + "</font> 元)");
          directDescTv.setText(spanned);
        } else {
          Spanned spanned =
              Html.fromHtml("已启用 <font color='#5193ff'>" + item.getDirectModeEnableContent() + "</font>");
          directDescTv.setText(spanned);
          directDescTv.setOnClickListener(this);
        }
        findViewById(R.id.my_means_detail_id_progress_tv).setVisibility(View.GONE);
        findViewById(R.id.my_means_detail_id_progress_layout).setVisibility(View.GONE);
        findViewById(R.id.my_means_detail_id_progress_line).setVisibility(View.GONE);
      } else {
        findViewById(R.id.got_profit_tv_detail_ll).setVisibility(View.VISIBLE);

        DirectModeListLayout directModeListLayout =
            (DirectModeListLayout) findViewById(R.id.direct_mode_list_layout);
        directModeListLayout.setCreditorRightsUrl(
            meanDetail.getInvestment().getDirectModeCreditorRightListUrl());
        if (safeAmount > 0) {
          findViewById(R.id.direct_safe_amount_LL).setVisibility(View.VISIBLE);
          directAmountTv.setText(
              "已产生保障金" + MoneyFormatter.formatMoney(String.valueOf(safeAmount)) + "元");
        }

        updateMismatchPlanDate(item);
        if (item.getChangeTerm() > 0) {
          findViewById(R.id.my_means_detail_id_not_sure_date_layout).setVisibility(View.VISIBLE);
          ((CommonHorizontalLayout) findViewById(R.id.my_means_detail_id_not_sure_date_layout))
              .setRightText("" + item.getChangeTerm());
          findViewById(R.id.my_means_detail_id_not_sure_date_line).setVisibility(View.VISIBLE);
        }
      }
    } else {
      // Outside direct mode, the earned-profit block is always shown.
      findViewById(R.id.got_profit_tv_detail_ll).setVisibility(View.VISIBLE);
    }
  }

  //期限错配时的天数与预约赎回按钮
  private void updateMismatchPlanDate(InvestmentEntity item) {
    // Only a mismatch flag of "1" shows the day count and may show the redeem button.
    if ("1".equals(item.getMismatch())) {//期限错配
      findViewById(R.id.my_means_detail_id_plan_date_layout).setVisibility(View.VISIBLE);
      ((CommonHorizontalLayout) findViewById(R.id.my_means_detail_id_plan_date_layout)).setRightText(
          "" + (item.getSettlementDate() > 0 ? (item.getSettlementDate() > item.getCurrentDate() ? (int) ((item.getCurrentDate() - item.getValueDate()) / (1000 * 60 * 60 * 24)) : (int) ((item.getSettlementDate() - item.getValueDate()) / (1000 * 60 * 60 * 24)))
              : (int) ((item.getCurrentDate() - item.getValueDate()) / (1000 * 60 * 60 * 24))));
      findViewById(R.id.my_means_detail_id_plan_date_line).setVisibility(View.VISIBLE);

      // The redeem area appears only when no settlement date is set, the status is not
      // STATUS_REPAID and the match status is exactly 1.
      if (item.getSettlementDate() <= 0 && !"STATUS_REPAID".equals(item.getStatus())
          && 1 == item.getDirectModeMatchStatus()) {
        findViewById(R.id.my_means_detail_id_plan_redeem_btn_layout).setVisibility(View.VISIBLE);
        Button redeemBtn = (Button) findViewById(R.id.my_means_detail_id_plan_redeem_btn);
        // If redemption is open, the button is relabelled with white text. Otherwise the button
        // keeps its layout text and a note shows the date redemption opens, formatted from
        // getRedeemDate.
        if (item.isCanRedeem()) {
          redeemBtn.setText("预约赎回");
          redeemBtn.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
          TextView redeemDateTv = (TextView) findViewById(R.id.my_means_detail_id_plan_redeem_tv);
          redeemDateTv.setVisibility(View.VISIBLE);
          redeemDateTv.setText(
              "从" + DateUtil.formatTimestamp("" + item.getRedeemDate(), "yyyy年MM月dd日") + "可开始预约赎回");
        }
      }
    }
  }

  /**
   * Used only for MONTH_UP products. It shows the help icon, the hold days and the current-rate
   * label, then maps buttonStatus to the redeem bar.
   */
  private void updateRedeemButton(InvestmentEntity item) {
    String buttonStatus = item.getButtonStatus();
    // This relies on showDetail having already set rlWillProfit's visibility for the
    // current status.
    if (rlWillProfit.getVisibility() == View.VISIBLE) {
      ivWillProfitHelp.setVisibility(View.VISIBLE);
    }
    layoutHoldTime.setVisibility(View.VISIBLE);
    layoutRate.setLeftText("当前预期年化利率");
    layoutRate.hideExpandIcon();
    String holdDayDesc = item.getHoldDays();  // 投资天数
    if (!TextUtils.isEmpty(holdDayDesc)) {
      layoutHoldTime.setRightText(holdDayDesc + "天");
    }
    // Only the two orange states enable the bar and set redeemStatus. The two frozen states show a
    // grey disabled bar, and EXPIRE_LAST_MONTH hides it. Any other value leaves the bar and
    // redeemStatus as they were.
    if (TextUtils.equals("FREEZE_NO_REDEMPTION", buttonStatus)) {
      llRedeem.setVisibility(View.VISIBLE);
      llRedeem.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_light));
      llRedeem.setEnabled(false);
      tvRedeemState.setText("申请赎回");
    } else if (TextUtils.equals("REDEMPTION_APPLY", buttonStatus)) {
      llRedeem.setVisibility(View.VISIBLE);
      llRedeem.setBackgroundColor(ContextCompat.getColor(context, R.color.tv_orange));
      llRedeem.setEnabled(true);
      tvRedeemState.setText("申请赎回");
      redeemStatus = 1;
    } else if (TextUtils.equals("REDEMPTION_HAVE_APPLIED", buttonStatus)) {
      llRedeem.setVisibility(View.VISIBLE);
      llRedeem.setBackgroundColor(ContextCompat.getColor(context, R.color.tv_orange));
      llRedeem.setEnabled(true);
      tvRedeemState.setText("已申请赎回，点击撤销");
      redeemStatus = 2;
    } else if (TextUtils.equals("FREEZE_REDEMPTION", buttonStatus)) {
      llRedeem.setVisibility(View.VISIBLE);
      llRedeem.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_light));
      llRedeem.setEnabled(false);
      tvRedeemState.setText("已申请赎回");
    } else if (TextUtils.equals("EXPIRE_LAST_MONTH", buttonStatus)) {
      llRedeem.setVisibility(View.GONE);
    }

    // An empty description keeps whatever text the view already had.
    if (!TextUtils.isEmpty(item.getButtonStatusDesc())) {
      tvRedeemTime.setText(item.getButtonStatusDesc());
    }
  }

  @Override public void onClick(View view) {
    // A fast repeat click is dropped whole, so no screen is opened twice.
    if (!AppUtils.isFastClick()) {
      switch (view.getId()) {
        case R.id.iv_my_means_detail_profit_help: {
          // Passes the principal, the product serial and this holding's id to the expected-profit
          // explanation screen.
          Intent intent = new Intent(this, MonthUpWillProfitActivity.class);
          intent.putExtra("amount", meanDetail.getInvestment().getAmount());
          intent.putExtra("serial", meanDetail.getInvestment().getSerial());
          intent.putExtra("financingId", myMeansId);
          startActivity(intent);
          break;
        }
        case R.id.ll_xplan_title: {
          Intent intent = new Intent(this, WebViewActivity.class);
          intent.putExtra("web_url",
              AppUtils.buildUrlWithType(this, meanDetail.getInvestment().getXplanUrl(), 1));
          intent.putExtra("isShowActionBar", false);
          startActivity(intent);
          break;
        }
        case R.id.ll_my_means_detail_id: {
          // With no serial, the click does nothing. A holding that isLicaijin opens a web product
          // page built from the user key and the serial, then returns early. Every other holding
          // opens the native product screen chosen by productType.
          String id = meanDetail.getInvestment().getSerial();
          if (!TextUtils.isEmpty(id)) {
            Intent intent;
            if (meanDetail.getInvestment().isLicaijin()) {
              String url = String.format(ApiUrls.PRODUCT_DETAIL_URL, AppUtils.getUserKey(context), id);
              intent = new Intent(this, WebViewActivity.class);
              intent.putExtra("title", "产品详情");
              intent.putExtra("web_url", url);
              startActivity(intent);
              return;
            }
            if ("MONTH_UP".equals(productType)) {
              intent = new Intent(this, ProductMonthupActivity.class);
            } else {
              intent = new Intent(this, ProductContentActivity.class);
            }
            intent.putExtra("serial", id);
            startActivity(intent);
          }
          break;
        }
        case R.id.ll_my_means_detail_redeem:
          // Sends the redeemStatus that updateRedeemButton stored for the bar's current state.
          submitRedeem(redeemStatus);
          break;
        case R.id.btn_share:
          StatisticsUtils.onEvent(context, "share_asset_key");
          ShareUtils.share(context, meanDetail.getOrderNumber());
          break;
        // This listener is registered only in updateDirectMode's unmatched branch when there is no
        // compensation amount.
        case R.id.direct_status_desc://保障方案
          Intent intent = new Intent(this, WebViewActivity.class);
          intent.putExtra("web_url", AppUtils.buildUrl(context,
              meanDetail.getInvestment().getDirectModeSecurityPlanUrl()));//保障方案
          intent.putExtra("is_use_title", true);
          startActivity(intent);
          break;
        default:
          break;
      }
    }
  }

  /**
   * flag 1 posts to redeemUrl and flag 2 posts to cancelRedeemUrl. llRedeem is enabled only in the
   * states that set one of these two values.
   */
  private void submitRedeem(final int flag) {
    String url = "";
    if (flag == 1) {//申请赎回
      url = ApiUrls.redeemUrl;
    } else if (flag == 2) {//撤销赎回
      url = ApiUrls.cancelRedeemUrl;
    }
    HashMap<String, String> params = new HashMap<>();
    params.put("id", myMeansId);

    HttpClient.postForm(context, url, params, new ResponseCallback() {
      @Override public void onSuccess(Object response) {
        // Only a "status" of "0" counts as success. Success shows a toast and reloads the detail,
        // so the bar is redrawn from the new buttonStatus. Any other status closes the dialog
        // without a message.
        Map<String, Object> result = JsonUtils.parseMap(response.toString());
        if (result != null) {
          String statusCode = JsonUtils.getString(result, "status");
          if (TextUtils.equals(statusCode, "0")) {
            if (flag == 1) {
              AppUtils.showToastText(context, "申请赎回成功");
            } else if (flag == 2) {
              AppUtils.showToastText(context, "申请赎回已撤销");
            }
            loadDetail(myMeansId, productType);
          }
        }
        // The dialog is dismissed on every success response, parsed or not, matching the show in
        // onStart.
        progressDialog.dismiss();
      }

      @Override public void onStart() {
        progressDialog.show();
      }

      // Network failures close the dialog and leave the user-facing message to ErrorHandler.
      @Override public void onError(VolleyError error) {
        progressDialog.dismiss();
        ErrorHandler.handle(context, error);
      }
    });
  }
}
