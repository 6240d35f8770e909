/*
 * Result of a card-change application: its status, the card it concerns, when it was created and
 * when it was handled, and a reason text for a refusal.
 */
package com.mi.mz_money.model;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 换卡申请结果
 */
public class ChangeBankResult extends BaseEntity {
    /**
     * Status is a plain string of the same shape as CardRecord.statusValue, and nothing in this
     * type restricts its values.
     */
    private String statusValue;
    private String bankCardSubject;
    /**
     * Both dates are longs; their unit is set by whatever fills them, not by this type.
     */
    private long createDate;
    private long operateDate;
    private String refuseReason;

    public String getStatusValue() {
        return statusValue;
    }

    public void setStatusValue(String statusValue) {
        this.statusValue = statusValue;
    }

    public String getBankCardSubject() {
        return bankCardSubject;
    }

    public void setBankCardSubject(String bankCardSubject) {
        this.bankCardSubject = bankCardSubject;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(long operateDate) {
        this.operateDate = operateDate;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }
}
