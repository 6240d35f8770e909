/*
 * Single user info request, built with the same IndividualEntity response class as the individual
 * centre request.
 */
package com.mi.mz_account;

import com.mi.mz_account.model.IndividualEntity;
import com.mz.mi.common_base.net.api.ApiRequest;

/**
 * 用户资料的接口
 */
public class MzUrlConstants {
    public static final ApiRequest USER_INFO = new ApiRequest("user/info.json", IndividualEntity.class);
}
