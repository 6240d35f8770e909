/*
 * Base for protocol handlers that answer a web call through a ResultCallback. The reply helpers
 * wrap either a WebResult success or a fixed negative failure code and pass it to the callback.
 * The three interface hooks have empty defaults, so a subclass overrides only the ones it uses.
 */
package com.cydatix.lib.dispatch.protocol;

import android.content.Intent;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.bean.WebResult;
import com.cydatix.lib.dispatch.callback.ResultCallback;

public abstract class BaseProtocolInstance<P> implements ProtocolHandler<P> {

    /**
     * A null callback silently drops the reply. The varargs reach onResult as one array, so each
     * reply helper delivers exactly one WebResult.
     */
    protected void invokeCallback(ResultCallback callback, Object... datas) {
        if (callback != null) {
            callback.onResult(datas);
        }
    }

    /** 回复成功，不带参数 */
    protected Object replySuccess(ResultCallback callback) {
        invokeCallback(callback, WebResult.success(null));
        return null;
    }

    /** 回复成功，带参数 */
    protected Object replySuccessWith(ResultCallback callback, Object t) {
        invokeCallback(callback, WebResult.success(t));
        return null;
    }

    /**
     * Like every reply helper here, this returns null whatever the callback does with the result.
     */
    protected Object replyFailure997(ResultCallback callback) {
        invokeCallback(callback, WebResult.failure(-997));
        return null;
    }

    protected Object replyFailure1001(ResultCallback callback) {
        invokeCallback(callback, WebResult.failure(-1001));
        return null;
    }

    protected Object replyFailure996(ResultCallback callback) {
        invokeCallback(callback, WebResult.failure(-996));
        return null;
    }

    protected Object replyFailure995(ResultCallback callback) {
        invokeCallback(callback, WebResult.failure(-995));
        return null;
    }

    /**
     * The default reports null instead of any request codes.
     */
    @Override
    public int[] requestCodes() {
        return null;
    }

    @Override
    public void execute(LfContext context, ResultCallback callback, P param) {

    }

    @Override
    public void onActivityResult(LfContext context, ResultCallback callback, int requestCode, int resultCode, Intent data) {

    }
}
