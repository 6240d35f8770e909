/*
 * Groups account-wide network actions: uploading the device token, starting a recharge, and
 * logging out. Each builds its request through RequestBuilder. queryCheckCharge branches on the
 * server result between a web page and the native recharge screen. doLogout clears local login
 * state once the logout request finishes.
 */
package com.mz.mi.common_base.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.mz.mi.api.Apis;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.net.OnSuccessListener;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.model.CheckChargeResult;

import java.util.HashMap;
import java.util.Map;

/**
 * ❤ 公共业务功能 ❤
 */
public class CommonHelper {
    /**
     * 上传设备Token
     *
     * @param context context
     */
    public static void postDeviceToken(Context context) {
        // Skips the upload when no user is logged in.
        if (!UserHelper.isLogin()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("deviceToken", ConfigUtils.getDeviceToken());

        // No loading spinner is shown and no success or error handler is attached.
        new RequestBuilder<>(context).showLoading(false).request(Apis.DEVICE_TOKEN, params);
    }

    /**
     * 不看回调调起充值界面
     * 原生充值和h5充值~~~
     *
     * @param context       context
     * @param depositSource 充值来源
     */
    public static void queryCheckCharge(Context context,
                                        String depositSource) {
        Map<String, String> params = new HashMap<>();
        params.put("errorUrl", "mzlicai://close");
        // The %s placeholder is sent as-is. Only depositSource is appended, and it is not
        // URL-encoded.
        params.put("returnUrl", "mzlicai://deposit_recharge?tradeNo=%s&deposit_source=" + depositSource);

        new RequestBuilder<CheckChargeResult>(context)
                .request(Apis.CHECK_CHARGE, params)
                .onError((code, json) -> {
                    // Shows the errorMsg field from the error JSON as a toast.
                    String msg = JsonUtil.getString(json, "errorMsg");
                    ToastUtil.show(msg);
                })
                .onSuccess((OnSuccessListener<CheckChargeResult>) result -> {
                    String chargeUrl = result.getUrl();

                    // When isPrimordial is false, the returned URL opens in the web view. When it
                    // is true, the cipher and token query parameters are taken from that URL and
                    // handed to the native recharge screen.
                    if (!result.isPrimordial()) {
                        // 走h5充值
                        Bundle bundle = WebHelper.getBundle(chargeUrl);
                        Navigator.getInstance().openWeb(context, bundle);
                    } else {
                        // 走原生充值界面
                        String cipher = WebHelper.getUrlParams(chargeUrl, "cipher");
                        String token = WebHelper.getUrlParams(chargeUrl, "token");

                        Bundle bundle = new Bundle();
                        bundle.putString("cipher", cipher);
                        bundle.putString("token", token);
                        Navigator.getInstance().openRecharge(context, bundle);
                    }
                });
    }


    // 注销登录
    public static void doLogout(final Context context, final Activity activity) {
        new RequestBuilder<>(context).showLoading(false).request(Apis.LOGOUT).onFinish(() -> {
            // 重置用户信息
            UserHelper.loginOut();
            ConfigUtils.setToken("");
            ConfigUtils.setLoggedIn(false);
            // Stores tab index 3 as the tab the main screen should switch to; in
            // Config.KEY_CURRENT_TAB, -1 means no switch.
            Config.KEY_CURRENT_TAB = 3;
            // Finishes the passed activity. The context argument is used only for the request.
            activity.finish();
        });
    }
}
