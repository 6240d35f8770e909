/*
 * Sends a Volley GET or POST, optionally with shared query or form fields, shows a loading dialog
 * while it runs, and turns the server's JSON "status" field into one of several outcomes. A caller
 * creates a subclass, chains setters for callbacks, then calls one of the get or post methods; the
 * instance itself is both the Volley success listener and the error listener. Bodies go through
 * handleResponse, which checks a redirect status, then an expired-session status, then "0" for
 * success. Success bodies go to the subclass's parseResponse and other statuses go to handleError,
 * while Volley failures go to onErrorResponse instead.
 */
package com.mz.mi.net2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ResultCallback;
import com.mz.mi.net.HttpClient;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.ui.activity.ActivityStack;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.dialog.LoadingDialog;
import com.mz.mi.ui.dialog.MessageDialog;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.DeviceUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.LogUtils;
import com.mz.mi.util.ShareUtils;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class BaseApiRequest<T> implements Response.ErrorListener,
        Response.Listener {

    /**
     * The URL exactly as the caller passed it, before any common query string is appended; the
     * request is queued under this tag and cancelled by it when an answer arrives.
     */
    private String url;
    /**
     * When true, server errors with no status callback and Volley failures are shown as toasts.
     */
    private boolean showError = true;
    /**
     * Set only through the constructor; when false, no loading dialog is ever created or hidden.
     */
    private boolean showLoading = true;
    private LoadingDialog loadingDialog;
    /**
     * Used for dialogs, toasts, activity launches and the common fields, and open to subclasses.
     */
    protected Context context;

    /**
     * Each callback is optional and is checked for null before it is used.
     */
    private StartCallback startCallback;
    private DataCallback dataCallback;
    private StatusCallback statusCallback;
    private ErrorCallback errorCallback;
    private SuccessCallback successCallback;

    /**
     * This flag is static, so all requests share it: one expired-session dialog at a time. It is
     * set again when a log-in succeeds (ShareUtils.onLoginSucceeded).
     */
    public static boolean sessionDialogEnabled = true;

    public BaseApiRequest(Context context) {
        this.context = context;
    }

    public BaseApiRequest(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    /**
     * get请求: 自动添加公共参数
     */
    public BaseApiRequest getWithCommonParams(String url) {
        this.url = url;
        showLoading();
        // The tag is the bare URL, while the queued request carries the extended one.
        RequestManager.getInstance().addToQueue(buildGetRequest(url), url);
        return this;
    }

    /**
     * get请求
     */
    public BaseApiRequest get(String url) {
        // The URL is sent exactly as given, with no common fields.
        this.url = url;
        LogUtils.log("url======" + url);
        showLoading();
        GetRequest getRequest = new GetRequest(url, this, this);
        RequestManager.getInstance().addToQueue(getRequest, url);
        return this;
    }

    private GetRequest buildGetRequest(String url) {
        String userKey = AppUtils.getUserKey(context);
        // A null device id becomes an empty string, so the query never carries the text "null".
        String deviceId = DeviceUtils.getDeviceId(context) == null ? "" : DeviceUtils.getDeviceId(context);
        int versionCode = AppUtils.getVersionCode(context);
        String tokenId = AppPreferences.getEventSessionId(context);

        String tail = (url.contains("?") ? "&" : "?") + "userKey="
                + userKey + "&os=Android" + "&deviceID="
                + deviceId + "&version=" + versionCode
                + "&sVersion=3.5.1"
                + "&_tokenid=" + tokenId;
        url += tail;
        LogUtils.log("url======" + url);
        return new GetRequest(url, this, this);
    }

    /**
     * 带公共参数字段的post请求
     */
    public BaseApiRequest post(String url) {
        this.url = url;
        showLoading();
        // With null params, addCommonParams starts a fresh map, so the body holds only the common
        // fields.
        RequestManager.getInstance().addToQueue(buildPostRequest(url, (HashMap<String, String>) null), url);
        return this;
    }

    /**
     * 带公共参数字段的post请求
     */
    public BaseApiRequest postWithCommonParams(String url, HashMap<String, String> params) {
        this.url = url;
        showLoading();
        // The common fields are written into the caller's own map, replacing any entries with the
        // same keys.
        RequestManager.getInstance().addToQueue(buildPostRequest(url, params), url);
        return this;
    }

    /**
     * 不带公共参数字段的post请求
     */
    public BaseApiRequest postWithParams(String url, HashMap<String, String> params) {
        this.url = url;
        showLoading();
        LogUtils.log("url======" + url);
        // params must not be null, because its toString is logged before the request is queued;
        // nothing is added to it.
        LogUtils.log("params======" + params.toString());
        RequestManager.getInstance().addToQueue(new PostRequest(url, params, this, this), url);
        return this;
    }
    
    private PostRequest buildPostRequest(String url, HashMap<String, String> params) {
        this.url = url;
        LogUtils.log("url======" + url);
        HashMap<String, String> newParams = addCommonParams(params);
        LogUtils.log("params======" + newParams.toString());
        return new PostRequest(url, newParams, this, this);
    }

    /**
     * Puts the same six shared fields that the GET query carries into the given map, or into a new
     * map when it is null, and returns that same map.
     */
    private HashMap<String, String> addCommonParams(HashMap<String, String> params) {
        if (params == null) params = new HashMap<>();
        String userKey = AppUtils.getUserKey(context);
        String deviceId = DeviceUtils.getDeviceId(context) == null ? "" : DeviceUtils.getDeviceId(context);
        int versionCode = AppUtils.getVersionCode(context);

        params.put("userKey", userKey);
        params.put("os", "Android");
        params.put("sVersion", "3.5.1");
        params.put("version", versionCode + "");
        params.put("deviceID", deviceId);
        params.put("_tokenid", AppPreferences.getEventSessionId(context));
        return params;
    }

    @Override
    public void onResponse(Object response) {
        // A StringRequest delivers its body as a String, so the raw listener casts it here.
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        // Cancels anything still queued under the same URL tag, so other pending requests for that
        // URL are dropped once one of them answers.
        RequestManager.getInstance().cancelAll2(url);

        hideLoading();
        // An empty body shows a generic toast and stops here, and no callback is told.
        if (TextUtils.isEmpty(response)) {
            handleEmptyResponse();
            return;
        }

        LogUtils.log("response======" + response);
        
        // 解析状态码
        String statusCode = JsonUtils.getString(response, "status");

        // Order matters: each of these two checks returns true when it consumed the response,
        // which skips both success and error handling.
        if (handleRedirectStatus(statusCode, response)) return;
        
        if (handleSessionExpired(statusCode, response)) return;

        // 解析失败/成功
        if ("0".equals(statusCode)) { // 0-请求成功
            // 解析请求结果
            parseResponse(response);

        } else { // 其他为请求失败

            handleError(statusCode, response);
        }
    }

    /**
     * Status "213000" opens WebViewActivity at the response's "url" field, with the extras
     * isShowActionBar and backPressedAble both false, and marks the response handled.
     */
    private boolean handleRedirectStatus(String statusCode, String result) {
        if ("213000".equals(statusCode)) {
            JSONObject object = JsonUtils.parseObject(result);
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("web_url", JsonUtils.getString(object, "url"));
            intent.putExtra("isShowActionBar", false);
            intent.putExtra("backPressedAble", false);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Status "21000" always logs the user out. Only a response that finds the flag on shows the
     * dialog; later ones return false while it is off, so they fall through to handleError like
     * any other failed status.
     */
    private boolean handleSessionExpired(String statusCode, final String response) {
        if ("21000".equals(statusCode)) {
            JSONObject object =  JsonUtils.parseObject(response);
            LogUtils.log("====session过期失效，清空用户登录记录");
            String errorMsg = JsonUtils.getString(object, "errorMsg");
            AppPreferences.logout(context);
            if (sessionDialogEnabled) { // 这里避免弹出多个重复的弹窗
                sessionDialogEnabled = false;
                new MessageDialog(context, R.style.Common_Dialog, errorMsg, new ResultCallback() {
                    @Override
                    public void onResult(Object obj) {
                        // Cleanup runs only when the dialog reports a null result, and this is the
                        // only place that calls successCallback, passing the expired-session body.
                        if (obj == null) {
                            HttpClient.sessionExpired = true;
                            ActivityStack.finishTempActivities();
                            ShareUtils.clearCache(context);
                            ConfigManager.mode = 3;

                            if (successCallback != null) {
                                successCallback.onSuccess(response);
                            }
                        }
                    }
                }).show();
                
                return true;
            }
        }
        return false;
    }

    /**
     * Called only for status "0"; an implementation parses the body and passes its result to
     * deliverData.
     */
    protected abstract void parseResponse(String response);

    protected void deliverData(T data) {
        if (dataCallback != null) {
            dataCallback.onData(data);
        }
    }

    /**
     * A status callback, when set, takes over completely, and no toast is shown even if showError
     * is true. Example: with a callback, status "1" calls onStatus("1", body); without one, the
     * body's errorMsg is shown as a toast.
     */
    private void handleError(String statusCode, String content) {
        if (statusCallback != null) {
            statusCallback.onStatus(statusCode, content);
        } else {
            if (showError) {
                String errorMessage = JsonUtils.getString(content, "errorMsg");
                AppUtils.showToastText(context, errorMessage);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Volley failures such as timeouts, or a ParseError from RequestManager, arrive here. The
        // network toast depends on showError, but errorCallback is called either way.
        RequestManager.getInstance().cancelAll2(url);

        hideLoading();
        if (showError) {
            RequestManager.getInstance().showNetworkError();
        }
        if (errorCallback != null) {
            errorCallback.onError(error);
        }
    }

    /**
     * Builds a new dialog on each call and replaces the field.
     */
    private void showLoading() {
        if (showLoading) {
            loadingDialog = new LoadingDialog(context, R.style.progress_dialog);
            loadingDialog.showLoading();
        }
        if (startCallback != null) {
            startCallback.onStart();
        }
    }

    private void hideLoading() {
        // The null check covers a request whose dialog was never created.
        if (showLoading && loadingDialog != null) loadingDialog.hideLoading();
    }

    private void handleEmptyResponse() {
        RequestManager.getInstance().showRequestError();
    }

    /**
     * Setters return this so they can be chained. The start callback must be set before get or
     * post, because showLoading reads it at send time, while the others are read only when a
     * response arrives.
     */
    public BaseApiRequest setShowError(boolean showError) {
        this.showError = showError;
        return this;
    }

    public BaseApiRequest setStartCallback(StartCallback callback) {
        this.startCallback = callback;
        return this;
    }

    public BaseApiRequest setDataCallback(DataCallback callback) {
        this.dataCallback = callback;
        return this;
    }

    public BaseApiRequest setStatusCallback(StatusCallback callback) {
        this.statusCallback = callback;
        return this;
    }

    public BaseApiRequest setErrorCallback(ErrorCallback callback) {
        this.errorCallback = callback;
        return this;
    }

    public BaseApiRequest setSuccessCallback(SuccessCallback callback) {
        this.successCallback = callback;
        return this;
    }
}
