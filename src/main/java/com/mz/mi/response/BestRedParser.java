/*
 * Builds a BestRedEntity from the response. The "bestRedPacket" field's JSON text becomes a
 * RedPocket through JsonUtils.fromJson, and redpacketCounts is read as an int, before the entity
 * goes to deliverData.
 */
package com.mz.mi.response;

import android.content.Context;

import com.mz.mi.data.entity.BestRedEntity;
import com.mz.mi.data.entity.RedPocket;
import com.mz.mi.net2.BaseApiRequest;
import com.mz.mi.util.JsonUtils;

import org.json.JSONObject;

public class BestRedParser extends BaseApiRequest<BestRedEntity> {

    public BestRedParser(Context context, boolean isShowErrorMessage) {
        super(context, isShowErrorMessage);
    }

    @Override
    protected void parseResponse(String response) {
        BestRedEntity br = new BestRedEntity();
        JSONObject jo = JsonUtils.parseObject(response);
        br.setBestRedPacket(JsonUtils.fromJson(JsonUtils.getString(jo, "bestRedPacket"), RedPocket.class));
        br.setRedpacketCounts(JsonUtils.getInt(jo, "redpacketCounts"));
        deliverData(br);
    }
}
