/*
 * Callers may pass no requestCode at all, so implementations must check the array length before
 * reading it.
 */
package com.mz.mi.ui.callback;

import com.android.volley.VolleyError;
import com.mz.mi.data.entity.BaseModel;

/**
 * 请求回调，requestCode 区分同一页面的多个请求
 */
public interface ResultCallback {
    void onStart(int... requestCode);

    void onResponse(BaseModel result, int... requestCode);

    void onError(VolleyError error, int... requestCode);
}
