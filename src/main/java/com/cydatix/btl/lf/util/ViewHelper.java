/*
 * Inflates a layout resource without attaching it to a parent.
 */
package com.cydatix.btl.lf.util;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewHelper {

    private ViewHelper() {
    }

    /** parent 只提供布局参数，不添加进去；可为 null */
    public static View inflate(Context context, ViewGroup parent, @LayoutRes int layoutId) {
        // attachToRoot false returns the inflated view itself, so the caller adds it where it is
        // needed.
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }
}
