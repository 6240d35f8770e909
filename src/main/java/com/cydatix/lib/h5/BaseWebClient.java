/*
 * Calls the subclass's injection both when a page starts and when it finishes loading, so each
 * load injects twice; views that are not WebViewEx get only the default handling.
 */
package com.cydatix.lib.h5;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 页面开始和结束加载时给 WebViewEx 注入 js 接口
 */
public abstract class BaseWebClient extends WebViewClient {

    protected abstract void injectForWebClient(WebViewEx webView);

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        if (webView instanceof WebViewEx) {
            injectForWebClient((WebViewEx) webView);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (webView instanceof WebViewEx) {
            injectForWebClient((WebViewEx) webView);
        }
    }
}
