/*
 * Record with two independent pairs of fields: title and link for an announcement, and text and
 * url when the same type carries an ad. A reader must pick the pair that fits its use, because the
 * other pair stays null.
 */
package com.mz.mi.common_base.model.def;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 公告（title、link）；作为广告时用 text、url
 */
public class Announcement extends BaseEntity {

    /**
     * Primitive long, so the id reads 0 until set rather than null.
     */
    private long id;
    private String title;
    private String link;
    private String text;
    private String url;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
