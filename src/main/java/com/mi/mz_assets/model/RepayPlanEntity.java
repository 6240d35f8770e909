/*
 * Holds a repayment plan: a total amount, the current period, the period count, the amount per
 * period and a list of per-period rows. Money-like strings are stored raw and formatted by
 * FormatUtils.formatMoney on every read, and each row's end time goes through DateUtils.format
 * with the pattern MM.dd. Setters therefore take raw values, and getters hand back display text.
 * The period fields and the repay flag pass through unchanged.
 */
package com.mi.mz_assets.model;

import com.mz.mi.common_base.utils.DateUtils;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.model.BaseEntity;

import java.util.List;

@SuppressWarnings("ALL")
public class RepayPlanEntity extends BaseEntity{

    private String amount;
    private String currentPeriod;
    private String perMonthPrincipalInterest;
    private String periods;
    private List<ListBean> list;

    /**
     * Formats on each call and never changes the stored raw value, so repeated reads reformat the
     * same input.
     */
    public String getAmount() {
        return FormatUtils.formatMoney(amount);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrentPeriod() {
        return currentPeriod;
    }

    public void setCurrentPeriod(String currentPeriod) {
        this.currentPeriod = currentPeriod;
    }

    public String getPerMonthPrincipalInterest() {
        return FormatUtils.formatMoney(perMonthPrincipalInterest);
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

    /**
     * One row of the plan, with the same rule as the outer class: store the raw value and format
     * it on read.
     */
    public static class ListBean {

        private String amount;
        private String beginningPrincipal;
        private String endTime;
        private String income;
        /**
         * Plain flag returned as stored; no formatting is applied.
         */
        private boolean repay;

        public String getAmount() {
            return FormatUtils.formatMoney(amount);
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getBeginningPrincipal() {
            return FormatUtils.formatMoney(beginningPrincipal);
        }

        public void setBeginningPrincipal(String beginningPrincipal) {
            this.beginningPrincipal = beginningPrincipal;
        }

        /**
         * Only month and day are shown with the MM.dd pattern; any year or time of day in the
         * stored string is dropped from the display.
         */
        public String getEndTime() {
            return DateUtils.format(endTime,"MM.dd");
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getIncome() {
            return FormatUtils.formatMoney(income);
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public boolean isRepay() {
            return repay;
        }

        public void setRepay(boolean repay) {
            this.repay = repay;
        }
    }
}
