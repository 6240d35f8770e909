package com.mz.mi.common_base.util;

import android.os.Build;
import android.text.TextUtils;

import com.mz.mi.common_base.utils.SharedPrefs;

import java.util.UUID;

/**
 * 应用配置（存于偏好文件 mz_config）
 */
public class ConfigUtils {

    private static final String FILE = SharedPrefs.DEFAULT_FILE;

    private static String getString(String key) {
        return SharedPrefs.get(key, "", FILE);
    }

    private static boolean getBoolean(String key) {
        return SharedPrefs.get(key, false, FILE);
    }

    private static boolean getBoolean(String key, boolean defValue) {
        return SharedPrefs.get(key, defValue, FILE);
    }

    private static int getInt(String key, int defValue) {
        return SharedPrefs.get(key, defValue, FILE);
    }

    private static long getLong(String key) {
        return SharedPrefs.get(key, 0L, FILE);
    }

    private static void put(String key, Object value) {
        SharedPrefs.put(key, value, FILE);
    }

    // 登录状态
    public static String getToken() {
        return getString("token");
    }

    public static void setToken(String token) {
        put("token", token);
    }

    public static void setLoggedIn(boolean loggedIn) {
        put("logged_in", loggedIn);
    }

    // 推送注册得到的设备号：程序启动时注册推送后存在偏好文件 temporary 的 key_device_token
    public static String getDeviceToken() {
        return SharedPrefs.get("key_device_token", "", "temporary");
    }

    // 启动手势验证页在前台时为 "1"，此时不再弹手势验证
    public static String getSettingGestureFlag() {
        return getString("setting_gesture_flag");
    }

    public static void setGestureVerifying(String flag) {
        put("setting_gesture_flag", flag);
    }

    // 手势验证失败次数用完、忘记手势被登出时为 "1"：主页启动时去登录
    public static void setGestureLocked(String flag) {
        put("gesture_locked", flag);
    }

    // 登录后需重新引导设置手势
    public static boolean needResetGesture() {
        return getBoolean("need_reset_gesture");
    }

    public static void setNeedResetGesture(boolean reset) {
        put("need_reset_gesture", reset);
    }

    public static boolean isFingerprintEnabled() {
        return getBoolean("fingerprint_enabled");
    }

    public static void setFingerprintEnabled(boolean enabled) {
        put("fingerprint_enabled", enabled);
    }

    // 改密码、换手机号后被登出：个人中心、设置页关闭，我的页去登录
    public static boolean shouldFinish() {
        return getBoolean("pending_login");
    }

    public static void setPendingLogin(boolean pending) {
        put("pending_login", pending);
    }

    // 上次登录的手机号，登录页预填
    public static String getLastMobile() {
        return getString("last_mobile");
    }

    public static void saveMobile(String mobile) {
        put("last_mobile", mobile);
    }

