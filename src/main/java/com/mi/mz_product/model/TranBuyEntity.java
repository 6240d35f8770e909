/*
 * Holds the purchase details of a transfer product: a creditor-rights address and an income figure
 * at the top level, plus a nested TransProduct with the product's own figures. Every value is a
 * String kept exactly as set, with no parsing, checks or defaults, so an unset field reads back as
 * null.
 */
package com.mi.mz_product.model;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 转让产品购买详情
 */
public class TranBuyEntity extends BaseEntity {
    /**
     * Kept as a plain string; nothing here checks that it is a well-formed address.
     */
    private String creditorRightsUrl;
    /**
     * Text as received; nothing here parses it as a number, so any formatting or arithmetic is up
     * to callers.
     */
    private String overIncome;
    /**
     * Null until setTransProduct is called; the getter hands back the same instance that was set,
     * not a copy.
     */
    private TransProduct transProduct;

    public String getCreditorRightsUrl() {
        return creditorRightsUrl;
    }

    public void setCreditorRightsUrl(String creditorRightsUrl) {
        this.creditorRightsUrl = creditorRightsUrl;
    }

    public String getOverIncome() {
        return overIncome;
    }

    public void setOverIncome(String overIncome) {
        this.overIncome = overIncome;
    }

    public TransProduct getTransProduct() {
        return transProduct;
    }

    public void setTransProduct(TransProduct transProduct) {
        this.transProduct = transProduct;
    }

    /**
     * Static nested type, so an instance can be created and filled without an enclosing
     * TranBuyEntity and then attached through setTransProduct.
     */
    public static class TransProduct extends BaseEntity {
        private String id;
        private String serial;
        private String name;
        private String rate;
        /**
         * Amounts, rates and terms are all strings, so values such as transferAmount and discount
         * are never combined or compared in this class.
         */
        private String amount;
        private String income;
        private String term;
        private String transferAmount;
        private String discount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSerial() {
            return serial;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getTerm() {
            return term;
        }

        public void setTerm(String term) {
            this.term = term;
        }

        public String getTransferAmount() {
            return transferAmount;
        }

        public void setTransferAmount(String transferAmount) {
            this.transferAmount = transferAmount;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }
    }
}
