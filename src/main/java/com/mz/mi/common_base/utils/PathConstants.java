package com.mz.mi.common_base.utils;

/**
 * 本地文件名
 */
public class PathConstants {

    // 拍照（头像、银行卡）的照片
    public static final String PHOTO_FILE_NAME = "photo.jpg";
}
