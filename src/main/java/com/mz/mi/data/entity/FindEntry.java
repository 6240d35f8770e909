/*
 * Holds all data behind the find tab in one object. It covers trade totals, sign-in and login
 * flags, banners and ads, sale activities, introductions, product lists, a depository guide,
 * recent buy orders, social media items and investment figures. Nested static Serializable beans
 * model each section, and each bean pairs display text or an image with a url to open. The class
 * holds state only. Booleans default to false and object or list fields to null until set, so
 * every section needs a null check before it is shown. Most figures are strings; totalTradeAmount
 * alone is a double.
 */
package com.mz.mi.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 发现页 (find tab) data
 */
public class FindEntry extends BaseEntity {
    /**
     * A count kept as a String, shown as received.
     */
    private String totalTradeUsers;
    /**
     * A String rather than a boolean, so its values are whatever the sender uses. The class does
     * not compare it against the signed flag.
     */
    private String signSwitch;
    /**
     * The only numeric amount in this class. Unlike investAmount it is a primitive double, so an
     * absent value reads as 0.0, not null, and cannot be told apart from a real zero.
     */
    private double totalTradeAmount;
    /**
     * These three primitive booleans default to false. A missing value therefore looks the same as
     * an explicit false.
     */
    private boolean reddot;
    private boolean signed;
    private boolean login;
    /**
     * Sign text kept as a plain String, separate from signSwitch and signed.
     */
    private String sign;
    private String activityImgUrl;
    /**
     * A single item with a link and its text. It is null when not set.
     */
    private SafetySignsBean safetySigns;
    /**
     * Holds a flag, a link and text for the red packet rain entry. The nested flag is a primitive
     * boolean, so when it is unset it reads as false.
     */
    private RedpacketRainBean redpacketRain;
    /**
     * Ads carry the same id, imgUrl and url fields as ImageEntity but use their own nested type,
     * so the two cannot be swapped without copying.
     */
    private List<AdvertisementBean> advertisement;
    /**
     * Sale activities, each with a name, an image string in androidBanner, a link and a
     * newUserShow flag.
     */
    private List<SaleActivityListBean> saleActivityList;
    /**
     * The home banners reuse the top-level ImageEntity type rather than a nested bean.
     */
    private List<ImageEntity> homeBannerList;
    /**
     * A wrapper holding only a list of IntroducesBean, so reaching an item takes two null checks:
     * getIntroduce(), then getIntroduces().
     */
    private IntroduceBean introduce;
    /**
     * Both product lists use the same ProductBean type, so code that renders one list can render
     * the other.
     */
    private List<ProductBean> newPersonProductList;
    private List<ProductBean> specialProducts;
    /**
     * A single link and image pair. It is null when absent.
     */
    private DepositoryGuideBean depositoryGuide;
    /**
     * Recent purchases, each giving a name, a product name and an amount as strings.
     */
    private List<BuyJustNowOrder> buyJustNowOrders;
    /**
     * Media items, each with a title, summary, time, image and link.
     */
    private List<MediaSocial> mediaSocials;
    /**
     * Both figures are strings, unlike totalTradeAmount, which is a double.
     */
    private String investAmount;
    private String investNumber;

    public String getTotalTradeUsers() {
        return totalTradeUsers;
    }

    public void setTotalTradeUsers(String totalTradeUsers) {
        this.totalTradeUsers = totalTradeUsers;
    }

    public String getSignSwitch() {
        return signSwitch;
    }

    public void setSignSwitch(String signSwitch) {
        this.signSwitch = signSwitch;
    }

    public double getTotalTradeAmount() {
        return totalTradeAmount;
    }

    public void setTotalTradeAmount(double totalTradeAmount) {
        this.totalTradeAmount = totalTradeAmount;
    }

    public boolean isReddot() {
        return reddot;
    }

