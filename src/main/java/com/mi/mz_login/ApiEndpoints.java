/*
 * Registry of static ApiRequest constants for the login module, each a relative .json path built
 * once when the class loads and shared by every caller. Some constants also pass a model class:
 * User for the login calls, AuthLoginResult for the register and bind calls, and RegisterInfo,
 * AuthInfo or the aym types elsewhere. The rest carry only the path.
 */
package com.mi.mz_login;

import com.mi.mz_login.model.AuthInfo;
import com.mi.mz_login.model.AuthLoginResult;
import com.mi.mz_login.model.AymPhoneCheckResult;
import com.mi.mz_login.model.AymToken;
import com.mi.mz_login.model.RegisterInfo;
import com.mz.mi.common_base.model.User;
import com.mz.mi.common_base.net.api.ApiRequest;

/**
 * 登录、注册、绑定、找回密码的接口；%s 依次由请求参数填入
 */
public class ApiEndpoints {
    public static final ApiRequest QUERY_SYSTEM_PARAM = new ApiRequest("config/system_param.json");
    /**
     * The only path here with a query placeholder: the mobile number is formatted into %s, so it
     * has to be supplied when this request is made.
     */
    public static final ApiRequest MOBILE_INFO = new ApiRequest("user/mobile_query.json?mobile=%s");
    public static final ApiRequest REGISTER_INFO = new ApiRequest("user/register_tip.json", RegisterInfo.class);
    /**
     * Uses the same RegisterInfo class as REGISTER_INFO, though the path differs.
     */
    public static final ApiRequest REGISTER_BANNER = new ApiRequest("user/register_banner.json", RegisterInfo.class);
    public static final ApiRequest CHECK_REGISTER = new ApiRequest("user/check_register.json");
    public static final ApiRequest CHECK_MOBILE = new ApiRequest("user/check_mobile.json");
    /**
     * SEND_SMS_CODE and SEND_SMS are separate ApiRequest objects built from the same path, so they
     * reach one endpoint but remain distinct constants.
     */
    public static final ApiRequest SEND_SMS_CODE = new ApiRequest("user/send_sms_code.json");
    public static final ApiRequest SEND_SMS = new ApiRequest("user/send_sms_code.json");
    public static final ApiRequest VERIFY_CODE = new ApiRequest("user/check_sms_code.json");
    /**
     * Both login routes pair with User, while the register and bind calls below pair with
     * AuthLoginResult.
     */
    public static final ApiRequest PASSWORD_LOGIN = new ApiRequest("user/login.json", User.class);
    public static final ApiRequest SMS_LOGIN = new ApiRequest("user/verify_code_login.json", User.class);
    public static final ApiRequest REGISTER = new ApiRequest("user/register.json", AuthLoginResult.class);
    public static final ApiRequest REGISTER_BY_THIRD_PARTY = new ApiRequest("user/register_third_party.json", AuthLoginResult.class);
    public static final ApiRequest SAFE_LOGIN_AUTH = new ApiRequest("user/safe_login_auth.json", AuthInfo.class);

    // 微信绑定
    public static final ApiRequest WX_SEND_SMS = new ApiRequest("user/wx_bind/send_sms_code.json");
    public static final ApiRequest WX_BIND = new ApiRequest("user/wx_bind.json", AuthLoginResult.class);

    // 第三方账号授权登录与绑定
    public static final ApiRequest AYM_TOKEN = new ApiRequest("user/aym/token.json", AymToken.class);
    public static final ApiRequest AYM_LOGIN = new ApiRequest("user/aym/login.json", User.class);
    public static final ApiRequest AYM_PHONE = new ApiRequest("user/aym/phone.json", AymPhoneCheckResult.class);
    public static final ApiRequest CHECK_MOBILE_AUTH = new ApiRequest("user/aym/check_mobile.json");
    public static final ApiRequest AYM_SEND_SMS = new ApiRequest("user/aym/send_sms_code.json");
    public static final ApiRequest AYM_BIND = new ApiRequest("user/aym/bind.json", AuthLoginResult.class);

    // 找回登录密码：d 校验手机号，P 发送验证码，l 校验验证码，m 校验身份证，n 重设密码
    public static final ApiRequest d = new ApiRequest("user/find_password/check_mobile.json");
    public static final ApiRequest P = new ApiRequest("user/find_password/send_sms_code.json");
    public static final ApiRequest l = new ApiRequest("user/find_password/verify_sms_code.json");
    public static final ApiRequest m = new ApiRequest("user/find_password/verify_id_card.json");
    public static final ApiRequest n = new ApiRequest("user/find_password/reset.json");
}
