/*
 * Shared static helpers for UI widgets, app and device info, network checks, URL decoration,
 * update checks and the gesture-lock login flow. Gesture data lives in temp prefs under keys
 * suffixed with the mobile number from getGestureMobile, so every gesture getter and setter acts
 * on whichever number was stored last. routeAfterLogin reads and writes that number, clears or
 * prompts for gesture setup, and sets static flags on other activities before finishing the
 * caller. buildUrlWithType adds the user key, OS and version code to app URLs, and checkUpdate and
 * downloadUpdate turn AppUpdateLoader callbacks into dialogs. Static state is gestureKey, the
 * click timestamp and one lazily created WeChat API object.
 */
package com.mz.mi.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.net2.StatusCallback;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.response.AppUpdateLoader;
import com.mz.mi.data.entity.AppUpdateEntity;
import com.mz.mi.data.entity.DepositEntity;
import com.mz.mi.ui.activity.MainTabActivity;
import com.mz.mi.ui.activity.login.BindWXActivity;
import com.mz.mi.ui.activity.login.LoginRegisterActivity;
import com.mz.mi.ui.activity.login.RegisterActivity;
import com.mz.mi.ui.activity.my.gesturepwd.GestureEditActivity;
import com.mz.mi.ui.activity.my.gesturepwd.GestureStartVerifyActivity;
import com.mz.mi.ui.activity.my.gesturepwd.GestureVerifyActivity;
import com.mz.mi.ui.dialog.DepositActivity;
import com.mz.mi.ui.dialog.DownloadDialog;
import com.mz.mi.ui.dialog.UpdateDialog;
import com.mz.mi.view.progress.ResendCodeTimer;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    /**
     * Key handed to CipherUtils by both setGesturePassword and getGesturePassword, so a value
     * stored with one key is read back with the same key.
     */
    private static char gestureKey = 1234;
    // 定义上次点击的时间
    private static long lastClickTime;
    /**
     * Created on the first wxLogin call with that fragment's activity, then reused by every later
     * call.
     */
    private static IWXAPI wxApi;

    /**
     * Only the window token is used, so any view attached to the window that holds the keyboard
     * will do.
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                0);
    }

    /**
     * 登录开关
     */
    public static boolean isGestureEnabled(Context context) {
        // Global flag in user prefs. isGestureLockOn requires it together with the per-mobile
        // setting, and buildUrlWithType sends the real userKey only when it is true.
        return ConfigManager.getInstance(context).getUserPrefs().getBoolean(ConfigManager.LOGIN_FLAG_KEY);
    }

    /**
     * Returns null when context is null, name is empty, the package lookup fails or the
     * application has no meta-data bundle. Bundle.getString also gives null when the entry is not
     * a string.
     */
    public static String getMetaData(Context context, String name) {
        String metaData = null;
        if (context == null || TextUtils.isEmpty(name)) {
            return metaData;
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (info != null && info.metaData != null) {
                    metaData = info.metaData.getString(name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaData;
    }

    /**
     * smallText only supplies a length, which is taken as a prefix of origin. For example, origin
     * "¥100" with smallText "¥" gives the first character smallSize dp and "100" bigSize dp. A
     * smallText longer than origin makes setSpan throw.
     */
    public static Spannable buildTwoSizeText(Context context, String origin, String smallText,
                                             float smallSize, float bigSize) {
        Spannable span = new SpannableString(origin);
        span.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(context, smallSize)), 0,
                smallText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(context, bigSize)), smallText.length(),
                origin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * The timestamp moves only when a click is accepted. Clicks at 0, 500 and 900 ms return false,
     * true, false, because 900 is measured from the accepted click at 0. Being synchronized keeps
     * the read and write of lastClickTime together.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Each keyword is compiled as a regular expression, so characters such as "." or "+" match as
     * patterns. colors[i] is a color resource id applied to every match of keywords[i]. Null
     * arrays or arrays of different lengths leave the text uncolored, and empty content gives an
     * empty SpannableString.
     */
    public static SpannableString colorKeywords(Context context, int[] colors, String content,
                                                String[] keywords) {
        SpannableString spannableString;
        if (TextUtils.isEmpty(content)) {
            spannableString = new SpannableString("");
        } else {
            spannableString = new SpannableString(content);
            if (colors != null && keywords != null && colors.length == keywords.length) {
                for (int i = 0; i < keywords.length; i++) {
                    Pattern p = Pattern.compile(keywords[i]);
                    Matcher m = p.matcher(spannableString);
                    while (m.find()) {
                        int start = m.start();
                        int end = m.end();
                        spannableString.setSpan(new ForegroundColorSpan(
                                        context.getResources().getColor(colors[i])), start, end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return spannableString;
    }

    /**
     * Keeps characters 0–2 and 7–10 and ignores anything past index 10. For example, "13812345678"
     * becomes "138****5678", and input shorter than 11 characters returns "".
     */
    public static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            return "";
        }
        return phone.subSequence(0, 3) + "****" + phone.subSequence(7, 11);
    }

    /**
     * The text is encoded with the platform default charset before hashing. Each digest byte
     * becomes two lowercase hex digits: -1 is shifted to 255 and written "ff", and 5 is padded to
     * "05". Returns null only when no MD5 provider exists.
     */
    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer("");
            for (int i = 0; i < messageDigest.length; i++) {
                int value = messageDigest[i];
                if (value < 0)
                    value += 256;
                if (value < 16)
                    hexString.append("0");
                hexString.append(Integer.toHexString(value));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tip flags are strings keyed per mobile. routeAfterLogin sets them to "1" after showing the
     * gesture editor and to "" to make it show again.
     */
    public static void setGestureTip2(Context context, String isSetting) {
        ConfigManager.getInstance(context).getTempPrefs().putString("key_gesture_tip2" + getGestureMobile(context),
                isSetting);
    }

    public static String getGestureTip2(Context context) {
        return ConfigManager.getInstance(context).getTempPrefs().getString("key_gesture_tip2" + getGestureMobile(context));
    }

    public static void setGestureTip1(Context context, String isSetting) {
        ConfigManager.getInstance(context).getTempPrefs().putString("key_gesture_tip1" + getGestureMobile(context),
                isSetting);
    }

    public static String getGestureTip1(Context context) {
        return ConfigManager.getInstance(context).getTempPrefs().getString("key_gesture_tip1" + getGestureMobile(context));
    }

    /**
     * Stored encrypted. routeAfterLogin passes "" to clear the password for the current mobile.
     */
    public static void setGesturePassword(Context context, String gesturePassword) {
        ConfigManager.getInstance(context).getTempPrefs().putString("key_gesture_password" + getGestureMobile(context),
                CipherUtils.encrypt(gesturePassword, gestureKey));
    }

    public static String getGesturePassword(Context context) {
        String gesturePassword = ConfigManager.getInstance(context).getTempPrefs().getString("key_gesture_password" + getGestureMobile(context));
        // A stored value that is empty or contains a non-digit goes through CipherUtils.decrypt. A
        // value made only of digits is returned exactly as stored.
        return TextUtils.isEmpty(gesturePassword) || !MoneyFormatter.isDigitsOnly(gesturePassword) ? CipherUtils.decrypt(gesturePassword, gestureKey) : gesturePassword;
    }

    public static void setGestureSetting(Context context, String isSetting) {
        ConfigManager.getInstance(context).getTempPrefs().putString("key_is_setting_gesture" + getGestureMobile(context),
                isSetting);
    }

    public static String getGestureSetting(Context context) {
        return ConfigManager.getInstance(context).getTempPrefs().getString("key_is_setting_gesture" + getGestureMobile(context));
    }

    /**
     * Suffix for every per-account gesture key. It is written only in routeAfterLogin, so reads
     * made before that write still see the previous login's number.
     */
    public static String getGestureMobile(Context context) {
        return ConfigManager.getInstance(context).getTempPrefs().getString("KEY_GESTURE_MOBILE");
    }

    /**
     * Both must hold: the global login flag and a per-mobile setting equal to exactly "1". Null,
     * "" or any other value counts as off.
     */
    public static boolean isGestureLockOn(Context context) {
        boolean isGestureEnabled = isGestureEnabled(context);
        boolean isSetting = "1".equals(ConfigManager.getInstance(context).getTempPrefs().getString("key_is_setting_gesture" + getGestureMobile(context)));
        return isGestureEnabled && isSetting;
    }

    /* 判断屏幕是否锁定 */
    public static boolean isScreenLocked(Context context) {
        /* KeyguardManager对象管理键盘锁。你可以用getSystemService(Context.KEYGUARD_SERVICE) 获取对
         象实例来创建，把它传递系统,如何使用键盘锁的 把KeyguardLock（调用）获得 */
        KeyguardManager mKeyguardManager = (KeyguardManager)
                context.getSystemService(Context.KEYGUARD_SERVICE);
        /* 键盘锁定状态模式，如果返回为真是在键盘锁定模式 */
        boolean flag = mKeyguardManager.inKeyguardRestrictedInputMode();
        /*  PowerManager管理设备的供电状态
         isScreenOn设备是否处于唤醒运行状态
          */
        PowerManager powerManager = (PowerManager)
                context.getSystemService(Context.POWER_SERVICE);
        // A device counts as locked when the keyguard is restricting input or the screen is off.
        // Either condition alone is enough.
        boolean screenOn = powerManager.isScreenOn();
        if (flag || !screenOn) {
            LogUtils.log("gesture=========进入锁屏");
        }
        return flag || !screenOn;
    }

    /**
     * 判断app程序是否处于前台
     */
    public static boolean isAppInForeground(Context context) {
        // Only a process whose name equals the package name matches, so secondary processes named
        // with a suffix are ignored. The check needs IMPORTANCE_FOREGROUND, not just visible.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String currentPackageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(currentPackageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    // 调整ListView的高度
    public static void fitListViewHeight(ListView listView) {
        // Any exception, such as missing layout params, is logged and the height is left as it
        // was.
        try {
            ListAdapter adapter = listView.getAdapter();
            if (adapter != null) {
                // 计算ListView的Item总高度
                int listViewHeight = 0;
                for (int i = 0; i < adapter.getCount(); i++) {
                    View listItem = adapter.getView(i, null, listView);
                    // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural
                    // height without a width constraint.
                    listItem.measure(0, 0);
                    listViewHeight += listItem.getMeasuredHeight();
                }

                // 自定义ListView高度
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                // Dividers sit only between rows. For example, three rows of 100 px with a 2 px
                // divider give 300 + 2 × 2 = 304. An empty adapter gives 0 minus one divider
                // height.
                params.height = listViewHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
                listView.setLayoutParams(params);
            }
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
    }

    /**
     * 拼接好参数的url
     */
    public static String buildUrl(Context context, String url) {
        // -1 tells buildUrlWithType to add no type parameter.
        return buildUrlWithType(context, url, -1);
    }

    /**
     * URLs that contain neither base URL are returned unchanged apart from space removal. App URLs
     * always get userKey, os and version; userKey is left empty unless the gesture flag is on. The
     * version is the numeric version code, not the name.
     */
    public static String buildUrlWithType(Context context, String url, int type) {
        String value, userKey, version;
        boolean isGesture;

        userKey = getUserKey(context);
        isGesture = isGestureEnabled(context);
        version = String.valueOf(getVersionCode(context));

        if (TextUtils.isEmpty(url)) {
            value = "";
        } else {
            // Spaces are deleted, not encoded, so "a b" becomes "ab".
            if (url.contains(" ")) {
                url = url.replace(" ", "");
            }
            // A substring test, so a base URL appearing anywhere in the string, even inside a
            // query value, counts.
            if (!url.contains(ApiUrls.BASE_URL) && !url.contains(ApiUrls.SECURE_BASE_URL)) {
                value = url;
            } else {
                if (!url.contains("#")) {
                    if (url.contains("?")) {
                        //XXX:&os=Android&version=xx
                        if (!isGesture) {
                            url += "&userKey=&os=Android&version=" + version;
                        } else {
                            url += "&userKey=" + userKey + "&os=Android&version=" + version;
                        }
                    } else {
                        if (!isGesture) {
                            url += "?userKey=&os=Android&version=" + version;
                        } else {
                            url += "?userKey=" + userKey + "&os=Android&version=" + version;
                        }
                    }
                    // type can follow with "&" here because userKey is always appended just before
                    // it.
                    if (type != -1) {
                        url += "&type=" + type;
                    }
                    value = emptyIfNull(url);
                } else {
                    // Parameters go before the first "#". For example, BASE_URL+"p?id=5#top" with
                    // the gesture flag on, key "k", version 42 and type 2 becomes
                    // BASE_URL+"p?id=5&userKey=k&os=Android&version=42&type=2#top".
                    int index = url.indexOf("#");
                    String temp = url.substring(0, index);
                    // The "?" test looks only at the part before "#", so a "?" inside the fragment
                    // does not count as a query.
                    String sep = temp.contains("?") ? "&" : "?";
                    if (!isGesture) {
                        temp += sep + "userKey=&os=Android&version=" + version;
                    } else {
                        temp += sep + "userKey=" + userKey + "&os=Android&version=" + version;
                    }
                    if (type != -1) {
                        temp += "&type=" + type;
                    }
                    String end = url.substring(index, url.length());
                    temp += end;
                    value = emptyIfNull(temp);
                }
            }
        }
        return value;
    }

    /**
     * Turns both null and "" into "".
     */
    private static String emptyIfNull(String url) {
        return TextUtils.isEmpty(url) ? "" : url;
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        // Any exception during the lookup is swallowed and reported as disconnected. A true result
        // needs both isConnected() and state CONNECTED.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Falls back to "0.00" only when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        String version;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "0.00";
        }
        return version;
    }

    /**
     * Returns 0 on any failure. That 0 would then be sent as the version parameter by
     * buildUrlWithType.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Inflates toast_layout through the application context's inflater, puts the string resource
     * into toast_tv, and shows it short and centered without offset. A new Toast is created on
     * every call.
     */
    public static void showToast(Context context, int resId) {

        Toast toast;
        // 自定义一个布局文件
        LayoutInflater lif = (LayoutInflater) context.getApplicationContext().getSystemService("layout_inflater");
        RelativeLayout toastRL = (RelativeLayout) lif.inflate(com.mz.mi.R.layout.toast_layout, null);
        TextView tv = (TextView) toastRL.findViewById(R.id.toast_tv);
        tv.setText(resId);

        toast = new Toast(context);

        toast.setView(toastRL);
        toast.setDuration(Toast.LENGTH_SHORT);
        // 设置Toast居中显示，无偏移
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Same layout and placement as showToast, but with literal text. checkUpdate uses it for
     * server error messages.
     */
    public static void showToastText(Context context, String text) {

        Toast toast;
        LayoutInflater lif = (LayoutInflater) context.getApplicationContext().getSystemService("layout_inflater");
        RelativeLayout toastRL = (RelativeLayout) lif.inflate(com.mz.mi.R.layout.toast_layout, null);
        TextView tv = (TextView) toastRL.findViewById(R.id.toast_tv);
        tv.setText(text);

        toast = new Toast(context);

        toast.setView(toastRL);
        toast.setDuration(Toast.LENGTH_SHORT);
        // 设置Toast居中显示，无偏移
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * The listener is attached before start so callbacks from the first tick reach it. The timer
     * is returned so the caller can cancel it.
     */
    public static ResendCodeTimer startCountdown(long seconds,
                                                 long countDownInterval,
                                                 TextView view,
                                                 ResendCodeTimer.ResendListener listener) {
        ResendCodeTimer timer = new ResendCodeTimer(seconds, countDownInterval,
                view);
        timer.setListener(listener);
        timer.start();
        return timer;
    }

    /**
     * @param context
     * @param showError : true, 有最新版本时弹出是否升级对话框,没有最新版本时弹出已是最新版本；
     *                  false, 不可忽略的更新直接弹框，可忽略的更新每天最多弹框一次
     */
    public static void checkUpdate(final Context context, final boolean showError) {
        AppUpdateLoader appUpdateLoader = new AppUpdateLoader(context, false);
        appUpdateLoader.getWithCommonParams(ApiUrls.APP_UPDATE_URL).
                setDataCallback(new DataCallback<AppUpdateEntity>() {
                    @Override
                    public void onData(AppUpdateEntity data) {
                        //每天弹出一次
                        long lastTime = ConfigManager.getInstance(context).getTempPrefs().getLong("app_is_update_key");
                        long currentTime = System.currentTimeMillis();
                        long dvalue = currentTime - lastTime;
                        // A manual check always shows the dialog. An automatic check shows it at
                        // once only for updates that cannot be ignored.
                        if (showError) {
                            UpdateDialog updateDialog = new UpdateDialog(
                                    context, R.style.Common_Dialog, data);
                            updateDialog.show();
                        } else {
                            if (!data.mIgnored) {
                                UpdateDialog updateDialog = new UpdateDialog(
                                        context, R.style.Common_Dialog, data);
                                updateDialog.show();
                            } else {
                                // 1000*60*60*24 is 86,400,000 ms, which fits in an int. If the
                                // dialog was last shown at 08:00, a check the next day at 07:59 is
                                // 60,000 ms short and shows nothing.
                                if (dvalue >= 1000 * 60 * 60 * 24) {
                                    ConfigManager.getInstance(context).getTempPrefs().putLong("app_is_update_key", System.currentTimeMillis());
                                    UpdateDialog updateDialog = new UpdateDialog(
                                            context, R.style.Common_Dialog, data);
                                    updateDialog.show();
                                }
                            }
                        }
                    }
                }).
                setStatusCallback(new StatusCallback() {
                    @Override
                    public void onStatus(String errorCode, String errorMsg) {
                        // "1069" is treated as "no newer version" and gives a toast only on manual
                        // checks. Every other code shows the errorMsg field of errorMsg, even on
                        // automatic checks.
                        if ("1069".equals(errorCode)) {
                            if (showError) {
                                showToastText(context, "已是最新版本.");
                            }
                        } else {
                            showToastText(
                                    context,
                                    JsonUtils.getString(errorMsg, "errorMsg"));
                        }
                    }
                });
    }

    /**
     * Only data is handled here; no status callback is set, so a failed request shows nothing to
     * the user.
     */
    public static void downloadUpdate(final Context context) {
        AppUpdateLoader appUpdateLoader = new AppUpdateLoader(context, false);
        appUpdateLoader.getWithCommonParams(ApiUrls.APP_UPDATE_URL).
                setDataCallback(new DataCallback<AppUpdateEntity>() {
                    @Override
                    public void onData(AppUpdateEntity data) {
                        String filename = FileUtils.getFileNameFromUrl(data.mUrl);
                        // The version goes before the extension, and middle segments are dropped.
                        // With version "2.1", "app.apk" becomes "app_2.1.apk" and "a.b.apk"
                        // becomes "a_2.1.apk". A name without a dot is kept unchanged.
                        String[] nameSplit = filename.split("\\.");
                        if (nameSplit.length >= 2) {
                            filename = nameSplit[0] + "_" + data.mVersion + "." + nameSplit[nameSplit.length - 1];
                        }
                        String filePath = StoragePaths.getFullPath(context, filename);
                        LogUtils.log("filePath=====" + filePath);
                        DownloadDialog downloadDialog = new DownloadDialog(
                                context, R.style.Common_Dialog, data.mIgnored, data.mUrl, filePath);
                        downloadDialog.show();
                    }
                });
    }

    /**
     * Both buttons share one listener, so the caller tells them apart by view id. The listener is
     * attached as is, so the dialog stays open unless the caller dismisses the returned Dialog.
     */
    public static Dialog showBottomDialog(Context context, String tiltleStr, String confirmStr, String cancelStr,
                                          final View.OnClickListener onClickListener) {
        final Dialog dialog = new Dialog(context,
                R.style.DialogStyleBottom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_view);

        TextView title = (TextView) dialog.findViewById(R.id.title);
        Button confirm = (Button) dialog.findViewById(R.id.confirm);
        TextView line = (TextView) dialog.findViewById(R.id.line);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        title.setText(tiltleStr);
        confirm.setText(confirmStr);
        cancel.setText(cancelStr);
        // The separator is hidden when either button is missing. It is visible only when both
        // confirmStr and cancelStr are non-null.
        if (confirmStr == null) {
            confirm.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            confirm.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        if (cancelStr == null) {
            cancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            cancel.setVisibility(View.VISIBLE);
        }
        confirm.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);
        dialog.show();
        // Marks that a dialog is showing. This method never clears the flag.
        AppPreferences.setHasShowingDialog(context, true);

        return dialog;
    }

    /**
     * Rotates about the view's center for 500 ms. fillAfter keeps the end angle, so 0→180 followed
     * later by 180→0 turns an arrow and then turns it back.
     */
    public static void rotateImage(float from, float to, ImageView view) {
        RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * 从字符串中提取中文和数字
     */
    public static String[] splitNumberAndChinese(String info) {
        // Takes only the first run of characters in U+4E00–U+9FA5 and the first run of digits. The
        // array is ordered {digits, Chinese}, so "联系人13800000000" gives {"13800000000", "联系人"}.
        // Either element is null when absent.
        String mobile = null;
        String name = null;
        String regex = "[\\u4e00-\\u9fa5]+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(info);
        if (matcher.find()) {
            name = matcher.group();
        }

        regex = "\\d+";
        pattern = Pattern.compile(regex);
        matcher = pattern.matcher(info);
        if (matcher.find()) {
            mobile = matcher.group();
        }
        return new String[]{mobile, name};

    }

    public static void routeAfterLogin(String mobile, String mFrom, Activity activity) {
        ShareUtils.clearActivities(activity);
        // Read before any write of KEY_GESTURE_MOBILE in this method, so it holds the number from
        // the previous login.
        String preMobile = getGestureMobile(activity);
        if ("mymeans".equals(mFrom))
        {
            ConfigManager.mode = 3;
        }
        else if ("findActivity".equals(mFrom))
        {
            ConfigManager.mode = 0;
        }
        else if ("gesture".equals(mFrom))
        {
            // mobile must not be null on the "gesture" and "forget_gesture" paths. A number
            // matching the previous one gives mode 3, otherwise 0.
            if (mobile.equals(preMobile))
            {
                ConfigManager.mode = 3;
            }
            else
            {
                ConfigManager.mode = 0;
            }
        }
        else if ("forget_gesture".equals(mFrom))
        {
            Intent intent = new Intent(activity,
                    MainTabActivity.class);
            // The task is cleared and restarted at MainTabActivity, with "key_gesture_start_app"
            // reset to "0".
            ConfigManager.getInstance(activity).getTempPrefs().putString("key_gesture_start_app", "0");

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // These setters key on getGestureMobile, which still returns preMobile here. So it is
            // the previous number's password, setting and tip2 that are cleared. Clearing tip2
            // makes the editor prompt appear on a later default-path login.
            setGesturePassword(activity, "");
            AppUtils.setGestureSetting(activity, "");
            AppUtils.setGestureTip2(activity, "");
            if( mobile.equals(preMobile))
            {
                GestureVerifyActivity.finishOnResume = true;
                GestureStartVerifyActivity.finishOnResume = true;
                intent.putExtra("forget_gesture_falg", "2");
            }
            else
            {
                GestureVerifyActivity.finishOnResume = true;
                GestureStartVerifyActivity.finishOnResume = true;
                intent.putExtra("is_have_gesture_falg", "0");
                intent.putExtra("forget_gesture_falg",  "0");
            }
            activity.startActivity(intent);
        }
        else {
            // Written before the tip checks so they read and write the new number's flags.
            ConfigManager.getInstance(activity).getTempPrefs().putString("KEY_GESTURE_MOBILE",
                    mobile);
            if (AppPreferences.shouldShowGestureSetting(activity)) {
                setGestureTip1(activity, "");
                AppPreferences.setShowGestureSettingPage(activity, false);
            }
            // First time for this number: both tips are set to "1" and the editor opens. If only
            // tip2 is unset, for example after forget_gesture cleared it, the editor opens once
            // more. When both are "1", nothing is shown.
            if (!TextUtils.equals("1", AppUtils.getGestureTip1(activity))) {
                AppUtils.setGestureTip1(activity, "1");
                AppUtils.setGestureTip2(activity, "1");
                Intent intent = new Intent(activity, GestureEditActivity.class);
                intent.putExtra("fromSource", "login");
                activity.startActivity(intent);
            } else if (!TextUtils.equals("1", AppUtils.getGestureTip2(activity))) {
                AppUtils.setGestureTip2(activity, "1");
                Intent intent = new Intent(activity, GestureEditActivity.class);
                intent.putExtra("fromSource", "login");
                activity.startActivity(intent);
            }

        }

        // 保存登录的手机号码

        ConfigManager.getInstance(activity).getTempPrefs().putString("KEY_GESTURE_MOBILE",
                mobile);


        // Static flags are read by other screens. They are set on every path just before this
        // activity finishes, so later-created screens see the logged-in state.
        MainTabActivity.needGestureVerify = false;
        MainTabActivity.gestureCheckEnabled = true;
        ShareUtils.onLoginSucceeded(activity);
        activity.finish();
        LoginRegisterActivity.shouldFinishAll = true;
        RegisterActivity.shouldFinishAll = true;
        BindWXActivity.shouldFinish = true;
    }

    public static void wxLogin(Fragment fragment) {
        String APP_ID = "YOUR_WX_APP_ID"; // 填应用AppId
        // Reuses the first activity passed, even when a later call comes from a different
        // fragment.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(fragment.getActivity(), APP_ID, false);
        }
        if (!wxApi.isWXAppInstalled()) {
            showToastText(fragment.getActivity(), "您还未安装微信客户端，请下载安装之后进行登录!");
        } else {
            // 将该app注册到微信
            wxApi.registerApp(APP_ID);

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // getArguments() must be non-null. Its "key_start_login_activity" value goes in the
            // request's state, which the auth reply carries back.
            req.state = fragment.getArguments().getString("key_start_login_activity");
            wxApi.sendReq(req);
        }
    }

    /**
     * Value that buildUrlWithType sends as userKey when the gesture flag is on.
     */
    public static String getUserKey(Context context) {
        return AppPreferences.getUserInfoValue(context, ConfigManager.USER_KEY_NAME);
    }

    public static String getPrimaryConfig(Context context) {
        return ConfigManager.getInstance(context).getUserPrefs().getString(ConfigManager.MOBILE_KEY);
    }

    public static String getSecondaryConfig(Context context) {
        return ConfigManager.getInstance(context).getUserPrefs().getString(ConfigManager.USER_ID_KEY);
    }

    /**
     * Reads build.prop from the system root directory and checks every property value,
     * upper-cased, for the marker. The first hit ends the scan. An IOException yields false. Every
     * call also stores the result through setShakeServiceEnabled, so the method has a side effect
     * as well as a return value.
     */
    public static boolean isHuaweiDevice(Context context) {
        boolean result = false;
        Properties properties = new Properties();
        boolean isShakeEnable = false;
        try {
            properties.load(new FileInputStream(new
                    File(Environment.getRootDirectory(), "build.prop")));
            Iterator<Object> iterator = properties.keySet().iterator();
            while (iterator.hasNext()) {
                String value = (String) properties.get((String) iterator.next());
                if (!TextUtils.isEmpty(value) && value.toUpperCase().contains("HUAWEI")) {
                    isShakeEnable = true;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            isShakeEnable = false;
        }
        AppPreferences.setShakeServiceEnabled(context, isShakeEnable);
        if (isShakeEnable) {
            result = true;
        }

        return result;
    }

    /**
     * 通过反射把GestureBoostManager单例中的mContext替换为传入的context
     */
    public static void fixGestureBoostContext(Context context) {
        if (AppPreferences.isEmui(context)) {
            try {
                Class<?> gestureBoostManagerClass = Class.forName("android.gestureboost.GestureBoostManager");
                Field field = gestureBoostManagerClass.getDeclaredField("sGestureBoostManager");
                field.setAccessible(true);
                Field field3 = gestureBoostManagerClass.getDeclaredField("mContext");
                field3.setAccessible(true);
                Object object = field.get(null);
                if (object != null) {
                    field3.set(object, context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void openDeposit(Context context, DepositEntity depositEntity) {
        // Skipped while DepositActivity.isOpened is true, so a second deposit screen is not
        // stacked. The intent has no NEW_TASK flag, so callers normally pass an Activity.
        if (!DepositActivity.isOpened) {
            Intent depositIntent = new Intent(context, DepositActivity.class);
            Bundle depositBundle = new Bundle();
            depositBundle.putSerializable("deposit", depositEntity);
            depositIntent.putExtras(depositBundle);
            context.startActivity(depositIntent);
        }
    }

    public static DepositEntity parseDeposit(String result) {
        // The two booleans are read from a parsed object, while the string fields are read by key
        // from the raw JSON text.
        boolean hits = JsonUtils.getBoolean(JsonUtils.parseObject(result), "hits");
        boolean force = JsonUtils.getBoolean(JsonUtils.parseObject(result), "force");
        String hfCustodyDetailsUrl = JsonUtils.getString(result, "hfCustodyDetailsUrl");
        String hfCustodyAgreementUrl = JsonUtils.getString(result, "hfCustodyAgreementUrl");
        String authorizationUrl = JsonUtils.getString(result, "authorizationUrl");
        String detailText = JsonUtils.getString(result, "detailText");
        String openText = JsonUtils.getString(result, "openText");
        return new DepositEntity(hits, force, hfCustodyDetailsUrl, hfCustodyAgreementUrl, authorizationUrl, detailText, openText);
    }

    /**
     * Encodes the text as a 200×200 QR code. Returns null when encoding fails or the argument is
     * rejected, such as empty content.
     */
    public static Bitmap createQrBitmap(String inviteCode) {
        Bitmap bitmap = null;
        //生成二维码的过程
        MultiFormatWriter qRCodeWriter = new MultiFormatWriter();
        try {
            BitMatrix encode = qRCodeWriter.encode(inviteCode, BarcodeFormat.QR_CODE, 200, 200);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(encode);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {

        }
        return bitmap;
    }
}
