package com.mz.mi.common_base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import com.cydatix.btl.lf.LfContext;
import com.mz.mi.common_base.R;
import com.mz.mi.common_base.view.VerifyCodeTimer;

import java.util.HashMap;
import java.util.Map;

public class AppInfoUtils {

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 应用信息：版本名;系统版本;机型，用于 UA
     */
    public static String getAppInfo(Context context) {
        return getVersionName(context) + ";Android " + Build.VERSION.RELEASE + ";" + Build.MODEL;
    }

    private static long lastClickTime;

    /**
     * 800 ms 内的第二次点击算连点
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 手机号中间四位打码：13812345678 -> 138****5678；不足 11 位原样返回
     */
    public static String maskMobile(String mobile) {
        if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
            return mobile == null ? "" : mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * 拨打客服电话
     */
    public static void callServicePhone(LfContext lfContext) {
        Context context = lfContext.getContext();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + context.getString(R.string.service_phone)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 开始倒计时，每秒刷新 view 的文字，结束时回调 listener（可为 null）
     */
    public static VerifyCodeTimer startCountdown(long millis, long interval, TextView view, VerifyCodeTimer.OnFinishListener listener) {
        VerifyCodeTimer timer = new VerifyCodeTimer(millis, interval, view);
        timer.setOnFinishListener(listener);
        timer.start();
        return timer;
    }

    /**
     * 系统参数查询的参数：类型 + 键
     */
    public static Map<String, String> buildParams(String type, String key) {
        Map<String, String> params = new HashMap<>();
        params.put("paramType", type);
        params.put("paramKey", key);
        return params;
    }
}
