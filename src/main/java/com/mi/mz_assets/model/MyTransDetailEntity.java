/*
 * Holds one TransProduct and a creditor-rights address. TransProduct exposes public fields with no
 * accessors, so its values are read and written directly and no formatting or null handling is
 * applied to them.
 */
package com.mi.mz_assets.model;

import com.mz.mi.common_base.model.BaseEntity;
import com.mz.mi.common_base.model.ProtocolsEntity;

import java.util.List;

public class MyTransDetailEntity extends BaseEntity {
    private TransProduct transProduct;
    private String creditorRightsUrl;

    public String getCreditorRightsUrl() {
        return creditorRightsUrl;
    }

    public void setCreditorRightsUrl(String creditorRightsUrl) {
        this.creditorRightsUrl = creditorRightsUrl;
    }

    public TransProduct getTransProduct() {
        return transProduct;
    }

    public void setTransProduct(TransProduct transProduct) {
        this.transProduct = transProduct;
    }

    /**
     * Unlike InvestmentEntity, nothing here formats discount or realAmount on read; callers get
     * exactly what was assigned.
     */
    public static class TransProduct {

        public String id;
        public String serial;
        public String name;
        public String amount;
        public String realAmount;
        public String income;
        public String originRate;
        public String transferCreateDate;
        public String overIncome;
        public String overTerm;
        public String discountTips;
        public String discount;
        public String allowance;
        public String transferStatus;
        public String totalAmount;
        /**
         * A primitive int, while the other amounts are Strings, so it reads 0 when never assigned.
         */
        public int bonusAmount;
        public List<ProtocolsEntity> protocols;
        /**
         * A String here, whereas InvestmentEntity stores fee as a Double with a null-to-0 getter;
         * no such substitution happens here.
         */
        public String fee;
        /**
         * Primitive doubles that read 0.0 when never assigned, so an unset range looks the same as
         * a zero range.
         */
        public double minDiscount;
        public double maxDiscount;

    }
}
