/*
 * Receives an auth result as the data URI of the intent that launches this activity. It parses the
 * URI's query string into a map and passes the outcome to the AuthHandler that AuthHandlerManager
 * has registered under the "action" parameter. The handler gets onCancel when isCancel is "true",
 * onSuccess with authCode when code is "100", and onFailure otherwise. The activity shows no UI of
 * its own and calls finish on every return path, including when the intent, URI, parameters,
 * action or handler is missing.
 */
package com.cydatix.aym.auth.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydatix.aym.auth.common.AuthHandler;
import com.cydatix.aym.auth.common.AuthLogger;
import com.cydatix.aym.auth.manager.AuthHandlerManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 动作代理类
 */
public class AymAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            AuthLogger.log.debug("AYMAuth-->onCreate, getIntent() return null");
            finish();
        } else {
            Uri uri = null;
            // A failure here is only logged, so uri stays null and handleActionUri finishes the
            // activity as if no URI had been given.
            try {
                uri = getIntent().getData();
            } catch (Exception e) {
                AuthLogger.log.error("AYMAuth-->onCreate, getIntent().getData() has exception! " + e.getMessage());
            }
            AuthLogger.log.info("AYMAuth-->onCreate, uri: " + uri);
            handleActionUri(uri);
        }
    }

    /**
     * 处理动作的意图
     */
    private void handleActionUri(Uri uri) {
        AuthLogger.log.debug("AYMAuth-->handleActionUri--start");
        if (uri == null || uri.toString() == null || uri.toString().equals("")) {
            AuthLogger.log.debug("AYMAuth-->handleActionUri, uri invalid");
            finish();
            return;
        }

        // The map is empty when the URI has no '?' or nothing after it, and that case ends the
        // activity at once.
        Map<String, String> params = parseUrlParams(uri.toString());
        if (params.isEmpty()) {
            AuthLogger.log.debug("AYMAuth-->handleActionUri, bundle is null");
            finish();
        } else {
            String action = params.get("action");
            AuthLogger.log.info("AYMAuth-->handleActionUri, action: " + action);
            if (action == null) {
                finish();
                return;
            }
            AuthHandler handler = AuthHandlerManager.getInstance().getHandler(action);
            if (handler != null) {
                String isCancel = params.get("isCancel");
                if ("true".equals(isCancel)) {
                    handler.onCancel();
                } else {
                    // The code is compared as text: "code=100" succeeds, and authCode may be null
                    // if that parameter is absent.
                    if ("100".equals(params.get("code"))) {
                        handler.onSuccess(params.get("authCode"));
                    } else {
                        int code;
                        try {
                            // Integer.parseInt(null) also throws NumberFormatException, so a
                            // missing code reaches onFailure as -1, just as "code=abc" does.
                            code = Integer.parseInt(params.get("code"));
                        } catch (NumberFormatException e) {
                            // 没有或不是数字的 code 也按失败回调
                            code = -1;
                        }
                        handler.onFailure(code, params.get("message"));
                    }
                }
                finish();
            } else {
                AuthLogger.log.info("AYMAuth-->handler测试失败");
                finish();
            }
        }
    }

    private Map<String, String> parseUrlParams(String url) {
        Map<String, String> params = new HashMap<String, String>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }

        String[] urlPartArray = url.split("\\?");
        if (urlPartArray.length >= 2) {
            String urlParams = urlPartArray[1];
            String[] keyValues = urlParams.split("&");
            for (String keyValue : keyValues) {
                String[] keyValueArray = keyValue.split("=");
                if (keyValueArray.length >= 1) {
                    String key = keyValueArray[0];
                    String value = "";
                    if (keyValueArray.length >= 2) {
                        value = keyValueArray[1];

                        try {
                            // This turns '+' into a space and %XX escapes into UTF-8 characters,
                            // for example "a%20b" into "a b". UTF-8 is a charset Java always
                            // supports, so the catch keeps the raw value only in theory.
                            value = URLDecoder.decode(value, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    params.put(key, value);
                }
            }
        }
        return params;
    }
}
