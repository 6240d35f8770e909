/*
 * Displays remote images in ImageViews and downloads images to files. Universal Image Loader, set
 * up by initImageLoader, handles ordinary URLs with options that either fade the image in or round
 * its corners, while load(Context, ...) sends ".gif" URLs to Glide instead. preload,
 * saveQrCodeImage and loadCaptcha download with xUtils HttpUtils into subfolders under
 * StoragePaths.getStorageRoot. The last two decode the saved file with loadBitmap inside the
 * success callback before using it. Downloads are asynchronous, so these methods return before any
 * file exists.
 */
package com.mz.mi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.mz.mi.callback.ApiUrls;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileInputStream;
import java.util.UUID;

public class ImageLoader2 {
    /**
     * Call once before either load(String, ImageView, ...), since both go through the ImageLoader
     * singleton this configures.
     */
    public static void initImageLoader(Context context) {
        // Disk cache files are named by the MD5 hash of the image URL.
		// LIFO runs the most recent requests first, e.g. the rows just scrolled into view. Three
		// workers at below-normal priority leave headroom for the UI thread, and only one decoded
		// size per URL is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .diskCacheSize(50 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

       // The disk cache set above is capped at 50 * 1024 * 1024 = 52,428,800 bytes.
       ImageLoader.getInstance().init(config);
    }

    /**
     * One resource serves as the placeholder while loading, for a null or empty URL, and after a
     * failure.
     */
    public static void load(String imageUrl, ImageView imageView, int defaultImageRes) {
        ImageLoader.getInstance().displayImage(imageUrl, imageView, buildDisplayOptions(defaultImageRes));
    }

    public static void load(String imageUrl, ImageView imageView, int defaultImageRes, int cornerRadius) {
        ImageLoader.getInstance().displayImage(imageUrl, imageView, buildRoundedDisplayOptions(defaultImageRes, cornerRadius));
    }

