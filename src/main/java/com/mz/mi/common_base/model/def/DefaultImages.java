/*
 * Data holder for image addresses, a jump link, a nested DefaultMain and two on/off flags, read
 * and written by fastjson through its getters and setters. The show and rain flags start as false,
 * Java's default for boolean, so a JSON payload without those keys leaves both off; the string and
 * object fields start as null.
 */
package com.mz.mi.common_base.model.def;

import com.alibaba.fastjson.annotation.JSONField;
import com.mz.mi.common_base.model.BaseEntity;

public class DefaultImages extends BaseEntity {
    //主页预加载图片的地址
    private String url;

    //跳转到H5地址
    private String skipUrl;

    //启动屏加载时的轮播广告
    private String loadingImage;

    //控制轮播广告是否显示
    private boolean show;

    //活动主题下内容控制对象
    private DefaultMain activityTheme;

    //是否下雨
    private boolean rain;

    //下雨时预加载的图片地址
    private String rainUrl;

    //tabBar图片地址
    @JSONField(name = "tabbarImageUrl")
    private String tabBarImageUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public String getLoadingImage() {
        return loadingImage;
    }

    public void setLoadingImage(String loadingImage) {
        this.loadingImage = loadingImage;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public DefaultMain getActivityTheme() {
        return activityTheme;
    }

    public void setActivityTheme(DefaultMain activityTheme) {
        this.activityTheme = activityTheme;
    }

    public boolean isRain() {
        return rain;
    }

    public void setRain(boolean rain) {
        this.rain = rain;
    }

    public String getRainUrl() {
        return rainUrl;
    }

    public void setRainUrl(String rainUrl) {
        this.rainUrl = rainUrl;
    }

    /**
     * fastjson maps the lower-case JSON key tabbarImageUrl onto this camel-case property; the same
     * name is repeated on field, getter and setter so parsing and writing both use that one key
     * and never the property name tabBarImageUrl.
     */
    @JSONField(name = "tabbarImageUrl")
    public String getTabBarImageUrl() {
        return tabBarImageUrl;
    }

    @JSONField(name = "tabbarImageUrl")
    public void setTabBarImageUrl(String tabBarImageUrl) {
        this.tabBarImageUrl = tabBarImageUrl;
    }
}
