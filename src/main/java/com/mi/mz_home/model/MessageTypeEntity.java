/*
 * Model of one message category with its title, icon and latest-message summary, plus an unread
 * count that is exposed only as yes or no.
 */
package com.mi.mz_home.model;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 消息分类及其最新一条
 */
public class MessageTypeEntity extends BaseEntity {
    private String type;
    private String title;
    private String icon;
    private String contentTitle;
    /**
     * The time is kept as a String, unlike MessageEntity's long createDate, so no date conversion
     * happens here.
     */
    private String contentTime;
    /** 未读条数 */
    private int unReadMessage;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentTime() {
        return contentTime;
    }

    public void setContentTime(String contentTime) {
        this.contentTime = contentTime;
    }

    /**
     * Collapses the count to a flag: 3 unread gives true, 0 gives false, and a negative count also
     * gives false; the number itself has no getter.
     */
    public boolean isUnReadMessage() {
        return unReadMessage > 0;
    }

    public void setUnReadMessage(int unReadMessage) {
        this.unReadMessage = unReadMessage;
    }
}
