/*
 * Fired by WheelView with the old and new index, only when the selection actually changes.
 */
package com.mz.mi.view.wheel;

/**
 * 滚轮选中项变化回调
 */
public interface WheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
