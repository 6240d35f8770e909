/*
 * Turns an ImageOptions into Glide request options and loads a model into an ImageView. One set of
 * default options sits in a static field shared by every instance. setDefaultOptions replaces that
 * set and getDefaultOptions returns what its copy() gives. display builds its request only from
 * the options passed to it.
 */
package com.zalvovex.btl.image.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cydatix.stl.image.ImageOptions;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 用 Glide 显示图片；未指定的选项取应用启动时设置的默认选项
 */
@Singleton
public class ImageDisplayLoader {

    /**
     * Static, so a call to setDefaultOptions on any instance changes what every caller of
     * getDefaultOptions gets.
     */
    private static ImageOptions defaultOptions = ImageOptions.create();

    @Inject
    public ImageDisplayLoader() {
    }

    public void setDefaultOptions(ImageOptions options) {
        defaultOptions = options;
    }

    public static ImageOptions getDefaultOptions() {
        return defaultOptions.copy();
    }

    /** model：url 字符串、File 或资源 id */
    public void display(ImageView view, Object model, ImageOptions options) {
        RequestOptions requestOptions = new RequestOptions();
        // -1 marks an unset resource, and a loading image wins over the default image; e.g.
        // loading -1 with default 7 gives placeholder 7, and both -1 sets no placeholder.
        int placeholder = options.getLoadingRes() != -1 ? options.getLoadingRes() : options.getDefaultRes();
        if (placeholder != -1) {
            requestOptions = requestOptions.placeholder(placeholder);
        }
        int error = options.getErrorRes() != -1 ? options.getErrorRes() : options.getDefaultRes();
        if (error != -1) {
            requestOptions = requestOptions.error(error);
        }
        // Glide shows the fallback when the model is null, so a null model also gets the default
        // image.
        if (options.getDefaultRes() != -1) {
            requestOptions = requestOptions.fallback(options.getDefaultRes());
        }
        // A radius of zero or less leaves the corners square.
        if (options.getRoundRadius() > 0) {
            requestOptions = requestOptions.transform(new RoundedCorners(options.getRoundRadius()));
        }
        // Glide.with(view) ties the request to the lifecycle of the view's host, and into(view)
        // replaces any earlier request on that view.
        RequestBuilder<?> builder = Glide.with(view).load(model).apply(requestOptions);
        builder.into(view);
    }
}
