/*
 * Static helpers for Android screens: reading the app's own package and manifest data, the device
 * id and a single app-wide fast-click gate, masking phone numbers, launching the dialer, a help
 * dialog and the deposit route, and building text spans, rotations, ListView heights, countdowns
 * and query maps. The methods share no state except lastClickTime. Version and meta-data lookups
 * catch NameNotFoundException and fall back to "", 0 or null instead of throwing, so callers such
 * as getAppInfo can build strings without null checks.
 */
package com.mz.mi.common_base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cydatix.btl.lf.LfContext;
import com.mz.mi.common_base.R;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.helper.Config;
import com.mz.mi.common_base.view.VerifyCodeTimer;

import java.util.HashMap;
import java.util.Map;

public class AppInfoUtils {

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A missing package or a null versionName both give "", so getAppInfo never embeds "null".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask only for basic package data; a NameNotFoundException becomes null, which
            // both version getters turn into their defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 应用信息：版本名;系统版本;机型，用于 UA
     */
    public static String getAppInfo(Context context) {
        // Fields are joined with ";", for example version 1.2 on Android 9 gives "1.2;Android 9;"
        // followed by Build.MODEL.
        return getVersionName(context) + ";Android " + Build.VERSION.RELEASE + ";" + Build.MODEL;
    }

    /**
     * AndroidManifest 中 application 的 meta-data，没有时为 null
     */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application element declares no meta-data;
            // Bundle.getString also returns null for a missing key or a non-string value.
            return info.metaData == null ? null : info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * One timestamp for the whole process, so a tap on any view within 800 ms of the last accepted
     * tap anywhere counts as fast.
     */
    private static long lastClickTime;

    /**
     * 800 ms 内的第二次点击算连点
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 800) {
            return true;
        }
        // Only accepted clicks move the timestamp: taps at 0, 500 and 1000 ms give false, true,
        // false, because 1000 is still measured from 0.
        lastClickTime = time;
        return false;
    }

    /**
     * 手机号中间四位打码：13812345678 -> 138****5678；不足 11 位原样返回
     */
    public static String maskMobile(String mobile) {
        if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
            // Null becomes "", while empty or short input is returned unchanged.
            return mobile == null ? "" : mobile;
        }
        // Input longer than 11 characters keeps everything from index 7, so a 12-character value
        // keeps its last five.
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * 拨打客服电话
     */
    public static void callService(LfContext lfContext) {
        callPhone(lfContext, lfContext.getContext().getString(R.string.service_phone));
    }

    public static void callPhone(LfContext lfContext, String phone) {
        Context context = lfContext.getContext();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a non-Activity context start the dialer; ACTION_DIAL only fills in the
        // number, so no call permission is needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 收不到验证码的帮助说明
     */
    public static void openHelp(Context context) {
        new AlertDialogBuilder(context)
                .create()
                .setTitle("收不到验证码？")
                .setMessage(context.getString(R.string.sms_code_help))
                .showSingleButton(R.string.common_i_know);
    }

    /**
     * 存管未开通/未激活时打开存管页；custodyVo 为接口给的 hfCustodyVo（JSON 文本），source 随开户回调地址带回
     */
    public static void openCustody(Context context, String custodyVo) {
        openCustody(context, custodyVo, null);
    }

    public static void openCustody(Context context, String custodyVo, String source) {
        // While this flag is true the method returns without navigating.
        if (Config.isStartDepositAct) {
            return;
        }
        ARouter.getInstance().build("/money/deposit")
                .withString("deposit", custodyVo)
                .withString("deposit_source", source)
                .navigation(context);
    }

    /**
     * content 中的 words[i] 用颜色 colorIds[i] 标出
     */
    public static SpannableString getColoredSpan(Context context, int[] colorIds, String content, String[] words) {
        // A null content still yields an empty span, never null.
        SpannableString span = new SpannableString(content == null ? "" : content);
        if (TextUtils.isEmpty(content) || colorIds == null || words == null) {
            return span;
        }
        // Words and colors pair by index; entries past the shorter array are ignored.
        for (int i = 0; i < words.length && i < colorIds.length; i++) {
            if (TextUtils.isEmpty(words[i])) {
                continue;
            }
            int start = content.indexOf(words[i]);
            while (start >= 0) {
                // Each occurrence needs its own span object, because setting the same span again
                // on a Spannable moves it instead of adding it.
                span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorIds[i])),
                        start, start + words[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the match, so "aaa" with the word "aa" colors only 0 to
                // 2.
                start = content.indexOf(words[i], start + words[i].length());
            }
        }
        return span;
    }

    /**
     * 箭头从 from 度转到 to 度并停住
     */
    public static void rotate(float from, float to, ImageView view) {
        RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        // fillAfter keeps the end angle once the 500 ms run ends, instead of snapping back to
        // from.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * 嵌在 ScrollView 里的 ListView 按全部条目撑开高度
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each freshly inflated item
            // reports its natural height.
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit between items: three 100 px rows with a 2 px divider give 304; an empty
        // adapter gives 0.
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    /**
     * 开始倒计时，每秒刷新 view 的文字，结束时回调 listener（可为 null）
     */
    public static VerifyCodeTimer startCountdown(long millis, long interval, TextView view, VerifyCodeTimer.OnFinishListener listener) {
        VerifyCodeTimer timer = new VerifyCodeTimer(millis, interval, view);
        timer.setOnFinishListener(listener);
        // The timer is already running when returned; the caller keeps the reference.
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
