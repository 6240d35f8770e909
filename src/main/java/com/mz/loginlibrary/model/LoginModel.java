/*
 * Carries a login result as a code, mobile number, openId and message, and has no setters; the
 * three-argument constructor sets the message to an empty string rather than null.
 */
package com.mz.loginlibrary.model;

/**
 * 交回拉起登录的应用的登录结果：code 0 成功（带手机号、openId），1 取消，2 失败（msg 为原因）
 */
public class LoginModel {
    private String code;
    private String mobile;
    private String openId;
    private String msg;

    public LoginModel(String code, String mobile, String openId) {
        this(code, mobile, openId, "");
    }

    public LoginModel(String code, String mobile, String openId, String msg) {
        this.code = code;
        this.mobile = mobile;
        this.openId = openId;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOpenId() {
        return openId;
    }

    public String getMsg() {
        return msg;
    }
}
