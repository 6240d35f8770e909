/*
 * Shows the logged-in user's asset summary (yesterday's interest, total assets, accumulated
 * income, balance, fixed and selected wealth holdings, coupons, transfers, unread messages) and
 * links to the related screens. initView finds and wires the views once; each onResume calls
 * refreshLoginState, which either shows the login overlay with placeholder figures or repaints
 * from cached figures and calls loadAssets. loadAssets fetches one AssetsPager, stores its values
 * in fields, paints them only while eyeOpen is true, then runs handlePushIntent. refreshAmounts
 * repaints every figure from those fields, plain or masked, so the eye toggle needs no new
 * request. onClick routes the bound views to screens, web pages or tab switches, some gated on
 * flags from the last load.
 */
package com.mi.mz_assets.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.btl.lf.util.EventBusUtils;
import com.cydatix.lib.ui.util.UiUtils;
import com.android.volley.VolleyError;
import com.mi.mz_assets.ApiUrls;
import com.mi.mz_assets.R;
import com.mi.mz_assets.model.AssetsEntity;
import com.mi.mz_assets.model.AssetsPager;
import com.mi.mz_assets.ui.GainsListActivity;
import com.mi.mz_assets.ui.MyDealHistoryActivity;
import com.mi.mz_assets.ui.MyMeansActivity;
import com.mi.mz_assets.ui.MyTotalAssetsActivity;
import com.mi.mz_assets.ui.MyTransferActivity;
import com.mi.mz_assets.ui.RedPocketsActivity;
import com.mi.mz_assets.view.CountTextView;
import com.mz.mi.config.AppConstants;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.http.ErrorListener;
import com.mz.mi.common_base.net.FinishListener;
import com.mz.mi.common_base.net.OnSuccessListener;
import com.mz.mi.common_base.base.MzFragment;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.util.LogUtils;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.helper.CommonHelper;
import com.mz.mi.common_base.helper.Config;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.model.event.MainTabEvent;
import com.mz.mi.common_base.model.type.AnnouncementType;
import com.mz.mi.common_base.view.AnnouncementLayout;
import com.mz.mi.common_base.view.ptr.PtrClassicLayout;

/**
 * Fragment for the assets tab; it is passed as the click listener to all of its tappable views, so
 * onClick tells taps apart by view id.
 */
public class MyFragment extends MzFragment {

    /**
     * 我的主页面
     */


    // 顶部布局
    private ImageView iv_actionbar_side_right;  // 右上角消息
    private ImageView iv_actionbar_side_vip;    // vip图标
    private TextView actionbar_side_name;       // 标题名称
    private LinearLayout balanceTipLayout;       // 账户余额飘动提示

    private ImageView iv_my_eye;                // 隐藏/显示标志
    private CountTextView yesterday_gains;      // 昨日收益
    private TextView tv_my_yesterday_gains_intro;   // 昨日收益文字概要
    private CountTextView total_assets;         // 总资产
    private CountTextView the_current_yield;    // 累计收益
    private TextView my_id_red_num;             // 红包数量
    private TextView tv_my_account_balance;     // 账户余额
    private TextView my_id_regular_assets;      // 固定理财金额
    private TextView my_assets_detail_count_tv; // 资产详情（数量）
    private TextView tv_my_regular_assets_income; // 固定理财已获收益
    private TextView my_id_regular_assets_select;   //精选理财总资产
    private TextView tv_my_regular_assets_income_select;    //精选理财已获得利息

    private TextView tv_my_transfer; //转让产品

    private LinearLayout my_act_id_login_ll;  // 登录布局
    private ImageView my_activity_id_red_image;     //提示标志
    private TextView home_id_message_count;     // 消息提示条数

    private TextView my_act_id_self; //自定义文案

    private View rootView;
    private PtrClassicLayout pullRefreshLayout;

    private AnnouncementLayout announcementLayout;

    /**
     * Withdraw is blocked while this is false; it starts false and only a successful load sets it.
     */
    private boolean withdrawable ;
    /**
     * rechargeCustodyVo is the raw JSON string from the pager, and custodyStatus is read out of
     * it; both stay null until a load succeeds, and a null or empty status lets recharge and
     * withdraw skip the custody step.
     */
    private String rechargeCustodyVo, custodyStatus;

    /**
     * The figure fields below keep the last loaded values so refreshAmounts can repaint after an
     * eye toggle; totals and balance are stored raw and formatted when painted, while the regular
     * and selected amounts are stored already formatted. clearCachedValues resets them to these
     * defaults when the login token changes.
     */
    private String totalAssetsValue = "0.00";    //总资产数字

    private String totalIncomeValue = "0.00";   //累计收益

    private String accountBalanceValue = "0.00";     //账户余额

    private String regularAmount = "0.00";      //理财金额

    private String regularIncome = "0.00";      //理财收益

    private String meansAmount = "0.00";        //精选财产

    private String meansIncome = "0.00";        //精选收益

    /**
     * True when the server marks yesterday's interest as not ready yet; the yesterday figure then
     * shows a wait message and cannot be tapped.
     */
    private boolean waiting = false;

    /**
     * True when the user has bought no fixed product; the regular amount then shows the buy-now
     * text, and tapping that row switches to tab 1 instead of opening MyMeansActivity.
     */
    private boolean neverBought = false;

