/*
 * Holds one message: id, title, body, creation date, a link, an image address and whether it has
 * been read. It offers two setters for the read state, one taking a boolean and one taking an int,
 * and both write the same field.
 */
package com.mz.mi.data.entity;

/**
 * 一条消息
 */
public class MessageEntity extends BaseEntity {
    private String id;
    private String title;
    private String content;
    private String createDate;
    private String url;
    private String imageUrl;
    /**
     * Starts false, so a message is unread until a setter marks it.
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

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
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

    /**
     * The server sends readFlag as a number: 1 read, 0 unread.
     */
    public void setReadFlag(int readFlag) {
        // Only exactly 1 gives true. Values such as 0, 2 or -1 all give false, meaning unread.
        this.readFlag = readFlag == 1;
    }
}
