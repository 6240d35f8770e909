/*
 * Two image share kinds, each returning from getValue a code identical to its constant name.
 */
package com.mz.mi.common_base.share.model;

/**
 * 图片分享类型
 *
 */

public enum ShareImageType {
    /**
     * 首页分享
     */
    HOMEPAGE("HOMEPAGE"),

    /**
     * 普通分享
     */
    PLAIN("PLAIN");

    private String mValue;

    ShareImageType(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
