/*
 * Holds one page of products a red pocket may be used on: the outer object carries a PagerBean,
 * and the pager carries a list of RedPocketProduct rows. All product values, including amounts,
 * terms and rates, are strings stored as given, and only two booleans are kept apart from them. To
 * reach a row a caller goes through getPager().getList().get(i), and each step returns null until
 * its setter has run, so both the pager and the list need null checks.
 */
package com.mz.mi.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 红包可用产品: one page of products a red pocket can buy.
 */
public class RedPocketBuy extends BaseEntity {
    /**
     * Null until set; a pager whose list is empty is a different state from a missing pager.
     */
    private PagerBean pager;

    public PagerBean getPager() {
        return pager;
    }

    public void setPager(PagerBean pager) {
        this.pager = pager;
    }

    /**
     * Static and Serializable, so it can be built and serialized without a RedPocketBuy instance.
     */
    public static class PagerBean implements Serializable {
        private List<RedPocketProduct> list;

        /**
         * Returns the stored list itself, not a copy, so adding a row through it changes the
         * pager.
         */
        public List<RedPocketProduct> getList() {
            return list;
        }

        public void setList(List<RedPocketProduct> list) {
            this.list = list;
        }

        /**
         * Nested inside PagerBean, so outside code must name it
         * RedPocketBuy.PagerBean.RedPocketProduct or import it.
         */
        public static class RedPocketProduct implements Serializable {
            private String serial;
            private String name;
            private String status;
            /**
             * Kept as text; no format is checked.
             */
            private String preSellTime;
            /**
             * soldAmount and totalAmount are both strings, so a ratio such as 300 of 1000 needs
             * both parsed first to give 0.3; nothing here computes it.
             */
            private String soldAmount;
            private String totalAmount;
            private String tagImgUrl;
            private String extraTerm;
            private String structuralType;
            private String period;
            private String mismatch;
            private String term;
            private String maxTerm;
            /**
             * interestRate, plusMsg and finalRate are separate strings; finalRate is not derived
             * from interestRate here.
             */
            private String interestRate;
            private String plusMsg;
            private String finalRate;
            /**
             * Defaults to false until setShowPlusMsg(true); it is stored apart from plusMsg and is
             * not derived from whether plusMsg is empty.
             */
            private boolean showPlusMsg;
            /**
             * The only field with an initializer: it starts true on every new instance, so a row
             * reports true unless something sets it false.
             */
            private boolean hasProgressAnim = true;

            public String getSerial() {
                return serial;
            }

            public void setSerial(String serial) {
                this.serial = serial;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getPreSellTime() {
                return preSellTime;
            }

            public void setPreSellTime(String preSellTime) {
                this.preSellTime = preSellTime;
            }

            public String getSoldAmount() {
                return soldAmount;
            }

            public void setSoldAmount(String soldAmount) {
                this.soldAmount = soldAmount;
            }

            public String getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(String totalAmount) {
                this.totalAmount = totalAmount;
            }

            public String getTagImgUrl() {
                return tagImgUrl;
            }

            public void setTagImgUrl(String tagImgUrl) {
                this.tagImgUrl = tagImgUrl;
            }

            public String getExtraTerm() {
                return extraTerm;
            }

            public void setExtraTerm(String extraTerm) {
                this.extraTerm = extraTerm;
            }

            public String getStructuralType() {
                return structuralType;
            }

            public void setStructuralType(String structuralType) {
                this.structuralType = structuralType;
            }

            public String getPeriod() {
                return period;
            }

            public void setPeriod(String period) {
                this.period = period;
            }

            public String getMismatch() {
                return mismatch;
            }

            public void setMismatch(String mismatch) {
                this.mismatch = mismatch;
            }

            public String getTerm() {
                return term;
            }

            public void setTerm(String term) {
                this.term = term;
            }

            public String getMaxTerm() {
                return maxTerm;
            }

            public void setMaxTerm(String maxTerm) {
                this.maxTerm = maxTerm;
            }

            public String getInterestRate() {
                return interestRate;
            }

            public void setInterestRate(String interestRate) {
                this.interestRate = interestRate;
            }

            public String getPlusMsg() {
                return plusMsg;
            }

            public void setPlusMsg(String plusMsg) {
                this.plusMsg = plusMsg;
            }

            public String getFinalRate() {
                return finalRate;
            }

            public void setFinalRate(String finalRate) {
                this.finalRate = finalRate;
            }

            public boolean isShowPlusMsg() {
                return showPlusMsg;
            }

            public void setShowPlusMsg(boolean showPlusMsg) {
                this.showPlusMsg = showPlusMsg;
            }

            public boolean isHasProgressAnim() {
                return hasProgressAnim;
            }

            public void setHasProgressAnim(boolean hasProgressAnim) {
                this.hasProgressAnim = hasProgressAnim;
            }
        }
    }
}
