/*
 * Extends CashierEntity with a withdrawal result: the bank name, the trade amount, the actual
 * amount, the commission, and a banner image and link. It has plain getters and setters only.
 */
package com.mi.mz_money.model;

import com.mz.mi.common_base.model.CashierEntity;

public class WithdrawResult extends CashierEntity {
    private String bankName;
    /**
     * All amounts here are strings, so any sum or check, such as actual equals trade minus
     * commission, needs parsing first.
     */
    private String tradeAmount;
    private String actualAmount;
    private String commission;

    private String bannerImage;
    private String bannerHref;

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getBannerHref() {
        return bannerHref;
    }

    public void setBannerHref(String bannerHref) {
        this.bannerHref = bannerHref;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public String getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }
}
