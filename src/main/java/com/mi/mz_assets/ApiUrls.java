/*
 * Collects the assets module's endpoints as ApiRequest constants: holdings and their detail
 * variants, gains, repayment plans, deal history, transfers and red pockets. Paths with %s take
 * request arguments in order of appearance, either query values or an id inside the path. The
 * second constructor argument gives the response shape, a plain class or, for paged lists, a
 * fastjson TypeReference type.
 */
package com.mi.mz_assets;

import com.alibaba.fastjson.TypeReference;
import com.mi.mz_assets.model.AssetsEntity;
import com.mi.mz_assets.model.AssetsPager;
import com.mi.mz_assets.model.DealHistoryEntity;
import com.mi.mz_assets.model.GainsEntity;
import com.mi.mz_assets.model.MeanDetailEntity;
import com.mi.mz_assets.model.MyMeansEntity;
import com.mi.mz_assets.model.MyTransDetailEntity;
import com.mi.mz_assets.model.MyTransferEntity;
import com.mi.mz_assets.model.ProtocolInvestmentEntity;
import com.mi.mz_assets.model.RedPocketPager;
import com.mi.mz_assets.model.RepayPlanEntity;
import com.mz.mi.common_base.model.Pager;
import com.mz.mi.common_base.net.api.ApiRequest;

/**
 * 资产模块的接口；%s 依次由请求参数填入
 */
public class ApiUrls {
    public static final ApiRequest MY_ASSETS = new ApiRequest("assets/my.json", AssetsPager.class);
    public static final ApiRequest TOTAL_ASSETS = new ApiRequest("assets/sum.json", AssetsEntity.class);
    /**
     * Period length comes first and the source flag second.
     */
    public static final ApiRequest GAINS_LIST = new ApiRequest("assets/gains.json?periodDays=%s&sourceFlag=%s", GainsEntity.class);
    public static final ApiRequest MY_MEANS_LIST = new ApiRequest("assets/holdings.json?page=%s&size=%s&typeFlag=%s", MyMeansEntity.class);
    /**
     * The %s is an id inside the path, so id 42 gives assets/holding/42.json; the detail variants
     * below share the MeanDetailEntity response.
     */
    public static final ApiRequest DETAIL_URL = new ApiRequest("assets/holding/%s.json", MeanDetailEntity.class);
    public static final ApiRequest MONTH_UP_DETAIL_URL = new ApiRequest("assets/holding_month_up/%s.json", MeanDetailEntity.class);
    public static final ApiRequest MEANS_DETAIL = new ApiRequest("assets/holding_same/%s.json", MeanDetailEntity.class);
    public static final ApiRequest TRANSFEREE_DETAIL = new ApiRequest("assets/holding_transferee/%s.json", MeanDetailEntity.class);
    public static final ApiRequest TRANSFEROR_DETAIL = new ApiRequest("assets/holding_transferor/%s.json", MeanDetailEntity.class);
    /**
     * Redeem and cancel-redeem are built with a path only, no response class.
     */
    public static final ApiRequest REDEEM_APPLY_URL = new ApiRequest("assets/redeem.json");
    public static final ApiRequest REDEEM_CANCEL_URL = new ApiRequest("assets/cancel_redeem.json");
    public static final ApiRequest REPAY_PLAN = new ApiRequest("product/repay_plan/%s.json", RepayPlanEntity.class);
    public static final ApiRequest PROTOCOL_INVESTMENT = new ApiRequest("assets/investment/%s.json", ProtocolInvestmentEntity.class);
    /**
     * The anonymous TypeReference subclass keeps the generic argument, giving Pager of
     * DealHistoryEntity rather than a raw Pager that a class literal would give.
     */
    public static final ApiRequest DEAL_HISTORY = new ApiRequest("assets/deal_history.json?page=%s",
            new TypeReference<Pager<DealHistoryEntity>>() {}.getType());

    // 转让
    public static final ApiRequest MY_TRANSFER_LIST = new ApiRequest("transfer/my_list.json?page=%s&size=%s",
            new TypeReference<Pager<MyTransferEntity>>() {}.getType());
    public static final ApiRequest CANCEL_TRANSFER = new ApiRequest("transfer/cancel.json");
    public static final ApiRequest TRANSFER_DETAIL = new ApiRequest("transfer/detail/%s.json", MyTransDetailEntity.class);
    public static final ApiRequest TRANSFER_PRECHECK = new ApiRequest("transfer/check.json");
    public static final ApiRequest TRANSFER_CANCEL = new ApiRequest("transfer/cancel.json");
    public static final ApiRequest TRANSFER_APPLY = new ApiRequest("transfer/save.json");

    // 红包
    public static final ApiRequest RED_POCKET_LIST = new ApiRequest("red_pocket/list.json", RedPocketPager.class);
    public static final ApiRequest EXCHANGE_RED_POCKET = new ApiRequest("red_pocket/exchange.json");
    /**
     * Shares RedPocketPager with the owned list, so both pages parse the same shape.
     */
    public static final ApiRequest RED_POCKET_GIVE_LIST = new ApiRequest("red_pocket/give_list.json", RedPocketPager.class);
    /**
     * Query order is mobile first, then bonus id; no response class is given.
     */
    public static final ApiRequest RED_POCKET_GIVE = new ApiRequest("red_pocket/donate.json?mobile=%s&bonusId=%s");
}
