/*
 * Share kinds, each holding a string code from getValue that matches its constant name exactly;
 * since the names use upper camel case, codes such as ShareApp keep that case.
 */
package com.mz.mi.common_base.share.model;

/**
 * 分享
 *
 */
public enum ShareType {
    /**
     * app分享; 可分享两种(微信和短信)
     */
    ShareApp("ShareApp"),
    /**
     * 红包分享
     */
    ShareBonus("ShareBonus"),

    /**
     * 数据中心分享; 可分享两种(微信和短信)
     */
    ShareDataCenter("ShareDataCenter"),

    /**
     * 捐赠红包
     */
    DonationBonus("DonationBonus"),

    /**
     * 图片分享
     */
    ImageShare("ImageShare"),


    /**
     * 产品详情分享
     */
    ShareProduct("ShareProduct");

    private String mValue;

    ShareType(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

}
