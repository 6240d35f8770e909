/*
 * Holds the result of a 月月升 income trial calculation: one total expected income plus one ListBean
 * row per month. The class only stores what is set and does no arithmetic. Money and rate values
 * are kept as strings, so callers must parse or format them.
 */
package com.mz.mi.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 月月升收益试算 (CalculateIncomeBo)
 */
public class CalcProfitEntity extends BaseEntity {
    private String totalExpectIncome;
    /**
     * One row per month. The field stays null until setList is called, so callers should check it
     * before iterating.
     */
    private List<ListBean> list;

    public String getTotalExpectIncome() {
        return totalExpectIncome;
    }

    public void setTotalExpectIncome(String totalExpectIncome) {
        this.totalExpectIncome = totalExpectIncome;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A single month's row: the month number as an int, with the expected rate and income as
     * strings.
     */
    public static class ListBean implements Serializable {
        private int month;
        private String expectRate;
        private String income;

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public String getExpectRate() {
            return expectRate;
        }

        public void setExpectRate(String expectRate) {
            this.expectRate = expectRate;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }
    }
}
