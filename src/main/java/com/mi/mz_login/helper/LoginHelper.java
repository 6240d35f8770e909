/*
 * Static helpers that close out a login. After success, the login screens are closed and the next
 * screen is chosen from the caller's source string; the mobile is then stored and the result
 * reported back. Other helpers send the WeChat auth request, whose state echoes that same source
 * string, build a highlighted success text and hand a JSON login result to another app. Nothing is
 * held here; shared state lives in Config.KEY_CURRENT_TAB, ConfigUtils and GestureUtils.
 */
package com.mi.mz_login.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;

import com.cydatix.base.helper.ActivityStack;
import com.cydatix.btl.lf.util.JsonUtils;
import com.mi.mz_login.R;
import com.mz.loginlibrary.model.LoginModel;
import com.mz.mi.common_base.helper.ActivityManager;
import com.mz.mi.common_base.helper.Config;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.utils.GestureUtils;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.router.Navigator;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 登录后的跳转、注册/绑定成功文案、微信登录、返回调用方应用
 */
public class LoginHelper {

    /**
     * 登录成功：关闭登录注册页，按来源决定首页 tab 或手势页
     */
    public static void onLoginSuccess(String mobile, String from, Activity activity) {
        ActivityStack.finishActivities(ActivityManager.LOGINREGISTERACTIVITY, ActivityManager.REGISTERACTIVITY,
                ActivityManager.BINDWXACTIVITY, ActivityManager.BINDAYMACTIVITY);
        // Evaluated before saveMobile at the end of this method runs; TextUtils.equals treats two
        // nulls as equal.
        boolean sameUser = TextUtils.equals(mobile, ConfigUtils.getLastMobile());
        if ("mymeans".equals(from)) {
            // Sources "mymeans" and "findActivity" only set the tab: they skip all gesture
            // handling and do not persist the tab through setHomeTab.
            Config.KEY_CURRENT_TAB = 3;
        } else if ("findActivity".equals(from)) {
            Config.KEY_CURRENT_TAB = 0;
        } else if ("gesture".equals(from) || "forget_gesture".equals(from)) {
            if ("forget_gesture".equals(from)) {
                GestureUtils.setGesturePassword("");
                GestureUtils.setGestureState("");
                GestureUtils.setGuideShown("");
            }
            // 同一账户回到“我的”，换了账户回到首页
            Config.KEY_CURRENT_TAB = sameUser ? 3 : 0;
            // Only this branch persists the tab: the same account gives 3, and a different or
            // unknown one gives 0.
            ConfigUtils.setHomeTab(String.valueOf(Config.KEY_CURRENT_TAB));
            // If the main screen is still on the stack, everything else is closed so it reappears;
            // otherwise the gesture screens are closed and main is started fresh.
            if (ActivityStack.isActivityExist(ActivityManager.MAINTABACTIVITY)) {
                ActivityStack.finishAllExcept(new String[]{ActivityManager.MAINTABACTIVITY});
            } else {
                ActivityStack.finishActivities(ActivityManager.GESTUREVERIFYACTIVITY, ActivityManager.GESTURESTARTVERIFYACTIVITY);
                Navigator.getInstance().startMain(activity);
            }
        } else {
            // For any other source, a pending gesture reset first clears the setup flag, which
            // forces the setup screen below.
            if (ConfigUtils.needResetGesture()) {
                GestureUtils.setSetupShown("");
                ConfigUtils.setNeedResetGesture(false);
            }
            // "1" marks a step as done. If setup is not done, gesture setting opens and both flags
            // are marked; otherwise a missing guide alone opens it once.
            if (!TextUtils.equals("1", GestureUtils.getSetupShown())) {
                GestureUtils.setSetupShown("1");
                GestureUtils.setGuideShown("1");
                Navigator.getInstance().toGestureSetting(activity, "login");
            } else if (!TextUtils.equals("1", GestureUtils.getGuideShown())) {
                GestureUtils.setGuideShown("1");
                Navigator.getInstance().toGestureSetting(activity, "login");
            }
        }
        // 保存登录的手机号码
        ConfigUtils.saveMobile(mobile);
        // a caller that asked for the log-in's result (Navigator.goLoginForResult) reads 101 with flag 1
        activity.setResult(101, new Intent().putExtra("flag", 1));
        // Runs after any startMain or toGestureSetting call above, so the next screen opens and
        // this one closes in the same pass.
        activity.finish();
    }

    /**
     * 注册/绑定成功文案：allMsg 中的 partMsg 高亮
     */
    public static SpannableString buildRegisterMessage(Context context, String partMsg, String allMsg) {
        // An empty or null allMsg falls back to partMsg alone with no colour, and a null partMsg
        // becomes an empty string.
        if (TextUtils.isEmpty(allMsg)) {
            return new SpannableString(partMsg == null ? "" : partMsg);
        }
        return AppInfoUtils.getColoredSpan(context, new int[]{R.color.tv_orange}, allMsg, new String[]{partMsg});
    }

    /**
     * 微信授权登录，授权结果由 WXEntryActivity 接收，state 带回登录来源
     */
    public static void startWxLogin(Context context, String from) {
        String appId = AppInfoUtils.getMetaData(context, "WX_APP_ID");
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appId, false);
        // Stops with a toast before registerApp when no WeChat client is installed, so no request
        // is sent.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.show("您还未安装微信客户端，请下载安装之后进行登录!");
            return;
        }
        wxApi.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = from;
        wxApi.sendReq(req);
    }

    /**
     * 把登录结果（code 0 成功，1 取消，2 失败）交回拉起登录的应用
     */
    public static void returnToOtherApp(Context context, LoginModel model, String packageName) {
        // An empty package name, or one with no launch intent, ends silently with no signal to the
        // caller.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("login_result", JsonUtils.toJson(model));
        intent.putExtras(bundle);
        // NEW_TASK is needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
