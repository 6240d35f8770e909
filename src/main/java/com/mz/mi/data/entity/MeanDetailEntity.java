/*
 * Carries the data for one repayment detail view: two link strings, the pending investment, a
 * bonus flag, a status tip, the order number, a list of progress entries, and the product objects
 * for a transfer in progress and for its source product. Every member is a private field behind a
 * plain getter and setter with no validation, so any value, null included, is stored as given and
 * read back unchanged.
 */
package com.mz.mi.data.entity;

import java.util.List;

/**
 * 还款详情Entity
 * 
 */
public class MeanDetailEntity extends BaseEntity {

    /**
     * 完整债权URL
     */
    private String creditorRightsUrl;
    /**
     * 直投模式债权人信息
     */
    private String directModeCaeditorRightListUrl;

    /**
     * 待收投资信息
     */
    private InvestmentEntity investment;

    /**
     * 是否有红包奖励
     */
    private boolean shareBonus;
    /**
     * 债转顶部状态提示
     */
    private String tips;
    /**
     * 投资号
     */
    private String orderNumber;
    /**
     * 还款进度列表
     */
    private List<MeanProgressEntity> progressList;
    /**
     * 债权转让中的产品
     */
    private TranMeanProduct transProduct;
    /**
     * 源产品信息
     */
    private OriginProduct originProduct;


    public String getCreditorRightsUrl() {
        return creditorRightsUrl;
    }

    public void setCreditorRightsUrl(String creditorRightsUrl) {
        this.creditorRightsUrl = creditorRightsUrl;
    }

    public String getDirectModeCaeditorRightListUrl() {
        return directModeCaeditorRightListUrl;
    }

    public void setDirectModeCaeditorRightListUrl(String directModeCaeditorRightListUrl) {
        this.directModeCaeditorRightListUrl = directModeCaeditorRightListUrl;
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

    /**
     * Backed by a primitive boolean, so it reads false when never set and is never null.
     */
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

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this entity;
     * it is null until setProgressList is called.
     */
    public List<MeanProgressEntity> getProgressList() {
        return progressList;
    }

    public void setProgressList(List<MeanProgressEntity> progressList) {
        this.progressList = progressList;
    }

    /**
     * Both product references start null and stay so unless set, so callers must check them before
     * use.
     */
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
