/*
 * Plain mutable bean for a user's profile: contact number, identity details, and the in-app
 * nickname and avatar. Every field is a String with a matching getter and setter and no
 * validation, so values, null included, are kept exactly as set.
 */
package com.mi.mz_account.model;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 用户详细资料
 */
public class UserDetail extends BaseEntity {
    private String mobile;
    private String realName;
    private String idCard;
    private String cardType;
    private String appNickname;
    /**
     * Holds the avatar address as text; nothing here checks its form.
     */
    private String appHeadimgurl;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getAppNickname() {
        return appNickname;
    }

    public void setAppNickname(String appNickname) {
        this.appNickname = appNickname;
    }

    public String getAppHeadimgurl() {
        return appHeadimgurl;
    }

    public void setAppHeadimgurl(String appHeadimgurl) {
        this.appHeadimgurl = appHeadimgurl;
    }
}
