/*
 * Static accessors that keep login state and assorted app values in two named preference files
 * through PreferenceUtils: "userInfo" for the login flag and per-user values, "temporary" for
 * everything else. Each setter writes one fixed key and its getter reads the same key, passing a
 * default for when nothing was stored, so the defaults below decide what a fresh install sees.
 * Logging out clears only the user file, so every temporary value lives on across accounts. The
 * only state the methods share is the stored preferences themselves, and no call order is required
 * between them.
 */
package com.mz.mi.util;

import android.content.Context;
import android.text.TextUtils;

import com.mz.mi.prefs.ConfigManager;

public class AppPreferences {
    /**
     * These two file names split values by lifetime: logout clears USER_INFO_FILE, while nothing
     * in this class clears TEMP_FILE.
     */
    private static String USER_INFO_FILE = "userInfo";
    private static String IS_LOGIN_KEY = "islogin";
    private static String TEMP_FILE = "temporary";

    public static void logout(Context context) {
        // The flag is written as false and then the whole user file is cleared, so after logout
        // getUserInfoValue gets its "" default for every key.
        PreferenceUtils.put(context, IS_LOGIN_KEY, false, USER_INFO_FILE);
        PreferenceUtils.clear(context, USER_INFO_FILE);
    }

    /**
     * 登录标记，与 ConfigManager.saveUserInfo 写的是同一个
     */
    public static void setLogin(Context context, boolean flag) {
        // Same key and file that logout resets, so setLogin(context, true) stays in effect only
        // until the next logout.
        PreferenceUtils.put(context, IS_LOGIN_KEY, flag, USER_INFO_FILE);
    }

    public static String getUserInfoValue(Context context, String key) {
        // Any key can be read here; "" comes back for a key never written, so callers cannot tell
        // a missing value from a stored empty string.
        return PreferenceUtils.get(context, key, "", USER_INFO_FILE);
    }


    //////////////////////////// 临时数据 ////////////////////////////
    /**
     * 保存Cookies
     *
     * @param context Context
     * @param perF    Cookies
     */
    public static void setHttpCookies(Context context, String perF) {
        // Cookies go in the temporary file, so they are not removed by logout.
        PreferenceUtils.put(context, "key_http_cookies", perF, TEMP_FILE);
    }

    /**
     * 返回保存的Cookies
     *
     * @param context Context
     * @return String
     */
    public static String getHttpCookies(Context context) {
        return PreferenceUtils.get(context, "key_http_cookies", "", TEMP_FILE);
    }


    /**
     * 是否活动类型
     */
    public static boolean isRedRain(Context context) {
        // Only a reader is defined in this class; the default false means the activity mode stays
        // off until something stores true under this key.
        return PreferenceUtils.get(context, "is_red_rain", false, TEMP_FILE);
    }


    public static String getRedRainImageUrl(Context context) {
        // The key is read exactly as spelled here, so any writer must use the identical literal or
        // this keeps returning "".
        return PreferenceUtils.get(context, "red_rain_iamge_url", "", TEMP_FILE);
    }

    /**
     * 软件版本号
     *
     * @param context Context
     * @param perF    版本号
     */
    public static void setAppVersion(Context context, String perF) {
        PreferenceUtils.put(context, "app_version", perF, TEMP_FILE);
    }

    /**
     * 是否显示活动页(0=不显示1=显示)
     *
     * @param context Context
     * @param perF    1=显示,0=不显示
     */
    public static void setJumpTransfer(Context context, int perF) {
        // Stored as an int, not a boolean, and read back by getJumpTransfer under the same key.
        PreferenceUtils.put(context, "key_jump_tranfer", perF, TEMP_FILE);
    }

    /**
     * 是否显示活动页(0=不显示1=显示)
     *
     * @return 1=显示,0=不显示
     */
    public static int getJumpTransfer(Context context) {
        // The default 1 means the activity page counts as shown when no value has ever been
        // stored.
        return PreferenceUtils.get(context, "key_jump_tranfer", 1, TEMP_FILE);
    }

    /** 小金库产品编号 */
    public static void setWalletSerial(Context context, String serial) {
        // No reader for this key is defined in this class.
        PreferenceUtils.put(context, "key_wallet_serial", serial, TEMP_FILE);
    }

