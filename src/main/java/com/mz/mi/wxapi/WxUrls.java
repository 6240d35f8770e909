package com.mz.mi.wxapi;

import com.mz.mi.common_base.net.api.ApiRequest;
import com.mz.mi.model.WxToken;
import com.mz.mi.model.WxUser;

/**
 * 微信授权登录接口
 */
public class WxUrls {
    // 用授权 code 换取 access_token 和 openid {appId, appSecret, code}
    public static final ApiRequest ACCESS_TOKEN_URL = new ApiRequest("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", WxToken.class);
    // 微信用户信息 {accessToken, openId}
    public static final ApiRequest USER_INFO_URL = new ApiRequest("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", WxUser.class);
}
