/*
 * Builds a discovery screen from one server response: each resume posts to the find-data endpoint
 * through FindEntryParser, keeps the parsed FindEntry in a field, and lets bindData fill banners,
 * scrolling purchase tips, product lists, articles, totals, deposit image and safety text from it.
 * A StatePageView shows state 1 while no entry is cached, 2 without network, 3 once content is
 * bound, and 0 after a request error, while the scroll view's visibility is switched along the
 * same path. A FindScrollView fades the title bar by scroll offset and sends action codes that
 * slide a login button in or out. After binding, showBannerPopup opens PushMessageActivity for a
 * red-packet or advertisement list, or falls through to an update check, using static flags on
 * MainTabActivity and the gesture activities.
 */
package com.mz.mi.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mi.mz_home.view.AutoVerticalScrollTextView;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.BannerEntity;
import com.mz.mi.data.entity.FindEntry;
import com.mz.mi.data.entity.ImageEntity;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.net2.ErrorCallback;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.response.FindEntryParser;
import com.mz.mi.ui.activity.base.BaseActivity;
import com.mz.mi.ui.activity.login.LoginRegisterActivity;
import com.mz.mi.ui.activity.my.gesturepwd.GestureEditActivity;
import com.mz.mi.ui.activity.my.gesturepwd.GestureStartVerifyActivity;
import com.mz.mi.ui.event.EventBusHelper;
import com.mz.mi.ui.event.MainShowViewEvent;
import com.mz.mi.ui.listener.DebouncedClickListener;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.DateUtil;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.LogUtils;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.view.StatePageView;
import com.mz.mi.view.ui.FindBannerSecondLayout;
import com.mz.mi.view.ui.FindProductLayout;
import com.mz.mi.view.ui.FindScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现界面
 */
public class FindActivity extends BaseActivity {
    /**
     * Set true at the end of the advertisement path of showBannerPopup when that path doesn't
     * return early, and cleared in onStop; being public static, it is shared across instances.
     */
    public static boolean isPushShowing = false;
    /** 滚动文字 */
    private AutoVerticalScrollTextView tipTextView;
    /** 标题栏 */
    private FrameLayout titleLayout;
    /** 标题 */
    private TextView titleText;
    /** scrollView */
    private FindScrollView scrollView;
    /** 页面状态 */
    private StatePageView statePageView;
    /** 左上角布局 */
    private RelativeLayout leftTopLayout;
    /** 右上角icon */
    private ImageView rightTopIcon;
    /** 第一张banner */
    private FindBannerSecondLayout bannerLayout;
    /** 第2张banner */
    private FindBannerSecondLayout secondBannerLayout;
    /** 弹框显示的id */
    private String advertisementId = "";
    /** 安全利好提示 */
    private TextView securityText;
    /** 存管提示 */
    private ImageView depositIcon;
    /** 登录 */
    private Button loginButton;
    /** 智库 */
    private RelativeLayout wisdomLayout;
    /** 投资总额 */
    private TextView totalMoneyText;
    /** 总受益人数 */
    private TextView totalPeopleText;
    /** 页面数据 */
    private FindEntry findEntry;
    /**
     * Created with no looper argument, so it binds to the thread that constructs the activity; it
     * is used only to delay and cancel showLoginRunnable from scroll actions.
     */
    private Handler handler = new Handler();

