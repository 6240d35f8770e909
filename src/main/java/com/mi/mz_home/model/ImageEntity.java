/*
 * Two String fields, imgUrl and url, with plain accessors and no validation; both stay null until
 * set, and FindEntity uses this type for its home banner list.
 */
package com.mi.mz_home.model;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 横幅图片和它打开的页面
 */
public class ImageEntity extends BaseEntity {
    private String imgUrl;
    private String url;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
