/*
 * Holds a total expected income and a list of per-month entries; setters store raw strings and
 * getters return display strings. Money values pass through FormatUtils.formatMoney, and rates
 * through FormatUtils.formatRate with "%" appended.
 */
package com.mz.mi.common_base.model;

import com.mz.mi.common_base.utils.FormatUtils;

import java.util.List;

public class CalcProfitEntity extends BaseEntity {

    private String totalExpectIncome;

    public String getTotalExpectIncome() {
        return FormatUtils.formatMoney(totalExpectIncome);
    }

    public void setTotalExpectIncome(String totalExpectIncome) {
        this.totalExpectIncome = totalExpectIncome;
    }

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements java.io.Serializable {

        private String month;
        private String expectRate;
        private String income;

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getExpectRate() {
            // The stored value stays as given; the percent sign is added only here, on every read.
            return FormatUtils.formatRate(expectRate) + "%";
        }

        public void setExpectRate(String expectRate) {
            this.expectRate = expectRate;
        }

        public String getIncome() {
            return FormatUtils.formatMoney(income);
        }

        public void setIncome(String income) {
            this.income = income;
        }

        @Override
        public String toString() {
            // Prints the raw stored fields, not the formatted getter output, so the rate appears
            // without formatting or "%".
            return "ListBean{" +
                    "month='" + month + '\'' +
                    ", expectRate='" + expectRate + '\'' +
                    ", income='" + income + '\'' +
                    '}';
        }
    }
}
