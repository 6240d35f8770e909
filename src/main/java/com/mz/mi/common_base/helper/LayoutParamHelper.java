/*
 * Builds LinearLayout params that size an image to a target width derived from the screen width,
 * keeping the image's aspect ratio. The methods differ only in how much they subtract from the
 * screen width and whether they add a top margin or centre gravity. Every height is h * width / w
 * in integer arithmetic, with the height argument passed before the width.
 */
package com.mz.mi.common_base.helper;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.mz.mi.common_base.util.DensityUtils;

/**
 * 图片适配帮助类
 */
public class LayoutParamHelper {
    //通用图片适配
    public static LinearLayout.LayoutParams getParams(Context context, int h, int w) {
        int maxWidth = DensityUtils.getScreenWidth(context);
        // Multiplying before dividing keeps precision. On a 1080 px screen, a 400 by 800 (h by w)
        // image gives 400 * 1080 / 800 = 540. A w of 0 throws ArithmeticException.
        int maxHeight = h * maxWidth / w;
        return new LinearLayout.LayoutParams(maxWidth, maxHeight);
    }

    //通用图片适配 4/5
    public static LinearLayout.LayoutParams getParams4(Context context, int h, int w) {
        // On a 1080 px screen this is 4 * 1080 / 5 = 864 px wide.
        int maxWidth = 4 * DensityUtils.getScreenWidth(context) / 5;
        int maxHeight = h * maxWidth / w;
        return new LinearLayout.LayoutParams(maxWidth, maxHeight);
    }

    //消息中心图片适配
    public static LinearLayout.LayoutParams getParams4Message(Context context, int h, int w) {
        int maxWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 24);
        int maxHeight = h * maxWidth / w;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWidth, maxHeight);
        // These margins are raw pixels, not dp.
        params.setMargins(0, 14, 0, 0);
        return params;
    }

    //广告弹框图片适配
    public static LinearLayout.LayoutParams getParams4Ad(Context context, int h, int w) {
        // 30 dp is taken off each side, hence the * 2.
        int maxWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 30) * 2;
        int maxHeight = h * maxWidth / w;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWidth, maxHeight);
        params.gravity = Gravity.CENTER;
        return params;
    }

    //绑卡成功弹窗图片适配
    public static LinearLayout.LayoutParams getParams4Bank(Context context, int h, int w) {
        int maxWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 24);
        int maxHeight = h * maxWidth / w;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWidth, maxHeight);
        params.gravity = Gravity.CENTER;
        return params;
    }

    //开通存管弹框图片适配
    public static LinearLayout.LayoutParams getParams4Deposit(Context context, int h, int w) {
        int maxWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 56);
        int maxHeight = h * maxWidth / w;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWidth, maxHeight);
        return params;
    }

    //认购结果图片适配
    public static LinearLayout.LayoutParams getParams4BuyResult(Context context, int h, int w) {
        // 16 dp is taken off each side, hence the * 2.
        int maxWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 16) * 2;
        int maxHeight = h * maxWidth / w;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWidth, maxHeight);
        params.gravity = Gravity.CENTER;
        return params;
    }

    //存储圖片佈局适配
    public static LinearLayout.LayoutParams getParams4SavePic(Context context, int h, int w) {
        // 120 dp in total is subtracted from the screen width.
        int maxWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 120);
        int maxHeight = h * maxWidth / w;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWidth, maxHeight);
        params.gravity = Gravity.CENTER;
        return params;
    }
}
