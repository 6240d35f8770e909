/*
 * Polls the outcome of a purchase order and shows it. bindView sets up the views and starts a
 * timer whose ticks call loadOrderResult with the orderNumber from the intent. A paid or failed
 * reply fills the result views, stops the timer and swaps the close button for done, while any
 * other status keeps polling. The back key is swallowed, so the page is left through close (after
 * a confirm dialog), done, or the action button, whose label chooses between retrying and opening
 * asset details by product type.
 */
package com.mi.mz_product.ui.deal;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cydatix.base.helper.ActivityStack;
import com.cydatix.btl.lf.LfContext;
import com.cydatix.btl.lf.image.ImageLoader;
import com.cydatix.stl.util.ContextHolder;
import com.mi.mz_product.R;
import com.mz.mi.api.Apis;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.helper.ActivityManager;
import com.mz.mi.common_base.helper.Config;
import com.mz.mi.common_base.helper.LayoutParamHelper;
import com.mz.mi.common_base.helper.TimerManager;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.model.BuyResultEntity;
import com.mz.mi.common_base.share.ShareHelper;
import com.mz.mi.common_base.view.AnnouncementLayout;
import com.mz.mi.common_base.view.ItemRelativeLayout2;

/**
 * Registered with ARouter under this path so other modules can open it by path.
 */
@Route(path = "/product/buy/result")
public class ProductBuyResultActivity extends MzBarActivity implements View.OnClickListener {

    AnnouncementLayout announcementLayout;
    ImageView statusIcon;
    TextView statusText;
    TextView tipText;
    Button shareButton;
    ItemRelativeLayout2 orderNoItem;
    ItemRelativeLayout2 productItem;
    ItemRelativeLayout2 amountItem;
    ItemRelativeLayout2 redNameItem;
    ImageView adImage;
    Button actionButton;
    TextView phoneText;

    /**
     * Read once from the intent; used by every poll request and by the share button.
     */
    private String orderNumber;
    /**
     * 成功或者失败时候要跳转的产品ID
     */
    private String financingId;
    /**
     * 点击跳转到产品的类型
     */
    private String productType;
    /**
     * 分享链接
     */
    private String inviteUrl;
    /**
     * The close button is visible while the order is processing and hidden once a final status
     * arrives.
     */
    private TextView leftButton;
    private TextView doneText;
    /**
     * Drives polling: its update listener calls loadOrderResult until a paid or failed reply stops
     * it, and onDestroy stops it if no final status ever came.
     */
    private TimerManager timer = new TimerManager();

    @Override
    public int getLayoutId() {
        return R.layout.product_act_product_buy_result;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker.onPageStart(context, "出借结果");
    }

    @Override
    public void onPause() {
        super.onPause();
        EventTracker.onPageEnd(context, "出借结果");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.stopTimer();
    }

    @Override
    public void bindView(View rootView) {
        EventTracker.onEvent(context, "result_info_key");
        pageName = "出借结果";
        setTitle(pageName);
        // The back arrow is hidden here, and onKeyDown swallows the back key as well.
        setBackVisible(false);
        leftButton = addTextButton("关闭", (v) -> {
            // Only the dialog's confirm action leads to gotoMainTab; until then the page stays
            // open.
            new AlertDialogBuilder(context)
                    .create()
                    .setTitle("升级提示")
                    .setMessage("关闭后，出借流程不会停止，您可后续在“我的资产-账户余额”中查看出借情况。")
                    .setConfirmText(R.string.common_confirm)
                    .setOnConfirmListener((AlertDialogBuilder.OnConfirmListener) () -> gotoMainTab());

        });

        doneText = addRightTextButton("完成", (v) -> {
            gotoMainTab();
        });

        doneText.setTextColor(ContextHolder.getColor(R.color.blue2));
        // Done stays hidden until loadOrderResult sees a paid or failed status.
        doneText.setVisibility(View.GONE);
        orderNumber = getIntent().getStringExtra("orderNumber");
        announcementLayout = findViewById(R.id.announcement_layout);
        statusIcon = findViewById(R.id.icon_status);
        statusText = findViewById(R.id.product_success_id_status);
        tipText = findViewById(R.id.product_success_id_tip);
        shareButton = findViewById(R.id.btn_share_red_pocket);
        orderNoItem = findViewById(R.id.irl_order_no);
        productItem = findViewById(R.id.irl_product_name);
        amountItem = findViewById(R.id.irl_purchase_amount);
        redNameItem = findViewById(R.id.irl_red_name);
        actionButton = findViewById(R.id.buy_result_btn);
        adImage = findViewById(R.id.buy_result_ad_iv);
        phoneText = findViewById(R.id.buy_result_phone_tv);
        // Initial processing text, shown before the first reply arrives.
        statusText.setText("出借中");
        adImage.setLayoutParams(LayoutParamHelper.getParams4BuyResult(context, 180, 690));
        // Listeners, including the timer's update callback, are bound before startTimer so the
        // first tick already reaches loadOrderResult.
        bindClickListeners();
        timer.startTimer(100, 2000);
    }

    /**
     * 设置事件监听器
     */
    private void bindClickListeners() {
        shareButton.setOnClickListener(this);
        adImage.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        timer.setOnUpdateViewListener(() -> loadOrderResult());
    }