    @Override
    public void onResume() {
        super.onResume();
        // loadData runs on every resume, so coming back to this screen always refetches; the page
        // name matches the one passed to onPageEnd in onPause so the two statistics calls pair up.
        StatisticsUtils.onPageStart(context, "示例金融");
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd(context, "示例金融");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this field is nulled, bindData looks the view up again by id before using it.
        if (bannerLayout != null) {
            bannerLayout.release();
            bannerLayout = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_find;
    }

    @Override
    public void initViews() {
        // Every field used by initListeners and bindData is looked up here once; initListeners is
        // called last because it dereferences these fields.
        tipTextView = (AutoVerticalScrollTextView) findViewById(
                R.id.auto_tv_id);
        titleLayout = (FrameLayout) findViewById(
                R.id.find_activity_id_title_fl);
        titleText = (TextView) findViewById(R.id.actionbar_side_name);
        scrollView = (FindScrollView) findViewById(
                R.id.find_activity_scroll);
        statePageView = (StatePageView) findViewById(
                R.id.state_page_view_find);
        leftTopLayout = (RelativeLayout) findViewById(
                R.id.find_top_left_rl);
        rightTopIcon = (ImageView) findViewById(
                R.id.iv_actionbar_side_right);
        bannerLayout = (FindBannerSecondLayout) findViewById(
                R.id.find_id_banner_layout);
        secondBannerLayout = (FindBannerSecondLayout) findViewById(
                R.id.find_id_second_banner_layout);
        securityText = ((TextView) findViewById(
                R.id.find_act_id_tv_security));
        depositIcon = (ImageView) findViewById(
                R.id.deposit_desc_id);
        loginButton = (Button) findViewById(
                R.id.find_login_btn_id);
        wisdomLayout = (RelativeLayout) findViewById(
                R.id.find_mz_wisdom_ll);
        totalMoneyText = (TextView) findViewById(
                R.id.total_money_tv);
        totalPeopleText = (TextView) findViewById(
                R.id.total_people_tv);
        skipActivityStack = true;
        ActivityStack.pushActivity(this);
        pageName = "示例金融";
        titleText.setText(pageName);
        //设置banner的高度
        int width = ScreenUtils.getScreenWidth(context);
        // Keeps a 750:400 ratio to the screen width, multiplying before dividing so integer math
        // doesn't truncate the ratio: on a 1080 px screen, 1080 * 400 / 750 = 576 px.
        int height = width * 400 / 750;
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(width, height);
        bannerLayout.setLayoutParams(lp);
        //第二张广告
        int width2 = ScreenUtils.getScreenWidth(context);
        // Same scheme at 750:240: 1080 * 240 / 750 = 345.6, truncated to 345 px.
        int height2 = width2 * 240 / 750;
        LinearLayout.LayoutParams lp2 =
                new LinearLayout.LayoutParams(width2, height2);
        secondBannerLayout.setLayoutParams(lp2);
        initListeners();
    }

    /**
     * 设置点击和滚动监听
     */
    private void initListeners() {
        // Returning true consumes every touch on the title area, so touches end there instead of
        // passing to views beneath it.
        findViewById(R.id.find_activity_id_title_rl).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // One listener instance serves all nine clickable views registered in this method,
        // securityText included, and branches on view id in onSingleClick.
        final FindClickListener listener = new FindClickListener();
        leftTopLayout.setOnClickListener(listener);
        rightTopIcon.setOnClickListener(listener);
        depositIcon.setOnClickListener(listener);
        wisdomLayout.setOnClickListener(listener);
        loginButton.setOnClickListener(listener);
        findViewById(R.id.find_mz_known_rl)
                .setOnClickListener(listener);
        findViewById(R.id.find_help_center_rl)
                .setOnClickListener(listener);
        findViewById(R.id.find_info_center_rl)
                .setOnClickListener(listener);
        // 监听滚动消息
        scrollView.setScrollViewListener(new TitleAlphaListener());
        scrollView.setOnScrollActionListener(
                new FindScrollView.OnScrollActionListener() {
            @Override
            public void onScrollAction(int direction, int value) {
                // While isGestureEnabled is true, no scroll code moves the login button;
                // refreshLoginState has already hidden it in that case.
                if (AppUtils.isGestureEnabled(context)) {
                    return;
                }
                // Codes 1 and -1 show the button at once, 10 schedules showing it after 1500 ms,
                // 13 cancels any pending schedule, and 14 slides it 68 dp down over 600 ms and
                // hides it; any other code is ignored.
                if (direction == 1) {
                    showLoginButton();
                } else if (direction == -1) {
                    showLoginButton();
                } else if (direction == 10) {
                    // Repeated code 10 queues several runs, but showLoginButton does nothing once
                    // the button is visible, so extra runs change nothing.
                    handler.postDelayed(showLoginRunnable, 1500);
                } else if (direction == 13) {
                    // removeCallbacks drops every pending post of this runnable, including several
                    // queued by repeated code 10.
                    handler.removeCallbacks(showLoginRunnable);
                } else if (direction == 14) {
                    if (loginButton.getVisibility() != View.GONE) {
                        TranslateAnimation animation = new TranslateAnimation(
                                0, 0, 0,
                                ScreenUtils.dp2px(context, 68));
                        animation.setDuration(600);
                        loginButton.startAnimation(animation);
                        // The visibility is set right after the animation starts, so a repeated 14
                        // sees GONE and does nothing. It also lets showLoginButton slide the
                        // button back in.
                        loginButton.setVisibility(View.GONE);
                    }
                }
            }
        });
        securityText.setOnClickListener(listener);
        statePageView.setNoneStateClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the state page's none-state view switches to state 3 and reloads;
                // loadData then picks the state again from the network check and whether an entry
                // is cached.
                statePageView.setStateView(3);
                loadData();
            }
        });
    }

    /**
     * As a field initializer it exists before initViews runs, so the scroll listener can post it
     * from its first event.
     */
    private Runnable showLoginRunnable = new Runnable() {
        @Override
        public void run() {
            showLoginButton();
        }
    };

    private void showLoginButton() {
        // Only a GONE button animates in: it starts 68 dp below its place, slides up over 600 ms
        // and becomes VISIBLE. An INVISIBLE button is left as it is. This mirrors code 14, which
        // leaves the button GONE.
        if (loginButton.getVisibility() != View.VISIBLE) {
            if (loginButton.getVisibility() == View.GONE) {
                TranslateAnimation animation = new TranslateAnimation(
                        0, 0, ScreenUtils.dp2px(context, 68), 0);
                animation.setDuration(600);
                loginButton.startAnimation(animation);
                loginButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // With a cached entry the old content stays visible under state 3 while the new request
        // runs; on the first load the scroll view is hidden behind state 1. Without network no
        // request is sent, the scroll view is hidden and state 2 shown.
        if (AppUtils.isNetworkConnected(context)) {
            if (findEntry == null) {
                scrollView.setVisibility(View.GONE);
                statePageView.setStateView(1);
            } else {
                scrollView.setVisibility(View.VISIBLE);
                statePageView.setStateView(3);
            }
            // Sets the login button and left corner before the response arrives, so they follow
            // isGestureEnabled even if the request fails.
            refreshLoginState();
            // The callbacks run later: onData replaces the cached entry, shows the scroll view and
            // rebinds every section, while onError only switches to state 0 and leaves the scroll
            // view visibility as set above.
            new FindEntryParser(context).post(ApiUrls.FIND_DATA_URL)
                    .setDataCallback(
                            new DataCallback<FindEntry>() {
                        @Override
                        public void onData(FindEntry entry) {
                            // 获取数据
                            findEntry = entry;
                            scrollView.setVisibility(View.VISIBLE);
                            bindData();
                        }
                    }).setErrorCallback(
                            new ErrorCallback() {
                        @Override
                        public void onError(VolleyError volleyError) {
                            statePageView.setStateView(0);
                        }
                    });
        } else {
            scrollView.setVisibility(View.GONE);
            statePageView.setStateView(2);
        }
    }

    /**
     * 刷新登录状态
     */
    private void refreshLoginState() {
        // When isGestureEnabled is false the left corner is hidden and the button is made VISIBLE
        // without animation; when true only the button is hidden, and bindData decides the left
        // corner later.
        if (!AppUtils.isGestureEnabled(context)) {
            leftTopLayout.setVisibility(View.INVISIBLE);
            loginButton.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // 设置左上角
        if (TextUtils.isEmpty(findEntry.getSignSwitch()) || !AppUtils
                .isGestureEnabled(context)) {
            // bindData reads only the cached findEntry, so it runs after onData has set it; most
            // sections hide their views when their data is empty so content from an earlier bind
            // doesn't stay. The left corner shows only when signSwitch is non-empty and
            // isGestureEnabled is true.
            leftTopLayout.setVisibility(View.INVISIBLE);
        } else {
            leftTopLayout.setVisibility(View.VISIBLE);
            ImageView leftTopIcon = (ImageView) findViewById(
                    R.id.find_iv_actionbar_side_left);
            ImageLoader2.load(findEntry.getSign(), leftTopIcon,
                    R.drawable.find_left_top_icon);
        }
        // 设置小红点
        if (!findEntry.isSigned()) {
            // The red dot is shown while isSigned is false and hidden once it is true.
            findViewById(R.id.home_id_sign_red_left)
                    .setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.home_id_sign_red_left)
                    .setVisibility(View.GONE);
        }
        // 设置右上角
        if (TextUtils.isEmpty(findEntry.getActivityImgUrl())) {
            // Without an activity image URL the default drawable is set as the background; with
            // one, the image is loaded into the view instead.
            rightTopIcon.setBackgroundResource(
                    R.drawable.find_right_top_icon);
        } else {
            ImageLoader2.load(context, findEntry.getActivityImgUrl(), rightTopIcon);
        }

        // bannerlayout
        List<FindEntry.SaleActivityListBean> saleActivityList = findEntry.getSaleActivityList();
        if (saleActivityList != null && !saleActivityList.isEmpty()) {
            // Each sale activity becomes a BannerEntity with its Android banner image and a URL
            // passed through AppUtils.buildUrl, and the adapter receives the whole list in server
            // order.
            ArrayList<BannerEntity> list = new ArrayList<>();
            if (bannerLayout == null) {
                LogUtils.log("======== bannerLayout fuck!   null!!");
                bannerLayout = (FindBannerSecondLayout) findViewById(
                        R.id.find_id_banner_layout);
            }
            bannerLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < saleActivityList.size(); i++) {
                BannerEntity bannerEntity = new BannerEntity();
                FindEntry.SaleActivityListBean bean = saleActivityList.get(i);
                bannerEntity.mImgUrl = bean.getAndroidBanner();
                bannerEntity.mUrl = AppUtils.buildUrl(
                        context, bean.getUrl());
                list.add(bannerEntity);
                // Only the first item's isNewUserShow flag is checked: when set, the banner gets
                // setIsNew(true), the item count and setTime(10000); later items never touch these
                // settings.
                if (i == 0 && bean.isNewUserShow()) {
                    bannerLayout.setIsNew(true);
                    bannerLayout.setNum(saleActivityList.size());
                    bannerLayout.setTime(10000);
                }
            }
            bannerLayout.setAdapter(list);
        } else if (bannerLayout != null) {
            bannerLayout.setVisibility(View.GONE);
        }
        // tips
        updateTipList();
        //第二张广告
        List<ImageEntity> homeBannerList = findEntry.getHomeBannerList();
        // The second banner and its divider line are hidden whenever isGestureEnabled is true or
        // the list is null or empty; they show only when gesture is off and items exist.
        if (AppUtils.isGestureEnabled(context) || homeBannerList == null || homeBannerList.isEmpty()) {
            secondBannerLayout.setVisibility(View.GONE);
            findViewById(R.id.newer_rookie_iv_line).setVisibility(View.GONE);
        } else {
            ArrayList<BannerEntity> secondBannerEntitys = new ArrayList<>();
            if (secondBannerLayout == null) {
                LogUtils.log("======== bannerLayout fuck!   null!!");
                secondBannerLayout = (FindBannerSecondLayout) findViewById(
                        R.id.find_id_second_banner_layout);
            }
            // Entries are built the same way as the first banner, from the image URL and a URL
            // passed through buildUrl.
            for (int i = 0; i < homeBannerList.size(); i++) {
                BannerEntity entity = new BannerEntity();
                ImageEntity bean = homeBannerList.get(i);
                entity.mImgUrl = bean.getImgUrl();
                entity.mUrl = AppUtils.buildUrl(context, bean.getUrl());
                secondBannerEntitys.add(entity);
            }
            if (secondBannerLayout == null) {
                LogUtils.log("======== bannerSecondLayout fuck!   null!!");
                secondBannerLayout = (FindBannerSecondLayout) findViewById(
                        R.id.find_id_second_banner_layout);
            }
            secondBannerLayout.setVisibility(View.VISIBLE);
            secondBannerLayout.setIs188RedPocket(true);
            secondBannerLayout.setAdapter(secondBannerEntitys);
            findViewById(R.id.newer_rookie_iv_line).setVisibility(View.VISIBLE);
        }
        // 新手产品
        List<FindEntry.ProductBean> newPersonProductList = findEntry.getNewPersonProductList();
        if (newPersonProductList != null && newPersonProductList.size() > 0) {
            findViewById(R.id.find_item_root_jingpin).setVisibility(View.VISIBLE);
            findViewById(R.id.newer_rookie_product_line).setVisibility(View.VISIBLE);
            LinearLayout productLl = (LinearLayout) findViewById(R.id.new_product_ll);
            // The container is emptied before adding rows, so the rebind on every resume doesn't
            // stack duplicate rows.
            productLl.removeAllViews();
            for (int i = 0; i < newPersonProductList.size(); i++) {
                FindEntry.ProductBean bean = newPersonProductList.get(i);
                FindProductLayout view = new FindProductLayout(context);
                view.setProductView(bean, 2);
                productLl.addView(view);
                View divider = new View(context);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ScreenUtils.dp2px(context, 1));
                divider.setLayoutParams(layoutParams);
                divider.setBackgroundColor(ContextCompat.getColor(context, R.color.divider_line_color));
                // A divider goes only between rows: three products give three rows and two
                // dividers. The divider made on the last pass is never added.
                if (i != (newPersonProductList.size() - 1)) {
                    productLl.addView(divider);
                }
            }
        } else {
            findViewById(R.id.find_item_root_jingpin).setVisibility(View.GONE);
            findViewById(R.id.newer_rookie_product_line).setVisibility(View.GONE);
        }
        // 特色产品
        List<FindEntry.ProductBean> specialProducts = findEntry.getSpecialProducts();
        // Built like the new-user list, row by row with dividers between, but with no separate
        // divider line to toggle.
        if (specialProducts != null && !specialProducts.isEmpty()) {
            findViewById(R.id.find_feature_item_root).setVisibility(View.VISIBLE);
            LinearLayout originalLl = (LinearLayout) findViewById(R.id.feature_product_ll);
            originalLl.removeAllViews();
            for (int i = 0; i < specialProducts.size(); i++) {
                FindEntry.ProductBean bean = specialProducts.get(i);
                FindProductLayout view = new FindProductLayout(context);
                view.setProductView(bean, 2);
                originalLl.addView(view);
                View divider = new View(context);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ScreenUtils.dp2px(context, 1));
                divider.setLayoutParams(layoutParams);
                divider.setBackgroundColor(ContextCompat.getColor(context, R.color.divider_line_color));
                if (i != (specialProducts.size() - 1)) {
                    originalLl.addView(divider);
                }
            }
        } else {
            findViewById(R.id.find_feature_item_root).setVisibility(View.GONE);
        }
        // 智库
        final LinearLayout contentLl = (LinearLayout) findViewById(R.id.wisdom_content_ll);
        // Cleared before the emptiness check, so an empty list leaves the section with no
        // articles.
        contentLl.removeAllViews();
        List<FindEntry.MediaSocial> mediaSocials =
                findEntry.getMediaSocials();
        if (!mediaSocials.isEmpty()) {
            for (int i = 0; i < mediaSocials.size(); i++) {
                final FindEntry.MediaSocial mediaSocial =
                        mediaSocials.get(i);
                View wisdomView = View.inflate(context,
                        R.layout.find_activity_wisdom_title_layout, null);
                RelativeLayout titleLayout = (RelativeLayout) wisdomView
                        .findViewById(R.id.find_mz_wisdom_title_rl);
                // Each row captures its own final mediaSocial, so a tap opens that article's built
                // URL in WebViewActivity with is_use_title set.
                titleLayout.setOnClickListener(
                        new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                WebViewActivity.class);
                        intent.putExtra("is_use_title", true);
                        intent.putExtra("web_url", AppUtils.buildUrl(
                                context, mediaSocial.getUrl()));
                        startActivity(intent);
                    }
                });
                TextView title = (TextView) wisdomView
                        .findViewById(R.id.wisdom_title);
                TextView content = (TextView) wisdomView
                        .findViewById(R.id.wisdom_desc);
                TextView time = (TextView) wisdomView
                        .findViewById(R.id.wisdom_time);
                ImageView image = (ImageView) wisdomView
                        .findViewById(R.id.wisdom_image);
                title.setText(mediaSocial.getTitle());
                content.setText(mediaSocial.getSummary());
                time.setText(DateUtil.formatTimestamp(mediaSocial.getTime(),
                        "yyyy-MM-dd"));
                ImageLoader2.load(mediaSocial.getImage(), image,
                        0, 15);
                contentLl.addView(wisdomView);
            }
        }
        // 投资总额
        String unit = "亿";
        // Converts the raw amount to units of 亿 (100,000,000): 250,000,000 becomes 2.5, which "" +
        // invest turns into the text "2.5" for formatMoney before the unit is appended.
        double invest = MoneyFormatter.parseAmount(findEntry.getInvestAmount());
        invest = invest / 100000000f;
        final String investAmount = MoneyFormatter.formatMoney(
                "" + invest) + unit;
        totalMoneyText.setText(investAmount);
        String unit2 = "万";
        double investTotal = MoneyFormatter.parseAmount(findEntry.getInvestNumber());
        // Same conversion for the people count in units of 万 (10,000): 35,000 becomes 3.5.
        investTotal = investTotal / 10000f;
        String investTotalStr = MoneyFormatter.formatMoney("" + investTotal) + unit2;
        totalPeopleText.setText(investTotalStr);
        // 存管图
        FindEntry.DepositoryGuideBean depositoryGuide = findEntry.getDepositoryGuide();
        if (depositoryGuide == null
                || TextUtils.isEmpty(depositoryGuide.getImgUrl())) {
            depositIcon.setVisibility(View.GONE);
            findViewById(R.id.deposit_desc_line).setVisibility(View.GONE);
        } else {
            int screenWidth = ScreenUtils.getScreenWidth(context);
            // Keeps a 750:180 ratio to the screen width while the width matches the parent: 1080 *
            // 180 / 750 = 259.2, truncated to 259 px.
            int height = screenWidth * 180 / 750;
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            depositIcon.setLayoutParams(layoutParams);
            depositIcon.setVisibility(View.VISIBLE);
            findViewById(R.id.deposit_desc_line).setVisibility(View.VISIBLE);
            ImageLoader2.load(depositoryGuide.getImgUrl(),
                    depositIcon, 0);
        }
        // 安全提示
        FindEntry.SafetySignsBean safetySigns = findEntry.getSafetySigns();
        if (safetySigns != null) {
            // The full content, with all its lines, is saved through setSafeContent, but only the
            // part before the first newline is shown; "\\n" is a regex matching a newline, and
            // text without one is shown whole. Null safety signs or empty content leave the old
            // text in place.
            String content = safetySigns.getContent();
            if (!TextUtils.isEmpty(content)) {
                // 存储内容
                AppPreferences.setSafeContent(context, content);
                String[] split = content.split("\\n");
                securityText.setText(split[0]);
            }
        }
        // 红包雨
        FindEntry.RedpacketRainBean bean = findEntry.getRedpacketRain();
        long redTime = AppPreferences.getRedTime(context);
        // The red-packet popup is held back when the stored red time lies less than 300000 ms
        // (five minutes) in the past: stored two minutes ago gives isShow true and the
        // advertisement branch runs. This class reads that time but doesn't write it.
        boolean isShow = (System.currentTimeMillis() - redTime)
                < 300000L;
        if (bean.isFlag() && !isShow) {
            ArrayList<BannerEntity> redList = new ArrayList<>();
            BannerEntity redBean = new BannerEntity();
            redBean.mImgUrl = bean.getContent();
            redBean.mUrl = AppUtils.buildUrl(context, bean.getUrl());
            redList.add(redBean);
            // The red-packet list always holds exactly one entry, its image from the content field
            // and its URL passed through buildUrl.
            showBannerPopup(redList, true);
        } else {
            ArrayList<BannerEntity> list = new ArrayList<>();
            List<FindEntry.AdvertisementBean> advertisement = findEntry.getAdvertisement();
            if (advertisement != null && !advertisement.isEmpty()) {
                for (int i = 0; i < advertisement.size(); i++) {
                    BannerEntity bannerEntity = new BannerEntity();
                    FindEntry.AdvertisementBean advertisementBean = advertisement.get(i);
                    bannerEntity.mImgUrl
                            = advertisementBean.getImgUrl();
                    bannerEntity.mUrl = AppUtils.buildUrl(context,
                            advertisementBean.getUrl());
                    // advertisementId ends as the id of the last advertisement, and that id is
                    // what showBannerPopup compares with and stores. When the list is null or
                    // empty, the id from an earlier bind stays and an empty list is passed on.
                    advertisementId = advertisementBean.getId();
                    list.add(bannerEntity);
                }
            }
            showBannerPopup(list, false);
        }
        // 是否显示小红点
        if (findEntry.isReddot()) {
            // The reddot flag is sent to the main tab as MainShowViewEvent(2, flag) and written to
            // both temp pref keys, so the three always agree after a bind.
            EventBusHelper.post(new MainShowViewEvent(
                    2, true));
            ConfigManager.getInstance(context).getTempPrefs()
                    .putBoolean("red_point01", true);
            ConfigManager.getInstance(context).getTempPrefs()
                    .putBoolean("red_point02", true);
        } else {
            EventBusHelper.post(new MainShowViewEvent(
                    2, false));
            ConfigManager.getInstance(context).getTempPrefs()
                    .putBoolean("red_point01", false);
            ConfigManager.getInstance(context).getTempPrefs()
                    .putBoolean("red_point02", false);
        }
        // Reached only after every section is bound, replacing state 1 from the first load with
        // state 3.
        statePageView.setStateView(3);
    }

    private void showBannerPopup(ArrayList<BannerEntity> list, boolean isHongBao) {
        // The red-packet path needs both a non-empty list and isHongBao; it always launches
        // PushMessageActivity with isRed, and switches gesture-setting tips off when they were
        // pending, passing that to the popup through isShowGestureTip. It leaves isPushShowing
        // untouched. An empty red-packet list falls into the advertisement path.
        if (!list.isEmpty() && isHongBao) {
            boolean isShow = false;
            if (AppPreferences.isShowGestureSettingTips(context)) {
                setGestureTipsEnabled(false);
                isShow = true;
            }
            StatisticsUtils.onEvent(context, "hongbaoyu_key");
            Intent intent = new Intent(context, PushMessageActivity.class);
            intent.putExtra("isShowGestureTip", isShow);
            intent.putExtra("list", list);
            intent.putExtra("isRed", true);
            startActivity(intent);
        } else {
            // The stored message_id is the id of the last advertisement shown; the popup is a
            // candidate only when the current id differs, isGestureEnabled is true and the list
            // isn't empty.
            String messageId = ConfigManager.getInstance(context).getTempPrefs().
                    getString("message_id");
            if (!advertisementId.equals(messageId)
                    && AppUtils.isGestureEnabled(context)
                    && !list.isEmpty()) {
                // With gestureVerifying false, nothing happens while GestureEditActivity.sVisible
                // is false, and an unverified gesture only sets gestureVerifying and returns; the
                // popup starts only after both checks pass. With gestureVerifying already true,
                // the flag is just reset, so the popup waits for a later bind.
                if (!MainTabActivity.gestureVerifying) {
                    if (!GestureEditActivity.sVisible) {
                        return;
                    }
                    if (!GestureStartVerifyActivity.gestureVerified) {
                        MainTabActivity.gestureVerifying = true;
                        return;
                    }
                    boolean isShow = false;
                    if (AppPreferences.isShowGestureSettingTips(context)) {
                        setGestureTipsEnabled(false);
                        isShow = true;
                    }
                    Intent intent = new Intent(context, PushMessageActivity.class);
                    intent.putExtra("isShowGestureTip", isShow);
                    intent.putExtra("list", list);
                    startActivity(intent);
                    // Saving the id after launching marks this advertisement as shown, so later
                    // binds with the same id go to the update-check branch.
                    ConfigManager.getInstance(context)
                            .getTempPrefs().putString("message_id", advertisementId);
                } else {
                    MainTabActivity.gestureVerifying = false;
                }
            } else {
                // The first pass with firstRun false only sets it and returns, so the update check
                // runs from the next pass on.
                if (!GestureStartVerifyActivity.firstRun) {
                    GestureStartVerifyActivity.firstRun = true;
                    return;
                }
                AppUtils.checkUpdate(context, false);
            }
            // Reached only by the paths above that don't return early.
            isPushShowing = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resetting here keeps isPushShowing true only from a completed advertisement pass until
        // the next stop.
        isPushShowing = false;
    }

    /**
     * 更新tips
     */
    private void updateTipList() {
        List<FindEntry.BuyJustNowOrder> orderList =
                findEntry.getBuyJustNowOrders();
        List<String> list = new ArrayList<>();
        // Each order becomes the first character of realName, then "**购买了", the product name and
        // the formatted amount with 元; an empty name leaves only "**". With no orders an empty
        // list replaces the old tips.
        if (!orderList.isEmpty()) {
            for (int i = 0; i < orderList.size(); i++) {
                FindEntry.BuyJustNowOrder order = orderList.get(i);
                String firstName = "";
                if (!TextUtils.isEmpty(order.getRealName())) {
                    // substring(0, 1) keeps one UTF-16 unit, which is the whole first character
                    // for characters in the basic plane.
                    firstName = order.getRealName().substring(0, 1);
                }
                String amount = MoneyFormatter.format(order.getAmount(), false);
                String text = firstName + "**购买了" + order.getProductName()
                        + " " + amount + " 元";
                list.add(text);
            }
        }
        tipTextView.setTipList(list);
    }

    /**
     * 监听滚动事件，设置标题的透明度
     */
    private class TitleAlphaListener implements
            FindScrollView.OnScrollChangedListener {
        @Override
        public void onScrollChanged2(ScrollView view, int x, int y,
                              int oldx, int oldy) {
            // maxY is the fade distance, 120 dp minus 50 dp. If dp2px gives 360 and 150 px, maxY
            // is 210, so y = 105 yields alpha 0.5. From 5 to maxY alpha grows linearly with y;
            // beyond maxY the title is fully opaque; below 5 it is hidden and transparent.
            int maxY = ScreenUtils.dp2px(context, 120)
                    - ScreenUtils.dp2px(context, 50);
            float f = (float) y / maxY;
            if (y >= 5 && y <= maxY) {
                titleLayout.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                titleLayout.setAlpha(f);
                titleText.setAlpha(f);
            } else if (y > maxY) {
                titleLayout.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                titleLayout.setAlpha(1f);
                titleText.setAlpha(1f);
            } else if (y < 5) {
                titleLayout.setAlpha(0);
                titleLayout.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                titleText.setAlpha(0);
            }
        }
    }

    /**
     * 点击事件
     */
    private class FindClickListener extends DebouncedClickListener {
        @Override
        public void onSingleClick(View v) {
            // Every click is ignored until the first FindEntry arrives, since several cases read
            // it.
            if (findEntry == null) {
                return;
            }
            switch (v.getId()) {
                // 活动中心
                case R.id.iv_actionbar_side_right:
                    StatisticsUtils.onEvent(context,
                            "invite_click_shouye_active_key4");
                    Intent intent = new Intent(context,
                            WebViewActivity.class);
                    intent.putExtra("title", "活动中心");
                    // ACTIVITY_CENTER_URL is a format string filled with AppUtils.getUserKey; the
                    // wisdom and help-center cases below fill their URLs the same way.
                    intent.putExtra("web_url", String.format(
                            ApiUrls.ACTIVITY_CENTER_URL,
                            AppUtils.getUserKey(context)));
                    startActivity(intent);
                    break;
                // 左上角
                case R.id.find_top_left_rl:
                    StatisticsUtils.onEvent(context,
                            "invite_click_shouye_sign_key5");
                    Intent intent1 = new Intent(context,
                            WebViewActivity.class);
                    intent1.putExtra("title", "每日签到");
                    // The sign-in page URL is signSwitch itself passed through buildUrl, the same
                    // value whose emptiness decides in bindData whether this corner shows.
                    intent1.putExtra("web_url", AppUtils.buildUrl(
                            context, findEntry.getSignSwitch()));
                    startActivity(intent1);
                    break;
                // 智库
                case R.id.find_mz_wisdom_ll:
                    StatisticsUtils.onEvent(context,
                            "invite_click_shouye_investchat_key14");
                    Intent intent3 = new Intent(context,
                            WebViewActivity.class);
                    intent3.putExtra("is_use_title", true);
                    intent3.putExtra("web_url", String.format(
                            ApiUrls.WISDOM_URL,
                            AppUtils.getUserKey(context)));
                    startActivity(intent3);
                    break;
                // 登录
                case R.id.find_login_btn_id:
                    StatisticsUtils.onEvent(context,
                            "invite_click_shouye_login_key3");
                    Intent loginIntent = new Intent(context,
                            LoginRegisterActivity.class);
                    // The extra tells the login screen it was opened from this activity.
                    loginIntent.putExtra("key_start_login_activity",
                            "findActivity");
                    startActivity(loginIntent);
                    break;
                // 关于我们
                case R.id.find_mz_known_rl:
                    StatisticsUtils.onEvent(context,
                            "invite_click_shouye_withmz_key11");
                    Intent intent2 = new Intent(context,
                            WebViewActivity.class);
                    intent2.putExtra("is_use_title", true);
                    intent2.putExtra("web_url", ApiUrls.ABOUT_URL);
                    startActivity(intent2);
                    break;
                // 安全利好
                case R.id.find_act_id_tv_security:
                    // A page opens, and the statistics event is sent, only when safety signs and
                    // their URL are both present.
                    if (findEntry.getSafetySigns() != null) {
                        if (!TextUtils.isEmpty(findEntry.getSafetySigns().getUrl())) {
                            StatisticsUtils.onEvent(context,
                                    "invite_click_shouye_hfexplain_key15");
                            Intent intent4 = new Intent(context,
                                    WebViewActivity.class);
                            intent4.putExtra("title", "银行监管");
                            intent4.putExtra("web_url", AppUtils.buildUrl(context,
                                    findEntry.getSafetySigns().getUrl()));
                            startActivity(intent4);
                        }
                    }
                    break;
                // 帮助中心
                case R.id.find_help_center_rl:
                    StatisticsUtils.onEvent(context,
                            "invite_click_shouye_help_key12");
                    Intent intent5 = new Intent(context,
                            WebViewActivity.class);
                    intent5.putExtra("is_use_title", true);
                    String userKey = AppUtils.getUserKey(context);
                    intent5.putExtra("web_url", String.format(
                            ApiUrls.HELP_CENTER_URL, userKey));
                    startActivity(intent5);
                    break;
                // 信息中心
                case R.id.find_info_center_rl:
                    StatisticsUtils.onEvent(context,
                            "invite_click_shouye_mzdata_key13");
                    Intent intent6 = new Intent(context,
                            DataInfoActivity.class);
                    // Opened with no extras; unlike the web pages it needs no URL or user key.
                    startActivity(intent6);
                    break;
                // 存管图
                case R.id.deposit_desc_id:
                    // The statistics event is sent even when no depository guide exists, though
                    // then nothing opens.
                    StatisticsUtils.onEvent(context,
                            "invite_click_shouye_depository_key10");
                    FindEntry.DepositoryGuideBean depositoryGuide
                            = findEntry.getDepositoryGuide();
                    if (depositoryGuide != null) {
                        Intent depositIntent = new Intent(context,
                                WebViewActivity.class);
                        depositIntent.putExtra("is_use_title", true);
                        depositIntent.putExtra("web_url", AppUtils.buildUrl(context,
                                depositoryGuide.getUrl()));
                        startActivity(depositIntent);
                    }
                    break;
                default :
                    break;
            }
        }
    }
}
