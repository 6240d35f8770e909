/*
 * One card-change application record: its id plus a status string, with the three values it can
 * take named on statusValue.
 */
package com.mi.mz_money.model;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 换卡申请记录
 */
public class CardRecord extends BaseEntity {
    private String recordId;
    private String statusValue; // UNCHECKED / CHECK_PASS / CHECK_FAILED

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getStatusValue() {
        return statusValue;
    }

    public void setStatusValue(String statusValue) {
        this.statusValue = statusValue;
    }
}
