/*
 * Re-runs the subclass's interface injection whenever load progress changes or a title arrives,
 * and offers JavaScript prompts to the subclass first; only WebViewEx views get these calls, other
 * views keep the default behavior.
 */
package com.cydatix.lib.h5;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 加载进度和标题到达时给 WebViewEx 注入 js 接口；prompt 交给 onJsPromptRequest
 */
public abstract class BaseChromeClient extends WebChromeClient {

    protected abstract void injectForChromeClient(WebViewEx webView);

    protected abstract boolean onJsPromptRequest(WebViewEx webViewEx, String url, String message, String defaultValue, JsPromptResult result);

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        // This runs on every progress update, so injection happens many times per page load.
        if (webView instanceof WebViewEx) {
            injectForChromeClient((WebViewEx) webView);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (view instanceof WebViewEx) {
            injectForChromeClient((WebViewEx) view);
        }
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        // true means the subclass handled the prompt, usually by confirming the result; false
        // falls back to the default prompt handling.
        if (webView instanceof WebViewEx && onJsPromptRequest((WebViewEx) webView, url, message, defaultValue, result)) {
            return true;
        }
        return super.onJsPrompt(webView, url, message, defaultValue, result);
    }
}
