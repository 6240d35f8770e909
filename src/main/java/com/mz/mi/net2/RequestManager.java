/*
 * Process-wide holder of one Volley queue, plus the shared request settings, headers, cookie
 * handling and error toasts used by GetRequest, PostRequest and BaseApiRequest. init should run
 * first: it keeps the application context, which getQueue, buildHeaders, saveCookies and the
 * toasts all read. Requests are tagged so they can be cancelled by URL. Bodies are decoded here,
 * and any Set-Cookie value is stored and then sent back as the Cookie header on later requests.
 */
package com.mz.mi.net2;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequestManager {

    public void init(Context context) {
        // Keeping the application context means the singleton holds on to no activity.
        this.context = context.getApplicationContext();
        VolleyLog.DEBUG = false;
        requestQueue = Volley.newRequestQueue(this.context);
    }

    private static final String TAG = RequestManager.class.getSimpleName();
    private static RequestManager instance;

    private Context context;
    private RequestQueue requestQueue;

    /**
     * Created lazily on the first call; a fresh instance has no context until init runs.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    private RequestQueue getQueue() {
        // Creates the queue when init has not done so, which still needs context to be set.
        if (requestQueue == null) {
            VolleyLog.DEBUG = false;
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    <T> void addToQueue(Request<T> request, String tag) {
        // An empty tag falls back to the class name, so all such requests share one tag.
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getQueue().add(request);
    }
    
    public void cancelAll2(Object tag) {
        getQueue().cancelAll(tag);
    }

    void configureRequest(StringRequest request) {
        request.setShouldCache(true);
        int timeout = 15000;
        // A 15-second timeout, zero retries and a backoff multiplier of 1, so a slow request fails
        // once instead of being sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 1f));
    }

    Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> res;
        try {
            // The charset comes from the Content-Type header, with UTF-8 as the default. Any
            // exception here becomes a ParseError, which Volley hands to the error listener.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            if (TextUtils.isEmpty(response.headers.get("Set-Cookie"))) {
                res = Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                // Both branches build the same response; the only difference is that a Set-Cookie
                // value is stored first.
                saveCookies(response);
                res = Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (Exception e) {
            res = Response.error(new ParseError(e));
        }
        return res;
    }

    Map<String, String> buildHeaders() {

        // Built fresh for each request, so the most recently stored cookie is used.
        Map<String, String> kv = new HashMap<>();

        //添加cookie到头文件
        kv.put("Cookie", AppPreferences.getHttpCookies(context));
        kv.put("Accept", "application/json, text/plain, */*");
        return kv;
    }
    
    private void saveCookies(NetworkResponse response) {
        if (response == null) {
            return;
        }
        try {
            // Scans the header map's text form, for example "{Set-Cookie=sid=abc; path=/, ...}".
            // The case-insensitive lazy match stops at the first semicolon and gives
            // "Set-Cookie=sid=abc;", which the substring trims to "sid=abc". Only the first match
            // is kept, and a value with no semicolon is not saved.
            String allCookies = response.headers.toString();
            String realCookies = "";
            String regex = "Set-Cookie.*?;";

            Matcher matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(allCookies);
            if (matcher.find()) {
                realCookies = matcher.group();
            }

            if (!TextUtils.isEmpty(realCookies)) {
                // 去掉 "Set-Cookie=" 前缀和结尾的 ";"
                realCookies = realCookies.substring(11, realCookies.length() - 1);
                AppPreferences.setHttpCookies(context, realCookies);
            }
        } catch (Exception e) {
            LogUtils.log("======" + e.getMessage());
        }
    }

    void showNetworkError() {
        AppUtils.showToastText(context, "网络出现问题，请检查您的网络.");
    }

    void showRequestError() {
        AppUtils.showToastText(context, "请求出错，请重新请求");
    }
}
