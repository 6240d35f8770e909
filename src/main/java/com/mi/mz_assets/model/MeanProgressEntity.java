/*
 * One step in an asset's progress display, holding a reached flag and its text as a plain bean
 * that is read and written only through its getters and setters.
 */
package com.mi.mz_assets.model;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 资产详情里的一步进度，status 为 true 表示已到达
 */
public class MeanProgressEntity extends BaseEntity {
    private boolean status;
    private String description;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
