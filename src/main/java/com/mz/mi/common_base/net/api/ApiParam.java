/*
 * Immutable pair naming one field inside the response data and the type to parse it as;
 * ApiRequest.addParam uses it to replace a request's result type.
 */
package com.mz.mi.common_base.net.api;

import java.lang.reflect.Type;

/**
 * 响应 data 中名为 name 的字段，按 type 解析后作为请求结果
 */
public class ApiParam {

    private final String name;
    private final Type type;

    public ApiParam(String name, Type type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }
}
