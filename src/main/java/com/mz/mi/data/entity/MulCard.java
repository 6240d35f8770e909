/*
 * Holds a single string id that its setter stores and its getter returns unchanged.
 */
package com.mz.mi.data.entity;

/**
 * 一张加息卡 (rate card) in the wallet list.
 */
public class MulCard extends BaseEntity {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
