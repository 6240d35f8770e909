/*
 * An immutable event that pairs a mark type with a boolean flag; the receivers decide what each
 * type number means.
 */
package com.mz.mi.ui.event;

import com.mz.mi.data.entity.BaseEntity;

/**
 * Shows or hides a mark on the main tabs: type 2 is the red dot of 我的资产.
 */
public class MainShowViewEvent extends BaseEntity {

    private int type;
    private boolean flag;

    public MainShowViewEvent(int type, boolean flag) {
        this.type = type;
        this.flag = flag;
    }

    public int getType() {
        return type;
    }

    public boolean isFlag() {
        return flag;
    }
}
