/*
 * Thin wrapper over one private SharedPreferences file chosen by name. Each put opens its own
 * editor and calls apply, so readers see the value at once while the disk write happens in the
 * background.
 */
package com.mz.mi.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    private SharedPreferences prefs = null;

    public PrefsHelper(Context context, String prefName) {
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key reads as an empty string; likewise getLong(key) gives -1 and
        // getBoolean(key) gives false.
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void clearPrefs(Context context, String name) {
        // Mode 0 equals Context.MODE_PRIVATE, so this opens the same file the constructor uses for
        // that name.
        context.getSharedPreferences(name, 0).edit().clear().apply();
    }

    /**
     * Same behaviour as putString.
     */
    public void saveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getStringDefault(String key) {
        return getStringWithDefault(key, "");
    }

    public String getStringWithDefault(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, -1);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBooleanWithDefault(key, false);
    }

    public boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }
}
