/*
 * Parses the detail of one in-progress order into a MeanDetailEntity. parseResponse reads the
 * top-level order fields and builds an InvestmentEntity through parseInvestment. It then attaches
 * protocols, a rate list and a progress list to that investment, and finally parses the transfer
 * product and origin product. Every helper receives its nested JSON as a string and parses it
 * again. The list helpers return an empty ArrayList whenever no JSON array is obtained. The whole
 * result is handed over in a single deliverData call.
 */
package com.mz.mi.response;

import android.content.Context;
import android.text.TextUtils;

import com.mz.mi.data.entity.InvestmentEntity;
import com.mz.mi.data.entity.MeanDetailEntity;
import com.mz.mi.data.entity.MeanProgressEntity;
import com.mz.mi.data.entity.MeanRateList;
import com.mz.mi.data.entity.OriginProduct;
import com.mz.mi.data.entity.ProtocolsEntity;
import com.mz.mi.data.entity.TranMeanProduct;
import com.mz.mi.net2.BaseApiRequest;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.MoneyFormatter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在途订单
 */

public class MeanDetailParser extends BaseApiRequest<MeanDetailEntity> {
    public MeanDetailParser(Context $context) {
        super($context);
    }

    @Override
    protected void parseResponse(String $response) {
        JSONObject jsonObject = JsonUtils.parseObject($response);
        MeanDetailEntity meanDetailEntity = new MeanDetailEntity();
        // Top-level fields are copied as they come, and shareBonus is the only boolean among them.
        meanDetailEntity.setOrderNumber(JsonUtils.getString(jsonObject, "orderNumber"));
        meanDetailEntity.setShareBonus(JsonUtils.getBoolean(jsonObject, "shareBonus"));
        meanDetailEntity.setTips(JsonUtils.getString(jsonObject, "tips"));
        meanDetailEntity.setDirectModeCaeditorRightListUrl(JsonUtils.getString(jsonObject, "directModeCaeditorRightListUrl"));
        meanDetailEntity.setCreditorRightsUrl(JsonUtils.getString(jsonObject, "creditorRightsUrl"));

        // This top-level progress list is parsed separately from the one inside "investment", and
        // the two are stored on different objects.
        meanDetailEntity.setProgressList(parseProgressList(JsonUtils.getString(jsonObject, "progressList")));

        String investmentStr = JsonUtils.getString(jsonObject, "investment");
        JSONObject invesMentgetEntity = JsonUtils.parseObject(investmentStr);
        InvestmentEntity investmentEntity = parseInvestment(invesMentgetEntity);
        // Protocols, the rate list and the progress list are attached after parseInvestment
        // returns, each parsed from a string field of the same investment object.
        investmentEntity.setProtocols(parseProtocols(JsonUtils.getString(invesMentgetEntity, "protocols")));
        // buildGetRequest turns the "rateList" string into MeanRateList entries. The same helper
        // serves originProduct further down.
        investmentEntity.setRateList(buildGetRequest(JsonUtils.getString(invesMentgetEntity, "rateList")));
        investmentEntity.setProgressList(parseProgressList(JsonUtils.getString(invesMentgetEntity, "progressList")));
        meanDetailEntity.setInvestment(investmentEntity);
        // Transfer and origin products are always set. When their JSON strings are empty, they are
        // set as unfilled entities instead of null.
        meanDetailEntity.setTransProduct(parseTransProduct(JsonUtils.getString(jsonObject, "transProduct")));
        meanDetailEntity.setOriginProduct(parseOriginProduct(JsonUtils.getString(jsonObject, "originProduct")));
        deliverData(meanDetailEntity);
    }

