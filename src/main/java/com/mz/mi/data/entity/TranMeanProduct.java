/*
 * Carries the transfer details of one holding, along with its progress steps and protocol entries.
 * Amounts, rate and income are kept as strings exactly as received, so any arithmetic or
 * formatting is left to the caller. Only fee is numeric.
 */
package com.mz.mi.data.entity;

import java.util.ArrayList;

/**
 * 转让产品 of a holding
 */
public class TranMeanProduct extends BaseEntity {
    private String id;
    private String status;
    /**
     * A primitive double, so it reads 0.0 rather than null when it was never set.
     */
    private double fee;
    private String allowance;
    private String payName;
    private String transferAmount;
    private String rate;
    private String payAmount;
    private String income;
    private String expectedIncome;
    /**
     * Ordered progress steps of the transfer. It is null until set, so callers that iterate it
     * must check first.
     */
    private ArrayList<MeanProgressEntity> progressList;
    /**
     * Protocol entries for this transfer. Like progressList, the setter keeps the caller's list
     * itself rather than a copy, so later edits to that list show through the getter.
     */
    private ArrayList<ProtocolsEntity> protocols;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public String getAllowance() {
        return allowance;
    }

    public void setAllowance(String allowance) {
        this.allowance = allowance;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getTransferAmount() {
        return transferAmount;
    }

    public void setTransferAmount(String transferAmount) {
        this.transferAmount = transferAmount;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getExpectedIncome() {
        return expectedIncome;
    }

    public void setExpectedIncome(String expectedIncome) {
        this.expectedIncome = expectedIncome;
    }

    public ArrayList<MeanProgressEntity> getProgressList() {
        return progressList;
    }

    public void setProgressList(ArrayList<MeanProgressEntity> progressList) {
        this.progressList = progressList;
    }

    public ArrayList<ProtocolsEntity> getProtocols() {
        return protocols;
    }

    public void setProtocols(ArrayList<ProtocolsEntity> protocols) {
        this.protocols = protocols;
    }
}
