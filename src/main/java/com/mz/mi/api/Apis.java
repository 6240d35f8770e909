/*
 * Declares the shared module's server calls as final ApiRequest constants, created once when Apis
 * is first used. Each pairs a path relative to the server with, where given, a result class; "%s"
 * in a path is filled in by the caller.
 */
package com.mz.mi.api;

import com.mz.mi.common_base.model.BuyResultEntity;
import com.mz.mi.common_base.model.CashierEntity;
import com.mz.mi.common_base.model.CheckChargeResult;
import com.mz.mi.common_base.model.User;
import com.mz.mi.common_base.model.def.Announcement;
import com.mz.mi.common_base.net.api.ApiParam;
import com.mz.mi.common_base.net.api.ApiRequest;
import com.mz.mi.common_base.update.AppUpdateEntity;

/**
 * 公共模块的接口
 */
public class Apis {
    // 上传推送设备号 {deviceToken}
    public static final ApiRequest DEVICE_TOKEN = new ApiRequest("api/device/token");
    // 充值前检查 {errorUrl, returnUrl}
    public static final ApiRequest CHECK_CHARGE = new ApiRequest("api/recharge/check", CheckChargeResult.class);
    /**
     * Built from the path alone, with no result class and no placeholder.
     */
    public static final ApiRequest LOGOUT = new ApiRequest("api/user/logout");
    // 分享模板 {type, shareTemplateJson}，结果为整个响应
    public static final ApiRequest SHARE_TEMPLATE = new ApiRequest("share/info.json");
    // 公告，%s 为 AnnouncementType
    public static final ApiRequest ANNOUNCEMENT = new ApiRequest("config/announcement.json?site=%s", Announcement.class);
    // 系统参数 {paramType, paramKey}，结果类型由调用方 addParam 指定
    public static final ApiRequest SYSTEM_PARAM = new ApiRequest("config/system_param.json");
    // 版本更新 {version}：有新版时为 data.appInfo，已是最新版本返回错误码 1069
    public static final ApiRequest APP_UPDATE = new ApiRequest("config/app_update.json").addParam(new ApiParam("appInfo", AppUpdateEntity.class));
    // 刷新登录令牌 {refreshToken}：data 为新的 accessToken、refreshToken，结果为整个响应
    public static final ApiRequest REFRESH_TOKEN = new ApiRequest("api/user/refresh_token");
    // 图形验证码图片
    public static final ApiRequest IMAGE_VERIFY_CODE = new ApiRequest("api/captcha/image");
    // 登录密码校验 {mobile, password}
    public static final ApiRequest LOGIN = new ApiRequest("user/login.json", User.class);
    /**
     * %s is the unionId query value; it is given User.class, the same class as the password LOGIN
     * above.
     */
    public static final ApiRequest UNION_ID_LOGIN = new ApiRequest("user/union_login.json?unionId=%s", User.class);
    // 上传头像（文件上传地址）
    public static final ApiRequest UPLOAD_AVATAR = new ApiRequest("user/upload_head_pic.json");
    // 省市区数据：data.path 为数据文件地址，结果为整个响应
    public static final ApiRequest ADDRESS_DATA = new ApiRequest("config/address_data.json");
    // 购买结果，%s 为订单号
    public static final ApiRequest BUY_RESULT = new ApiRequest("deal/buy_result/%s.json", BuyResultEntity.class);
    // 支付密码设置结果 {requestId}
    public static final ApiRequest PAY_PASSWORD_RESULT = new ApiRequest("pay_password/result.json", CashierEntity.class);
    // 存管状态 {errorUrl, returnUrl}：响应里的 hfCustodyVo，结果为整个响应
    public static final ApiRequest CUSTODY_STATUS = new ApiRequest("custody/status.json");
    // 换卡证件照上传（文件上传地址），%s 为图片类型
    public static final ApiRequest UPLOAD_BANK_CARD = new ApiRequest("bank_card/upload_image.json?type=%s");
}
