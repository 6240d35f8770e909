package com.mz.mi.data.entity;

/**
 * All fields are Strings, including numbers. The sample has a negative discount (-0.70) and an
 * amount equal to transferAmount (28000).
 */
public class TranBuyEntity extends BaseEntity {

    /**
     * "id": "47ac4c76d8bd452eb21fd3d306cc9f92",
     * "name": "瑞享天天稳9",
     * "serial": "R16092300019",
     * "term": 30,
     * "rate": 9.3,
     * "amount": 28000,
     * "income": 75.08,
     * "discount": -0.70,
     * "transferAmount": 28000,
     * "status": "PALTFORMO",
     * "createDate": "2016-09-23",
     * "key": "1471488885461"
     */
    public String id;
    public String name;
    public String serial;
    public String term;
    public String rate;
    public String amount;
    public String income;
    public String discount;
    public String transferAmount;
    public String status;
    public String createDate;
    public String key;
}
