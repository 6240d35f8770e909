/*
 * Static entry points used across the app for WeChat registration, template sharing and opening
 * common pages. Template sharing posts the share type and a JSON template to the share-info
 * endpoint through ShareInfoLoader. When the data arrives, it preloads the image and opens
 * WXEntryActivity with the entity. Web destinations all go through openWeb, which sets a title,
 * the title-bar flag, the "close" channel and the URL built by AppUtils.buildUrl. The login
 * helpers at the end only change request flags or clear stored preferences.
 */
package com.mz.mi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.ShareEntity;
import com.mz.mi.data.entity.ShareType;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net2.BaseApiRequest;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.response.ShareInfoLoader;
import com.mz.mi.ui.activity.ActivityStack;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.deal.ProductBuyActivity;
import com.mz.mi.ui.activity.login.LoginRegisterActivity;
import com.mz.mi.ui.activity.my.paypwd.MyPayForgetPasswordActivity;
import com.mz.mi.ui.activity.my.paypwd.MyPayUpdatePasswordActivity;
import com.mz.mi.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 分享与公共跳转：分享模板、购买、充值、开户、交易密码、登录、客服
 */
public class ShareUtils {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /** 启动时把应用注册到微信 */
    public static void init(Context context) {
        // Registers with the application context, so it can be called from any Activity or from
        // the Application.
        WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID, true).registerApp(WX_APP_ID);
    }

    /**
     * 按模板分享：向服务端取分享内容后打开分享页
     *
     * @param code        shareTemplateJson，可为空
     * @param showLoading 请求时是否显示加载框
     */
    public static void share(final Context context, ShareType type, String code, boolean showLoading) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type.getValue());
        // A null code is sent as an empty string, so the key is always present.
        params.put("shareTemplateJson", code == null ? "" : code);
        new ShareInfoLoader(context, showLoading, type).postWithCommonParams(ApiUrls.SHARE_INFO_URL, params)
                .setDataCallback(new DataCallback<ShareEntity>() {
                    @Override
                    public void onData(ShareEntity entity) {
                        // Preloading starts before the share page opens, so the image can already
                        // be cached when it is needed.
                        ImageLoader2.preload(context, entity.getImageUrl());
                        openShare(context, entity);
                    }
                });
    }

    /** 出借订单分享红包（购买结果、资产详情） */
    public static void share(Context context, String orderNumber) {
        // E.g. orderNumber "A1" sends {"orderNumber":"A1"} with the loading dialog shown.
        share(context, ShareType.ShareBonus, toJson("orderNumber", orderNumber, null, null), true);
    }

    /** 产品分享，productType 为空是普通产品，"TRANS_PRODUCT" 是转让产品 */
    public static void shareProduct(Context context, String productType, String serial) {
        // org.json's put drops a key whose value is null, so a null productType sends the serial
        // alone, e.g. {"serial":"S1"}.
        share(context, ShareType.ShareProduct, toJson("serial", serial, "productType", productType), true);
    }

    private static String toJson(String key, String value, String key2, String value2) {
        JSONObject object = new JSONObject();
        // A null key makes put throw; the error is logged and whatever was added so far is
        // returned.
        try {
            object.put(key, value);
            if (key2 != null) {
                object.put(key2, value2);
            }
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
        return object.toString();
    }

    private static void openShare(Context context, ShareEntity entity) {
        Intent intent = new Intent(context, WXEntryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("shareEntity", entity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /** 购买页；origin 非空时带上 */
    public static void openBuyPage(Context context, String serial, String productType, String origin) {
        Intent intent = new Intent(context, ProductBuyActivity.class);
        // An empty or null origin leaves the extra out, so the buy page sees no origin rather than
        // an empty one.
        if (!TextUtils.isEmpty(origin)) {
            intent.putExtra("origin", origin);
        }
        intent.putExtra("productType", productType);
        intent.putExtra("serial", serial);
        context.startActivity(intent);
    }

    /** 交易密码："1" 修改，"2" 忘记 */
    public static void openPayPassword(Context context, String channel) {
        // Any channel other than "2", null included, opens the update page; the channel is passed
        // on either way.
        Intent intent = new Intent(context, "2".equals(channel) ? MyPayForgetPasswordActivity.class
                : MyPayUpdatePasswordActivity.class);
        intent.putExtra("channel", channel);
        context.startActivity(intent);
    }

    /** 充值（存管充值页） */
    public static void startRecharge(Context context) {
        openWeb(context, ApiUrls.RECHARGE_URL, "充值");
    }

    /** 开通存管账户 */
    public static void openAccountOpening(Context context) {
        openWeb(context, ApiUrls.DEPOSIT_URL, "开通存管");
    }

    /** 重置存管密码，type 见 RESET_PASSWORD_URL */
    public static void resetPassword(Context context, String type) {
        // type is formatted into the URL template before buildUrl processes it.
        openWeb(context, String.format(ApiUrls.RESET_PASSWORD_URL, type), "重置密码");
    }

    /** 联系客服 */
    public static void contactService(Context context) {
        // The user key from AppUtils fills the service URL template.
        openWeb(context, String.format(ApiUrls.CUSTOMER_SERVICE_URL, AppUtils.getUserKey(context)), "联系客服");
    }

    private static void openWeb(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("is_use_title", true);
        intent.putExtra("channel", "close");
        // Every page opened here gets the same extras; callers supply only the raw URL and the
        // title.
        intent.putExtra("web_url", AppUtils.buildUrl(context, url));
        context.startActivity(intent);
    }

    public static void goLogin(Context context) {
        context.startActivity(new Intent(context, LoginRegisterActivity.class));
    }

    /** 登录后关掉登录流程打开的页面 */
    public static void clearActivities(Activity activity) {
        ActivityStack.finishTempActivities();
    }

    /** 登录成功：会话过期提示重新可用 */
    public static void onLoginSucceeded(Context context) {
        HttpClient.sessionDialogShown = true;
        BaseApiRequest.sessionDialogEnabled = true;
    }

    /** 退出登录：清掉微信登录信息 */
    public static void logout(Context context) {
        AppPreferences.setWxUnionid(context, "");
        AppPreferences.setWxOpenid(context, "");
        AppPreferences.setWxNickname(context, "");
        AppPreferences.setWxIcon(context, "");
    }

    /** 会话过期：清掉 cookie 和微信登录信息 */
    public static void clearCache(Context context) {
        // Cookies are cleared first, then logout clears the WeChat fields.
        AppPreferences.setHttpCookies(context, "");
        logout(context);
    }
}
