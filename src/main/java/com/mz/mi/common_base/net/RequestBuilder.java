/*
 * Sends form POST requests through one shared Volley queue and turns the JSON envelope into
 * callbacks. request splits args into form params and path args, resolves the URL through
 * ApiRequest, fires onStart, shows the dialog and builds the headers, then queues the request. A
 * response goes to deliver, which dismisses the dialog, branches on status and parses data through
 * parse; a network error takes the error lambda instead. Both paths end in finish. The queue and
 * global listener are static and shared by all builders, while the listeners and loading flag
 * belong to each builder and are read when a callback fires.
 */
package com.mz.mi.common_base.net;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mz.mi.common_base.dialog.LoadingDialog;
import com.mz.mi.common_base.helper.UAHelper;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.http.ErrorListener;
import com.mz.mi.common_base.http.listener.RequestListener;
import com.mz.mi.common_base.http.request.RequestInfo;
import com.mz.mi.common_base.net.api.ApiRequest;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接口请求（Volley，POST 表单）。
 * request(api, args...) 发出请求：api 为 ApiRequest 或地址文本；args 中的 Map 作为表单参数，
 * 其余依次填入地址的 %s 占位。响应为 {"status":"0","errorMsg":"","data":...}：
 * status 为 "0" 时回调 onSuccess，结果类型为 String 时给整个响应文本，否则把 data 按 api 的类型解析；
 * 其他 status 回调 onError(FailureListener)，未设置时提示 errorMsg；网络错误回调 onError(ErrorListener)。
 * 监听在响应到达时读取，所以可以在 request 之后再设置。
 */
public class RequestBuilder<T> {

    /**
     * Created lazily on the first request from the application context, so one queue serves every
     * builder and never holds an Activity.
     */
    private static RequestQueue queue;
    /**
     * Static, so the listener set most recently applies to every request sent afterwards.
     */
    private static RequestListener globalListener;

    private final Context context;
    /**
     * On by default. It is read in request to show the dialog and again in each callback to
     * dismiss it, so its value when the response arrives decides whether the dialog is dismissed.
     */
    private boolean loading = true;
    private StartListener startListener;
    private OnSuccessListener<T> successListener;
    private FailureListener failureListener;
    private ErrorListener errorListener;
    private FinishListener finishListener;

    public RequestBuilder(Context context) {
        this.context = context;
    }

    /**
     * synchronized so that concurrent first calls create only one queue.
     */
    private static synchronized RequestQueue queue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /**
     * 每个请求的开始和响应都告诉 listener（网络日志用）
     */
    public static void setGlobalListener(RequestListener listener) {
        globalListener = listener;
    }

    /** 取消所有未完成的请求 */
    public static synchronized void cancelAll() {
        // Matches every request. Cancelled Volley requests get no callback, so neither the
        // response nor the error path, including dismiss and finish, runs for them.
        if (queue != null) {
            queue.cancelAll(request -> true);
        }
    }

    public RequestBuilder<T> showLoading(boolean loading) {
        this.loading = loading;
        return this;
    }

    /**
     * Must be set before request, because request fires onStart synchronously; setting it later
     * has no effect on a request already sent.
     */
    public RequestBuilder<T> onStart(StartListener listener) {
        this.startListener = listener;
        return this;
    }

    /**
     * Read only when the response arrives, so it can be attached after request, as ShareHelper and
     * UpdateChecker do.
     */
    public RequestBuilder<T> onSuccess(OnSuccessListener<T> listener) {
        this.successListener = listener;
        return this;
    }

    /**
     * Replaces the default errorMsg toast for any status other than "0".
     */
    public RequestBuilder<T> onError(FailureListener listener) {
        this.failureListener = listener;
        return this;
    }

    /**
     * Overload for network errors; replaces the default "网络不给力" toast.
     */
    public RequestBuilder<T> onError(ErrorListener listener) {
        this.errorListener = listener;
        return this;
    }

