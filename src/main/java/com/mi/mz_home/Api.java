/*
 * Declares the platform data request, whose response is parsed as DataInfo.
 */
package com.mi.mz_home;

import com.mi.mz_home.model.DataInfo;
import com.mz.mi.common_base.net.api.ApiRequest;

/**
 * 平台数据的接口
 */
public class Api {
    public static final ApiRequest DATA_INFO = new ApiRequest("find/data_info.json", DataInfo.class);
}
