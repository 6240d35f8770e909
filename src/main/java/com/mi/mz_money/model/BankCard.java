/*
 * Holds one bank card: an id, bank code and name, card type, encryptCardNumber, tail, day, month
 * and single limits, and a limitInfo text. It also has an isSelect flag. The limits are kept as
 * strings, unlike the long limits in RechargeBankCard.
 */
package com.mi.mz_money.model;

import com.mz.mi.common_base.model.BaseEntity;

public class BankCard extends BaseEntity{
    private String encryptCardNumber;
    private String id;
    private String bankCode;
    private String bankName;
    private String cardType;
    /**
     * The limits are strings, so any comparison with an amount needs parsing first.
     */
    private String dayLimit;
    private String monthLimit;
    private String singleLimit;
    private String tail;
    /**
     * Starts false; only setSelect changes it, and getBankCards callers can use it to mark a
     * chosen card in a list.
     */
    private boolean isSelect = false;

    private String limitInfo;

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

    public String getDayLimit() {
        return dayLimit;
    }

    public void setDayLimit(String dayLimit) {
        this.dayLimit = dayLimit;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMonthLimit() {
        return monthLimit;
    }

    public void setMonthLimit(String monthLimit) {
        this.monthLimit = monthLimit;
    }

    public String getSingleLimit() {
        return singleLimit;
    }

    public void setSingleLimit(String singleLimit) {
        this.singleLimit = singleLimit;
    }

    public String getTail() {
        return tail;
    }

    public void setTail(String tail) {
        this.tail = tail;
    }
}
