/*
 * Public-field holder for one payment method: bank and card text, limit strings, two int amounts,
 * a usability flag with its message, and a nested list of RepayMethodEntity entries. It has no
 * logic, so ints default to 0, booleans to false and objects to null.
 */
package com.mz.mi.data.entity;

import java.util.List;

public class PayMethodEntity extends BaseEntity {
    
    public String bankName;
    
    public String bankCode;
    
    public String imageStuts;
    
    public String cardNumber;
    
    public String dayLimit;
    
    public String monthLimit;
    
    public String singleLimit;
    
    public String cardId;
    
    public String memo;
    
    public String toast_bankcode;
    
    public int amountOfMonth;
    
    public int amountOfToday;
    
    public List<RepayMethodEntity> repayMethods;
    
    public String payType;
    
    /**
     * 限额说明
     */
    public String limitInfo;
    
    public String rewardInfo; 
    
    /**
     * 可用状态
     */
    public boolean useable;
    
    /**
     * 可用说明
     */
    public String useableMsg;

    /**
     * 充值方式ID
     */
    public int toolId;
    
    
}
