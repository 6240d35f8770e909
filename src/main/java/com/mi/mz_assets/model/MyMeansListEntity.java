/*
 * Mutable bean for one entry of the user's lending list, filled through its setters and read back
 * by the screens that render it; it has no logic of its own. Money and rate figures are doubles
 * and the two timestamps are longs, while endTime and the formatted status fields stay strings, so
 * only the former can be summed or compared without parsing. Fields that are never set keep Java
 * defaults: 0 for the numeric fields and null for the strings.
 */
package com.mi.mz_assets.model;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 我的出借列表的一项
 */
public class MyMeansListEntity extends BaseEntity {
    private String id;
    private String name;
    /**
     * Unset numeric fields read as 0.0, so a missing amount cannot be told apart from a real zero.
     */
    private double amount;
    private double principal;
    private double income;
    private String status;
    private String tempStatus; // 服务端原始状态，status 按显示方式改写
    private String endTime;
    /**
     * Stored as a long, unlike endTime, so date arithmetic needs no parsing; this class does not
     * fix its unit, which is whatever the setter was given.
     */
    private long transedDate;
    private String transProductId;
    private String financingType;
    private double interestRate;
    private String productType;
    /**
     * The monthup and acpi pairs each keep one ready-formatted date string and one days string;
     * they are stored as given and never derived from the timestamps in this class.
     */
    private String monthupStatusDateFormat;
    private String monthupStatusDaysFormat;
    private String acpiStatusDateFormat;
    private String acpiStatusDaysFormat;
    private String arrival;
    /**
     * Another long timestamp, left at 0 if never set.
     */
    private long settlementDate;
    private String typeFlag;
    private double mizbAsset;
    private String today; // "1" 为今日出借
    /**
     * An int, so a reward value with a fraction cannot be held here.
     */
    private int rewardAmount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getPrincipal() {
        return principal;
    }

    public void setPrincipal(double principal) {
        this.principal = principal;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Nothing in this class keeps status and tempStatus consistent; each is set separately, and
     * any string, including null, is stored as is.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getTempStatus() {
        return tempStatus;
    }

    public void setTempStatus(String tempStatus) {
        this.tempStatus = tempStatus;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getTransedDate() {
        return transedDate;
    }

    public void setTransedDate(long transedDate) {
        this.transedDate = transedDate;
    }

    public String getTransProductId() {
        return transProductId;
    }

    public void setTransProductId(String transProductId) {
        this.transProductId = transProductId;
    }

    public String getFinancingType() {
        return financingType;
    }

    public void setFinancingType(String financingType) {
        this.financingType = financingType;
    }

    public double getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(double interestRate) {
        this.interestRate = interestRate;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getMonthupStatusDateFormat() {
        return monthupStatusDateFormat;
    }

    public void setMonthupStatusDateFormat(String monthupStatusDateFormat) {
        this.monthupStatusDateFormat = monthupStatusDateFormat;
    }

    public String getMonthupStatusDaysFormat() {
        return monthupStatusDaysFormat;
    }

    public void setMonthupStatusDaysFormat(String monthupStatusDaysFormat) {
        this.monthupStatusDaysFormat = monthupStatusDaysFormat;
    }

    public String getAcpiStatusDateFormat() {
        return acpiStatusDateFormat;
    }

    public void setAcpiStatusDateFormat(String acpiStatusDateFormat) {
        this.acpiStatusDateFormat = acpiStatusDateFormat;
    }

    public String getAcpiStatusDaysFormat() {
        return acpiStatusDaysFormat;
    }

    public void setAcpiStatusDaysFormat(String acpiStatusDaysFormat) {
        this.acpiStatusDaysFormat = acpiStatusDaysFormat;
    }

    public String getArrival() {
        return arrival;
    }

    public void setArrival(String arrival) {
        this.arrival = arrival;
    }

    public long getSettlementDate() {
        return settlementDate;
    }

    public void setSettlementDate(long settlementDate) {
        this.settlementDate = settlementDate;
    }

    public String getTypeFlag() {
        return typeFlag;
    }

    public void setTypeFlag(String typeFlag) {
        this.typeFlag = typeFlag;
    }

    public double getMizbAsset() {
        return mizbAsset;
    }

    public void setMizbAsset(double mizbAsset) {
        this.mizbAsset = mizbAsset;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }
}
