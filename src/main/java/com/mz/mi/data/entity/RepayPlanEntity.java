/*
 * Holds a repayment schedule: totals as strings at the top and a list of ListBean rows, each with
 * end time, beginning principal, amount, income and a repay flag. All money values are strings
 * kept as set, so any sum or check across rows must parse them first.
 */
package com.mz.mi.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 回款计划 (repaymentSchedule)
 */
public class RepayPlanEntity extends BaseEntity {
    private String amount;
    private String perMonthPrincipalInterest;
    /**
     * A string, so a count such as "12" must be parsed before it can be compared with the size of
     * list.
     */
    private String periods;
    /**
     * Returned by reference and null until setList runs; the row count is never checked against
     * periods.
     */
    private List<ListBean> list;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPerMonthPrincipalInterest() {
        return perMonthPrincipalInterest;
    }

    public void setPerMonthPrincipalInterest(String perMonthPrincipalInterest) {
        this.perMonthPrincipalInterest = perMonthPrincipalInterest;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private String endTime;
        private String beginningPrincipal;
        private String amount;
        private String income;
        /**
         * A boolean read through isRepay; it starts false on a new row.
         */
        private boolean repay;

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getBeginningPrincipal() {
            return beginningPrincipal;
        }

        public void setBeginningPrincipal(String beginningPrincipal) {
            this.beginningPrincipal = beginningPrincipal;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public boolean isRepay() {
            return repay;
        }
    }
}
