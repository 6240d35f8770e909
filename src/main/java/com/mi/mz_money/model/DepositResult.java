/*
 * Result of opening or activating the custody account, with user name, account number, bank name,
 * card info and an amount, all strings, on top of CashierEntity.
 */
package com.mi.mz_money.model;

import com.mz.mi.common_base.model.CashierEntity;

/**
 * 开户/激活存管结果
 */
public class DepositResult extends CashierEntity {
    private String userName;
    private String accountNo;
    private String bankName;
    private String cardInfo;
    /**
     * Unlike the double amounts in AccountRecord, this amount is a String, so arithmetic on it
     * needs parsing first.
     */
    private String amount;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
