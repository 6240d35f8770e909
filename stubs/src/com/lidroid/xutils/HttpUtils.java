// Stand-in for xUtils (not served by any registry): a small working HTTP client for only what this app calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Each request runs on its own thread; the callback gets its calls on the main thread. */
public class HttpUtils {

    private static final int TIMEOUT = 15000;

    private final Handler main = new Handler(Looper.getMainLooper());

    /** The response body comes as a String. */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         RequestCallBack<T> callBack) {
        run(callBack, new Callable<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public T call() throws Exception {
                String target = url;
                if (method == HttpRequest.HttpMethod.GET && params != null && params.formEncoded().length() > 0) {
                    target += (url.contains("?") ? "&" : "?") + params.formEncoded();
                }
                HttpURLConnection conn = open(target);
                conn.setRequestMethod(method.name());
                if (method == HttpRequest.HttpMethod.POST && params != null) {
                    params.writeTo(conn);
                }
                checkStatus(conn);
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // No callback is passed, so send gives no onLoading calls here, unlike xUtils,
                // which reports progress for these requests too.
                copy(conn.getInputStream(), body, 0, -1, null);
                return (T) body.toString("UTF-8");
            }
        });
    }

    public void download(String url, String target, RequestCallBack<File> callBack) {
        download(url, target, false, false, callBack);
    }

    /**
     * Writes the response to target (parent folders made). autoResume: an existing partial file
     * is continued with a Range request. autoRename: the file takes the name the server gives in
     * Content-Disposition, if any.
     */
    public void download(final String url, final String target, final boolean autoResume, final boolean autoRename,
                         final RequestCallBack<File> callBack) {
        run(callBack, new Callable<File>() {
            @Override
            public File call() throws Exception {
                File file = new File(target);
                File dir = file.getAbsoluteFile().getParentFile();
                dir.mkdirs();
                long have = autoResume && file.exists() ? file.length() : 0;
                HttpURLConnection conn = open(url);
                if (have > 0) {
                    conn.setRequestProperty("Range", "bytes=" + have + "-");
                    if (conn.getResponseCode() == 416) {
                        return file; // already whole
                    }
                }
                checkStatus(conn);
                boolean append = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
                long done = append ? have : 0;
                long total = conn.getContentLength() < 0 ? -1 : conn.getContentLength() + done;
                copy(conn.getInputStream(), new FileOutputStream(file, append), done, total, callBack);
                if (autoRename) {
                    String name = fileName(conn.getHeaderField("Content-Disposition"));
                    File renamed = new File(dir, name == null ? file.getName() : name);
                    if (!renamed.equals(file) && file.renameTo(renamed)) {
                        file = renamed;
                    }
                }
                return file;
            }
        });
    }

    /**
     * Every request gets a new thread and cannot be cancelled. In xUtils, send and download return
     * an HttpHandler that can cancel the request.
     */
    private <T> void run(final RequestCallBack<T> callBack, final Callable<T> job) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ResponseInfo<T> info = new ResponseInfo<>(job.call());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (Exception e) {
                    final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(error, error.getMessage());
                        }
                    });
                }
            }
        }, "HttpUtils").start();
    }

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static void checkStatus(HttpURLConnection conn) throws Exception {
        int code = conn.getResponseCode();
        if (code >= 300) {
            throw new HttpException(code + " " + conn.getResponseMessage());
        }
    }

    /** Copies in to out (both closed), reporting progress to callBack at most every 100 ms. */
    private void copy(InputStream in, OutputStream out, long done, final long total,
                      final RequestCallBack<?> callBack) throws Exception {
        byte[] buf = new byte[8192];
        long last = 0;
        long reported = -1;
        try {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                long now = SystemClock.uptimeMillis();
                if (callBack != null && now - last >= 100) {
                    last = now;
                    reported = done;
                    loading(callBack, total, done);
                }
            }
        } finally {
            in.close();
            out.close();
        }
        if (callBack != null && reported != done) {
            loading(callBack, total, done);
        }
    }

    private void loading(final RequestCallBack<?> callBack, final long total, final long current) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    private static String fileName(String disposition) {
        if (disposition == null) {
            return null;
        }
        Matcher m = Pattern.compile("filename=\"?([^\";]+)\"?").matcher(disposition);
        return m.find() ? new File(m.group(1)).getName() : null;
    }
}