    /** 钱袋赎回弹窗已显示过的 id */
    public static String getWalletRedeemId(Context context) {
        // "" means no redeem popup id has been recorded yet; saveWalletRedeemId overwrites the
        // single stored id.
        return PreferenceUtils.get(context, "key_wallet_redeem_id", "", TEMP_FILE);
    }

    public static void saveWalletRedeemId(Context context, String id) {
        PreferenceUtils.put(context, "key_wallet_redeem_id", id, TEMP_FILE);
    }

    /**
     * 是否显示专业市场(0=不显示1=显示)
     *
     * @param context Context
     * @param perF    1=显示,0=不显示
     */
    public static void setJumpProMarket(Context context, int perF) {
        PreferenceUtils.put(context, "key_jump_pro_market", perF, TEMP_FILE);
    }

    /**
     * 是否显示专业市场(0=不显示1=显示)
     *
     * @return 1=显示,0=不显示
     */
    public static int getJumpProMarket(Context context) {
        // As with getJumpTransfer, the default 1 makes the market count as shown until 0 is
        // stored.
        return PreferenceUtils.get(context, "key_jump_pro_market", 1, TEMP_FILE);
    }


    /**
     * 微信授权unionid
     */
    public static void setWxUnionid(Context context, String perF) {
        PreferenceUtils.put(context, "wx_unionid", perF, TEMP_FILE);
    }

    /**
     * 微信授权unionid
     */
    public static String getUnionId(Context context) {
        // The getter is named differently from setWxUnionid but reads the same "wx_unionid" key.
        return PreferenceUtils.get(context, "wx_unionid", "", TEMP_FILE);
    }

    /**
     * openid
     */
    public static void setWxOpenid(Context context, String perF) {
        PreferenceUtils.put(context, "wx_openid", perF, TEMP_FILE);
    }

    /**
     * openid
     */
    public static String getOpenId(Context context) {
        // Pairs with setWxOpenid through the shared "wx_openid" key; "" when unset.
        return PreferenceUtils.get(context, "wx_openid", "", TEMP_FILE);
    }

    public static void setWxNickname(Context context, String wx_nickname) {
        PreferenceUtils.put(context, "wx_nickname", wx_nickname, TEMP_FILE);
    }

    public static String getNickName(Context context) {
        // Reads the "wx_nickname" key written by setWxNickname.
        return PreferenceUtils.get(context, "wx_nickname", "", TEMP_FILE);
    }

    public static void setWxIcon(Context context, String wx_icon) {
        PreferenceUtils.put(context, "wx_icon", wx_icon, TEMP_FILE);
    }

    public static String getHeadImgUrl(Context context) {
        // Reads the "wx_icon" key that setWxIcon writes, despite the different method name.
        return PreferenceUtils.get(context, "wx_icon", "", TEMP_FILE);
    }


    /**
     * 是否首次登录（首次登录时先清掉手势标记）
     */
    public static boolean isFirstLogin(Context context) {
        // The default is true, so a fresh install reports a first login until
        // setFirstLogin(context, false) is stored.
        return PreferenceUtils.get(context, "key_is_first_login", true, TEMP_FILE);
    }

    public static void setFirstLogin(Context context, boolean flag) {
        PreferenceUtils.put(context, "key_is_first_login", flag, TEMP_FILE);
    }

    /**
     * 是否有正在显示的弹窗（即全局不应再显示其他弹窗）
     */
    public static void setHasShowingDialog(Context context, boolean isFlag) {
        // Only a setter is defined in this class for this flag.
        PreferenceUtils.put(context, "key_has_showing_dialog", isFlag, TEMP_FILE);
    }

    public static boolean shouldShowGestureSetting(Context context){
        // Three conditions must all hold: gesture is enabled, the per-mobile setting flag is not
        // "1", and the show-page flag is not false.
        boolean hasGesture = AppUtils.isGestureEnabled(context);
        // This flag is read through ConfigManager's temp prefs rather than PreferenceUtils, and
        // its key is "key_is_setting_gesture" with the gesture mobile appended, so each number
        // keeps its own flag; any stored value other than "1" counts as not set.
        boolean isSettingGesture = TextUtils.equals("1", ConfigManager.getInstance(context).getTempPrefs().getString("key_is_setting_gesture" + AppUtils.getGestureMobile(context)));
        // The default true means the page is wanted until setShowGestureSettingPage(context,
        // false) stores otherwise.
        boolean isShowGestureSettingPage = PreferenceUtils.get(context, "key_is_show_gesture_setting_page", true, TEMP_FILE);
        // Example: gesture enabled, stored flag "1" gives false at once; flag "0" with the page
        // flag unset gives true.
        return hasGesture && !isSettingGesture && isShowGestureSettingPage;
    }

