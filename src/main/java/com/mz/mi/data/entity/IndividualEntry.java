/*
 * Holds a user's profile: phone fields, two password strings, name, sex, level, ID card, risk
 * fields, app avatar and nickname, and a nested DepositEntity. Every field except depositEntity is
 * a private String. Each field has a plain getter and setter with no checks, so unset values read
 * null.
 */
package com.mz.mi.data.entity;

public class IndividualEntry extends BaseEntity {

    /**
     * mobile and mobileOriginal are separate fields, and setting one never updates the other, so
     * code that needs both must set both.
     */
    private String mobile;
    /**
     * payPassword and hfPayPassword are likewise independent strings with their own accessors.
     */
    private String payPassword;
    private String realName;
    private String level;
    private String sex;
    private String mobileOriginal;
    private String idCard;
    private String hfPayPassword;
    /**
     * depositEntity is the same DepositEntity type that is nested in AccountBalanceEntity, and it
     * stays null until setDepositEntity runs.
     */
    private DepositEntity depositEntity;
    /**
     * The three risk fields are separate strings; nothing here derives riskLevel or riskResult
     * from each other or from riskUrl.
     */
    private String riskUrl;
    private String riskLevel;
    private String riskResult;
    /**
     * appHeadimgurl and appNickname are plain strings that read null until set.
     */
    private String appHeadimgurl;
    private String appNickname;

    public String getAppHeadimgurl() {
        return appHeadimgurl;
    }

    public void setAppHeadimgurl(String appHeadimgurl) {
        this.appHeadimgurl = appHeadimgurl;
    }

    public String getAppNickname() {
        return appNickname;
    }

    public void setAppNickname(String appNickname) {
        this.appNickname = appNickname;
    }

    public String getRiskResult() {
        return riskResult;
    }

    public void setRiskResult(String riskResult) {
        this.riskResult = riskResult;
    }

    public DepositEntity getDepositEntity() {
        return depositEntity;
    }

    public void setDepositEntity(DepositEntity depositEntity) {
        this.depositEntity = depositEntity;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public String getRiskUrl() {
        return riskUrl;
    }

    public void setRiskUrl(String riskUrl) {
        this.riskUrl = riskUrl;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getMobileOriginal() {
        return mobileOriginal;
    }

    public void setMobileOriginal(String mobileOriginal) {
        this.mobileOriginal = mobileOriginal;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHfPayPassword() {
        return hfPayPassword;
    }

    public void setHfPayPassword(String hfPayPassword) {
        this.hfPayPassword = hfPayPassword;
    }
}
