package com.mz.mi.common_base.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.mz.mi.common_base.helper.TakePhotoHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UrlHashUtils {

    /**
     * url 的 MD5（32 位小写十六进制），作缓存文件名；null 按空串处理
     */
    public static String hash(String url) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest((url == null ? "" : url).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return String.valueOf(url == null ? 0 : url.hashCode());
        }
    }

    /**
     * 图片 Uri 对应的文件路径：file:// 直接取路径，content:// 查媒体库的 DATA 列；查不到为 null
     */
    public static String getPath(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            LogUtils.debug("getPath: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 文件路径的 Uri：7.0 起为媒体库的 content://，之前为 file://
     */
    public static Uri getUri(Context context, String path) {
        File file = new File(path == null ? "" : path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return TakePhotoHelper.getFileContentUrl(context, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 相册选图的文件；Uri 查不到路径时把内容复制到缓存目录，失败为 null
     */
    public static File uriToFile(Uri uri, Context context) {
        String path = getPath(uri, context);
        if (path != null) {
            return new File(path);
        }
        File file = new File(FileUtils.getFilePath(context, hash(String.valueOf(uri)) + ".jpg"));
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return file;
        } catch (Exception e) {
            LogUtils.debug("uriToFile: " + e.getMessage());
            return null;
        }
    }
}
