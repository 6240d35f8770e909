/*
 * Holds what a share action needs: text, title, link and image, plus flags and values for red
 * packet donation sharing, a picture list and a code. Several fields start with defaults, so a
 * newly built object can be shared without any setter calls. Every setter replaces the field as
 * given, so passing null removes a default.
 */
package com.mz.mi.data.entity;

import java.util.ArrayList;
import java.util.List;

public class ShareEntity extends BaseEntity {

    /**
     * content, title and url start non-null, while imageUrl starts as an empty string rather than
     * null.
     */
    private String content = "示例应用，赚钱赚乐趣！";
    private String title = "示例应用";
    private String url = "http://app.example/download/";
    private String imageUrl = "";
    /**
     * redGive defaults to false, so gifting stays off until setRedGive(true) is called.
     */
    private boolean redGive = false;// 是否可分享赠送红包


    private String donationBonusId; // 线上活动id，只有需要分享弹出对话框的时候类型为FromActivity
    private String redCount;//开启红包个数
    private String donationRule;// 活动规则
    private String redShare;  // FromActivity 内部控制
    private String shareTitle;
    /**
     * Starts as an empty list, so getPicLists returns non-null for a new object; setPicLists can
     * still replace it with null.
     */
    private List<SharePicEntity> picLists = new ArrayList<SharePicEntity>();
    private String code;
    /**
     * Defaults to true, so SMS sharing is shown unless turned off with setShowSMS(false); isFriend
     * below defaults to false.
     */
    private boolean isShowSMS = true; //是否显示短信分享


    private boolean isFriend = false;


    public List<SharePicEntity> getPicLists() {
        return picLists;
    }

    public void setPicLists(List<SharePicEntity> picLists) {
        this.picLists = picLists;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isShowSMS() {
        return isShowSMS;
    }

    public void setShowSMS(boolean isShowSMS) {
        this.isShowSMS = isShowSMS;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public String getRedShare() {
        return redShare;
    }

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Prints only content, title, url and imageUrl; the flags, donation fields, code and picture
     * list do not appear in logs built from it.
     */
    @Override
    public String toString() {
        return "ShareEntity{" +
                "content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }
}
