/*
 * Two String fields, tip and image, with plain accessors; REGISTER_INFO and REGISTER_BANNER in
 * ApiEndpoints both pair with this one type.
 */
package com.mi.mz_login.model;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 注册页的提示和横幅
 */
public class RegisterInfo extends BaseEntity {
    private String tip;
    private String image;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