    /**
     * 目前是否显示手势设置页面
     */
    public static void setShowGestureSettingPage(Context context, boolean isSetting) {
        PreferenceUtils.put(context, "key_is_show_gesture_setting_page", isSetting, TEMP_FILE);
    }

    /**
     * 目前是否显示手势设置提示
     */
    public static void setShowGestureSettingTips(Context context, boolean isSetting) {
        PreferenceUtils.put(context, "key_is_show_gesture_setting_tips", isSetting, TEMP_FILE);
    }

    public static boolean isShowGestureSettingTips(Context context) {
        // The default false keeps the tips hidden until they are turned on.
        return PreferenceUtils.get(context, "key_is_show_gesture_setting_tips", false, TEMP_FILE);
    }

    /**
     * (暂时)夜间模式
     */
    public static void setTheme(Context context, String theme) {
        PreferenceUtils.put(context, "key_theme", theme, TEMP_FILE);
    }

    public static String getTheme(Context context) {
        // "" when no theme has been stored.
        return PreferenceUtils.get(context, "key_theme", "", TEMP_FILE);
    }

    /**
     * Xplan
     */
    public static void setXplanUrl(Context context, String theme) {
        // Only a setter is defined in this class for this URL.
        PreferenceUtils.put(context, "key_Xplan_url", theme, TEMP_FILE);
    }

    /**
     * 好友邀请
     */
    public static void setFriendUrl(Context context, String url) {
        PreferenceUtils.put(context, "key_Friend_url", url, TEMP_FILE);
    }

    public static String getFriendUrl(Context context) {
        return PreferenceUtils.get(context, "key_Friend_url", "", TEMP_FILE);
    }


    /**
     * 系统主题
     */
    public static void setSystemAppTheme(Context context, String theme) {
        PreferenceUtils.put(context, "key_system_apptheme", theme, TEMP_FILE);
    }

    public static String getSystemAppTheme(Context context) {
        return PreferenceUtils.get(context, "key_system_apptheme", "", TEMP_FILE);
    }

    /**
     * 摇一摇服务
     * 是否开启异常摇一下服务
     *
     * @param isChoose
     */
    public static void setShakeServiceEnabled(Context context, boolean isChoose) {
        // Only a setter is defined in this class for this flag.
        PreferenceUtils.put(context, "key_is_setting_shake_service", isChoose, TEMP_FILE);
    }

    /**
     * 推送内容
     *
     * @param context
     * @param payloadData
     */
    public static void setPushPayloadData(Context context, String payloadData) {
        PreferenceUtils.put(context, "key_push_payload_data", payloadData, TEMP_FILE);
    }

    public static String getPushPayloadData(Context context) {
        // "" when no payload has been saved.
        return PreferenceUtils.get(context, "key_push_payload_data", "", TEMP_FILE);
    }

    /**
     * 某条推送消息拉取的数据次数
     *
     * @param context
     * @param count
     */
    public static void setPushCount(Context context, int count) {
        PreferenceUtils.put(context, "key_push_count", count, TEMP_FILE);
    }

    public static int getPushCount(Context context) {
        // The count defaults to 0 and is overwritten, not added to, by setPushCount.
        return PreferenceUtils.get(context, "key_push_count", 0, TEMP_FILE);
    }

    /**
     * IP列表
     *
     * @param context
     * @param ipSet
     */
    public static void setIpSet(Context context, String ipSet) {
        PreferenceUtils.put(context, "key_ip_set", ipSet, TEMP_FILE);
    }

    public static String getIpSet(Context context) {
        // The IP list is kept as one opaque string; any parsing is left to the caller.
        return PreferenceUtils.get(context, "key_ip_set", "", TEMP_FILE);
    }

