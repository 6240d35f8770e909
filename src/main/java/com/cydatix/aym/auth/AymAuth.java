/*
 * Starts an authorization request by opening the authorize URI with clientId, a per-request action
 * and this app's callback redirect. Before that, it parks the caller's AuthCallback in
 * AuthHandlerManager under that action. The callback activity later takes the handler back out by
 * the action found in the returned link. If no app can open the URI, the handler is taken back out
 * and onFailure(-2) is called at once.
 */
package com.cydatix.aym.auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cydatix.aym.auth.callback.AuthCallback;
import com.cydatix.aym.auth.common.AuthLogger;
import com.cydatix.aym.auth.manager.AuthHandlerManager;

/**
 * 授权登录：打开授权应用的授权页（AUTHORIZE_URI），授权应用通过
 * aymauth://<本应用包名>/callback?action=..&code=..&authCode=.. 回到 AymAuthActivity，
 * 由 action 找到这次请求的回调
 */
public class AymAuth {

    /** 授权应用的授权页 */
    public static final String AUTHORIZE_URI = "aymapp://oauth/authorize";

    /** 回调地址的协议，AymAuthActivity 在清单中声明 */
    public static final String CALLBACK_SCHEME = "aymauth";

    private final String clientId;
    private final Context context;
    private boolean debug;

    private AymAuth(String clientId, Context context) {
        this.clientId = clientId;
        // Keeps the application context so the instance never holds an activity.
        this.context = context.getApplicationContext();
    }

    public static AymAuth create(String clientId, Context context) {
        return new AymAuth(clientId, context);
    }

    /** 调试时记录每次授权请求的链接 */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** 0：可以授权；-2：没有安装能处理授权页的应用 */
    public int checkApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AUTHORIZE_URI));
        // -2 is the same code authorize reports when starting the activity fails, so callers can
        // check first and get the same meaning.
        return context.getPackageManager().queryIntentActivities(intent, 0).isEmpty() ? -2 : 0;
    }

    public void authorize(Activity activity, AuthCallback callback) {
        String action = "authorize_" + System.currentTimeMillis();
        String redirect = CALLBACK_SCHEME + "://" + context.getPackageName() + "/callback";
        Uri uri = Uri.parse(AUTHORIZE_URI).buildUpon()
                .appendQueryParameter("clientId", clientId)
                .appendQueryParameter("action", action)
                .appendQueryParameter("redirect", redirect)
                .build();
        if (debug) {
            AuthLogger.log.debug("AYMAuth-->authorize %s", uri);
        }
        // Registered before startActivity so a result can never arrive ahead of its handler.
        AuthHandlerManager.getInstance().putHandler(action, callback);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // Removes the pending handler so only the failure below reaches the callback.
            AuthHandlerManager.getInstance().getHandler(action);
            callback.onFailure(-2, "授权应用未安装");
        }
    }
}
