/*
 * Result of binding a bank card, carrying the bank name and mobile number on top of whatever
 * CashierEntity supplies.
 */
package com.mi.mz_money.model;

import com.mz.mi.common_base.model.CashierEntity;

/**
 * 绑卡结果
 */
public class AddBankCardResult extends CashierEntity {
    private String bankName;
    private String mobile;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
