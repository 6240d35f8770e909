/*
 * Data for the purchase screen: product terms, red packet display, protocols, the user's risk
 * level and account balance. Some getters derive values instead of returning fields. A missing
 * balance reads as 0, the allowance is formatted money, and ProductBean's remaining amount is
 * recomputed from total minus sold.
 */
package com.mi.mz_product.model;

import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.utils.DecimalUtils;
import com.mz.mi.common_base.model.BaseEntity;
import com.mz.mi.common_base.model.ProtocolsEntity;
import com.mz.mi.common_base.model.RedPocket;

import java.util.List;

public class ProductBuyEntity extends BaseEntity {
    private ProductBean product;
    private boolean showRedpacket;//是否显示红包
    private RedPocket redpacket;//最大红包
    private int availableRed;//可用红包
    private List<ProtocolsEntity> protocols;
    private String userRiskLevel;
    /**
     * Boxed, so a field absent from the response stays null, and getBalance turns that null into
     * 0.
     */
    private Double balance;

    public String getUserRiskLevel() {
        return userRiskLevel;
    }

    public void setUserRiskLevel(String userRiskLevel) {
        this.userRiskLevel = userRiskLevel;
    }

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
     * Per-product terms for the purchase. Amounts and rates are doubles, but payAmount and
     * allowance are strings.
     */
    public static class ProductBean {
        private String serial;
        private double totalAmount;//总金额
        private double soldAmount;//已售
        private double minAmount;//最小金额
        /**
         * Returned exactly as stored, unlike allowance, which is formatted.
         */
        private String payAmount;//支付金额
        private double interestRate;//利率
        private double bonusRate;//加息利率
        private int term;//期限
        private String allowance;//每月递增补贴额（约收益）
        /**
         * Written only by setLeftAmount. getLeftAmount never reads it.
         */
        private double leftAmount;//剩余可购

        private int extraTerm;//有天加息时天数
        private int mismatch;//是否是失配产品0否1是
        /**
         * Returned unchanged. This class does not compare it against the user's risk level.
         */
        private String riskLevel;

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

        /**
         * Returns the formatMoney text, not the raw allowance string.
         */
        public String getAllowance() {
            return FormatUtils.formatMoney(allowance, true);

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


        /**
         * Ignores the stored leftAmount and returns totalAmount minus soldAmount, rounded to 2
         * places by DecimalUtils.round. Example: 50000 − 12345.67 gives 37654.33.
         */
        public double getLeftAmount() {
            return DecimalUtils.round(this.getTotalAmount() - this.getSoldAmount(), 2);
        }

        /**
         * Setting this has no effect on getLeftAmount, which always recomputes.
         */
        public void setLeftAmount(double leftAmount) {
            this.leftAmount = leftAmount;
        }
    }
}
