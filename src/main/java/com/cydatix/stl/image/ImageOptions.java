/*
 * Builder-style image display options. Each setter returns this so calls can be chained, and -1
 * means a resource is not set.
 */
package com.cydatix.stl.image;

/**
 * 图片显示选项：默认图、出错图、加载中图的资源 id，-1 表示不设置
 */
public class ImageOptions {
    private int defaultRes = -1;
    private int errorRes = -1;
    private int loadingRes = -1;
    /**
     * A radius of 0 means no rounded corners.
     */
    private int roundRadius = 0;

    public static ImageOptions create() {
        return new ImageOptions();
    }

    public ImageOptions defaultRes(int res) {
        this.defaultRes = res;
        return this;
    }

    public ImageOptions errorRes(int res) {
        this.errorRes = res;
        return this;
    }

    public ImageOptions loadingRes(int res) {
        this.loadingRes = res;
        return this;
    }

    /** 圆角半径，单位 px */
    public ImageOptions roundRadius(int radius) {
        this.roundRadius = radius;
        return this;
    }

    public int getDefaultRes() {
        return defaultRes;
    }

    public int getErrorRes() {
        return errorRes;
    }

    public int getLoadingRes() {
        return loadingRes;
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    /**
     * Copies all four fields into a new instance, so changing the copy leaves this one unchanged.
     */
    public ImageOptions copy() {
        return create().defaultRes(defaultRes).errorRes(errorRes).loadingRes(loadingRes).roundRadius(roundRadius);
    }
}
