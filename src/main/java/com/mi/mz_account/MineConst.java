/*
 * Single nickname update request, declared without a response class.
 */
package com.mi.mz_account;

import com.mz.mi.common_base.net.api.ApiRequest;

/**
 * 修改昵称的接口
 */
public class MineConst {
    public static final ApiRequest UPDATE_NICKNAME = new ApiRequest("user/modify_nickname.json");
}
