/*
 * Holds three text strings that fastjson fills from upper-case JSON keys, each mapped by JSONField
 * onto a camel-case property.
 */
package com.mz.mi.common_base.model.def;

import com.alibaba.fastjson.annotation.JSONField;
import com.mz.mi.common_base.model.BaseEntity;

public class DefaultProductInfo extends BaseEntity{

    //产品预期年化收益标志
    @JSONField(name = "PRODUCT")
    private String predictAnnualized;

    //详情常见问题提示语
    @JSONField(name = "PRODUCT_EXPLAIN")
    private String productExplain;

    //产品转让收益的解释语
    @JSONField(name = "PRODUCT_TRANSFER")
    private String productTransfer;


    /**
     * The key PRODUCT maps onto predictAnnualized; the name is repeated on getter and setter so
     * both parsing and writing use the upper-case key rather than the property name, and the other
     * two properties follow the same pattern.
     */
    @JSONField(name = "PRODUCT")
    public String getPredictAnnualized() {
        return predictAnnualized;
    }

    @JSONField(name = "PRODUCT")
    public void setPredictAnnualized(String predictAnnualized) {
        this.predictAnnualized = predictAnnualized;
    }

    @JSONField(name = "PRODUCT_EXPLAIN")
    public String getProductExplain() {
        return productExplain;
    }

    @JSONField(name = "PRODUCT_EXPLAIN")
    public void setProductExplain(String productExplain) {
        this.productExplain = productExplain;
    }

    @JSONField(name = "PRODUCT_TRANSFER")
    public String getProductTransfer() {
        return productTransfer;
    }

    @JSONField(name = "PRODUCT_TRANSFER")
    public void setProductTransfer(String productTransfer) {
        this.productTransfer = productTransfer;
    }
}
