/*
 * A bean that fastjson fills from the user-info response. Fields whose Java names differ from the
 * JSON keys carry @JSONField, so unionid and headimgurl land in unionId and headImgUrl. openid and
 * nickname bind by matching name, and any key missing from the response leaves its field null.
 */
package com.mz.mi.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 微信 sns/userinfo 的结果
 */
public class WxUser {
    private String openid;
    @JSONField(name = "unionid")
    private String unionId;
    private String nickname;
    @JSONField(name = "headimgurl")
    private String headImgUrl;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }
}