    /**
     * True when the selected-wealth capital is empty or parses to zero; wealthFont is then shown
     * in place of an amount.
     */
    private boolean noMeansInvesting = false;

    /**
     * Exactly 0 selects the no-interest text; any other value is shown as an amount.
     */
    private double yesterdayInterest;       // 昨日收益

    /**
     * Saved through ConfigUtils.setAssetsVisible on each toggle and read back in initView. While
     * it is false, the load callback still updates the fields but leaves the amount views alone,
     * so the masks stay in place.
     */
    private boolean eyeOpen = true;            // true 明文显示，false 密文显示

    private boolean transferAvailable = false;          // 是否有可转让产品

    /**
     * Replaced only by a non-empty tag from the server, so an empty tag keeps the previous value;
     * it is handed to the message center on tap.
     */
    private String messageTag = "U";        // 未读信息，仅消息中心点击传值
    /**
     * Opened in a web page by the VIP icon; when both this and the VIP level are empty the icon is
     * hidden.
     */
    private String vipUrl = "";

    /**
     * Both come from myWealthVo: wealthUrl is opened by the selected-wealth row, and wealthFont
     * replaces the amount when noMeansInvesting is true.
     */
    private String wealthUrl = "";
    private String wealthFont = "";

    /**
     * Shown as a toast when withdraw is tapped while withdrawable is false.
     */
    private String noWithdrawReason = "";

    /**
     * Runs on each return to the tab. If ConfigUtils.shouldFinish() is true, the pending flag is
     * cleared, login opens with source "mymeans", and a MainTabEvent for tab 3 is posted through
     * the shared Config.KEY_CURRENT_TAB. handlePushIntent runs here at once and again after a
     * load; the first call that finds a tag clears it, so the later call does nothing for the same
     * tag.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventTracker.onPageStart(context, "我的资产");
        EventTracker.onEvent(context, "asset_info_key");
        if (ConfigUtils.shouldFinish()) {
            ConfigUtils.setPendingLogin(false);
            Navigator.getInstance().toLogin(context, "mymeans");
            Config.KEY_CURRENT_TAB = 3;
            EventBusUtils.post(new MainTabEvent(Config.KEY_CURRENT_TAB));
        }
        refreshLoginState();
        //跳转到首页时，跳转到对应的页面
        handlePushIntent();
    }

    /**
     * Closes the page timing started in onResume under the same page name.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventTracker.onPageEnd(context, "我的资产");
    }

    @Override
    public int getLayoutId() {
        return R.layout.assets_act_my;
    }

    /**
     * Receives the view inflated from getLayoutId. The title comes from the assetsText key of the
     * dynamic JSON config, falling back to the built-in title when that key is missing or empty.
     * rootView must be stored before initViews, which finds its views through it, and listeners
     * are bound last, once every field is set.
     */
    @Override
    public void initView(View rootView) {
        String defWord = "我的资产";
        String config = ConfigUtils.getDynamicConfig();
        String dyWord= JsonUtil.getString(JsonUtil.parse(config),"assetsText");
        if (TextUtils.isEmpty(dyWord)){
            defWord = "我的资产";
        }else {
            defWord = dyWord;
        }

        this.rootView = rootView;
        initViews();
        // Restores the masked or plain state saved by the last toggle before the first paint.
        eyeOpen = ConfigUtils.isAssetsVisible();
        actionbar_side_name.setText(defWord);
        int openResId = eyeOpen ? R.drawable.icon_eye_my_open : R.drawable.icon_eye_my_close;
        iv_my_eye.setImageResource(openResId);
        if(ConfigUtils.isShowRedDot()){
            my_activity_id_red_image.setVisibility(View.VISIBLE);
        }else{
            my_activity_id_red_image.setVisibility(View.GONE);
        }
        // Hides the login overlay early for a logged-in user; refreshLoginState in onResume sets
        // its visibility again in either case.
        if (UserHelper.isLogin()) {
            my_act_id_login_ll.setVisibility(View.GONE);
        }
        bindListeners();

    }

    /**
     * Each cast must match the view type in the layout, or a ClassCastException is thrown here.
     */
    private void initViews() {
        iv_actionbar_side_right = (ImageView) rootView.findViewById(R.id.iv_actionbar_side_right);
        iv_actionbar_side_vip = (ImageView) rootView.findViewById(R.id.iv_actionbar_side_vip);
        pullRefreshLayout = (PtrClassicLayout) rootView.findViewById(R.id.ptr_classic_layout_my);
        tv_my_yesterday_gains_intro = (TextView) rootView.findViewById(R.id.tv_my_yesterday_gains_intro);
        iv_my_eye = (ImageView) rootView.findViewById(R.id.iv_my_eye);
        yesterday_gains = (CountTextView) rootView.findViewById(R.id.yesterday_gains);
        total_assets = (CountTextView) rootView.findViewById(R.id.total_assets);
        the_current_yield = (CountTextView) rootView.findViewById(R.id.the_current_yield);
        my_id_red_num = (TextView) rootView.findViewById(R.id.my_id_red_num);
        my_activity_id_red_image = (ImageView) rootView.findViewById(R.id.my_activity_id_red_image);
        tv_my_account_balance = (TextView) rootView.findViewById(R.id.tv_my_account_balance);
        my_id_regular_assets = (TextView) rootView.findViewById(R.id.my_id_regular_assets);
        my_assets_detail_count_tv = (TextView) rootView.findViewById(R.id.my_assets_detail_count_tv);
        tv_my_regular_assets_income = (TextView) rootView.findViewById(R.id.tv_my_regular_assets_income);
        my_id_regular_assets_select = (TextView) rootView.findViewById(R.id.my_id_regular_assets_select);
        tv_my_regular_assets_income_select = (TextView) rootView.findViewById(R.id.tv_my_regular_assets_income_select);
        my_act_id_login_ll = (LinearLayout) rootView.findViewById(R.id.my_act_id_login_ll);
        home_id_message_count = (TextView) rootView.findViewById(R.id.home_id_message_count);
        announcementLayout = (AnnouncementLayout) rootView.findViewById(R.id.announcement_layout);
        tv_my_transfer = (TextView) rootView.findViewById(R.id.tv_my_transfer);
        my_act_id_self = (TextView) rootView.findViewById(R.id.my_act_id_self);
        actionbar_side_name = (TextView) rootView.findViewById(R.id.actionbar_side_name);
        balanceTipLayout = (LinearLayout) rootView.findViewById(R.id.my_balance_tip_ll);

    }

