/*
 * Carries an income total as a String and a Pager of GainsListBean rows, each row holding an
 * interest amount and its value date. Nothing is formatted or computed; each getter returns what
 * its setter stored.
 */
package com.mi.mz_assets.model;

import com.mz.mi.common_base.model.BaseEntity;
import com.mz.mi.common_base.model.Pager;

import java.io.Serializable;

public class GainsEntity extends BaseEntity {
    private String income;
    private Pager<GainsListBean> pager;

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public Pager<GainsListBean> getPager() {
        return pager;
    }

    public void setPager(Pager<GainsListBean> pager) {
        this.pager = pager;
    }

    /**
     * Implements Serializable; both fields are Strings stored and returned unformatted, including
     * valueDate, which is not parsed into a date type.
     */
    public static class GainsListBean implements Serializable {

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
