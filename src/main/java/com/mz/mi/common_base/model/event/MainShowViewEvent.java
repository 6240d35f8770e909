/*
 * Immutable event: both fields are final and set only by the constructor, and index is not
 * range-checked.
 */
package com.mz.mi.common_base.model.event;

/**
 * 主页底部第 index 个标签的红点显示与否
 */
public class MainShowViewEvent {
    private final int index;
    private final boolean show;

    public MainShowViewEvent(int index, boolean show) {
        this.index = index;
        this.show = show;
    }

    public int getIndex() {
        return index;
    }

    public boolean isShow() {
        return show;
    }
}
