/*
 * Exposes two methods to partner pages through a JavaScript interface object. One sends the token,
 * session id and platform back to a named callback, and the other opens a URL in a new web page.
 * Both do nothing once the fragment has lost its host activity, and both move their work onto the
 * main thread because JavaScript invokes these methods off it.
 */
package com.mi.mz_h5.js;

import android.webkit.JavascriptInterface;

import com.cydatix.btl.lf.utils.ThreadUtils;
import com.cydatix.lib.dispatch.bean.WebCall;
import com.cydatix.lib.h5.LfWebViewFragment;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.router.Navigator;

import java.util.HashMap;
import java.util.Map;

/**
 * 合作方网页的 js 对象 partnerAndroid
 */
public class PartnerJsInterface {

    private final LfWebViewFragment<?> fragment;

    public PartnerJsInterface(LfWebViewFragment<?> fragment) {
        this.fragment = fragment;
    }

    /**
     * @param callback 用户信息获取，结果经 responseMessage(callback, userInfo) 交回网页
     */
    @JavascriptInterface
    public void userInfo(final String callback) {
        if (fragment.getHostActivity() == null) {
            return;
        }
        ThreadUtils.runOnMain(() -> {
            Map<String, String> userInfo = new HashMap<>();
            userInfo.put("accessToken", UserHelper.getAT());
            userInfo.put("sessionId", ConfigUtils.getSessionId());
            userInfo.put("os", "android");
            fragment.sendWebCall(WebCall.newWebCall("responseMessage", callback, userInfo));
        });
    }

    /**
     * @param url 在新的网页页面打开
     */
    @JavascriptInterface
    public void openSecondWebView(final String url) {
        if (fragment.getHostActivity() == null) {
            return;
        }
        ThreadUtils.runOnMain(() -> {
            // The new page is opened through the router with a bundle built from the url alone.
            Navigator.getInstance().openWeb(fragment.getHostActivity(), WebHelper.getBundle(url));
        });
    }
}
