/*
 * Stores a label in str and a rate as strings, with no parsing or formatting.
 */
package com.mz.mi.data.entity;

/**
 * One row of a product rate table: its label and rate.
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
