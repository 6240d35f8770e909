/*
 * Parses the product market screen into one ProductMarketEntry and delivers it; the entry holds
 * two counters, two on-sale product arrays and a banner. Each array is read from its key as a
 * string, turned back into an array with JsonUtils.toJsonArray and passed to parseProductItems
 * with a type code: 1 for the normal list, 2 for the mismatch list. That code picks the type
 * number and the fixed section title stamped on every item of that array.
 */
package com.mz.mi.response;

import android.content.Context;

import com.mz.mi.data.entity.ProductItem;
import com.mz.mi.data.entity.ProductMarketEntry;
import com.mz.mi.net2.BaseApiRequest;
import com.mz.mi.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductMarketParser extends BaseApiRequest<ProductMarketEntry> {

    public ProductMarketParser(Context context, boolean isLoading) {
        super(context, isLoading);
    }

    @Override
    protected void parseResponse(String result) {
        ProductMarketEntry entry = new ProductMarketEntry();
        JSONObject jsonObject = JsonUtils.parseObject(result);
        // Both counts are kept as strings.
        entry.setSoldoutNum(JsonUtils.getString(jsonObject, "soldoutNum"));
        entry.setHonourNum(JsonUtils.getString(jsonObject, "honourNum"));

        // Code 1 gives these items type 1 and the first fixed section title.
        List<ProductItem> normalProductOnsell = parseProductItems(JsonUtils.toJsonArray(JsonUtils.getString(jsonObject, "normalProductOnsell")), 1);
        entry.setNormalProductOnsell(normalProductOnsell);

        // Code 2 gives the mismatch items type 2 and the second fixed title.
        List<ProductItem> mismatchProductOnsell = parseProductItems(JsonUtils.toJsonArray(JsonUtils.getString(jsonObject, "mismatchProductOnsell")), 2);
        entry.setMismatchProductOnsell(mismatchProductOnsell);

        // The banner is parsed from its string form in the same way. A ProductBanner is always
        // created and set, even when the response carries no banner.
        JSONObject jsonObject1 = JsonUtils.parseObject(JsonUtils.getString(jsonObject, "productBanner"));
        ProductMarketEntry.ProductBanner productBanner = new ProductMarketEntry.ProductBanner();
        productBanner.setImage(JsonUtils.getString(jsonObject1, "image"));
        productBanner.setUrl(JsonUtils.getString(jsonObject1, "url"));

        entry.setProductBanner(productBanner);
        deliverData(entry);
    }

    /**
     * Public, so callers can map any product array with it; it returns a new list, which is empty
     * when productObject is null or has no entries. Only productType 1, 2 or 3 sets a type, title
     * and loading flag. Any other value leaves those fields at whatever a new ProductItem starts
     * with.
     */
    public List<ProductItem> parseProductItems(JSONArray productObject, int productType) {
        List<ProductItem> productItemList = new ArrayList<>();
        if (productObject != null && productObject.length() > 0) {
            for (int i = 0; i < productObject.length(); i++) {
                ProductItem productItem = new ProductItem();
                JSONObject itemObj = JsonUtils.getJsonObject(productObject, i);
                productItem.setSerial(JsonUtils.getString(itemObj, "serial"));
                productItem.setName(JsonUtils.getString(itemObj, "name"));
                // Term, rates, amounts and the other numeric-looking fields are all stored as
                // strings here.
                productItem.setTerm(JsonUtils.getString(itemObj, "term"));
                productItem.setInterestRate(JsonUtils.getString(itemObj, "interestRate"));
                productItem.setBonusRate(JsonUtils.getString(itemObj, "bonusRate"));

                productItem.setTotalAmount(JsonUtils.getString(itemObj, "totalAmount"));
                productItem.setSoldAmount(JsonUtils.getString(itemObj, "soldAmount"));
                productItem.setStatus(JsonUtils.getString(itemObj, "status"));
                productItem.setStructuralType(JsonUtils.getString(itemObj, "structuralType"));
                productItem.setLockoutPeriod(JsonUtils.getString(itemObj, "lockoutPeriod"));
                productItem.setPeriod(JsonUtils.getString(itemObj, "period"));

                productItem.setAssetPoolNo(JsonUtils.getString(itemObj, "assetPoolNo"));
                productItem.setMismatch(JsonUtils.getString(itemObj, "mismatch"));
                productItem.setRightsMode(JsonUtils.getString(itemObj, "rightsMode"));
                productItem.setLendMode(JsonUtils.getString(itemObj, "lendMode"));
                productItem.setExtraTerm(JsonUtils.getString(itemObj, "extraTerm"));
                productItem.setMaxTerm(JsonUtils.getString(itemObj, "maxTerm"));
                productItem.setRightsMode(JsonUtils.getString(itemObj, "rightsMode"));
                productItem.setFinalRate(JsonUtils.getString(itemObj, "finalRate"));
                productItem.setPreSellTime(JsonUtils.getString(itemObj, "preSellTime"));
                productItem.setTagImgUrl(JsonUtils.getString(itemObj, "tagImgUrl"));
                productItem.setMinRate(JsonUtils.getString(itemObj, "minRate"));
                productItem.setMaxRate(JsonUtils.getString(itemObj, "maxRate"));

                productItem.setShowPlusMsg(JsonUtils.getString(itemObj, "showPlusMsg"));
                productItem.setPlusMsg(JsonUtils.getString(itemObj, "plusMsg"));

                // Each branch clears the loading flag and stamps its type code with the matching
                // fixed title. Code 3 is never passed from parseResponse in this class.
                if (1 == productType) {
                    productItem.setLoading(false);
                    productItem.setType(1);
                    productItem.setTitle("米财系列");
                } else if (2 == productType) {
                    productItem.setLoading(false);
                    productItem.setType(2);
                    productItem.setTitle("灵活计划");
                } else if (3 == productType) {
                    productItem.setLoading(false);
                    productItem.setType(3);
                    productItem.setTitle("示例中心产品(示例合作产品，采用银行卡支付)");
                }
                productItemList.add(productItem);
            }
        }
        return productItemList;
    }
}
