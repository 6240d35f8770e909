/*
 * Provides two string checks: a hex color format test and a test for the home product list URL.
 */
package com.mz.mi.common_base.helper;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class ValidatorHelper {
    /**
     * 检测颜色值是否正确
     *
     * @param color
     */
    public static boolean checkColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }

        boolean isRight = false;
        try {
            // Accepts '#' followed by exactly 6 or 8 hex digits, so '#FF8800' and '#80FF8800'
            // pass, while '#FFF' and 'FF8800' fail.
            Pattern colorPattern = Pattern.compile("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$", Pattern.CASE_INSENSITIVE);
            isRight = colorPattern.matcher(color).matches();
        } catch (Exception e) {
        }

        return isRight;
    }


    /**
     * 判断是否为首页的理财商品列表url
     *
     * @param url
     */
    public static boolean isProducts(String url) {
        String h5Host = VariantsHelper.H5HOST();
        // The url must be non-null. With H5 host H, this returns true for exactly H +
        // '#/products', or for any URL that contains both H + '?payNumber' and '#/products'.
        return (url.contains(h5Host + "?payNumber") && url.contains("#/products")) || url.equals(h5Host + "#/products");
    }
}
