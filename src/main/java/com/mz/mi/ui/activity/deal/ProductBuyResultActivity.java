/*
 * Shows the result of the purchase order named by the "orderNumber" extra and keeps asking the
 * server until the order is settled. initViews puts the page in an in-progress state, sizes the ad
 * banner, wires the listeners and then starts pollTimer. Each timeout calls queryBuyResult, which
 * fills the views from the response and stops the timer once the order is paid or has failed. The
 * toolbar right text and the buy-again button set static flags on other screens so those close or
 * reload when shown again, then finish this one. The hardware back key is swallowed, so those taps
 * are the way out.
 */
package com.mz.mi.ui.activity.deal;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.response.BuyResultParser;
import com.mz.mi.data.entity.BuyResultEntity;
import com.mz.mi.ui.activity.MessageCenterActivity;
import com.mz.mi.ui.activity.MessageTypeActivity;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.activity.my.MyMeansDetailActivity;
import com.mz.mi.ui.activity.my.MyMeansSameActivity;
import com.mz.mi.ui.activity.my.RedPocketProductActivity;
import com.mz.mi.ui.activity.my.RedPocketsActivity;
import com.mz.mi.ui.activity.my.TransfereeDetailActivity;
import com.mz.mi.ui.activity.product.ProductContentActivity;
import com.mz.mi.ui.fragment.ProductTransferFragment;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.LogUtils;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.ShareUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.util.TimerHelper;
import com.mz.mi.view.AnnouncementLayout;
import com.mz.mi.view.ToolBarLayout;

//商品购买结果Activity

public class ProductBuyResultActivity extends BaseBarActivity implements View.OnClickListener {

    /**
     * Fields filled by ProductBuyResultActivity_ViewBinding from the layout returned by
     * getLayoutId; each id must exist there or binding fails.
     */
    @BindView(R.id.announcement_layout)
    AnnouncementLayout annLayout;
    @BindView(R.id.icon_status)
    ImageView ivStatus;
    @BindView(R.id.product_success_id_status)
    TextView status;
    @BindView(R.id.tv_product_red_name)
    TextView tvRedName;
    @BindView(R.id.tv_purchase_amount_d)
    TextView tvAmount;
    @BindView(R.id.btn_share_red_pocket)
    Button btShare;
    @BindView(R.id.tv_order_no)
    TextView orderNumTv;
    @BindView(R.id.product_success_id_tip)
    TextView autoText;
    @BindView(R.id.buy_result_ad_iv)
    ImageView ivAd;
    @BindView(R.id.buy_result_assets_btn)
    Button btnAssets;
    @BindView(R.id.buy_result_buy_btn)
    Button btnBuy;
    @BindView(R.id.buy_result_phone_tv)
    TextView tvPhone;
    /**
     * Starts true and turns false only when a failed result carries skip "true"; it picks which
     * path the toolbar right text takes.
     */
    private boolean skipEnabled = true;
    /**
     * Read once in initViews; used to build each poll URL and passed to ShareUtils when sharing.
     */
    private String orderNumber;
    /**
     * Kept so DialogClickListener can cancel the dialog that onClick opened for the phone text.
     */
    private Dialog confirmDialog;
    /**
     * Replaced on every poll response and sent as "my_means_id" to the asset screen; null until
     * the first response arrives.
     */
    private String myMeansId;  //	我的投资记录id
    /**
     * Set only when a response carries an invite picture, at the same time the ad image is made
     * visible and loaded.
     */
    private String inviteUrl;         //邀请红包的跳转url
    /**
     * Each timeout runs the order query in queryBuyResult. It is stopped on a paid or failed
     * result and in onStop. start is only called in initViews, so polling does not resume after a
     * restart.
     */
    private TimerHelper pollTimer = new TimerHelper();
    /**
     * Static, so other screens can set it to close this one when it is returned to. initViews
     * clears it, so a value left over from an earlier instance cannot close a new one.
     */
    public static boolean finishOnRestart = false;
    /**
     * Chooses the asset screen in onClick; while it is still null the default
     * MyMeansDetailActivity branch is taken.
     */
    private String productType;  //产品类型

