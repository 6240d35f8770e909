/*
 * Called synchronously by RequestBuilder.request, before the loading dialog shows and before the
 * request is sent.
 */
package com.mz.mi.common_base.net;

/**
 * 请求发出时
 */
public interface StartListener {
    void onStart();
}
