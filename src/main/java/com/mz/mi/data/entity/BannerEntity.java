/*
 * Describes one banner through public fields that are read directly.
 */
package com.mz.mi.data.entity;

/**
 * banner 实体
 */
public class BannerEntity extends BaseEntity {

    /** 显示图片的url */
    public String mImgUrl;

    /** 点击之后跳转到的url */
    public String mUrl;

    /** 展示的界面Title(暂定) */
    public String mTitle;

    /** 展示的描述(暂定) */
    public String mDesc;

    public int mLeft;

    public String mPicTitle;

    public BannerEntity(){

    }

    /**
     * The url argument fills mImgUrl, not mUrl; mUrl, mLeft and mPicTitle keep their defaults.
     */
    public BannerEntity(String url, String title, String desc){
        this.mImgUrl = url;
        this.mTitle = title;
        this.mDesc = desc;
    }

}
