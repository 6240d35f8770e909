/*
 * Holds the data for a user's asset overview screen: account balance, two kinds of finance assets,
 * transfer info, wealth figures, message info, and top-level totals such as yesterday's interest
 * and the bonus count. Each section is a nested static class, and the outer class keeps one
 * reference to each section. All members are plain getters and setters with no shared state and no
 * required call order. AccountBalanceBoBean is the only type whose getters change values on read:
 * two of them pass the stored string through FormatUtils.formatMoney.
 */
package com.mi.mz_assets.model;

import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.model.BaseEntity;

/**
 * Each section field stays null until its setter is called, and the getters return it unchanged,
 * so callers must handle a missing section themselves.
 */
public class AssetsEntity extends BaseEntity {

    private AccountBalanceBoBean accountBalanceBo;
    /**
     * The field, getter and setter all use the name myFinanceAssetsVo, but the type is
     * MyFinanceAssetsBoBean, so code that looks the property up by name must use the Vo spelling.
     */
    private MyFinanceAssetsBoBean myFinanceAssetsVo;
    private MismatchFinanceAssetsVo mismatchFinanceAssetsVo;
    private MyTransferBo myTransferBo;
    /**
     * A primitive double, unlike the String totals below, so it reads 0.0 when never set and
     * cannot express a missing value.
     */
    private double yesterdayInterest;//昨日收益(元)
    private String totalAssets;//资产概览 总资产
    private String totalIncome;//累计收益
    private int bonusSize;//可用奖励数量
    private MessageVo messageVo;
    /**
     * Defaults to false when never set; nothing in this class sets or reads it apart from its own
     * accessors.
     */
    private boolean wait;//等待标志位
    private MyWealthVo myWealthVo;

    public MyWealthVo getMyWealthVo() {
        return myWealthVo;
    }

