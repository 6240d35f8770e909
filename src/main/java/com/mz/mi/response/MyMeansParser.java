/*
 * Builds the holdings summary. Three top-level totals are formatted as money strings, then each
 * item of "pager"."list" becomes a MyMeansListEntity, and the list is attached to one
 * MyMeansEntity before delivery. The typeFlag given to the constructor is copied onto every list
 * item, so all rows of one response carry the same flag. Numeric fields are read as doubles, ints
 * or a long as the list entity needs, while dates and statuses stay as raw strings.
 */
package com.mz.mi.response;

import android.content.Context;

import com.mz.mi.data.entity.MyMeansEntity;
import com.mz.mi.data.entity.MyMeansListEntity;
import com.mz.mi.net2.BaseApiRequest;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyMeansParser extends BaseApiRequest<MyMeansEntity> {

    /**
     * The only constructor assigns the caller's value, so this "1" initializer is always replaced.
     */
    private String typeFlag = "1";

    public MyMeansParser(Context context, String typeFlag) {
        super(context);
        this.typeFlag = typeFlag;
    }

    @Override
    protected void parseResponse(String result) {
        JSONObject root = JsonUtils.parseObject(result);

        MyMeansEntity myMeansEntity = new MyMeansEntity();

        String principal = JsonUtils.getString(root, "principal");
        String assetsIncome = JsonUtils.getString(root, "assetsIncome");
        String bonusIncome = JsonUtils.getString(root, "bonusIncome");
        // format(..., true) is applied to principal and both income totals, and only the formatted
        // strings are kept on the entity.
        myMeansEntity.setPrincipal(MoneyFormatter.format(principal, true));
        myMeansEntity.setAssetsIncome(MoneyFormatter.format(assetsIncome, true));
        myMeansEntity.setBonusIncome(MoneyFormatter.format(bonusIncome, true));


        JSONObject pager = JsonUtils.parseObject(JsonUtils.getString(root, "pager"));
        JSONArray messageListArray = JsonUtils.getJsonArray(pager, "list");
        List<MyMeansListEntity> myMeansListEntityList = new ArrayList<>();
        if (messageListArray != null) {
            for (int i = 0; i < messageListArray.length(); i++) {

                // Items are read with optJSONObject directly instead of JsonUtils.getJsonObject;
                // org.json returns null here for an entry that is not an object.
                JSONObject itemObject = messageListArray.optJSONObject(i);

                MyMeansListEntity myMeansListEntity = new MyMeansListEntity();
                myMeansListEntity.setId(JsonUtils.getString(itemObject, "id"));
                myMeansListEntity.setName(JsonUtils.getString(itemObject, "name"));
                myMeansListEntity.setAmount(JsonUtils.getDouble(itemObject, "amount"));
                myMeansListEntity.setPrincipal(JsonUtils.getDouble(itemObject, "principal"));
                myMeansListEntity.setProductName(JsonUtils.getString(itemObject, "productName"));
                myMeansListEntity.setXplanUrl(JsonUtils.getString(itemObject, "xplanUrl"));
                myMeansListEntity.setIncome(JsonUtils.getDouble(itemObject, "income"));
                myMeansListEntity.setStatus(JsonUtils.getString(itemObject, "status"));
                // tempStatus is seeded from the same "status" key as status.
                myMeansListEntity.setTempStatus(JsonUtils.getString(itemObject, "status"));

                // settlementDate is stored as the end time without formatting.
                String settlementDate = JsonUtils.getString(itemObject, "settlementDate");
                myMeansListEntity.setEndTime(settlementDate);
                myMeansListEntity.setTransedDate(JsonUtils.getLong(itemObject, "transedDate"));
                myMeansListEntity.setTransProductId(JsonUtils.getString(itemObject, "transProductId"));
                myMeansListEntity.setCategory(JsonUtils.getString(itemObject, "category"));
                myMeansListEntity.setFinancingType(JsonUtils.getString(itemObject, "financingType"));
                myMeansListEntity.setInterestRate(JsonUtils.getDouble(itemObject, "interestRate"));
                myMeansListEntity.setProductType(JsonUtils.getString(itemObject, "productType"));

                myMeansListEntity.setMonthupStatusDateFormat(JsonUtils.getString(itemObject, "monthupStatusDateFormat"));
                myMeansListEntity.setMonthupStatusDaysFormat(JsonUtils.getString(itemObject, "monthupStatusDaysFormat"));
                myMeansListEntity.setTypeFlag(typeFlag);
                // mizbAsset is fixed at 0.0 for every row rather than read from the response.
                myMeansListEntity.setMizbAsset(0.0);
                myMeansListEntity.setArrival(JsonUtils.getString(itemObject, "arrival"));
                myMeansListEntity.setAcpiStatusDateFormat(JsonUtils.getString(itemObject, "acpiStatusDateFormat"));
                myMeansListEntity.setAcpiStatusDaysFormat(JsonUtils.getString(itemObject, "acpiStatusDaysFormat"));
                myMeansListEntity.setToday(JsonUtils.getString(itemObject, "today"));

                // rewardAmount, term, realRedeemDays and handing are read as ints, while
                // transedDate above is read as a long.
                myMeansListEntity.setRewardAmount(JsonUtils.getInt(itemObject, "rewardAmount"));

                myMeansListEntity.setTerm(JsonUtils.getInt(itemObject, "term"));
                myMeansListEntity.setRealRedeemDays(JsonUtils.getInt(itemObject, "realRedeemDays"));

                myMeansListEntity.setNowDate(JsonUtils.getString(itemObject, "nowDate"));
                myMeansListEntity.setLendMode(JsonUtils.getString(itemObject, "lendMode"));
                myMeansListEntity.setHanding(JsonUtils.getInt(itemObject, "handing"));

                myMeansListEntity.setMatchStatus(JsonUtils.getString(itemObject, "matchStatus"));

                myMeansListEntityList.add(myMeansListEntity);
            }
        }
        // The list is attached even when it is empty, so the delivered MyMeansEntity carries a
        // list rather than null.
        myMeansEntity.setMeanList(myMeansListEntityList);
        deliverData(myMeansEntity);
    }
}
