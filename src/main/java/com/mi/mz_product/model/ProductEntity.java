/*
 * Product detail response, the type that PRODUCT_DETAIL in ApiConstants is parsed into. The outer
 * object holds page-level data (activities, images, mode URLs, a period list, trade rules, the
 * lender count and a lastBill flag) and wraps a ProductBean with the product's own figures.
 * InterestRateListBean, ActivityBean and TraderuleBean are the element types of its lists. The
 * nested classes are static, so they can be created without an outer instance.
 */
package com.mi.mz_product.model;

import com.mz.mi.common_base.model.BaseEntity;
import java.util.List;

/**
 * 产品详情
 */
public class ProductEntity extends BaseEntity {
    /**
     * Stays null unless it is set; every product figure lives inside it, so readers must check it
     * first.
     */
    private ProductBean product;
    /**
     * Each activity pairs a description with a URL.
     */
    private List<ActivityBean> activity;
    private String image;
    private String directModeSecurityPlanUrl;
    private String modeImageUrl;
    private String modeDescUrl;
    /**
     * A periodList exists both here and inside ProductBean; each one is filled from its own level
     * of the response.
     */
    private List<String> periodList;
    private String singleTailPage;
    /**
     * Trade rules are title/content pairs.
     */
    private List<TraderuleBean> traderule;
    /**
     * lastBill and counts are primitives, so a response without them reads false and 0.
     */
    private boolean lastBill;
    private int counts; // 出借人数

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public List<ActivityBean> getActivity() {
        return activity;
    }

