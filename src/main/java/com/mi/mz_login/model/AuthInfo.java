/*
 * Bean with two String fields, mobile and openId, and plain accessors; SAFE_LOGIN_AUTH in
 * ApiEndpoints pairs with this type, and both fields are null until set.
 */
package com.mi.mz_login.model;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 授权登录信息
 */
public class AuthInfo extends BaseEntity {
    private String mobile;
    private String openId;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
