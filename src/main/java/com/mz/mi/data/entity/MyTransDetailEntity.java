/*
 * Holds one transfer detail as public fields with no accessors. Money values are strings, as
 * sample values such as 28000.00 show, while bonusAmount is an int and the discount bounds
 * minDiscount and maxDiscount are doubles that read 0.0 when unset.
 */
package com.mz.mi.data.entity;

import java.util.List;

public class MyTransDetailEntity extends BaseEntity {

    /**
     * name : 稳盈钱包·RH35天稳
     * serial : H15102217006
     * totalAmount : 28000.00
     * income : 28.00
     * allowance : 0.00
     * transferStatus : 未转让
     * discount :
     * realAmount : 28000.00
     * id : 38c2df82586c4cf2b5fa08d67635b988
     * originRate : 8.25
     * overIncome : 2698.50
     */

    public String name;
    public String serial;
    public String totalAmount;
    public String income;
    public String allowance;
    public String transferStatus;
    public String discount;
    public String realAmount;
    public String id;
    public String originRate;
    public String overIncome;
    public String overTerm;
    public int bonusAmount;
    public String fee;
    public List<ProtocolsEntity> protocols;


    public String amount;

    public double minDiscount;
    public double maxDiscount;
    public String discountTips;


}