    /**
     * Puts the views into the logged-out look: initial-money placeholders, bare labels without
     * counts, hidden coupon count, open-eye icon and level-0 VIP background. Only views change;
     * the cached figure fields keep their values until clearCachedValues runs on a token change.
     */
    private void setDefaultValues() {
        yesterday_gains.setText(UiUtils.getString(R.string.init_money));
        total_assets.setText(UiUtils.getString(R.string.init_money));
        the_current_yield.setText(UiUtils.getString(R.string.init_money));
        tv_my_account_balance.setText(UiUtils.getString(R.string.init_money));
        my_id_regular_assets.setText(UiUtils.getString(R.string.init_money));
        my_assets_detail_count_tv.setText(UiUtils.getString(R.string.my_assets_detail));
        tv_my_regular_assets_income.setText(UiUtils.getString(R.string.my_acquired_income_txt_init));
        my_id_regular_assets_select.setText(UiUtils.getString(R.string.init_money));
        tv_my_regular_assets_income_select.setText(UiUtils.getString(R.string.my_acquired_income_txt_init_select));
        my_id_red_num.setVisibility(View.INVISIBLE);
        tv_my_transfer.setText("转让产品");

        tv_my_yesterday_gains_intro.setText(UiUtils.getString(R.string.yesterday_profit));
        // The eye shows open here whatever eyeOpen holds; refreshAmounts sets it from eyeOpen on
        // the next logged-in paint.
        iv_my_eye.setImageResource(R.drawable.icon_eye_my_open);
        iv_actionbar_side_vip.setBackgroundResource(R.drawable.icon_vip_0);

    }

