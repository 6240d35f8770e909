/*
 * Relative directory names, all under APP_DIR with no leading or trailing slash, so changing
 * APP_DIR moves every one of them.
 */
package com.mz.mi.util;

/** 存储根目录下的各类文件目录 */
public class PathConstants {
    public static final String APP_DIR = "MIZHUANG";
    /**
     * Sits two levels below DIR_IMAGE, so recursively deleting DIR_IMAGE also removes the cache.
     */
    public static final String CACHE_DIR = APP_DIR + "/image/Cache";
    public static final String TEMP_DIR = APP_DIR + "/temp";
    public static final String DIR_OTHERS = APP_DIR + "/others";
    public static final String DIR_AUDIO = APP_DIR + "/audio";
    public static final String DIR_VIDEO = APP_DIR + "/video";
    public static final String DIR_TEXT = APP_DIR + "/text";
    public static final String DIR_LOG = APP_DIR + "/log";
    public static final String DIR_IMAGE = APP_DIR + "/image";
    public static final String DIR_DATABASE = APP_DIR + "/database";
    public static final String DIR_APK = APP_DIR + "/apk";
    public static final String DIR_ZIP = APP_DIR + "/zip";
}
