/*
 * Plain data holder for platform statistics and a list of linked entries, extending BaseEntity; it
 * has only getters and setters with no checks or defaults, so each field stays null until a setter
 * fills it.
 */
package com.mi.mz_home.model;

import com.mz.mi.common_base.model.BaseEntity;
import java.util.List;

/**
 * 平台数据
 */
public class DataInfo extends BaseEntity {
    /**
     * Amounts and counts are kept as Strings, not numbers, so any formatting from the source is
     * kept, and arithmetic needs parsing first.
     */
    private String investAmount;
    private String investNumber;
    private String investIncome;
    private String userNumber;
    private String updateTime;
    /**
     * May be null when never set; readers should check before iterating.
     */
    private List<ListBean> list;

    public String getInvestAmount() {
        return investAmount;
    }

    public void setInvestAmount(String investAmount) {
        this.investAmount = investAmount;
    }

    public String getInvestNumber() {
        return investNumber;
    }

    public void setInvestNumber(String investNumber) {
        this.investNumber = investNumber;
    }

    public String getInvestIncome() {
        return investIncome;
    }

    public void setInvestIncome(String investIncome) {
        this.investIncome = investIncome;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Nested entry of the list: a title paired with the url it points to, both Strings that may be
     * null.
     */
    public static class ListBean extends BaseEntity {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
