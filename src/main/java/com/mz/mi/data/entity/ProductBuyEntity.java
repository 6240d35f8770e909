/*
 * Holds the data for buying a product: the user's risk level, an available balance, the product
 * terms in ProductBean, deduction display flags and details, and the contract list. Fields are
 * private behind getters and setters that store values as given; getBalance is the one exception,
 * turning a missing balance into zero. Primitive fields such as showRedpacket and availableRed
 * read false and 0 when never set, while object fields read null.
 */
package com.mz.mi.data.entity;

import java.util.List;

public class ProductBuyEntity extends BaseEntity {
    /**
     * userRiskLevel实例
     * C1：保守型
     * C2：稳健性
     * C3：平衡型
     * C4：进取性
     * C5：激进性
     * 用于比较界面红色部分隐藏和显示
     */
    private String userRiskLevel;
    /**
     * 票据可用金额
     */
    private Double balance;
    /**
     * 产品信息
     */
    private ProductBean product;
    /**
     * 是否显示抵扣信息
     */
    private boolean showRedpacket;
    /**
     * 抵扣信息
     */
    private RedPocket redpacket;
    /**
     * 是否可以抵扣
     */
    private int availableRed;
    /**
     * 合同列表
     */
    private List<ProtocolsEntity> protocols;


    /**
     * Kept as a raw string with no check against the listed levels, so any value, null included,
     * is stored and returned unchanged.
     */
    public String getUserRiskLevel() {
        return userRiskLevel;
    }

    public void setUserRiskLevel(String userRiskLevel) {
        this.userRiskLevel = userRiskLevel;
    }

    /**
     * Returns zero for a null balance. The conditional mixes int 0 with Double, so the result is a
     * double that is boxed back on return: null gives 0.0 and 150.5 gives 150.5. Callers can
     * therefore unbox the result without a null check, even though setBalance accepts null.
     */
    public Double getBalance() {
        return balance == null ? 0 : balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public boolean isShowRedpacket() {
        return showRedpacket;
    }

    public void setShowRedpacket(boolean showRedpacket) {
        this.showRedpacket = showRedpacket;
    }

    public RedPocket getRedpacket() {
        return redpacket;
    }

    public void setRedpacket(RedPocket redpacket) {
        this.redpacket = redpacket;
    }

    /**
     * Stored as an int rather than a boolean, so its meaning comes from the numeric value
     * supplied; it reads 0 when never set.
     */
    public int getAvailableRed() {
        return availableRed;
    }

    public void setAvailableRed(int availableRed) {
        this.availableRed = availableRed;
    }

    public List<ProtocolsEntity> getProtocols() {
        return protocols;
    }

    public void setProtocols(List<ProtocolsEntity> protocols) {
        this.protocols = protocols;
    }

    /**
     * Nested holder for the product's terms. Amounts and rates are mostly doubles, but allowance,
     * payAmount and serial are strings, and mismatch, extraTerm and term are ints, so callers must
     * use the matching type for each.
     */
    public static class ProductBean {
        /**
         * 风险等级
         */
        private String riskLevel;

        /**
         * mismatch : 0
         * extraTerm : 1
         * allowance : 0.01
         * payAmount : 100.00
         * interestRate : 12
         * serial : 33555
         * soldAmount : 80000
         * term : 90
         * totalAmount : 4000000
         * minAmount : 100
         * bonusRate : 0
         * leftAmount : 3920000
         */

        private int mismatch;
        private int extraTerm;
        private String allowance;
        private String payAmount;
        private double interestRate;
        private String serial;
        private double soldAmount;
        private int term;
        private double totalAmount;
        private double minAmount;
        private double bonusRate;
        /**
         * In the sample values above, soldAmount plus leftAmount equals totalAmount (80000 +
         * 3920000 = 4000000). Nothing in this class computes or enforces that relation; each value
         * is set on its own.
         */
        private double leftAmount;

        public String getRiskLevel() {
            return riskLevel;
        }

        public void setRiskLevel(String riskLevel) {
            this.riskLevel = riskLevel;
        }

        public int getMismatch() {
            return mismatch;
        }

        public void setMismatch(int mismatch) {
            this.mismatch = mismatch;
        }

        public int getExtraTerm() {
            return extraTerm;
        }

        public void setExtraTerm(int extraTerm) {
            this.extraTerm = extraTerm;
        }

        public String getAllowance() {
            return allowance;
        }

        public void setAllowance(String allowance) {
            this.allowance = allowance;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public double getInterestRate() {
            return interestRate;
        }

        public void setInterestRate(double interestRate) {
            this.interestRate = interestRate;
        }

        public String getSerial() {
            return serial;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public double getSoldAmount() {
            return soldAmount;
        }

        public void setSoldAmount(double soldAmount) {
            this.soldAmount = soldAmount;
        }

        public int getTerm() {
            return term;
        }

        public void setTerm(int term) {
            this.term = term;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public double getMinAmount() {
            return minAmount;
        }

        public void setMinAmount(double minAmount) {
            this.minAmount = minAmount;
        }

        public double getBonusRate() {
            return bonusRate;
        }

        public void setBonusRate(double bonusRate) {
            this.bonusRate = bonusRate;
        }

        public double getLeftAmount() {
            return leftAmount;
        }

        public void setLeftAmount(double leftAmount) {
            this.leftAmount = leftAmount;
        }

    }
}