    private void gotoMainTab() {
        EventTracker.onEvent(context, "pageloss_click_buydetails_complete_key");
        // 回到首页后根据该配置选择显示的TAB
        Config.KEY_CURRENT_TAB = 1;
        // Closes every activity except the main tab one and then this one; the main tab reads the
        // tab index set just above.
        ActivityStack.finishAllExcept(new String[]{ActivityManager.MAINTABACTIVITY});
        finish();
    }

    private void loadOrderResult() {
        // A quiet poll with no loading indicator; a null entity skips the whole update and the
        // timer keeps polling.
        new RequestBuilder<BuyResultEntity>(context)
                .showLoading(false)
                .request(Apis.BUY_RESULT, orderNumber)
                .onSuccess(entity -> {
                    if (entity == null)
                        return;
                    financingId = entity.getFinancingId();
                    productType = entity.getProductType();
                    // Share visibility is refreshed on every reply, final or not.
                    shareButton.setVisibility(entity.isShareBonus() ? View.VISIBLE : View.GONE);

                    // STATUS_PAID and STATUS_FAILED are the only final states: both stop the
                    // timer, hide close and show done and the phone line. Any other status shows
                    // the loading state and keeps polling.
                    if ("STATUS_PAID".equals(entity.getOrderStatus())) {

                        //出借成功
                        if (!TextUtils.isEmpty(entity.getTips())) {
                            announcementLayout.setTitle(entity.getTips());
                        }
                        findViewById(R.id.ll_success_result_layout).setVisibility(View.VISIBLE);
                        orderNoItem.setRightText(entity.getOrderNumber());
                        productItem.setRightText(entity.getProduct());
                        amountItem.setRightText(entity.getAmount());
                        if (!TextUtils.isEmpty(entity.getBonusRecordName())) {
                            redNameItem.setRightText(entity.getBonusRecordName());
                        } else {
                            redNameItem.setRightText("无");
                        }
                        actionButton.setText("查看资产详情");
                        actionButton.setVisibility(View.VISIBLE);

                        statusText.setText("出借成功");
                        tipText.setVisibility(View.GONE);
                        statusIcon.setBackgroundResource(R.drawable.icon_success);

                        timer.stopTimer();
                        leftButton.setVisibility(View.GONE);
                        doneText.setVisibility(View.VISIBLE);
                        phoneText.setVisibility(View.VISIBLE);

                    } else if ("STATUS_FAILED".equals(entity.getOrderStatus())) {

                        if (!TextUtils.isEmpty(entity.getFailMsg())) {
                            tipText.setVisibility(View.VISIBLE);
                            tipText.setText(entity.getFailMsg());
                        } else {
                            tipText.setVisibility(View.GONE);
                        }

                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText("重新出借");
                        statusText.setText("出借失败");
                        statusIcon.setBackgroundResource(R.drawable.icon_fail);

                        timer.stopTimer();
                        leftButton.setVisibility(View.GONE);
                        doneText.setVisibility(View.VISIBLE);
                        phoneText.setVisibility(View.VISIBLE);
                    } else {
                        statusText.setText("出借中");
                        statusIcon.setBackgroundResource(R.drawable.icon_loading);
                    }

                    // inviteUrl is set only together with showing the banner, and the banner click
                    // opens inviteUrl.
                    if (!TextUtils.isEmpty(entity.getInvitePicture())) {
                        adImage.setVisibility(View.VISIBLE);
                        ImageLoader.loadRounded(adImage, entity.getInvitePicture(), 12);
                        inviteUrl = entity.getInviteUrl();
                    }
                });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every back key press, so the system back never closes this page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        // Views bound in bindClickListeners are told apart by id.
        int vId = v.getId();
        if (vId == R.id.buy_result_phone_tv) {
            AppInfoUtils.callService((LfContext) this);

        } else if (vId == R.id.btn_share_red_pocket) {
            // 点击分享时，传入出借订单号
            EventTracker.onEvent(context, "pageloss_click_paymentresult_sharebonus_key89");
            ShareHelper.share(context, orderNumber);

        } else if (vId == R.id.buy_result_ad_iv) {
            EventTracker.onEvent(context, "pageloss_click_buydetails_banner_key115");
            Navigator.getInstance().openWeb(context, WebHelper.getBundle(inviteUrl));

        } else if (vId == R.id.buy_result_btn) {

            // The action is chosen by the button's current label as set in loadOrderResult, so
            // changing the text in only one place breaks this branch.
            if ("重新出借".equals(actionButton.getText().toString())) {
                // 重新出借时的埋点
                EventTracker.onEvent(context, "pageloss_click_buydetails_repurchase_key117");
                // Retry just finishes this page, returning to whatever activity lies beneath it.
                finish();

            } else if ("查看资产详情".equals(actionButton.getText().toString())) {
                EventTracker.onEvent(context, "pageloss_click_buydetails_propertydetails_key116");
                // 判断可能是 TRANS_PRODUCT 和 AVERAGE_CAPITAL_PLUS_INTEREST
                if (TextUtils.equals(productType, "TRANS_PRODUCT")) {
                    Navigator.getInstance().openTransProduct(context, financingId);
                } else if ("AVERAGE_CAPITAL_PLUS_INTEREST".equals(productType)) {
                    Navigator.getInstance().openAverageCapital(context, financingId, productType);
                } else {
                    Navigator.getInstance().openMeansDetail(context, financingId, productType);
                }
            }
        }
    }
}
