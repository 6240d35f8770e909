/*
 * One step of card-change progress, just a title and a description; several steps together make up
 * the whole progress.
 */
package com.mi.mz_money.model;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 换卡进度的一步
 */
public class ChangeBankProgress extends BaseEntity {
    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
