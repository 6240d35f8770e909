/*
 * Hosts a wallet web page in a WebView inside a fragment, with the page URL passed through the
 * "web_url" argument by newInstance and read back in initViews. initViews sets up JavaScript, DOM
 * storage, the user agent and zoom, keeps link navigation inside the same view, and exposes
 * PartnerBridge to page scripts as "partnerAndroid". The bridge opens a second activity, copies
 * text, or returns user data through a script callback, the last only after isPageFromWalletOrigin
 * matches the current page against the starting URL. onDestroyView wipes cookies and cache and
 * detaches the clients.
 */
package com.mz.mi.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mz.mi.R;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.LogUtils;
import com.mz.mi.view.slide.VerticalWebView;

import org.json.JSONObject;

/**
 * 钱包
 */
public class WalletWebFragment extends NewBaseFragment {

    private VerticalWebView webView;
    /**
     * Starting URL from the arguments, also the reference origin for isPageFromWalletOrigin; it
     * stays null when no arguments were set.
     */
    private String url;

    public static WalletWebFragment newInstance(String url){

        WalletWebFragment fragment = new WalletWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void initViews(View view) {

        if(getArguments() != null)
            url = getArguments().getString("web_url");

        webView = (VerticalWebView) view.findViewById(R.id.webview);

        // 设置是否支持Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setDomStorageEnabled(true);
        String setUserAgentString = webView.getSettings().getUserAgentString();
        // Appends an app tag carrying the version code to the default agent, with no separating
        // space, so pages can detect the app build.
        setUserAgentString += "exampleapp_Android(" + AppUtils.getVersionCode(context) + ")";
        webView.getSettings().setUserAgentString(setUserAgentString);
        // LOAD_NO_CACHE makes each load fetch from the network instead of the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // 设置是否支持缩放
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setDisplayZoomControls(false);
        }


        webView.loadUrl(url);
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the clicked link in this same view and returns true, so no external
                // browser is launched.
                view.loadUrl(url);
                // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                return true;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            new Object() {
                public void setOverviewMode(boolean enable) {
                    webView.getSettings().setLoadWithOverviewMode(enable);
                }
            }.setOverviewMode(true);
        }

        // Page scripts reach each @JavascriptInterface method below as
        // partnerAndroid.methodName(...).
        webView.addJavascriptInterface(new PartnerBridge(), "partnerAndroid");
    }

    private boolean isPageFromWalletOrigin(String pageUrl) {
        if (url == null || pageUrl == null) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri page = Uri.parse(pageUrl);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    public class PartnerBridge{

        @JavascriptInterface
        public void openSecondWebView(String url){
            // Bridge calls arrive on a WebView background thread, not the main thread; this opens
            // WebViewActivity with the given URL and the title flag set.
            Intent i = new Intent(context, WebViewActivity.class);
            LogUtils.log("secondUrl========" +url);
            i.putExtra("is_use_title", true);
            i.putExtra("web_url", url);
            startActivity(i);
        }


        @JavascriptInterface
        public void userInfo(final String callback){
            // 获取用户信息：在主线程回调，且只给钱包同源的页面
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // The URL is read when the posted task runs on the main thread, so a page that
                    // navigated after calling is judged by its new address.
                    if (!isPageFromWalletOrigin(webView.getUrl())) {
                        return;
                    }
                    try{
                        // Sends {"userKey":...,"os":"android"} as an object literal to the page's
                        // responseMessage, with the callback name quoted by JSONObject.quote, so
                        // cb becomes "cb".
                        JSONObject data = new JSONObject();
                        data.put("userKey", AppUtils.getUserKey(context));
                        data.put("os", "android");
                        // 回调名作为JS字符串字面量转义后传入
                        webView.loadUrl("javascript:responseMessage(" + JSONObject.quote(callback) + ", " + data.toString() + ")");
                    }catch (Exception e){
                        // Any failure is only logged and the page gets no reply.
                        LogUtils.log("===========" + e.getMessage());
                    }
                }
            });
        }

        @JavascriptInterface
        public void pasteText(String text){

            // Copies the text to the clipboard under a null label, then confirms with a toast.
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText(null, text);
            cm.setPrimaryClip(mClipData);

            AppUtils.showToastText(context, "复制成功");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // createInstance must come first, because CookieSyncManager.getInstance throws
        // IllegalStateException otherwise; removeAllCookie clears the process-wide cookie store
        // shared by every WebView.
        CookieSyncManager.createInstance(getActivity());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        // Passing true also deletes the disk cache files, not just the in-memory cache.
        webView.clearCache(true);
    }
}
