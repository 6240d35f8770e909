/*
 * Parses a page of transfer records under "pager"."list" into MyTransferEntity items and delivers
 * the list. Every field, including amounts, income and dates, is stored as the raw string from the
 * response, with no formatting or number conversion.
 */
package com.mz.mi.response;

import android.content.Context;

import com.mz.mi.data.entity.MyTransferEntity;
import com.mz.mi.net2.BaseApiRequest;
import com.mz.mi.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTransferListParser extends BaseApiRequest<List<MyTransferEntity>> {

    /**
     * isLoading is passed straight to BaseApiRequest.
     */
    public MyTransferListParser(Context context, boolean isLoading) {
        super(context, isLoading);
    }

    @Override
    protected void parseResponse(String result) {
        List<MyTransferEntity> myTransferEntityList = new ArrayList<>();

        JSONObject root = JsonUtils.parseObject(result);
        JSONObject pager = JsonUtils.parseObject(JsonUtils.getString(root, "pager"));
        JSONArray transferListArray = JsonUtils.getJsonArray(pager, "list");
        // A null array and an empty array both fall through to delivering an empty list.
        if (transferListArray != null && transferListArray.length() > 0) {
            for (int i = 0; i < transferListArray.length(); i++) {
                JSONObject itemObject = JsonUtils.getJsonObject(transferListArray, i);
                MyTransferEntity myTransferEntity = new MyTransferEntity();

                myTransferEntity.setName(JsonUtils.getString(itemObject, "name"));
                myTransferEntity.setIncome(JsonUtils.getString(itemObject, "income"));
                myTransferEntity.setTransferStatus(JsonUtils.getString(itemObject, "transferStatus"));
                myTransferEntity.setStatus(JsonUtils.getString(itemObject, "status"));
                myTransferEntity.setSettlementDate(JsonUtils.getString(itemObject, "settlementDate"));

                myTransferEntity.setArrival(JsonUtils.getString(itemObject, "arrival"));
                // transedDate is kept as a string here, unlike the long that MyMeansParser reads
                // for the same key.
                myTransferEntity.setTransedDate(JsonUtils.getString(itemObject, "transedDate"));
                myTransferEntity.setTransProductId(JsonUtils.getString(itemObject, "transProductId"));

                myTransferEntity.setId(JsonUtils.getString(itemObject, "id"));
                myTransferEntity.setFinancingType(JsonUtils.getString(itemObject, "financingType"));
                myTransferEntity.setPrincipal(JsonUtils.getString(itemObject, "principal"));
                myTransferEntity.setAmount(JsonUtils.getString(itemObject, "amount"));


                myTransferEntityList.add(myTransferEntity);
            }
        }
        deliverData(myTransferEntityList);
    }
}
