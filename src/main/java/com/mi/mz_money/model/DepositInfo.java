/*
 * Custody account information: holder name, account number and a nested CustodyAccount that holds
 * the authorization amount and end date.
 */
package com.mi.mz_money.model;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 存管账户信息
 */
public class DepositInfo extends BaseEntity {
    private String name;
    private String accountNo;
    /**
     * Stays null until it is set, so readers must check it before reaching the authorization
     * fields.
     */
    private CustodyAccount hfCustodyAccountBo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public CustodyAccount getHfCustodyAccountBo() {
        return hfCustodyAccountBo;
    }

    public void setHfCustodyAccountBo(CustodyAccount hfCustodyAccountBo) {
        this.hfCustodyAccountBo = hfCustodyAccountBo;
    }

    /**
     * 授权信息
     */
    public static class CustodyAccount extends BaseEntity {
        /**
         * The authorized amount is a String, so any limit check against it needs parsing first.
         */
        private String authorizeAmount;
        /**
         * The end date is a long here, while AuthResult carries its endDate as a String, so
         * comparing the two needs a conversion.
         */
        private long endDate;

        public String getAuthorizeAmount() {
            return authorizeAmount;
        }

        public void setAuthorizeAmount(String authorizeAmount) {
            this.authorizeAmount = authorizeAmount;
        }

        public long getEndDate() {
            return endDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }
    }
}
