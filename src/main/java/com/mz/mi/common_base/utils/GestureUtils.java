/*
 * Keeps the gesture-lock settings as strings in the shared preference file through SharedPrefs.
 * Flags use "1" for set, and an unset key reads as "". Whether the lock is on is judged by
 * isGestureEnabled from the stored password alone, not from gesture_state. The class also opens
 * the system security settings.
 */
package com.mz.mi.common_base.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 手势密码（存于偏好文件 mz_config）
 */
public class GestureUtils {

    private static final String KEY_GESTURE_PASSWORD = "gesture_password";

    public static String getGesturePassword() {
        return SharedPrefs.get(KEY_GESTURE_PASSWORD, "", SharedPrefs.DEFAULT_FILE);
    }

    public static void setGesturePassword(String password) {
        SharedPrefs.put(KEY_GESTURE_PASSWORD, password, SharedPrefs.DEFAULT_FILE);
    }

    /**
     * Private helpers fix the file and the "" default, so every flag below reads "" until it is
     * written.
     */
    private static String get(String key) {
        return SharedPrefs.get(key, "", SharedPrefs.DEFAULT_FILE);
    }

    private static void put(String key, String value) {
        SharedPrefs.put(key, value, SharedPrefs.DEFAULT_FILE);
    }

    // 手势锁开关，开启为 "1"
    public static String getGestureState() {
        return get("gesture_state");
    }

    public static void setGestureState(String state) {
        put("gesture_state", state);
    }

    // 设置手势密码的账户（手机号）
    public static void setGestureAccount(String account) {
        put("gesture_account", account);
    }

    // 登录后已打开过手势设置页为 "1"
    public static String getSetupShown() {
        return get("gesture_setup_shown");
    }

    public static void setSetupShown(String shown) {
        put("gesture_setup_shown", shown);
    }

    // 登录后已提示过设置手势为 "1"
    public static String getGuideShown() {
        return get("gesture_guide_shown");
    }

    public static void setGuideShown(String shown) {
        put("gesture_guide_shown", shown);
    }

    /**
     * 没有录入指纹时，打开系统的安全设置去录入
     */
    public static void showFingerprintSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the settings screen without
        // throwing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 设置过手势密码即为开启
     */
    public static boolean isGestureEnabled() {
        // An empty or never-stored password means disabled, whatever gesture_state holds.
        return !TextUtils.isEmpty(getGesturePassword());
    }
}
