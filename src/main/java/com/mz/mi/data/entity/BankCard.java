/*
 * Holds one bank card's code, name, tail, card type, id and three long limits, filled and read
 * only through its accessor pairs. The limits read 0 until set. Nothing here checks that the
 * single, day and month limits are ordered or non-negative.
 */
package com.mz.mi.data.entity;

public class BankCard extends BaseEntity {

    private String bankCode;
    private String bankName;
    private String tail;
    private String cardType;
    /**
     * The three limits are whole-number longs, so a fractional amount must be converted by the
     * caller before it is set.
     */
    private long dayLimit;
    private long monthLimit;
    private long singleLimit;
    private String id;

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

    public String getTail() {
        return tail;
    }

    public void setTail(String tail) {
        this.tail = tail;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
