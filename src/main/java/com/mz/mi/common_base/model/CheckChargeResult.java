/*
 * Carries a recharge-check answer in two independent fields; primordial is false until set, and
 * url stays null unless the parser fills it.
 */
package com.mz.mi.common_base.model;

/**
 * 充值检查结果：primordial 为 true 走原生充值，否则打开 url
 */
public class CheckChargeResult extends BaseEntity {

    private String url;
    private boolean primordial;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isPrimordial() {
        return primordial;
    }

    public void setPrimordial(boolean primordial) {
        this.primordial = primordial;
    }
}
