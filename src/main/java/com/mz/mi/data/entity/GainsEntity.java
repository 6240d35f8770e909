/*
 * Holds an income string plus a list of GainsListBean rows, each pairing an interest string with a
 * valueDate string.
 */
package com.mz.mi.data.entity;

import java.util.List;

public class GainsEntity extends BaseEntity {
    private String income;
    /**
     * listBean is null until setListBean runs. The list is stored as passed, so later changes to
     * it show through getListBean.
     */
    private List<GainsListBean> listBean;

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setListBean(List<GainsListBean> listBean) {
        this.listBean = listBean;
    }

    public List<GainsListBean> getListBean() {
        return listBean;
    }

    public static class GainsListBean {
        private String interest;
        private String valueDate;

        public String getInterest() {
            return interest;
        }

        public void setInterest(String interest) {
            this.interest = interest;
        }

        public String getValueDate() {
            return valueDate;
        }

        public void setValueDate(String valueDate) {
            this.valueDate = valueDate;
        }
    }

}
