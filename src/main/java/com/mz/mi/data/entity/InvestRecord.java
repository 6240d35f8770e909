/*
 * Holds one lending record with an amount, a single flag, a masked name and phone, and a creation
 * time, all as Strings reached through plain accessors.
 */
package com.mz.mi.data.entity;

/**
 * 标的记录
 */
public class InvestRecord extends BaseEntity {


    /**
     * amount : 11000
     * single : false
     * protectedRealName : 王小明
     * protectedMobile : 13*****00
     * createDate : 1508895836000
     */

    private String amount;
    /**
     * single is text, "false" in the sample, so a test must compare the string rather than read a
     * boolean.
     */
    private String single;
    private String protectedRealName;
    private String protectedMobile;
    /**
     * createDate is a String of digits here, unlike the long createDate in InvestmentEntity, so it
     * needs parsing before any arithmetic.
     */
    private String createDate;

    public String getSingle() {
        return single;
    }

    public void setSingle(String single) {
        this.single = single;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }


    public String getProtectedRealName() {
        return protectedRealName;
    }

    public void setProtectedRealName(String protectedRealName) {
        this.protectedRealName = protectedRealName;
    }

    public String getProtectedMobile() {
        return protectedMobile;
    }

    public void setProtectedMobile(String protectedMobile) {
        this.protectedMobile = protectedMobile;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