    // H5 取用户信息时的会话 id，首次使用时生成
    public static String getSessionId() {
        String sessionId = getString("session_id");
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString().replace("-", "");
            put("session_id", sessionId);
        }
        return sessionId;
    }

    // 微信授权用户
    public static String getOpenId() {
        return getString("wx_openid");
    }

    public static void setOpenid(String openid) {
        put("wx_openid", openid);
    }

    public static String getUnionId() {
        return getString("wx_unionid");
    }

    public static void setUnionId(String unionId) {
        put("wx_unionid", unionId);
    }

    public static String getNickname() {
        return getString("wx_nickname");
    }

    public static void setNickname(String nickname) {
        put("wx_nickname", nickname);
    }

    public static String getAvatarUrl() {
        return getString("wx_headimgurl");
    }

    public static void setHeadImgUrl(String url) {
        put("wx_headimgurl", url);
    }

    // 华为手机相册返回的 Uri 需转成文件路径
    public static boolean needConvertUri() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    // 产品超市子页：0 为待切换到该页，切换后置 1
    public static int getMarketTabFlag() {
        return getInt("market_tab_flag", 1);
    }

    public static void selectProductMarket(int flag) {
        put("market_tab_flag", flag);
    }

    public static int getTransferTabFlag() {
        return getInt("transfer_tab_flag", 1);
    }

    public static void selectTransferMarket(int flag) {
        put("transfer_tab_flag", flag);
    }

    // 红点
    public static void setFindReddot(boolean show) {
        put("find_reddot", show);
    }

    public static void setTabReddot(boolean show) {
        put("tab_reddot", show);
    }

    public static boolean isShowRedDot() {
        return getBoolean("red_pocket_dot");
    }

    public static void setShowRedPocketDot(boolean show) {
        put("red_pocket_dot", show);
    }

    public static void setShowRedPocketTip(boolean show) {
        put("red_pocket_tip", show);
    }

    // 只提示一次的界面
    public static boolean isRedTagAnimShown() {
        return getBoolean("red_tag_anim_shown");
    }

    public static void setRedTagAnimShown(boolean shown) {
        put("red_tag_anim_shown", shown);
    }

    public static boolean isModeDialogShown() {
        return getBoolean("mode_dialog_shown");
    }

    public static boolean isMultiCardNoticeShown() {
        return getBoolean("multi_card_notice_shown");
    }

    public static void setMultiCardNoticeShown(boolean shown) {
        put("multi_card_notice_shown", shown);
    }

    public static boolean isCustodyDialogShown() {
        return getBoolean("custody_dialog_shown");
    }

    public static void setCustodyDialogShown(boolean shown) {
        put("custody_dialog_shown", shown);
    }

    // 新功能引导，未看过为 true
    public static boolean shouldShowGuide(String label) {
        return getBoolean("guide_" + label, true);
    }

    public static void setShowGuide(String label, boolean show) {
        put("guide_" + label, show);
    }

    // 我的资产：金额是否显示、余额提示的点击时间
    public static boolean isAssetsVisible() {
        return getBoolean("assets_visible", true);
    }

    public static void setAssetsVisible(boolean visible) {
        put("assets_visible", visible);
    }

    public static long getBalanceTipTime() {
        return getLong("balance_tip_time");
    }

    public static void setBalanceTipTime(long time) {
        put("balance_tip_time", time);
    }

    // 首页：主页 tab、弹过的广告、红包雨弹出时间、安全提示
    public static void setHomeTab(String tab) {
        put("home_tab", tab);
    }

    public static String getAdId() {
        return getString("ad_id");
    }

    public static void saveAdId(String id) {
        put("ad_id", id);
    }

    public static long getRedPacketRainTime() {
        return getLong("red_rain_time");
    }

    public static void recordRedRainShow(long time) {
        put("red_rain_time", time);
    }

    public static boolean isRedRainShow() {
        return getBoolean("rain_enabled");
    }

    public static String getRedRainPath() {
        return getString("rain_url");
    }

    public static String getSafeTip() {
        return getString("safety_signs");
    }

    public static void saveSafetySigns(String content) {
        put("safety_signs", content);
    }

    // 启动图、主题、红包雨
    public static String getDefaultImage() {
        return getString("default_image");
    }

    public static void setDefaultImage(String url) {
        put("default_image", url);
    }

    public static String getLoadingImage() {
        return getString("loading_image");
    }

    public static void setLoadingImage(String url) {
        put("loading_image", url);
    }

    public static void setShowDefault(boolean show) {
        put("show_default", show);
    }

    public static void setSkipUrl(String url) {
        put("skip_url", url);
    }

    public static void setThemeEnabled(boolean enabled) {
        put("theme_enabled", enabled);
    }

    public static void setThemeImageUrl(String url) {
        put("theme_image_url", url);
    }

    public static void setThemeUrl(String url) {
        put("theme_url", url);
    }

    public static void setRainEnabled(boolean enabled) {
        put("rain_enabled", enabled);
    }

    public static void setRainUrl(String url) {
        put("rain_url", url);
    }

    public static void setTabBarImageUrl(String url) {
        put("tab_bar_image_url", url);
    }

    public static void setAppTheme(String json) {
        put("app_theme", json);
    }

    public static void setPartner(String partner) {
        put("partner", partner);
    }

    // 合伙人 tab 的页面地址
    public static String getFriendUrl() {
        return getString("partner");
    }

    public static String getDynamicConfig() {
        return getString("app_theme");
    }

    // 利率名称、利率说明，主题未给出时用默认文案
    public static String getRateLabel() {
        String label = JsonUtil.getString(getString("app_theme"), "PRODUCT");
        return TextUtils.isEmpty(label) ? "预期年化利率" : label;
    }

    public static String getProfitHistoryExplain() {
        String explain = JsonUtil.getString(getString("app_theme"), "PRODUCT_EXPLAIN");
        return TextUtils.isEmpty(explain) ? "预期年化利率是指借款人承诺一年支付的利息费率(年以365天计算)，预期年化利率不代表实际收益，不承诺保本保息" : explain;
    }

    // 下拉刷新头部图片，来自应用主题的 ptrHeaderIcon
    public static String getPtrHeaderIconUrl() {
        return JsonUtil.getString(getString("app_theme"), "ptrHeaderIcon");
    }

    // 已关闭的公告
    public static String getClosedProductAnnouncementId() {
        return getString("closed_product_announcement");
    }

    public static void saveClosedProductAnnouncementId(String id) {
        put("closed_product_announcement", id);
    }

    public static String getClosedMyMeanAnnouncementId() {
        return getString("closed_my_mean_announcement");
    }

    public static void saveClosedMyMeanAnnouncementId(String id) {
        put("closed_my_mean_announcement", id);
    }

    public static String getClosedRechargeAnnouncementId() {
        return getString("closed_recharge_announcement");
    }

    public static void saveClosedRechargeAnnouncementId(String id) {
        put("closed_recharge_announcement", id);
    }
}
