/*
 * Builds full URLs from a relative path and a host chosen at call time: page() uses the H5 host
 * and file() the API host, both read from VariantsHelper.
 */
package com.mz.mi.config;

import com.mz.mi.common_base.helper.VariantsHelper;
import com.mz.mi.common_base.url.UrlProvider;

/**
 * 网页或图片地址：相对路径接在当前环境的 H5 地址（图片接在接口地址）之后，
 * 每次取用时按当前环境拼出；%s 由 format 的参数依次填入
 */
public class UrlTemplate implements UrlProvider {

    private final String path;
    private final boolean h5;

    private UrlTemplate(String path, boolean h5) {
        this.path = path;
        this.h5 = h5;
    }

    // H5 页面
    public static UrlTemplate page(String path) {
        return new UrlTemplate(path, true);
    }

    // 服务器上的静态文件（图标等）
    public static UrlTemplate file(String path) {
        return new UrlTemplate(path, false);
    }

    @Override
    public String getUrl() {
        String host = h5 ? VariantsHelper.H5HOST() : VariantsHelper.HOST();
        // Exactly one slash is added between host and path when the host lacks one. A path that
        // starts with a slash after a host that ends with one keeps both slashes.
        return host.endsWith("/") ? host + path : host + "/" + path;
    }

    public String format(Object... args) {
        // With no arguments the URL is returned as is, so any %s stays literal. With arguments,
        // String.format also treats any other % in the host or path as a format code.
        return args.length == 0 ? getUrl() : String.format(getUrl(), args);
    }
}
