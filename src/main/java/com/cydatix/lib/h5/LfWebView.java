/*
 * WebView subclass that applies fixed settings when constructed and reduces engine callbacks to
 * two listener events: load state with progress, and the page title. The nested LfWebClient and
 * LfChromeClient pass page start, finish, progress and title into the private hooks of the
 * LfWebView they serve, and skip views of any other type. Titles are cached per URL so that
 * onPageFinish can deliver a stored title once when none arrived during the load. The paused flag,
 * set by onPause and cleared by onResume, lets the chrome client cancel JavaScript alerts.
 */
package com.cydatix.lib.h5;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.cydatix.lib.h5.listener.WebEventListener;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * Webview 基类
 * </pre>
 */
public class LfWebView extends WebViewEx {

    private LoadListener webLoadListener;

    /**
     * Last accepted title for each URL; the shown code only adds entries and never removes them.
     */
    private Map<String, String> pageTitles = new HashMap<>();

    /**
     * True once a title has reached titleListener for the current load, so that onPageFinish does
     * not send a second one.
     */
    private boolean titleDelivered = false;

    private boolean paused = false;

    private TitleListener titleListener;

    public LfWebView(Context context) {
        super(context);
        init(context, null);
    }

    public LfWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LfWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Runs from every constructor, so overriding applySettings changes the settings for all three.
     */
    protected void init(Context context, AttributeSet attrs) {
        applySettings(getSettings());
    }

    protected void applySettings(WebSettings webSettings) {
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The cache limit is given in bytes, and the cache path is the app's cache directory, set
        // a few lines below.
        webSettings.setAppCacheMaxSize(10485760L);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setSavePassword(false);
        webSettings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);
    }


    @Override
    public void onResume() {
        paused = false;
        super.onResume();
    }

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }

    public void setOnReceivedTitleListener(TitleListener l) {
        titleListener = l;
    }

    public void setWebLoadListener(LoadListener listener) {
        webLoadListener = listener;
    }


    private void onPageStart(String url) {
        // The delivered flag is reset only when a listener exists, because the flag is read only
        // when titleListener is set; the start of a load is reported as loading at progress 0.
        if (null != titleListener) {
            titleDelivered = false;
        }
        if (webLoadListener != null) {
            webLoadListener.onLoadStateChanged(true, 0);
        }

    }

    private void onPageFinish(String url) {
        H5Log.logger.debug("onPageFinished url=%s,title=%s", url, pageTitles.get(url));
        // Fallback for a load in which onTitleReceived delivered nothing: a title cached under
        // this exact URL is sent once and marked as delivered.
        if (null != titleListener && !titleDelivered && pageTitles.containsKey(url)) {
            String title = pageTitles.get(url);
            titleListener.onTitleReceived(title);
            titleDelivered = true;
        }
        if (webLoadListener != null) {
            // A finished load is reported as not loading with progress -1, a value that real
            // progress never takes.
            webLoadListener.onLoadStateChanged(false, -1);
        }
    }

    private void onProgress(int newProgress) {
        if (webLoadListener != null) {
            // Progress below 100 counts as loading; at 100 the listener gets isLoading false with
            // progress 100.
            webLoadListener.onLoadStateChanged(newProgress < 100, newProgress);
        }
    }

    private void onTitleReceived(String title) {
        if (null != titleListener) {
            String url = getUrl();
            // A title is skipped when the current URL is empty or when the title equals the URL. A
            // skipped title is neither delivered nor cached.
            if (!TextUtils.isEmpty(url) && !TextUtils.equals(title, url)) {
                titleListener.onTitleReceived(title);
                pageTitles.put(url, title);
                titleDelivered = true;
            }
        }
    }

    /**
     * Web client that updates the owning LfWebView before the default handling and reports errors
     * and requested URLs to an optional WebEventListener.
     */
    public static class LfWebClient extends BaseWebClient {

        private WebEventListener eventListener;

        @Override
        protected final void injectForWebClient(WebViewEx webView) {
            webView.injectJavascriptInterfaces();
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            if (webView instanceof LfWebView)
                ((LfWebView) webView).onPageStart(url);
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            if (webView instanceof LfWebView)
                ((LfWebView) webView).onPageFinish(url);
            super.onPageFinished(webView, url);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            if (eventListener != null) {
                // The numeric error code is handed to the listener as a string, for example -2
                // becomes "-2".
                eventListener.onReceivedError(errorCode + "", description, failingUrl);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Only observes the URL; the response always comes from the base client.
            if (eventListener != null) {
                eventListener.onInterceptRequest(url);
            }
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(21)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (eventListener != null) {
                eventListener.onInterceptRequest(request.getUrl().toString());
            }
            return super.shouldInterceptRequest(view, request);
        }

        public void setEventListener(WebEventListener l) {
            eventListener = l;
        }
    }

    /**
     * Chrome client that passes progress and titles to the owning LfWebView, routes prompts to the
     * view's handleJsPrompt, and blocks alerts while the view is paused.
     */
    public static class LfChromeClient extends BaseChromeClient {

        private WebEventListener eventListener;

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            if (webView instanceof LfWebView) {
                boolean paused = ((LfWebView) webView).paused;
                H5Log.logger.debug("isPaused=" + paused);
                // While paused, the alert result is cancelled instead of being shown, so the
                // page's script gets an answer, and false is returned.
                if (paused) {
                    jsResult.cancel();
                    return false;
                }
            }
            return super.onJsAlert(webView, url, message, jsResult);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (view instanceof LfWebView) {
                ((LfWebView) view).onTitleReceived(title);
            }
        }

        @Override
        protected final void injectForChromeClient(WebViewEx webView) {
            webView.injectJavascriptInterfaces();
        }

        @Override
        protected final boolean onJsPromptRequest(WebViewEx webViewEx,
                                                  String url,
                                                  String message,
                                                  String defaultValue,
                                                  final JsPromptResult result) {
            return webViewEx.handleJsPrompt(webViewEx, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            if (webView instanceof LfWebView) {
                ((LfWebView) webView).onProgress(newProgress);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (eventListener != null) {
                // The level text is followed directly by this client's toString, so the last
                // argument carries both.
                eventListener.onConsoleMessage(consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber(), consoleMessage.messageLevel() + this.toString());
            }
            return super.onConsoleMessage(consoleMessage);
        }

        public void setEventListener(WebEventListener l) {
            eventListener = l;
        }
    }

    /**
     * progress is 0 at page start, the engine's value while loading, and -1 once the page
     * finishes.
     */
    public interface LoadListener {
        void onLoadStateChanged(boolean isLoading, int progress);
    }

    public interface TitleListener {
        void onTitleReceived(String title);
    }

}
