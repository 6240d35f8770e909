/*
 * Static entry points that pass URLs or files to one shared ImageDisplayLoader, changing only the
 * display options.
 */
package com.cydatix.btl.lf.image;

import android.widget.ImageView;

import com.cydatix.stl.image.ImageOptions;
import com.zalvovex.btl.image.loader.ImageDisplayLoader;

import java.io.File;

/**
 * 图片加载入口
 */
public final class ImageLoader {

    /**
     * Created when the class loads and shared by every call.
     */
    private static final ImageDisplayLoader loader = new ImageDisplayLoader();

    private ImageLoader() {
    }

    public static void load(ImageView view, String url) {
        loader.display(view, url, ImageDisplayLoader.getDefaultOptions());
    }

    /** placeholderRes 同时用作加载中和出错时的图 */
    public static void load(ImageView view, String url, int placeholderRes) {
        loader.display(view, url, ImageDisplayLoader.getDefaultOptions().defaultRes(placeholderRes).loadingRes(placeholderRes).errorRes(placeholderRes));
    }

    /** radiusDp 圆角，单位 dp */
    public static void loadRounded(ImageView view, String url, int radiusDp) {
        // Converts dp to pixels, rounding to nearest; e.g. 3dp at density 1.5 gives 4.5 + 0.5 =
        // 5px.
        int radius = (int) (radiusDp * view.getResources().getDisplayMetrics().density + 0.5f);
        loader.display(view, url, ImageDisplayLoader.getDefaultOptions().roundRadius(radius));
    }

    public static void loadFile(ImageView view, File file) {
        loader.display(view, file, ImageDisplayLoader.getDefaultOptions());
    }
}