    /**
     * resetViewBeforeLoading clears a recycled view's old bitmap before the new load starts.
     * EXACTLY decodes to the target view's size. RGB_565 takes 2 bytes per pixel, so a 1000x1000
     * image needs about 2 MB rather than the 4 MB of ARGB_8888.
     */
    public static DisplayImageOptions buildDisplayOptions(int defaultImageRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImageRes)
                .showImageForEmptyUri(defaultImageRes)
                .showImageOnFail(defaultImageRes)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    /**
     * Same settings as buildDisplayOptions, except that the image is drawn with corners rounded by
     * cornerRadius pixels and is not faded in.
     */
    public static DisplayImageOptions buildRoundedDisplayOptions(int defaultImageRes, int cornerRadius) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImageRes)
                .showImageForEmptyUri(defaultImageRes)
                .showImageOnFail(defaultImageRes)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(cornerRadius))
                .build();
    }

    ///分享网络图片下载
    public static void preload(final Context context, final String shareUrl) {
        try {
            if (TextUtils.isEmpty(shareUrl)) {
                return;
            }
            // The local name is the URL's last path segment, e.g. ".../img/pic.jpg" gives
            // "pic.jpg". With no slash, lastIndexOf returns -1, so the whole string is used. Two
            // URLs that end in the same name map to one file.
            String shareImagePath = shareUrl.substring(shareUrl.lastIndexOf("/") + 1);
            final String shareImageName = StoragePaths.getStorageRoot(context) + File.separator + "MIZHUANG" + File.separator + "share" + File.separator + shareImagePath;
            File shareFile = new File(shareImageName);
            // An existing file counts as already downloaded, so the request is made only when the
            // file is missing.
            if (!shareFile.exists()) {
                HttpUtils http = new HttpUtils();
                // The download runs in the background; the callback only logs success, and
                // onFailure does nothing.
                http.download(shareUrl, shareImageName, true, true, new RequestCallBack<File>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        LogUtils.log("downLoadShareImage====分享图片下载完成");
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });


            }


        } catch (Exception e) {
            // Catches exceptions thrown while building the path or starting the request; download
            // failures arrive in onFailure instead.
            LogUtils.log(e.getMessage());
        }

    }

    ///保存二维码到相册
    public static void saveQrCodeImage(final Context context, final String qrCodeUrl) {
        try {
            if (TextUtils.isEmpty(qrCodeUrl)) {
                return;
            }
            // A random UUID file name means each save writes a new file and never overwrites an
            // earlier QR code.
            UUID uuid = UUID.randomUUID();

            final String shareImageName = StoragePaths.getStorageRoot(context) + File.separator + "MIZHUANG" + File.separator + "code" + File.separator + uuid.toString() + ".png";

            HttpUtils http = new HttpUtils();
            http.download(qrCodeUrl, shareImageName, true, true, new RequestCallBack<File>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // After the toast, the downloaded file is decoded and a copy is inserted into
                    // the device's image gallery through MediaStore. The file in the app folder
                    // stays where it is.
                    AppUtils.showToastText(context, "保存成功，请去相册查看.");
                    Bitmap bitmap = ImageLoader2.loadBitmap(shareImageName);
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "title", "description");
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                }
            });


        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }

    }


    ///加载二维码图片
    public static void loadCaptcha(final Context con, final ImageView qrCodeIv) {

        // Every call downloads to a fresh UUID-named file. The request URL is ApiUrls.QR_CODE_URL
        // plus a deviceID query parameter, which is left empty when DeviceUtils.getDeviceId
        // returns null, giving a URL ending in "?deviceID=".
        UUID uuid = UUID.randomUUID();
        final String shareImageName = StoragePaths.getStorageRoot(con) + File.separator + "MIZHUANG" + File.separator + "code" + File.separator + uuid.toString() + ".png";
        final String shareUrl = ApiUrls.QR_CODE_URL;
        HttpUtils http = new HttpUtils();
        String deviceID = DeviceUtils.getDeviceId(con) == null ? "" : DeviceUtils.getDeviceId(con);
        String qrCodeUrl = shareUrl + "?deviceID=" + deviceID;

        LogUtils.log("======url==" + qrCodeUrl);
        http.download(qrCodeUrl, shareImageName, true, true, new RequestCallBack<File>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Shows the bitmap decoded from the finished file. The view receives null if the
                // decode fails.
                Bitmap bitmap = ImageLoader2.loadBitmap(shareImageName);
                qrCodeIv.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });

    }

    ////从文件解码bitmap，失败返回null
    public static Bitmap loadBitmap(String filePath) {
        // Returns null when the file cannot be opened, and also when BitmapFactory cannot decode
        // its contents.
        Bitmap bitmap = null;
        try {
            FileInputStream input = new FileInputStream(filePath);
            bitmap = BitmapFactory.decodeStream(input);

        }
        catch (Exception e) {
            LogUtils.log("========e==" + e.getMessage());
        }

        return bitmap;
    }

    ///缩放图片宽高
    public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
        // Width and height are scaled independently, so the aspect ratio changes unless the two
        // factors match. For example, 200x100 to 100x100 gives factors 0.5 and 1.0. The last
        // argument to createBitmap turns on filtering for smoother results.
        int sw = src.getWidth();
        int sh = src.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) width / sw);
        float scaleHeight = ((float) height / sh);
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(src, 0, 0, sw, sh, matrix, true);
    }

    /**
     * The suffix test is case-sensitive, so ".GIF" goes to Universal Image Loader. Resource 0 in
     * the else branch means no placeholder is shown.
     */
    public static void load(Context context, String imgUrl, ImageView imageView) {
        if (imgUrl.endsWith(".gif")) {
            displayGif(context, imgUrl, imageView);
        } else {
            load(imgUrl, imageView, 0);
        }
    }

    /**
     * 加载gif用
     */
    private static void displayGif(final Context context, final String url, final ImageView view) {

        // Glide crops the image to fill the view, shows a system error icon on failure, loads at
        // high priority, and lets Glide pick its disk caching. Both listener methods return false,
        // so Glide goes on to put the resource or the error drawable into the view as usual.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(android.R.drawable.stat_notify_error)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        Glide.with(context)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }
                })
                .apply(options)
                .into(view);
    }

}