    @Override
    public int getLayoutId() {
        return R.layout.act_product_buy_result;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so each visible stretch is
        // counted once.
        StatisticsUtils.onPageStart(context, "购买结果");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd(context, "购买结果");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before finishing so it acts on one restart only.
        if (finishOnRestart) {
            finishOnRestart = false;
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //stop timer
        pollTimer.stop();
    }

    @Override
    public void initViews() {
        StatisticsUtils.onEvent(context, "result_info_key");
        pageName = "购买结果";
        finishOnRestart = false;
        toolBar.setTitle(pageName).setRightTextVisibility(View.VISIBLE)
                .setRightText("完成")
                .setRightTextColor(ContextCompat.getColor(context,R.color.black_text));
        setFinishOnBackClick(false);
        orderNumber = getIntent().getStringExtra("orderNumber");
        // In-progress state shown until the first response decides otherwise.
        status.setText("购买中");
        ivStatus.setBackgroundResource(R.drawable.product_deal_stuts_ing);
        // The banner spans the screen less a 16dp margin on each side and keeps a 690:180 shape;
        // for example a 1080px screen at 3x density gives w = 1080 - 96 = 984 and h = 984 * 180 /
        // 690 = 256 after integer division.
        int w = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 16) * 2;
        int h = w * 180 / 690;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
        lp.gravity = Gravity.CENTER;
        ivAd.setLayoutParams(lp);
        tvPhone.setText(Html.fromHtml(getString(R.string.buy_product_result_phone)));
        // Listeners, including the timer's timeout listener, are set before the timer starts so
        // the listener is in place for the first timeout.
        initListeners();
        pollTimer.start(100, 2000);  //轮询购买结果
    }

