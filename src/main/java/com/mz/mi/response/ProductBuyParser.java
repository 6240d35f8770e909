/*
 * Builds the purchase-page model from the "buyPageInfo" object. Account flags, a ProductBean from
 * "product", a RedPocket from "redpacket" and a ProtocolsEntity list from "protocols" are all set
 * on one ProductBuyEntity, which is then delivered. The two braced blocks only scope their local
 * object1 and bean names so each sub-object can reuse them.
 */
package com.mz.mi.response;

import android.content.Context;

import com.mz.mi.data.entity.ProductBuyEntity;
import com.mz.mi.data.entity.ProtocolsEntity;
import com.mz.mi.data.entity.RedPocket;
import com.mz.mi.net2.BaseApiRequest;
import com.mz.mi.util.DecimalUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductBuyParser extends BaseApiRequest<ProductBuyEntity> {

    public ProductBuyParser(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(String result) {
        JSONObject root = JsonUtils.parseObject(result);
        JSONObject object = JsonUtils.getJsonObject(root, "buyPageInfo");
        ProductBuyEntity entity = new ProductBuyEntity();
        // showRedpacket is an int flag, and only the value 1 becomes true; 0 or any other number
        // becomes false.
        entity.setShowRedpacket(JsonUtils.getInt(object, "showRedpacket") == 1);
        entity.setAvailableRed(JsonUtils.getInt(object, "availableRed"));
        entity.setBalance(JsonUtils.getDouble(object, "balance"));
        entity.setUserRiskLevel(JsonUtils.getString(object, "userRiskLevel"));
        //product
        {
            JSONObject object1 = JsonUtils.getJsonObject(object, "product");
            ProductBuyEntity.ProductBean bean = new ProductBuyEntity.ProductBean();
            bean.setInterestRate(JsonUtils.getDouble(object1, "interestRate"));
            bean.setSerial(JsonUtils.getString(object1, "serial"));
            bean.setSoldAmount(JsonUtils.getDouble(object1, "soldAmount"));
            bean.setTerm(JsonUtils.getInt(object1, "term"));
            bean.setMismatch(JsonUtils.getInt(object1,"mismatch"));
            bean.setExtraTerm(JsonUtils.getInt(object1,"extraTerm"));
            bean.setTotalAmount(JsonUtils.getDouble(object1, "totalAmount"));
            bean.setMinAmount(JsonUtils.getDouble(object1, "minAmount"));
            bean.setBonusRate(JsonUtils.getDouble(object1, "bonusRate"));
            bean.setRiskLevel(JsonUtils.getString(object1, "riskLevel"));
            String allowance = JsonUtils.getString(object1, "allowance");
            // allowance is turned into a money string with MoneyFormatter, while payAmount below
            // is stored raw.
            bean.setAllowance(MoneyFormatter.format(allowance, true));
            bean.setPayAmount(JsonUtils.getString(object1, "payAmount"));
            // leftAmount is derived, not read: totalAmount minus soldAmount, rounded to 2 decimals
            // by DecimalUtils.round. For example, a total of 100000 and 35000.5 sold gives
            // 64999.5. This line needs both setters above to have run first.
            bean.setLeftAmount(DecimalUtils.round(bean.getTotalAmount()-bean.getSoldAmount(),2));
            entity.setProduct(bean);
        }
        //red
        {
            JSONObject object1 = JsonUtils.getJsonObject(object, "redpacket");
            RedPocket bean = new RedPocket();
            bean.setId(JsonUtils.getString(object1, "id"));
            bean.setName(JsonUtils.getString(object1, "name"));
            bean.setType(JsonUtils.getString(object1, "type"));
            bean.setAmount(JsonUtils.getString(object1, "amount"));
            bean.setDescription(JsonUtils.getString(object1, "description"));
            entity.setRedpacket(bean);
        }
        //protocols
        JSONArray array = JsonUtils.getJsonArray(object, "protocols");
        List<ProtocolsEntity> protocolsEntityList = new ArrayList<>();
        // A null or empty array leaves protocols as an empty list, not null.
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObject = JsonUtils.getJsonObject(array, i);
                ProtocolsEntity mobileLocationEntity = new ProtocolsEntity();
                // ProtocolsEntity exposes public fields, so id and title are assigned directly.
                mobileLocationEntity.id = JsonUtils.getString(itemObject, "id");
                mobileLocationEntity.title = JsonUtils.getString(itemObject, "title");
                protocolsEntityList.add(mobileLocationEntity);
            }
        }
        entity.setProtocols(protocolsEntityList);
        deliverData(entity);
    }

}
