/*
 * Holds platform-wide figures for display: total amount invested, investment count, income and
 * user count. It also holds the title, text, image and link for sharing the page, an update time,
 * and a list of titled links. Every figure is a String, so the class does no number checks or
 * formatting. Nothing is derived; each getter returns exactly what was last set.
 */
package com.mz.mi.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 平台数据 (dataCenter)
 */
public class DataInfo extends BaseEntity {
    /**
     * The investment totals and the user count are strings, so they show as received and must be
     * parsed before any comparison or sum.
     */
    private String investAmount;
    private String investNumber;
    private String investIncome;
    private String userNumber;
    /**
     * These four fields together make up one share payload: text, title, image address and target
     * link.
     */
    private String shareContent;
    private String shareTitle;
    private String shareImageUrl;
    private String shareUrl;
    private String updateTime;
    /**
     * Titled links held as ListBean pairs; the list is null until set.
     */
    private List<ListBean> listBean;

    public String getInvestAmount() {
        return investAmount;
    }

    public void setInvestAmount(String investAmount) {
        this.investAmount = investAmount;
    }

    public String getInvestNumber() {
        return investNumber;
    }

    public void setInvestNumber(String investNumber) {
        this.investNumber = investNumber;
    }

    public String getInvestIncome() {
        return investIncome;
    }

    public void setInvestIncome(String investIncome) {
        this.investIncome = investIncome;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public List<ListBean> getListBean() {
        return listBean;
    }

    public void setListBean(List<ListBean> listBean) {
        this.listBean = listBean;
    }

    /**
     * A title paired with the link it opens.
     */
    public static class ListBean implements Serializable {
        private String title;
        private String url;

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
    }
}
