/*
 * Contract for one protocol: ActionScheduler builds a new instance per dispatch, calls execute
 * with the parsed P, then routes each listed request code to onActivityResult with the same
 * callback.
 */
package com.cydatix.lib.dispatch.protocol;

import android.content.Intent;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.callback.ResultCallback;

/**
 * 一个协议的处理；P 为参数类型
 */
public interface ProtocolHandler<P> {
    /** 需要在 onActivityResult 中处理的 requestCode，没有则 null */
    int[] requestCodes();

    void execute(LfContext context, ResultCallback callback, P param);

    void onActivityResult(LfContext context, ResultCallback callback, int requestCode, int resultCode, Intent data);
}
