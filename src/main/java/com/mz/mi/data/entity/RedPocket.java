/*
 * Holds one red pocket or rate coupon with its amount, limit, dates, cycle and lastDays as
 * strings, plus three booleans. Values are stored and returned exactly as set with no parsing, so
 * an amount or date must be converted by the reader before use. select and isNew are mutable
 * booleans that start false and can be flipped on an existing instance without touching any other
 * field.
 */
package com.mz.mi.data.entity;

/**
 * 红包 / 加息券
 */
public class RedPocket extends BaseEntity {
    private String id;
    private String type;
    /**
     * A string, so for example "10" and "10.00" stay different texts; nothing normalizes them.
     */
    private String amount;
    private String name;
    private String useableProduct;
    /**
     * A string; any threshold it carries is left for readers to parse.
     */
    private String limit;
    /**
     * effectDate and expiredDate are independent strings; nothing checks that one comes before the
     * other.
     */
    private String effectDate;
    private String expiredDate;
    private String background;
    private String description;
    private String cycle;
    private String lastDays;
    private String productName;
    private String remark;
    private String serial;
    private String status;
    private String url;
    /**
     * Read through isShareable; false when never set.
     */
    private boolean shareable;
    /**
     * Read through isSelect and set through setSelect; false on a new instance.
     */
    private boolean select;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getLastDays() {
        return lastDays;
    }

    public void setLastDays(String lastDays) {
        this.lastDays = lastDays;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isShareable() {
        return shareable;
    }

    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Declared after the other accessors; with accessors isNew and setNew, JavaBeans-style tools
     * see a property called new rather than isNew.
     */
    private boolean isNew;

    /**
     * True for a card the user has not seen yet.
     */
    public boolean isNew() {
        return isNew;
    }

    /**
     * Overwrites the flag; for example setNew(false) makes a later isNew() return false.
     */
    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