    /**
     * Views found here by id, without a field, are told apart only inside onClick.
     */
    private void bindListeners() {
        iv_actionbar_side_right.setOnClickListener(this);
        iv_my_eye.setOnClickListener(this);
        yesterday_gains.setOnClickListener(this);
        rootView.findViewById(R.id.iv_actionbar_side_left).setOnClickListener(this);
        iv_actionbar_side_vip.setOnClickListener(this);
        rootView.findViewById(R.id.iv_my_help).setOnClickListener(this);
        rootView.findViewById(R.id.my_total_assets).setOnClickListener(this);
        rootView.findViewById(R.id.my_current_yield).setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_redpackets).setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_account_balance).setOnClickListener(this);
        rootView.findViewById(R.id.my_means).setOnClickListener(this);
        rootView.findViewById(R.id.my_means_select).setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_transfer).setOnClickListener(this);
        rootView.findViewById(R.id.my_deal_history_rl).setOnClickListener(this);
        rootView.findViewById(R.id.my_wyjk_rl).setOnClickListener(this);
        rootView.findViewById(R.id.my_wdjp_rl).setOnClickListener(this);
        rootView.findViewById(R.id.my_act_id_more).setOnClickListener(this);
        rootView.findViewById(R.id.my_act_id_login).setOnClickListener(this);
        rootView.findViewById(R.id.withdrawal_btn).setOnClickListener(this);
        rootView.findViewById(R.id.charge_btn).setOnClickListener(this);
        rootView.findViewById(R.id.commit_advice_rl).setOnClickListener(this);
        rootView.findViewById(R.id.call_rl).setOnClickListener(this);
        balanceTipLayout.setOnClickListener(this);

        // 下拉刷新回调
        pullRefreshLayout.setPtrListener(() -> loadAssets());

        // Returning true consumes the touch, so taps go no further while the overlay is visible;
        // once it is GONE the listener returns false and events pass on normally.
        my_act_id_login_ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 登录前，点击屏蔽事件
                return my_act_id_login_ll.getVisibility() == View.VISIBLE;
            }
        });
    }


    /**
     * refreshLoginState compares this with the current access token; a different token means a
     * different login, so the cached figures are cleared before painting and one login's numbers
     * never show for the next.
     */
    private String cacheToken = "";     // 缓存数字所属的登录凭证

    /**
     * Resets only the figure and state fields used by refreshAmounts; the views change only when
     * something paints them afterwards.
     */
    private void clearCachedValues() {
        totalAssetsValue = "0.00";
        totalIncomeValue = "0.00";
        accountBalanceValue = "0.00";
        regularAmount = "0.00";
        regularIncome = "0.00";
        meansAmount = "0.00";
        meansIncome = "0.00";
        waiting = false;
        neverBought = false;
        noMeansInvesting = false;
        yesterdayInterest = 0;
        wealthFont = "";
    }

    /**
     * Chooses between two paints. Logged out: shows the login overlay, hides the VIP icon, title
     * and message badge, and writes placeholders. Logged in: hides the overlay, clears the cache
     * on a token change, starts loadAssets and paints from the cache at once. loadAssets is
     * asynchronous, so its result always lands after the refreshAmounts paint.
     */
    private void refreshLoginState() {
        if(ConfigUtils.isShowRedDot()){
            my_activity_id_red_image.setVisibility(View.VISIBLE);
        }else{
            my_activity_id_red_image.setVisibility(View.GONE);
        }
        if (!UserHelper.isLogin()) {
            my_act_id_login_ll.setVisibility(View.VISIBLE);
            iv_actionbar_side_vip.setVisibility(View.GONE);
            actionbar_side_name.setVisibility(View.GONE);
            setDefaultValues();
            home_id_message_count.setVisibility(View.GONE);

        } else {
            my_act_id_login_ll.setVisibility(View.GONE);
            // TextUtils.equals also handles a null token, treating two nulls as equal.
            if (!TextUtils.equals(UserHelper.getAT(), cacheToken)) {
                cacheToken = UserHelper.getAT();
                clearCachedValues();
            }
            loadAssets();
            iv_actionbar_side_right.setVisibility(View.VISIBLE);
            // This repaints right away from the cached fields, so the figures last loaded for this
            // login, or the "0.00" defaults, show until the request returns.
            refreshAmounts(eyeOpen);
        }
        // The safety tip replaces the custom text only when non-empty; otherwise the text already
        // shown is kept.
        String me_title = ConfigUtils.getSafeTip();
        if (!TextUtils.isEmpty(me_title)){
            my_act_id_self.setText(me_title);
        }
    }

    /**
     * Lets only one MY_ASSETS request be pending at a time; set just before the request and
     * cleared in onFinish.
     */
    private boolean loadingAssets = false;

    /**
     * Called on each logged-in resume and on pull-to-refresh. The badge handling and announcement
     * refresh come before the guard, so they run even when a request is already pending.
     */
    private void loadAssets() {
        // With an empty access token the message badge is hidden; otherwise the message icon is
        // shown.
        if ("".equals(UserHelper.getAT())) {
            home_id_message_count.setVisibility(View.GONE);
        } else {
            iv_actionbar_side_right.setVisibility(View.VISIBLE);
        }
        announcementLayout.loadAnnouncement(AnnouncementType.MY_MEAN);
        if (loadingAssets) {
            return;
        }
        loadingAssets = true;
        new RequestBuilder<AssetsPager>(context)
                .request(ApiUrls.MY_ASSETS)
                .onSuccess(new OnSuccessListener<AssetsPager>() {
                    @Override
                    public void onSuccess(AssetsPager pager) {
                        // Ends the pull spinner first, before any field of the pager is read.
                        pullRefreshLayout.refreshComplete();
                        withdrawable = pager.isWithdraw();
                        noWithdrawReason = pager.getNoWithdrawReason();
                        AssetsEntity myAssetsVo = pager.getMyAssetsVo();
                        // While waiting, the yesterday figure is made unclickable so it cannot
                        // open GainsListActivity; both non-waiting branches make it clickable
                        // again.
                        waiting = myAssetsVo.isWait();
                        yesterdayInterest = myAssetsVo.getYesterdayInterest();
                        if (waiting) {
                            tv_my_yesterday_gains_intro.setText(UiUtils.getString(R.string.yesterday_profit_tv2));
                            if (eyeOpen) {
                                yesterday_gains.setText("庄主莫急");
                            }
                            yesterday_gains.setClickable(false);
                        } else {
                            tv_my_yesterday_gains_intro.setText(UiUtils.getString(R.string.yesterday_profit));
                            // Example: 0.0 shows the no-interest text, 12.5 is passed to
                            // animateTo; with the eye closed the masked text stays but
                            // clickability is still updated.
                            if (yesterdayInterest == 0) {
                                if (eyeOpen) {
                                    yesterday_gains.setText("暂无利息");
                                }
                                yesterday_gains.setClickable(true);
                            } else {
                                if (eyeOpen) {
                                    yesterday_gains.animateTo(yesterdayInterest, false);
                                }
                                yesterday_gains.setClickable(true);
                            }
                        }
                        // Kept raw in the field and formatted only for display; refreshAmounts
                        // formats it again the same way.
                        totalAssetsValue = myAssetsVo.getTotalAssets();   // 总资产
                        if (eyeOpen) {
                            total_assets.setText(FormatUtils.formatMoney(totalAssetsValue));
                        }
                        totalIncomeValue = myAssetsVo.getTotalIncome();      // 累计收益
                        if (eyeOpen) {
                            the_current_yield.setText(FormatUtils.formatMoney(totalIncomeValue));
                        }
                        // Stored before updateBalanceTip because that method reads the
                        // accountBalanceValue field rather than taking a parameter.
                        accountBalanceValue = myAssetsVo.getAccountBalanceBo().getBalance();        // 账户余额
                        updateBalanceTip();
                        if (eyeOpen) {
                            tv_my_account_balance.setText(FormatUtils.formatMoney(accountBalanceValue));
                        }
                        // Zero makes the badge INVISIBLE, keeping its space in the layout; 3 shows
                        // "3张".
                        int bonusSize = myAssetsVo.getBonusSize();      // 红包个数
                        if (bonusSize == 0) {
                            my_id_red_num.setVisibility(View.INVISIBLE);
                        } else {
                            my_id_red_num.setText(bonusSize + "张");
                            my_id_red_num.setVisibility(View.VISIBLE);
                        }
                        AssetsEntity.MyFinanceAssetsBoBean myFinanceAssetsVo = myAssetsVo.getMyFinanceAssetsVo();
                        neverBought = myFinanceAssetsVo.isNeverBuy();
                        // Stored already formatted, unlike the totals above, so refreshAmounts
                        // paints these as they are.
                        regularAmount = FormatUtils.formatMoney(myFinanceAssetsVo.getTotalAmount());
                        regularIncome = FormatUtils.formatMoney(myFinanceAssetsVo.getIncome());

                        // Example: 2 appends "(2)" to the detail label; 0 shows the bare label.
                        int financingCount = myFinanceAssetsVo.getFinancingCount();
                        if (financingCount == 0) {
                            my_assets_detail_count_tv.setText(UiUtils.getString(R.string.my_assets_detail));
                        } else {
                            String assetsDetail;
                            assetsDetail = UiUtils.getString(R.string.my_assets_detail) + "(" + financingCount + ")";
                            my_assets_detail_count_tv.setText(assetsDetail);
                        }


                        // With the eye closed neither branch runs, leaving the masked text while
                        // the fields update for the next reveal; neverBought also hides the income
                        // line.
                        if (neverBought && eyeOpen) {
                            my_id_regular_assets.setText(UiUtils.getString(R.string.my_financing_now));
                            tv_my_regular_assets_income.setVisibility(View.GONE);
                        } else if (eyeOpen) {
                            my_id_regular_assets.setText(regularAmount);
                            String regularIncome1;
                            regularIncome1 = UiUtils.getString(R.string.my_acquired_income_txt) + regularIncome;
                            tv_my_regular_assets_income.setText(regularIncome1);
                            tv_my_regular_assets_income.setVisibility(View.VISIBLE);
                        }

                        AssetsEntity.MyWealthVo myWealthVo = myAssetsVo.getMyWealthVo();
                        // A null myWealthVo hides the selected-wealth row and its divider, and the
                        // means fields keep whatever they held before.
                        if (myWealthVo != null) {
                            rootView.findViewById(R.id.my_means_select).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.my_means_select_view_line).setVisibility(View.VISIBLE);
                            String totalInvestingCapital = myWealthVo.getTotalInvestingCapital();
                            // Example: "0.00" parses to 0.0 and counts as no investment, as does
                            // an empty string; a non-numeric value makes Double.parseDouble throw
                            // NumberFormatException out of this handler.
                            noMeansInvesting = (TextUtils.isEmpty(totalInvestingCapital) || 0 == Double.parseDouble(totalInvestingCapital)) ? true : false;
                            meansAmount = FormatUtils.formatMoney(totalInvestingCapital);
                            meansIncome = FormatUtils.formatMoney(myWealthVo.getUnpaidInterest());
                            wealthUrl = myWealthVo.getWealthUrl();
                            wealthFont = myWealthVo.getWealthFont();

                            if (noMeansInvesting && eyeOpen) {
                                my_id_regular_assets_select.setText(wealthFont);
                                tv_my_regular_assets_income_select.setVisibility(View.GONE);
                            } else if (eyeOpen) {
                                my_id_regular_assets_select.setText(meansAmount);
                                String meansIncome1;
                                meansIncome1 = UiUtils.getString(R.string.my_acquired_income_txt_select) + meansIncome;
                                tv_my_regular_assets_income_select.setText(meansIncome1);
                                tv_my_regular_assets_income_select.setVisibility(View.VISIBLE);
                            }
                        } else {
                            rootView.findViewById(R.id.my_means_select).setVisibility(View.GONE);
                            rootView.findViewById(R.id.my_means_select_view_line).setVisibility(View.GONE);
                        }
                        // 产品转让
                        AssetsEntity.MyTransferBo myTransferBo = myAssetsVo.getMyTransferBo();
                        // transferAvailable gates the transfer row tap; a count of 4 labels the
                        // row "转让产品(4)", and 0 keeps the bare label.
                        transferAvailable = myTransferBo.isTransferFlag();
                        int infoCount = myTransferBo.getTransableCount();
                        if (infoCount == 0) {
                            tv_my_transfer.setText("转让产品");
                        } else {
                            String transferIntro = "转让产品" + "(" + infoCount + ")";
                            tv_my_transfer.setText(transferIntro);
                        }
                        AssetsEntity.MessageVo messageVo = myAssetsVo.getMessageVo();   // 消息中心
                        // Badge: 0 hides it, 1 to 99 shows the number, and anything above 99 shows
                        // "..." (120 gives "...").
                        int size = messageVo.getSize();
                        String tag = messageVo.getTag();
                        if (size == 0) {
                            home_id_message_count.setVisibility(View.GONE);
                        } else {
                            home_id_message_count.setVisibility(View.VISIBLE);
                            home_id_message_count.setText("" + size);
                            if (size > 99) {
                                home_id_message_count.setText("...");
                            }
                        }
                        if (!TextUtils.isEmpty(tag)) {
                            messageTag = tag;
                        }
                        // Empty level and empty url hide the VIP icon and show the title; empty
                        // level with a url shows the VIP-center icon and hides the title; a
                        // non-empty level is mapped by getVipIconRes, leaving the title's
                        // visibility as it was.
                        vipUrl = pager.getVipUrl();
                        String vipLevel = pager.getVipLevel();
                        if (TextUtils.isEmpty(vipLevel)) {
                            if (TextUtils.isEmpty(vipUrl)){
                                iv_actionbar_side_vip.setVisibility(View.GONE);
                                actionbar_side_name.setVisibility(View.VISIBLE);

                            }else{
                                iv_actionbar_side_vip.setVisibility(View.VISIBLE);
                                iv_actionbar_side_vip.setBackgroundResource(R.drawable.icon_vip_center);
                                actionbar_side_name.setVisibility(View.GONE);

                            }

                        } else {
                            int vipId = getVipIconRes(vipLevel);
                            iv_actionbar_side_vip.setVisibility(View.VISIBLE);
                            iv_actionbar_side_vip.setBackgroundResource(vipId);

                        }

                        // The custody flow opens by itself only for status "UNACTIVATED", and only
                        // while Config.isGestureEditCreated is false; the shown flag is saved
                        // before opening so the flow opens once.
                        rechargeCustodyVo = pager.getRechargeHFCustodyVo();
                        custodyStatus = JsonUtil.getString(rechargeCustodyVo, "custodyStatus");
                        if (!Config.isGestureEditCreated) {
                            if ("UNACTIVATED".equals(custodyStatus) && !ConfigUtils.isCustodyDialogShown()) {
                                ConfigUtils.setCustodyDialogShown(true);
                                AppInfoUtils.openCustody(context, rechargeCustodyVo);
                            }
                        }
                        //跳转到首页时，跳转到对应的页面
                        handlePushIntent();
                    }
                }).onError((obj, action) -> handlePushIntent())
                .onError(new ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                        // Ends the pull spinner; if the user is no longer logged in, the current
                        // tab is reset to 0.
                        pullRefreshLayout.refreshComplete();
                        if (!UserHelper.isLogin()) {
                            Config.KEY_CURRENT_TAB = 0;
                        }
                    }
                })
                .onFinish(new FinishListener() {
                    @Override
                    public void onFinish() {
                        // Clears the guard so the next resume or pull can start a request.
                        loadingAssets = false;
                    }
                });
    }

    /**
     * Config.PUSH_INTENT_TAG holds a pending push target shared across screens. A logged-out
     * user's tag is dropped without navigation; "0" opens red pockets, "1" the account balance,
     * "2" the account record, and any other value is just cleared. Clearing the tag and setting
     * tab 0 afterwards makes each target fire once.
     */
    private void handlePushIntent() {
        if (!TextUtils.equals(Config.PUSH_INTENT_TAG, "")) {
            if (!UserHelper.isLogin()) { //判断是否登录
                Config.PUSH_INTENT_TAG = "";
                return;
            }
            if (TextUtils.equals(Config.PUSH_INTENT_TAG, "0")) { //红包
                startActivity(new Intent(context, RedPocketsActivity.class));
            } else if (TextUtils.equals(Config.PUSH_INTENT_TAG, "1")) { //账户余额
                Navigator.getInstance().toAccountBalance(context);
            } else if (TextUtils.equals(Config.PUSH_INTENT_TAG, "2")) {
                Navigator.getInstance().openAccountRecord(context);
            }
            Config.PUSH_INTENT_TAG = "";
            Config.KEY_CURRENT_TAB = 0;
        }
    }

    /**
     * Repaints from cached fields without a request. The eye icon follows eyeOpen while the text
     * follows flag; every caller passes eyeOpen, so they match. Plain mode formats
     * String.valueOf(yesterdayInterest), so 3.5 becomes "3.5" before formatMoney. Masked mode uses
     * four stars for yesterday and regular income and six for the rest, and changes no visibility.
     */
    private void refreshAmounts(boolean flag) {
        int openResId;
        openResId = eyeOpen ? R.drawable.icon_eye_my_open : R.drawable.icon_eye_my_close;
        iv_my_eye.setImageResource(openResId);
        if (flag) {
            if (waiting) {
                yesterday_gains.setText("庄主莫急");
            } else {
                if (yesterdayInterest == 0) {
                    yesterday_gains.setText("暂无利息");
                } else {
                    yesterday_gains.setText(FormatUtils.formatMoney(String.valueOf(yesterdayInterest)));
                }
            }
            total_assets.setText(FormatUtils.formatMoney(totalAssetsValue));
            the_current_yield.setText(FormatUtils.formatMoney(totalIncomeValue));
            tv_my_account_balance.setText(FormatUtils.formatMoney(accountBalanceValue));
            if (neverBought){
                my_id_regular_assets.setText(UiUtils.getString(R.string.my_financing_now));
            }else{
                my_id_regular_assets.setText(regularAmount);
            }
            String acquiredIncomeText;
            acquiredIncomeText = UiUtils.getString(R.string.my_acquired_income_txt) + regularIncome;
            tv_my_regular_assets_income.setText(acquiredIncomeText);
            if (noMeansInvesting){
                my_id_regular_assets_select.setText(wealthFont);
            }else{
                my_id_regular_assets_select.setText(meansAmount);
            }

            String acquiredIncomeTextSelect;
            acquiredIncomeTextSelect = UiUtils.getString(R.string.my_acquired_income_txt_select) + meansIncome;
            tv_my_regular_assets_income_select.setText(acquiredIncomeTextSelect);


        } else {
            yesterday_gains.setText("****");
            tv_my_regular_assets_income.setText("****");

            total_assets.setText("******");
            the_current_yield.setText("******");
            tv_my_account_balance.setText("******");
            my_id_regular_assets.setText("******");
            my_id_regular_assets_select.setText("******");
            tv_my_regular_assets_income_select.setText("******");

        }
    }

    /**
     * isFastClick drops taps that come too quickly after the last one; each branch logs its
     * tracking event before acting.
     */
    @Override
    public void onClick(View v) {
        if(AppInfoUtils.isFastClick())return;
        Bundle b;
        int id = v.getId();
        if (id == R.id.iv_actionbar_side_left) {   //个人中心
            EventTracker.onEvent(context, "pageloss_click_myasset_mencenter_key93");
            Navigator.getInstance().toMemberCenter(context);
        } else if (id == R.id.iv_actionbar_side_vip) {
            EventTracker.onEvent(context, "pageloss_click_myasset_vipcenter_key94");
            b = new Bundle();
            b.putBoolean("is_use_title", true);
            b.putString("web_url", vipUrl);
            b.putString("channel", "vip");
            Navigator.getInstance().openWeb(context, b);
        } else if (id == R.id.iv_actionbar_side_right) {  //消息界面
            EventTracker.onEvent(context, "pageloss_click_myasset_informationcenter_key95");
            Navigator.getInstance().toMessageCenter(context,messageTag);
        } else if (id == R.id.iv_my_eye) {
            EventTracker.onEvent(context, "yincang_key");
            if (eyeOpen) {
                eyeOpen = false;
                yesterday_gains.clearAnimation();
                the_current_yield.clearAnimation();
                total_assets.clearAnimation();
            } else {
                eyeOpen = true;
            }
            ConfigUtils.setAssetsVisible(eyeOpen);
            refreshAmounts(eyeOpen);
        } else if (id == R.id.iv_my_help) {   //资产说明
            EventTracker.onEvent(context, "mingci_key");
            b = new Bundle();
            b.putBoolean("isShowActionBar", false);
            b.putString("web_url", AppConstants.ASSETS_HELP_URL.getUrl());
            Navigator.getInstance().openWeb(context, b);
        } else if (id == R.id.yesterday_gains) {
            //查看收益界面
            EventTracker.onEvent(context, "pageloss_click_myasset_yesterdayincome_key96");
            // Yesterday's figure and the accumulated-income row both open GainsListActivity with
            // flag 1.
            Intent intent1 = new Intent(context, GainsListActivity.class);
            intent1.putExtra("flag", 1);
            startActivity(intent1);
        } else if (id == R.id.my_total_assets) {  //总资产说明
            EventTracker.onEvent(context, "pageloss_click_myasset_totalasset_key97");
            startActivity(new Intent(context, MyTotalAssetsActivity.class));
        } else if (id == R.id.my_current_yield) { //查看累计收益
            EventTracker.onEvent(context, "pageloss_click_myasset_accumulateincome_key98");
            Intent intent11 = new Intent(context, GainsListActivity.class);
            intent11.putExtra("flag", 1);
            startActivity(intent11);
        } else if (id == R.id.rl_my_redpackets) { //红包
            EventTracker.onEvent(context, "pageloss_click_myasset_coupon_key102");
            startActivity(new Intent(context, RedPocketsActivity.class));
        } else if (id == R.id.rl_my_account_balance) {
            EventTracker.onEvent(context, "pageloss_click_myasset_accountbalance_key101");
            Navigator.getInstance().toAccountBalance(context);
        } else if (id == R.id.my_means) {         //查看固定理财
            EventTracker.onEvent(context, "pageloss_click_myasset_fixedproduct_key99");
            // With no fixed purchase, posts a MainTabEvent for tab 1 and returns; otherwise
            // MyMeansActivity opens with planProduct 0.
            if (neverBought){
                Config.KEY_CURRENT_TAB = 1;
                EventTracker.onEvent(context, "pageloss_click_myasset_mashangchujie_key247");
                EventBusUtils.post(new MainTabEvent(Config.KEY_CURRENT_TAB));
                return;
            }
            Intent intent = new Intent(context, MyMeansActivity.class);
            intent.putExtra("planProduct", 0);
            startActivity(intent);
        } else if (id == R.id.my_means_select) {         //查看精选理财
            EventTracker.onEvent(getContext(),"pageloss_click_myasset_wealth");
            b =  WebHelper.getBundle(wealthUrl);
            Navigator.getInstance().openWeb(context, b);
        } else if (id == R.id.rl_my_transfer) {            // 查看转让理财产品
            EventTracker.onEvent(context, "pageloss_click_myasset_myattorn_key104");
            // Blocked with a toast until a load reports transferable products.
            if (!transferAvailable) {
                ToastUtil.show("您暂无转让信息");
                return;
            }
            startActivity(new Intent(context, MyTransferActivity.class));
        } else if (id == R.id.my_wyjk_rl) {
            // This row and the next log the same tracking key.
            EventTracker.onEvent(context, "pageloss_click_myasset_loan_key100");
            b = WebHelper.getBundle(AppConstants.MY_WYJK_URL);
            Navigator.getInstance().openWeb(context, b);
        } else if (id == R.id.my_wdjp_rl) {
            EventTracker.onEvent(context, "pageloss_click_myasset_loan_key100");
            b = WebHelper.getBundle(AppConstants.MY_WDJP_URL);
            Navigator.getInstance().openWeb(context, b);
        } else if (id == R.id.my_deal_history_rl) {
            EventTracker.onEvent(context, "pageloss_click_myasset_deposits_key136");
            startActivity(new Intent(context, MyDealHistoryActivity.class));
        } else if (id == R.id.commit_advice_rl) {
            EventTracker.onEvent(context, "pageloss_click_myasset_view_key133");
            Navigator.getInstance().toFeedback(context);
        } else if (id == R.id.call_rl) {  // 联系客服
            EventTracker.onEvent(context, "pageloss_click_myasset_customservice_key105");
            b = WebHelper.getBundle("联系客服", AppConstants.CUSTOMER_SERVICE_URL);
            Navigator.getInstance().openWeb(context, b);
        } else if (id == R.id.my_act_id_more) {
            Navigator.getInstance().toMore(context);
        } else if (id == R.id.my_act_id_login) {
            Navigator.getInstance().toLogin(context, "mymeans");
        } else if (id == R.id.withdrawal_btn) {
            //去提现
            EventTracker.onEvent(context, "pageloss_click_myasset_withdraw_key135");
            // A present status other than "OPEN" opens the custody flow instead; for example
            // "UNACTIVATED" goes to custody, while "OPEN", null or empty moves on to the
            // withdrawable check.
            if(!"OPEN".equals(custodyStatus) && !TextUtils.isEmpty(custodyStatus)){
                AppInfoUtils.openCustody(context,rechargeCustodyVo);
                return;
            }
            if (!withdrawable) {
                ToastUtil.show(noWithdrawReason);
                return;
            }
            Navigator.getInstance().toWithdraw(context);
        } else if (id == R.id.charge_btn) {
            EventTracker.onEvent(context, "pageloss_click_myasset_recharge_key134");
            //去充值
            if(!"OPEN".equals(custodyStatus) && !TextUtils.isEmpty(custodyStatus)){
                AppInfoUtils.openCustody(context,rechargeCustodyVo);
                return;
            }
            CommonHelper.queryCheckCharge(context,"");
        } else if (id == R.id.my_balance_tip_ll) {
            EventTracker.onEvent(context, "pageloss_click_myasset_yindao_key164");
            onBalanceTipClick();
        }
    }
    /**
     * Parses the level as an int: 0 to 7 map to their icons, while any other int (such as 8 or 12)
     * or a string that fails to parse (such as "abc") falls back to the level-0 icon, with a parse
     * failure logged.
     */
    private int getVipIconRes(String tag) {
        try {
            int result;
            switch (Integer.parseInt(tag)) {
                case 0:
                    result = R.drawable.icon_vip_0;
                    break;
                case 1:
                    result = R.drawable.icon_vip_1;
                    break;
                case 2:
                    result = R.drawable.icon_vip_2;
                    break;
                case 3:
                    result = R.drawable.icon_vip_3;
                    break;
                case 4:
                    result = R.drawable.icon_vip_4;
                    break;
                case 5:
                    result = R.drawable.icon_vip_5;
                    break;
                case 6:
                    result = R.drawable.icon_vip_6;
                    break;
                case 7:
                    result = R.drawable.icon_vip_7;
                    break;
                default:
                    result = R.drawable.icon_vip_0;
                    break;
            }
            return result;
        } catch (Exception e) {
            LogUtils.error("myactivity getVipId =======" + e.getMessage());
            return R.drawable.icon_vip_0;
        }
    }

    /**
     * Saves the current time so updateBalanceTip keeps the tip hidden until
     * Config.MY_BALANCE_TIP_TIME milliseconds pass, switches the main screen to tab 1, and hides
     * the tip at once.
     */
    private void onBalanceTipClick() {
        ConfigUtils.setBalanceTipTime(System.currentTimeMillis());
        Config.KEY_CURRENT_TAB = 1;
        EventBusUtils.post(new MainTabEvent(Config.KEY_CURRENT_TAB));
        balanceTipLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the tip only when the balance is at least 100 and more than Config.MY_BALANCE_TIP_TIME
     * milliseconds have passed since the last dismissal. Example: "150.00" with a long-past
     * dismissal shows it, "99.99" hides it, and an empty balance hides it without reading the
     * time.
     */
    private void updateBalanceTip() {
        if (TextUtils.isEmpty(accountBalanceValue)) {
            balanceTipLayout.setVisibility(View.GONE);
            return;
        }
        double val = FormatUtils.toDouble(accountBalanceValue);
        long l = ConfigUtils.getBalanceTipTime();
        long current = System.currentTimeMillis();
        if (current - l > Config.MY_BALANCE_TIP_TIME && val >= 100) {
            balanceTipLayout.setVisibility(View.VISIBLE);
        } else {
            balanceTipLayout.setVisibility(View.GONE);
        }
    }
}
