/*
 * Builds one FindEntry from a single JSON response object. parseResponse first reads the top-level
 * totals and flags. It then fills the nested beans (safety signs, red packet rain, introduce,
 * depository guide) and the data center values, each by parsing its nested object again from
 * string form. The lists come either from inline loops or from the private helpers parseImages,
 * parseProducts, parseBuyJustNowOrders and parseMediaSocials. Every list field on the result is
 * set to a non-null list even when the server omits the array. The finished entity is passed to
 * deliverData once, at the very end.
 */
package com.mz.mi.response;

import android.content.Context;

import com.mz.mi.data.entity.FindEntry;
import com.mz.mi.data.entity.ImageEntity;
import com.mz.mi.net2.BaseApiRequest;
import com.mz.mi.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindEntryParser extends BaseApiRequest<FindEntry> {

    public FindEntryParser(Context context) {
        // Passes false as the second BaseApiRequest constructor argument, where the other parsers
        // in this package use the single-argument form. What that flag controls is defined in
        // BaseApiRequest.
        super(context, false);
    }

    @Override
    protected void parseResponse(String data) {
        FindEntry findEntry = new FindEntry();
        // This parsed root is where every later lookup starts. Nested sections are fetched as
        // strings and parsed again, as with "safetySigns" below.
        JSONObject jsonObject = JsonUtils.parseObject(data);
        findEntry.setTotalTradeUsers(JsonUtils.getString(data, "totalTradeUsers"));
        findEntry.setSignSwitch(JsonUtils.getString(data, "signSwitch"));
        // totalTradeAmount is read as a double, while totalTradeUsers and signSwitch above are
        // kept as strings.
        findEntry.setTotalTradeAmount(JsonUtils.getDouble(jsonObject, "totalTradeAmount"));
        findEntry.setReddot(JsonUtils.getBoolean(jsonObject, "reddot"));
        findEntry.setSigned(JsonUtils.getBoolean(jsonObject, "isSigned"));
        findEntry.setLogin(JsonUtils.getBoolean(jsonObject, "isLogin"));
        findEntry.setSign(JsonUtils.getString(jsonObject, "sign"));
        String string = JsonUtils.getString(jsonObject, "safetySigns");
        JSONObject jsonObject1 = JsonUtils.parseObject(string);
        // A SafetySignsBean is always created and attached, even when "safetySigns" is absent. In
        // that case its url and content hold whatever JsonUtils returns for a missing key.
        FindEntry.SafetySignsBean safetySignsBean = new FindEntry.SafetySignsBean();
        safetySignsBean.setUrl(JsonUtils.getString(jsonObject1, "url"));
        safetySignsBean.setContent(JsonUtils.getString(jsonObject1, "content"));
        findEntry.setSafetySigns(safetySignsBean);
        String string1 = JsonUtils.getString(jsonObject, "redpacketRain");
        JSONObject jsonObject2 = JsonUtils.parseObject(string1);
        // Follows the same always-attach pattern as the safety signs; "flag" is read as a boolean
        // alongside the url and content strings.
        FindEntry.RedpacketRainBean redpacketRainBean = new FindEntry.RedpacketRainBean();
        redpacketRainBean.setUrl(JsonUtils.getString(jsonObject2, "url"));
        redpacketRainBean.setFlag(JsonUtils.getBoolean(jsonObject2, "flag"));
        redpacketRainBean.setContent(JsonUtils.getString(jsonObject2, "content"));
        findEntry.setRedpacketRain(redpacketRainBean);

        // Advertisement entries use the same imgUrl, id and url keys as parseImages, but they must
        // become AdvertisementBean objects, while that helper returns ImageEntity. That is why
        // they are parsed inline here.
        List<FindEntry.AdvertisementBean> list = new ArrayList<>();
        JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "advertisement");
        // When the array is missing, the list stays empty, but it is still set on the entity at
        // the setAdvertisement call below.
        if (jsonArray != null) {
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject3 = JsonUtils.getJsonObject(jsonArray, i);
                    FindEntry.AdvertisementBean advertisementBean = new FindEntry.AdvertisementBean();
                    advertisementBean.setImgUrl(JsonUtils.getString(jsonObject3, "imgUrl"));
                    advertisementBean.setId(JsonUtils.getString(jsonObject3, "id"));
                    advertisementBean.setUrl(JsonUtils.getString(jsonObject3, "url"));
                    list.add(advertisementBean);
                }
            }
        }
        findEntry.setAdvertisement(list);

        // Each sale activity keeps its name, Android banner, url and the boolean newUserShow. The
        // list keeps the order of the JSON array.
        List<FindEntry.SaleActivityListBean> list1 = new ArrayList<>();
        JSONArray array = JsonUtils.getJsonArray(jsonObject, "saleActivityList");
        if (array != null) {
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject3 = JsonUtils.getJsonObject(array, i);
                    FindEntry.SaleActivityListBean activityListBean = new FindEntry.SaleActivityListBean();
                    activityListBean.setName(JsonUtils.getString(jsonObject3, "name"));
                    activityListBean.setAndroidBanner(JsonUtils.getString(jsonObject3, "androidBanner"));
                    activityListBean.setUrl(JsonUtils.getString(jsonObject3, "url"));
                    activityListBean.setNewUserShow(JsonUtils.getBoolean(jsonObject3, "newUserShow"));
                    list1.add(activityListBean);
                }
            }
        }
        findEntry.setSaleActivityList(list1);

        // Home banners go through parseImages, which maps each element's imgUrl, id and url into
        // an ImageEntity.
        findEntry.setHomeBannerList(parseImages(JsonUtils.getJsonArray(jsonObject, "homeBannerList")));

        // "introduce" is an object that wraps the "introduces" array, and only that array is read
        // from it. Its pic and url pairs are placed inside a new IntroduceBean even when the list
        // is empty.
        String string2 = JsonUtils.getString(jsonObject, "introduce");
        JSONObject jsonObject3 = JsonUtils.parseObject(string2);
        JSONArray jsonArray1 = JsonUtils.getJsonArray(jsonObject3, "introduces");
        List<FindEntry.IntroducesBean> introducesBeanList = new ArrayList<>();
        if (jsonArray1 != null) {
            if (jsonArray1.length() > 0) {
                for (int i = 0; i < jsonArray1.length(); i++) {
                    FindEntry.IntroducesBean introducesBean = new FindEntry.IntroducesBean();
                    JSONObject jsonObject4 = JsonUtils.getJsonObject(jsonArray1, i);
                    introducesBean.setPic(JsonUtils.getString(jsonObject4, "pic"));
                    introducesBean.setUrl(JsonUtils.getString(jsonObject4, "url"));
                    introducesBeanList.add(introducesBean);
                }
            }
        }
        FindEntry.IntroduceBean introduceBean = new FindEntry.IntroduceBean();
        introduceBean.setIntroduces(introducesBeanList);
        findEntry.setIntroduce(introduceBean);

        // New-user products and the JSON key "recommendProducts" both go through parseProducts.
        // Note that the "recommendProducts" key feeds setSpecialProducts.
        findEntry.setNewPersonProductList(parseProducts(JsonUtils.getJsonArray(jsonObject, "newPersonProductList")));

        findEntry.setSpecialProducts(parseProducts(JsonUtils.getJsonArray(jsonObject, "recommendProducts")));

        String string4 = JsonUtils.getString(jsonObject, "depositoryGuide");
        JSONObject jsonObject5 = JsonUtils.parseObject(string4);
        FindEntry.DepositoryGuideBean depositoryGuideBean = new FindEntry.DepositoryGuideBean();
        depositoryGuideBean.setUrl(JsonUtils.getString(jsonObject5, "url"));
        // The JSON key "pic" is stored as the guide's imgUrl, while "url" keeps its own name.
        depositoryGuideBean.setImgUrl(JsonUtils.getString(jsonObject5, "pic"));
        findEntry.setDepositoryGuide(depositoryGuideBean);

        findEntry.setBuyJustNowOrders(parseBuyJustNowOrders(JsonUtils.getJsonArray(jsonObject, "buyJustNowOrder")));

        // "mediaSocial" is an object whose "list" array holds the entries. This chain parses the
        // object string again, pulls out that array, and then maps it through parseMediaSocials.
        findEntry.setMediaSocials(parseMediaSocials(JsonUtils.getJsonArray(JsonUtils.parseObject(JsonUtils.getString(jsonObject, "mediaSocial")), "list")));
        String dataCenterStr = JsonUtils.getString(jsonObject, "dataCenter");
        // The "dataCenter" object contributes two strings, investAmount and investNumber, which
        // are stored directly on FindEntry rather than on a nested bean.
        JSONObject dataCenterJSONObject = JsonUtils.parseObject(dataCenterStr);
        findEntry.setInvestAmount(JsonUtils.getString(dataCenterJSONObject, "investAmount"));
        findEntry.setInvestNumber(JsonUtils.getString(dataCenterJSONObject, "investNumber"));
        // Called exactly once, after every section has been filled, so the receiver never sees a
        // partly built entity.
        deliverData(findEntry);
    }

    /**
     * Maps each array element to an ImageEntity with imgUrl, id and url. Null or empty input
     * yields an empty list and never null.
     */
    private List<ImageEntity> parseImages(JSONArray jsonArray) {
        List<ImageEntity> imageEntities = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject3 = JsonUtils.getJsonObject(jsonArray, i);
                ImageEntity imageEntity = new ImageEntity();
                imageEntity.setImgUrl(JsonUtils.getString(jsonObject3, "imgUrl"));
                imageEntity.setId(JsonUtils.getString(jsonObject3, "id"));
                imageEntity.setUrl(JsonUtils.getString(jsonObject3, "url"));
                imageEntities.add(imageEntity);
            }
        }
        return imageEntities;
    }

    /**
     * Follows the same shape as parseImages for media posts: title, summary, time, image and url
     * are all copied as plain strings.
     */
    private List<FindEntry.MediaSocial> parseMediaSocials(JSONArray jsonArray) {
        List<FindEntry.MediaSocial> mediaSocials = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject3 = JsonUtils.getJsonObject(jsonArray, i);
                FindEntry.MediaSocial mediaSocial = new FindEntry.MediaSocial();
                mediaSocial.setTitle(JsonUtils.getString(jsonObject3, "title"));
                mediaSocial.setSummary(JsonUtils.getString(jsonObject3, "summary"));
                mediaSocial.setTime(JsonUtils.getString(jsonObject3, "time"));
                mediaSocial.setImage(JsonUtils.getString(jsonObject3, "image"));
                mediaSocial.setUrl(JsonUtils.getString(jsonObject3, "url"));
                mediaSocials.add(mediaSocial);
            }
        }
        return mediaSocials;
    }

    /**
     * Each recent order keeps realName, productName and amount. The amount stays as the raw
     * string, because no MoneyFormatter is applied here.
     */
    private List<FindEntry.BuyJustNowOrder> parseBuyJustNowOrders(JSONArray jsonArray) {
        List<FindEntry.BuyJustNowOrder> orders = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject3 = JsonUtils.getJsonObject(jsonArray, i);
                FindEntry.BuyJustNowOrder order = new FindEntry.BuyJustNowOrder();
                order.setRealName(JsonUtils.getString(jsonObject3, "realName"));
                order.setProductName(JsonUtils.getString(jsonObject3, "productName"));
                order.setAmount(JsonUtils.getString(jsonObject3, "amount"));
                orders.add(order);
            }
        }
        return orders;
    }

    /**
     * Passes each element to parseProduct and keeps the array order. If JsonUtils.getJsonObject
     * yields null for an element, parseProduct returns null and that null is added to the list as
     * it is.
     */
    private List<FindEntry.ProductBean> parseProducts(JSONArray jsonArray) {
        List<FindEntry.ProductBean> productBeans = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = JsonUtils.getJsonObject(jsonArray, i);
                FindEntry.ProductBean productBean = parseProduct(jsonObject);
                productBeans.add(productBean);
            }
        }
        return productBeans;
    }


    /**
     * Copies product fields one to one under their JSON names. Every field except the boolean
     * showPlusMsg is kept as a string, with no formatting of rates or amounts.
     */
    private FindEntry.ProductBean parseProduct(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        FindEntry.ProductBean productBean = new FindEntry.ProductBean();
        productBean.setSerial(JsonUtils.getString(jsonObject, "serial"));
        productBean.setName(JsonUtils.getString(jsonObject, "name"));
        productBean.setTerm(JsonUtils.getString(jsonObject, "term"));
        productBean.setInterestRate(JsonUtils.getString(jsonObject, "interestRate"));
        productBean.setStatus(JsonUtils.getString(jsonObject, "status"));
        productBean.setShowPlusMsg(JsonUtils.getBoolean(jsonObject, "showPlusMsg"));
        productBean.setPreSellTime(JsonUtils.getString(jsonObject, "preSellTime"));
        productBean.setType(JsonUtils.getString(jsonObject, "type"));
        productBean.setPlusMsg(JsonUtils.getString(jsonObject, "plusMsg"));
        productBean.setFinalRate(JsonUtils.getString(jsonObject, "finalRate"));
        productBean.setOrigin(JsonUtils.getString(jsonObject, "origin"));
        productBean.setSoldAmount(JsonUtils.getString(jsonObject, "soldAmount"));
        productBean.setTotalAmount(JsonUtils.getString(jsonObject, "totalAmount"));
        productBean.setStructuralType(JsonUtils.getString(jsonObject, "structuralType"));
        productBean.setMinRate(JsonUtils.getString(jsonObject, "minRate"));
        productBean.setMaxRate(JsonUtils.getString(jsonObject, "maxRate"));
        productBean.setLockoutPeriod(JsonUtils.getString(jsonObject, "lockoutPeriod"));
        productBean.setPeriod(JsonUtils.getString(jsonObject, "period"));
        productBean.setLendMode(JsonUtils.getString(jsonObject, "lendMode"));
        productBean.setExtraTerm(JsonUtils.getString(jsonObject, "extraTerm"));
        productBean.setMaxTerm(JsonUtils.getString(jsonObject, "maxTerm"));
        productBean.setRightsMode(JsonUtils.getString(jsonObject, "rightsMode"));
        productBean.setMismatch(JsonUtils.getString(jsonObject, "mismatch"));
        return productBean;
    }

}
