/*
 * Request definitions for the home page and message center. Each is a path plus, where given, the
 * type its response is parsed into.
 */
package com.mi.mz_home;

import com.alibaba.fastjson.TypeReference;
import com.mi.mz_home.model.FindEntity;
import com.mi.mz_home.model.MessageEntity;
import com.mi.mz_home.model.MessageTypeEntity;
import com.mz.mi.common_base.model.Pager;
import com.mz.mi.common_base.net.api.ApiRequest;

import java.util.List;

/**
 * 首页和消息中心的接口；%s 依次由请求参数填入
 */
public class HomeApi {
    public static final ApiRequest FIND_URL = new ApiRequest("find/data.json", FindEntity.class);
    public static final ApiRequest NOVICE_STATUS_URL = new ApiRequest("find/novice_status.json");
    public static final ApiRequest OPEN_ACCOUNT_URL = new ApiRequest("custody/open_url.json");
    /**
     * The anonymous TypeReference subclass keeps the generic type List<MessageTypeEntity>, which a
     * plain class literal would lose to erasure.
     */
    public static final ApiRequest MESSAGE_TYPES = new ApiRequest("message/types.json",
            new TypeReference<List<MessageTypeEntity>>() {}.getType());
    /**
     * Placeholders are filled in the order pageNumber, pageSize, type, so arguments must follow
     * that order; for example, 1, 20, "2" gives pageNumber=1&pageSize=20&type=2.
     */
    public static final ApiRequest MESSAGE_LIST = new ApiRequest("message/list.json?pageNumber=%s&pageSize=%s&type=%s",
            new TypeReference<Pager<MessageEntity>>() {}.getType());
    /**
     * Marking a message read goes through the detail path with the message id, and no response
     * type is given.
     */
    public static final ApiRequest MARK_MESSAGE_READ = new ApiRequest("message/detail.json?id=%s");
    public static final ApiRequest MARK_ALL_READ = new ApiRequest("message/mark_all_read.json?type=%s");
}
