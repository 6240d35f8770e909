/*
 * Maps the whole response onto ProductEntity with JsonUtils.fromJson and delivers it only when the
 * result is non-null, so a null result produces no delivery at all.
 */
package com.mz.mi.response;

import android.content.Context;

import com.mz.mi.data.entity.ProductEntity;
import com.mz.mi.net2.BaseApiRequest;
import com.mz.mi.util.JsonUtils;

public class ProductParser extends BaseApiRequest<ProductEntity> {
    public ProductParser(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(String result) {
        ProductEntity entity = JsonUtils.fromJson(result, ProductEntity.class);
        if (null != entity) {
            deliverData(entity);
        }
    }
}
