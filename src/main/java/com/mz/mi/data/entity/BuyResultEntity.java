/*
 * Holds the result of a purchase as twelve strings and one boolean, each reached through a plain
 * getter and setter pair with no checks. Amount, status and order values stay as text exactly as
 * set, so callers parse or compare them themselves. Unset strings read null and shareBonus reads
 * false.
 */
package com.mz.mi.data.entity;

public class BuyResultEntity extends BaseEntity {
    private String productType;
    /**
     * amount is a String, so a value such as "100.00" keeps its formatting and must be parsed
     * before any arithmetic.
     */
    private String amount;
    private String product;
    /**
     * orderStatus is free text, and nothing here limits it to a fixed set, so a comparison must
     * match the exact string the setter received.
     */
    private String orderStatus;
    private String tips;
    private String skip;
    private String financingId;
    private boolean shareBonus;
    /**
     * inviteUrl and invitePicture are independent strings; setting one leaves the other unchanged.
     */
    private String inviteUrl;
    private String invitePicture;
    private String orderNumber;
    private String bonusRecordName;
    /**
     * failMsg is kept apart from tips, so both can hold text at the same time.
     */
    private String failMsg;

    public String getBonusRecordName() {
        return bonusRecordName;
    }

    public void setBonusRecordName(String bonusRecordName) {
        this.bonusRecordName = bonusRecordName;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getInvitePicture() {
        return invitePicture;
    }

    public void setInvitePicture(String invitePicture) {
        this.invitePicture = invitePicture;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public String getFinancingId() {
        return financingId;
    }

    public void setFinancingId(String financingId) {
        this.financingId = financingId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public boolean isShareBonus() {
        return shareBonus;
    }

    public void setShareBonus(boolean shareBonus) {
        this.shareBonus = shareBonus;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getSkip() {
        return skip;
    }

    public void setSkip(String skip) {
        this.skip = skip;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }
}
