/*
 * Holds the money module's request definitions as static ApiRequest constants, created once at
 * class load and shared. Many flows come as pairs: an action path with no model class, and a
 * matching result path that has one. For example, ADD_BANK_CARD pairs with BANK_CARD_RESULT and
 * DROP_BANK_CARD with DROP_CARD_RESULT.
 */
package com.mi.mz_money;

import com.mi.mz_money.model.AccountBalanceEntity;
import com.mi.mz_money.model.AddBankCardResult;
import com.mi.mz_money.model.AuthResult;
import com.mi.mz_money.model.BankCardListEntity;
import com.mi.mz_money.model.ChangeBankResult;
import com.mi.mz_money.model.ChangeMobileResult;
import com.mi.mz_money.model.DepositInfo;
import com.mi.mz_money.model.DepositResult;
import com.mi.mz_money.model.DropBankCardResult;
import com.mi.mz_money.model.OpenAccountResult;
import com.mi.mz_money.model.OpenDespositInit;
import com.mi.mz_money.model.RechargeCheckResult;
import com.mi.mz_money.model.RechargeInfo;
import com.mi.mz_money.model.RechargeResult;
import com.mi.mz_money.model.WithdrawResult;
import com.mi.mz_money.model.WithdrawalEntity;
import com.mz.mi.common_base.net.api.ApiRequest;

/**
 * 资金模块（余额、充值、提现、银行卡、存管）的接口；%s 依次由请求参数填入
 */
public class MoneyApi {
    public static final ApiRequest ACCOUNT_BALANCE = new ApiRequest("account/balance.json", AccountBalanceEntity.class);

    // 充值
    public static final ApiRequest RECHARGE_INFO = new ApiRequest("account/recharge/info.json", RechargeInfo.class);
    public static final ApiRequest RECHARGE_CHECK = new ApiRequest("account/recharge/check.json", RechargeCheckResult.class);
    /**
     * RECHARGE_RESULT, WITHDRAWAL_RESULT and CHANGE_BANK_RESULT put their parameter in the path
     * itself: with "A1" this becomes account/recharge/result/A1.json.
     */
    public static final ApiRequest RECHARGE_RESULT = new ApiRequest("account/recharge/result/%s.json", RechargeResult.class);

    // 提现
    public static final ApiRequest WITHDRAWAL_INFO = new ApiRequest("account/withdrawal/info.json", WithdrawalEntity.class);
    /**
     * Names and paths cross here: WITHDRAWAL_CHECK points at submit.json and WITHDRAWAL_SUBMIT at
     * confirm.json, so choose by path, not by name.
     */
    public static final ApiRequest WITHDRAWAL_CHECK = new ApiRequest("account/withdrawal/submit.json");
    public static final ApiRequest WITHDRAWAL_SUBMIT = new ApiRequest("account/withdrawal/confirm.json");
    public static final ApiRequest WITHDRAWAL_RESULT = new ApiRequest("account/withdrawal/result/%s.json", WithdrawResult.class);

    // 银行卡
    public static final ApiRequest BANK_CARD_LIST = new ApiRequest("bank_card/list.json", BankCardListEntity.class);
    /**
     * Bind, unbind and change-mobile each have a plain action path and a result path typed with
     * its own model.
     */
    public static final ApiRequest ADD_BANK_CARD = new ApiRequest("bank_card/bind.json");
    public static final ApiRequest BANK_CARD_RESULT = new ApiRequest("bank_card/bind_result.json", AddBankCardResult.class);
    public static final ApiRequest DROP_BANK_CARD = new ApiRequest("bank_card/unbind.json");
    public static final ApiRequest DROP_CARD_RESULT = new ApiRequest("bank_card/unbind_result.json", DropBankCardResult.class);
    public static final ApiRequest CHANGE_MOBILE = new ApiRequest("bank_card/change_mobile.json");
    public static final ApiRequest CHANGE_MOBILE_RESULT = new ApiRequest("bank_card/change_mobile_result.json", ChangeMobileResult.class);
    /**
     * Unlike the other card results, this one takes its parameter inside the path rather than
     * using a fixed file name.
     */
    public static final ApiRequest CHANGE_BANK_RESULT = new ApiRequest("bank_card/change_result/%s.json", ChangeBankResult.class);

    // 存管
    public static final ApiRequest CUSTODY_INFO = new ApiRequest("custody/info.json");
    public static final ApiRequest CUSTODY_URL = new ApiRequest("custody/open_url.json");
    public static final ApiRequest OPEN_ACCOUNT_RESULT = new ApiRequest("custody/open_result.json", OpenAccountResult.class);
    public static final ApiRequest OPEN_DEPOSIT_INIT = new ApiRequest("custody/open_init.json", OpenDespositInit.class);
    /**
     * Opening and activating share DepositResult as their model.
     */
    public static final ApiRequest OPEN_DEPOSIT = new ApiRequest("custody/open.json", DepositResult.class);
    public static final ApiRequest ACTIVATE_DEPOSIT = new ApiRequest("custody/activate.json", DepositResult.class);
    public static final ApiRequest DEPOSIT_INFO = new ApiRequest("custody/account.json", DepositInfo.class);
    /**
     * Has no model class, while AUTH_RESULT below is typed with AuthResult.
     */
    public static final ApiRequest CANCEL_AUTHORIZATION = new ApiRequest("custody/cancel_auth.json");
    public static final ApiRequest AUTH_RESULT = new ApiRequest("custody/auth_result.json", AuthResult.class);
}
