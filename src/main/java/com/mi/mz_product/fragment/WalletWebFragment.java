/*
 * Shows the page given by the "web_url" argument in a VerticalWebView with JavaScript, DOM storage
 * and zoom enabled and caching turned off. All link navigation stays inside the same view. A
 * JavaScript bridge named partnerAndroid lets the page open a second web screen, put text on the
 * clipboard and request the user's access token and session id. The token and session id are only
 * returned while the current page shares scheme, host and port with the starting URL. All cookies
 * are cleared when the view is destroyed, and the WebView itself is torn down in onDestroy.
 */
package com.mi.mz_product.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydatix.btl.lf.utils.ThreadUtils;
import com.mi.mz_product.R;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.base.MzFragment;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.util.LogUtils;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.view.slide.VerticalWebView;

import org.json.JSONObject;

public class WalletWebFragment extends MzFragment {

    private VerticalWebView webView;

    /**
     * The starting URL, which is also the reference origin for isPageFromWalletOrigin.
     */
    private String url;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview_wallet;
    }

    @Override
    public void initView(View v) {
        if (getArguments() != null) {
            url = getArguments().getString("web_url");
        }
        webView = v.findViewById(R.id.webview);
        //允许js执行
        webView.getSettings().setJavaScriptEnabled(true);
        //图片加载
        webView.getSettings().setBlockNetworkImage(false);
        //开启 DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        //加入自己制定的UserAgent
        String mUserAgent = webView.getSettings().getUserAgentString() + "sampleapp_Android(" + AppInfoUtils.getVersionName(context) + ")";
        // Appends a fixed marker and the app's version name to the default user agent, so every
        // request carries the app version.
        webView.getSettings().setUserAgentString(mUserAgent);
        //关闭Webview缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //图片自适应
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setDisplayZoomControls(false);
        }

        LogUtils.debug("product weburl=========" + url);
        webView.loadUrl(url);
        //设置获取交点
        webView.requestFocus();
        // Loading the URL in the same view and returning true keeps every link inside this WebView
        // instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用自己的WebView进行轨迹
                view.loadUrl(url);
                return true;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            // On API 7 and later, sets overview mode a second time through a local anonymous
            // object; on KITKAT and later the branch above has already set it.
            new Object() {
                public void setOverviewMode(boolean up) {
                    webView.getSettings().setLoadWithOverviewMode(up);
                }
            }.setOverviewMode(true);
        }

        // Exposes WalletJsInterface to page scripts under the name partnerAndroid; only methods
        // marked @JavascriptInterface can be called.
        webView.addJavascriptInterface(new WalletJsInterface(), "partnerAndroid");
    }

    private boolean isPageFromWalletOrigin(String pageUrl) {
        if (url == null || pageUrl == null) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri page = Uri.parse(pageUrl);
        // Scheme and host are compared case-insensitively, and ports must match exactly.
        // Uri.getPort returns -1 when no port is written, so a URL with the default port written
        // out does not match one that omits it.
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CookieSyncManager.createInstance(getActivity());
        // Removes every cookie in the process-wide CookieManager, not just this page's.
        // CookieSyncManager is created first so that sync() has an instance to use.
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Clients are detached and scripts disabled before destroy, so no callback or bridge
            // call reaches a destroyed view. webView is then set to null, which the userInfo
            // bridge checks.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Bridge methods are invoked off the main thread, so each one posts its work to the main
     * thread. Each first returns early if the fragment is no longer attached to an activity.
     */
    public class WalletJsInterface {
        /**
         * @param url url跳转操作
         */
        @JavascriptInterface
        public void openSecondWebView(final String url) {
            if (getActivity() == null) {
                return;
            }
            ThreadUtils.runOnMain(() -> {
                Navigator.getInstance().openWeb(context, WebHelper.getBundle(url));
            });
        }

        /**
         * @param callback 用户信息获取
         */
        @JavascriptInterface
        public void userInfo(final String callback) {
            if (getActivity() == null) {
                return;
            }
            ThreadUtils.runOnMain(() -> {
                // This check runs on the main thread because webView may have been destroyed, or
                // the page may have navigated away, since the call was made.
                if (webView == null || !isPageFromWalletOrigin(webView.getUrl())) {
                    return;
                }
                try {
                    JSONObject userInfo = new JSONObject();
                    userInfo.put("accessToken", UserHelper.getAT());
                    userInfo.put("sessionId", ConfigUtils.getSessionId());
                    userInfo.put("os", "android");
                    // Calls the page's responseMessage function with the callback name as a quoted
                    // string literal (via JSONObject.quote) and the user-info object as the second
                    // argument.
                    webView.loadUrl("javascript:" + "responseMessage" + "(" + JSONObject.quote(callback) + ", " + userInfo.toString() + ")");
                } catch (Exception e) {
                    LogUtils.debug("webview userInfo Exception===========" + e.getMessage());
                }
            });
        }

        /**
         * @param text 复制到剪贴板的文本
         */
        @JavascriptInterface
        public void pasteText(final String text) {
            if (getActivity() == null) {
                return;
            }
            ThreadUtils.runOnMain(() -> {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip has a null label. The text becomes the primary clip, and a toast
                // confirms it.
                ClipData clipData = ClipData.newPlainText(null, text);
                clipboardManager.setPrimaryClip(clipData);
                ToastUtil.show("复制成功");
            });
        }
    }
}
