/*
 * Holds recharge options as a requestId plus two lists of RechargeBankCard. The cards in
 * rechargeMethods and those in unRechargeMethods share one type, so each list is told apart only
 * by which list it is in. Neither list has a default, so each getter can return null.
 */
package com.mi.mz_money.model;

import com.mz.mi.common_base.model.BaseEntity;

import java.util.List;

public class RechargeInfo extends BaseEntity {
    private String requestId;

    private List<RechargeBankCard> rechargeMethods;
    private List<RechargeBankCard> unRechargeMethods;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public List<RechargeBankCard> getRechargeMethods() {
        return rechargeMethods;
    }

    public void setRechargeMethods(List<RechargeBankCard> rechargeMethods) {
        this.rechargeMethods = rechargeMethods;
    }

    public List<RechargeBankCard> getUnRechargeMethods() {
        return unRechargeMethods;
    }

    public void setUnRechargeMethods(List<RechargeBankCard> unRechargeMethods) {
        this.unRechargeMethods = unRechargeMethods;
    }
}
