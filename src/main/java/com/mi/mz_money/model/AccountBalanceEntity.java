/*
 * Holds an account balance response: the balance as text, a flag saying whether withdrawal is
 * allowed with a reason when it is not, a frozen amount, and an hfCustodyVo string. It has plain
 * getters and setters with no checks or conversion.
 */
package com.mi.mz_money.model;

import com.mz.mi.common_base.model.BaseEntity;

public class AccountBalanceEntity extends BaseEntity {
    private String balance;//账户余额
    /**
     * The field keeps the is prefix, while its accessors are isWithdraw() and setWithdraw().
     */
    private boolean isWithdraw;//true：用户可以提现 false：用户不可提现
    private String noWithdrawReason;//不可提现原因
    /**
     * Unlike balance, this amount is a double, so the two fields need different formatting.
     */
    private double transitAmount;//冻结金额
    private String hfCustodyVo;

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

    public String getHfCustodyVo() {
        return hfCustodyVo;
    }

    public void setHfCustodyVo(String hfCustodyVo) {
        this.hfCustodyVo = hfCustodyVo;
    }
}
