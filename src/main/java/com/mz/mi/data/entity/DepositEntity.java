/*
 * Carries deposit-account settings: two boolean flags, four URL or text strings with inline notes,
 * an openText string and a gesture-tip flag. Instances come either from the empty constructor plus
 * setters or from the seven-argument constructor, which fills every field except isShowGestureTip.
 * AccountBalanceEntity and IndividualEntry each hold one as a nested field.
 */
package com.mz.mi.data.entity;

public class DepositEntity extends BaseEntity {
    private boolean hits;                           //暂未存管账户提示
    private boolean force;                          //出借是否提示
    private String hfCustodyDetailsUrl;             //存管明细
    private String hfCustodyAgreementUrl;           //存管协议
    private String authorizationUrl;                //授权第三方协议
    private String detailText;                      //首页流转文案配置
    private String openText;
    /**
     * The field is named isShowGestureTip, while its accessors are isShowGestureTip() and
     * setShowGestureTip(), so the setter name drops the "is".
     */
    private boolean isShowGestureTip;


    public boolean isShowGestureTip() {
        return isShowGestureTip;
    }

    public void setShowGestureTip(boolean showGestureTip) {
        isShowGestureTip = showGestureTip;
    }

    public boolean isHits() {
        return hits;
    }

    public void setHits(boolean hits) {
        this.hits = hits;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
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

    /**
     * Leaves both booleans false and every string null until the setters run.
     */
    public DepositEntity() {

    }

    /**
     * The arguments map one-to-one onto the same-named fields. isShowGestureTip keeps its default
     * of false, so call setShowGestureTip afterwards when it must be true.
     */
    public DepositEntity(boolean hits, boolean force, String hfCustodyDetailsUrl, String hfCustodyAgreementUrl, String authorizationUrl, String detailText, String openText) {
        this.hits = hits;
        this.force = force;
        this.hfCustodyDetailsUrl = hfCustodyDetailsUrl;
        this.hfCustodyAgreementUrl = hfCustodyAgreementUrl;
        this.authorizationUrl = authorizationUrl;
        this.detailText = detailText;
        this.openText = openText;
    }
}
