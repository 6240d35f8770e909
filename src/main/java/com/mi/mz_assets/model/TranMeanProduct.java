/*
 * Carries one transfer record: its id, status and payer name, money amounts, rate, fee, allowance,
 * a progress list and the attached protocols. Amount and income strings are stored raw and
 * formatted on read by FormatUtils.formatMoney with its second argument true, and the rate goes
 * through FormatUtils.formatRate. The fee getter is null-safe. The other fields and both lists are
 * returned as stored.
 */
package com.mi.mz_assets.model;

import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.model.BaseEntity;
import com.mz.mi.common_base.model.ProtocolsEntity;

import java.util.List;

@SuppressWarnings("ALL")
public class TranMeanProduct extends BaseEntity {

    private String id;
    private String status;
    private String payName;
    private String payAmount;
    private String transferAmount;
    private String rate;
    /**
     * Boxed, so an unset fee is held as null; the getter maps that to 0.
     */
    private Double fee;
    private String expectedIncome;
    private String income;
    private String allowance;

    /**
     * Returned by reference as set; null if never set.
     */
    private List<MeanProgressEntity> progressList;
    private List<ProtocolsEntity> protocols;

    /**
     * Returns 0 when no fee was set, so callers can unbox without a null check. For example, null
     * gives 0.0 and 1.5 gives 1.5.
     */
    public Double getFee() {
        return fee==null ? 0 : fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public String getRate() {
        return FormatUtils.formatRate(rate);
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    /**
     * Formatted with formatMoney(value, true) on every read; the stored raw string is left as it
     * is.
     */
    public String getExpectedIncome() {
        return FormatUtils.formatMoney(expectedIncome,true);
    }

    public void setExpectedIncome(String expectedIncome) {
        this.expectedIncome = expectedIncome;
    }

    public String getIncome() {
        return FormatUtils.formatMoney(income,true);
    }

    public void setIncome(String income) {
        this.income = income;
    }

    /**
     * Unlike the amount fields, this is returned as stored and not passed through FormatUtils.
     */
    public String getAllowance() {
        return allowance;
    }

    public void setAllowance(String allowance) {
        this.allowance = allowance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTransferAmount() {
        return FormatUtils.formatMoney(transferAmount,true);
    }

    public void setTransferAmount(String transferAmount) {
        this.transferAmount = transferAmount;
    }

    public String getPayAmount() {
        return FormatUtils.formatMoney(payAmount,true);
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public List<MeanProgressEntity> getProgressList() {
        return progressList;
    }

    public void setProgressList(List<MeanProgressEntity> progressList) {
        this.progressList = progressList;
    }

    public List<ProtocolsEntity> getProtocols() {
        return protocols;
    }

    public void setProtocols(List<ProtocolsEntity> protocols) {
        this.protocols = protocols;
    }


}
