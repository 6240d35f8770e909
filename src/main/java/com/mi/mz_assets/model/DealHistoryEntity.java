/*
 * Plain mutable bean for one transaction record, with a getter and setter per field and no
 * validation. Text fields stay null unless set, and the single numeric field defaults to 0.
 */
package com.mi.mz_assets.model;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 交易记录
 */
public class DealHistoryEntity extends BaseEntity {
    private String name;
    private String amount;
    /**
     * The only long field; a missing value reads as 0, not null.
     */
    private long createDate;
    private String orderNumber;
    private String status;
    /**
     * Held alongside status; nothing here links the two values.
     */
    private String statusStr;
    /**
     * Kept as a String with no parsing or checks.
     */
    private String reinvest;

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

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getReinvest() {
        return reinvest;
    }

    public void setReinvest(String reinvest) {
        this.reinvest = reinvest;
    }
}
