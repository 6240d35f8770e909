/*
 * Mutable holder for one product row: an int item type, two booleans and many string fields, each
 * exposed through a getter and setter that store and return values unchanged. Unlike the other
 * model classes here, it neither extends BaseEntity nor implements Serializable. Values that look
 * numeric by name, such as rates, terms and amounts, are kept as strings, so any parsing or
 * formatting happens outside this class.
 */
package com.mz.mi.common_base.model;

public class ProductItem {

    private String preSellTime;

    /**
     * A plain int, so it reads 0 until set, while the unset string fields read null.
     */
    private int itemType;

    private String itemTitle;

    private String serial;

    private String name;

    private String term;

    private String interestRate;

    private String bonusRate;

    /**
     * minRate and maxRate are independent strings; nothing here checks that one does not exceed
     * the other.
     */
    private String minRate;
    private String maxRate;

    /**
     * totalAmount and soldAmount are stored separately, and no ratio or difference between them is
     * computed in this class.
     */
    private String totalAmount;

    private String soldAmount;

    private String tagImgUrl;

    private String headerIvUrl;

    private String headerUrl;

    private String plusMsg;

    private String status;

    private String structuralType;

    private String lockoutPeriod;

    private String period;

    private String assetPoolNo;

    private String mismatch;

    private String rightsMode;

    private String lendMode;

    private String extraTerm;

    private String maxTerm;

    private String finalRate;

    private String origin;

    /**
     * The only field with an explicit initializer: it reads true until a caller sets it false.
     */
    private boolean hasProgressAnim = true;

    /**
     * Starts false and is independent of plusMsg, so a message can be stored while this flag stays
     * false.
     */
    private boolean showPlusMsg;

    public boolean isShowPlusMsg() {
        return showPlusMsg;
    }

    public void setShowPlusMsg(boolean showPlusMsg) {
        this.showPlusMsg = showPlusMsg;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public boolean isHasProgressAnim() {
        return hasProgressAnim;
    }

    public void setHasProgressAnim(boolean hasProgressAnim) {
        this.hasProgressAnim = hasProgressAnim;
    }

    public String getHeaderIvUrl() {
        return headerIvUrl;
    }

    public void setHeaderIvUrl(String headerIvUrl) {
        this.headerIvUrl = headerIvUrl;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getPlusMsg() {
        return plusMsg;
    }

    public void setPlusMsg(String plusMsg) {
        this.plusMsg = plusMsg;
    }

    public String getMinRate() {
        return minRate;
    }

    public void setMinRate(String minRate) {
        this.minRate = minRate;
    }

    public String getMaxRate() {
        return maxRate;
    }

    public void setMaxRate(String maxRate) {
        this.maxRate = maxRate;
    }

    public String getTagImgUrl() {
        return tagImgUrl;
    }

    public void setTagImgUrl(String tagImgUrl) {
        this.tagImgUrl = tagImgUrl;
    }

    public String getPreSellTime() {
        return preSellTime;
    }

    public void setPreSellTime(String preSellTime) {
        this.preSellTime = preSellTime;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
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

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    /**
     * Returns the stored string untouched, unlike CalcProfitEntity, whose getters format on read.
     */
    public String getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public String getBonusRate() {
        return bonusRate;
    }

    public void setBonusRate(String bonusRate) {
        this.bonusRate = bonusRate;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getSoldAmount() {
        return soldAmount;
    }

    public void setSoldAmount(String soldAmount) {
        this.soldAmount = soldAmount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStructuralType() {
        return structuralType;
    }

    public void setStructuralType(String structuralType) {
        this.structuralType = structuralType;
    }

    public String getLockoutPeriod() {
        return lockoutPeriod;
    }

    public void setLockoutPeriod(String lockoutPeriod) {
        this.lockoutPeriod = lockoutPeriod;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getAssetPoolNo() {
        return assetPoolNo;
    }

    public void setAssetPoolNo(String assetPoolNo) {
        this.assetPoolNo = assetPoolNo;
    }

    public String getMismatch() {
        return mismatch;
    }

    public void setMismatch(String mismatch) {
        this.mismatch = mismatch;
    }

    public String getRightsMode() {
        return rightsMode;
    }

    public void setRightsMode(String rightsMode) {
        this.rightsMode = rightsMode;
    }

    public String getLendMode() {
        return lendMode;
    }

    public void setLendMode(String lendMode) {
        this.lendMode = lendMode;
    }

    public String getExtraTerm() {
        return extraTerm;
    }

    public void setExtraTerm(String extraTerm) {
        this.extraTerm = extraTerm;
    }

    public String getMaxTerm() {
        return maxTerm;
    }

    public void setMaxTerm(String maxTerm) {
        this.maxTerm = maxTerm;
    }

    public String getFinalRate() {
        return finalRate;
    }

    public void setFinalRate(String finalRate) {
        this.finalRate = finalRate;
    }
}
