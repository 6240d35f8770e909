/*
 * Maps a Volley failure to one fixed Chinese message and can show that message as a toast through
 * AppUtils.
 */
package com.mz.mi.net;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mz.mi.util.AppUtils;

/** Turns a Volley error into the message shown to the user. */
public class ErrorHandler {

    /**
     * Checks the error's runtime type in turn. Any other subclass, such as an auth failure, and a
     * null error both fall through to the generic retry message.
     */
    public static String getErrorMessage(VolleyError error) {
        if (error instanceof NoConnectionError) {
            return "网络出现问题，请检查您的网络.";
        } else if (error instanceof TimeoutError) {
            return "网络连接超时，请稍后再试";
        } else if (error instanceof ServerError) {
            return "服务器出错，请稍后再试";
        } else if (error instanceof ParseError) {
            return "数据解析出错";
        }
        return "请求出错，请重新请求";
    }

    public static void handle(Context context, VolleyError error) {
        AppUtils.showToastText(context, getErrorMessage(error));
    }
}
