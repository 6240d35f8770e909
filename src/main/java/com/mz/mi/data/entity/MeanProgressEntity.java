/*
 * Pairs one step's description with a primitive boolean flag. The flag reads false until it is
 * set.
 */
package com.mz.mi.data.entity;

/**
 * 资产详情里的一步进度; status true when the step is reached.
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
