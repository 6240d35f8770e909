/*
 * Model for one lending record on a product. It holds a creation time as a long, the lender's
 * masked mobile, the lender's name, the amount as a string and an integer single flag. Getters
 * return stored values without formatting.
 */
package com.mi.mz_product.model;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 产品出借记录的实体类
 */

public class ProductStream extends BaseEntity {
    private long createDate;//创建时间
    private String protectedMobile;//投资人混淆隐藏后的手机号
    private String protectedRealName;//投资人真实姓名
    /**
     * Kept as the raw string from the response. Unlike CalSameProfitEntity, it is not run through
     * FormatUtils.
     */
    private String amount;//投出金额
    private int single;

    public int getSingle() {
        return single;
    }

    public void setSingle(int single) {
        this.single = single;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getProtectedRealName() {
        return protectedRealName;
    }

    public void setProtectedRealName(String protectedRealName) {
        this.protectedRealName = protectedRealName;
    }

    public String getProtectedMobile() {
        return protectedMobile;
    }

    public void setProtectedMobile(String protectedMobile) {
        this.protectedMobile = protectedMobile;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
}
