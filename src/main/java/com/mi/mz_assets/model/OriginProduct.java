/*
 * The original product behind a transfer: identifying strings, the amount and total rate as text,
 * and a list of rate table rows. The list is stored and returned by the same reference, so changes
 * made by whoever holds it show through getRateList, and it is null until setRateList is called.
 */
package com.mi.mz_assets.model;

import com.mz.mi.common_base.model.BaseEntity;
import java.util.List;

/**
 * 转让持有的原产品
 */
public class OriginProduct extends BaseEntity {
    private String serial;
    private String name;
    private String amount;
    private String totalRate;
    /**
     * Each element is a label and rate pair; totalRate is kept separately and is not computed from
     * these rows here.
     */
    private List<MeanRateList> rateList;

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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTotalRate() {
        return totalRate;
    }

    public void setTotalRate(String totalRate) {
        this.totalRate = totalRate;
    }

    public List<MeanRateList> getRateList() {
        return rateList;
    }

    public void setRateList(List<MeanRateList> rateList) {
        this.rateList = rateList;
    }
}
