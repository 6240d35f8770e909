/*
 * Renders the signed-in user's asset summary screen. Each load posts to the assets endpoint and
 * copies the reply's figures into fields, then writes them to the bound views only while the eye
 * toggle is open. updateEyeState can later redraw or mask those cached values without another
 * request. Login state is read from AppUtils.isGestureEnabled on every resume: false shows the
 * login panel and placeholder amounts, true starts a reload. Static flags shared with other
 * screens (pendingJumpTarget, HttpClient.sessionExpired, ConfigManager.mode) drive redirects to
 * login and deep jumps into detail screens. When the server enables it, an extra request chain
 * fetches a second asset total.
 */
package com.mz.mi.ui.activity.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.AnnouncementType;
import com.mz.mi.data.entity.DepositEntity;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.net2.ErrorCallback;
import com.mz.mi.net2.SuccessCallback;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.response.StringParser;
import com.mz.mi.ui.activity.ActivityStack;
import com.mz.mi.ui.activity.MessageTypeActivity;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseActivity;
import com.mz.mi.ui.activity.deal.AccountBalanceActivity;
import com.mz.mi.ui.activity.deal.AccountRecordActivity;
import com.mz.mi.ui.activity.deal.WithdrawalActivity;
import com.mz.mi.ui.activity.login.LoginRegisterActivity;
import com.mz.mi.ui.activity.my.transfer.MyTransferActivity;
import com.mz.mi.ui.event.EventBusHelper;
import com.mz.mi.ui.event.MainTabEvent;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.DeviceUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.LogUtils;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.ShareUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.view.AnnouncementLayout;
import com.mz.mi.view.ptr.PtrClassicLayout;
import com.mz.mi.view.ptr.PtrRefreshListener;
import com.mz.mi.view.textview.CountTextView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as its own click listener, so every clickable view registered in bindClickListeners and
 * initViews is routed through one switch in onClick on the view id.
 */
