/*
 * One rate table row held as two strings, a label and a rate, so the rate keeps whatever text form
 * it was given and is never parsed as a number here.
 */
package com.mi.mz_assets.model;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 利率表的一行：说明和利率
 */
public class MeanRateList extends BaseEntity {
    private String str;
    private String interestRate;

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }
}
