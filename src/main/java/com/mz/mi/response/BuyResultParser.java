/*
 * Copies the purchase-result fields of the response into a BuyResultEntity and passes it to
 * deliverData. Every field is read as a string except shareBonus, which is read as a boolean.
 */
package com.mz.mi.response;

import android.content.Context;

import com.mz.mi.data.entity.BuyResultEntity;
import com.mz.mi.net2.BaseApiRequest;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.MoneyFormatter;

import org.json.JSONObject;

public class BuyResultParser extends BaseApiRequest<BuyResultEntity> {

    public BuyResultParser(Context context, boolean isShowErrorMessage) {
        super(context, isShowErrorMessage);
    }

    @Override
    protected void parseResponse(String response) {
        BuyResultEntity br = new BuyResultEntity();
        JSONObject jo = JsonUtils.parseObject(response);
        br.setOrderNumber(JsonUtils.getString(jo,"orderNumber"));
        br.setInvitePicture(JsonUtils.getString(jo, "invitePicture"));
        br.setInviteUrl(JsonUtils.getString(jo, "inviteUrl"));
        br.setFinancingId(JsonUtils.getString(jo, "financingId"));
        br.setProductType(JsonUtils.getString(jo, "productType"));
        br.setShareBonus(JsonUtils.getBoolean(jo, "shareBonus"));
        br.setProduct(JsonUtils.getString(jo, "product"));
        // The amount is the only field reformatted. It goes through MoneyFormatter.format with the
        // flag true and then gets the currency character 元 appended, so the entity holds display
        // text rather than the raw value.
        br.setAmount(MoneyFormatter.format(JsonUtils.getString(jo, "amount"), true) + "元");
        br.setOrderStatus(JsonUtils.getString(jo, "orderStatus"));
        br.setTips(JsonUtils.getString(jo, "tips"));
        br.setSkip(JsonUtils.getString(jo, "skip"));
        br.setFailMsg(JsonUtils.getString(jo, "failMsg"));
        br.setBonusRecordName(JsonUtils.getString(jo, "bonusRecordName"));
        deliverData(br);
    }
}
