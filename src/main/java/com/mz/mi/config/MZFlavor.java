/*
 * Page URL templates for this build, resolved against the H5 host when read.
 */
package com.mz.mi.config;

/**
 * 随渠道变化的页面地址
 */
public class MZFlavor {
    public static final UrlTemplate PAST_ACTIVITIES_URL = UrlTemplate.page("past_activities.html");
    // 消息链接含此地址时打开原生红包页，不走网页
    public static final UrlTemplate NATIVE_PAGE = UrlTemplate.page("#/hongbao");
}
