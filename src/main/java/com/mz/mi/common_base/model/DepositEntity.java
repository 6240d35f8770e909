/*
 * Serializable holder for custody information: a status string, three strings named as URLs and
 * two display texts. It is filled either through the no-arg constructor plus setters, or all at
 * once through the six-argument constructor. Getters return values unchanged, with null for any
 * field never set.
 */
package com.mz.mi.common_base.model;

/**
 * 存管信息
 */
public class DepositEntity extends BaseEntity {

    private String custodyStatus;
    private String hfCustodyDetailsUrl;
    private String hfCustodyAgreementUrl;
    private String authorizationUrl;
    private String detailText;
    private String openText;

    /**
     * Leaves every field null until setters fill it. It has to be declared, because declaring the
     * full constructor removes Java's implicit no-arg one.
     */
    public DepositEntity() {
    }

    /**
     * Arguments map by position to the fields of the same names. All six are Strings, so swapping
     * two still compiles and silently stores values in the wrong fields.
     */
    public DepositEntity(String custodyStatus, String hfCustodyDetailsUrl, String hfCustodyAgreementUrl, String authorizationUrl, String detailText, String openText) {
        this.custodyStatus = custodyStatus;
        this.hfCustodyDetailsUrl = hfCustodyDetailsUrl;
        this.hfCustodyAgreementUrl = hfCustodyAgreementUrl;
        this.authorizationUrl = authorizationUrl;
        this.detailText = detailText;
        this.openText = openText;
    }

    public String getCustodyStatus() {
        return custodyStatus;
    }

    public void setCustodyStatus(String custodyStatus) {
        this.custodyStatus = custodyStatus;
    }

    public String getHfCustodyDetailsUrl() {
        return hfCustodyDetailsUrl;
    }

    public void setHfCustodyDetailsUrl(String hfCustodyDetailsUrl) {
        this.hfCustodyDetailsUrl = hfCustodyDetailsUrl;
    }

    public String getHfCustodyAgreementUrl() {
        return hfCustodyAgreementUrl;
    }

    public void setHfCustodyAgreementUrl(String hfCustodyAgreementUrl) {
        this.hfCustodyAgreementUrl = hfCustodyAgreementUrl;
    }

    public String getAuthorizationUrl() {
        return authorizationUrl;
    }

    public void setAuthorizationUrl(String authorizationUrl) {
        this.authorizationUrl = authorizationUrl;
    }

    public String getDetailText() {
        return detailText;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
    }

    public String getOpenText() {
        return openText;
    }

    public void setOpenText(String openText) {
        this.openText = openText;
    }
}
