/*
 * Turns a paged deal-history JSON response into a list of DealHistoryEntity objects and hands that
 * list to deliverData. parseResponse goes from the response object to its "pager" object and then
 * to that object's "list" array. For each element it copies the order fields onto one entity, and
 * flattens the nested "product" name and "bankcard" details onto the same entity. When the array
 * is absent or has no elements, the delivered list is empty rather than null.
 */
package com.mz.mi.response;

import android.content.Context;

import com.mz.mi.data.entity.DealHistoryEntity;
import com.mz.mi.net2.BaseApiRequest;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 交易记录
 */

public class DealHistoryParser extends BaseApiRequest<List<DealHistoryEntity>> {

    public DealHistoryParser(Context $context) {
        super($context);
    }

    @Override
    protected void parseResponse(String $response) {
        List<DealHistoryEntity> list = new ArrayList<>();
        // The "pager" value is read back as a string and parsed again, so every level of nesting
        // costs one getString followed by one parseObject.
        JSONObject jsonObject = JsonUtils.parseObject($response);
        String pagerStr = JsonUtils.getString(jsonObject, "pager");
        JSONObject jsonObject1 = JsonUtils.parseObject(pagerStr);
        JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject1, "list");
        if (jsonArray != null) {
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    DealHistoryEntity dealHistoryEntity = new DealHistoryEntity();
                    JSONObject jsonObject2 = JsonUtils.getJsonObject(jsonArray,i);
                    // The amount goes through MoneyFormatter.format with true as its second
                    // argument. The other string fields below are stored exactly as JsonUtils
                    // returns them.
                    dealHistoryEntity.setAmount(MoneyFormatter.format(JsonUtils.getString(jsonObject2, "amount"),true));
                    // The long timestamp is stored as its decimal text, because concatenating with
                    // "" turns, for example, 42 into "42".
                    dealHistoryEntity.setCreateDate(JsonUtils.getLong(jsonObject2, "createDate")+"");
                    dealHistoryEntity.setOrderNumber(JsonUtils.getString(jsonObject2, "orderNumber"));
                    dealHistoryEntity.setStatus(JsonUtils.getString(jsonObject2, "status"));
                    dealHistoryEntity.setStatusStr(JsonUtils.getString(jsonObject2, "statusStr"));
                    dealHistoryEntity.setReinvest(JsonUtils.getString(jsonObject2, "reinvest"));
                    // Product and bank card are nested objects that are parsed again from their
                    // string form. Only the product name and three card fields are kept, and all
                    // of them go onto the same deal entity.
                    String productStr = JsonUtils.getString(jsonObject2, "product");
                    JSONObject productObj = JsonUtils.parseObject(productStr);
                    dealHistoryEntity.setName(JsonUtils.getString(productObj, "name"));
                    String cardStr = JsonUtils.getString(jsonObject2, "bankcard");
                    JSONObject cardObj = JsonUtils.parseObject(cardStr);
                    dealHistoryEntity.setCardNumber(JsonUtils.getString(cardObj,"cardNumber"));
                    dealHistoryEntity.setBankName(JsonUtils.getString(cardObj,"bankName"));
                    dealHistoryEntity.setBankCode(JsonUtils.getString(cardObj,"bankCode"));
                    list.add(dealHistoryEntity);
                }
            }
        }
        // Runs whether or not any items were parsed, so the caller receives a list in every case,
        // possibly an empty one.
        deliverData(list);
    }
}
