/*
 * Plain data holder, extending BaseEntity, for text labels and an array of icon addresses that
 * callers fill through setters and read through getters. Nothing is checked or defaulted, so every
 * field stays null until a setter stores a value.
 */
package com.mz.mi.common_base.model.def;

import com.mz.mi.common_base.model.BaseEntity;

public class DefaultAppTheme extends BaseEntity{

    //搜索合作方
    private String partner;

    //发现
    private String discoverText;

    //理财超市:
    private String supermarketText;

    //我的合作:
    private String partnerText;

    //我的资产:
    private String assetsText;

    //各个页卡对应的图片地址
    private String[] iconList;

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getDiscoverText() {
        return discoverText;
    }

    public void setDiscoverText(String discoverText) {
        this.discoverText = discoverText;
    }

    public String getSupermarketText() {
        return supermarketText;
    }

    public void setSupermarketText(String supermarketText) {
        this.supermarketText = supermarketText;
    }

    public String getPartnerText() {
        return partnerText;
    }

    public void setPartnerText(String partnerText) {
        this.partnerText = partnerText;
    }

    public String getAssetsText() {
        return assetsText;
    }

    public void setAssetsText(String assetsText) {
        this.assetsText = assetsText;
    }

    /**
     * Returns the stored array itself, not a copy, so changing its elements changes this object;
     * likewise setIconList keeps the caller's array, so later edits by the caller show up here.
     */
    public String[] getIconList() {
        return iconList;
    }

    public void setIconList(String[] iconList) {
        this.iconList = iconList;
    }
}
