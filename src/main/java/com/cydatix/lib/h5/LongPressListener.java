/*
 * Reads the web view's hit-test result at the long press and lets the subclass decide; a null
 * result or false from handleHitResult leaves the long click unconsumed.
 */
package com.cydatix.lib.h5;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

/**
 * 网页长按：取得长按处的 HitTestResult 交给 handleHitResult
 */
public abstract class LongPressListener implements View.OnLongClickListener {

    private final WebView webView;

    public LongPressListener(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View v) {
        WebView.HitTestResult result = webView.getHitTestResult();
        return result != null && handleHitResult(result);
    }

    protected abstract boolean handleHitResult(WebView.HitTestResult result);
}
