/*
 * Groups several account-profile values in one holder with plain getters and setters: a custody
 * value, a UserDetail object, the bank card subject, a risk level result and a risk page URL. No
 * getter substitutes anything for null, so each caller must handle unset fields itself.
 */
package com.mi.mz_account.model;

import com.mz.mi.common_base.model.BaseEntity;

public class IndividualEntity extends BaseEntity {
    private String hfCustodyVo;
    private UserDetail userDetail;
    private String bankCardSubject;
    private String riskLevelResult;
    private String riskUrl;

    public String getHfCustodyVo() {
        return hfCustodyVo;
    }

    public void setHfCustodyVo(String hfCustodyVo) {
        this.hfCustodyVo = hfCustodyVo;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(UserDetail userDetail) {
        this.userDetail = userDetail;
    }

    public String getBankCardSubject() {
        return bankCardSubject;
    }

    public void setBankCardSubject(String bankCardSubject) {
        this.bankCardSubject = bankCardSubject;
    }

    public String getRiskLevelResult() {
        return riskLevelResult;
    }

    public void setRiskLevelResult(String riskLevelResult) {
        this.riskLevelResult = riskLevelResult;
    }

    public String getRiskUrl() {
        return riskUrl;
    }

    public void setRiskUrl(String riskUrl) {
        this.riskUrl = riskUrl;
    }
}
