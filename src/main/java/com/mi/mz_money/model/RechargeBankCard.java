/*
 * Holds one card offered for recharge, with the same fields as BankCard. The day, month and single
 * limits are longs here, so they can be compared with amounts without parsing. isSelect starts
 * false and changes only through setSelect.
 */
package com.mi.mz_money.model;

import com.mz.mi.common_base.model.BaseEntity;

public class RechargeBankCard extends BaseEntity {
    private String encryptCardNumber;
    private String id;
    private String bankCode;
    private String bankName;
    private String cardType;
    /**
     * A zero value here means the limit was never set or was sent as zero; the class itself does
     * not tell the two apart.
     */
    private long dayLimit;
    private long monthLimit;
    private long singleLimit;
    private String tail;
    private String limitInfo;
    private boolean isSelect = false;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getEncryptCardNumber() {
        return encryptCardNumber;
    }

    public void setEncryptCardNumber(String encryptCardNumber) {
        this.encryptCardNumber = encryptCardNumber;
    }

    public String getLimitInfo() {
        return limitInfo;
    }

    public void setLimitInfo(String limitInfo) {
        this.limitInfo = limitInfo;
    }


    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public long getDayLimit() {
        return dayLimit;
    }

    public void setDayLimit(long dayLimit) {
        this.dayLimit = dayLimit;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getMonthLimit() {
        return monthLimit;
    }

    public void setMonthLimit(long monthLimit) {
        this.monthLimit = monthLimit;
    }

    public long getSingleLimit() {
        return singleLimit;
    }

    public void setSingleLimit(long singleLimit) {
        this.singleLimit = singleLimit;
    }

    public String getTail() {
        return tail;
    }

    public void setTail(String tail) {
        this.tail = tail;
    }
}
