/*
 * Event carrying a single tab index, set once in the constructor and only read afterwards.
 */
package com.mz.mi.ui.event;

import com.mz.mi.data.entity.BaseEntity;

public class MainTabEvent extends BaseEntity {

    private int index;

    public MainTabEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
