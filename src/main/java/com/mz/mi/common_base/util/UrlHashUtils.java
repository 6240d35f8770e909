package com.mz.mi.common_base.util;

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
}
