/*
 * Response shape with protected fields, readable directly by subclasses and this package; the
 * payload is a String-to-String map, null until set.
 */
package com.mi.mz_login.model;

import com.mz.mi.common_base.model.BaseEntity;

import java.util.Map;

/**
 * 第三方账号授权接口的应答：code 为 "0" 表示成功，value 为返回的键值
 */
public class AymResponse extends BaseEntity {
    protected String code;
    protected String msg;
    protected Map<String, String> value;

    public boolean isSuccess() {
        // Comparing from the constant side means a null code gives false rather than throwing;
        // "00" or " 0" also give false.
        return "0".equals(code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Map<String, String> getValue() {
        return value;
    }

    public void setValue(Map<String, String> value) {
        this.value = value;
    }
}
