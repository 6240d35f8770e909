package com.mz.mi.common_base.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * 应用缓存目录下名为 fileName 的文件路径
     */
    public static String getFilePath(Context context, String fileName) {
        return new File(getCachePath(context), fileName).getAbsolutePath();
    }

    /**
     * 应用缓存目录（优先外部存储）
     */
    public static String getCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 存储卡根目录，没有挂载时用应用的文件目录
     */
    public static String getStoragePath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath();
    }
}
