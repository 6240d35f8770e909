/*
 * Describes a source product with serial, name, amount and total rate as strings plus a list of
 * MeanRateList rows, all set and read through plain accessors.
 */
package com.mz.mi.data.entity;

import java.util.ArrayList;

/**
 * 原产品 of a transferred holding
 */
public class OriginProduct extends BaseEntity {
    private String serial;
    private String totalRate;
    private ArrayList<MeanRateList> rateList;
    private String amount;
    private String name;

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getTotalRate() {
        return totalRate;
    }

    public void setTotalRate(String totalRate) {
        this.totalRate = totalRate;
    }

    /**
     * Returns the same ArrayList the setter stored, so edits made through it change this object;
     * it is null until set.
     */
    public ArrayList<MeanRateList> getRateList() {
        return rateList;
    }

    public void setRateList(ArrayList<MeanRateList> rateList) {
        this.rateList = rateList;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