    private void initListeners() {
        toolBar.setRightTextClickListener(new ToolBarLayout.OnRightTextClickListener() {
            @Override
            public void onClick(View view) {

                // With skipEnabled true the tap sets flags so the listed screens close or reload
                // when returned to; with it false (a failed order that asked to skip) it only
                // finishes.
                if (skipEnabled) {//如果跳过为真
                    StatisticsUtils.onEvent(context, "pageloss_click_paymentresult_finish_key88");  //统计点击完成次数
                    ConfigManager.debugFlag = true;
                    ProductBuyActivity.shouldFinish = true;
                    SendDealSMSActivity.shouldFinish = true;
                    RedPocketProductActivity.needRefresh = true;
                    RedPocketsActivity.finishOnRestart = true;
                    ProductTransferFragment.needRefresh = true;  //标示需要加载数据
                    MessageTypeActivity.finishOnRestart = true;//UI页面出栈
                    MessageCenterActivity.finishOnRestart = true;//UI页面出栈
                    try {
                        ConfigManager.mode = 1;
                    } catch (Exception e) {
                        LogUtils.log("点击理财错误======" + e.getMessage());
                    }
                    finish();
                } else {    //跳过为假
                    // The same event is logged in both branches, so every tap on the right text is
                    // counted.
                    StatisticsUtils.onEvent(context, "pageloss_click_paymentresult_finish_key88");  //统计点击完成次数
                    finish();   //默认返回上一个页面
                }
            }
        });
        btShare.setOnClickListener(this);
        ivAd.setOnClickListener(this);
        btnAssets.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        /* set time out listener for the timer */
        pollTimer.setListener(new TimerHelper.OnTimeoutListener() {
            @Override
            public void onTimeout() {
                queryBuyResult();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    //查询订单的购买结果并刷新页面
    private void queryBuyResult() {
        // The order number fills the format slot of BUY_RESULT_URL and a "?" is appended before
        // the request is built.
        String url = String.format(ApiUrls.BUY_RESULT_URL, orderNumber);
        url += "?";
        BuyResultParser resultParser = new BuyResultParser(context, false);
        resultParser.getWithCommonParams(url).setDataCallback(new DataCallback<BuyResultEntity>() {
            @Override
            public void onData(BuyResultEntity entity) {
                // These values are stored on every response, including in-progress ones, so the
                // buttons always use the latest answer.
                myMeansId = entity.getFinancingId(); //获取我的投资id
                productType = entity.getProductType();  //产品类型
                // add red pocket share button
                btShare.setVisibility(entity.isShareBonus() ? View.VISIBLE : View.GONE);
                // The name and the ad picture are set only when non-empty, so a later response
                // without them leaves earlier values in place.
                if (!TextUtils.isEmpty(entity.getBonusRecordName())) {
                    tvRedName.setText(entity.getBonusRecordName());
                }

                tvAmount.setText(entity.getAmount());
                orderNumTv.setText(entity.getOrderNumber());
                if (!TextUtils.isEmpty(entity.getInvitePicture())) {
                    ivAd.setVisibility(View.VISIBLE);
                    ImageLoader2.load(entity.getInvitePicture(), ivAd, 0, 15);
                    inviteUrl = entity.getInviteUrl();
                }

                // The order status picks one of three outcomes: STATUS_PAID shows success and the
                // assets button and stops polling; STATUS_FAILED shows failure and the buy-again
                // button and stops polling; any other value keeps the in-progress view and polling
                // goes on.
                if ("STATUS_PAID".equals(entity.getOrderStatus())) {
                    // build announcement layout
                    if (!TextUtils.isEmpty(entity.getTips())) {  //公告文本
                        annLayout.setTitle(entity.getTips());
                    }
                    btnAssets.setVisibility(View.VISIBLE);
                    status.setText("购买成功");
                    // The product name is wrapped in curly quotes inside the success message.
                    String titleText = "恭喜你，你已成功购买" + "\u201C" + entity.getProduct() + "\u201D";
                    autoText.setText(titleText);
                    ivStatus.setBackgroundResource(R.drawable.product_deal_stuts_success);
                    pollTimer.stop();
                } else if ("STATUS_FAILED".equals(entity.getOrderStatus())) {
                    // add "再次购买" button
                    if ("true".equals(entity.getSkip())) {      //如果属于跳转状态
                        // Hides the left icon and relabels the right text, and makes a later tap
                        // on it only finish this page.
                        skipEnabled = false;   //跳过为假
                        toolBar.setLeftIconVisibility(View.GONE).setRightText("关闭");
                    }
                    // The tip text is shown with the server's failure message, or hidden when
                    // there is none.
                    if (!TextUtils.isEmpty(entity.getFailMsg())) {
                        autoText.setVisibility(View.VISIBLE);
                        autoText.setText(entity.getFailMsg());
                    } else {
                        autoText.setVisibility(View.GONE);
                    }
                    btnBuy.setVisibility(View.VISIBLE);
                    status.setText("购买失败");
                    ivStatus.setBackgroundResource(R.drawable.product_deal_stuts_fail);
                    pollTimer.stop();
                } else {
                    // Resets the in-progress view on every unsettled response.
                    status.setText("购买中");
                    ivStatus.setBackgroundResource(R.drawable.product_deal_stuts_ing);
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the page is left through the toolbar right text or the
        // buy-again button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Taps that come too quickly after another are dropped before any action runs.
        if (AppUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.buy_result_assets_btn:
                Bundle bundle = new Bundle();
                Intent intent;
                // TRANS_PRODUCT opens TransfereeDetailActivity without a productType extra;
                // AVERAGE_CAPITAL_PLUS_INTEREST opens MyMeansSameActivity; any other value, null
                // included, opens MyMeansDetailActivity. All three get my_means_id.
                if (TextUtils.equals(productType, "TRANS_PRODUCT")){ //转让类的产品
                    intent = new Intent(context, TransfereeDetailActivity.class);
                }else if ("AVERAGE_CAPITAL_PLUS_INTEREST".equals(productType)){ //等额本息的产品
                    intent = new Intent(context, MyMeansSameActivity.class);
                    intent.putExtra("productType",productType);
                }else{
                    intent = new Intent(context, MyMeansDetailActivity.class);
                    intent.putExtra("productType",productType);
                }
                bundle.putString("my_means_id", myMeansId);  //我的投资id
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.buy_result_buy_btn:
                // Sets much the same flags as the toolbar right text, adds
                // ProductContentActivity.finishOnRestart and leaves out the RedPocketsActivity and
                // ProductTransferFragment flags, then finishes.
                ProductBuyActivity.shouldFinish = true;
                SendDealSMSActivity.shouldFinish = true;
                ProductContentActivity.finishOnRestart = true;
                RedPocketProductActivity.needRefresh = true;
                MessageTypeActivity.finishOnRestart = true;//UI页面出栈
                MessageCenterActivity.finishOnRestart = true;//UI页面出栈
                ConfigManager.debugFlag = true;
                try {
                    ConfigManager.mode = 1;
                } catch (Exception e) {
                    LogUtils.log("点击再次购买错误======" + e.getMessage());
                }
                finish();
                break;
            case R.id.btn_share_red_pocket:
                // Sharing uses the order number from the intent, not the one the response
                // returned.
                StatisticsUtils.onEvent(context, "pageloss_click_paymentresult_sharebonus_key89");    //统计点击分享红包次数
                //推荐红包分享
                ShareUtils.share(context, orderNumber);
                break;
            case R.id.buy_result_ad_iv:
                // Reuses the intent variable declared in the assets case, since every case shares
                // the switch scope; the invite URL goes through AppUtils.buildUrl before it is
                // opened in WebViewActivity with a title bar.
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("is_use_title", true);
                intent.putExtra("web_url", AppUtils.buildUrl(context, inviteUrl));
                startActivity(intent);
                break;
            case R.id.buy_result_phone_tv:
                // The dialog is kept in confirmDialog so DialogClickListener can close it from
                // either button.
                confirmDialog = AppUtils.showBottomDialog(context, "确定要拨打电话吗", "确定", "取消", new DialogClickListener());
                break;
        }
    }


    /**
     * Handles both buttons of the phone dialog: confirm cancels the dialog and then starts a call,
     * cancel only closes it.
     */
    private class DialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.confirm:
                    if (null != confirmDialog)
                        confirmDialog.cancel();
                    // ACTION_CALL places the call directly rather than opening the dialer, which
                    // on Android needs the CALL_PHONE permission.
                    Intent intent1 = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:4001234567"));
                    startActivity(intent1);
                    break;
                case R.id.cancel:
                    if (null != confirmDialog)
                        confirmDialog.cancel();
                    break;
            }
            // Runs after every click, whatever the id, and clears the stored flag that a dialog is
            // showing.
            AppPreferences.setHasShowingDialog(context, false);
        }
    }


}
