/*
 * Holds red-pocket data for one screen: a page of RedPocket items plus summary counters, display
 * flags, rule text, a share string and an optional advert block. It extends BaseEntity and has
 * only plain getters and setters, so values come back exactly as they were set, and each field
 * stays at its Java default (0, false or null) until its setter is called.
 */
package com.mi.mz_assets.model;

import com.mz.mi.common_base.model.BaseEntity;
import com.mz.mi.common_base.model.Pager;
import com.mz.mi.common_base.model.RedPocket;

public class RedPocketPager extends BaseEntity {
    private int type;
    private int usedCount;  // 已使用次数
    /**
     * Page of RedPocket entries; it stays null until setPager is called, so readers must check it
     * before use.
     */
    private Pager<RedPocket> pager;
    private int totalUsedRedBonusAmount;
    private boolean shareable;   // 可分享
    private boolean clickAble;   // 可点击
    private int size;
    private String rule;
    private String shareH5;
    /**
     * Optional advert block; it is null unless setRedpacketsAds was called.
     */
    private RedpacketsAds redpacketsAds;
    public boolean isClickAble() {
        return clickAble;
    }

    public void setClickAble(boolean clickAble) {
        this.clickAble = clickAble;
    }

    public boolean isShareable() {
        return shareable;
    }

    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }

    public int getTotalUsedRedBonusAmount() {
        return totalUsedRedBonusAmount;
    }

    public void setTotalUsedRedBonusAmount(int totalUsedRedBonusAmount) {
        this.totalUsedRedBonusAmount = totalUsedRedBonusAmount;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
    public RedpacketsAds getRedpacketsAds() {
        return redpacketsAds;
    }

    public void setRedpacketsAds(RedpacketsAds redpacketsAds) {
        this.redpacketsAds = redpacketsAds;
    }

    public String getShareH5() {
        return shareH5;
    }

    public void setShareH5(String shareH5) {
        this.shareH5 = shareH5;
    }

    /**
     * Nested text-and-url pair held by redpacketsAds; a plain holder with no logic, and static so
     * it can be built without an outer instance.
     */
    public static class RedpacketsAds{
        private String text;
        private String url;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(int usedCount) {
        this.usedCount = usedCount;
    }

    public Pager<RedPocket> getPager() {
        return pager;
    }

    public void setPager(Pager<RedPocket> pager) {
        this.pager = pager;
    }
}
