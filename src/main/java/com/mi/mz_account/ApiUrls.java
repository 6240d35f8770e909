/*
 * Request constants for shipping addresses; only the list request is given a response class.
 */
package com.mi.mz_account;

import com.mi.mz_account.model.AddressListEntity;
import com.mz.mi.common_base.net.api.ApiRequest;

/**
 * 收货地址的接口；列表为第 %s 页，每页 %s 条
 */
public class ApiUrls {
    /**
     * Placeholders come in order page then size, so page 2 with size 20 reads
     * list.json?page=2&size=20 once filled.
     */
    public static final ApiRequest ADDRESS_LIST = new ApiRequest("user/address/list.json?page=%s&size=%s", AddressListEntity.class);
    public static final ApiRequest ADD_ADDRESS = new ApiRequest("user/address/add.json");
    public static final ApiRequest UPDATE_ADDRESS = new ApiRequest("user/address/update.json");
    // AddressDetailActivity's delete confirm sends it {id, defaultAddress}: the OLD version's DELETE_ADDRESS call
    public static final ApiRequest SET_DEFAULT_ADDRESS = new ApiRequest("user/address/delete.json");
}
