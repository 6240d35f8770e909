/*
 * Holds wallet data as a plain bean of text fields, double amounts, two lists, boolean flags and
 * ints, with one getter and one setter per field that read or write it directly. No method
 * derives, checks or defaults a value. Unlike MonthUpRate, a String or List getter here returns
 * null until set, numbers read 0 and flags read false. The lists are shared with whoever passed
 * them in.
 */
package com.mz.mi.data.entity;

import java.util.List;

public class WalletData extends BaseEntity {

	/**
	 * Text fields: each reads null until its setter runs, since no getter supplies a default.
	 */
	private String description;
	private String cashableDesc;
	private String buyableDesc;
	private String checkinTime;
	private String checkinTimeMemo;
	private String checkinTimeText;
	private String descriptionText;
	private String walletRatioChangeTime;
	private String settlementTimeMemo;
	private String serial;
	private String productType;
	private String investmentRecord;
	private String mulCard;
	private String investmentRecordText;
	/**
	 * Held as double, so decimal amounts are stored approximately. Each reads 0.0 until set.
	 */
	private double mul;
	private double walletIncome;
	private double walletYesterdayIncome;
	private double walletTenThousandIncome;
	private double walletAmount; 
	private double walletAccuIncome; 
	private double walletCashIncome; 
	private double walletAssets;
	private double cashAmount;
	/**
	 * The setter keeps the caller's list and the getter returns that same object, so a change made
	 * through either reference shows in the other.
	 */
	private List<Float> rateList;
	/**
	 * Kept apart from rateList. Nothing in this class checks that the two lists match in length or
	 * order.
	 */
	private List<String> rateDateList;
	/**
	 * Flags read false until set.
	 */
	private boolean cashable;
	private boolean isWait;
	private boolean buyable;
	/**
	 * Ints read 0 until set and accept any value, including negatives; no range check is made
	 * here.
	 */
	private int investmentCount;
	private int status;
	private int mulCardStatus;
	
	
	/**
	 * Returns the raw stored int; no meaning is mapped to it here.
	 */
	public int getMulCardStatus() {
		return mulCardStatus;
	}
	public void setMulCardStatus(int mulCardStatus) {
		this.mulCardStatus = mulCardStatus;
	}
	public boolean isBuyable() {
		return buyable;
	}
	public void setBuyable(boolean buyable) {
		this.buyable = buyable;
	}
	/**
	 * Returns the stored text as is, which is null, not an empty string, when it was never set.
	 */
	public String getCheckinTime() {
		return checkinTime;
	}
	public void setCheckinTime(String checkinTime) {
		this.checkinTime = checkinTime;
	}
	public String getWalletRatioChangeTime() {
		return walletRatioChangeTime;
	}
	public void setWalletRatioChangeTime(String walletRatioChangeTime) {
		this.walletRatioChangeTime = walletRatioChangeTime;
	}
	public double getWalletYesterdayIncome() {
		return walletYesterdayIncome;
	}
	public void setWalletYesterdayIncome(double walletYesterdayIncome) {
		this.walletYesterdayIncome = walletYesterdayIncome;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * Reads 0.0 both when never set and when set to zero, so callers cannot tell the two apart.
	 */
	public double getWalletAssets() {
		return walletAssets;
	}
	public void setWalletAssets(double walletAssets) {
		this.walletAssets = walletAssets;
	}
	public String getCashableDesc() {
		return cashableDesc;
	}
	public void setCashableDesc(String cashableDesc) {
		this.cashableDesc = cashableDesc;
	}
	public double getWalletIncome() {
		return walletIncome;
	}
	public void setWalletIncome(double walletIncome) {
		this.walletIncome = walletIncome;
	}
	public String getCheckinTimeMemo() {
		return checkinTimeMemo;
	}
	public void setCheckinTimeMemo(String checkinTimeMemo) {
		this.checkinTimeMemo = checkinTimeMemo;
	}
	public double getWalletTenThousandIncome() {
		return walletTenThousandIncome;
	}
	public void setWalletTenThousandIncome(double walletTenThousandIncome) {
		this.walletTenThousandIncome = walletTenThousandIncome;
	}
	public double getWalletAmount() {
		return walletAmount;
	}
	public void setWalletAmount(double walletAmount) {
		this.walletAmount = walletAmount;
	}
	public double getWalletAccuIncome() {
		return walletAccuIncome;
	}
	public void setWalletAccuIncome(double walletAccuIncome) {
		this.walletAccuIncome = walletAccuIncome;
	}
	public double getWalletCashIncome() {
		return walletCashIncome;
	}
	public void setWalletCashIncome(double walletCashIncome) {
		this.walletCashIncome = walletCashIncome;
	}
	public String getBuyableDesc() {
		return buyableDesc;
	}
	public void setBuyableDesc(String buyableDesc) {
		this.buyableDesc = buyableDesc;
	}
	/**
	 * The reader for this flag is isWait() and its writer is setIsWait, so code that pairs
	 * accessors by name must use this pair.
	 */
	public boolean isWait() {
		return isWait;
	}
	public void setIsWait(boolean isWait) {
		this.isWait = isWait;
	}
	public String getSerial() {
		return serial;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}
	public String getSettlementTimeMemo() {
		return settlementTimeMemo;
	}
	public void setSettlementTimeMemo(String settlementTimeMemo) {
		this.settlementTimeMemo = settlementTimeMemo;
	}
	public boolean isCashable() {
		return cashable;
	}
	public void setCashable(boolean cashable) {
		this.cashable = cashable;
	}
	public int getInvestmentCount() {
		return investmentCount;
	}
	public void setInvestmentCount(int investmentCount) {
		this.investmentCount = investmentCount;
	}
	public String getProductType() {
		return productType;
	}
	public void setProductType(String productType) {
		this.productType = productType;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * Returns the live list, or null before setRateList is called.
	 */
	public List<Float> getRateList() {
		return rateList;
	}
	public void setRateList(List<Float> rateList) {
		this.rateList = rateList;
	}
	public List<String> getRateDateList() {
		return rateDateList;
	}
	/**
	 * Stores the reference only, so later edits to the caller's list change what getRateDateList
	 * returns.
	 */
	public void setRateDateList(List<String> rateDateList) {
		this.rateDateList = rateDateList;
	}
	public String getInvestmentRecord() {
		return investmentRecord;
	}
	public void setInvestmentRecord(String investmentRecord) {
		this.investmentRecord = investmentRecord;
	}
	public double getMul() {
		return mul;
	}
	public void setMul(double mul) {
		this.mul = mul;
	}
	public String getMulCard() {
		return mulCard;
	}
	public void setMulCard(String mulCard) {
		this.mulCard = mulCard;
	}
	public String getCheckinTimeText() {
		return checkinTimeText;
	}
	public void setCheckinTimeText(String checkinTimeText) {
		this.checkinTimeText = checkinTimeText;
	}
	public String getDescriptionText() {
		return descriptionText;
	}
	public void setDescriptionText(String descriptionText) {
		this.descriptionText = descriptionText;
	}
	public String getInvestmentRecordText() {
		return investmentRecordText;
	}
	public void setInvestmentRecordText(String investmentRecordText) {
		this.investmentRecordText = investmentRecordText;
	}
	/**
	 * cashAmount is independent of the other amounts; no getter here computes one amount from
	 * another.
	 */
	public double getCashAmount() {
		return cashAmount;
	}
	public void setCashAmount(double cashAmount) {
		this.cashAmount = cashAmount;
	}
	
}
