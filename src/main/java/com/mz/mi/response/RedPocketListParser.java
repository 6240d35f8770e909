/*
 * Parses a page of red packets from "pager"."list" into RedPocket objects and delivers the list.
 * Each field is copied across as a string.
 */
package com.mz.mi.response;

import android.content.Context;

import com.mz.mi.data.entity.RedPocket;
import com.mz.mi.net2.BaseApiRequest;
import com.mz.mi.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 红包列表
 */
public class RedPocketListParser extends BaseApiRequest<List<RedPocket>> {

    public RedPocketListParser(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(String result) {
        List<RedPocket> redPocketList = new ArrayList<>();
        JSONObject root = JsonUtils.parseObject(result);
        JSONObject pager = JsonUtils.parseObject(JsonUtils.getString(root, "pager"));
        JSONArray listArray = JsonUtils.getJsonArray(pager, "list");
        // Without a list array the loop is skipped and an empty list is still delivered, so the
        // caller never receives null from this parser.
        if (listArray != null) {
            for (int i = 0; i < listArray.length(); i++) {
                RedPocket redPocket = new RedPocket();
                JSONObject itemJson = JsonUtils.getJsonObject(listArray, i);
                redPocket.setId(JsonUtils.getString(itemJson, "id"));
                redPocket.setType(JsonUtils.getString(itemJson, "type"));
                redPocket.setAmount(JsonUtils.getString(itemJson, "amount"));
                redPocket.setName(JsonUtils.getString(itemJson, "name"));
                // useableProduct, limit and the effect and expiry dates are kept unformatted,
                // exactly as sent.
                redPocket.setUseableProduct(JsonUtils.getString(itemJson, "useableProduct"));
                redPocket.setLimit(JsonUtils.getString(itemJson, "limit"));
                redPocket.setEffectDate(JsonUtils.getString(itemJson, "effectDate"));
                redPocket.setExpiredDate(JsonUtils.getString(itemJson, "expiredDate"));
                redPocket.setBackground(JsonUtils.getString(itemJson, "background"));
                redPocket.setDescription(JsonUtils.getString(itemJson, "description"));
                redPocket.setLimit(JsonUtils.getString(itemJson, "limit"));
                redPocketList.add(redPocket);
            }
        }
        deliverData(redPocketList);
    }
}
