/*
 * Uploads image files as a multipart/form-data POST built by hand over HttpURLConnection. upload
 * (avatar) and uploadCardImages (two card sides) only assemble ordered text fields and file parts
 * and pass them to post. post calls onStart on the calling thread, then writes the body on a
 * background thread and posts progress, success and failure back through ThreadUtils.runOnMain.
 * checkStatus is separate: after a token status it refreshes the access and refresh tokens and
 * then runs the caller's retry.
 */
package com.mz.mi.common_base.utils;

import android.content.Context;

import com.cydatix.btl.lf.utils.ThreadUtils;
import com.mz.mi.api.Apis;
import com.mz.mi.common_base.helper.UAHelper;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.util.JsonUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 图片上传（multipart/form-data），回调都在主线程
 */
public class UploadUtils {

    /** 头像：文件字段 file，附带应用信息、服务器版本号和登录令牌 */
    public static void upload(Context context, File file, String url, String appInfo, String serverVersion,
                              String token, UploadCallback callback) {
        // LinkedHashMap keeps insertion order, so the parts are sent in exactly this order.
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("appInfo", appInfo);
        fields.put("sVersion", serverVersion);
        fields.put("token", token);
        Map<String, File> files = new LinkedHashMap<>();
        files.put("file", file);
        post(url, fields, files, callback);
    }

    /** 银行卡正反面：returnUrl 为换卡完成后收银台跳回的地址（%s 为换卡记录号），closeUrl 为放弃时的地址 */
    public static void uploadCardImages(Context context, File front, File back, String url, String deviceId,
                                        String serverVersion, String token, String returnUrl, String closeUrl,
                                        UploadCallback callback) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("deviceID", deviceId);
        fields.put("sVersion", serverVersion);
        fields.put("token", token);
        fields.put("returnUrl", returnUrl);
        fields.put("closeUrl", closeUrl);
        Map<String, File> files = new LinkedHashMap<>();
        // Front is written before back, and progress counts through both in that order.
        files.put("front", front);
        files.put("back", back);
        post(url, fields, files, callback);
    }

    /**
     * 上传结果的状态码：50005553 / 50005554 为登录令牌过期或失效，用 refreshToken 换新令牌后执行 retry；
     * 其余状态不处理
     */
    public static void checkStatus(Context context, String status, final Runnable retry) {
        // Only these two status strings trigger a refresh; any other value, null included, returns
        // without a request.
        if (!"50005553".equals(status) && !"50005554".equals(status)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("refreshToken", UserHelper.getRT());
        new RequestBuilder<String>(context)
                .request(Apis.REFRESH_TOKEN, params)
                .onSuccess(response -> {
                    JSONObject data = JsonUtil.getObject(response, "data");
                    UserHelper.setAT(JsonUtil.getString(data, "accessToken"));
                    UserHelper.setRT(JsonUtil.getString(data, "refreshToken"));
                    retry.run();
                });
    }

    private static void post(final String url, final Map<String, String> fields, final Map<String, File> files,
                             final UploadCallback callback) {
        // Runs on the calling thread, before any background work starts.
        callback.onStart();
        final Map<String, String> headers = new HashMap<>();
        // Headers are read from UserHelper now, on the caller's thread, so a token refreshed later
        // does not affect this request.
        headers.put("User-Agent", UAHelper.getUA("", false));
        if (UserHelper.isLogin()) {
            headers.put("Authorization", "Bearer " + UserHelper.getAT());
        }
        ThreadUtils.runInBackground("upload", () -> {
            HttpURLConnection conn = null;
            try {
                // A random dashless UUID makes it unlikely that the boundary appears inside the
                // file bytes.
                String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
                // total counts only file bytes, not the part headers or text fields, so progress
                // reaches total exactly when the last file byte is written.
                long total = 0;
                for (File f : files.values()) {
                    total += f.length();
                }
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                // Output must be enabled before getOutputStream, and every header must be set
                // before that call opens the connection.
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                for (Map.Entry<String, String> e : fields.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n").getBytes("UTF-8"));
                    // A null field value is sent as an empty part instead of failing.
                    out.write((e.getValue() == null ? "" : e.getValue()).getBytes("UTF-8"));
                    out.write("\r\n".getBytes("UTF-8"));
                }
                long written = 0;
                byte[] buffer = new byte[8192];
                for (Map.Entry<String, File> e : files.entrySet()) {
                    File f = e.getValue();
                    // The file part's content type comes from the name alone: "photo.jpg" gives
                    // image/jpeg, "a.png" gives image/png.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: "
                            + (f.getName().endsWith(".png") ? "image/png" : "image/jpeg") + "\r\n\r\n").getBytes("UTF-8"));
                    InputStream in = new FileInputStream(f);
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        // written carries over between files. With two 100 KB files, total is
                        // 204800 and progress keeps rising through the second file.
                        written += n;
                        // Final copies let the lambda capture the values; one progress post is
                        // queued for each buffer of up to 8192 bytes.
                        final long current = written, all = total;
                        ThreadUtils.runOnMain(() -> callback.onProgress(all, current, false));
                    }
                    in.close();
                    out.write("\r\n".getBytes("UTF-8"));
                }
                // The closing boundary ends with "--", which marks the last part.
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                out.flush();
                out.close();
                final long all = total;
                // done is true once the body has been sent; the response is still awaited below.
                ThreadUtils.runOnMain(() -> callback.onProgress(all, all, true));

                // Blocks until the server answers, or until the 30 second read timeout fires.
                final int code = conn.getResponseCode();
                // Non-2xx codes read the error stream, which can be null; the null check below
                // then yields an empty body.
                InputStream in = code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                }
                final String text = body.toString("UTF-8");
                if (code >= 200 && code < 300) {
                    ThreadUtils.runOnMain(() -> callback.onSuccess(text));
                } else {
                    ThreadUtils.runOnMain(() -> callback.onFailure(code, text));
                }
            } catch (final Exception e) {
                // Any exception, such as a timeout or a missing file, is reported as code -1.
                // String.valueOf turns a null message into "null".
                ThreadUtils.runOnMain(() -> callback.onFailure(-1, String.valueOf(e.getMessage())));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }

    /**
     * Calls arrive as onStart first, then onProgress, whose last call has done true if the body
     * was fully sent, then exactly one of onSuccess or onFailure.
     */
    public interface UploadCallback {
        void onStart();

        void onFailure(int code, String content);

        void onSuccess(String content);

        void onProgress(long totalSize, long currentSize, boolean done);
    }
}
