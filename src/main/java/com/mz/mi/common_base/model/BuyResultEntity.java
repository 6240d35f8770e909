/*
 * Holds the outcome of a lending purchase as plain get/set fields with no logic, so every value is
 * whatever the parser or caller stored: null until set, or false for shareBonus.
 */
package com.mz.mi.common_base.model;

/**
 * 出借结果
 */
public class BuyResultEntity extends BaseEntity {
    /**
     * Order number; ShareHelper.share(Context, String) sends such a value under the orderNumber
     * key of its ShareBonus share request.
     */
    private String orderNumber;
    private String orderStatus;
    private String product;
    private String productType;
    /**
     * Amount is held as a String, and nothing in this class parses or checks it, so callers that
     * need arithmetic must convert it themselves.
     */
    private String amount;
    private String tips;
    private String financingId;
    /**
     * The only non-String field; as a primitive it reads false when never set, not null.
     */
    private boolean shareBonus;
    private String inviteUrl;
    private String invitePicture;
    private String bonusRecordName;
    /**
     * Failure text kept apart from tips; nothing here ties it to orderStatus, so callers decide
     * when it applies.
     */
    private String failMsg;
    private String payName; // 支付方式，如 "银行(尾号)" 或 "复投"
    /**
     * Code kept next to the payName display text; the class never derives one from the other or
     * checks that they agree.
     */
    private String payCode;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getFinancingId() {
        return financingId;
    }

    public void setFinancingId(String financingId) {
        this.financingId = financingId;
    }

    public boolean isShareBonus() {
        return shareBonus;
    }

    public void setShareBonus(boolean shareBonus) {
        this.shareBonus = shareBonus;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public String getInvitePicture() {
        return invitePicture;
    }

    public void setInvitePicture(String invitePicture) {
        this.invitePicture = invitePicture;
    }

    public String getBonusRecordName() {
        return bonusRecordName;
    }

    public void setBonusRecordName(String bonusRecordName) {
        this.bonusRecordName = bonusRecordName;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }
}