    public RequestBuilder<T> onFinish(FinishListener listener) {
        this.finishListener = listener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public RequestBuilder<T> request(Object api, Object... args) {
        // Keys and values become strings, a null value becomes an empty string, and a later Map
        // overwrites earlier entries that have the same key.
        final Map<String, String> params = new HashMap<>();
        List<Object> pathArgs = new ArrayList<>();
        // Non-Map args fill the path's %s slots in order; for example, request("/a/%s/%s", map, 7,
        // "x") sends map as form fields and resolves the path to /a/7/x.
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof Map) {
                    for (Map.Entry<Object, Object> e : ((Map<Object, Object>) arg).entrySet()) {
                        params.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                    }
                } else {
                    pathArgs.add(arg);
                }
            }
        }
        // A plain string api has no result type, so parse returns the whole response text for it.
        final ApiRequest apiRequest = api instanceof ApiRequest ? (ApiRequest) api : new ApiRequest(String.valueOf(api));
        // String.format runs here, so too few path args throw before any listener or dialog is
        // touched, and extra args are ignored.
        String url = apiRequest.getUrl(pathArgs.toArray());

        // Runs synchronously, before the dialog and before sending.
        if (startListener != null) {
            startListener.onStart();
        }
        if (loading) {
            LoadingDialog.show(context);
        }
        final Map<String, String> headers = new HashMap<>();
        // The headers are built once per request, and the token is read now, so a login or token
        // refresh after this point does not reach this request.
        headers.put("User-Agent", UAHelper.getUA("", false));
        if (UserHelper.isLogin()) {
            headers.put("Authorization", "Bearer " + UserHelper.getAT());
        }
        // Describes the request only for the global listener's logging.
        final RequestInfo info = new RequestInfo("POST", url);
        // Copied into a local so that both callbacks report to the same listener that saw onStart,
        // even if setGlobalListener changes in the meantime.
        final RequestListener listener = globalListener;
        if (listener != null) {
            listener.onStart(info, params, headers);
        }
        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> {
                    // Logged as a fixed 200, because Volley reaches this path only for a 2xx
                    // response.
                    if (listener != null) listener.onResponse(info, params, headers, 200, response);
                    deliver(apiRequest, response);
                },
                error -> {
                    if (listener != null) {
                        // -1 marks errors that have no HTTP response, such as a timeout or no
                        // connection.
                        int code = error.networkResponse == null ? -1 : error.networkResponse.statusCode;
                        listener.onResponse(info, params, headers, code, error.toString());
                    }
                    // The error path dismisses the dialog itself, because deliver is never
                    // reached.
                    if (loading) LoadingDialog.dismiss();
                    if (errorListener != null) {
                        errorListener.onError(error);
                    } else {
                        ToastUtil.show("网络不给力，请稍后重试");
                    }
                    // finish runs last on both paths, so onFinish sees the other callbacks already
                    // done.
                    finish();
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }

            // Always decodes the body as UTF-8, whatever charset the response headers name.
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    return Response.success(new String(response.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new VolleyError(e));
                }
            }
        };
        // Caching is off, so every POST reaches the server.
        request.setShouldCache(false);
        // Queued asynchronously; request returns at once, so listeners can still be attached
        // afterwards.
        queue(context).add(request);
        return this;
    }

    @SuppressWarnings("unchecked")
    private void deliver(ApiRequest api, String body) {
        // Dismissed before any callback runs, so a dialog opened by a listener is not closed by
        // this call.
        if (loading) LoadingDialog.dismiss();
        String status = JsonUtil.getString(body, "status");
        // Only the exact text "0" counts as success; any other value, including a missing status,
        // goes to the failure branch.
        if ("0".equals(status)) {
            if (successListener != null) {
                // Unchecked cast: parse returns either the raw text or an object of api's type, so
                // T must match that type or a ClassCastException appears inside the listener.
                successListener.onSuccess((T) parse(api, body));
            }
        } else if (failureListener != null) {
            failureListener.onFailure(status, body);
        } else {
            ToastUtil.show(JsonUtil.getString(body, "errorMsg"));
        }
        finish();
    }

    private static Object parse(ApiRequest api, String body) {
        Type type = api.getType();
        // No type, or the String type, hands the whole envelope to the caller.
        if (type == null || type == String.class) {
            return body;
        }
        String data = JsonUtil.getData(body);
        // With an ApiParam, one field of data becomes the result; for example, data {"info":{...}}
        // with param name "info" parses only that inner object.
        if (api.getParam() != null) {
            data = JsonUtil.getString(data, api.getParam().getName());
        }
        // Empty or missing data yields null instead of a parse error, so success listeners must
        // accept null, as UpdateChecker does.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // The type can be a parameterized Type, so fastjson can also build generic collections.
        return JSON.parseObject(data, type);
    }

    private void finish() {
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }
}
