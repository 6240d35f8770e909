/*
 * Reads and writes typed values in named private SharedPreferences files through ContextHolder's
 * context. put picks the setter from the value's runtime type, and get picks the getter from the
 * default's type, so both sides must use the same type for a key.
 */
package com.mz.mi.common_base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydatix.stl.util.ContextHolder;

/**
 * SharedPreferences 读写，file 为偏好文件名
 */
public class SharedPrefs {

    public static final String DEFAULT_FILE = "mz_config";

    private static SharedPreferences prefs(String file) {
        return ContextHolder.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value, String file) {
        SharedPreferences.Editor editor = prefs(file).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, Double included, is stored as its String.valueOf text. A null value
            // is passed as a null string, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply updates memory at once and writes to disk asynchronously.
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defValue, String file) {
        SharedPreferences sp = prefs(file);
        Object value;
        if (defValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            value = sp.getFloat(key, (Float) defValue);
        } else {
            // A null or String default lands here. Reading a key stored under another type throws
            // ClassCastException, as does reading back a Long with an Integer default.
            value = sp.getString(key, (String) defValue);
        }
        return (T) value;
    }

    public static boolean contains(String key, String file) {
        return prefs(file).contains(key);
    }

    public static void clear(String file) {
        // Clears every key in that file, not just the ones this code wrote.
        prefs(file).edit().clear().apply();
    }
}
