/*
 * Holds one transfer market row as public string fields, the same as TranBuyEntity except key,
 * plus a myTransfer flag that defaults to false.
 */
package com.mz.mi.data.entity;

public class TranMarketEntity extends BaseEntity {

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
    public boolean myTransfer;
}
