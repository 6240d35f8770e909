/*
 * Launch screen that applies a saved server address, routes a mizlicai deep link and plays a GIF.
 * After a delay it either shows a cached promotional image with a three-second countdown or goes
 * straight to the main tabs or the feature guide. Meanwhile it downloads location data if missing
 * and fetches theme and splash settings into ConfigManager settings and AppPreferences. The
 * delayed check only shows an image whose file already exists when the delay ends. Every exit path
 * goes through jumpToNext or the skip-URL tap, and each finishes this activity.
 */
package com.mz.mi.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.response.StringParser;
import com.mz.mi.ui.activity.base.BaseActivity;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.FileUtils;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.LogUtils;
import com.mz.mi.util.ShareUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.util.StoragePaths;
import com.mz.mi.util.UrlDispatcher;
import com.mz.mi.view.progress.CountDownView;

import java.io.File;
import java.net.URLDecoder;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * 闪屏
 */
public class SplashActivity extends BaseActivity {

    /** 三秒倒数 */
    @BindView(R.id.count_down)
    CountDownView countDownView;

    /** 闪屏图片 */
    @BindView(R.id.splash_id_iamge)
    ImageView mImageView;
    @Override
    public int getLayoutId()
    {
        return R.layout.act_splash;
    }

    /** 闪屏动画 */
    @BindView(R.id.anim_splash_gif)
    GifImageView gifIv;

