/*
 * Turns the share-template response into a ShareEntity. parse unwraps data, reads shareTemplateBo
 * as a JSON string, parses it again and copies the common fields, then adds fields for the type.
 * DonationBonus marks a red-packet gift and reads its id, count and rule; ImageShare builds one
 * SharePicEntity per entry of imageShareBoList. Any other type gets only the common fields.
 */
package com.mz.mi.common_base.share;

import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.share.model.ShareEntity;
import com.mz.mi.common_base.share.model.SharePicEntity;
import com.mz.mi.common_base.share.model.ShareType;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.utils.AppInfoUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享模板接口的响应 -> ShareEntity。模板在 data.shareTemplateBo（JSON 文本）中；
 * 红包捐赠和图片分享另有各自的字段
 */
public class ShareParser {

    public static ShareEntity parse(String response, ShareType type) {
        // The template is a JSON string nested inside data, so it is taken out as text and parsed
        // a second time.
        String template = JsonUtil.getString(JsonUtil.getData(response), "shareTemplateBo");
        JSONObject object = JsonUtil.parse(template);

        ShareEntity share = new ShareEntity();
        share.setContent(JsonUtil.getString(object, "content"));
        share.setTitle(JsonUtil.getString(object, "title"));
        // Kept in a local because image shares reuse it as every picture's code URL.
        String url = JsonUtil.getString(object, "url");
        share.setUrl(url);
        share.setImageUrl(JsonUtil.getString(object, "image"));
        share.setShareTitle(JsonUtil.getString(object, "pageTitle"));
        if (type == ShareType.DonationBonus) {
            share.setRedGive(true);
            share.setShowSMS(false);
            share.setDonationBonusId(JsonUtil.getString(object, "donationBonusId"));
            share.setRedCount(JsonUtil.getString(object, "bonusSize"));
            share.setDonationRule(JsonUtil.getString(object, "donationRule"));
        } else if (type == ShareType.ImageShare) {
            List<SharePicEntity> pics = new ArrayList<>();
            // A missing or malformed list becomes an empty array, so no pictures are built and
            // nothing fails.
            JSONArray array = toArray(JsonUtil.getString(object, "imageShareBoList"));
            // The mobile is masked once and shared by all pictures.
            String phone = AppInfoUtils.maskMobile(UserHelper.getMobile());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = JsonUtil.getObject(array, i);
                // content 的第 0、1 项是图上的两行字
                JSONArray contents = item.optJSONArray("content");
                SharePicEntity pic = new SharePicEntity();
                // optString with a default gives "" when content has fewer entries; for example,
                // ["a"] gives desc "a" and desc2 "".
                pic.setDesc(contents == null ? "" : contents.optString(0, ""));
                pic.setDesc2(contents == null ? "" : contents.optString(1, ""));
                pic.setPhone(phone);
                pic.setImageUrl(JsonUtil.getString(item, "imageUrl"));
                pic.setCodeUrl(url);
                pics.add(pic);
            }
            // SMS sharing is turned off for image shares, as it is for donations.
            share.setShowSMS(false);
            share.setPicLists(pics);
        }
        return share;
    }

    private static JSONArray toArray(String json) {
        try {
            return new JSONArray(json);
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
