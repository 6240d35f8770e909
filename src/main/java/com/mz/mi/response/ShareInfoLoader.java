/*
 * Builds a ShareEntity from the shareTemplateBo object of a share reply and passes it on through
 * BaseApiRequest.deliverData. Extra fields are read according to the ShareType given at
 * construction.
 */
package com.mz.mi.response;

import android.content.Context;

import com.mz.mi.data.entity.ShareEntity;
import com.mz.mi.data.entity.SharePicEntity;
import com.mz.mi.data.entity.ShareType;
import com.mz.mi.net2.BaseApiRequest;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareInfoLoader extends BaseApiRequest<ShareEntity> {
	/**
	 * Decides which extra fields parseResponse reads; any type other than DonationBonus and
	 * ImageShare gets only the common title, content, url, image and page-title fields.
	 */
	private ShareType shareType;

	public ShareInfoLoader(Context context, boolean showError,
			ShareType shareType) {
		super(context, showError);
		this.shareType = shareType;
	}

	@Override
	protected void parseResponse(String response) {
		JSONObject json = JsonUtils.parseObject(response);
		String shareJson = JsonUtils.getString(json, "shareTemplateBo");
		JSONObject object = JsonUtils.parseObject(shareJson);

		ShareEntity share = new ShareEntity();
		share.setContent(JsonUtils.getString(object, "content"));
		share.setTitle(JsonUtils.getString(object, "title"));
		String url = JsonUtils.getString(object, "url");
		share.setUrl(url);
		share.setImageUrl(JsonUtils.getString(object, "image"));
		share.setShareTitle(JsonUtils.getString(object, "pageTitle"));
		// Donation shares are marked as red-packet gifts with SMS hidden, and they carry the bonus
		// id, the bonus size and the rule as strings.
		if (shareType == ShareType.DonationBonus) {
			share.setRedGive(true);
			share.setShowSMS(false);
			share.setDonationBonusId(JsonUtils.getString(object,
					"donationBonusId"));
			share.setRedCount(JsonUtils.getString(object, "bonusSize"));
			share.setDonationRule(JsonUtils.getString(object, "donationRule"));
		} else if (shareType == ShareType.ImageShare) {
			JSONArray array = JsonUtils.toJsonArray(JsonUtils.getString(object,
					"imageShareBoList"));
			List<SharePicEntity> lists = new ArrayList<SharePicEntity>();
			// A missing or empty imageShareBoList still yields an empty list rather than null for
			// setPicLists.
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = JsonUtils.getJsonObject(array, i);
					JSONArray contents = JsonUtils.getJsonArray(o, "content");
					SharePicEntity pic = new SharePicEntity();
					// content is an array whose first two entries become the two description
					// lines.
					pic.setDesc(JsonUtils.getString(contents, 0));
					pic.setDesc2(JsonUtils.getString(contents, 1));
					// Each picture gets the AppUtils.getPrimaryConfig value masked by maskPhone,
					// and it takes the template's url as its code url, so every picture shares
					// that same url.
					String phone = AppUtils.getPrimaryConfig(context);
					String phone_ = AppUtils.maskPhone(phone);
					pic.setPhone(phone_);
					pic.setImageUrl(JsonUtils.getString(o, "imageUrl"));
					pic.setCodeUrl(url);
					lists.add(pic);
				}
			}
			share.setShowSMS(false);
			share.setPicLists(lists);
		}
		deliverData(share);
	}

}
