/*
 * Holds the summary for the default investment list: three amounts kept as strings and a list of
 * MyMeansListEntity rows, each behind plain accessors. The amounts must be parsed before any
 * arithmetic.
 */
package com.mz.mi.data.entity;

import java.util.List;

/***
 *投资方式默认界面
 */
public class MyMeansEntity extends BaseEntity {
    /**
     * 总金额
     */
    private String principal;
    /**
     * 累积加息费
     */
    private String bonusIncome;
    /**
     * 累积理财收益
     */
    private String assetsIncome;
    /**
     * 默认（全部）
     * 后台在“交易中”、“退出中”、“按月付息”、“持有中”的
     * 状态下会有多个action字段的值，分别为三个按钮的跳转
     * 详情界面；其它状态下同一个action字段
     */
    private List<MyMeansListEntity> meanList;

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getBonusIncome() {
        return bonusIncome;
    }

    public void setBonusIncome(String bonusIncome) {
        this.bonusIncome = bonusIncome;
    }

    public String getAssetsIncome() {
        return assetsIncome;
    }

    public void setAssetsIncome(String assetsIncome) {
        this.assetsIncome = assetsIncome;
    }

    /**
     * Returns the stored list reference unchanged; it is null until setMeanList is called, so
     * check it before iterating.
     */
    public List<MyMeansListEntity> getMeanList() {
        return meanList;
    }

    public void setMeanList(List<MyMeansListEntity> meanList) {
        this.meanList = meanList;
    }
}
