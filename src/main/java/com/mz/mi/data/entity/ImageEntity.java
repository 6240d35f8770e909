/*
 * A banner record holding an id, the image address to show and the link it opens. All three are
 * stored as given.
 */
package com.mz.mi.data.entity;

/**
 * A banner image and the page it opens.
 */
public class ImageEntity extends BaseEntity {
    private String id;
    private String imgUrl;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
