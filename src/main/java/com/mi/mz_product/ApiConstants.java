/*
 * Holds the product module's requests as shared static ApiRequest constants. Each constant pairs a
 * relative path with the type its response is parsed into. The %s markers are filled in order by
 * the request's arguments, so the order of the arguments must match the order of the placeholders.
 * Paged responses are typed through an anonymous TypeReference subclass, so the full Pager<T>
 * generic type survives erasure and each element parses as T.
 */
package com.mi.mz_product;

import com.alibaba.fastjson.TypeReference;
import com.mi.mz_product.model.BestRedEntity;
import com.mi.mz_product.model.CalSameProfitEntity;
import com.mi.mz_product.model.ChooseRed;
import com.mi.mz_product.model.ProductBuyEntity;
import com.mi.mz_product.model.ProductEntity;
import com.mi.mz_product.model.ProductMarketEntity;
import com.mi.mz_product.model.ProductStream;
import com.mi.mz_product.model.TranBuyEntity;
import com.mi.mz_product.model.TranMarketEntity;
import com.mz.mi.common_base.model.CalcProfitEntity;
import com.mz.mi.common_base.model.Pager;
import com.mz.mi.common_base.model.ProductItem;
import com.mz.mi.common_base.net.api.ApiRequest;

/**
 * 产品模块的接口；%s 依次由请求参数填入
 */
public class ApiConstants {
    public static final ApiRequest productMarketUrl = new ApiRequest("product/market.json", ProductMarketEntity.class);
    public static final ApiRequest transferListUrl = new ApiRequest("transfer/list.json",
            new TypeReference<Pager<TranMarketEntity>>() {}.getType());
    /**
     * Three placeholders: a path segment, then page and size; arguments x, 1 and 10 give
     * product/list/x.json?page=1&size=10.
     */
    public static final ApiRequest PRODUCT_STATUS_LIST = new ApiRequest("product/list/%s.json?page=%s&size=%s",
            new TypeReference<Pager<ProductItem>>() {}.getType());
    /**
     * Five placeholders, in this order: a path segment, page, id, size and cycle. Each argument
     * lands in the slot of its position, so swapping id and size would send the wrong values.
     */
    public static final ApiRequest RED_POCKET_PRODUCTS = new ApiRequest("red_pocket/products/%s.json?page=%s&id=%s&size=%s&cycle=%s",
            new TypeReference<Pager<ProductItem>>() {}.getType());
    public static final ApiRequest PRODUCT_DETAIL = new ApiRequest("product/info/%s.json", ProductEntity.class);
    /**
     * totalCount is sent with every page request, alongside page and size.
     */
    public static final ApiRequest PRODUCT_STREAM = new ApiRequest("product/invest_records/%s.json?page=%s&size=%s&totalCount=%s",
            new TypeReference<Pager<ProductStream>>() {}.getType());
    public static final ApiRequest SAME_PROFIT_CALCULATE = new ApiRequest("deal/same_profit/%s.json?amount=%s", CalSameProfitEntity.class);
    public static final ApiRequest CAL_SAME_PROFIT = new ApiRequest("deal/same_profit/%s.json?amount=%s", CalSameProfitEntity.class);
    /**
     * Same two placeholders as the same-profit requests (a path segment, then amount), but the
     * response parses into CalcProfitEntity.
     */
    public static final ApiRequest CALC_PROFIT = new ApiRequest("deal/calc_profit/%s.json?amount=%s", CalcProfitEntity.class);
    /**
     * Three placeholders: a path segment, amount and financingId, parsed into the same
     * CalcProfitEntity type as CALC_PROFIT.
     */
    public static final ApiRequest WILL_PROFIT = new ApiRequest("assets/month_up_profit/%s.json?amount=%s&financingId=%s", CalcProfitEntity.class);
    public static final ApiRequest TRANSFER_PRODUCT_DETAIL = new ApiRequest("transfer/product/%s.json", TranBuyEntity.class);

    // 购买
    public static final ApiRequest PRODUCT_CHECK_BUY = new ApiRequest("product/check_buy_permission.json?serial=%s&productType=%s");
    /**
     * Keyed by serial and productType like the permission check above it, but this one parses into
     * ProductBuyEntity.
     */
    public static final ApiRequest PRODUCT_BUY_INFO = new ApiRequest("deal/product_detail.json?serial=%s&productType=%s", ProductBuyEntity.class);
    /**
     * Amount comes before serial here, the reverse of the order in the other buy requests.
     */
    public static final ApiRequest BEST_RED = new ApiRequest("deal/best_red.json?amount=%s&serial=%s", BestRedEntity.class);
    public static final ApiRequest RED_LIST = new ApiRequest("deal/red_pockets.json",
            new TypeReference<Pager<ChooseRed>>() {}.getType());
    /**
     * These three have neither a response type nor placeholders, so anything they send travels
     * outside the path.
     */
    public static final ApiRequest SUBMIT_ORDER = new ApiRequest("deal/place_order.json");
    public static final ApiRequest SEND_SMS = new ApiRequest("deal/send_buy_auth_code.json");
    public static final ApiRequest BUY_PRODUCT = new ApiRequest("deal/buy_auth_confirm.json");
}
