/*
 * Called by RequestBuilder last, after a response or a network error has been handled.
 */
package com.mz.mi.common_base.net;

/**
 * 请求结束（成功、失败或网络错误之后）
 */
public interface FinishListener {
    void onFinish();
}
