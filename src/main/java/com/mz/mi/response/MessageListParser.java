/*
 * Parses one page of messages from the "pager" object's "list" array into MessageEntity items and
 * delivers the list. When the array is absent the loop is skipped and an empty list is still
 * delivered, so callers get a list either way.
 */
package com.mz.mi.response;

import android.content.Context;

import com.mz.mi.data.entity.MessageEntity;
import com.mz.mi.net2.BaseApiRequest;
import com.mz.mi.util.DateUtil;
import com.mz.mi.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageListParser extends BaseApiRequest<ArrayList<MessageEntity>> {


    /**
     * isLoading is forwarded unchanged to BaseApiRequest.
     */
    public MessageListParser(Context context, boolean isLoading) {
        super(context, isLoading);
    }

    @Override
    protected void parseResponse(String result) {
        JSONObject root = JsonUtils.parseObject(result);
        JSONObject pager = JsonUtils.parseObject(JsonUtils.getString(root, "pager"));
        JSONArray messageListArray = JsonUtils.getJsonArray(pager, "list");
        ArrayList<MessageEntity> messageEntityArrayList = new ArrayList<>();
        if (messageListArray != null) {
            for (int i = 0; i < messageListArray.length(); i++) {
                MessageEntity messageEntity = new MessageEntity();
                JSONObject itemObject = JsonUtils.getJsonObject(messageListArray, i);
                messageEntity.setContent(JsonUtils.getString(itemObject, "content"));
                messageEntity.setTitle(JsonUtils.getString(itemObject, "title"));
                messageEntity.setReadFlag(JsonUtils.getInt(itemObject, "readFlag"));
                // createDate arrives as a timestamp string and is stored already formatted with
                // the "yyyy-MM-dd HH:mm:ss" pattern, so the entity never holds the raw value.
                messageEntity.setCreateDate(DateUtil.formatTimestamp(JsonUtils.getString(itemObject, "createDate"),"yyyy-MM-dd HH:mm:ss"));
                messageEntity.setUrl(JsonUtils.getString(itemObject, "url"));
                messageEntity.setId(JsonUtils.getString(itemObject, "id"));
                messageEntity.setImageUrl(JsonUtils.getString(itemObject, "imageUrl"));
                messageEntityArrayList.add(messageEntity);
            }
        }
        deliverData(messageEntityArrayList);
    }

}
