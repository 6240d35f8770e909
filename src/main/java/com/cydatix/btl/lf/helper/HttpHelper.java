/*
 * Performs a blocking HTTP GET using the request's URL and timeout, and returns the body as text,
 * or null for any non-success outcome.
 */
package com.cydatix.btl.lf.helper;

import com.cydatix.stl.http.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步 GET，在后台线程调用
 */
public final class HttpHelper {

    private HttpHelper() {
    }

    /** 响应体文本（UTF-8）；非 2xx 或出错时为 null */
    public static String requestString(HttpRequest request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            // The same value bounds connecting and each read; 0 means wait indefinitely.
            connection.setConnectTimeout(request.getTimeoutMillis());
            connection.setReadTimeout(request.getTimeoutMillis());
            // Reading the code sends the request; e.g. 204 passes and yields an empty string,
            // while 404 returns null without reading the body.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read reports end of stream with -1.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Always decoded as UTF-8, whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Timeouts and other IO failures give the same null as a non-2xx code, so callers
            // cannot tell them apart.
            return null;
        } finally {
            // Runs on every path, including the early null returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
