/*
 * Holds withdrawal page data as public fields: balances and amounts as doubles, the current and
 * future fees as ints, the bank card list, the fee rules and a wallet redeem link. Three nested
 * classes describe a bank card, one fee rule with its min, max, message and range text, and the
 * redeem link.
 */
package com.mz.mi.data.entity;

import java.util.List;

public class WithdrawalEntity extends BaseEntity {
    /**
     * income : 1.03
     * memo : 最快到账时间为1小时
     * totalCash : 0.00
     * dayWithdrawed :
     * fee : 0
     * amount : 0.00
     * cashTimes : 1
     * cashRule : [{"max":200000000,"message":"无需手续费","min":5000,"range":"5000-200000000元"},{"max":4999,"message":"手续费2元","min":1000,"range":"1000-4999元"},{"max":2500,"message":"手续费4元","min":1,"range":"1-2500元"}]
     * time : 10:25
     */

    public double income;
    public String desc; //描述
    public String memo;  //提示
    public double totalCash;
    public double dayWithdrawed;
    public int fee;    //当前提现手续费
    public int futureFee;  //未来提现手续费
    public List<BankcardBean> listBankCard;
    public double amount;
    public int cashTimes;
    public String time;

    public WalletRedeemBean walletRedeem;
    public List<CashRuleBean> cashRule;


    public static class BankcardBean {

        public String bankCode;
        public String bankName;
        public String id;
        public double amount;   //提现限制额
        public String tail;
        /**
         * Starts false, so a new card is unselected until chooseStatus is set.
         */
        public boolean chooseStatus = false;
    }

    /**
     * Only stores a rule; nothing here matches an amount to a rule or checks that min is below
     * max.
     */
    public static class CashRuleBean {
        /**
         * max : 200000000
         * message : 无需手续费
         * min : 5000
         * range : 5000-200000000元
         */

        public int max;
        public String message;
        public int min;
        public String range;
    }

    public static class WalletRedeemBean {
        public String id;
        public String pic;
        public String url;
    }

}
