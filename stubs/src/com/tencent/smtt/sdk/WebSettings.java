// Stand-in for the Tencent X5 web SDK (not served by any registry): only what this app calls.
package com.tencent.smtt.sdk;

/** The settings of the android.webkit view inside WebView. */
public class WebSettings {

    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    public enum TextSize {
        /**
         * Only NORMAL exists here; the X5 enum also has the smaller and larger sizes.
         */
        NORMAL(android.webkit.WebSettings.TextSize.NORMAL);

        final android.webkit.WebSettings.TextSize value;

        TextSize(android.webkit.WebSettings.TextSize value) {
            this.value = value;
        }
    }

    public enum LayoutAlgorithm {
        /**
         * Only SINGLE_COLUMN exists here; the X5 enum also offers NORMAL and NARROW_COLUMNS.
         */
        SINGLE_COLUMN(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        final android.webkit.WebSettings.LayoutAlgorithm value;

        LayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm value) {
            this.value = value;
        }
    }

    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setGeolocationEnabled(boolean flag) {
        settings.setGeolocationEnabled(flag);
    }

    public void setJavaScriptEnabled(boolean flag) {
        settings.setJavaScriptEnabled(flag);
    }

    public void setDomStorageEnabled(boolean flag) {
        settings.setDomStorageEnabled(flag);
    }

    // The app cache was the X5 core's own; android.webkit has dropped it, so these three keep nothing.
    public void setAppCacheEnabled(boolean flag) {
    }

    public void setAppCacheMaxSize(long size) {
    }

    public void setAppCachePath(String path) {
    }

    public void setSupportZoom(boolean support) {
        settings.setSupportZoom(support);
    }

    public void setTextSize(TextSize size) {
        settings.setTextSize(size.value);
    }

    public void setSavePassword(boolean save) {
        settings.setSavePassword(save);
    }

    public void setAllowFileAccess(boolean allow) {
        settings.setAllowFileAccess(allow);
    }

    public String getUserAgentString() {
        return settings.getUserAgentString();
    }

    public void setUserAgentString(String ua) {
        settings.setUserAgentString(ua);
    }

    public void setBlockNetworkImage(boolean flag) {
        settings.setBlockNetworkImage(flag);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        settings.setBuiltInZoomControls(enabled);
    }

    public void setDisplayZoomControls(boolean enabled) {
        settings.setDisplayZoomControls(enabled);
    }

    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        settings.setLayoutAlgorithm(algorithm.value);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        settings.setLoadWithOverviewMode(overview);
    }

    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        settings.setMediaPlaybackRequiresUserGesture(require);
    }

    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }
}
