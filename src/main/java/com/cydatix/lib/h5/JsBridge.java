/*
 * Exposes invoke to page JavaScript: each call moves to the UI thread, is dispatched by action
 * through an ActionScheduler that parses parameters with JsonParser, and the handler's results are
 * sent back as a call to the page function named by callback. Activity results pass through the
 * same scheduler, so waiting handlers reach their original callback.
 */
package com.cydatix.lib.h5;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cydatix.lib.dispatch.bean.ProtocolBean;
import com.cydatix.lib.dispatch.bean.WebCall;
import com.cydatix.lib.dispatch.callback.ResultCallback;
import com.cydatix.lib.dispatch.parser.impl.JsonParser;
import com.cydatix.lib.dispatch.schedule.impl.ActionScheduler;
import com.cydatix.lib.h5.listener.WebEventListener;
import com.cydatix.stl.util.ProcessUtils;

import java.util.Arrays;

/**
 * 网页调 app 的 js 接口：appJS.invoke(action, paramsJson, callbackName)。
 * 按 action 找协议处理，处理结果（WebResult）作为参数调用网页的 callbackName 函数。
 */
public class JsBridge {

    private final WebCallHandler handler;

    private final ActionScheduler scheduler;

    private WebEventListener listener;

    public JsBridge(WebCallHandler handler, ProtocolBean[] protocols) {
        this.handler = handler;
        this.scheduler = new ActionScheduler(protocols == null ? null : Arrays.asList(protocols));
        this.scheduler.addParamParser(JsonParser.instance());
    }

    public void setListener(WebEventListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void invoke(final String action, final String params, final String callback) {
        H5Log.logger.debug("js invoke action=%s,params=%s,callback=%s", action, params, callback);
        // JavaScript interface calls arrive on a non-UI thread, so dispatch is posted to the UI
        // thread where handlers can work with views.
        ProcessUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scheduler.dispatch(handler, action, params, new ResultCallback() {
                    @Override
                    public void onResult(Object... datas) {
                        // An empty callback name drops the results; otherwise every value becomes
                        // a function argument, e.g. one WebResult gives one argument.
                        if (!TextUtils.isEmpty(callback)) {
                            handler.sendWebCall(WebCall.newWebCall(callback, datas));
                        }
                    }
                });
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return scheduler.onActivityResult(handler, requestCode, resultCode, data);
    }
}
