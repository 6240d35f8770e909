/*
 * Extends CashierEntity with the bank name, outOrderNo and code from the result of removing a bank
 * card. It has plain getters and setters only.
 */
package com.mi.mz_money.model;

import com.mz.mi.common_base.model.CashierEntity;

public class DropBankCardResult extends CashierEntity {
    private String bankName;
    private String outOrderNo;
    private String code;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getOutOrderNo() {
        return outOrderNo;
    }

    public void setOutOrderNo(String outOrderNo) {
        this.outOrderNo = outOrderNo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
