/*
 * Request constants for the account centre, password, pay password and feedback calls; only the
 * individual info request is built with a response class, IndividualEntity, the others with a path
 * alone.
 */
package com.mi.mz_account;

import com.mi.mz_account.model.IndividualEntity;
import com.mz.mi.common_base.net.api.ApiRequest;

/**
 * 个人中心、修改登录密码、交易密码、意见反馈的接口
 */
public class AccountApi {
    public static final ApiRequest INDIVIDUAL_INFO = new ApiRequest("user/individual_center.json", IndividualEntity.class);
    public static final ApiRequest UPDATE_PASSWORD = new ApiRequest("user/update_password.json");
    public static final ApiRequest COMMIT_ADVICE = new ApiRequest("advice/commit.json");
    // 存管交易密码页地址 {type 1 修改 2 重置, returnUrl, errorUrl} -> cashierUrl
    public static final ApiRequest PAY_PASSWORD = new ApiRequest("pay_password/cashier.json");
}
