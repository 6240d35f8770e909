/*
 * Carries three strings, title, content and ticker, set and read through plain accessors with no
 * checks, so each may be null until set.
 */
package com.mz.mi.data.entity;

/**
 * A push message shown as a notification.
 */
public class PushMessage extends BaseEntity {
    private String title;
    private String content;
    private String ticker;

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

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }
}
