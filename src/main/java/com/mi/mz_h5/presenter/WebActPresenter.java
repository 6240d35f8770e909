/*
 * Presenter for the web page activity. It adds itself to the activity's presenter group on
 * construction and removes itself in onDestroy. onViewCreated either reuses a web fragment already
 * in web_contain or adds a new one with the given arguments. goBack and the two call methods then
 * act through that fragment and tolerate it being null before setup or after destroy.
 */
package com.mi.mz_h5.presenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cydatix.lib.dispatch.bean.WebCall;
import com.cydatix.stl.mvp.Presenter;
import com.mi.mz_h5.R;
import com.mi.mz_h5.ui.MzWebActivity;
import com.mi.mz_h5.ui.MzWebViewFragment;
import com.mi.mz_h5.view.MzWebView;

import java.util.Map;

import javax.inject.Inject;

/**
 * 网页页面：把网页 fragment 放进 web_contain（参数即页面 intent 的 extras，含 web_url），
 * 处理返回、关闭和对网页 js 函数的调用
 */
public class WebActPresenter extends Presenter {

    private final MzWebActivity activity;

    private MzWebViewFragment webFragment;

    @Inject
    public WebActPresenter(MzWebActivity activity) {
        this.activity = activity;
        // Adding itself here means the activity's presenter group holds this presenter from
        // construction until onDestroy removes it.
        activity.getPresenter().add(this);
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState, Bundle arguments) {
        // After recreation the fragment manager restores the existing fragment in web_contain, so
        // it is reused; adding another would stack a second web view in the same container.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.web_contain);
        if (fragment instanceof MzWebViewFragment) {
            webFragment = (MzWebViewFragment) fragment;
            return;
        }
        webFragment = new MzWebViewFragment();
        webFragment.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.web_contain, webFragment).commit();
    }

    /** 网页能后退则后退，否则关闭页面 */
    public void goBack() {
        MzWebView webView = webFragment == null ? null : webFragment.getWebView();
        // A null fragment or web view falls through to close, so back finishes the activity
        // whenever there is no page history to return to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            close();
        }
    }

    public void close() {
        activity.finish();
    }

    /** 调用网页函数 method(value, params) */
    public void callPageMethod(String method, String value, Map params) {
        if (webFragment != null) {
            // Skipped silently when no fragment is held, for example after onDestroy has cleared
            // it.
            webFragment.sendWebCall(WebCall.newWebCall(method, value, params));
        }
    }

    /** 调用网页分享函数 method(shareType, shareId) */
    public void callShareMethod(String method, String shareType, String shareId) {
        if (webFragment != null) {
            webFragment.sendWebCall(WebCall.newWebCall(method, shareType, shareId));
        }
    }

    @Override
    public void onDestroy() {
        activity.getPresenter().remove(this);
        // Clearing the reference turns later call methods into no-ops instead of letting them
        // reach a destroyed fragment.
        webFragment = null;
    }
}
