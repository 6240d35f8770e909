/*
 * Holds one lending position's details: amounts and rates as Strings, dates as longs, status codes
 * as Strings or ints, two Double values that can be null, and three lists of ProtocolsEntity,
 * MeanProgressEntity and MeanRateList. Every field has a plain getter and setter with no checks
 * and no derived values, so consumers combine and parse the fields themselves. Primitive fields
 * read 0 or false until set, and object fields read null.
 */
package com.mz.mi.data.entity;

import java.util.List;

/**
 * 出借
 */
public class InvestmentEntity extends BaseEntity {

    /**
     * amount, realAmount, totalIncome, finalIncome and allowance are Strings, so each must be
     * parsed before arithmetic, and a blank or malformed value fails at that parse, not here.
     */
    private String amount;
    private String serial;
    private String name;
    /**
     * createDate is a long, as are valueDate, redeemDate, settlementDate and currentDate. An unset
     * one reads 0, so it cannot be told apart from a real 0.
     */
    private long createDate;
    private String status;
    /**
     * buttonStatus is a String, so the codes in the note compare as "1", "2" or "3".
     * buttonStatusDesc is stored separately and is not derived from it.
     */
    private String buttonStatus;            //按钮状态 1：填写间接出借人信息，2：允许投标，3：显示新协议
    private String buttonStatusDesc;
    private List<ProtocolsEntity> protocols;
    private String repayName;
    private String payName;
    private String bonusRecord;
    private String id;
    /**
     * licaijin is read through isLicaijin() and defaults to false.
     */
    private boolean licaijin;
    private String totalIncome;
    /**
     * holdDays is a String, so a day count such as "30" must be parsed before comparing it as a
     * number.
     */
    private String mismatch;
    private String holdDays;
    private String finalIncome;
    private long valueDate;
    private long redeemDate;
    private long settlementDate;
    /**
     * changeTerm and directModeMatchStatus are ints that default to 0; nothing here restricts
     * their range.
     */
    private int changeTerm;
    private String directModeEnableContent;  // 可出借标的
    private String directModeSecurityPlanUrl; //安全计划
    private String directModeCreditorRightListUrl;//债权列表
    /**
     * This is a boxed Double, so it can be null when unset, and unboxing a null from
     * getDirectModeDiscount into a double throws NullPointerException.
     */
    private Double directModeDiscount; //债权折让率，15.00
    /**
     * Held as a String, so a mode check must match the exact text, such as "GENERAL"; any other
     * value is stored unchanged.
     */
    private String lendMode;            //标的类型，GENERAL：普通标，SETTLEMENT：循环标
    /**
     * totalRate is a String and is not computed from any other rate field here.
     */
    private String totalRate;
    /**
     * discount is a String kept apart from directModeDiscount; setting one leaves the other as it
     * was.
     */
    private String discount;            //标的折让率
    private int directModeMatchStatus;
    private String allowance;
    private String realAmount;
    private long currentDate;
    /**
     * canRedeem reads false until setCanRedeem(true) runs.
     */
    private  boolean canRedeem;  //是否可以主动转让
    /**
     * perMonthPrincipalInterest and period are Strings, with the same names as fields in
     * CalSameProfitEntity and its ListBean.
     */
    private String perMonthPrincipalInterest;
    private String period;
    private List<MeanProgressEntity> progressList;
    private String currentPeriodDesc;
    /**
     * fee is a boxed Double like directModeDiscount, so getFee may return null.
     */
    private Double fee;

    /**
     * rateList, like protocols and progressList, is null until set. It is stored and returned as
     * the same list object, so changes made through either reference are shared.
     */
    private List<MeanRateList> rateList;
    public boolean isCanRedeem() {
        return canRedeem;
    }

    public void setCanRedeem(boolean canRedeem) {
        this.canRedeem = canRedeem;
    }

    public int getChangeTerm() {
        return changeTerm;
    }

    public void setChangeTerm(int changeTerm) {
        this.changeTerm = changeTerm;
    }

    public long getRedeemDate() {
        return redeemDate;
    }

    public void setRedeemDate(long redeemDate) {
        this.redeemDate = redeemDate;
    }

    public long getSettlementDate() {
        return settlementDate;
    }

    public void setSettlementDate(long settlementDate) {
        this.settlementDate = settlementDate;
    }

