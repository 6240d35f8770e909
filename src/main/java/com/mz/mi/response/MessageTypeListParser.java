/*
 * Reads the top-level "messageSortList" array into MessageTypeEntity objects and delivers the list
 * through deliverData. Unlike the paged message list, there is no "pager" wrapper to unwrap here.
 */
package com.mz.mi.response;

import android.content.Context;

import com.mz.mi.data.entity.MessageTypeEntity;
import com.mz.mi.net2.BaseApiRequest;
import com.mz.mi.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageTypeListParser extends BaseApiRequest<ArrayList<MessageTypeEntity>> {

    public MessageTypeListParser(Context context ) {
        super(context);
    }

    @Override
    protected void parseResponse(String result) {
        JSONObject root = JsonUtils.parseObject(result);
        JSONArray messageListArray = JsonUtils.getJsonArray(root, "messageSortList");
        ArrayList<MessageTypeEntity> messageEntityArrayList = new ArrayList<>();
        // A missing array skips the loop, so an empty list is still delivered.
        if (messageListArray != null) {
            for (int i = 0; i < messageListArray.length(); i++) {
                MessageTypeEntity messageEntity = new MessageTypeEntity();
                JSONObject itemObject = JsonUtils.getJsonObject(messageListArray, i);
                messageEntity.setContentTitle(JsonUtils.getString(itemObject, "contentTitle"));
                messageEntity.setTitle(JsonUtils.getString(itemObject, "title"));
                // unReadMessage is read as an int, while contentTime is kept as the raw string
                // without any date formatting.
                messageEntity.setUnReadMessage(JsonUtils.getInt(itemObject, "unReadMessage"));
                messageEntity.setContentTime(JsonUtils.getString(itemObject, "contentTime"));
                messageEntity.setContentTime(JsonUtils.getString(itemObject, "contentTime"));
                messageEntity.setIcon(JsonUtils.getString(itemObject, "icon"));
                messageEntity.setType(JsonUtils.getString(itemObject, "type"));
                messageEntityArrayList.add(messageEntity);
            }
        }
        deliverData(messageEntityArrayList);
    }
}
