/*
 * Holds the user's total assets with two nested parts: the account balance and the investment
 * holdings. All amounts are doubles that default to 0 when unset, and the nested objects default
 * to null.
 */
package com.mz.mi.data.entity;

import java.io.Serializable;

/**
 * 总资产 (assetsSumVo)
 */
public class AssetsEntity extends BaseEntity {
    /**
     * Stored as given; this class enforces no relation between it and the nested amounts.
     */
    private double totalAssets;
    /**
     * Null until set, so check it before reading the balances.
     */
    private AccountBalanceBoBean accountBalanceBo;
    private MyFinanceAssetsBoBean myFinanceAssetsVo;

    public double getTotalAssets() {
        return totalAssets;
    }

    public void setTotalAssets(double totalAssets) {
        this.totalAssets = totalAssets;
    }

    public AccountBalanceBoBean getAccountBalanceBo() {
        return accountBalanceBo;
    }

    public void setAccountBalanceBo(AccountBalanceBoBean accountBalanceBo) {
        this.accountBalanceBo = accountBalanceBo;
    }

    public MyFinanceAssetsBoBean getMyFinanceAssetsVo() {
        return myFinanceAssetsVo;
    }

    public void setMyFinanceAssetsVo(MyFinanceAssetsBoBean myFinanceAssetsVo) {
        this.myFinanceAssetsVo = myFinanceAssetsVo;
    }

    /**
     * Balance part: available amount and cash amount, both doubles defaulting to 0.
     */
    public static class AccountBalanceBoBean implements Serializable {
        private double availableAmount;
        private double cashAmount;

        public double getAvailableAmount() {
            return availableAmount;
        }

        public void setAvailableAmount(double availableAmount) {
            this.availableAmount = availableAmount;
        }

        public double getCashAmount() {
            return cashAmount;
        }

        public void setCashAmount(double cashAmount) {
            this.cashAmount = cashAmount;
        }
    }

    /**
     * Holdings part: principal, income, allowance, red packet amount and transfer income, each a
     * separate double. Nothing here sums them into totalAssets.
     */
    public static class MyFinanceAssetsBoBean implements Serializable {
        private double principal;
        private double income;
        private double allowance;
        private double redPacketAmount;
        private double transferIncome;

        public double getPrincipal() {
            return principal;
        }

        public void setPrincipal(double principal) {
            this.principal = principal;
        }

        public double getIncome() {
            return income;
        }

        public void setIncome(double income) {
            this.income = income;
        }

        public double getAllowance() {
            return allowance;
        }

        public void setAllowance(double allowance) {
            this.allowance = allowance;
        }

        public double getRedPacketAmount() {
            return redPacketAmount;
        }

        public void setRedPacketAmount(double redPacketAmount) {
            this.redPacketAmount = redPacketAmount;
        }

        public double getTransferIncome() {
            return transferIncome;
        }

        public void setTransferIncome(double transferIncome) {
            this.transferIncome = transferIncome;
        }
    }
}
