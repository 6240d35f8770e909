/*
 * Describes one entry in a trade history: amount, creation date, order number and status, plus
 * reinvest and the name, card number and bank of the account used. All fields are strings and are
 * stored as given, with no checks on format or consistency between fields.
 */
package com.mz.mi.data.entity;

/**
 * 交易记录
 */
public class DealHistoryEntity extends BaseEntity {
    private String amount;
    private String createDate;
    private String orderNumber;
    /**
     * Two status fields are kept side by side. status holds a code and statusStr its display text.
     * The class never keeps them in step, so whoever sets one must set the other.
     */
    private String status;
    private String statusStr;
    /**
     * Kept as a String rather than a boolean, so its meaning depends on the values the sender
     * uses.
     */
    private String reinvest;
    private String name;
    /**
     * Account holder name, card number, bank name and bank code describe the card the entry
     * concerns. They are stored separately with no link between code and name.
     */
    private String cardNumber;
    private String bankName;
    private String bankCode;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
}
