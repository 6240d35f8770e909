/*
 * Path and URL helpers that accept null: empty input gives false or "" instead of an exception.
 */
package com.mz.mi.util;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** URL 最后一段（去掉查询串），空 URL 得 "" */
    public static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int query = url.indexOf('?');
        if (query >= 0) {
            url = url.substring(0, query);
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** 删除文件，目录连同其中内容一起删除 */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory. Their own
        // failures are ignored, so the result only tells whether the top path was removed.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }
}
