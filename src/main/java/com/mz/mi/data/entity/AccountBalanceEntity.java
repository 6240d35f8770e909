/*
 * Holds an account balance result: the balance as text, a withdraw flag with a reason string
 * beside it, a numeric transitAmount and a nested DepositEntity. Each field is set and read only
 * through its plain accessor pair, with no checks and no defaults beyond Java's own.
 */
package com.mz.mi.data.entity;

/**
 * 账户余额
 */
public class AccountBalanceEntity extends BaseEntity {

    private String balance;

    private boolean isWithdraw;

    private String noWithdrawReason;

    /**
     * Unlike balance, which is a String, transitAmount is a double and reads 0.0 until it is set.
     */
    private double transitAmount;

    private DepositEntity entity;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public boolean isWithdraw() {
        return isWithdraw;
    }

    public void setWithdraw(boolean withdraw) {
        isWithdraw = withdraw;
    }

    public String getNoWithdrawReason() {
        return noWithdrawReason;
    }

    public void setNoWithdrawReason(String noWithdrawReason) {
        this.noWithdrawReason = noWithdrawReason;
    }

    public double getTransitAmount() {
        return transitAmount;
    }

    public void setTransitAmount(double transitAmount) {
        this.transitAmount = transitAmount;
    }

    public DepositEntity getEntity() {
        return entity;
    }

    public void setEntity(DepositEntity entity) {
        this.entity = entity;
    }
}
