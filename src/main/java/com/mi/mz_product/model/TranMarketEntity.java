package com.mi.mz_product.model;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * Public fields with no accessors. Every value except myTransfer is a string, so callers must
 * parse amounts, rates and createDate.
 */
public class TranMarketEntity extends BaseEntity{
    public String id;// 权益包ID
    public String serial;// 权益包编号
    public String createDate;// 操作时间毫秒数
    public String transferAmount;// 权益包总金额
    public String rate;// 权益包总利率
    public String status;// 权益包状态
    public String name;// 权益包名称
    public String amount;// 当前可转让的金额
    public String income;// 预期收益
    public boolean myTransfer;// 是否是我转让的权益包 false：我买的；true：我转让的
    public String discount;//折扣率
    public String term;//剩余期限
}
