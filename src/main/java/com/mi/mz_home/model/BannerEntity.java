/*
 * Holds one banner's public fields. The three-argument constructor sets only the image url, title
 * and description, so mPicTitle and mUrl stay null and mLeft stays zero.
 */
package com.mi.mz_home.model;

import com.mz.mi.common_base.model.BaseEntity;

public class BannerEntity extends BaseEntity {//banner实体


    public String mImgUrl;
    public String mPicTitle;
    public String mTitle;
    public String mDesc;
    public String mUrl;
    public int mLeft;

    public BannerEntity() {
    }

    public BannerEntity(String imgUrl, String title, String desc) {
        mImgUrl = imgUrl;
        mTitle = title;
        mDesc = desc;
    }
}
