/*
 * Immutable description of an endpoint: a path template, a result type and an optional ApiParam.
 * RequestBuilder calls getUrl with the path args and reads type and param to decide how to parse
 * the response.
 */
package com.mz.mi.common_base.net.api;

import com.mz.mi.common_base.helper.VariantsHelper;

import java.lang.reflect.Type;

/**
 * 接口描述：路径（可含 %s 占位，由请求参数填入）和结果类型。
 * 相对路径接在当前环境的接口地址（VariantsHelper.HOST()）之后
 */
public class ApiRequest {

    private final String path;
    private final Type type;
    private final ApiParam param;

    public ApiRequest(String path) {
        this(path, null, null);
    }

    public ApiRequest(String path, Type type) {
        this(path, type, null);
    }

    private ApiRequest(String path, Type type, ApiParam param) {
        this.path = path;
        this.type = type;
        this.param = param;
    }

    /**
     * 结果改为取 data 中的 param 字段；返回新的描述，原描述不变
     */
    public ApiRequest addParam(ApiParam param) {
        // The param's type replaces this request's type, so the result is parsed from that field
        // alone.
        return new ApiRequest(path, param.getType(), param);
    }

    public String getUrl(Object... args) {
        // The path is formatted only when args exist, so a path with a literal % and no args is
        // left unchanged.
        String p = args != null && args.length > 0 ? String.format(path, args) : path;
        // Absolute URLs skip the host entirely.
        if (p.startsWith("http://") || p.startsWith("https://")) {
            return p;
        }
        String host = VariantsHelper.HOST();
        if (host.endsWith("/") && p.startsWith("/")) {
            return host + p.substring(1);
        }
        return host.endsWith("/") || p.startsWith("/") ? host + p : host + "/" + p;
    }

    public Type getType() {
        return type;
    }

    public ApiParam getParam() {
        return param;
    }
}
