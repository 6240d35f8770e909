/*
 * Holds the paged account-records request; the anonymous TypeReference subclass captures
 * List<AccountRecord> as a Type, which a Class literal cannot express.
 */
package com.mi.mz_money;

import com.alibaba.fastjson.TypeReference;
import com.mi.mz_money.model.AccountRecord;
import com.mz.mi.common_base.net.api.ApiRequest;

import java.util.List;

/**
 * 资金记录接口：第 %s 页，记录类型 %s
 */
public class MoneyUrls {
    public static final ApiRequest ACCOUNT_RECORDS = new ApiRequest("account/records.json?page=%s&type=%s",
            new TypeReference<List<AccountRecord>>() {}.getType());
}
