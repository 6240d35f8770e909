/*
 * Central place for opening pages. Every method except startMain builds an ARouter postcard for a
 * fixed route path, attaches extras under fixed keys, and navigates from the given context. The
 * path strings and extra keys must match what the target pages read, and nothing checks them at
 * compile time. The single eager instance holds no state, so any caller can share it.
 */
package com.mz.mi.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 页面跳转：新版模块的页面走 ARouter 路由，首页是程序的 MainTabActivity
 */
public class Navigator {
    /**
     * Created at class load. The class has no other fields, so sharing this instance carries no
     * per-caller state.
     */
    private static final Navigator INSTANCE = new Navigator();

    public static Navigator getInstance() {
        return INSTANCE;
    }

    /** 首页，打开 Config.KEY_CURRENT_TAB 指定的 tab（0 发现, 1 产品, 2 好友, 3 我的） */
    public void startMain(Context context) {
        startMain(context, null);
    }

    public void startMain(Context context, Bundle bundle) {
        // The main page is addressed by class name rather than by a route, so renaming or moving
        // that activity breaks this call without a compile error.
        Intent intent = new Intent().setClassName(context, "com.mz.mi.ui.activity.MainTabActivity");
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context, such as an application or service context. An Activity context keeps the new
        // page in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** H5 页面，bundle 来自 WebHelper.getBundle */
    public void openWeb(Context context, Bundle bundle) {
        ARouter.getInstance().build("/h5/act").with(bundle).navigation(context);
    }

    public void openWebForResult(Context context, Bundle bundle, int requestCode) {
        // The cast makes an Activity context a precondition, and any other context throws
        // ClassCastException here. The result returns to that activity's onActivityResult with
        // requestCode.
        ARouter.getInstance().build("/h5/act").with(bundle).navigation((Activity) context, requestCode);
    }

    public void toLogin(Context context) {
        // An empty string, not null, is sent as the login source.
        toLogin(context, "");
    }

    /** from: 登录来源（key_start_login_activity） */
    public void toLogin(Context context, String from) {
        ARouter.getInstance().build("/login/login").withString("key_start_login_activity", from).navigation(context);
    }

    public void toLogin(Context context, Bundle bundle) {
        // Unlike the String overloads, this adds nothing itself. A login source has to be put into
        // the bundle by the caller under key_start_login_activity.
        ARouter.getInstance().build("/login/login").with(bundle).navigation(context);
    }

    public void goLoginForResult(Context context, String from, int requestCode) {
        // Same Activity precondition as openWebForResult: the context is cast so that the login
        // result can come back with requestCode.
        ARouter.getInstance().build("/login/login").withString("key_start_login_activity", from)
                .navigation((Activity) context, requestCode);
    }

    public void goRegister(Activity activity, String from) {
        ARouter.getInstance().build("/login/register").withString("key_start_login_activity", from).navigation(activity);
    }

    public void startGestureVerify(Context context) {
        ARouter.getInstance().build("/user/gesture/verify").navigation(context);
    }

    public void toGestureSetting(Context context, String fromSource) {
        ARouter.getInstance().build("/user/gesture/edit").withString("fromSource", fromSource).navigation(context);
    }

    public void openProductDetail(Context context, String serial) {
        // Sends an empty origin so the detail page always receives that extra.
        openProductDetail(context, serial, "");
    }

    public void openProductDetail(Context context, String serial, String origin) {
        ARouter.getInstance().build("/product/normal").withString("serial", serial).withString("origin", origin)
                .navigation(context);
    }

    public void openMonthUpProduct(Context context, String serial) {
        ARouter.getInstance().build("/product/monthup").withString("serial", serial).navigation(context);
    }

    public void openProfitHelp(Context context, String amount, String serial, String financingId) {
        ARouter.getInstance().build("/product/will/profit").withString("amount", amount).withString("serial", serial)
                .withString("financingId", financingId).navigation(context);
    }

    public void goTradeResult(Context context, String orderNumber) {
        ARouter.getInstance().build("/product/buy/result").withString("orderNumber", orderNumber).navigation(context);
    }

    /** 购买后的持有详情 */
    public void openMeansDetail(Context context, String financingId, String productType) {
        // The financing id travels under the key my_means_id, which openTransProduct and
        // openAverageCapital also use.
        ARouter.getInstance().build("/assets/detail").withString("my_means_id", financingId)
                .withString("productType", productType).navigation(context);
    }

    public void openTransProduct(Context context, String financingId) {
        ARouter.getInstance().build("/assets/transferee").withString("my_means_id", financingId).navigation(context);
    }

    public void openAverageCapital(Context context, String financingId, String productType) {
        ARouter.getInstance().build("/assets/meansame").withString("my_means_id", financingId)
                .withString("productType", productType).navigation(context);
    }

    public void goRedPage(Context context) {
        ARouter.getInstance().build("/assets/red").navigation(context);
    }

    public void toAccountBalance(Context context) {
        ARouter.getInstance().build("/money/account/balance").navigation(context);
    }

    public void openAccountRecord(Context context) {
        ARouter.getInstance().build("/money/account/record").navigation(context);
    }

    public void toWithdraw(Context context) {
        ARouter.getInstance().build("/money/withdrawal").navigation(context);
    }

    /** bundle: cipher, token */
    public void openRecharge(Context context, Bundle bundle) {
        // The bundle is passed through as is. This method adds no extras of its own.
        ARouter.getInstance().build("/money/recharge").with(bundle).navigation(context);
    }

    public void toBankCard(Context context) {
        ARouter.getInstance().build("/money/bank").navigation(context);
    }

    public void toCustody(Context context) {
        ARouter.getInstance().build("/money/deposit").navigation(context);
    }

    public void toMessageCenter(Context context, String messageTag) {
        ARouter.getInstance().build("/home/message").navigation(context);
    }

    public void toMemberCenter(Context context) {
        ARouter.getInstance().build("/user/personal/center").navigation(context);
    }

    public void toFeedback(Context context) {
        ARouter.getInstance().build("/user/commit/advice").navigation(context);
    }

    public void toMore(Context context) {
        ARouter.getInstance().build("/user/my/more").navigation(context);
    }
}
