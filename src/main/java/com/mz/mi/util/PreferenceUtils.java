/*
 * Typed get and put wrappers over a SharedPreferences file chosen by name. Each call looks the
 * file up again, so reads must use the same prefName as the writes. Writes use apply(), which
 * updates memory at once and writes to disk in the background. Mode 0 and MODE_PRIVATE are the
 * same value.
 */
package com.mz.mi.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {   
	/**
	 * Removes every key from that one named file only.
	 */
	public static void clear(Context cont, String prefName) {
		SharedPreferences prefs = cont.getSharedPreferences(prefName, 0);
		SharedPreferences.Editor prefsEditor = prefs.edit();

		prefsEditor.clear().apply();
	}

	public static void put(Context cont, String Field, String values, String prefName) {
		SharedPreferences prefs = cont.getSharedPreferences(prefName, 0);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putString(Field, values);
		prefsEditor.apply();
	}

	/**
	 * Returns defaultVal when the key is absent. A key stored with a different type makes
	 * SharedPreferences throw ClassCastException.
	 */
	public static String get(Context cont, String Field, String defaultVal, String prefName) {
		SharedPreferences prefs = cont.getSharedPreferences(prefName, 0);

		return prefs.getString(Field, defaultVal);
	}

	/**
	 * An int literal selects this overload. To store a long, pass e.g. 5L.
	 */
	public static void put(Context context, String Field, int values, String prefName) {
		SharedPreferences prefs = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putInt(Field, values);
		prefsEditor.apply();
	}

	public static int get(Context context, String Field, int defaultVal, String prefName) {
		SharedPreferences prefs = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);

		return prefs.getInt(Field, defaultVal);
	}
	
    public static void put(Context context, String Field, long values, String prefName) {
        SharedPreferences prefs = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putLong(Field, values);
        prefsEditor.apply();
    }

    /**
     * Reading with an int default such as 0 picks the int overload instead, which throws
     * ClassCastException on a key stored as a long.
     */
    public static long get(Context context, String Field, long defaultVal, String prefName) {
        SharedPreferences prefs = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);

        return prefs.getLong(Field, defaultVal);
    }

	public static void put(Context context, String key, boolean values, String prefName) {
		SharedPreferences prefs = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean(key, values);
		prefsEditor.apply();
	}

	public static boolean get(Context context, String key,
			boolean defaultVal, String prefName) {
		SharedPreferences prefs = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);

		return prefs.getBoolean(key, defaultVal);
	}
}
