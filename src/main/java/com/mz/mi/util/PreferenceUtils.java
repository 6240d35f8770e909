package com.mz.mi.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each call names its preference file, so one key in two files holds two separate values. apply()
 * makes a write visible to later reads in this process at once, while the disk write happens
 * later.
 */
public class PreferenceUtils {   
	public static void clearPreferences(Context cont, String prefName) {
		// Mode 0 equals MODE_PRIVATE, so this is the same file the other methods use.
		SharedPreferences prefs = cont.getSharedPreferences(prefName, 0);
		SharedPreferences.Editor prefsEditor = prefs.edit();

		prefsEditor.clear().apply();
	}

	public static void putString(Context cont, String Field, String values, String prefName) {
		SharedPreferences prefs = cont.getSharedPreferences(prefName, 0);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putString(Field, values);
		prefsEditor.apply();
	}

	public static String getString2(Context cont, String Field, String defaultVal, String prefName) {
		SharedPreferences prefs = cont.getSharedPreferences(prefName, 0);

		return prefs.getString(Field, defaultVal);
	}

	public static void putInt(Context context, String Field, int values, String prefName) {
		SharedPreferences prefs = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putInt(Field, values);
		prefsEditor.apply();
	}

	/**
	 * Reading a key stored under another type throws ClassCastException.
	 */
	public static int getInt2(Context context, String Field, int defaultVal, String prefName) {
		SharedPreferences prefs = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);

		return prefs.getInt(Field, defaultVal);
	}
	
    public static void putLong(Context context, String Field, long values, String prefName) {
        SharedPreferences prefs = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putLong(Field, values);
        prefsEditor.apply();
    }

    public static long getLong2(Context context, String Field, long defaultVal, String prefName) {
        SharedPreferences prefs = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);

        return prefs.getLong(Field, defaultVal);
    }

	public static void putBoolean(Context context, String key, boolean values, String prefName) {
		SharedPreferences prefs = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean(key, values);
		prefsEditor.apply();
	}

	public static boolean getBoolean2(Context context, String key,
			boolean defaultVal, String prefName) {
		SharedPreferences prefs = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);

		return prefs.getBoolean(key, defaultVal);
	}
}