    @Override
    public void initViews() {
        // A non-empty saved IP overrides ConfigManager.serverAddress and ApiUrls.refresh is
        // called, all before any request in this method is made.
        if(!TextUtils.isEmpty(AppPreferences.getIpSet(context))){
            ConfigManager.serverAddress=AppPreferences.getIpSet(context);
            ApiUrls.refresh();
        }
        pageName = "启动页";
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {// 任务被带到前台时直接结束
            finish();
        } else {
            String linkData;
            Uri uri;
            Intent intent2;
            intent2 = this.getIntent();
            String scheme = intent2.getScheme();
            uri = intent2.getData();
            LogUtils.log("=======scheme:" + scheme);
            if (null != uri) {
                linkData = intent2.getDataString();
                if (null != linkData && linkData.contains("mizlicai://mizData=")) {
                    try {
                        String mData[] = linkData.split("=");
                        if (mData.length > 1) {
                            linkData = URLDecoder.decode(mData[1], "UTF-8");
                            UrlDispatcher.dispatch(context, linkData,0);
                        }
                    } catch (Exception e) {
                        // A decoding or dispatch failure is only logged, and the splash flow
                        // continues.
                        LogUtils.log(e.getMessage());
                    }
                }
            }
            playSplashAnim();
            /** 本地没有地区数据时下载 */
            String path = StoragePaths.getStorageRoot(this) + File.separator + "MIZHUANG" + File.separator + "location_data.json";
            // The region data file lives under the storage root and is fetched only when absent,
            // so a completed download is reused on later launches.
            if(!FileUtils.exists(path)){
                LogUtils.log("location_data开始下载");
                HttpUtils httpUtils = new HttpUtils();

                httpUtils.download(ApiUrls.LOCATION_DATA_URL, path, new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        LogUtils.log("location_data下载完成");
                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        LogUtils.log("location_data下载失败:" + s);
                        // Deleting on failure keeps a partial file from passing the exists check
                        // on the next launch, so the download is retried then.
                        FileUtils.deleteFile(path);
                    }
                });

            }
            // Both fetches are asynchronous. Their callbacks write the settings that the delayed
            // runnable and later screens read.
            fetchThemeConfig();
            fetchSplashConfig();
            ShareUtils.init(context);
            StatisticsUtils.init(context);
        }

    }

    private void playSplashAnim() {
        gifIv.setImageResource(R.drawable.anim_splsh);//播放动画
        // Handler() binds to the main thread, so the runnable touches views safely 1900 ms after
        // the GIF starts. By then the settings may hold the values just fetched or those from an
        // earlier launch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //获取图片URL和展示开关
                String url = ConfigManager.getInstance(context).getSettings().getString("splash_image");
                // destroy holds the splash_show switch.
                boolean destroy = ConfigManager.getInstance(context).getSettings().getBoolean("splash_show");
                String fileName = FileUtils.getFileNameFromUrl(url);
                String path = StoragePaths.getFullPath(context, fileName);
                File file = new File(path);
                // The image is shown only when a URL is stored, the switch is on and the file
                // exists. Otherwise the default background is set and navigation happens at once,
                // with no countdown.
                if (!TextUtils.isEmpty(url) && destroy && file.exists()) {
                    mImageView.setImageBitmap(ImageLoader2.loadBitmap(path));
                    showSplashImage();
                } else {
                    mImageView.setImageResource(R.drawable.splash_background);
                    jumpToNext();
                }


            }
        }, 1900);
    }


    /**
     * 展示闪屏图片并倒计时
     */
    private void showSplashImage() {
        countDownView.setVisibility(View.VISIBLE);
        final CountDownView.CountDownListener countDownListener = new CountDownView.CountDownListener() {
            @Override
            public void onFinished() {
                jumpToNext();
            }
        };
        // When the 3000 ms countdown ends, its listener calls jumpToNext. Tapping the countdown
        // removes that listener first, so jumpToNext does not run a second time when the timer
        // ends.
        countDownView.start2(3000, countDownListener);
        countDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownView.removeListener(countDownListener);
                jumpToNext();
            }
        });

        // skipUrl is read once, when the image appears. Tapping the image with an empty skipUrl
        // does nothing, and the countdown keeps running. With a skipUrl, the countdown listener is
        // removed and MainTabActivity opens with web_url and key_channel extras. This path
        // bypasses the first-launch guide check in jumpToNext.
        final String skipUrl = ConfigManager.getInstance(this).getSettings().getString("skipUrl");
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(skipUrl)) {
                    countDownView.removeListener(countDownListener);
                    Intent intent = new Intent(context, MainTabActivity.class);
                    intent.putExtra("web_url", skipUrl);
                    intent.putExtra("key_channel", "splashActivity");
                    startActivity(intent);
                    finish();
                }

            }
        });
    }

    /**
     * 获取开机启动页配置
     */
    private void fetchSplashConfig() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int densityDpi = dm.densityDpi;
        // The screen density goes out as a query parameter, for example SPLASH_CONFIG_URL?dpi=480,
        // so the server can pick an image for that density.
        String param = ApiUrls.SPLASH_CONFIG_URL + "?dpi=" + densityDpi;

        new StringParser(context, false).getWithCommonParams(param).setDataCallback(new DataCallback<String>() {

            @Override
            public void onData(String data) {
                JSONObject jsonObject = JsonUtils.parseObject(data);

                String apiUrl = JsonUtils.getString(jsonObject, "url");
                String skipUrl = JsonUtils.getString(jsonObject, "skipUrl");
                boolean show = JsonUtils.getBoolean(jsonObject, "show");

                //下拉刷新图标
                String ptrLoadingIcon = JsonUtils.getString(jsonObject, "loadingImage");

                if (!TextUtils.isEmpty(apiUrl)) {
                    String fileName = FileUtils.getFileNameFromUrl(apiUrl);
                    String path = StoragePaths.getFullPath(context, fileName);

                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        // The image is downloaded when its URL differs from the stored one or its
                        // file is missing. This comparison must run before the new URL is stored
                        // below.
                        if (!TextUtils.equals(apiUrl, ConfigManager.getInstance(context).getSettings().getString("splash_image")) || !file.exists()) {
                            downloadImage(apiUrl, path);
                        }
                    }
                }

                if (!TextUtils.isEmpty(ptrLoadingIcon)) {
                    String fileName = FileUtils.getFileNameFromUrl(ptrLoadingIcon);
                    String path = StoragePaths.getFullPath(context, fileName);

                    if(!TextUtils.isEmpty(path)){
                        File file = new File(path);
                        // Same rule for the pull-to-refresh icon, compared against
                        // ptr_loading_icon before that key is overwritten.
                        if(!TextUtils.equals(ptrLoadingIcon, ConfigManager.getInstance(context).getSettings().getString("ptr_loading_icon")) || !file.exists()){
                            downloadImage(ptrLoadingIcon,path);
                        }
                    }

                }

                // These keys are overwritten on every response, even with empty values. An absent
                // url therefore clears splash_image, and the next launch falls back to the default
                // background.
                ConfigManager.getInstance(context).getSettings().putBoolean("splash_show", show);
                ConfigManager.getInstance(context).getSettings().putString("splash_image", apiUrl);
                ConfigManager.getInstance(context).getSettings().putString("skipUrl", skipUrl);

                ConfigManager.getInstance(context).getSettings().putString("ptr_loading_icon",ptrLoadingIcon);

                //活动主题
                String activityTheme = JsonUtils.getString(jsonObject,"activityTheme");
                if(!TextUtils.isEmpty(activityTheme)){
                    // The activityTheme string itself is parsed for imgUrl and url. When it is
                    // empty, the three theme keys are reset so no stale theme remains.
                    String imgUrl = JsonUtils.getString(activityTheme,"imgUrl");
                    String webUrl = JsonUtils.getString(activityTheme, "url");

                    ConfigManager.getInstance(context).getSettings().putBoolean("activityTheme", true);
                    ConfigManager.getInstance(context).getSettings().putString("main_imgUrl", imgUrl);
                    ConfigManager.getInstance(context).getSettings().putString("main_web_url", webUrl);
                }else{
                    ConfigManager.getInstance(context).getSettings().putBoolean("activityTheme", false);
                    ConfigManager.getInstance(context).getSettings().putString("main_imgUrl","");
                    ConfigManager.getInstance(context).getSettings().putString("main_web_url","");
                }

                //现金红包雨activity
                boolean is_red_rain = JsonUtils.getBoolean(jsonObject, "rain");
                ConfigManager.getInstance(context).getSettings().putBoolean("is_red_rain", is_red_rain);
                String rainImageUrl= JsonUtils.getString(jsonObject, "rainUrl");
                ConfigManager.getInstance(context).getSettings().putString("red_rain_iamge_url", rainImageUrl);
                // The rain image is cached ahead of time, so the screen that uses
                // red_rain_iamge_url does not wait for it.
                ImageLoader2.preload(context, rainImageUrl);

                //tabbar背景图片地址
                String tabbarImageUrl=JsonUtils.getString(jsonObject,"tabbarImageUrl");
                ConfigManager.getInstance(context).getSettings().putString("tabbarImageUrl", tabbarImageUrl);
            }
        });
    }
    private void fetchThemeConfig(){
        new StringParser(context, false).getWithCommonParams(ApiUrls.THEME_CONFIG_URL).setDataCallback(new DataCallback<String>() {

            @Override
            public void onData(String data) {
                JSONObject jsonObject = JsonUtils.parseObject(data);
                //缓存json
                AppPreferences.setSystemAppTheme(context, data);
                AppPreferences.setTheme(context, JsonUtils.getString(jsonObject,"theme"));
                AppPreferences.setXplanUrl(context, JsonUtils.getString(jsonObject,"Xplan"));
                AppPreferences.setFriendUrl(context, JsonUtils.getString(jsonObject, "partner"));

            }
        });
    }

    private void downloadImage(String fileUrl, String path) {

        HttpUtils http = new HttpUtils();
        // Failures are ignored. A missing or outdated file is retried the next time the splash
        // config response arrives.
        http.download(fileUrl, path, true, true,
                new RequestCallBack<File>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        File file = new File(responseInfo.result.getPath());
                    }
                });
    }




    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consuming the Back key-up stops the default back handling, so the splash cannot be left
        // with the back key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void jumpToNext() {
        LogUtils.log(AppUtils.getVersionName(this) + "==========" + ConfigManager.getInstance(this).getSettings().getString("app_version"));
        // The installed version name is compared with the stored app_version. Any mismatch,
        // including nothing stored yet, sends the user to FeatureActivity instead of the main
        // tabs.
        if (AppUtils.getVersionName(this).equals(ConfigManager.getInstance(this).getSettings().getString("app_version"))) {
            // 不是第一次启动
            startActivity(new Intent(context, MainTabActivity.class));
            finish();
        } else {
            // 当前版本首次启动，进入引导页
            startActivity(new Intent(context, FeatureActivity.class));
            finish();
        }
    }

}
