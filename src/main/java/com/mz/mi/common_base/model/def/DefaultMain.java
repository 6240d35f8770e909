/*
 * One promotional theme: imgUrl for the home image and url to open on tap. Both are null until
 * set, and neither is checked to be a valid address.
 */
package com.mz.mi.common_base.model.def;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 活动主题：主页图片和点击跳转的地址
 */
public class DefaultMain extends BaseEntity {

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
