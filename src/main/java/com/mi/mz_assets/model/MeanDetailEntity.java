/*
 * Groups the details shown for one holding. It holds an InvestmentEntity with an order number, a
 * share-bonus flag, a progress list, origin and trans product objects, a tips string and two
 * creditor-rights addresses. It has only plain getters and setters, with no formatting or
 * defaults, so every reference field is null until it is set.
 */
package com.mi.mz_assets.model;

import com.mz.mi.common_base.model.BaseEntity;

import java.util.List;

/**
 * @description: 资产详情Entity
 */

public class MeanDetailEntity extends BaseEntity {

    private String orderNumber;

    /**
     * Any formatting of amounts happens inside InvestmentEntity's getters, not in this class.
     */
    private InvestmentEntity investment;
    /**
     * A primitive boolean, so it reads false when never set.
     */
    private boolean shareBonus;
    /**
     * Independent of investment.getProgressList(); the two lists are set separately.
     */
    private List<MeanProgressEntity> progressList;
    private OriginProduct originProduct;//转入产品
    private TranMeanProduct transProduct;//交易产品
    private String tips;
    /**
     * Independent of the creditorRightsUrl in MyTransDetailEntity; each class stores its own
     * value.
     */
    private String creditorRightsUrl;
    /**
     * A separate field from InvestmentEntity's directModeCreditorRightListUrl, and setting one
     * does not fill the other.
     */
    private String directModeCaeditorRightListUrl;//直投模式债权列表url

    public String getDirectModeCaeditorRightListUrl() {
        return directModeCaeditorRightListUrl;
    }

    public void setDirectModeCaeditorRightListUrl(String directModeCaeditorRightListUrl) {
        this.directModeCaeditorRightListUrl = directModeCaeditorRightListUrl;
    }

    public String getCreditorRightsUrl() {
        return creditorRightsUrl;
    }

    public void setCreditorRightsUrl(String creditorRightsUrl) {
        this.creditorRightsUrl = creditorRightsUrl;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }


    public InvestmentEntity getInvestment() {
        return investment;
    }

    public void setInvestment(InvestmentEntity investment) {
        this.investment = investment;
    }

    public boolean isShareBonus() {
        return shareBonus;
    }

    public void setShareBonus(boolean shareBonus) {
        this.shareBonus = shareBonus;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public List<MeanProgressEntity> getProgressList() {
        return progressList;
    }

    public void setProgressList(List<MeanProgressEntity> progressList) {
        this.progressList = progressList;
    }


    public TranMeanProduct getTransProduct() {
        return transProduct;
    }

    public void setTransProduct(TranMeanProduct transProduct) {
        this.transProduct = transProduct;
    }

    public OriginProduct getOriginProduct() {
        return originProduct;
    }

    public void setOriginProduct(OriginProduct originProduct) {
        this.originProduct = originProduct;
    }
}
