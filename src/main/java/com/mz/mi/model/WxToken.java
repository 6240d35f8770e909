/*
 * A bean that fastjson fills from the token response. The annotation maps the JSON key
 * access_token onto accessToken, while openid binds by its matching name.
 */
package com.mz.mi.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 微信 oauth2 access_token 的结果
 */
public class WxToken {
    @JSONField(name = "access_token")
    private String accessToken;
    private String openid;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
