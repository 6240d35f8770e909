/*
 * One red pocket offered for selection, used as the element type of the paged RED_LIST response.
 * Besides its details (amount, limit, validity dates, usable products, background and
 * description), it carries flags for sharing and use, and two string markers that control group
 * titles in the list.
 */
package com.mi.mz_product.model;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 可选红包
 */
public class ChooseRed extends BaseEntity {
    private String id;
    private String type;
    private String name;
    /**
     * amount and limit are both Strings, so comparing them with an order amount needs parsing
     * first.
     */
    private String amount;
    private String limit;
    private String useableProduct;
    /**
     * The two validity dates are Strings with no format enforced by this type.
     */
    private String effectDate;
    private String expiredDate;
    private String background;
    private String description;
    /**
     * shareable and useAble are primitive booleans, so they read false when never set.
     */
    private boolean shareable;
    private boolean useAble;
    /**
     * The two show markers are strings compared against values such as "0", not booleans; a marker
     * left unset is null.
     */
    private String isUseShow; // "0" 时显示可用分组标题
    private String isNoUseShow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getUseableProduct() {
        return useableProduct;
    }

    public void setUseableProduct(String useableProduct) {
        this.useableProduct = useableProduct;
    }

    public String getEffectDate() {
        return effectDate;
    }

    public void setEffectDate(String effectDate) {
        this.effectDate = effectDate;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isShareable() {
        return shareable;
    }

    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }

    public boolean isUseAble() {
        return useAble;
    }

    public void setUseAble(boolean useAble) {
        this.useAble = useAble;
    }

    public String getIsUseShow() {
        return isUseShow;
    }

    public void setIsUseShow(String isUseShow) {
        this.isUseShow = isUseShow;
    }

    public String getIsNoUseShow() {
        return isNoUseShow;
    }

    public void setIsNoUseShow(String isNoUseShow) {
        this.isNoUseShow = isNoUseShow;
    }
}
