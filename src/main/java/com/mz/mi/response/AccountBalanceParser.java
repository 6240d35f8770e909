/*
 * Turns the account-balance response into an AccountBalanceEntity and hands it on through
 * deliverData. The balance string is formatted with MoneyFormatter, while transitAmount is stored
 * as a raw double.
 */
package com.mz.mi.response;

import android.content.Context;

import com.mz.mi.data.entity.AccountBalanceEntity;
import com.mz.mi.net2.BaseApiRequest;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.MoneyFormatter;

import org.json.JSONObject;

public class AccountBalanceParser extends BaseApiRequest<AccountBalanceEntity> {

    public AccountBalanceParser(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(String response) {
        AccountBalanceEntity entity = new AccountBalanceEntity();
        JSONObject jo = JsonUtils.parseObject(response);
        String balance = JsonUtils.getString(jo,"balance");
        entity.setWithdraw(JsonUtils.getBoolean(jo, "isWithdraw"));
        entity.setNoWithdrawReason(JsonUtils.getString(jo, "noWithdrawReason"));
        entity.setBalance(MoneyFormatter.format(balance, true));
        entity.setTransitAmount(JsonUtils.getDouble(jo, "transitAmount"));
        // hfCustodyVo is looked up in the raw response text rather than in jo, and its JSON text
        // is converted by AppUtils.parseDeposit.
        String depositStr = JsonUtils.getString(response,"hfCustodyVo");
        entity.setEntity(AppUtils.parseDeposit(depositStr));

        deliverData(entity);
    }
}
