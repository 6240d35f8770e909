/*
 * Holds a repayment schedule: a per-period principal-plus-interest figure, a total interest figure
 * and one ListBean per period. All values are Strings, as in the sample payload, so callers parse
 * them before doing arithmetic. ListBean rows sit in list in the order they had in the list given
 * to setList.
 */
package com.mz.mi.data.entity;

import java.util.List;

public class CalSameProfitEntity extends BaseEntity{
    /**
     * perMonthPrincipalInterest : 21.3
     * totalInterest : 38.5
     * list : [{"period":"1","perMonthPrincipal":"20","perMonthInterest":"1.3","beginPrincipal":"100"},{"period":"2","perMonthPrincipal":"20","perMonthInterest":"1.27","beginPrincipal":"80"},{"period":"3","perMonthPrincipal":"20","perMonthInterest":"1.13","beginPrincipal":"60"},{"period":"4","perMonthPrincipal":"20","perMonthInterest":"0.93","beginPrincipal":"40"},{"period":"5","perMonthPrincipal":"20","perMonthInterest":"0.61","beginPrincipal":"20"}]
     */

    private String perMonthPrincipalInterest;
    private String totalInterest;
    /**
     * list stays null until setList is called, so readers must check it before iterating.
     */
    private List<ListBean> list;

    /**
     * In the sample, 21.3 equals the first row's perMonthPrincipal of 20 plus its perMonthInterest
     * of 1.3.
     */
    public String getPerMonthPrincipalInterest() {
        return perMonthPrincipalInterest;
    }

    public void setPerMonthPrincipalInterest(String perMonthPrincipalInterest) {
        this.perMonthPrincipalInterest = perMonthPrincipalInterest;
    }

    public String getTotalInterest() {
        return totalInterest;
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
     * One schedule row. In the sample, beginPrincipal falls by the row's perMonthPrincipal each
     * period: 100, 80, 60, 40, 20 over five periods of 20.
     */
    public static class ListBean {
        /**
         * period : 1
         * perMonthPrincipal : 20
         * perMonthInterest : 1.3
         * beginPrincipal : 100
         */

        private String period;
        private String perMonthPrincipal;
        private String perMonthInterest;
        private String beginPrincipal;

        /**
         * period is a String such as "1", so ordering rows by number needs parsing; as text, "10"
         * sorts before "2".
         */
        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public String getPerMonthPrincipal() {
            return perMonthPrincipal;
        }

        public void setPerMonthPrincipal(String perMonthPrincipal) {
            this.perMonthPrincipal = perMonthPrincipal;
        }

        public String getPerMonthInterest() {
            return perMonthInterest;
        }

        public void setPerMonthInterest(String perMonthInterest) {
            this.perMonthInterest = perMonthInterest;
        }

        public String getBeginPrincipal() {
            return beginPrincipal;
        }

        public void setBeginPrincipal(String beginPrincipal) {
            this.beginPrincipal = beginPrincipal;
        }
    }
}
