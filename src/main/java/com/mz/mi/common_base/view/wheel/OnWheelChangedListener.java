/*
 * Callback that WheelView sends with the old and new index when its current item changes.
 */
package com.mz.mi.common_base.view.wheel;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
