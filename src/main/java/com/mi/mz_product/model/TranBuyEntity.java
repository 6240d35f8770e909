package com.mi.mz_product.model;

public class TranBuyEntity {

    public static class TransProduct {
    }
}
