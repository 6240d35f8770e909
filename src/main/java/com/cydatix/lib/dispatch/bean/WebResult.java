/*
 * Result object with an int code and arbitrary data: success wraps data with code 0, failure sets
 * the given code with null data, and the setters keep it mutable.
 */
package com.cydatix.lib.dispatch.bean;

/**
 * 回复给 web 的结果：code 0 成功，负数为失败码
 */
public class WebResult {
    public static final int SUCCESS = 0;

    private int code;
    private Object data;

    public WebResult() {
    }

    public WebResult(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public static WebResult success(Object data) {
        return new WebResult(SUCCESS, data);
    }

    public static WebResult failure(int code) {
        return new WebResult(code, null);
    }

    /**
     * Any code other than 0 counts as failure, positive codes included.
     */
    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
