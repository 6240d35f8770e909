/*
 * Lists the share kinds, each tied to a string equal to its own constant name, which getValue
 * returns.
 */
package com.mz.mi.data.entity;

public enum ShareType {
    /**
     * App分享
     */
    ShareApp("ShareApp"),
    
    /**
     * 红包分享
     */
    ShareBonus("ShareBonus"),
    
    /**
     * 数据中心
     */
    ShareDataCenter("ShareDataCenter"),
    
    /***
     * 领取红包活动分享
     */
    DonationBonus("DonationBonus"),
    
    /***
     * 图片分享
     */
    ImageShare("ImageShare"),
    
    /***
     * 产品详情分享
     */
    ShareProduct("ShareProduct");
    
    /**
     * For every constant, mValue matches name(), so renaming a constant without changing its
     * string makes the two differ.
     */
    private String mValue;

    private ShareType(String value) {
        this.mValue = value;
    }
    
    public String getValue() {
        return mValue;
    }

    
}
