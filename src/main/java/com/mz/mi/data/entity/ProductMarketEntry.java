/*
 * Holds one product market page: two count strings, a general list of ProductItem rows, a banner,
 * and two more ProductItem lists split into mismatch and normal products. The class only stores
 * what it is given: nothing here sorts items into the lists or checks for overlap, and any list is
 * null until set.
 */
package com.mz.mi.data.entity;

import java.util.List;

public class ProductMarketEntry extends BaseEntity {

    /**
     * The counts are strings, so they must be parsed before any arithmetic or comparison.
     */
    private String honourNum;
    private String soldoutNum;
    private List<ProductItem> listItem;
    private ProductBanner productBanner;
    /**
     * 期限失配商品
     */
    private List<ProductItem> mismatchProductOnsell;
    /**
     * 无期限失配商品
     */
    private List<ProductItem> normalProductOnsell;

    public List<ProductItem> getListItem() {
        return listItem;
    }

    public void setListItem(List<ProductItem> listItem) {
        this.listItem = listItem;
    }

    public String getSoldoutNum() {
        return soldoutNum;
    }

    public void setSoldoutNum(String soldoutNum) {
        this.soldoutNum = soldoutNum;
    }

    public ProductBanner getProductBanner() {
        return productBanner;
    }

    public void setProductBanner(ProductBanner productBanner) {
        this.productBanner = productBanner;
    }

    public String getHonourNum() {
        return honourNum;
    }

    public void setHonourNum(String honourNum) {
        this.honourNum = honourNum;
    }

    public List<ProductItem> getMismatchProductOnsell() {
        return mismatchProductOnsell;
    }

    public void setMismatchProductOnsell(List<ProductItem> mismatchProductOnsell) {
        this.mismatchProductOnsell = mismatchProductOnsell;
    }

    public List<ProductItem> getNormalProductOnsell() {
        return normalProductOnsell;
    }

    public void setNormalProductOnsell(List<ProductItem> normalProductOnsell) {
        this.normalProductOnsell = normalProductOnsell;
    }

    /**
     * Nested pair of an image link and a target link for the banner, stored as given with no check
     * that either is set.
     */
    public static class ProductBanner {
        private String image;
        private String url;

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
}