    /**
     * Each element yields one MeanRateList holding the "str" label and an interestRate string. A
     * null array from toJsonArray gives an empty list.
     */
    private ArrayList<MeanRateList> buildGetRequest(String $rateList) {
        JSONArray jsonArray = JsonUtils.toJsonArray($rateList);
        ArrayList<MeanRateList> rateLists = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                MeanRateList meanDetailProducttList = new MeanRateList();
                JSONObject object = JsonUtils.getJsonObject(jsonArray, i);
                meanDetailProducttList.setStr(JsonUtils.getString(object, "str"));
                meanDetailProducttList.setInterestRate(JsonUtils.getString(object, "interestRate"));
                rateLists.add(meanDetailProducttList);
            }
        }
        return rateLists;
    }

    /**
     * Protocol entries are filled through the public fields id and title rather than through
     * setters. The list keeps the array order.
     */
    private ArrayList<ProtocolsEntity> parseProtocols(String string) {
        ArrayList<ProtocolsEntity> protocolsArray = new ArrayList<ProtocolsEntity>();
        JSONArray jsonArray = JsonUtils.toJsonArray(string);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                ProtocolsEntity protocolsEntity = new ProtocolsEntity();
                JSONObject object = JsonUtils.getJsonObject(jsonArray, i);
                protocolsEntity.id = JsonUtils.getString(object, "id");
                protocolsEntity.title = JsonUtils.getString(object, "title");
                protocolsArray.add(protocolsEntity);
            }
        }
        return protocolsArray;
    }

    /**
     * The TextUtils.isEmpty check returns an empty list at once for null or empty input, before
     * any JSON parsing happens. Each element keeps a boolean status and a description string.
     */
    private ArrayList<MeanProgressEntity> parseProgressList(String $list) {
        ArrayList<MeanProgressEntity> listArrayList = new ArrayList<>();
        if (!TextUtils.isEmpty($list)) {
            JSONArray jsonArray = JsonUtils.toJsonArray($list);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    MeanProgressEntity meanProgressEntity = new MeanProgressEntity();
                    JSONObject object = JsonUtils.getJsonObject(jsonArray, i);
                    meanProgressEntity.setStatus(JsonUtils.getBoolean(object, "status"));
                    meanProgressEntity.setDescription(JsonUtils.getString(object, "description"));
                    listArrayList.add(meanProgressEntity);
                }
            }
        }
        return listArrayList;
    }

    /**
     * Copies the investment object's fields onto a new InvestmentEntity. totalIncome, finalIncome
     * and realAmount go through formatMoney, perMonthPrincipalInterest and discount go through
     * format with true, and amount stays raw. Fee is read as a double, changeTerm as an int, and
     * four dates as longs. Direct-mode fields are read only when lendMode is "1".
     */
    private InvestmentEntity parseInvestment(JSONObject invesMentgetEntity) {
        InvestmentEntity investmentEntity = new InvestmentEntity();
        investmentEntity.setId(JsonUtils.getString(invesMentgetEntity, "id"));
        investmentEntity.setSerial(JsonUtils.getString(invesMentgetEntity, "serial"));
        investmentEntity.setLicaijin(JsonUtils.getBoolean(invesMentgetEntity, "licaijin"));
        String string3 = JsonUtils.getString(invesMentgetEntity, "totalIncome");
        investmentEntity.setTotalIncome(MoneyFormatter.formatMoney(string3));
        investmentEntity.setFinalIncome(MoneyFormatter.formatMoney(JsonUtils.getString(invesMentgetEntity, "finalIncome")));
        investmentEntity.setXplanProductName(JsonUtils.getString(invesMentgetEntity, "xplanProductName"));
        investmentEntity.setXplanUrl(JsonUtils.getString(invesMentgetEntity, "xplanUrl"));
        investmentEntity.setName(JsonUtils.getString(invesMentgetEntity, "name"));
        // amount is stored without any MoneyFormatter call, unlike the income values just above.
        investmentEntity.setAmount(JsonUtils.getString(invesMentgetEntity, "amount"));
        investmentEntity.setBonusRecord(JsonUtils.getString(invesMentgetEntity, "bonusRecord"));
        investmentEntity.setPayName(JsonUtils.getString(invesMentgetEntity, "payName"));
        investmentEntity.setRepayName(JsonUtils.getString(invesMentgetEntity, "repayName"));
        investmentEntity.setStatus(JsonUtils.getString(invesMentgetEntity, "status"));
        investmentEntity.setTotalRate(JsonUtils.getString(invesMentgetEntity, "totalRate"));
        investmentEntity.setFee(JsonUtils.getDouble(invesMentgetEntity, "fee"));
        investmentEntity.setButtonStatus(JsonUtils.getString(invesMentgetEntity, "buttonStatus"));
        investmentEntity.setButtonStatusDesc(JsonUtils.getString(invesMentgetEntity, "buttonStatusDesc"));
        investmentEntity.setHoldDays(JsonUtils.getString(invesMentgetEntity, "holdDays"));
        investmentEntity.setPeriod(JsonUtils.getString(invesMentgetEntity, "period"));
        investmentEntity.setAllowance(JsonUtils.getString(invesMentgetEntity, "allowance"));

        investmentEntity.setCurrentPeriodDesc(JsonUtils.getString(invesMentgetEntity, "currentPeriodDesc"));  //已回款的期数 和 总期数
        investmentEntity.setPerMonthPrincipalInterest(MoneyFormatter.format(JsonUtils.getString(invesMentgetEntity, "perMonthPrincipalInterest"), true)); //每期应还

        investmentEntity.setPeriod(JsonUtils.getString(invesMentgetEntity, "period"));
        investmentEntity.setDiscount(MoneyFormatter.format(JsonUtils.getString(invesMentgetEntity, "discount"), true));
        investmentEntity.setRealAmount(MoneyFormatter.formatMoney(JsonUtils.getString(invesMentgetEntity, "realAmount")));
        investmentEntity.setProgressList(parseProgressList(JsonUtils.getString(invesMentgetEntity, "progressList")));
        String lendMode = JsonUtils.getString(invesMentgetEntity, "lendMode");
        investmentEntity.setLendMode(lendMode);  //募集方式
        investmentEntity.setMismatch(JsonUtils.getString(invesMentgetEntity, "mismatch"));
        // The settlement, current, value and redeem dates are kept as raw long values, and no
        // conversion to calendar dates is done here.
        investmentEntity.setSettlementDate(JsonUtils.getLong(invesMentgetEntity, "settlementDate"));
        investmentEntity.setCurrentDate(JsonUtils.getLong(invesMentgetEntity, "currentDate"));
        investmentEntity.setValueDate(JsonUtils.getLong(invesMentgetEntity, "valueDate"));
        investmentEntity.setRedeemDate(JsonUtils.getLong(invesMentgetEntity, "redeemDate"));
        investmentEntity.setChangeTerm(JsonUtils.getInt(invesMentgetEntity,"changeTerm"));
        //直投式
        if ("1".equals(lendMode)) {
            // For any lendMode other than "1", these six direct-mode fields stay at
            // InvestmentEntity's defaults. That includes a missing lendMode, because
            // "1".equals(null) is simply false.
            investmentEntity.setDirectModeDiscount(JsonUtils.getDouble(invesMentgetEntity, "directModeDiscount"));
            investmentEntity.setDirectModeCreditorRightListUrl(JsonUtils.getString(invesMentgetEntity, "directModeCreditorRightListUrl"));
            investmentEntity.setDirectModeSecurityPlanUrl(JsonUtils.getString(invesMentgetEntity, "directModeSecurityPlanUrl"));
            investmentEntity.setDirectModeMatchStatus(JsonUtils.getInt(invesMentgetEntity, "directModeMatchStatus"));
            investmentEntity.setDirectModeEnableContent(JsonUtils.getString(invesMentgetEntity, "directModeEnableContent"));
            investmentEntity.setCanRedeem(JsonUtils.getBoolean(invesMentgetEntity, "canRedeem"));
        }
        return investmentEntity;
    }

    /**
     * 解析转让产品信息
     *
     * @param haihuiStr
     */

    private TranMeanProduct parseTransProduct(String haihuiStr) {
        // A non-empty string fills this entity. Otherwise the method still returns a new, unfilled
        // TranMeanProduct and never null.
        TranMeanProduct transProduct = new TranMeanProduct();
        if (!TextUtils.isEmpty(haihuiStr)) {
            JSONObject haiGetobject = JsonUtils.parseObject(haihuiStr);
            transProduct.setId(JsonUtils.getString(haiGetobject, "id"));
            transProduct.setStatus(JsonUtils.getString(haiGetobject, "status"));
            transProduct.setFee(JsonUtils.getDouble(haiGetobject, "fee"));
            transProduct.setAllowance(JsonUtils.getString(haiGetobject, "allowance"));
            transProduct.setPayName(JsonUtils.getString(haiGetobject, "payName"));
            // Money amounts here use format with true, while rate uses formatRate. The fee is read
            // as a double and left unformatted.
            transProduct.setTransferAmount(MoneyFormatter.format(JsonUtils.getString(haiGetobject, "transferAmount"), true));
            transProduct.setRate(MoneyFormatter.formatRate(JsonUtils.getString(haiGetobject, "rate")));
            transProduct.setPayAmount(MoneyFormatter.format(JsonUtils.getString(haiGetobject, "payAmount"), true));
            transProduct.setIncome(MoneyFormatter.format(JsonUtils.getString(haiGetobject, "income"), true));
            transProduct.setExpectedIncome(MoneyFormatter.format(JsonUtils.getString(haiGetobject, "expectedIncome"), true));
            // The transfer product carries its own progress list and protocols, parsed with the
            // same helpers as the investment's.
            transProduct.setProgressList(parseProgressList(JsonUtils.getString(haiGetobject, "progressList")));
            transProduct.setProtocols(parseProtocols(JsonUtils.getString(haiGetobject, "protocols")));
        }
        return transProduct;
    }

    /**
     * 解析产品信息
     *
     * @param $product
     */

    private OriginProduct parseOriginProduct(String $product) {
        // Follows the same empty-string rule as parseTransProduct. totalRate goes through
        // formatRate, amount through format with true, and rateList reuses buildGetRequest.
        OriginProduct originProduct = new OriginProduct();
        if (!TextUtils.isEmpty($product)) {
            JSONObject productObject = JsonUtils.parseObject($product);
            originProduct.setSerial(JsonUtils.getString(productObject, "serial"));
            originProduct.setTotalRate(MoneyFormatter.formatRate(JsonUtils.getString(productObject, "totalRate")));
            originProduct.setRateList(buildGetRequest(JsonUtils.getString(productObject, "rateList")));
            originProduct.setAmount(MoneyFormatter.format(JsonUtils.getString(productObject, "amount"), true));
            originProduct.setName(JsonUtils.getString(productObject, "name"));
        }
        return originProduct;
    }
}