    public void setActivity(List<ActivityBean> activity) {
        this.activity = activity;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDirectModeSecurityPlanUrl() {
        return directModeSecurityPlanUrl;
    }

    public void setDirectModeSecurityPlanUrl(String directModeSecurityPlanUrl) {
        this.directModeSecurityPlanUrl = directModeSecurityPlanUrl;
    }

    public String getModeImageUrl() {
        return modeImageUrl;
    }

    public void setModeImageUrl(String modeImageUrl) {
        this.modeImageUrl = modeImageUrl;
    }

    public String getModeDescUrl() {
        return modeDescUrl;
    }

    public void setModeDescUrl(String modeDescUrl) {
        this.modeDescUrl = modeDescUrl;
    }

    public List<String> getPeriodList() {
        return periodList;
    }

    public void setPeriodList(List<String> periodList) {
        this.periodList = periodList;
    }

    public String getSingleTailPage() {
        return singleTailPage;
    }

    public void setSingleTailPage(String singleTailPage) {
        this.singleTailPage = singleTailPage;
    }

    public List<TraderuleBean> getTraderule() {
        return traderule;
    }

    public void setTraderule(List<TraderuleBean> traderule) {
        this.traderule = traderule;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public boolean isLastBill() {
        return lastBill;
    }

    public void setLastBill(boolean lastBill) {
        this.lastBill = lastBill;
    }

    /**
     * The product's own data: identity and type strings, terms, amounts, rates, timing fields and
     * counts.
     */
    public static class ProductBean extends BaseEntity {
        private String serial;
        private String name;
        private String category;
        private String status;
        private String structuralType;
        private String lendMode;
        private String mismatch;
        /**
         * term, extraTerm and maxTerm are all Strings, so comparing them needs parsing first.
         */
        private String term;
        private String extraTerm;
        private String plusMsg;
        /**
         * Rates appear twice: interestRateList holds string values, while interestRate and
         * bonusRate further down are doubles.
         */
        private List<InterestRateListBean> interestRateList;
        private List<String> periodList;
        /**
         * Amounts are doubles; a missing key leaves 0.0, which can't be told apart from a real
         * zero.
         */
        private double minAmount;
        private double totalAmount;
        private double soldAmount;
        private double interestRate;
        private double bonusRate;
        /**
         * valueDate, remainsTime and remainsSeconds are all longs; only remainsSeconds names its
         * unit.
         */
        private long valueDate;
        private long remainsTime;
        private long remainsSeconds;
        /**
         * interestDay is a primitive boolean and reads false when it is absent.
         */
        private boolean interestDay;
        /**
         * numberOfShoppers here and counts on the outer object are separate ints, each filled from
         * its own level.
         */
        private int numberOfShoppers;
        private String maxTerm;
        private String period; // 等额本息的期数
        /**
         * productDescUrl and refundDesc are plain strings with no format checked here.
         */
        private String productDescUrl;
        private String refundDesc;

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

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStructuralType() {
            return structuralType;
        }

        public void setStructuralType(String structuralType) {
            this.structuralType = structuralType;
        }

        public String getLendMode() {
            return lendMode;
        }

        public void setLendMode(String lendMode) {
            this.lendMode = lendMode;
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

        public String getExtraTerm() {
            return extraTerm;
        }

        public void setExtraTerm(String extraTerm) {
            this.extraTerm = extraTerm;
        }

        public String getPlusMsg() {
            return plusMsg;
        }

        public void setPlusMsg(String plusMsg) {
            this.plusMsg = plusMsg;
        }

        public List<InterestRateListBean> getInterestRateList() {
            return interestRateList;
        }

        public void setInterestRateList(List<InterestRateListBean> interestRateList) {
            this.interestRateList = interestRateList;
        }

        public List<String> getPeriodList() {
            return periodList;
        }

        public void setPeriodList(List<String> periodList) {
            this.periodList = periodList;
        }

        public double getMinAmount() {
            return minAmount;
        }

        public void setMinAmount(double minAmount) {
            this.minAmount = minAmount;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public double getSoldAmount() {
            return soldAmount;
        }

        public void setSoldAmount(double soldAmount) {
            this.soldAmount = soldAmount;
        }

        public double getInterestRate() {
            return interestRate;
        }

        public void setInterestRate(double interestRate) {
            this.interestRate = interestRate;
        }

        public double getBonusRate() {
            return bonusRate;
        }

        public void setBonusRate(double bonusRate) {
            this.bonusRate = bonusRate;
        }

        public long getValueDate() {
            return valueDate;
        }

        public void setValueDate(long valueDate) {
            this.valueDate = valueDate;
        }

        public long getRemainsTime() {
            return remainsTime;
        }

        public void setRemainsTime(long remainsTime) {
            this.remainsTime = remainsTime;
        }

        public long getRemainsSeconds() {
            return remainsSeconds;
        }

        public void setRemainsSeconds(long remainsSeconds) {
            this.remainsSeconds = remainsSeconds;
        }

        public boolean isInterestDay() {
            return interestDay;
        }

        public void setInterestDay(boolean interestDay) {
            this.interestDay = interestDay;
        }

        public int getNumberOfShoppers() {
            return numberOfShoppers;
        }

        public void setNumberOfShoppers(int numberOfShoppers) {
            this.numberOfShoppers = numberOfShoppers;
        }

        public String getMaxTerm() {
            return maxTerm;
        }

        public void setMaxTerm(String maxTerm) {
            this.maxTerm = maxTerm;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public String getProductDescUrl() {
            return productDescUrl;
        }

        public void setProductDescUrl(String productDescUrl) {
            this.productDescUrl = productDescUrl;
        }

        public String getRefundDesc() {
            return refundDesc;
        }

        public void setRefundDesc(String refundDesc) {
            this.refundDesc = refundDesc;
        }
    }

    /**
     * One entry of interestRateList; its value stays a String, so a rate such as "8.5" needs
     * parsing before any arithmetic.
     */
    public static class InterestRateListBean extends BaseEntity {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * One activity line: its text plus a link.
     */
    public static class ActivityBean extends BaseEntity {
        private String description;
        private String url;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One trade rule: a title and its content text.
     */
    public static class TraderuleBean extends BaseEntity {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
