/*
 * Holds app-wide server settings as mutable statics and owns two SharedPreferences files, one for
 * the signed-in user and one for temporary data, each wrapped in a PrefsHelper. A single instance
 * is created lazily from the application context. saveUserInfo fills the user file from a login
 * JSON object, and clearUserInfo empties it.
 */
package com.mz.mi.prefs;

import android.content.Context;

import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.LogUtils;

import org.json.JSONObject;

public class ConfigManager {
    public static int mode = 0;
    public static boolean debugFlag = false;
    public static boolean testFlag = false;

    public static String serverAddress = "203.0.113.12:8007";
    public static String apiUrl = "http://site.example/";
    public static String secureApiUrl = "https://custody.example/";

    private static String USER_INFO_PREF = "userInfo";
    private static String TEMP_PREF = "temporary";
    public static String USER_KEY_NAME = "userKey";
    public static String LOGIN_FLAG_KEY = "islogin";
    public static String MOBILE_KEY = "mobile";
    public static String USER_ID_KEY = "userId";

    private static ConfigManager instance = null;

    private PrefsHelper userPrefs;
    private PrefsHelper tempPrefs;

    private ConfigManager(Context context) {
        initPrefs(context);
    }

    public static ConfigManager getInstance(Context context) {
        if (null == instance) {
            // The application context is kept rather than the caller's, so holding the instance
            // does not pin an Activity.
            instance = new ConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    private void initPrefs(Context context) {
        LogUtils.log("========Config init=========");
        userPrefs = new PrefsHelper(context, USER_INFO_PREF);
        tempPrefs = new PrefsHelper(context, TEMP_PREF);
    }

    public PrefsHelper getUserPrefs() {
        return userPrefs;
    }

    public PrefsHelper getTempPrefs() {
        return tempPrefs;
    }

    /** Server-sent display settings (splash, theme, tab images), kept in the temporary file that MainTab, PtrClassicHeader and AppPreferences read. */
    public PrefsHelper getSettings() {
        return tempPrefs;
    }

    public void saveUserInfo(Context context, JSONObject js) {
        // A null object is ignored and leaves the stored user untouched.
        if (null != js) {
            String phone = JsonUtils.getString(js, MOBILE_KEY);
            ConfigManager config = getInstance(context);
            PrefsHelper up = config.getUserPrefs();
            // The login flag is written before the profile fields, each with its own apply. The
            // JSON key "id" is stored under USER_ID_KEY.
            up.putBoolean(LOGIN_FLAG_KEY, true);

            up.putString("mongoId", JsonUtils.getString(js, "mongoId"));
            up.putString(USER_ID_KEY, JsonUtils.getString(js, "id"));
            up.putString(MOBILE_KEY, phone);
            up.putString(USER_KEY_NAME, JsonUtils.getString(js, USER_KEY_NAME));
        }
    }

    public void clearUserInfo(Context context) {
        // The file is cleared right after, which also removes this false flag. getBoolean still
        // reads false through its default.
        userPrefs.putBoolean(LOGIN_FLAG_KEY, false);
        PrefsHelper.clearPrefs(context, USER_INFO_PREF);
    }
}
