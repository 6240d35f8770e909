/*
 * Callback for a Volley request that failed and produced no usable response; it receives the
 * VolleyError.
 */
package com.mz.mi.common_base.http;

import com.android.volley.VolleyError;

/**
 * 网络错误：请求没有拿到响应
 */
public interface ErrorListener {
    void onError(VolleyError error);
}
