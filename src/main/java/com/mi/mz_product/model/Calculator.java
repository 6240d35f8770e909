/*
 * Holds the interest calculator's inputs as plain strings: the term in days, the yearly rate in
 * percent, and product fields (serial, origin, mStructType and productStatus). Unlike the other
 * models here, it does not extend BaseEntity.
 */
package com.mi.mz_product.model;

/**
 * 利息计算器的输入：期限（天）、年化利率（%）和产品信息
 */
public class Calculator {
    private String serial;
    private String term;
    /**
     * interestRate is a String here, while ProductEntity.ProductBean stores it as a double, so it
     * must be converted when copied across.
     */
    private String interestRate;
    private String origin;
    private String mStructType;
    private String productStatus;

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getmStructType() {
        return mStructType;
    }

    public void setmStructType(String mStructType) {
        this.mStructType = mStructType;
    }

    public String getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }
}
