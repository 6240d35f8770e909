/*
 * Mutable bean for one entry of the user's transfer list, set and read only through getters and
 * setters. Unlike the lending-list bean, every field here is a String, including amounts and
 * dates, so callers must parse before doing arithmetic or comparing dates, and an absent value is
 * null rather than 0. It keeps two separate status fields, status and transferStatus, which are
 * set independently.
 */
package com.mi.mz_assets.model;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 我的转让列表的一项
 */
public class MyTransferEntity extends BaseEntity {
    private String id;
    private String name;
    private String amount;
    private String principal;
    private String income;
    private String status;
    /**
     * Held apart from status; nothing in this class derives one from the other.
     */
    private String transferStatus;
    private String settlementDate;
    /**
     * Dates are strings here, so comparing two of them compares text, not time.
     */
    private String transedDate;
    private String transProductId;
    private String arrival;
    private String financingType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTransferStatus() {
        return transferStatus;
    }

    public void setTransferStatus(String transferStatus) {
        this.transferStatus = transferStatus;
    }

    public String getSettlementDate() {
        return settlementDate;
    }

    public void setSettlementDate(String settlementDate) {
        this.settlementDate = settlementDate;
    }

    public String getTransedDate() {
        return transedDate;
    }

    public void setTransedDate(String transedDate) {
        this.transedDate = transedDate;
    }

    public String getTransProductId() {
        return transProductId;
    }

    public void setTransProductId(String transProductId) {
        this.transProductId = transProductId;
    }

    public String getArrival() {
        return arrival;
    }

    public void setArrival(String arrival) {
        this.arrival = arrival;
    }

    public String getFinancingType() {
        return financingType;
    }

    public void setFinancingType(String financingType) {
        this.financingType = financingType;
    }
}
