/*
 * One system parameter as type, key and raw JSON text. The type parameter T is never used by any
 * member, so it only records what callers should parse value into and gives no compile-time check.
 */
package com.mz.mi.common_base.model.def;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 系统参数：value 是 JSON 文本，T 为其内容的类型，由调用方解析
 */
public class SystemParam<T> extends BaseEntity {

    private String type;
    private String key;
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
