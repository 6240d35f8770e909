/*
 * A web view built on LfWebView that adjusts its settings, turns on remote content debugging in
 * debug builds, sends both loadUrl forms through one path, and clears its parent before it is
 * destroyed. applySettings sets the user agent and viewport options first, then lets the base
 * class apply its own, and turns caching off last.
 */
package com.mi.mz_h5.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.cydatix.lib.h5.LfWebView;
import com.cydatix.stl.env.AppEnv;
import com.mz.mi.common_base.helper.UAHelper;
import com.tencent.smtt.sdk.WebSettings;

import java.util.Map;

public class MzWebView extends LfWebView {
    public MzWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MzWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MzWebView(Context context) {
        super(context);
    }

    @Override
    protected void applySettings(WebSettings settings) {
        // Replaces the user agent with the string UAHelper builds from the current one.
        settings.setUserAgentString(UAHelper.getUA(settings.getUserAgentString(), false));
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setBuiltInZoomControls(true);
            settings.setUseWideViewPort(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setLoadWithOverviewMode(true);
            settings.setDisplayZoomControls(false);
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        // The base settings run after the viewport lines, so they can override them. The no-cache
        // mode and the disabled app cache come after, so they win over anything the base class
        // set.
        super.applySettings(settings);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);
    }

    @Override
    protected void init(Context ctx, AttributeSet attrs) {
        super.init(ctx, attrs);
        // Release builds return here, so content debugging is only enabled in debug builds on
        // KitKat or later.
        if (!AppEnv.isDebug()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // A null header map falls back to the one-argument load. The super calls reach the base
        // versions rather than these overrides, so the url passed here does not loop back.
        if (additionalHttpHeaders == null) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

    @Override
    public void loadUrl(String url) {
        this.loadUrl(url, null);
    }

    @Override
    public void destroy() {
        // Removing every child of the parent detaches this view, and any siblings with it, before
        // the base destroy runs.
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        super.destroy();
    }
}
