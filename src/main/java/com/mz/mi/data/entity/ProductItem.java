/*
 * Holds one product row for a list: display data (icon, type, title, a loading flag and two header
 * image links) alongside product terms such as rates, amounts, terms and status. Unlike most
 * entities here, it does not extend BaseEntity. All product values, numbers and rates included,
 * are kept as strings and pass through the accessors unchanged, so parsing and formatting happen
 * outside this class.
 */
package com.mz.mi.data.entity;

public class ProductItem {

    /**
     * Both icon and type are plain ints with no constants defined here, so they read 0 until set
     * and take their meaning from whoever fills them.
     */
    private int icon;
    private int type;
    private String title;
    /**
     * The getter is isLoading and the setter is setLoading, so JavaBeans-style tools see a
     * property named loading, not isLoading.
     */
    private boolean isLoading;
    private String headerUrl;
    private String headerIvUrl;

    /**
     * serial and assetPoolNo are separate identifiers stored as strings; neither is checked for
     * null or format.
     */
    private String serial;// 序列号
    private String assetPoolNo;// 投资号
    private String name;// 商品名称
    private String term;// 投资期限
    /**
     * Rates are strings, so comparing them as text misorders them: "9.5" sorts after "12" because
     * '9' comes after '1'. Parse them to numbers before comparing them or finding the largest.
     */
    private String interestRate;// 固定加息利率
    private String bonusRate;// 用户等级可获得的年化奖励,未登录不显示
    /**
     * Total and sold amounts are strings too. A remaining amount needs both parsed, for example
     * "4000000" and "80000" give 3920000, and a null or non-numeric value must be handled before
     * parsing.
     */
    private String totalAmount;// 商品总金额
    private String soldAmount;// 已售金额
    private String maxRate;
    private String minRate;
    private String status;// 交易状态
    private String structuralType;// 转让状态等
    private String lockoutPeriod;// 转让状态下的锁定期
    private String period;// 基金的存续期限
    /**
     * mismatch and extraTerm are Strings here, while ProductBuyEntity.ProductBean keeps fields of
     * the same names as ints, so moving values between the two needs a conversion.
     */
    private String mismatch;// 期限失配模式
    private String rightsMode;// 产品债权模式
    private String lendMode;// 品借款人模式
    private String extraTerm;// 剩余天数
    private String maxTerm;// 打包产品最大期限天数
    private String finalRate;// 该产品可放加息的最大值
    private String tagImgUrl;// 标签图片url
    /**
     * Kept as an unparsed string, so any date handling, such as comparing it with the current
     * time, must parse it first.
     */
    private String preSellTime;// 预售时间
    private String showPlusMsg;// 最后一条显示样式
    private String plusMsg;// 最后一条文案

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

    public String getShowPlusMsg() {
        return showPlusMsg;
    }

    public void setShowPlusMsg(String showPlusMsg) {
        this.showPlusMsg = showPlusMsg;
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

    /**
     * Returns the isLoading field directly; it starts false for a new item.
     */
    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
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

    /**
     * Returned as stored; no check ties it to interestRate or maxRate, so any bound between them
     * is left to the data source.
     */
    public String getFinalRate() {
        return finalRate;
    }

    public void setFinalRate(String finalRate) {
        this.finalRate = finalRate;
    }
}
