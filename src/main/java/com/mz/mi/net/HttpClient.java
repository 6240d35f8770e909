/*
 * Sends Volley string requests through one lazily created, app-wide queue and routes each result
 * to a ResponseCallback. postForm and request add the user key, device id, app version and session
 * id fields, then hand off to postRequest or getRequest. Those two call onStart, send the stored
 * cookie, save any Set-Cookie from the reply, and screen the body for a redirect status and a
 * session-expiry status before calling onSuccess. simpleGet skips the added fields, the headers
 * and the status screening. Session state is held in two public static flags that other code can
 * read.
 */
package com.mz.mi.net;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mz.mi.R;
import com.mz.mi.callback.ResultCallback;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.ui.activity.ActivityStack;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.dialog.MessageDialog;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.DeviceUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.LogUtils;
import com.mz.mi.util.ShareUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class HttpClient {
	private static final String tag = HttpClient.class.getSimpleName();

	/**
	 * Created on first use by getRequestQueue and kept for the life of the process; cancelRequests
	 * does nothing while it is still null.
	 */
	private static RequestQueue requestQueue;

	/**
	 * Builds the queue from the application context rather than the given one, so the shared
	 * static queue does not hold an Activity; Volley debug logging is switched off once, when the
	 * queue is created.
	 */
	private static RequestQueue getRequestQueue(Context context) {
		if (requestQueue == null) {
			VolleyLog.DEBUG = false;
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}

	/**
	 * A null or empty tag falls back to the class tag, so every queued request carries a non-empty
	 * tag that cancelRequests can match.
	 */
	private static <T> void addRequest(Context context, Request<T> request, String tag) {
		request.setTag(TextUtils.isEmpty(tag) ? HttpClient.tag : tag);
		HttpClient.getRequestQueue(context).add(request);
	}

	/**
	 * Cancels queued and in-flight requests with the given tag; a null tag falls back to the
	 * default class tag.
	 */
	public static void cancelRequests(Object tag) {
		if (requestQueue != null) {
			requestQueue.cancelAll(tag == null ? HttpClient.tag : tag);
		}
	}

	/**
	 * POST提交表单常用参数
	 */
	public static void postForm(final Context context, String url,
			HashMap<String, String> params, ResponseCallback callback) {
		// Writes into the caller's map, so these six fields overwrite any keys of the same name
		// already in params. A null device id is sent as an empty string.
		String userKey = AppUtils.getUserKey(context);
		String deviceId = (DeviceUtils.getDeviceId(context) == null) ? ""
				: DeviceUtils.getDeviceId(context);
		int versionCode = AppUtils.getVersionCode(context);
		params.put("userKey", userKey);
		params.put("os", "Android");
		params.put("sVersion", "3.5.1");
		params.put("version", versionCode+"");
		params.put("deviceID", deviceId);
		params.put("_tokenid", AppPreferences.getEventSessionId(context));
		LogUtils.log("url====" + url);
		LogUtils.log("params====" + params.toString());
		postRequest(context, url, params, callback);
	}

	public static void postRequest(final Context context, String url,
			final HashMap<String, String> params, final ResponseCallback callback) {
		// onStart runs on the caller's thread before the request is queued; onSuccess or onError
		// follows later through Volley's response delivery.
		callback.onStart();
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener() {
			@Override
			public void onResponse(Object object) {
				handleResponse((String) object);
			}

			public void handleResponse(String response) {
				LogUtils.log("response====" + response);
				// The redirect check runs first, and when it matches, the session check is
				// skipped. onSuccess is withheld when either check returns true.
				if (!handleRedirect(context, response) && !checkSessionExpired(context, response)) {
					callback.onSuccess(response);
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError e) {
				callback.onError(e);
			}
		}) {
			@Override
			protected Map getParams() {
				return getFormParams();
			}

			protected HashMap<String, String> getFormParams() {
				return params;
			}

			@Override
			public Map<String, String> getHeaders() {
				return buildHeaders(context, "POST");
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				Response<String> resp = null;
				try {
					String str = new String(response.data,
							HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
					String setCookie = response.headers.get("Set-Cookie");
					if (!TextUtils.isEmpty(setCookie)) {
						saveCookies(context, response);
						resp = Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
					} else {
						resp = Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
					}
				} catch (Exception e) {
					resp = Response.error(new ParseError(e));
				}
				return resp;
			}
		};
		// 15 second timeout with zero retries, so a slow request fails after one attempt instead
		// of being sent again.
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Tagged with the simple class name of the passed context.
		addRequest(context, request, context.getClass().getSimpleName());
	}

	/**
	 * get请求追加常用参数
	 */
	public static void request(final Context context, String url, ResponseCallback callback) {
		String userKey = AppUtils.getUserKey(context);
		String deviceId = (DeviceUtils.getDeviceId(context) == null) ? ""
				: DeviceUtils.getDeviceId(context);
		int versionCode = AppUtils.getVersionCode(context);
		String sessionId = AppPreferences.getEventSessionId(context);
		// Joins with & when the URL already has a query, otherwise starts one with ?; for example
		// api/list?page=2 becomes api/list?page=2&userKey=... The values are concatenated as they
		// are, without URL encoding.
		if (url.contains("?")) {
			url = url + "&";
		} else {
			url = url + "?";
		}
		url = url + "userKey=" + userKey + "&" + "os=" + "Android" + "&" + "deviceID=" + deviceId
				+ "&" + "version=" + versionCode + "&" + "sVersion=" + "3.5.1" + "&_tokenid="
				+ sessionId;
		getRequest(context, url, callback);
	}

	private static void getRequest(final Context context, String url, final ResponseCallback callback) {
		LogUtils.log("url====" + url);
		callback.onStart();
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener() {
			@Override
			public void onResponse(Object object) {
				handleResponse((String) object);
			}

			public void handleResponse(String response) {
				LogUtils.log("response====" + response);
				if (!handleRedirect(context, response) && !checkSessionExpired(context, response)) {
					callback.onSuccess(response);
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError e) {
				callback.onError(e);
				LogUtils.log("error====" + e.getMessage());
			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				return buildHeaders(context, "GET");
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				Response<String> resp = null;
				try {
					String str = new String(response.data,
							HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
					String setCookie = response.headers.get("Set-Cookie");
					if (!TextUtils.isEmpty(setCookie)) {
						saveCookies(context, response);
						resp = Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
					} else {
						resp = Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
					}
				} catch (Exception e) {
					resp = Response.error(new ParseError(e));
				}
				return resp;
			}
		};
		// Lets Volley cache GET replies according to the cache headers parsed in
		// parseNetworkResponse.
		request.setShouldCache(true);
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		addRequest(context, request, context.getClass().getSimpleName());
	}

	/**
	 * Starts as true and the first expired response clears it; a log-in that succeeds sets it again
	 * (ShareUtils.onLoginSucceeded), so the dialog shows once per session.
	 */
	public static boolean sessionDialogShown = true;
	/**
	 * Set to true only when the session dialog closes with a null result; nothing in this class
	 * reads it or sets it back to false.
	 */
	public static boolean sessionExpired = false;

	/**
	 * Returns true only for status "21000" while sessionDialogShown is still true. The stored
	 * login is cleared on every "21000" reply, even when the dialog is suppressed and false is
	 * returned, and in that case the caller still gets onSuccess.
	 */
	private static boolean checkSessionExpired(final Context context, String str) {
		boolean expired = false;
		if (!TextUtils.isEmpty(str)) {
			JSONObject json = JsonUtils.parseObject(str);
			String status = JsonUtils.getString(json, "status");
			if ("21000".equals(status)) {
				String msg = JsonUtils.getString(json, "errorMsg");
				AppPreferences.logout(context);
				LogUtils.log("====session过期失效，清空用户登录记录");
				if (sessionDialogShown) {
					sessionDialogShown = false;
					expired = true;
					new MessageDialog(context, R.style.Common_Dialog, msg, new ResultCallback() {
						@Override
						public void onResult(Object object) {
							// A null dialog result triggers the full sign-out: temporary
							// activities are finished, the share cache is cleared and
							// ConfigManager.mode is set to 3. Any other result leaves the screens
							// as they are.
							if (object == null) {
								sessionExpired = true;
								ActivityStack.finishTempActivities();
								ShareUtils.clearCache(context);
								ConfigManager.mode = 3;
							}
						}
					}).show();
				}
			}
		}
		return expired;
	}

	/**
	 * Status "213000" opens WebViewActivity on the url sent by the server, with the action bar
	 * hidden and back press disabled, and returns true so the caller skips onSuccess. The activity
	 * is started from the context that issued the request.
	 */
	private static boolean handleRedirect(final Context context, String str) {
		boolean redirect = false;
		if (!TextUtils.isEmpty(str)) {
			JSONObject json = JsonUtils.parseObject(str);
			String status = JsonUtils.getString(json, "status");
			if ("213000".equals(status)) {// 跳转到服务端返回的网页
				redirect = true;
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("web_url", JsonUtils.getString(json, "url"));
				intent.putExtra("isShowActionBar", false);
				intent.putExtra("backPressedAble", false);
				context.startActivity(intent);
			}
		}
		return redirect;
	}

	/**
	 * Reads the first cookie from the string form of the headers map. Map.toString renders each
	 * entry as key=value, so the non-greedy pattern runs from Set-Cookie= to the first semicolon.
	 * For example, Set-Cookie=SID=ab12; Path=/ yields SID=ab12 after the 11-character prefix and
	 * the trailing semicolon are dropped. Only that cookie is kept and it replaces the stored
	 * value; exceptions are logged and ignored.
	 */
	private static void saveCookies(Context context, NetworkResponse response) {
		if (response != null) {
			try {
				Map<String, String> headers = response.headers;
				String cookie;
				String resultCookie = "";
				String value = headers.toString();
				Pattern p = Pattern.compile("Set-Cookie.*?;");
				Matcher m = p.matcher(value);
				if (m.find()) {
					resultCookie = m.group();
				}
				if (!TextUtils.isEmpty(resultCookie)) {
					// 去掉开头的"Set-Cookie="和结尾的";"
					cookie = resultCookie.substring(11, resultCookie.length() - 1);
					AppPreferences.setHttpCookies(context, cookie);
				}
			} catch (Exception e) {
				LogUtils.log("=====" + e.getMessage());
			}
		}
	}

	/**
	 * Sends the last saved cookie and a JSON-first Accept header with every request built by
	 * postRequest and getRequest.
	 */
	private static Map<String, String> buildHeaders(Context context, String action) {
		Map<String, String> map = new HashMap<String, String>();
		String cookie = AppPreferences.getHttpCookies(context);
		map.put("Cookie", cookie);
		map.put("Accept", "application/json, text/plain, */*");
		return map;
	}

	/**
	 * 简单GET请求
	 */
	public static void simpleGet(final Context context, String url, final ResponseCallback callback) {
		LogUtils.log("url====" + url);
		callback.onStart();
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener() {
			@Override
			public void onResponse(Object object) {
				handleResponse((String) object);
			}

			public void handleResponse(String response) {
				LogUtils.log("response====" + response);
				callback.onSuccess(response);
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError e) {
				callback.onError(e);
				LogUtils.log("error====" + e.getMessage());
			}
		});
		request.setShouldCache(true);
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		addRequest(context, request, context.getClass().getSimpleName());
	}
	
}
