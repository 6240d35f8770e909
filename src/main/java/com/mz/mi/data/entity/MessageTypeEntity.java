/*
 * Summarises one message category: its type, title, icon, the newest message's title and time, and
 * a count of unread messages. The count is stored as an int but can only be read as a yes or no
 * through isUnReadMessage.
 */
package com.mz.mi.data.entity;

/**
 * 消息类别: the newest message of the type and its unread count.
 */
public class MessageTypeEntity extends BaseEntity {
    private String type;
    private String title;
    private String icon;
    private String contentTitle;
    private String contentTime;
    /**
     * Has no getter of its own, so the exact number set cannot be read back from this class.
     */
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
     * True while the type has unread messages.
     */
    public boolean isUnReadMessage() {
        // For example, a count of 3 gives true, while 0 or any negative value gives false.
        return unReadMessage > 0;
    }

    public void setUnReadMessage(int unReadMessage) {
        this.unReadMessage = unReadMessage;
    }
}
