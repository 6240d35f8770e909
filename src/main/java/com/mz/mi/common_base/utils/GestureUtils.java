package com.mz.mi.common_base.utils;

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
     * 设置过手势密码即为开启
     */
    public static boolean isGestureEnabled() {
        return !TextUtils.isEmpty(getGesturePassword());
    }
}
