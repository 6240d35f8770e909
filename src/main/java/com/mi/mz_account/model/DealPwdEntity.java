/*
 * Holds a cashier page URL and a flag marking whether a bank card still has to be bound. Both are
 * plain fields that default to null and false.
 */
package com.mi.mz_account.model;

import com.mz.mi.common_base.model.BaseEntity;

public class DealPwdEntity extends BaseEntity {
    private String cashierUrl;
    private boolean toBindBankCard;

    public String getCashierUrl() {
        return cashierUrl;
    }

    public void setCashierUrl(String cashierUrl) {
        this.cashierUrl = cashierUrl;
    }

    public boolean isToBindBankCard() {
        return toBindBankCard;
    }

    public void setToBindBankCard(boolean toBindBankCard) {
        this.toBindBankCard = toBindBankCard;
    }
}
