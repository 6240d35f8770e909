package com.mz.mi.common_base.url;

/**
 * 提供一个网页地址
 */
public interface UrlProvider {
    String getUrl();
}