    public long getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }

    public long getValueDate() {
        return valueDate;
    }

    public void setValueDate(long valueDate) {
        this.valueDate = valueDate;
    }

    public String getMismatch() {
        return mismatch;
    }

    public void setMismatch(String mismatch) {
        this.mismatch = mismatch;
    }

    public String getDirectModeEnableContent() {
        return directModeEnableContent;
    }

    public void setDirectModeEnableContent(String directModeEnableContent) {
        this.directModeEnableContent = directModeEnableContent;
    }

    public String getDirectModeSecurityPlanUrl() {
        return directModeSecurityPlanUrl;
    }

    public void setDirectModeSecurityPlanUrl(String directModeSecurityPlanUrl) {
        this.directModeSecurityPlanUrl = directModeSecurityPlanUrl;
    }

    public String getDirectModeCreditorRightListUrl() {
        return directModeCreditorRightListUrl;
    }

    public void setDirectModeCreditorRightListUrl(String directModeCreditorRightListUrl) {
        this.directModeCreditorRightListUrl = directModeCreditorRightListUrl;
    }

    public Double getDirectModeDiscount() {
        return directModeDiscount;
    }

    public void setDirectModeDiscount(Double directModeDiscount) {
        this.directModeDiscount = directModeDiscount;
    }

    public int getDirectModeMatchStatus() {
        return directModeMatchStatus;
    }

    public void setDirectModeMatchStatus(int directModeMatchStatus) {
        this.directModeMatchStatus = directModeMatchStatus;
    }

    public String getLendMode() {
        return lendMode;
    }

    public void setLendMode(String lendMode) {
        this.lendMode = lendMode;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getAllowance() {
        return allowance;
    }

    public void setAllowance(String allowance) {
        this.allowance = allowance;
    }

    /**
     * realAmount is set separately from amount; nothing here keeps the two consistent.
     */
    public String getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(String realAmount) {
        this.realAmount = realAmount;
    }

    /**
     * currentPeriodDesc is stored apart from period, and neither is derived from the other.
     */
    public String getCurrentPeriodDesc() {
        return currentPeriodDesc;
    }

    public void setCurrentPeriodDesc(String currentPeriodDesc) {
        this.currentPeriodDesc = currentPeriodDesc;
    }

    /**
     * progressList is returned as stored and may be null.
     */
    public List<MeanProgressEntity> getProgressList() {
        return progressList;
    }

    public void setProgressList(List<MeanProgressEntity> progressList) {
        this.progressList = progressList;
    }

    public String getPerMonthPrincipalInterest() {
        return perMonthPrincipalInterest;
    }

    public void setPerMonthPrincipalInterest(String perMonthPrincipalInterest) {
        this.perMonthPrincipalInterest = perMonthPrincipalInterest;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    // 新手计划字段-----------------
    private String xplanProductName;
    /**
     * The xplan fields are declared after several methods but behave like the others: plain
     * Strings that stay null until set.
     */
    private String xplanUrl;

    public String getXplanProductName() {
        return xplanProductName;
    }

    public void setXplanProductName(String xplanProductName) {
        this.xplanProductName = xplanProductName;
    }

    public String getXplanUrl() {
        return xplanUrl;
    }

    public void setXplanUrl(String xplanUrl) {
        this.xplanUrl = xplanUrl;
    }

    public boolean isLicaijin() {
        return licaijin;
    }

    public void setLicaijin(boolean licaijin) {
        this.licaijin = licaijin;
    }

    public String getHoldDays() {
        return holdDays;
    }

    public void setHoldDays(String holdDays) {
        this.holdDays = holdDays;
    }

    public String getTotalRate() {
        return totalRate;
    }

    public void setTotalRate(String totalRate) {
        this.totalRate = totalRate;
    }

    /**
     * Returns the raw code text; mapping it to button behaviour is left to the caller.
     */
    public String getButtonStatus() {
        return buttonStatus;
    }

    public void setButtonStatus(String buttonStatus) {
        this.buttonStatus = buttonStatus;
    }

    public String getFinalIncome() {
        return finalIncome;
    }

    public void setFinalIncome(String finalIncome) {
        this.finalIncome = finalIncome;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBonusRecord() {
        return bonusRecord;
    }

    public void setBonusRecord(String bonusRecord) {
        this.bonusRecord = bonusRecord;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getRepayName() {
        return repayName;
    }

    public void setRepayName(String repayName) {
        this.repayName = repayName;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getButtonStatusDesc() {
        return buttonStatusDesc;
    }

    public void setButtonStatusDesc(String buttonStatusDesc) {
        this.buttonStatusDesc = buttonStatusDesc;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ProtocolsEntity> getProtocols() {
        return protocols;
    }

    public void setProtocols(List<ProtocolsEntity> protocols) {
        this.protocols = protocols;
    }

    public List<MeanRateList> getRateList() {
        return rateList;
    }

    public void setRateList(List<MeanRateList> rateList) {
        this.rateList = rateList;
    }
}
