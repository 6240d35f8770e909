/*
 * Model of one message holding its id, text, link, optional image and read state, all as plain
 * fields with getters and setters and no checks. The Strings are null, and the primitives zero or
 * false, until set.
 */
package com.mi.mz_home.model;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 一条消息
 */
public class MessageEntity extends BaseEntity {
    private String id;
    private String title;
    private String content;
    /**
     * A long, so an unset date reads as 0; this class fixes no unit or time zone.
     */
    private long createDate;
    private String url;
    private String imageUrl;
    /**
     * Primitive boolean, so isReadFlag returns false for a message whose flag was never set.
     */
    private boolean readFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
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

    public boolean isReadFlag() {
        return readFlag;
    }

    public void setReadFlag(boolean readFlag) {
        this.readFlag = readFlag;
    }
}
