/*
 * Data model for the home screen: one object gathering sign-in state, banners, activity banners,
 * two product lists, media reports, the DataInfo statistics and several single-item sections, each
 * nested section being its own BaseEntity bean. Every member is a plain field with a getter and
 * setter, with no validation, copying or defaults. Lists and nested beans are therefore null, and
 * booleans false, until set. A list passed to a setter is stored as that same instance, and
 * getters hand it back unchanged, so a change made through either reference shows in both.
 */
package com.mi.mz_home.model;

import com.mz.mi.common_base.model.BaseEntity;
import com.mz.mi.common_base.model.ProductItem;
import java.util.List;

/**
 * 首页数据
 */
public class FindEntity extends BaseEntity {
    private String sign; // 签到图标
    private String signSwitch; // 签到页地址，空为关闭
    /**
     * Primitive boolean: a value never set reads as false rather than null, unlike the String and
     * object fields around it.
     */
    private boolean signed;
    private String activityImgUrl;
    /**
     * Also primitive, so it defaults to false.
     */
    private boolean reddot;
    /**
     * Holds ImageEntity items, each an imgUrl with the url it opens; an empty list and a null list
     * must both be handled by readers.
     */
    private List<ImageEntity> homeBannerList;
    private List<SaleActivityListBean> saleActivityList;
    /**
     * Both product lists share the ProductItem type from common_base, and each may be null
     * independently of the other.
     */
    private List<ProductItem> newPersonProductList;
    private List<ProductItem> recommendProducts;
    /**
     * A wrapper, not a list: the reports sit one level down in MediaSocial.getList(), so callers
     * must check both the wrapper and its list for null.
     */
    private MediaSocial mediaSocial;
    /**
     * Statistics block typed with DataInfo from this package, whose numbers arrive as Strings.
     */
    private DataInfo dataCenter;
    /**
     * This and the next two are single nested objects, not lists, and each is null when absent.
     */
    private DepositoryGuideBean depositoryGuide;
    private SafetySignsBean safetySigns;
    private RedPacketRainBean redpacketRain;
    /**
     * Despite the singular name this is a list of AdvertisementBean, each with its own id, image
     * and target url.
     */
    private List<AdvertisementBean> advertisement;
    /**
     * Also a list despite the singular name; each BuyJustNowOrder holds a name, a product and an
     * amount, all as Strings.
     */
    private List<BuyJustNowOrder> buyJustNowOrder;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSignSwitch() {
        return signSwitch;
    }

    public void setSignSwitch(String signSwitch) {
        this.signSwitch = signSwitch;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public String getActivityImgUrl() {
        return activityImgUrl;
    }

    public void setActivityImgUrl(String activityImgUrl) {
        this.activityImgUrl = activityImgUrl;
    }

    public boolean isReddot() {
        return reddot;
    }

    public void setReddot(boolean reddot) {
        this.reddot = reddot;
    }

    public List<ImageEntity> getHomeBannerList() {
        return homeBannerList;
    }

    public void setHomeBannerList(List<ImageEntity> homeBannerList) {
        this.homeBannerList = homeBannerList;
    }

    public List<SaleActivityListBean> getSaleActivityList() {
        return saleActivityList;
    }

    public void setSaleActivityList(List<SaleActivityListBean> saleActivityList) {
        this.saleActivityList = saleActivityList;
    }

    public List<ProductItem> getNewPersonProductList() {
        return newPersonProductList;
    }

    public void setNewPersonProductList(List<ProductItem> newPersonProductList) {
        this.newPersonProductList = newPersonProductList;
    }

    public List<ProductItem> getRecommendProducts() {
        return recommendProducts;
    }

    public void setRecommendProducts(List<ProductItem> recommendProducts) {
        this.recommendProducts = recommendProducts;
    }

    public MediaSocial getMediaSocial() {
        return mediaSocial;
    }

    public void setMediaSocial(MediaSocial mediaSocial) {
        this.mediaSocial = mediaSocial;
    }

    public DataInfo getDataCenter() {
        return dataCenter;
    }

    public void setDataCenter(DataInfo dataCenter) {
        this.dataCenter = dataCenter;
    }

    public DepositoryGuideBean getDepositoryGuide() {
        return depositoryGuide;
    }

    public void setDepositoryGuide(DepositoryGuideBean depositoryGuide) {
        this.depositoryGuide = depositoryGuide;
    }

    public SafetySignsBean getSafetySigns() {
        return safetySigns;
    }

    public void setSafetySigns(SafetySignsBean safetySigns) {
        this.safetySigns = safetySigns;
    }

    public RedPacketRainBean getRedpacketRain() {
        return redpacketRain;
    }

    public void setRedpacketRain(RedPacketRainBean redpacketRain) {
        this.redpacketRain = redpacketRain;
    }

    public List<AdvertisementBean> getAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(List<AdvertisementBean> advertisement) {
        this.advertisement = advertisement;
    }

    public List<BuyJustNowOrder> getBuyJustNowOrder() {
        return buyJustNowOrder;
    }

    public void setBuyJustNowOrder(List<BuyJustNowOrder> buyJustNowOrder) {
        this.buyJustNowOrder = buyJustNowOrder;
    }

    /**
     * 活动横幅
     */
    public static class SaleActivityListBean extends BaseEntity {
        /**
         * The only image field in this bean; the url next to it is the target and is not tied to
         * any platform.
         */
        private String androidBanner;
        private String url;
        /**
         * Primitive boolean, so it reads as false when absent.
         */
        private boolean newUserShow;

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
     * 媒体报道
     */
    public static class MediaSocial extends BaseEntity {
        /**
         * The only field of MediaSocial; null until set, so the wrapper alone says nothing about
         * whether reports exist.
         */
        private List<MediaSocialList> list;

        public List<MediaSocialList> getList() {
            return list;
        }

        public void setList(List<MediaSocialList> list) {
            this.list = list;
        }
    }

    /**
     * Element type of MediaSocial's list, declared as its own nested class beside MediaSocial
     * rather than inside it.
     */
    public static class MediaSocialList extends BaseEntity {
        private String title;
        private String summary;
        private String image;
        /**
         * A long, unlike the String values in the other beans, so an unset time reads as 0, not
         * null; this class fixes no unit.
         */
        private long time;
        private String url;
        /**
         * Primitive, so false when absent.
         */
        private boolean top;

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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isTop() {
            return top;
        }

        public void setTop(boolean top) {
            this.top = top;
        }
    }

    /**
     * 存管引导
     */
    public static class DepositoryGuideBean extends BaseEntity {
        /**
         * Both fields are Strings with no checks, and either may be null on its own.
         */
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
     * 银行监管
     */
    public static class SafetySignsBean extends BaseEntity {
        /**
         * Text and link are independent, so a reader may find one set and the other null.
         */
        private String content;
        private String url;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * 红包雨
     */
    public static class RedPacketRainBean extends BaseEntity {
        /**
         * The only boolean in this bean: false when never set, and independent of whether content
         * or url are filled.
         */
        private boolean flag;
        private String content;
        private String url;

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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * 弹窗广告
     */
    public static class AdvertisementBean extends BaseEntity {
        /**
         * The id is kept as a String, so comparisons must use equals, not ==.
         */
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
     * 刚刚出借
     */
    public static class BuyJustNowOrder extends BaseEntity {
        /**
         * All three fields are Strings, amount included, so no numeric formatting or parsing
         * happens in this bean.
         */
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
}
