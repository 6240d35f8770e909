package com.mz.mi.api;

import com.mz.mi.common_base.model.CheckChargeResult;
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
    public static final ApiRequest LOGOUT = new ApiRequest("api/user/logout");
    // 分享模板 {type, shareTemplateJson}，结果为整个响应
    public static final ApiRequest SHARE_TEMPLATE = new ApiRequest("api/share/template");
    // 公告，%s 为 AnnouncementType
    public static final ApiRequest ANNOUNCEMENT = new ApiRequest("api/announcement?type=%s", Announcement.class);
    // 系统参数 {paramType, paramKey}，结果类型由调用方 addParam 指定
    public static final ApiRequest SYSTEM_PARAM = new ApiRequest("api/system/param");
    // 版本更新 {version}：有新版时为 data.appInfo，已是最新版本返回错误码 1069
    public static final ApiRequest APP_UPDATE = new ApiRequest("config/app_update.json").addParam(new ApiParam("appInfo", AppUpdateEntity.class));
    // 刷新登录令牌 {refreshToken}：data 为新的 accessToken、refreshToken，结果为整个响应
    public static final ApiRequest REFRESH_TOKEN = new ApiRequest("api/user/refresh_token");
    // 图形验证码图片
    public static final ApiRequest IMAGE_VERIFY_CODE = new ApiRequest("api/captcha/image");
}
