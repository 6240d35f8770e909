package com.mz.mi.common_base.util;

import com.mz.mi.common_base.utils.SharedPrefs;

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

    public static String getDeviceToken() {
        return getString("device_token");
    }

    // 手势密码设置中为 "1"
    public static String getSettingGestureFlag() {
        return getString("setting_gesture_flag");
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
