/*
 * Receives a handler's result values as varargs, which JsBridge forwards as page function
 * arguments.
 */
package com.cydatix.lib.dispatch.callback;

/** 协议处理结果回调，一般为一个 WebResult */
public interface ResultCallback {
    void onResult(Object... datas);
}
