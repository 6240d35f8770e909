/*
 * Converts dp and sp to pixels and reads the screen size, all from the context's current
 * DisplayMetrics.
 */
package com.mz.mi.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel, so 10dp at
        // density 2.75 gives 28. Negative values truncate toward zero, so -10dp gives -27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** {宽, 高}，单位 px */
    public static int[] getScreenSize(Context context) {
        return new int[]{getScreenWidth(context), getScreenHeight(context)};
    }

    /** 宽度不超过 480px 的小屏手机 */
    public static boolean isSmallScreen(Context context) {
        // widthPixels follows the current orientation, so the same phone can count as small in
        // portrait and not in landscape.
        return getScreenWidth(context) <= 480;
    }

    public static class Metrics {
        public final int width;
        public final int height;
        public final float density;

        /**
         * A snapshot: the values do not change after construction, e.g. on rotation.
         */
        public Metrics(Context context) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            width = dm.widthPixels;
            height = dm.heightPixels;
            density = dm.density;
        }
    }
}
