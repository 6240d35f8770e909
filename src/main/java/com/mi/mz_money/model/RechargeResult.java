/*
 * Result of a recharge: trade number, bank name and traded amount, all strings, on top of
 * CashierEntity.
 */
package com.mi.mz_money.model;

import com.mz.mi.common_base.model.CashierEntity;

/**
 * 充值结果
 */
public class RechargeResult extends CashierEntity {
    private String tradeNo;
    private String bankName;
    /**
     * tradeAmount is a String, so it can be shown as given, but sums over it need parsing.
     */
    private String tradeAmount;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }
}
