/*
 * Plain path strings, not ApiRequest objects, for the SMS code, old-mobile check and mobile change
 * calls.
 */
package com.mi.mz_account;

/**
 * 更换登录手机号的接口路径
 */
public class HttpAddress {
    public static final String SEND_SMS_CODE = "user/send_sms_code.json";
    public static final String CHECK_OLD_MOBILE = "user/change_mobile/check_old.json";
    public static final String CHANGE_MOBILE = "user/change_mobile.json";
}
