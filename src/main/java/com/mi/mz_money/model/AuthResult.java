/*
 * Result of an authorization, with the authorized amount and the end date both typed as String, on
 * top of CashierEntity.
 */
package com.mi.mz_money.model;

import com.mz.mi.common_base.model.CashierEntity;

/**
 * 授权结果
 */
public class AuthResult extends CashierEntity {
    private String amount;
    private String endDate;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
