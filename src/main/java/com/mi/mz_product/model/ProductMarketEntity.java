/*
 * Model for the product market page. It holds counts of repaid and sold-out products, a banner
 * with an image and a click URL, and three lists of on-sale products: normal, mismatch and
 * full-gift. Every getter returns its field as stored, so any list may be null.
 * ProductHelper.getProductItems accepts such lists, returns an empty list for null, and otherwise
 * stamps each item with a type and title.
 */
package com.mi.mz_product.model;

import com.mz.mi.common_base.model.BaseEntity;
import com.mz.mi.common_base.model.ProductItem;

import java.util.List;

public class ProductMarketEntity extends BaseEntity {
    /**
     * Both counts are kept as strings, so any numeric use needs parsing by the caller.
     */
    private String honourNum;
    private String soldoutNum;

    private ProductBanner productBanner;

    /**
     * Products on sale that belong to neither the mismatch list nor the full-gift list.
     */
    private List<ProductItem> normalProductOnsell;
    private List<ProductItem> mismatchProductOnsell;//失配产品
    private List<ProductItem> fullGiftProductOnsell;//满赠产品

    public List<ProductItem> getFullGiftProductOnsell() {
        return fullGiftProductOnsell;
    }

    public void setFullGiftProductOnsell(List<ProductItem> fullGiftProductOnsell) {
        this.fullGiftProductOnsell = fullGiftProductOnsell;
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
     * Banner shown on the market page. image and url are returned unchanged.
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