    /**
     * The parameter type is written as AssetsEntity.MyWealthVo, which is the same nested class as
     * the field's type; the setter is a plain assignment.
     */
    public void setMyWealthVo(AssetsEntity.MyWealthVo myWealthVo) {
        this.myWealthVo = myWealthVo;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public double getYesterdayInterest() {
        return yesterdayInterest;
    }

    public void setYesterdayInterest(double yesterdayInterest) {
        this.yesterdayInterest = yesterdayInterest;
    }

    public int getBonusSize() {
        return bonusSize;
    }

    public void setBonusSize(int bonusSize) {
        this.bonusSize = bonusSize;
    }

    public boolean isWait() {
        return wait;
    }

    public void setWait(boolean wait) {
        this.wait = wait;
    }

    public MessageVo getMessageVo() {
        return messageVo;
    }

    public void setMessageVo(MessageVo messageVo) {
        this.messageVo = messageVo;
    }

    public MyTransferBo getMyTransferBo() {
        return myTransferBo;
    }

    public void setMyTransferBo(MyTransferBo myTransferBo) {
        this.myTransferBo = myTransferBo;
    }

    public MismatchFinanceAssetsVo getMismatchFinanceAssetsVo() {
        return mismatchFinanceAssetsVo;
    }

    public void setMismatchFinanceAssetsVo(MismatchFinanceAssetsVo mismatchFinanceAssetsVo) {
        this.mismatchFinanceAssetsVo = mismatchFinanceAssetsVo;
    }

    public MyFinanceAssetsBoBean getMyFinanceAssetsVo() {
        return myFinanceAssetsVo;
    }

    public void setMyFinanceAssetsVo(MyFinanceAssetsBoBean myFinanceAssetsVo) {
        this.myFinanceAssetsVo = myFinanceAssetsVo;
    }

    public AccountBalanceBoBean getAccountBalanceBo() {
        return accountBalanceBo;
    }

    public void setAccountBalanceBo(AccountBalanceBoBean accountBalanceBo) {
        this.accountBalanceBo = accountBalanceBo;
    }

    public String getTotalAssets() {
        return totalAssets;
    }

    public void setTotalAssets(String totalAssets) {
        this.totalAssets = totalAssets;
    }

    /**
     * Account balance section; only availableAmount and cashAmount are formatted on read, and
     * balance is returned exactly as stored.
     */
    public static class AccountBalanceBoBean {
        /**
         * availableAmount : 可用余额
         * cashAmount : 可提现金额
         */

        private String availableAmount;
        /**
         * Not covered by the Javadoc above and returned as stored, so it can differ in format from
         * the two formatted amounts.
         */
        private String balance;
        private String cashAmount;

        public String getAvailableAmount() {
            // The stored string stays raw and is formatted on every read with the true flag, so a
            // get right after a set does not return the string that was passed in.
            return FormatUtils.formatMoney(availableAmount, true);
        }

        public void setAvailableAmount(String availableAmount) {
            this.availableAmount = availableAmount;
        }

        public String getCashAmount() {
            // Same two-argument formatMoney call as getAvailableAmount.
            return FormatUtils.formatMoney(cashAmount, true);
        }

        public void setCashAmount(String cashAmount) {
            this.cashAmount = cashAmount;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }
    /**
     * Wealth section; all six fields are Strings that are stored and returned without any
     * formatting, unlike the balance section.
     */
    public static class MyWealthVo {
        private String wealthUrl;
        private String wealthFont;
        private String totalInvestingCapital;//总投资本金
        private String totalCapital;//总商城本金
        private String accumulateInterest;//累计商城利息
        private String unpaidInterest;//待收商城利息

        public String getWealthFont() {
            return wealthFont;
        }

        public void setWealthFont(String wealthFont) {
            this.wealthFont = wealthFont;
        }

        public String getTotalInvestingCapital() {
            return totalInvestingCapital;
        }

        public void setTotalInvestingCapital(String totalInvestingCapital) {
            this.totalInvestingCapital = totalInvestingCapital;
        }

        public String getTotalCapital() {
            return totalCapital;
        }

        public void setTotalCapital(String totalCapital) {
            this.totalCapital = totalCapital;
        }

        public String getAccumulateInterest() {
            return accumulateInterest;
        }

        public void setAccumulateInterest(String accumulateInterest) {
            this.accumulateInterest = accumulateInterest;
        }

        public String getUnpaidInterest() {
            return unpaidInterest;
        }

        public void setUnpaidInterest(String unpaidInterest) {
            this.unpaidInterest = unpaidInterest;
        }

        public String getWealthUrl() {
            return wealthUrl;
        }

        public void setWealthUrl(String wealthUrl) {
            this.wealthUrl = wealthUrl;
        }
    }

    /**
     * Transfer section with only primitive fields, so an unset instance reads as transferFlag
     * false and transableCount 0.
     */
    public static class MyTransferBo {
        private boolean transferFlag;
        private int transableCount;

        public int getTransableCount() {
            return transableCount;
        }

        public void setTransableCount(int transableCount) {
            this.transableCount = transableCount;
        }

        public boolean isTransferFlag() {
            return transferFlag;
        }

        public void setTransferFlag(boolean transferFlag) {
            this.transferFlag = transferFlag;
        }
    }

    /**
     * Finance assets section; every String getter here returns its field raw, and no formatMoney
     * call is made in this class.
     */
    public static class MyFinanceAssetsBoBean {

        private String totalAmount;
        private String principal;
        private String income;
        private String redPacketAmount;//收益红包
        private String allowance;//补贴
        private String transferIncome;//转让收益
        /**
         * A primitive int, so it reads 0 when never set.
         */
        private int financingCount;//正在投资的产品数量
        /**
         * A primitive boolean, so when the value is never set it reads false, which is the "has
         * bought" reading of this flag.
         */
        private boolean neverBuy;//true 标识没有买过智能投资的产品

        public int getFinancingCount() {
            return financingCount;
        }

        public void setFinancingCount(int financingCount) {
            this.financingCount = financingCount;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getPrincipal() {
            return principal;
        }

        public void setPrincipal(String principal) {
            this.principal = principal;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getRedPacketAmount() {
            return redPacketAmount;
        }

        public void setRedPacketAmount(String redPacketAmount) {
            this.redPacketAmount = redPacketAmount;
        }

        public String getTransferIncome() {
            return transferIncome;
        }

        public void setTransferIncome(String transferIncome) {
            this.transferIncome = transferIncome;
        }

        public String getAllowance() {
            return allowance;
        }

        public void setAllowance(String allowance) {
            this.allowance = allowance;
        }

        public boolean isNeverBuy() {
            return neverBuy;
        }

        public void setNeverBuy(boolean neverBuy) {
            this.neverBuy = neverBuy;
        }
    }

    /**
     * Shares totalAmount, principal, income, redPacketAmount and neverBuy with
     * MyFinanceAssetsBoBean but has no allowance, transferIncome or financingCount; the two are
     * unrelated types with no conversion between them.
     */
    public static class MismatchFinanceAssetsVo {

        private String totalAmount;
        private String principal;
        private String income;
        private String redPacketAmount;//收益红包
        /**
         * Reads false when never set, the same as neverBuy in MyFinanceAssetsBoBean.
         */
        private boolean neverBuy;

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getRedPacketAmount() {
            return redPacketAmount;
        }

        public void setRedPacketAmount(String redPacketAmount) {
            this.redPacketAmount = redPacketAmount;
        }

        public String getPrincipal() {
            return principal;
        }

        public void setPrincipal(String principal) {
            this.principal = principal;
        }

        public boolean isNeverBuy() {
            return neverBuy;
        }

        public void setNeverBuy(boolean neverBuy) {
            this.neverBuy = neverBuy;
        }
    }

    /**
     * Message section: an int size that reads 0 when never set, and a String tag that stays null
     * when never set.
     */
    public static class MessageVo {
        private int size;
        private String tag;

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
