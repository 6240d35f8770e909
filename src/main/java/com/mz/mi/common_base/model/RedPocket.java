/*
 * Describes one red packet or rate coupon as a bag of get/set fields with no logic. Every value,
 * including amounts and dates, is kept as text, so any ordering or comparison of these values has
 * to parse them elsewhere.
 */
package com.mz.mi.common_base.model;

/**
 * 红包 / 加息券
 */
public class RedPocket extends BaseEntity {
    private String id;
    private String type;
    /**
     * Amount is plain text; this class never reads it together with type or converts it.
     */
    private String amount;
    private String name;
    private String useableProduct;
    /**
     * limit is free text, and no threshold check happens in this class.
     */
    private String limit;
    /**
     * The validity window is two strings; nothing here parses them or checks that effectDate comes
     * before expiredDate.
     */
    private String effectDate;
    private String expiredDate;
    private String background;
    /**
     * Primitive flag, false until set; nothing here keeps it in step with status.
     */
    private boolean select;
    // 状态文字（未使用、已使用、已过期、已赠送、赠送中 ...）
    private String status;
    /**
     * Independent of the status text: shareable defaults to false and is never derived from
     * status.
     */
    private boolean shareable;
    // 限用产品（去买）与红包产品列表的期限
    private String serial;
    /**
     * productName and cycle are stored as given; the class never cross-checks them against
     * useableProduct.
     */
    private String productName;
    private String cycle;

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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUseableProduct() {
        return useableProduct;
    }

    public void setUseableProduct(String useableProduct) {
        this.useableProduct = useableProduct;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isShareable() {
        return shareable;
    }

    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }
}
