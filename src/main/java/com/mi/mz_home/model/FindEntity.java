package com.mi.mz_home.model;

public class FindEntity {

    public static class AdvertisementBean {
    }

    public static class BuyJustNowOrder {
    }

    public static class DepositoryGuideBean {
    }

    public static class MediaSocial {
    }

    public static class MediaSocialList {
    }

    public static class RedPacketRainBean {
    }

    public static class SafetySignsBean {
    }

    public static class SaleActivityListBean {
    }
}
