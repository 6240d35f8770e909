/*
 * Event carrying one tab index, set only in the constructor and read afterward.
 */
package com.mz.mi.common_base.model.event;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 主tab切换事件
 */
public class MainTabEvent extends BaseEntity {

    private int index;

    public MainTabEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
