/*
 * Share payload that fastjson maps from JSON keys such as pageTitle, desc, text, lineLink, imgUrl
 * and share onto differently named properties, with JSONField repeated on field, getter and setter
 * so both directions use the JSON key. Content, title, url and imageUrl start with preset values,
 * picLists starts as an empty list, and the flags start with fixed values, so a payload that omits
 * those keys keeps them.
 */
package com.mz.mi.common_base.share.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.mz.mi.common_base.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享实体
 */
public class ShareEntity extends BaseEntity {

    /**
     * The TYPE_ codes are the strings one through five; none of them is read inside this class.
     */
    public static final String TYPE_WX = "1";
    public static final String TYPE_WX_FRIEND = "2";
    public static final String TYPE_SMS = "3";
    public static final String TYPE_QQ = "4";
    public static final String TYPE_PHONE = "5";

    //合作方分享内容
    private String partner;

    //分享内容title
    @JSONField(name = "pageTitle")
    private String shareTitle;

    /**
     * The JSON key desc maps to content, which starts with a preset promotional text that stays
     * until setContent stores another value.
     */
    @JSONField(name = "desc")
    private String content = "示例App，赚钱赚乐趣！";
    //分享的标题
    @JSONField(name = "text")
    private String title = "示例App";
    //微信分享跳转的内容
    @JSONField(name = "lineLink")
    private String url = "http://h5.product.example/download/";
    /**
     * imageUrl starts empty rather than null, so reading it needs no null check until a setter
     * stores null.
     */
    @JSONField(name = "imgUrl")
    private String imageUrl = "";

    /**
     * The code field has no JSONField, but its getter and setter name the key code, which matches
     * the property name anyway.
     */
    private String code;

    //微信分享时，是否为领取红包分享
    @JSONField(name = "share")
    private String redShare;

    private String donationBonusId;

    private String redCount;

    private String donationRule;

    /**
     * redGive starts false, so a red packet give-away is off unless set.
     */
    private boolean redGive = false;

    //是否是图片分享
    private boolean isPicShare = false;

    /**
     * The SMS option is on by default until setShowSMS(false) turns it off.
     */
    private boolean isShowSMS = true;

    //图片分享时的内容列表
    private List<SharePicEntity> picLists = new ArrayList<>();

    /**
     * True only when partner equals exactly partnerShare; null or any other value gives false, and
     * calling equals on the constant avoids a NullPointerException when partner is null.
     */
    public boolean isPartnerShare(){
        return "partnerShare".equals(partner);
    }
    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public boolean isPicShare() {
        return isPicShare;
    }

    public void setPicShare(boolean picShare) {
        isPicShare = picShare;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this object; setPicLists may
     * replace it with null, after which this returns null.
     */
    public List<SharePicEntity> getPicLists() {
        return picLists;
    }

    public void setPicLists(List<SharePicEntity> picLists) {
        this.picLists = picLists;
    }

    @JSONField(name = "pageTitle")
    public String getShareTitle() {
        return shareTitle;
    }

    @JSONField(name = "pageTitle")
    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    @JSONField(name = "code")
    public String getCode() {
        return code;
    }

    @JSONField(name = "code")
    public void setCode(String code) {
        this.code = code;
    }

    public boolean isShowSMS() {
        return isShowSMS;
    }

    public void setShowSMS(boolean showSMS) {
        isShowSMS = showSMS;
    }

    /**
     * The JSON key share maps to redShare, kept as a string rather than a boolean.
     */
    @JSONField(name = "share")
    public String getRedShare() {
        return redShare;
    }
    @JSONField(name = "share")
    public void setRedShare(String redShare) {
        this.redShare = redShare;
    }

    public String getDonationBonusId() {
        return donationBonusId;
    }

    public void setDonationBonusId(String donationBonusId) {
        this.donationBonusId = donationBonusId;
    }

    public String getRedCount() {
        return redCount;
    }

    public void setRedCount(String redCount) {
        this.redCount = redCount;
    }

    public String getDonationRule() {
        return donationRule;
    }

    public void setDonationRule(String donationRule) {
        this.donationRule = donationRule;
    }

    public boolean isRedGive() {
        return redGive;
    }

    public void setRedGive(boolean redGive) {
        this.redGive = redGive;
    }

    @JSONField(name = "desc")
    public String getContent() {
        return content;
    }

    @JSONField(name = "desc")
    public void setContent(String content) {
        this.content = content;
    }

    @JSONField(name = "text")
    public String getTitle() {
        return title;
    }

    @JSONField(name = "text")
    public void setTitle(String title) {
        this.title = title;
    }

    @JSONField(name = "lineLink")
    public String getUrl() {
        return url;
    }

    @JSONField(name = "lineLink")
    public void setUrl(String url) {
        this.url = url;
    }

    @JSONField(name = "imgUrl")
    public String getImageUrl() {
        return imageUrl;
    }

    @JSONField(name = "imgUrl")
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        // Includes only content, title, url and imageUrl; partner, code, share ids, flags and the
        // picture list are left out.
        return "ShareEntity{" +
                "content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }
}
