/*
 * Hosts the app's four main screens as TabHost tabs, each backed by its own activity Intent, and
 * drives switching from a custom row of LinearLayout buttons. The selected index lives in the
 * static ConfigManager.mode: onCreate, onResume, tab clicks and EventBus events write it and then
 * call setCurrentTab, after which TabChangeListener repaints every icon and highlights the current
 * one. Startup reads launch extras for gesture-lock prompts, a web page forwarded from the splash
 * screen and a push payload. A payload leads to a bind to PushIntentService, whose connection
 * hands the stored payload to the binder, and onStop unbinds it.
 */
package com.mz.mi.ui.activity;

import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.mz.mi.MyApplication;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.common_base.helper.Config;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.service.PushIntentService;
import com.mz.mi.service.UmengPushService;
import com.mz.mi.ui.activity.login.LoginRegisterActivity;
import com.mz.mi.ui.activity.my.MyActivity;
import com.mz.mi.ui.activity.my.gesturepwd.GestureEditActivity;
import com.mz.mi.ui.activity.my.gesturepwd.GestureStartVerifyActivity;
import com.mz.mi.ui.activity.product.ProductListActivity;
import com.mz.mi.ui.event.EventBusHelper;
import com.mz.mi.ui.event.FindGuideEvent;
import com.mz.mi.ui.event.MainShowViewEvent;
import com.mz.mi.ui.event.MainTabEvent;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.FileUtils;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.LogUtils;
import com.mz.mi.util.PathConstants;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.util.StoragePaths;
import com.mz.mi.guide.GuidePage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MainTabActivity extends TabActivity {

    /**
     * Assigned in initTabs, so initTabs must run before any setCurrentTab call in onCreate.
     */
    private TabHost tabHost;

    private ImageView tab0Icon;
    private ImageView tab1Icon;
    private ImageView tab2Icon;
    private ImageView tab3Icon;

    private TextView tab0Text;
    private TextView tab1Text;
    private TextView tab2Text;
    private TextView tab3Text;
    /**
     * Set only once the push service connects; stays null if no bind was made.
     */
    private PushIntentService.PushBinder pushBinder;
    /**
     * On connect it hands the payload saved in preferences to the binder. The umeng_message extra
     * only decides whether to bind. On disconnect it clears that stored payload and marks the
     * service unbound, so onStop skips unbindService.
     */
    private ServiceConnection pushServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceUnbound = true;
            AppPreferences.setPushPayloadData(context, "");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceUnbound = false;
            pushBinder = (PushIntentService.PushBinder) service;
            String payload = AppPreferences.getPushPayloadData(context);
            pushBinder.handlePayload(context, payload);
        }
    };
    private ImageView redPointIcon;
    private ImageView bottomImage;

    /**
     * "base" means bundled drawables; any other skin name makes updateTabIcon load icons from the
     * URLs in tabImageUrls.
     */
    private String skinName = "base";

    /**
     * Two URLs per tab: index 2*tab is the default icon and 2*tab+1 the selected one. For example,
     * tab 1 selected uses index 3, built with suffix "1_1".
     */
    private String[] tabImageUrls = new String[8];
    /**
     * Starts true so onStop does not call unbindService when no bind happened.
     */
    private boolean serviceUnbound = true;
    private Context context;


    /**
     * Static, so shared across instances: set in onCreate when gestures are enabled, and consumed
     * once in onStart.
     */
    public static boolean needGestureVerify = false;
    public static boolean gestureVerifying = false;
    /**
     * Gates showGestureEditIfNeeded in onResume; nothing in this class changes it.
     */
    public static boolean gestureCheckEnabled = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.pushActivity(this);
        context = this;
        MyApplication.startTime = System.currentTimeMillis();
        setContentView(R.layout.main_tab);
        // Reset on every creation; onStart sets it to true only when it launches the verify
        // screen.
        gestureVerifying = false;
        if (AppUtils.isGestureEnabled(context)) {
            needGestureVerify = true;
        }
        redPointIcon = (ImageView) findViewById(R.id.main_tab_id_point);
        bottomImage = (ImageView) findViewById(R.id.main_tab_bottom_image);
        // Read before initTabImageUrls because every URL embeds the skin name; an empty value
        // falls back to the bundled "base" icons.
        skinName = AppPreferences.getTheme(context);
        if (TextUtils.isEmpty(skinName)) {
            skinName = "base";
        }

        // Must precede initTabs, which passes entries of tabImageUrls to updateTabIcon.
        initTabImageUrls();

        initTabs();

        // Only an explicit "0" counts as false; a missing extra gives null and keeps the flag
        // true, so the verify prompt is cancelled only on request.
        boolean isHaveGestureFalg = "0".equals(getIntent().getStringExtra("is_have_gesture_falg")) ? false : true;
        if (!isHaveGestureFalg) {
            needGestureVerify = false;
        }
        // "0" forces the first tab and "2" forces the fourth (mode 3). Any other value keeps the
        // static mode, so the last chosen tab survives recreation.
        String gestureFlag = getIntent().getStringExtra("forget_gesture_falg");
        if ("0".equals(gestureFlag)) {
            ConfigManager.mode = 0;
        } else if ("2".equals(gestureFlag)) {
            ConfigManager.mode = 3;
        }
        tabHost.setCurrentTab(ConfigManager.mode);
        // EventBus delivers sticky MainTabEvent and MainShowViewEvent instances on registration,
        // so the tab chosen just above may be replaced right here.
        EventBusHelper.register(this);


        // Runs on every creation but deletes at most once every three days.
        clearExpiredFiles();

        // Opens the splash-supplied URL in a titled WebViewActivity on top of the tabs.
        if ("splashActivity".equals(getIntent().getStringExtra("key_channel"))) {
            //判断如果为loading 页面传来的值，则呼起webView 页面
            String url = getIntent().getStringExtra("web_url");
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("web_url", AppUtils.buildUrl(this, url));
            intent.putExtra("is_use_title", true);
            intent.putExtra("key_channel", "splashActivity");
            startActivity(intent);
        }

        if (FindActivity.isPushShowing) {
            AppUtils.checkUpdate(context, false);
        }

        // The push SDK is initialised before startPushService binds to the push intent service.
        PushManager.getInstance().initialize(this.getApplicationContext());
        LogUtils.logTagged("CrashHandler", "=======ClientId:" + PushManager.getInstance().getClientid(this) + "=========");
        startPushService();
    }

    /**
     * 清除过期数据
     */
    private void clearExpiredFiles() {
        try {
            // Last cleanup time in milliseconds. The window is 3*24*60*60*1000 = 259,200,000 ms,
            // which still fits in an int.
            long appsDelete = ConfigManager.getInstance(MainTabActivity.this).getTempPrefs().getLong("app_is_delete_key");//上次清理应用文件时间
            long now = System.currentTimeMillis();// 当前时间
            if (now - appsDelete >= 3 * 24 * 60 * 60 * 1000) { //超过三天
                // The timestamp is written before deleting, so if a deletion throws, the next
                // attempt still waits another three days.
                ConfigManager.getInstance(MainTabActivity.this).getTempPrefs().putLong("app_is_delete_key", System.currentTimeMillis());
                FileUtils.deleteFile(StoragePaths.getStorageRoot(MainTabActivity.this) + File.separator + PathConstants.CACHE_DIR);
                FileUtils.deleteFile(StoragePaths.getStorageRoot(MainTabActivity.this) + File.separator + "APPHOME" + File.separator + "code");
                FileUtils.deleteFile(StoragePaths.getStorageRoot(MainTabActivity.this) + File.separator + PathConstants.TEMP_DIR);
            }
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
    }

    /**
     * With a payload extra, the click is tracked and the service is bound. Without one, it binds
     * only if a payload is already stored. Either way the connection reads the stored value, not
     * this extra.
     */
    private void startPushService() {
        String payload = getIntent().getStringExtra("umeng_message");
        if (!TextUtils.isEmpty(payload)) {
            UmengPushService.trackMsgClick2(getApplicationContext(), payload);
            Intent service = new Intent(this, PushIntentService.class);
            bindService(service, pushServiceConnection, Context.BIND_AUTO_CREATE);
        } else {
            if (!TextUtils.isEmpty(AppPreferences.getPushPayloadData(this))) {
                Intent service = new Intent(this, PushIntentService.class);
                bindService(service, pushServiceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // One-shot flag: cleared before the login screen starts, so it opens once.
        if ("1".equals(ConfigManager.getInstance(this).getTempPrefs().getString("key_gesture_start_app"))) {
            ConfigManager.getInstance(this).getTempPrefs().putString("key_gesture_start_app", "");
            Intent intent = new Intent(context, LoginRegisterActivity.class);
            intent.putExtra("key_start_login_activity", "gesture");
            startActivity(intent);
        }
        // needGestureVerify is cleared before the verify screen starts, so returning to this
        // activity (another onStart) does not relaunch it.
        if (AppUtils.isGestureLockOn(this)) {
            if (needGestureVerify) {
                needGestureVerify = false;
                Intent intent = new Intent(this, GestureStartVerifyActivity.class);
                startActivity(intent);
                gestureVerifying = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The NEW version's screens ask for a tab through Config.KEY_CURRENT_TAB (-1: none asked).
        if (Config.KEY_CURRENT_TAB >= 0) {
            ConfigManager.mode = Config.KEY_CURRENT_TAB;
            Config.KEY_CURRENT_TAB = -1;
        }
        tabHost.setCurrentTab(ConfigManager.mode);
        if (AppUtils.isGestureEnabled(context)) {
            if (gestureCheckEnabled) {
                showGestureEditIfNeeded();
            }
        }
    }

    /**
     * Staged prompt driven by two stored tips. If the settings flag is raised, tip1 is cleared,
     * forcing the first branch. When tip1 is not "1", both tips are set and the editor opens. When
     * tip1 is "1" but tip2 is not, only tip2 is set and the editor opens. Once both are "1",
     * nothing opens. The tips are written before startActivity, so the resume after the editor
     * closes does not reopen it.
     */
    private void showGestureEditIfNeeded() {
        if (AppPreferences.shouldShowGestureSetting(this)) {

            AppUtils.setGestureTip1(context, "");
            AppPreferences.setShowGestureSettingPage(this, false);

        }
        if (!TextUtils.equals("1", AppUtils.getGestureTip1(this))) {
            GestureEditActivity.sVisible = false;
            AppUtils.setGestureTip1(context, "1");
            AppUtils.setGestureTip2(context, "1");

            Intent intent = new Intent(context, GestureEditActivity.class);
            intent.putExtra("fromSource", "appStart");
            startActivity(intent);
        } else if (!TextUtils.equals("1", AppUtils.getGestureTip2(this))) {
            GestureEditActivity.sVisible = false;
            AppUtils.setGestureTip2(context, "1");

            Intent intent = new Intent(context, GestureEditActivity.class);
            intent.putExtra("fromSource", "appStart");
            startActivity(intent);
        }
    }


    /**
     * 初始化 tab 的ICON URL从预制中获取
     */
    private void initTabImageUrls() {
        // Suffix "tab_state": state 0 is the default icon and state 1 the selected one, giving the
        // 2*tab+state indexing.
        tabImageUrls[0] = String.format(ApiUrls.TAB_ICON_URL_FORMAT, skinName, "0_0");
        tabImageUrls[1] = String.format(ApiUrls.TAB_ICON_URL_FORMAT, skinName, "0_1");
        tabImageUrls[2] = String.format(ApiUrls.TAB_ICON_URL_FORMAT, skinName, "1_0");
        tabImageUrls[3] = String.format(ApiUrls.TAB_ICON_URL_FORMAT, skinName, "1_1");
        tabImageUrls[4] = String.format(ApiUrls.TAB_ICON_URL_FORMAT, skinName, "2_0");
        tabImageUrls[5] = String.format(ApiUrls.TAB_ICON_URL_FORMAT, skinName, "2_1");
        tabImageUrls[6] = String.format(ApiUrls.TAB_ICON_URL_FORMAT, skinName, "3_0");
        tabImageUrls[7] = String.format(ApiUrls.TAB_ICON_URL_FORMAT, skinName, "3_1");
    }


    private void initTabs() {
        String foundText = null;
        String marketText = null;
        String partnetText = null;
        String assetText = null;
        // Custom labels apply only when the stored theme JSON parses and its status is "0".
        // Otherwise all four stay null and the layout's own labels remain.
        JSONObject theme = JsonUtils.parseObject(AppPreferences.getSystemAppTheme(context));
        if (theme != null && TextUtils.equals(JsonUtils.getString(theme, "status"), "0")) {
            foundText = JsonUtils.getString(theme, "discoverText");
            marketText = JsonUtils.getString(theme, "supermarketText");
            partnetText = JsonUtils.getString(theme, "partnerText");
            assetText = JsonUtils.getString(theme, "assetsText");
        }

        Intent intent = new Intent(this, FindActivity.class);
        Intent activityIntent = new Intent(this, ProductListActivity.class);

        Intent friendIntent = new Intent(this, FriendWebViewActivity.class);
        friendIntent.putExtra("web_url", AppUtils.buildUrl(context, AppPreferences.getFriendUrl(context)));
        // The partner label doubles as the web page title; when it is empty, a fixed title is
        // used.
        if (!TextUtils.isEmpty(partnetText)) {
            friendIntent.putExtra("title", partnetText);
        } else {
            friendIntent.putExtra("title", "合伙人");
        }
        friendIntent.putExtra("is_use_title", true);
        friendIntent.putExtra("channel", "friend");

        Intent myIntent = new Intent(this, MyActivity.class);

        tabHost = getTabHost();
        tabHost.setup();

        // Clicks are handled by the LinearLayouts looked up below (TabClickListener), not by these
        // indicators.
        TabHost.TabSpec tabSpec1 = tabHost.newTabSpec("精品推荐")
                .setIndicator("精品推荐")
                .setContent(intent);


        TabHost.TabSpec tabSpec2 = tabHost.newTabSpec("产品超市")
                .setIndicator("产品超市")
                .setContent(activityIntent);

        TabHost.TabSpec tabSpec3 = tabHost.newTabSpec("合伙人")
                .setIndicator("合伙人")
                .setContent(friendIntent);

        TabHost.TabSpec tabSpec4 = tabHost.newTabSpec("我的资产")
                .setIndicator("我的")
                .setContent(myIntent);


        // The add order fixes indices 0 to 3, which ConfigManager.mode, TabClickListener and
        // TabChangeListener all use.
        tabHost.addTab(tabSpec1);
        tabHost.addTab(tabSpec2);
        tabHost.addTab(tabSpec3);
        tabHost.addTab(tabSpec4);
        // The listener is registered after the tabs are added. The automatic selection of tab 0
        // during the first addTab therefore never reaches it.
        tabHost.setOnTabChangedListener(new TabChangeListener());

        LinearLayout tab0 = (LinearLayout) findViewById(R.id.main_tab0);
        tab0Icon = (ImageView) findViewById(R.id.main_tab0_iv);
        tab0Text = (TextView) findViewById(R.id.main_tab0_tv);

        if (!TextUtils.isEmpty(foundText)) {
            tab0Text.setText(foundText);
        }

        LinearLayout tab1 = (LinearLayout) findViewById(R.id.main_tab1);
        tab1Icon = (ImageView) findViewById(R.id.main_tab1_iv);
        tab1Text = (TextView) findViewById(R.id.main_tab1_tv);

        if (!TextUtils.isEmpty(marketText)) {
            tab1Text.setText(marketText);
        }

        LinearLayout tab2 = (LinearLayout) findViewById(R.id.main_tab2);
        tab2Icon = (ImageView) findViewById(R.id.main_tab2_iv);
        tab2Text = (TextView) findViewById(R.id.main_tab2_tv);

        if (!TextUtils.isEmpty(partnetText)) {
            tab2Text.setText(partnetText);
        }


        LinearLayout tab3 = (LinearLayout) findViewById(R.id.main_tab3);
        tab3Icon = (ImageView) findViewById(R.id.main_tab3_iv);
        tab3Text = (TextView) findViewById(R.id.main_tab3_tv);

        if (!TextUtils.isEmpty(assetText)) {
            tab3Text.setText(assetText);
        }


        // Tab 0 is painted as selected by hand. TabHost ignores setCurrentTab for the index it
        // already shows, so with mode 0 the listener would never paint it.
        updateTabIcon(tab0Icon, R.drawable.tab_bar_button_home_selected, tabImageUrls[1], tab0Text, R.color.tv_orange); //默认选中第一个
        updateTabIcon(tab1Icon, R.drawable.tab_bar_button_list_default, tabImageUrls[2], tab1Text, R.color.tab_default);
        updateTabIcon(tab2Icon, R.drawable.tab_bar_button_friend_default, tabImageUrls[4], tab2Text, R.color.tab_default);
        updateTabIcon(tab3Icon, R.drawable.tab_bar_button_my_default, tabImageUrls[6], tab3Text, R.color.tab_default);

        TabClickListener listener = new TabClickListener();
        tab0.setOnClickListener(listener);
        tab1.setOnClickListener(listener);
        tab2.setOnClickListener(listener);
        tab3.setOnClickListener(listener);

        //活动引导页
        LinearLayout tab4 = (LinearLayout) findViewById(R.id.main_tab4);
        ImageView tabImage4 = (ImageView) findViewById(R.id.main_tab4_im);

        // The promotional overlay shows only when the temp prefs flag is set. Its click listener
        // is attached even when it is hidden.
        boolean isShow = ConfigManager.getInstance(this).getTempPrefs().getBoolean("activityTheme");
        if (isShow) {
            tab4.setVisibility(View.VISIBLE);
            String imgurl = ConfigManager.getInstance(this).getTempPrefs().getString("main_imgUrl");
            ImageLoader2.load(context, imgurl, tabImage4);
        } else {
            tab4.setVisibility(View.GONE);
        }
        tabImage4.setOnClickListener(new MainWebClickListener());

        //设置底部图片
        String bottomImageUrl = ConfigManager.getInstance(this).getTempPrefs().getString("tabbarImageUrl");
        // An empty URL hides the bottom image instead of leaving an empty view.
        if (!TextUtils.isEmpty(bottomImageUrl)) {
            bottomImage.setVisibility(View.VISIBLE);
            ImageLoader2.load(bottomImageUrl, bottomImage, 0);
        } else {
            bottomImage.setVisibility(View.GONE);
        }

    }

    /**
     * 加载 Tab 的ICON
     *
     * @param image           --ICON Image控件
     * @param defaultResIds   --默认ICON资源
     * @param DefaultUrl      --ICON URL
     * @param text            --ICON Text控件
     * @param textColorResIds --ICON Text字体颜色
     */
    private void updateTabIcon(final ImageView image, int defaultResIds, String DefaultUrl, TextView text, int textColorResIds) {

        // Bundled skin: the drawable is set synchronously. Any other skin: the bitmap arrives
        // asynchronously and is applied only on completion, so a failed or cancelled load leaves
        // the view's previous image. The text colour is always set immediately.
        if ("base".equals(skinName)) {
            image.setImageResource(defaultResIds);
        } else {
            // The default resource goes into the display options built for this load.
            ImageLoader.getInstance().loadImage(DefaultUrl, ImageLoader2.buildDisplayOptions(defaultResIds), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    image.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
        text.setTextColor(getResources().getColor(textColorResIds));
    }

    /**
     * Tab 点击事件
     */
    private class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Every tab click shows the red point while red_point01 is set; only the tab 3 case
            // hides it again.
            boolean showRedPoint = ConfigManager.getInstance(context).getTempPrefs().getBoolean("red_point01");
            if (showRedPoint) {
                redPointIcon.setVisibility(View.VISIBLE);
            }
            switch (view.getId()) {
                case R.id.main_tab0://发现
                    StatisticsUtils.onEvent(context, "invite_click_shouye_infor_key2");
                    ConfigManager.mode = 0;
                    break;
                case R.id.main_tab1://理财超市
                    StatisticsUtils.onEvent(context, "pageloss_click_licaimarket_market_key51");
                    ConfigManager.mode = 1;
                    break;
                case R.id.main_tab2://邀请好友

                    StatisticsUtils.onEvent(context, "invite_click_invitefriend_invite_key17");
                    // Tab 2 needs AppUtils.isGestureEnabled. Otherwise login opens and the method
                    // returns before mode or the current tab changes.
                    if (!AppUtils.isGestureEnabled(context)) {
                        startActivity(new Intent(context, LoginRegisterActivity.class));
                        return;
                    }
                    ConfigManager.mode = 2;
                    break;
                case R.id.main_tab3://我的资产

                    StatisticsUtils.onEvent(context, "pageloss_click_myasset_myasset_key92");
                    ConfigManager.mode = 3;
                    if (ConfigManager.getInstance(context).getTempPrefs().getBoolean("red_point01")) {
                        redPointIcon.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            // Clicks on other views fall to default, leaving mode unchanged and simply reapplying
            // it.
            tabHost.setCurrentTab(ConfigManager.mode);
        }
    }

    /**
     * TabHost 切换事件，当TabIcon被选中时的工作
     */
    private class TabChangeListener implements TabHost.OnTabChangeListener {

        /**
         * All four tabs are reset to their default state first, then only the current index gets
         * its selected icon and orange text. With a non-base skin, each change starts five image
         * loads.
         */
        @Override
        public void onTabChanged(String tabId) {
            // 设置所有Tab为默认状态
            updateTabIcon(tab0Icon, R.drawable.tab_bar_button_home_default, tabImageUrls[0], tab0Text, R.color.tab_default);
            updateTabIcon(tab1Icon, R.drawable.tab_bar_button_list_default, tabImageUrls[2], tab1Text, R.color.tab_default);
            updateTabIcon(tab2Icon, R.drawable.tab_bar_button_friend_default, tabImageUrls[4], tab2Text, R.color.tab_default);
            updateTabIcon(tab3Icon, R.drawable.tab_bar_button_my_default, tabImageUrls[6], tab3Text, R.color.tab_default);

            switch (tabHost.getCurrentTab()) {
                case 0: // 首页
                    updateTabIcon(tab0Icon, R.drawable.tab_bar_button_home_selected, tabImageUrls[1], tab0Text, R.color.tv_orange);
                    break;
                case 1: // 理财超市
                    updateTabIcon(tab1Icon, R.drawable.tab_bar_button_list_selected, tabImageUrls[3], tab1Text, R.color.tv_orange);

                    break;
                case 2: // 邀请好友
                    updateTabIcon(tab2Icon, R.drawable.tab_bar_button_friend_selected, tabImageUrls[5], tab2Text, R.color.tv_orange);
                    break;
                case 3: // 我的资产
                    updateTabIcon(tab3Icon, R.drawable.tab_bar_button_my_selected, tabImageUrls[7], tab3Text, R.color.tv_orange);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Skipped when no bind occurred or the service reported a disconnect. Any exception
            // from unbinding is logged and swallowed.
            if (!serviceUnbound) {
                unbindService(pushServiceConnection);
            }

        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBusHelper.unregister(this);
        AppUtils.fixGestureBoostContext(context);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMainTabEvent(MainTabEvent event) {
        // Sticky: a tab request posted before this activity registered is applied on registration,
        // as well as any posted afterwards.
        if (event != null) {
            ConfigManager.mode = event.getIndex();
            tabHost.setCurrentTab(ConfigManager.mode);
        }
    }

    /** The NEW version's screens post their own MainTabEvent. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainTabEvent(com.mz.mi.common_base.model.event.MainTabEvent event) {
        // Not sticky: only events posted while this activity is registered switch the tab. It has
        // no null check, unlike the sticky handler.
        ConfigManager.mode = event.getIndex();
        tabHost.setCurrentTab(ConfigManager.mode);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMainShowViewEvent(MainShowViewEvent event) {
        if (event != null) {
            // Only type 2 is handled; it shows or hides the red point by the event's flag, and
            // other types are ignored.
            switch (event.getType()) {
                case 2://我的资产
                    if (event.isFlag()) {//红点
                        redPointIcon.setVisibility(View.VISIBLE);
                    } else {
                        redPointIcon.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShowFindXplanGuidePageEvent(FindGuideEvent event) {
        if (event != null) {
            // Key "MainTabActivity12"; the guide is attached only while the user-scoped flag under
            // this key is true.
            String key = MainTabActivity.class.getSimpleName() + "12";
            if (AppPreferences.getUserScopedFlag(context, key)) {
                new GuidePage.Builder(this)
                        .setLayoutRes(R.layout.view_find_deposit_enter_guide_page)
                        .setTag(key)
                        .setCancelable(true)
                        .build()
                        .attach();
            }
        }
    }

    private class MainWebClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.main_tab4_im:// 底部活动广告
                    StatisticsUtils.onEvent(context, "znq_key");
                    String url = ConfigManager.getInstance(context).getTempPrefs().getString("main_web_url");
                    // Without a stored URL the click only records the statistics event.
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("web_url", AppUtils.buildUrl(context, url));
                        intent.putExtra("is_use_title", true);
                        intent.putExtra("key_channel", "");
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }

        }
    }
}
