package com.mi.mz_product.model;

public class ProductEntity {

    public static class ActivityBean {
    }

    public static class InterestRateListBean {
    }

    public static class ProductBean {
    }

    public static class TraderuleBean {
    }
}
