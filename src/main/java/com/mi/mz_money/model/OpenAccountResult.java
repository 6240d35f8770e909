/*
 * Result of an account-opening request: the request id, certificate number and user name. Unlike
 * the cashier results, it extends BaseEntity.
 */
package com.mi.mz_money.model;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 开户申请结果
 */
public class OpenAccountResult extends BaseEntity {
    private String requestId;
    private String certNo;
    private String userName;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