    /**
     * 安全声明
     *
     * @param context
     * @param content
     */
    public static void setSafeContent(Context context, String content) {
        PreferenceUtils.put(context, "key_safe_content", content, TEMP_FILE);
    }

    public static String getSafeContent(Context context) {
        return PreferenceUtils.get(context, "key_safe_content", "", TEMP_FILE);
    }

    /**
     * 红包雨开始时间
     */
    public static void setRedTime(Context context, long time) {
        PreferenceUtils.put(context, "key_red_time", time, TEMP_FILE);
    }

    public static long getRedTime(Context context) {
        // 0L is returned when no start time has been saved.
        return PreferenceUtils.get(context, "key_red_time", 0L, TEMP_FILE);
    }

    /**
     * 注册进入的忘记登录密码
     *
     * @param context
     * @param flag
     */
    public static void setForget(Context context, boolean flag) {
        PreferenceUtils.put(context, "key_is_forget", flag, TEMP_FILE);
    }

    public static boolean isForget(Context context) {
        // The default false is returned until setForget stores true.
        return PreferenceUtils.get(context, "key_is_forget", false, TEMP_FILE);
    }

    /**
     * 从注册进入登陆
     *
     * @param context
     * @param flag
     */
    public static void setReg(Context context, boolean flag) {
        PreferenceUtils.put(context, "key_is_reg", flag, TEMP_FILE);
    }

    public static boolean isReg(Context context) {
        // The default false is returned until setReg stores true.
        return PreferenceUtils.get(context, "key_is_reg", false, TEMP_FILE);
    }

    /**
     * 用户行为（引导页，提示…）只需展示一次
     *
     * @param context
     * @param key
     * @param flag
     */
    public static void setUserScopedFlag(Context context, String key, boolean flag) {
        // The key is suffixed with the version code, not with anything about the user: "guide" at
        // version 25 is stored as "guide25".
        PreferenceUtils.put(context, key + AppUtils.getVersionCode(context), flag, TEMP_FILE);
    }

    public static boolean getUserScopedFlag(Context context, String key) {
        // The default true means the flag reads true again after an upgrade, because version 26
        // looks up "guide26", which has never been written.
        return PreferenceUtils.get(context, key + AppUtils.getVersionCode(context), true, TEMP_FILE);
    }

    /**
     * 我的收益是否显示
     *
     * @param context
     * @param flag
     */
    public static void setMyIncomeVisible(Context context, boolean flag) {
        PreferenceUtils.put(context, "key_my_income_visible", flag, TEMP_FILE);
    }

    public static boolean isMyIncomeVisible(Context context) {
        // Income is visible by default until false is stored.
        return PreferenceUtils.get(context, "key_my_income_visible", true, TEMP_FILE);
    }

    /**
     * 华为手机
     *
     * @param context
     */
    public static boolean isEmui(Context context) {
        // Only a reader is defined in this class; the default is false when nothing has been
        // stored.
        return PreferenceUtils.get(context, "key_is_emui", false, TEMP_FILE);
    }

    /**
     * 设备的推送token[目前是个推ClientID]
     *
     * @param context
     * @param clientId
     */
    public static void setDeviceToken(Context context, String clientId) {
        PreferenceUtils.put(context, "key_device_token", clientId, TEMP_FILE);
    }

    public static String getDeviceToken(Context context) {
        // "" when no push client id has been stored.
        return PreferenceUtils.get(context, "key_device_token", "", TEMP_FILE);
    }


    /**
     * 抽奖赢商品,是否中奖
     *
     * @param context
     * @param is_win
     */
    public static void setProductWin(Context context, boolean is_win) {
        PreferenceUtils.put(context, "key_product_win", is_win, TEMP_FILE);
    }

    public static boolean isProductWin(Context context) {
        // The default false means no win is recorded until true is stored.
        return PreferenceUtils.get(context, "key_product_win", false, TEMP_FILE);
    }

    /**
     * event的session_id
     */
    public static void setEventSessionId(Context context, String session_id) {
        PreferenceUtils.put(context, "key_event_session_id", session_id, TEMP_FILE);
    }

    public static String getEventSessionId(Context context) {
        // A single session id is kept, and each set replaces it.
        return PreferenceUtils.get(context, "key_event_session_id", "", TEMP_FILE);
    }
}
