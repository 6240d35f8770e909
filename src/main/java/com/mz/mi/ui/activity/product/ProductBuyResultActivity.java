/*
 * Shows the outcome of the purchase order named by the "orderNumber" extra and polls the server
 * until that order is paid or failed. initViews lays out the pending state. onStart starts a Timer
 * that every 2 seconds posts message 10000 to the handler, and the handler runs queryOrderStatus,
 * which redraws the screen as pending, paid or failed. A paid or failed status stops the timer,
 * onStop also stops it, and the next onStart builds a new one. The right title button and the
 * assets button set static flags on other screens before finishing, and the static finishOnRestart
 * lets other code close this screen when it returns.
 */
package com.mz.mi.ui.activity.product;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.common.ApiConstants;
import com.mz.mi.global.UserManager;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.data.entity.BaseModel;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.CacheUtil;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.LogUtils;
import com.mz.mi.util.ProductUtil;
import com.mz.mi.util.share.ShareHelper;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.NewBaseBarActivity;
import com.mz.mi.ui.activity.mizb.MizbBuyActivity;
import com.mz.mi.ui.activity.my.RedPocketProductActivity;
import com.mz.mi.ui.activity.my.RedPocketsActivity;
import com.mz.mi.ui.fragment.ProductTransferFragment;
import com.mz.mi.view.textview.MarqueeText;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 交易结果界面
 * {@link #statusIcon}     订单状态icon
 * {@link #statusText}     订单状态
 * {@link #failTip}        订单失败提示
 * {@link #orderNumber}    订单编号
 * {@link #product}        理财产品
 * {@link #finishOnRestart}重新显示时是否关闭界面
 */
public class ProductBuyResultActivity extends NewBaseBarActivity implements View.OnClickListener {
    
    /**
     * 为true时在onRestart中关闭本界面
     */
    public static boolean finishOnRestart = false;
    private TextView statusText;
    private TextView failTip;
    private ImageView statusIcon;
    /**
     * 理财产品名称
     */
    private String product;
    private TextView productName;
    private TextView purchaseAmount;
    private MarqueeText mizbTip;
    /**
     * Read once in initViews and used both to build the status query URL and as the share payload.
     */
    private String orderNumber;
    private Button shareButton;
    /**
     * Stays empty until a failed order reports skip as "true". The self-help button builds its web
     * address from this value.
     */
    private String skipUrl = "";
    private TextView successTip;
    /**
     * True selects the full completion path of the right title button. It is set false once a
     * failed order offers self-help, after which the button only closes the screen.
     */
    private boolean completeOnClick = true;
    /**
     * Kept in a field so CallDialogListener can cancel the confirm dialog from either of its
     * buttons.
     */
    private Dialog callDialog;

    @Override
    public int getLayoutId() {
        return R.layout.act_product_buy_result;
    }

    @Override
    public void initViews() {
        CacheUtil.record(context, "result_info_key");
        title = "订单详情";
        // Reset on every creation so that a flag left set earlier does not close this new screen
        // on its first restart.
        finishOnRestart = false;
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        setTitleBarVisible(true);
        orderNumber = this.getIntent().getStringExtra("orderNumber");
        rightView.setVisibility(View.VISIBLE);
        rightView.setTextColor(getResources().getColor(R.color.tv_orange));
        rightView.setText("完成");
        successTip = (TextView) findViewById(R.id.my_seccess);
        mizbTip = (MarqueeText) findViewById(R.id.mizb_tip);
        shareButton = (Button)findView(R.id.btn_share_red_pocket);


        statusIcon = (ImageView) findViewById(R.id.icon_status);
        // The status icon is the screen width minus 32dp, at a 7:2 ratio. For example, a
        // 1080px-wide screen at 3x density gives 1080 - 96 = 984 wide and 984 * 2 / 7 = 281 high.
        int screenWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 32.0F);
        int screenHeight = screenWidth * 2 / 7;
        LinearLayout.LayoutParams topParmas = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        topParmas.gravity = Gravity.CENTER;
        topParmas.topMargin = ScreenUtils.dp2px(context, 16.0F);
        statusIcon.setLayoutParams(topParmas);
        
        LinearLayout ll = (LinearLayout) findViewById(R.id.product_deal_id_bg);
        // The details card uses the same 32dp-narrower width as the icon, centred, with height
        // following its content.
        int width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 32.0F);
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        topParams.gravity = Gravity.CENTER;
        ll.setLayoutParams(topParams);
        ll.setBackgroundResource(R.drawable.product_deal_round_shape);
        
        statusText = (TextView) findViewById(R.id.product_success_id_stuts);
        failTip = (TextView) findViewById(R.id.product_success_id_tip);
        TextView orderNo = (TextView) findViewById(R.id.tv_order_no);
        productName = (TextView)findViewById(R.id.tv_product_name);
        purchaseAmount = (TextView)findViewById(R.id.tv_purchase_amount_d);
        // Until the first poll answers, the screen shows the pending text, yellow colour and
        // in-progress icon, with the progress track hidden.
        orderNo.setText(orderNumber);
        statusText.setText("交易确认中");
        statusText.setTextColor(getResources().getColor(R.color.tv_yellow));
        statusIcon.setBackgroundResource(R.drawable.product_deal_stuts_ing);
        findViewById(R.id.product_success_id_progress).setVisibility(View.GONE);
        int width1 = ScreenUtils.getScreenWidth(context) - 2 * ScreenUtils.dp2px(context, 16.0F);
        int height = width1 * 130 / 690;
        LinearLayout.LayoutParams mizbLl = new LinearLayout.LayoutParams(width1, height);
        mizbLl.gravity = Gravity.CENTER;
        // setColoredText colours fixed character positions, so this sentence's layout must match
        // those offsets.
        setColoredText(successTip, "请在“我的资产-交易记录”中查看最新的订单状态,如有疑问请致电:400-000-0000");
    }

    @Override
    public void initListeners() {
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the completion path the button marks the finance tab (1) as current and sets
                // refresh or finish flags on several other screens before closing. On the
                // self-help path it only records the event and closes.
                if (completeOnClick) {
                    CacheUtil.record(context, "complete_zhifu_key");
                    UserManager.backToFinance = true;
                    MizbBuyActivity.isBuying = true;
                    ProductBuyActivity.isBuying = true;
                    RedPocketProductActivity.needRefresh = true;
                    RedPocketsActivity.finishOnRestart = true;
                    ProductTransferFragment.needRefresh = true;
                    try {
                        UserManager.currentTab = 1;
                    } catch (Exception e) {
                        LogUtils.log("点击理财错误======" + e.getMessage());
                    }
                    finish();
                } else {
                    CacheUtil.record(context, "close_payment_result_key");
                    finish();
                }
            }
        });
        ((Button) findViewById(R.id.btn_show_my_assets)).setOnClickListener(this);
        Button callButton = (Button) findViewById(R.id.btn_call_phone);
        Button selfButton = (Button) findViewById(R.id.btn_by_self);
        // The call, self-help, assets and share buttons all route to this activity's onClick,
        // which dispatches on view id.
        callButton.setOnClickListener(this);
        selfButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * Left empty. Order results arrive through the callback inside queryOrderStatus instead.
     */
    @Override
    public void onDataReceived(BaseModel model, int... what)  {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Polling runs only while the screen is started. It therefore resumes on every return to
        // the screen, even after a paid or failed status had stopped it.
        startPolling();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopPolling();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Other screens set this static flag. It is cleared before finishing so the next instance
        // does not inherit it.
        if(finishOnRestart){
            finishOnRestart = false;
            finish();
        }
    }

    /**
     * 查询订单状态
     */
    private void queryOrderStatus() {
        // 获取查询订单地址
        String url = String.format(ApiConstants.ORDER_STATUS_URL, orderNumber);
        // The formatted status URL gets a trailing "?" before the request. This callback runs once
        // per poll, so the screen may be redrawn every 2 seconds until the status settles.
        HttpClient.request(this, url + "?", new ResponseCallback() {

            @Override
            public void onSuccess(Object result) {
                String datas = (String) result;
                JSONObject json = JsonUtils.parseObject(datas);
                // If the body does not parse, the screen is left unchanged and polling continues.
                if(json != null){
                   String status = JsonUtils.getString(json,"status");
                    // status "0" fills the share button visibility, product name and formatted
                    // amount. This is separate from orderStatus, which chooses the screen state
                    // below.
                    if("0".equals(status)){
                        boolean flag = JsonUtils.getBoolean(json,"shareBonus");
                        int visibility = flag?View.VISIBLE:View.GONE;
                        shareButton.setVisibility(visibility);
                        product = JsonUtils.getString(json,"product");
                        productName.setText(product);
                        String amount = JsonUtils.getString(json,"amount");
                        amount = MoneyFormatter.format(amount, true)+"元";
                        purchaseAmount.setText(amount);
                    }
                    // STATUS_PAID shows the success state, fills the optional tip and shows the
                    // progress track.
                    if (JsonUtils.getString(json, "orderStatus").equals("STATUS_PAID")) {
                        String tips = JsonUtils.getString(json, "tips");
                        if (!TextUtils.isEmpty(tips)) {
                            mizbTip.setVisibility(View.VISIBLE);
                            mizbTip.setText(tips);
                        }
                        statusText.setText("交易成功");
                        failTip.setVisibility(View.GONE);
                        statusText.setTextColor(getResources().getColor(R.color.tv_green));
                        statusIcon.setBackgroundResource(R.drawable.product_deal_stuts_success);
                        findViewById(R.id.product_success_id_progress).setVisibility(View.VISIBLE);
                        TextView[] infos = new TextView[]{(TextView) findViewById(R.id.product_secc_id_progress1), (TextView) findViewById(R.id.product_secc_id_progress2), (TextView) findViewById(R.id.product_secc_id_progress3)};
                        // Entries of progressList are written in order, with entry i going to
                        // infos[i].
                        String obj = JsonUtils.getString(json, "progressList");
                        JSONArray jsonA = JsonUtils.toJsonArray(obj);
                        if (jsonA != null && jsonA.length() > 0) {
                            for (int i = 0; i < jsonA.length(); i++) {
                                JSONObject json1 = JsonUtils.getJsonObject(jsonA, i);
                                String description = JsonUtils.getString(json1, "description");
                                infos[i].setText(description);
                            }
                        }
                        // For these two product names the second step image, its layout and the
                        // third label are hidden, leaving a shorter progress track. product was
                        // set above only when status was "0".
                        if ("米庄宝".equals(product) || "米庄钱袋".equals(product)) {
                            findViewById(R.id.product_secc_id_image2).setVisibility(View.GONE);
                            findViewById(R.id.product_secc_id_layout2).setVisibility(View.GONE);
                            infos[2].setVisibility(View.GONE);
                        }
                        // Paid is final, so polling stops here.
                        stopPolling();
                    } else if (JsonUtils.getString(json, "orderStatus").equals("STATUS_FAILED")) {
                        String skip = JsonUtils.getString(json, "skip");
                    /*是否展示自助解决*/
                        if ("true".equals(skip)) {
                            // With skip "true" the server also supplies the self-help url. The tip
                            // becomes a shorter coloured version, the success panel gives way to
                            // the self-help panel, the back button is hidden and the right button
                            // turns into a plain close.
                            skipUrl = JsonUtils.getString(json, "url");
                            int[] colorPostions = new int[]{R.color.tv_orange};
                            String[] text = new String[]{"我的资产-交易记录"};
                            SpannableString ss = AppUtils.colorKeywords(context, colorPostions, "请在“我的资产-交易记录”中查看最新的订单状态", text);
                            successTip.setText(ss);
                            findViewById(R.id.success_this).setVisibility(View.GONE);
                            findViewById(R.id.fail_skip_web).setVisibility(View.VISIBLE);
                            leftView.setVisibility(View.GONE);
                            completeOnClick = false;
                            rightView.setText("关闭");
                        }
                        // failMsg is shown under the status when present and hidden otherwise.
                        if (!TextUtils.isEmpty(JsonUtils.getString(json, "failMsg"))) {
                            failTip.setVisibility(View.VISIBLE);
                            failTip.setText(JsonUtils.getString(json, "failMsg"));
                        } else {
                            failTip.setVisibility(View.GONE);
                        }
                        statusText.setText("交易失败");
                        statusText.setTextColor(getResources().getColor(R.color.tv_red));
                        statusIcon.setBackgroundResource(R.drawable.product_deal_stuts_fail);
                        findViewById(R.id.product_success_id_progress).setVisibility(View.GONE);
                        // Failed is final, so polling stops here as well.
                        stopPolling();
                    } else {
                        // Any other orderStatus keeps the pending look, and the timer keeps
                        // polling.
                        statusText.setText("交易确认中");
                        failTip.setVisibility(View.GONE);
                        statusText.setTextColor(getResources().getColor(R.color.tv_yellow));
                        statusIcon.setBackgroundResource(R.drawable.product_deal_stuts_ing);
                        findViewById(R.id.product_success_id_progress).setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onError(VolleyError error) {
                // Errors are passed to ErrorHandler on each failed poll, and polling is not
                // stopped.
                ErrorHandler.handle(context, error);
            }

            @Override
            public void onBegin() {
            }

        });

    }
    public void setColoredText(TextView tv, String text) {
        // Null or empty text leaves the TextView unchanged.
        if (text == null || text.length() == 0) {
            return;
        }
        tv.setText("");
        SpannableString builder = new SpannableString(text);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources()
                .getColor(R.color.tv_orange));
        // The flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. Offsets 3 to 12 colour the nine
        // characters that follow the opening quote, "我的资产-交易记录", in orange.
        builder.setSpan(colorSpan1, 3, 12, 33);
        // 末尾12个字符为电话号码
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources()
                .getColor(R.color.tv_blue));
        // The blue span starts 12 characters before the end. Text shorter than 12 characters would
        // give a negative start, so callers must pass longer text.
        builder.setSpan(colorSpan2, text.length() - 12, text.length(), 33);
        tv.append(builder);
    }
    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // Similar to the right title button's completion path, but it marks the assets tab (3)
            // as current instead of the finance tab.
            case R.id.btn_show_my_assets:// 查看我的资产
                CacheUtil.record(context, "look_asset_key");
                UserManager.backToAssets = true;
                MizbBuyActivity.isBuying = true;
                RedPocketsActivity.finishOnRestart = true;
                ProductBuyActivity.isBuying = true;
                RedPocketProductActivity.needRefresh = true;
                try {
                    UserManager.currentTab = 3;
                } catch (Exception e) {
                    LogUtils.log("点击我的资产错误======" + e.getMessage());
                }
                finish();
                break;
            case R.id.btn_share_red_pocket://分享返红包
                CacheUtil.record(context, "share_zhifu_key");
                // The share helper receives only the order number.
                HashMap<String, String> s = new HashMap<>();
                s.put("orderNumber", orderNumber);
                new ShareHelper(this,s).share();
                break;

            case R.id.btn_call_phone:// 电话
                // The answer to this dialog is handled in CallDialogListener.
                callDialog = AppUtils.showBottomDialog(context, "确定要拨打电话吗",
                        "确定", "取消", new CallDialogListener());

                break;
            case R.id.btn_by_self://自助解决
                // Opens the self-help page in a web view, with its address built from the skipUrl
                // captured when the order failed.
                Intent it = new Intent(context, WebViewActivity.class);
                it.putExtra("channel", "1");
                it.putExtra("web_url", AppUtils.buildUrl(this,skipUrl));
                it.putExtra("title", "自助解决");
                startActivity(it);
        }
    }

    /**
     * 拨打电话dialog
     */
    class CallDialogListener implements View.OnClickListener {
        /**
         * Both buttons cancel the dialog first. Confirm then starts a direct ACTION_CALL, which
         * needs the CALL_PHONE permission.
         */
        public void  onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:// 取消
                    if (callDialog != null)
                        callDialog.cancel();
                    break;
                case R.id.confirm:// 现在点击打电话
                    if (callDialog != null)
                        callDialog.cancel();
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri
                            .parse("tel:4000000000"));
                    startActivity(intent);
                    break;
            }
            // This runs after every tap, whichever id matched, so the dialog-showing flag is
            // cleared in all cases.
            ProductUtil.setDialogShowing(context, false);
        }
    }

    /**
     * Created along with the activity on the main thread, so messages from the timer thread are
     * handled there. 10000 is the same code the poll task sends.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000:
                    queryOrderStatus();
                    break;
            }
        }
    };
    /**
     * A cancelled Timer cannot schedule again, so stopPolling sets both fields to null and
     * startPolling builds new ones.
     */
    private Timer pollTimer = null;
    private TimerTask pollTask = null;

    protected void startPolling() {
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        // Scheduling only when no task exists keeps a second startPolling call from adding a
        // duplicate task.
        if (pollTask == null) {
            pollTask = new TimerTask() {

                @Override
                public void run() {
                    // TimerTask runs on the timer's background thread. Posting to the handler
                    // moves the request and view updates onto the main thread.
                    handler.sendEmptyMessage(10000);
                }
            };
            // The first query runs after 100 ms, then one runs every 2000 ms.
            pollTimer.schedule(pollTask, 100, 2000);
        }
    }

    protected void stopPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }
}
