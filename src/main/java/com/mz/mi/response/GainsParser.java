/*
 * Parses an income summary together with a paged list of gains and delivers both as one
 * GainsEntity. The top-level "income" is passed through MoneyFormatter.formatMoney. The "pager"
 * object's "list" becomes GainsListBean entries, each holding an interest value and a value date
 * as strings.
 */
package com.mz.mi.response;

import android.content.Context;

import com.mz.mi.data.entity.GainsEntity;
import com.mz.mi.net2.BaseApiRequest;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收益列表
 */

public class GainsParser extends BaseApiRequest<GainsEntity> {

    public GainsParser(Context $context) {
        super($context);
    }

    @Override
    protected void parseResponse(String $response) {
        GainsEntity gainsEntity = new GainsEntity();
        JSONObject jsonObject = JsonUtils.parseObject($response);
        String income = JsonUtils.getString(jsonObject, "income");
        gainsEntity.setIncome(MoneyFormatter.formatMoney(income));
        String pagerStr = JsonUtils.getString(jsonObject, "pager");
        JSONObject jsonObject1 = JsonUtils.parseObject(pagerStr);
        // Here the list is fetched as a string and converted with toJsonArray, whereas
        // DealHistoryParser asks JsonUtils for the array directly.
        String  listgetStr = JsonUtils.getString(jsonObject1,"list");
        JSONArray jsonArray = JsonUtils.toJsonArray(listgetStr);
        List<GainsEntity.GainsListBean> list = new ArrayList<>();
        // Only a null array is guarded here. A zero-length array simply skips the loop, and an
        // empty list is still set on the entity.
        if (jsonArray != null){
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject valueobject  = JsonUtils.getJsonObject(jsonArray,i);
                GainsEntity.GainsListBean gainsBean=new GainsEntity.GainsListBean();
                gainsBean.setInterest(JsonUtils.getString(valueobject,"interest"));
                gainsBean.setValueDate(JsonUtils.getString(valueobject,"valueDate"));
                list.add(gainsBean);
            }
        }
        gainsEntity.setListBean(list);
        deliverData(gainsEntity);
    }
}
