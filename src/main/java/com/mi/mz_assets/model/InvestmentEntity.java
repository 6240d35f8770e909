/*
 * Holds the detail of one investment: amounts and rates as Strings, dates as longs, status and
 * button text, protocol, rate and progress lists, and the direct-mode fields. Some getters
 * transform on read. getFee and getDirectModeDiscount turn null into 0. getDiscount and
 * getPerMonthPrincipalInterest call two-argument formatMoney. getRealAmount, getFinalIncome and
 * getTotalIncome call one-argument formatMoney. Every other getter returns its field as set, so
 * callers see formatted and raw amounts side by side.
 */
package com.mi.mz_assets.model;

import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.model.BaseEntity;
import com.mz.mi.common_base.model.ProtocolsEntity;

import java.util.List;

/**
 * @description: 资产详情
 */
public class InvestmentEntity extends BaseEntity {

    /**
     * totalRate : 预计年化收益
     * holdDays : 投资期限(天)
     * fee : 综合管理费
     * status : 当前状态
     * finalIncome : 投资收益
     * realAmount : 投资金额
     */

    private String period;//还款方式/期数
    /**
     * Boxed Double so the value can be absent; getFee hides that by returning 0 for null.
     */
    private Double fee;//综合管理费
    private String xplanProductName;
    private String xplanUrl;
    private String holdDays;
    private String totalRate;
    private String buttonStatus;
    private String finalIncome;
    private String id;
    private String name;
    private String status;
    private String serial;
    private String totalIncome;
    private String amount;
    private String realAmount;//投资金额
    private String buttonStatusDesc;
    /**
     * A primitive long, so it reads 0 when never set; the same holds for the redeem, settlement,
     * current and value dates below.
     */
    private long createDate;
    private String currentPeriodDesc;//当前期数
    private List<ProtocolsEntity> protocols;
    private List<MeanRateList> rateList;
    private String perMonthPrincipalInterest;//每月本息
    private String discount;//优惠卷金额
    private String allowance;//补贴金额
    private String lendMode;
    private long redeemDate;//赎回日
    private long settlementDate;//结算日
    private long currentDate;//当前日期
    private long valueDate;//计息日
    /**
     * Reads 0 when never set; canRedeem below likewise reads false.
     */
    private int changeTerm;//变现期
    private boolean canRedeem;//是否可提前赎回
    private String mismatch;
    //直投方式
    private int directModeMatchStatus;//匹配状态
    /**
     * Boxed so it can be null; getDirectModeDiscount maps null to 0.
     */
    private Double directModeDiscount;//直投加息率
    private String directModeEnableContent;//启用直投默认
    private String directModeSecurityPlanUrl;//风控保障计划
    private String directModeCreditorRightListUrl;//债权列表

    /**
     * Separate from MeanDetailEntity's own progressList; filling one does not fill the other.
     */
    private List<MeanProgressEntity> progressList;
    private String repayName;
    private String payName;
    private String bonusRecord;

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
        // The conditional mixes int 0 with a Double, so Java unboxes to double and boxes the
        // result again; null yields 0.0 without unboxing the null, and 1.5 yields 1.5.
        return directModeDiscount == null ? 0 : directModeDiscount;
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

    /**
     * Returns formatMoney output, not the raw value. Amount and allowance come back unformatted.
     */
    public String getDiscount() {
        return FormatUtils.formatMoney(discount, true);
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
     * Uses formatMoney, like getDiscount. getAmount returns its field raw.
     */
    public String getRealAmount() {
        // Calls the one-argument formatMoney overload, whereas getDiscount passes true as a second
        // argument.
        return FormatUtils.formatMoney(realAmount);
    }

    public void setRealAmount(String realAmount) {
        this.realAmount = realAmount;
    }

    public String getCurrentPeriodDesc() {
        return currentPeriodDesc;
    }

    public void setCurrentPeriodDesc(String currentPeriodDesc) {
        this.currentPeriodDesc = currentPeriodDesc;
    }

    public List<MeanProgressEntity> getProgressList() {
        return progressList;
    }

    public void setProgressList(List<MeanProgressEntity> progressList) {
        this.progressList = progressList;
    }

    /**
     * Same formatMoney call as getDiscount.
     */
    public String getPerMonthPrincipalInterest() {
        return FormatUtils.formatMoney(perMonthPrincipalInterest,true);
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
        // Same null-to-zero rule as getDirectModeDiscount: null gives 0.0, and 2.0 gives 2.0.
        return fee == null ? 0 : fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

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

    public String getButtonStatus() {
        return buttonStatus;
    }

    public void setButtonStatus(String buttonStatus) {
        this.buttonStatus = buttonStatus;
    }

    public String getFinalIncome() {
        // Formatted on read with the one-argument overload, so the stored value stays raw.
        return FormatUtils.formatMoney(finalIncome);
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
        // Formatted on read, unlike AssetsEntity.getTotalIncome, which returns its String
        // unchanged.
        return FormatUtils.formatMoney(totalIncome);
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

    /**
     * Returned as stored, with no copy and no null-to-empty substitution; the same holds for
     * getProtocols and getProgressList.
     */
    public List<MeanRateList> getRateList() {
        return rateList;
    }

    public void setRateList(List<MeanRateList> rateList) {
        this.rateList = rateList;
    }
}
