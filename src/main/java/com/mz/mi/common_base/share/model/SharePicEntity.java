/*
 * Plain holder for one share picture's background URL, QR content, masked phone and two text
 * lines; ShareParser fills every field except imageType, so imageType stays null for pictures
 * built there.
 */
package com.mz.mi.common_base.share.model;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 一张分享图片：背景图、二维码内容和文字；imageType 见 ShareImageType
 */
public class SharePicEntity extends BaseEntity {

    private String imageUrl;
    private String imageType;
    /**
     * Set from the template's url, so every picture in one share carries the same code URL.
     */
    private String codeUrl;
    /**
     * ShareParser stores the masked mobile here, not the raw number.
     */
    private String phone;
    private String desc;
    private String desc2;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc2() {
        return desc2;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }
}
