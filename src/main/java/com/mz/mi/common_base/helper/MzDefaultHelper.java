/*
 * Stores the server-sent default-image configuration. It keeps the object in memory, downloads the
 * default and loading images into local files named by a hash of each URL, and writes the URLs and
 * feature flags into ConfigUtils. Each download check compares the new URL with the one
 * ConfigUtils saved on the previous call. The setter calls near the end must therefore stay after
 * the checks, or every URL would look unchanged. saveAppTheme separately stores the raw theme JSON
 * and its partner field.
 */
package com.mz.mi.common_base.helper;

import android.content.Context;
import android.text.TextUtils;

import com.cydatix.stl.util.ContextHolder;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.util.FileUtils;
import com.mz.mi.common_base.utils.ImageUtils;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.util.UrlHashUtils;
import com.mz.mi.common_base.model.def.DefaultImages;
import com.mz.mi.common_base.model.def.DefaultMain;

import java.io.File;

public class MzDefaultHelper {

    /**
     * Last non-null images passed to saveDefaultImages. A null argument leaves it, and all stored
     * settings, untouched.
     */
    private static DefaultImages defaultImages;

    public static void saveDefaultImages(DefaultImages images) {
        if (images != null) {
            defaultImages = images;
        } else {
            return;
        }

        Context context = ContextHolder.getContext();

        String defImageUrl = images.getUrl();
        if (!TextUtils.isEmpty(defImageUrl)) {
            // The file name is the URL's hash, so a changed URL writes to a different file.
            String defImageFilePath = FileUtils.getFilePath(context, UrlHashUtils.hash(defImageUrl));
            if (!TextUtils.isEmpty(defImageFilePath)) {
                File defaultFile = new File(defImageFilePath);
                // 如果是第一次或者url变化时重新缓存
                if (!TextUtils.equals(defImageUrl, ConfigUtils.getDefaultImage()) || !defaultFile.exists()) {
                    // Downloads when the URL differs from the stored one or the cached file is
                    // missing.
                    ImageUtils.download(defImageUrl, defImageFilePath);
                }
            }
        }

        String loadingImageUrl = images.getLoadingImage();
        if (!TextUtils.isEmpty(loadingImageUrl)) {
            String loadingImageFilePath = FileUtils.getFilePath(context, UrlHashUtils.hash(loadingImageUrl));
            if (!TextUtils.isEmpty(loadingImageFilePath)) {
                File loadingFile = new File(loadingImageFilePath);
                // 如果是第一次或者url变化时重新缓存
                if (!TextUtils.equals(loadingImageUrl, ConfigUtils.getLoadingImage()) || !loadingFile.exists()) {
                    ImageUtils.download(loadingImageUrl, loadingImageFilePath);
                }
            }
        }

        ConfigUtils.setShowDefault(images.isShow());
        // Stored even when empty, so an empty URL replaces the previous one for the next
        // comparison.
        ConfigUtils.setDefaultImage(defImageUrl);
        ConfigUtils.setSkipUrl(images.getSkipUrl());
        ConfigUtils.setLoadingImage(loadingImageUrl);

        DefaultMain themes = images.getActivityTheme();
        // With no activity theme, the flag is turned off and both URLs are set to empty strings,
        // so earlier theme values do not carry over.
        if (themes != null) {
            ConfigUtils.setThemeEnabled(true);
            ConfigUtils.setThemeImageUrl(themes.getImgUrl());
            ConfigUtils.setThemeUrl(themes.getUrl());
        } else {
            ConfigUtils.setThemeEnabled(false);
            ConfigUtils.setThemeImageUrl("");
            ConfigUtils.setThemeUrl("");
        }
        ConfigUtils.setRainEnabled(images.isRain());
        ConfigUtils.setRainUrl(images.getRainUrl());
        // The rain URL is preloaded on every call, whatever isRain returns.
        ImageUtils.preload(context, images.getRainUrl());
        ConfigUtils.setTabBarImageUrl(images.getTabBarImageUrl());
    }


    /*
     * 存储应用主题
     *
     * @param json
     */
    public static void saveAppTheme(String json) {
        // 需要保存的信息
        ConfigUtils.setAppTheme(json);
        // The partner field is read from the same JSON that was stored whole just above.
        ConfigUtils.setPartner(JsonUtil.getString(json, "partner"));
    }
}
