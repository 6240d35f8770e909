/*
 * Reads and writes framework settings in one private SharedPreferences file, storing objects as
 * fastjson text and reading them back by class.
 */
package com.cydatix.btl.lf.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cydatix.stl.util.ContextHolder;

/**
 * 框架配置项（SharedPreferences "lf_preferences"）；对象以 json 保存
 */
public final class PreferenceUtils {

    public static final String NAME = "lf_preferences";

    private PreferenceUtils() {
    }

    /**
     * Looked up on every call through ContextHolder, so that context must be set before any
     * access.
     */
    private static SharedPreferences prefs() {
        return ContextHolder.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** 没有保存或解析失败时为 null */
    public static Object getObject(String key, Class<?> type) {
        // A missing key and an empty string both count as absent.
        String json = prefs().getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static int getInt(String key) {
        // Missing keys read as 0; getBoolean reads them as false.
        return prefs().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        // apply writes to disk asynchronously, but the next read in this process already sees the
        // new value.
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