    public void setReddot(boolean reddot) {
        this.reddot = reddot;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getActivityImgUrl() {
        return activityImgUrl;
    }

    public void setActivityImgUrl(String activityImgUrl) {
        this.activityImgUrl = activityImgUrl;
    }

    public SafetySignsBean getSafetySigns() {
        return safetySigns;
    }

    public void setSafetySigns(SafetySignsBean safetySigns) {
        this.safetySigns = safetySigns;
    }

    public RedpacketRainBean getRedpacketRain() {
        return redpacketRain;
    }

    public void setRedpacketRain(RedpacketRainBean redpacketRain) {
        this.redpacketRain = redpacketRain;
    }

    public List<AdvertisementBean> getAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(List<AdvertisementBean> advertisement) {
        this.advertisement = advertisement;
    }

    public List<SaleActivityListBean> getSaleActivityList() {
        return saleActivityList;
    }

    public void setSaleActivityList(List<SaleActivityListBean> saleActivityList) {
        this.saleActivityList = saleActivityList;
    }

    public List<ImageEntity> getHomeBannerList() {
        return homeBannerList;
    }

    public void setHomeBannerList(List<ImageEntity> homeBannerList) {
        this.homeBannerList = homeBannerList;
    }

    public IntroduceBean getIntroduce() {
        return introduce;
    }

    public void setIntroduce(IntroduceBean introduce) {
        this.introduce = introduce;
    }

    public List<ProductBean> getNewPersonProductList() {
        return newPersonProductList;
    }

    public void setNewPersonProductList(List<ProductBean> newPersonProductList) {
        this.newPersonProductList = newPersonProductList;
    }

    public List<ProductBean> getSpecialProducts() {
        return specialProducts;
    }

    public void setSpecialProducts(List<ProductBean> specialProducts) {
        this.specialProducts = specialProducts;
    }

    public DepositoryGuideBean getDepositoryGuide() {
        return depositoryGuide;
    }

    public void setDepositoryGuide(DepositoryGuideBean depositoryGuide) {
        this.depositoryGuide = depositoryGuide;
    }

    public List<BuyJustNowOrder> getBuyJustNowOrders() {
        return buyJustNowOrders;
    }

    public void setBuyJustNowOrders(List<BuyJustNowOrder> buyJustNowOrders) {
        this.buyJustNowOrders = buyJustNowOrders;
    }

    public List<MediaSocial> getMediaSocials() {
        return mediaSocials;
    }

    public void setMediaSocials(List<MediaSocial> mediaSocials) {
        this.mediaSocials = mediaSocials;
    }

    public String getInvestAmount() {
        return investAmount;
    }

    public void setInvestAmount(String investAmount) {
        this.investAmount = investAmount;
    }

    public String getInvestNumber() {
        return investNumber;
    }

    public void setInvestNumber(String investNumber) {
        this.investNumber = investNumber;
    }

    /**
     * A url paired with its text content.
     */
    public static class SafetySignsBean implements Serializable {
        private String url;
        private String content;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * The flag is a primitive boolean beside a url and content. Nothing here ties the flag to
     * whether url or content is set.
     */
    public static class RedpacketRainBean implements Serializable {
        private String url;
        private boolean flag;
        private String content;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * An ad item: an id, an image address and a link.
     */
    public static class AdvertisementBean implements Serializable {
        private String id;
        private String imgUrl;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * newUserShow is a primitive boolean, so an item without the value reads as false.
     */
    public static class SaleActivityListBean implements Serializable {
        private String name;
        private String androidBanner;
        private String url;
        private boolean newUserShow;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAndroidBanner() {
            return androidBanner;
        }

        public void setAndroidBanner(String androidBanner) {
            this.androidBanner = androidBanner;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isNewUserShow() {
            return newUserShow;
        }

        public void setNewUserShow(boolean newUserShow) {
            this.newUserShow = newUserShow;
        }
    }

    /**
     * Holds only the list. It exists so that introduce can be a single object that wraps many
     * items.
     */
    public static class IntroduceBean implements Serializable {
        private List<IntroducesBean> introduces;

        public List<IntroducesBean> getIntroduces() {
            return introduces;
        }

        public void setIntroduces(List<IntroducesBean> introduces) {
            this.introduces = introduces;
        }
    }

    /**
     * One introduction item: a picture address and a link.
     */
    public static class IntroducesBean implements Serializable {
        private String pic;
        private String url;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * A link and the image that goes with it.
     */
    public static class DepositoryGuideBean implements Serializable {
        private String url;
        private String imgUrl;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }

    /**
     * Amount is a String and is not parsed here.
     */
    public static class BuyJustNowOrder implements Serializable {
        private String realName;
        private String productName;
        private String amount;

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }

    /**
     * Time is kept as a String, so any sorting or date formatting must parse it first.
     */
    public static class MediaSocial implements Serializable {
        private String title;
        private String summary;
        private String time;
        private String image;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Describes a product with many fields: rates (interestRate, finalRate, minRate, maxRate),
     * terms (term, extraTerm, maxTerm, period, lockoutPeriod), amounts (soldAmount, totalAmount)
     * and mode and type codes. Every one is a String, so any sold-to-total ratio or rate range
     * must be parsed by the caller. Only showPlusMsg is a boolean, and it controls nothing here;
     * plusMsg is stored whatever its value.
     */
    public static class ProductBean implements Serializable {
        private String serial;
        private String name;
        private String term;
        private String interestRate;
        private String status;
        private boolean showPlusMsg;
        private String preSellTime;
        private String type;
        private String plusMsg;
        private String finalRate;
        private String origin;
        private String soldAmount;
        private String totalAmount;
        private String structuralType;
        private String minRate;
        private String maxRate;
        private String lockoutPeriod;
        private String period;
        private String lendMode;
        private String extraTerm;
        private String maxTerm;
        private String rightsMode;
        private String mismatch;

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

        public String getTerm() {
            return term;
        }

        public void setTerm(String term) {
            this.term = term;
        }

        public String getInterestRate() {
            return interestRate;
        }

        public void setInterestRate(String interestRate) {
            this.interestRate = interestRate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public boolean isShowPlusMsg() {
            return showPlusMsg;
        }

        public void setShowPlusMsg(boolean showPlusMsg) {
            this.showPlusMsg = showPlusMsg;
        }

        public String getPreSellTime() {
            return preSellTime;
        }

        public void setPreSellTime(String preSellTime) {
            this.preSellTime = preSellTime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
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

        public String getStructuralType() {
            return structuralType;
        }

        public void setStructuralType(String structuralType) {
            this.structuralType = structuralType;
        }

        public String getMinRate() {
            return minRate;
        }

        public void setMinRate(String minRate) {
            this.minRate = minRate;
        }

        public String getMaxRate() {
            return maxRate;
        }

        public void setMaxRate(String maxRate) {
            this.maxRate = maxRate;
        }

        public String getLockoutPeriod() {
            return lockoutPeriod;
        }

        public void setLockoutPeriod(String lockoutPeriod) {
            this.lockoutPeriod = lockoutPeriod;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public String getLendMode() {
            return lendMode;
        }

        public void setLendMode(String lendMode) {
            this.lendMode = lendMode;
        }

        public String getExtraTerm() {
            return extraTerm;
        }

        public void setExtraTerm(String extraTerm) {
            this.extraTerm = extraTerm;
        }

        public String getMaxTerm() {
            return maxTerm;
        }

        public void setMaxTerm(String maxTerm) {
            this.maxTerm = maxTerm;
        }

        public String getRightsMode() {
            return rightsMode;
        }

        public void setRightsMode(String rightsMode) {
            this.rightsMode = rightsMode;
        }

        public String getMismatch() {
            return mismatch;
        }

        public void setMismatch(String mismatch) {
            this.mismatch = mismatch;
        }
    }
}
