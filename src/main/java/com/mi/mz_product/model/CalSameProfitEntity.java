/*
 * Model for an equal-instalment repayment calculation. It holds the per-month principal plus
 * interest, the total interest and a list of per-period rows. Every money getter returns
 * FormatUtils.formatMoney output rather than the stored string, so the raw server values cannot be
 * read back through getters.
 */
package com.mi.mz_product.model;

import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.model.BaseEntity;

import java.util.List;

public class CalSameProfitEntity extends BaseEntity {

    /**
     * perMonthPrincipalInterest : 90536.67
     * totalInterest : 36500.00
     * list : [{"beginPrincipal":"91666.67","perMonthInterest":"666.67","perMonthPrincipal":"89870.00","period":"1"},{"beginPrincipal":"91666.67","perMonthInterest":"666.67","perMonthPrincipal":"89870.00","period":"2"}]
     */

    private String perMonthPrincipalInterest;
    /**
     * Stored raw, as in the sample above. Only getTotalInterest formats it.
     */
    private String totalInterest;
    /**
     * Returned as stored, with no copying or null check.
     */
    private List<ListBean> list;

    public String getPerMonthPrincipalInterest() {
        return FormatUtils.formatMoney(perMonthPrincipalInterest);
    }

    public void setPerMonthPrincipalInterest(String perMonthPrincipalInterest) {
        this.perMonthPrincipalInterest = perMonthPrincipalInterest;
    }

    public String getTotalInterest() {
        return FormatUtils.formatMoney(totalInterest);
    }

    public void setTotalInterest(String totalInterest) {
        this.totalInterest = totalInterest;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One repayment row per period. Its money getters format their values, and getPeriod wraps the
     * number, so "1" becomes "第1期". A null period prints as "第null期" through string concatenation.
     */
    public static class ListBean {
        /**
         * beginPrincipal : 91666.67
         * perMonthInterest : 666.67
         * perMonthPrincipal : 89870.00
         * period : 1
         */

        private String beginPrincipal;
        private String perMonthInterest;
        private String perMonthPrincipal;
        private String period;

        public String getBeginPrincipal() {
            return FormatUtils.formatMoney(beginPrincipal);
        }

        public void setBeginPrincipal(String beginPrincipal) {
            this.beginPrincipal = beginPrincipal;
        }

        public String getPerMonthInterest() {
            return FormatUtils.formatMoney(perMonthInterest);
        }

        public void setPerMonthInterest(String perMonthInterest) {
            this.perMonthInterest = perMonthInterest;
        }

        public String getPerMonthPrincipal() {
            return FormatUtils.formatMoney(perMonthPrincipal);
        }

        public void setPerMonthPrincipal(String perMonthPrincipal) {
            this.perMonthPrincipal = perMonthPrincipal;
        }

        public String getPeriod() {
            return "第"+period+"期";
        }

        public void setPeriod(String period) {
            this.period = period;
        }
    }
}
