/*
 * Holds the account-opening page address and its parameters; the params are one String, so any
 * encoding is left to the caller.
 */
package com.mi.mz_money.model;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 开户页地址和参数
 */
public class OpenDespositInit extends BaseEntity {
    private String url;
    private String params;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
