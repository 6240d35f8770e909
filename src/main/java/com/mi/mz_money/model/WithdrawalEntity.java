/*
 * Holds withdrawal page data as public fields: income, cash count and total, amount, the amount
 * already withdrawn today, and fee flags. It also has the bound card (BankcardBean), a list of
 * CashRuleBean limits with min, max, message and range, and a wallet redeem link.
 */
package com.mi.mz_money.model;

import com.mz.mi.common_base.model.BaseEntity;

import java.util.List;

public class WithdrawalEntity extends BaseEntity {
    public double income;
    public int cashTimes;
    public double totalCash;
    public double amount;
    public double dayWithdrawed;
    /**
     * fee is an int here, while the money amounts above are doubles.
     */
    public int fee;
    public int futureFee; // 未来时间，是否收取手续费 1表示 收取 0表示 不收取；
    public BankcardBean bankCardBo;
    public List<CashRuleBean> cashRule;
    public WalletRedeemBean walletRedeem;
    public String memo;

    public String time;
    public String desc;

    public static class BankcardBean {
        public String id;
        public double amount;
        public String tail;
        public String bankCode;
        public String bankName;
    }

    public static class CashRuleBean {
        public int min;
        public int max;
        public String message;
        public String range;
    }


    public static class WalletRedeemBean {
        public String url;
        public String id;
        public String pic;
    }
}