public class MyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Deep-jump request set from outside this class: "0" opens coupons, "1" account balance, "2"
     * account records. It is checked on resume and again after each data load. A jump clears it,
     * and so does a logged-out pass. Any other non-empty value stays until a logged-out pass
     * clears it.
     */
    public static String pendingJumpTarget = "";
    @BindView(R.id.ptr_classic_layout_my)
    PtrClassicLayout mPtrLayout;
    @BindView(R.id.iv_actionbar_side_right)
    ImageView ivActionbarSideRight;
    @BindView(R.id.iv_actionbar_side_vip)
    ImageView vipImage;
    @BindView(R.id.tv_my_yesterday_gains_intro)
    TextView tvYesterdayGainsIntro;
    /**
     * Count view for yesterday's income. The data callback fills it through setAmount, while
     * updateEyeState writes formatted text into it directly.
     */
    @BindView(R.id.yesterday_gains)
    CountTextView ctvYesterdayGains;
    @BindView(R.id.iv_my_eye)
    ImageView ivEye;
    @BindView(R.id.total_assets)
    CountTextView ctvTotalAssets;
    @BindView(R.id.the_current_yield)
    CountTextView ctvTotalIncome;
    @BindView(R.id.tv_my_account_balance)
    TextView tvAccountBalance;
    @BindView(R.id.my_assets_detail_count_tv)
    TextView tvRegularAssetsCount;
    @BindView(R.id.my_id_regular_assets)
    TextView tvRegularAssets;
    @BindView(R.id.tv_my_regular_assets_income)
    TextView tvRegularAssetsIncome;
    @BindView(R.id.my_dividends_plan_tv)
    TextView planNameTv;
    @BindView(R.id.my_dividends_plan_assets)
    TextView planAssetTv;
    @BindView(R.id.my_dividends_plan_income)
    TextView planIncomeTv;
    @BindView(R.id.my_id_east_assets)
    TextView eastAssetTv;
    @BindView(R.id.my_red_bouns_tv)
    TextView tvRedPockets;
    @BindView(R.id.tv_my_bank_card)
    TextView tvBankCard;
    @BindView(R.id.tv_my_transfer)
    TextView tvMyTransfer;
    @BindView(R.id.home_id_message_count)
    TextView tvMsgCount;
    @BindView(R.id.my_activity_id_reddot_iamge)
    ImageView ivRedPocketsPoint;
    @BindView(R.id.withdrawal_btn)
    TextView tvWithdrawal;
    @BindView(R.id.charge_btn)
    TextView tvCharge;
    /**
     * Announcement strip, reloaded for the MY_MEAN type on every call to loadMyAssets.
     */
    @BindView(R.id.announcement_layout)
    AnnouncementLayout annLayout;
    /**
     * Login prompt panel. Its visibility also decides whether the touch listener set in
     * bindClickListeners swallows touches.
     */
    @BindView(R.id.my_act_id_login_ll)
    LinearLayout llMyActIdLogin;


    /**
     * Deposit configuration parsed from the latest successful load, and null before that. When
     * present and isHits is true, the withdraw and charge buttons open the deposit flow instead of
     * their normal targets.
     */
    private DepositEntity depositEntity;
    /**
     * Server permission to withdraw. It is false until a load succeeds, and then the withdraw
     * button shows noWithdrawReason instead.
     */
    private boolean canWithdraw;
    /**
     * Raw numbers are kept, not only formatted text, so updateEyeState can rebuild the display
     * after unmasking. A yesterdayInterest of exactly 0 selects the no-income placeholder.
     */
    private double yesterdayInterest, totalAssets, totalIncome;
    /**
     * Formatted amounts cached from the last load. Each defaults to "0.00", so revealing amounts
     * before any load shows zeros rather than blanks.
     */
    private String accountBalanceText = "0.00", regularAssetsText = "0.00", regularIncomeText = "0.00", planAssetText = "0.00", planIncomeText = "0.00", eastAssetText = "0.00", noWithdrawReason = "";
    /**
     * eyeOpen is overwritten from preferences in initViews. The two never-bought flags swap the
     * amount text for an invitation string and send clicks to the invest tab.
     */
    private boolean waitingInterest = false, regularNeverBought = false, eyeOpen = true, transferable = false, planNeverBought = false;
    /**
     * Message category passed to MessageTypeActivity. It keeps the "U" default unless the server
     * sends a non-empty tag.
     */
    private String messageTag = "U";
    /**
     * An empty value hides the entry row. The click appends "&os=Android" directly, so a non-empty
     * value needs to already carry a query string.
     */
    private String mizdaiEntry = "";
    private String vipUrl = "";
    /**
     * Together with vipUrl, decides which action bar icon shows and whether the title stays
     * visible.
     */
    private String vipLevel = "";

    /**
     * The order matters here. Cached figures are redrawn first so the screen is filled at once,
     * then refreshLoginState starts a reload, then any pending jump runs before the reply arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Page timing opens here and is closed by onPageEnd in onPause, so the two calls must stay
        // paired.
        StatisticsUtils.onPageStart(context, "我的资产");
        LogUtils.log("========my activity onResume");
        StatisticsUtils.onEvent(context, "asset_info_key");
        // Only a logged-in user gets cached figures redrawn. For logged-out users,
        // refreshLoginState resets them to placeholders right after.
        if (AppUtils.isGestureEnabled(context)) {
            updateEyeState(eyeOpen);
        }
        refreshLoginState();
        handlePendingJump();
        showSafeTip();
    }


    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd(context, "我的资产");
    }

    /**
     * Overrides the tip view's text only when a non-empty safety message is stored. Otherwise the
     * layout's own text stays.
     */
    private void showSafeTip() {
        String safeContent = AppPreferences.getSafeContent(context);
        if (!TextUtils.isEmpty(safeContent)) {
            TextView tvAlertContent = (TextView) findViewById(R.id.my_act_id_self);
            tvAlertContent.setText(safeContent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my;
    }

    /**
     * Runs when the activity returns from being stopped and checks two redirect flags. Each flag
     * is cleared before login starts, so the redirect happens once per flag. Both set
     * ConfigManager.mode to 3, but only the forget branch also posts a MainTabEvent with it.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (AppPreferences.isForget(context)) {
            AppPreferences.setForget(context, false);
            Intent intent = new Intent(context, LoginRegisterActivity.class);
            intent.putExtra("key_start_login_activity", "mymeans");
            startActivity(intent);
            ConfigManager.mode = 3;
            EventBusHelper.post(new MainTabEvent(ConfigManager.mode));
        } else if (HttpClient.sessionExpired) {
            HttpClient.sessionExpired = false;
            Intent intent = new Intent(context, LoginRegisterActivity.class);
            intent.putExtra("key_start_login_activity", "mymeans");
            startActivity(intent);
            ConfigManager.mode = 3;
        }

        // A logged-out return wipes any amounts still shown from an earlier session.
        if (!AppUtils.isGestureEnabled(context)) {
            resetAmounts();
        }
    }

    /**
     * Writes placeholder text into every amount and label the load fills, and resets the eye icon
     * to open. Cached fields are not cleared, so a later unmask shows the last loaded values. The
     * east asset and message count views are left untouched.
     */
    private void resetAmounts() {
        ctvYesterdayGains.setText(getResources().getString(R.string.init_money));
        ctvTotalAssets.setText(getResources().getString(R.string.init_money));
        ctvTotalIncome.setText(getResources().getString(R.string.init_money));
        tvAccountBalance.setText(getString(R.string.init_money));
        tvRegularAssets.setText(getResources().getString(R.string.init_money));
        tvRegularAssetsCount.setText(getString(R.string.my_assets_detail));
        tvRegularAssetsIncome.setText(getString(R.string.my_acquired_income_txt_init));
        planNameTv.setText("灵活计划");
        planAssetTv.setText(getResources().getString(R.string.init_money));
        planIncomeTv.setText(getString(R.string.my_acquired_income_txt_init));
        tvMyTransfer.setText("转让产品");
        tvRedPockets.setText("优惠券");
        tvBankCard.setText("银行卡");
        tvYesterdayGainsIntro.setText(getString(R.string.yesterday_profit));
        ivEye.setImageResource(R.drawable.icon_eye_my_open);
    }

    /**
     * Runs once at setup, before bindClickListeners at the end of this method. eyeOpen must be
     * read from preferences before the eye icon is chosen, and the session check mirrors the one
     * in onRestart for a first launch after expiry.
     */
    @Override
    public void initViews() {
        // Sets skipActivityStack and then pushes this activity onto ActivityStack explicitly.
        skipActivityStack = true;
        ActivityStack.pushActivity(this);
        // The app theme is stored as JSON. A missing or empty "assetsText" falls back to the
        // default page title.
        String pageT = JsonUtils.getString(JsonUtils.parseObject(AppPreferences.getSystemAppTheme(context)), "assetsText");
        if (!TextUtils.isEmpty(pageT)) {
            pageName = pageT;
        } else {
            pageName = "我的资产";
        }

        initActionBar();
        eyeOpen = AppPreferences.isMyIncomeVisible(context);
        TextView tvTitle = (TextView) this.findViewById(R.id.actionbar_side_name);
        tvTitle.setText(pageName);
        int eyeRes = eyeOpen ? R.drawable.icon_eye_my_open : R.drawable.icon_eye_my_close;
        ivEye.setImageResource(eyeRes);
        // The coupon red dot follows the "red_point02" temporary flag. refreshLoginState repeats
        // the check on every resume so the dot stays current.
        if (ConfigManager.getInstance(context).getTempPrefs().getBoolean("red_point02")) {
            ivRedPocketsPoint.setVisibility(View.VISIBLE);
        } else {
            ivRedPocketsPoint.setVisibility(View.GONE);
        }

        findViewById(R.id.commit_advice_rl).setOnClickListener(this);
        findViewById(R.id.call_rl).setOnClickListener(this);
        // Logged-in users never see the login panel. refreshLoginState shows it again whenever the
        // gesture check fails.
        if (AppUtils.isGestureEnabled(context)) {
            llMyActIdLogin.setVisibility(View.GONE);
        }

        if (HttpClient.sessionExpired) {
            HttpClient.sessionExpired = false;
            Intent intent = new Intent(context, LoginRegisterActivity.class);
            intent.putExtra("key_start_login_activity", "mymeans");
            startActivity(intent);
            ConfigManager.mode = 3;
        }
        bindClickListeners();
    }

    /**
     * 标题栏：左侧会员中心，右侧消息中心
     */
    private void initActionBar() {
        ((ImageView) findViewById(R.id.iv_actionbar_side_left)).setImageResource(R.drawable.icon_my_member);
        ivActionbarSideRight.setImageResource(R.drawable.icon_my_message);
    }

    /**
     * Registers this activity for every tappable row. onClick tells them apart by id.
     * Pull-to-refresh reuses loadMyAssets, whose data and error callbacks both call
     * refreshComplete so the spinner always stops.
     */
    private void bindClickListeners() {
        ivActionbarSideRight.setOnClickListener(this);
        ivEye.setOnClickListener(this);
        ctvYesterdayGains.setOnClickListener(this);
        findViewById(R.id.iv_actionbar_side_left).setOnClickListener(this);
        vipImage.setOnClickListener(this);
        findViewById(R.id.iv_my_help).setOnClickListener(this);
        //我的资产
        findViewById(R.id.my_total_assets).setOnClickListener(this);
        //累计收益
        findViewById(R.id.my_current_yield).setOnClickListener(this);
        //我的红包
        findViewById(R.id.ll_my_redpackets).setOnClickListener(this);
        //我的银行卡
        findViewById(R.id.ll_my_bank_card).setOnClickListener(this);
        //账户余额
        findViewById(R.id.rl_my_account_balance).setOnClickListener(this);
        //理财本息
        findViewById(R.id.my_means).setOnClickListener(this);
        //灵活计划
        findViewById(R.id.my_dividends_plan_rl).setOnClickListener(this);
        findViewById(R.id.my_id_east_layout).setOnClickListener(this);
        //转让产品
        findViewById(R.id.rl_my_transfer).setOnClickListener(this);
        findViewById(R.id.my_mzd_rl).setOnClickListener(this);
        //交易记录
        findViewById(R.id.my_deal_history_rl).setOnClickListener(this);
        //我要借款
        findViewById(R.id.my_wyjk_rl).setOnClickListener(this);
        //更多...
        findViewById(R.id.my_act_id_more).setOnClickListener(this);
        //登陆/注册
        findViewById(R.id.my_act_id_login).setOnClickListener(this);
        //提现
        findViewById(R.id.withdrawal_btn).setOnClickListener(this);
        //充值
        findViewById(R.id.charge_btn).setOnClickListener(this);
        mPtrLayout.setPtrListener(new PtrRefreshListener() {
            @Override
            public void onRefresh() {
                loadMyAssets();
            }
        });

        // Consumes touches on the login panel only while it is visible, so the panel does not
        // block input after login hides it.
        llMyActIdLogin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (llMyActIdLogin.getVisibility() == View.VISIBLE) {// 未登陆
                    return true; // true  表示消费掉触摸事件 不分发到下层  false 不消费事件 分发到下层view
                } else {
                    return false;
                }
            }
        });

    }

    /**
     * Re-syncs the coupon dot, then either switches to the logged-out layout or starts a data
     * load. ConfigManager.testFlag is cleared on every call, whichever branch runs.
     */
    private void refreshLoginState() {
        if (ConfigManager.getInstance(context).getTempPrefs().getBoolean("red_point02")) {
            ivRedPocketsPoint.setVisibility(View.VISIBLE);
        } else {
            ivRedPocketsPoint.setVisibility(View.GONE);
        }

        // Logged out: show the login panel, hide the VIP icon, title and message badge, and
        // restore placeholder amounts.
        if (!AppUtils.isGestureEnabled(context)) {
            llMyActIdLogin.setVisibility(View.VISIBLE);
            vipImage.setVisibility(View.GONE);
            findViewById(R.id.actionbar_side_name).setVisibility(View.GONE);
            resetAmounts();
            tvMsgCount.setVisibility(View.GONE);
        } else {
            // 表示已登录过
            llMyActIdLogin.setVisibility(View.GONE);
            loadMyAssets();
            ivActionbarSideRight.setVisibility(View.VISIBLE);
        }
        ConfigManager.testFlag = false;

    }

    /**
     * 加载页面数据
     */
    private void loadMyAssets() {
        // An empty user key hides the message badge. A non-empty key only re-shows the message
        // icon, because the badge itself waits for the server count.
        if ("".equals(AppUtils.getUserKey(context))) {
            tvMsgCount.setVisibility(View.GONE);
        } else {
            ivActionbarSideRight.setVisibility(View.VISIBLE);
        }


        annLayout.loadAnnouncement(AnnouncementType.MY_MEAN);

        // Sends one POST that returns the whole asset summary. onData parses it, onError stops the
        // refresh, and onSuccess checks session expiry and login state.
        new StringParser(context).post(ApiUrls.MY_ASSETS_URL)
                .setDataCallback(new DataCallback<String>() {
                    @Override
                    public void onData(String data) {
                        // Stopping the refresh indicator first ensures it ends for every status,
                        // including error statuses.
                        mPtrLayout.refreshComplete();
                        JSONObject object = JsonUtils.parseObject(data);
                        // Status "0" fills the screen, "21000" resets to placeholders, and any
                        // other status shows the server's errorMsg as a toast.
                        if (TextUtils.equals(JsonUtils.getString(object, "status"), "0")) {

                            canWithdraw = JsonUtils.getBoolean(object, "isWithdraw");
                            noWithdrawReason = JsonUtils.getString(object, "noWithdrawReason");
                            // The east product row is only ever made visible here, never hidden
                            // again by this class. Showing it also starts the verifyAuthorization
                            // and fetchEastAssets chain that fills its amount.
                            if (JsonUtils.getBoolean(object, "isShowEastProduct")) {
                                findViewById(R.id.my_id_east_layout).setVisibility(View.VISIBLE);
                                findViewById(R.id.my_id_east_layout_line).setVisibility(View.VISIBLE);
                                verifyAuthorization();
                            }
                            // Nested objects are read as strings and parsed again. Every write to
                            // a view below is guarded by eyeOpen, so masked views keep their
                            // asterisks while the cached fields still update.
                            JSONObject assetJo = JsonUtils.parseObject(JsonUtils.getString(object, "myAssetsVo"));
                            waitingInterest = JsonUtils.getBoolean(assetJo, "wait");
                            yesterdayInterest = JsonUtils.getDouble(assetJo, "yesterdayInterest");
                            // While interest is pending, a waiting message replaces the number and
                            // the view stops responding to taps. Otherwise, a value of exactly 0
                            // shows the no-income text but stays clickable.
                            if (waitingInterest) {
                                tvYesterdayGainsIntro.setText(getString(R.string.yesterday_profit_tv2));
                                if (eyeOpen)
                                    ctvYesterdayGains.setText("庄主莫急");
                                ctvYesterdayGains.setClickable(false);
                            } else {
                                tvYesterdayGainsIntro.setText(getString(R.string.yesterday_profit));
                                if (yesterdayInterest == 0) {
                                    if (eyeOpen)
                                        ctvYesterdayGains.setText("暂无收益");
                                    ctvYesterdayGains.setClickable(true);
                                } else {
                                    if (eyeOpen)
                                        ctvYesterdayGains.setAmount(yesterdayInterest, false);
                                    ctvYesterdayGains.setClickable(true);
                                }
                            }
                            // 总额 组成详情
                            totalAssets = JsonUtils.getDouble(assetJo, "totalAssets");
                            if (eyeOpen)
                                ctvTotalAssets.setText(MoneyFormatter.formatMoney(String.valueOf(totalAssets)));
                            // 累计收益
                            totalIncome = JsonUtils.getDouble(assetJo, "totalIncome");
                            if (eyeOpen)
                                ctvTotalIncome.setText(MoneyFormatter.formatMoney(String.valueOf(totalIncome)));
                            // 账户余额
                            JSONObject abJo = JsonUtils.parseObject(JsonUtils.getString(assetJo, "accountBalanceBo"));
                            accountBalanceText = MoneyFormatter.formatMoney(JsonUtils.getString(abJo, "balance"));
                            if (eyeOpen)
                                tvAccountBalance.setText(accountBalanceText);

                            // 优惠券
                            int bs = JsonUtils.getInt(assetJo, "bonusSize");
                            if (bs == 0) {
                                tvRedPockets.setText("优惠券");
                            } else {
                                tvRedPockets.setText("优惠券(" + bs + ")");
                            }
                            // 银行卡
                            int bcs = JsonUtils.getInt(assetJo, "bankcardSize");

                            if (bcs == 0) {
                                tvBankCard.setText(getString(R.string.bank_card));
                            } else {
                                tvBankCard.setText(getString(R.string.bank_card) + "(" + bcs + ")");
                            }

                            // 定期本息
                            JSONObject rfJo = JsonUtils.parseObject(JsonUtils.getString(assetJo, "myFinanceAssetsVo"));
                            regularNeverBought = JsonUtils.getBoolean(rfJo, "neverBuy");
                            regularAssetsText = MoneyFormatter.formatMoney(JsonUtils.getString(rfJo, "totalAmount"));
                            regularIncomeText = MoneyFormatter.formatMoney(JsonUtils.getString(rfJo, "income"));
                            // Product count suffix. For example, financingCount 2 gives the detail
                            // label followed by "(2)".
                            int productNum = JsonUtils.getInt(rfJo, "financingCount");
                            if (productNum == 0) {
                                tvRegularAssetsCount.setText(getString(R.string.my_assets_detail));
                            } else {
                                tvRegularAssetsCount.setText(getString(R.string.my_assets_detail) + "(" + productNum + ")");
                            }
                            if (regularNeverBought && eyeOpen) {
                                tvRegularAssets.setText(getString(R.string.my_financing_now));
                            } else {
                                if (eyeOpen)
                                    tvRegularAssets.setText(regularAssetsText);
                            }
                            if (eyeOpen)
                                tvRegularAssetsIncome.setText(getString(R.string.my_acquired_income_txt) + regularIncomeText);

                            // 灵活计划
                            JSONObject pdJo = JsonUtils.parseObject(JsonUtils.getString(assetJo, "mismatchFinanceAssetsVo"));
                            planNeverBought = JsonUtils.getBoolean(pdJo, "neverBuy");
                            planAssetText = MoneyFormatter.formatMoney(JsonUtils.getString(pdJo, "totalAmount"));
                            planIncomeText = MoneyFormatter.formatMoney(JsonUtils.getString(pdJo, "income"));
                            int planNum = JsonUtils.getInt(pdJo, "financingCount");
                            if (planNum == 0) {
                                planNameTv.setText("灵活计划");
                            } else {
                                planNameTv.setText("灵活计划(" + planNum + ")");
                            }

                            if (planNeverBought && eyeOpen) {
                                planAssetTv.setText(getString(R.string.my_financing_now));
                            } else {
                                if (eyeOpen)
                                    planAssetTv.setText(planAssetText);
                            }
                            if (eyeOpen)
                                planIncomeTv.setText(getString(R.string.my_acquired_income_txt) + planIncomeText);


                            // 转让产品
                            JSONObject myTransferJo = JsonUtils.parseObject(JsonUtils.getString(assetJo, "myTransferBo"));
                            // Controls whether the transfer row opens MyTransferActivity or shows
                            // a toast. The count only changes the label.
                            transferable = JsonUtils.getBoolean(myTransferJo, "transferFlag");

                            int transableCount = JsonUtils.getInt(myTransferJo, "transableCount");
                            if (transableCount == 0) {
                                tvMyTransfer.setText("转让产品");
                            } else {
                                tvMyTransfer.setText("转让产品(" + transableCount + ")");
                            }

                            // 消息
                            JSONObject messageVo = JsonUtils.parseObject(JsonUtils.getString(assetJo, "messageVo"));
                            String msgNum = JsonUtils.getString(messageVo, "size");
                            String tag = JsonUtils.getString(messageVo, "tag");
                            // "0" hides the badge. A count of three or more characters is replaced
                            // by "...". For example, "7" shows as 7 and "120" shows as "...".
                            if (TextUtils.equals(msgNum, "0")) {
                                tvMsgCount.setVisibility(View.GONE);
                            } else {
                                tvMsgCount.setVisibility(View.VISIBLE);
                                tvMsgCount.setText(msgNum);
                                if (msgNum.length() >= 3) {
                                    tvMsgCount.setText("...");
                                }
                            }

                            if (!TextUtils.isEmpty(tag)) {
                                messageTag = tag;
                            }
                            mizdaiEntry = JsonUtils.getString(object, "mizdaiEntry");

                            // vip
                            vipUrl = JsonUtils.getString(object, "vipUrl");

                            // An empty level shows the generic VIP center icon when vipUrl exists,
                            // or the page title when it does not. A non-empty level maps to a
                            // level icon and leaves the title's visibility unchanged.
                            vipLevel = JsonUtils.getString(object, "vipLevel");
                            if (TextUtils.isEmpty(vipLevel)) {
                                if (TextUtils.isEmpty(vipUrl)) {
                                    vipImage.setVisibility(View.GONE);
                                    findViewById(R.id.actionbar_side_name).setVisibility(View.VISIBLE);
                                } else {
                                    vipImage.setVisibility(View.VISIBLE);
                                    vipImage.setBackgroundResource(R.drawable.icon_vip_center);
                                    findViewById(R.id.actionbar_side_name).setVisibility(View.GONE);
                                }
                            } else {
                                int vipRes = getVipIconRes(vipLevel);
                                vipImage.setVisibility(View.VISIBLE);
                                vipImage.setBackgroundResource(vipRes);
                            }


                            if (!TextUtils.isEmpty(mizdaiEntry)) {
                                findViewById(R.id.my_mzd_rl).setVisibility(View.VISIBLE);
                                findViewById(R.id.my_mzd_rl_line).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.my_mzd_rl).setVisibility(View.GONE);
                                findViewById(R.id.my_mzd_rl_line).setVisibility(View.GONE);
                            }
                            // Deposit settings are read from the raw response text and replace the
                            // previous entity on every successful load.
                            String depositJson = JsonUtils.getString(data, "rechargeHFCustodyVo");
                            depositEntity = AppUtils.parseDeposit(depositJson);
                        } else if (JsonUtils.getString(object, "status").equals("21000")) {
                            resetAmounts();
                        } else {
                            AppUtils.showToastText(context, "" + JsonUtils.getString(object, "errorMsg"));
                        }
                        // Retries the jump after data arrives, because the call in onResume may
                        // have run before this load completed.
                        if (!TextUtils.isEmpty(pendingJumpTarget)) {
                            handlePendingJump();
                        }
                    }
                }).setErrorCallback(new ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                // Network failure also ends the refresh. A logged-out user's tab mode is set back
                // to 0.
                mPtrLayout.refreshComplete();
                if (!AppUtils.isGestureEnabled(context)) {
                    ConfigManager.mode = 0;
                }
            }
        }).setSuccessCallback(new SuccessCallback() {
            @Override
            public void onSuccess(String response) {
                // Same session-expiry redirect as onRestart, checked once the response comes back.
                // The flag is cleared first so login opens only once.
                if (HttpClient.sessionExpired) {
                    HttpClient.sessionExpired = false;
                    Intent intent = new Intent(context, LoginRegisterActivity.class);
                    intent.putExtra("key_start_login_activity", "mymeans");
                    startActivity(intent);
                    ConfigManager.mode = 3;
                }

                if (!AppUtils.isGestureEnabled(context)) {
                    resetAmounts();
                }

            }
        });
    }

    /**
     * First step of the east asset chain. It posts the user key and device info, then passes the
     * userKey returned in the reply to fetchEastAssets. A null device id is sent as an empty
     * string.
     */
    private void verifyAuthorization() {
        HashMap<String, String> map = new HashMap<>();
        String deviceId = DeviceUtils.getDeviceId(context) == null ? "" : DeviceUtils.getDeviceId(context);
        map.put("mzUserKey", AppUtils.getUserKey(context));
        map.put("os", "Android");
        map.put("sVersion", "2.5.0");
        map.put("deviceID", deviceId);
        map.put("version", "2.4");

        String verifyUrl = ApiUrls.BASE_URL + "user/verifyauthorization.json";
        new StringParser(context, false).postWithParams(verifyUrl, map)
                .setDataCallback(new DataCallback<String>() {
                    @Override
                    public void onData(String data) {
                        JSONObject object = JsonUtils.parseObject(data);
                        JsonUtils.getBoolean(object, "verifyauthorization");
                        String userKey = JsonUtils.getString(object, "userKey");
                        fetchEastAssets(userKey);
                    }
                });
    }

    /**
     * Second step of the chain. It requests assets with the supplied key in the query string,
     * caches the formatted totalAssets, and shows it only while amounts are unmasked.
     * updateEyeState uses the cached value later.
     */
    private void fetchEastAssets(String userKey) {
        String deviceId = DeviceUtils.getDeviceId(context) == null ? "" : DeviceUtils.getDeviceId(context);
        String assetUrl = ApiUrls.BASE_URL + "center/v3/assets.json?os=Android" + "&version=" + "2.4" + "&sVersion=" + "2.5.0" + "&userKey=" + userKey + "&deviceID=" + deviceId;
        new StringParser(context, false).get(assetUrl)
                .setDataCallback(new DataCallback<String>() {
                    @Override
                    public void onData(String data) {
                        // myAssetsBo comes back as a JSON string, and the next line reads
                        // totalAssets straight from that string.
                        String myAssetsBo = JsonUtils.getString(JsonUtils.parseObject(data), "myAssetsBo");
                        eastAssetText = MoneyFormatter.formatMoney(JsonUtils.getString(myAssetsBo, "totalAssets"));
                        if (eyeOpen)
                            eastAssetTv.setText(eastAssetText);
                    }
                });
    }

    /**
     * A logged-out user has any pending jump discarded. Each known target opens its screen, clears
     * the request and sets ConfigManager.mode to 0. Unrecognized values are left in place.
     */
    private void handlePendingJump() {
        if (!AppUtils.isGestureEnabled(context)) {
            pendingJumpTarget = "";
        } else if (TextUtils.equals(pendingJumpTarget, "0")) {
            startActivity(new Intent(context, RedPocketsActivity.class));
            pendingJumpTarget = "";
            ConfigManager.mode = 0;
        } else if (TextUtils.equals(pendingJumpTarget, "1")) {
            startActivity(new Intent(context, AccountBalanceActivity.class));
            pendingJumpTarget = "";
            ConfigManager.mode = 0;
        } else if (TextUtils.equals(pendingJumpTarget, "2")) {
            startActivity(new Intent(context, AccountRecordActivity.class));
            pendingJumpTarget = "";
            ConfigManager.mode = 0;
        }
    }

    /**
     * The icon follows the eyeOpen field. Unmasking redraws every amount from the cached fields,
     * using the same placeholder rules as the data callback, with yesterday's income formatted as
     * text. Masking writes four asterisks on the yesterday and income lines and six on the asset
     * and balance lines.
     */
    private void updateEyeState(boolean open) {
        int eyeRes = eyeOpen ? R.drawable.icon_eye_my_open : R.drawable.icon_eye_my_close;
        ivEye.setImageResource(eyeRes);

        if (open) {
            if (waitingInterest) {
                ctvYesterdayGains.setText("庄主莫急");
            } else {
                if (yesterdayInterest == 0) {
                    ctvYesterdayGains.setText("暂无收益");
                } else {
                    ctvYesterdayGains.setText(MoneyFormatter.formatMoney(String.valueOf(yesterdayInterest)));
                }
            }
            ctvTotalAssets.setText(MoneyFormatter.formatMoney(String.valueOf(totalAssets)));
            ctvTotalIncome.setText(MoneyFormatter.formatMoney(String.valueOf(totalIncome)));
            tvAccountBalance.setText(accountBalanceText);
            if (regularNeverBought) {// 从来没有投过定期产品
                tvRegularAssets.setText(getString(R.string.my_financing_now));
            } else {
                tvRegularAssets.setText(regularAssetsText);
            }
            tvRegularAssetsIncome.setText(getString(R.string.my_acquired_income_txt) + regularIncomeText);
            if (planNeverBought) {
                planAssetTv.setText(getString(R.string.my_financing_now));
            } else {
                planAssetTv.setText(planAssetText);
            }
            planIncomeTv.setText(getString(R.string.my_acquired_income_txt) + planIncomeText);
            eastAssetTv.setText(eastAssetText);
        } else {
            ctvYesterdayGains.setText("****");
            tvRegularAssetsIncome.setText("****");//定期收益
            planIncomeTv.setText("****");//灵活计划收益
            ctvTotalAssets.setText("******");
            ctvTotalIncome.setText("******");
            tvAccountBalance.setText("******");
            tvRegularAssets.setText("******");
            planAssetTv.setText("******");
            eastAssetTv.setText("******");
        }
    }

    /**
     * isFastClick drops taps that come too quickly after a previous one, before any target is
     * chosen.
     */
    @Override
    public void onClick(View v) {

        if (AppUtils.isFastClick()) // 限制重复点击
            return;

        switch (v.getId()) {
            case R.id.iv_my_eye:
                StatisticsUtils.onEvent(context, "yincang_key");
                // Turning the eye off first clears animations on the three count views, then the
                // new state is saved so initViews restores it on the next launch.
                if (eyeOpen) {
                    eyeOpen = false;
                    ctvYesterdayGains.clearAnimation();
                    ctvTotalIncome.clearAnimation();
                    ctvTotalAssets.clearAnimation();
                } else {
                    eyeOpen = true;
                }
                AppPreferences.setMyIncomeVisible(context, eyeOpen);
                updateEyeState(eyeOpen);
                break;
            case R.id.iv_actionbar_side_right:
                StatisticsUtils.onEvent(context, "pageloss_click_myasset_informationcenter_key95");
                // messageTag is passed along so the message screen opens on the category the
                // server last reported.
                Intent intent = new Intent(this, MessageTypeActivity.class);
                intent.putExtra("messageTag", messageTag);
                startActivity(intent);
                break;
            case R.id.ll_my_redpackets:
                StatisticsUtils.onEvent(context, "pageloss_click_myasset_coupon_key102");
                startActivity(new Intent(this, RedPocketsActivity.class));
                break;
            case R.id.rl_my_account_balance:
                StatisticsUtils.onEvent(context, "pageloss_click_myasset_accountbalance_key101");
                startActivity(new Intent(this, AccountBalanceActivity.class));
                break;
            // Yesterday's income and the cumulative income row both open GainsListActivity with
            // the same flag value 1.
            case R.id.yesterday_gains:
                StatisticsUtils.onEvent(context, "pageloss_click_myasset_yesterdayincome_key96");
                intent = new Intent(this, GainsListActivity.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.my_current_yield:
                StatisticsUtils.onEvent(context, "pageloss_click_myasset_accumulateincome_key98");
                intent = new Intent(this, GainsListActivity.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.my_means:
                StatisticsUtils.onEvent(context, "pageloss_click_myasset_fixedproduct_key99");

                if (regularNeverBought) { //从来没有投过定期产品 则跳到定期产品列表页
                    ConfigManager.mode = 1; // 去投资
                    EventBusHelper.post(new MainTabEvent(ConfigManager.mode));
                } else {
                    intent = new Intent(this, MyMeansActivity.class);
                    intent.putExtra("planProduct", 0); // 表示定期产品
                    startActivity(intent);
                }
                break;
            // Never-bought plans switch the main tab to mode 1, the same path the fixed-term row
            // uses. Otherwise MyMeansActivity opens with planProduct 1.
            case R.id.my_dividends_plan_rl:

                if (planNeverBought) {
                    ConfigManager.mode = 1;
                    EventBusHelper.post(new MainTabEvent(ConfigManager.mode));
                } else {
                    intent = new Intent(this, MyMeansActivity.class);
                    intent.putExtra("planProduct", 1);// 表示灵活计划
                    startActivity(intent);
                }

                break;
            case R.id.iv_my_help:
                StatisticsUtils.onEvent(context, "mingci_key");
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("isShowActionBar", false);
                intent.putExtra("web_url", ApiUrls.GLOSSARY_URL);
                context.startActivity(intent);
                break;
            // The service page URL is built by formatting the user key into the
            // CUSTOMER_SERVICE_URL pattern.
            case R.id.call_rl:
                String userKey = AppUtils.getUserKey(context);
                StatisticsUtils.onEvent(context, "pageloss_click_myasset_customservice_key105");
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "联系客服");
                intent.putExtra("web_url", String.format(ApiUrls.CUSTOMER_SERVICE_URL, userKey));
                context.startActivity(intent);
                break;
            case R.id.commit_advice_rl:
                StatisticsUtils.onEvent(context, "pageloss_click_myasset_view_key133");
                startActivity(new Intent(context, CommitAdviceActivity.class));
                break;
            // The deposit flow wins when its entity is active. Otherwise canWithdraw decides.
            // Before any successful load, both are unset, so the toast shows the empty default
            // reason.
            case R.id.withdrawal_btn:
                if (depositEntity != null && depositEntity.isHits()) {
                    AppUtils.openDeposit(context, depositEntity);
                } else {
                    if (canWithdraw) {
                        startActivity(new Intent(context, WithdrawalActivity.class));
                    } else {
                        AppUtils.showToastText(context, noWithdrawReason);
                    }
                }
                break;
            // Charging uses the same deposit check as withdrawal, falling back to
            // ShareUtils.startRecharge.
            case R.id.charge_btn:
                if (depositEntity != null && depositEntity.isHits()) {
                    AppUtils.openDeposit(context, depositEntity);
                } else {
                    ShareUtils.startRecharge(context);
                }
                break;
            case R.id.my_mzd_rl:
                StatisticsUtils.onEvent(context, "mizhuangdai_key");
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("is_use_title", true);
                // "&os=Android" is appended to the server-supplied entry URL.
                intent.putExtra("web_url", (mizdaiEntry + "&os=Android"));
                startActivity(intent);
                break;
            case R.id.rl_my_transfer:
                StatisticsUtils.onEvent(context, "pageloss_click_myasset_myattorn_key104");
                // transferable comes from the last load's transferFlag and is false until then.
                if (!transferable) {
                    AppUtils.showToastText(context, "您暂无转让信息");
                } else {
                    startActivity(new Intent(context, MyTransferActivity.class));
                }
                break;
            case R.id.my_deal_history_rl:// 交易记录
                StatisticsUtils.onEvent(context, "pageloss_click_myasset_record_key132");
                startActivity(new Intent(context, MyDealHistoryActivity.class));
                break;
            case R.id.iv_actionbar_side_vip:// vip
                StatisticsUtils.onEvent(context, "pageloss_click_myasset_vipcenter_key94");
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("is_use_title", true);

                // The stored vipUrl is passed through AppUtils.buildUrl before loading, as the
                // loan page URL is below.
                intent.putExtra("web_url", AppUtils.buildUrl(context, vipUrl));
                intent.putExtra("channel", "vip");
                startActivity(intent);
                break;
            case R.id.iv_actionbar_side_left:// 会员中心
                StatisticsUtils.onEvent(context, "pageloss_click_myasset_mencenter_key93");
                startActivity(new Intent(context, MyIndividualCenterActivity.class));
                break;

            case R.id.my_total_assets:
                StatisticsUtils.onEvent(context, "pageloss_click_myasset_totalasset_key97");
                startActivity(new Intent(this, MyTotalAssetsActivity.class));
                break;
            case R.id.my_wyjk_rl:// 我要借款
                StatisticsUtils.onEvent(context, "pageloss_click_myasset_loan_key100");
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("is_use_title", true);
                intent.putExtra("web_url", AppUtils.buildUrl(context, "https://h5.wealth.example/#/mzd-index"));
                startActivity(intent);
                break;
            case R.id.my_id_east_layout:
                // Builds the product page address from EAST_PRODUCT_URL with the current user key
                // and device id, ending with the "#/products" fragment. A null device id becomes
                // an empty string.
                String deviceId = DeviceUtils.getDeviceId(context) == null ? "" : DeviceUtils.getDeviceId(context);
                String url = ApiUrls.EAST_PRODUCT_URL + "?os=Android" + "&version=" + "2.4" + "&sVersion=" + "2.5.0" + "&userKey=" + AppUtils.getUserKey(context) + "&deviceID=" + deviceId + "#/products";
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("is_use_title", true);
                intent.putExtra("web_url", url);
                startActivity(intent);
                break;
            case R.id.my_act_id_more:
                startActivity(new Intent(this, MyMoreActivity.class));
                break;
            case R.id.my_act_id_login:
                intent = new Intent(context, LoginRegisterActivity.class);
                intent.putExtra("key_start_login_activity", "mymeans");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Maps the server's level string to an icon. "1" to "5" pick the matching drawable, other
     * numbers such as "7" keep icon_vip_0, and non-numeric text such as "abc" throws, is caught
     * and logged, and also returns icon_vip_0.
     */
    private int getVipIconRes(String vipLevel) {
        int res = R.drawable.icon_vip_0;
        try {
            switch (Integer.parseInt(vipLevel)) {
                case 1:
                    res = R.drawable.icon_vip_1;
                    break;

                case 2:
                    res = R.drawable.icon_vip_2;
                    break;

                case 3:
                    res = R.drawable.icon_vip_3;
                    break;

                case 4:
                    res = R.drawable.icon_vip_4;
                    break;

                case 5:
                    res = R.drawable.icon_vip_5;
                    break;

            }
        } catch (Exception e) {
            LogUtils.log("会员中心出问题了 ====" + e.getMessage());
        }
        return res;

    }

}
