/*
 * Fetches images over HTTP on plain background threads, warms the Glide cache, and saves images
 * into the public Pictures folder. download and saveImage share downloadNow, which streams the
 * response into a file and returns whether it succeeded. Only saveImage acts on that result, by
 * asking the media scanner to index the file.
 */
package com.mz.mi.common_base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils {

    /**
     * 后台线程把 url 下载到 filePath；失败时删除不完整的文件
     */
    public static void download(final String url, final String filePath) {
        // The result is dropped, so callers get no signal of success; a failed download leaves no
        // file.
        new Thread(() -> downloadNow(url, new File(filePath))).start();
    }

    private static boolean downloadNow(String url, File file) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each time out after 15 seconds, and a timeout lands in the catch
            // below.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            // The try-with-resources has already closed both streams here, so the file is complete
            // when true is returned.
            return true;
        } catch (Exception e) {
            // A failed download leaves no partial file behind.
            file.delete();
            return false;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * 预加载图片到 Glide 缓存
     */
    public static void preload(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).load(url).preload();
    }

    /**
     * 下载图片到相册目录并通知媒体库
     */
    public static void saveImage(final Context context, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only the application context is captured, so the thread does not hold an Activity alive.
        final Context appContext = context.getApplicationContext();
        new Thread(() -> {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            // The name is the current time plus ".png", whatever format the server sends.
            File file = new File(dir, System.currentTimeMillis() + ".png");
            if (downloadNow(url, file)) {
                // The scan broadcast makes the new file show up in the gallery.
                appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
        }).start();
    }
}
