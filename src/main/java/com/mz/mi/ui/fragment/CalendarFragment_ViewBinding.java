/*
 * Binds and releases the grid view of CalendarFragment. The constructor finds record_gridView by
 * id in the inflated layout and stores it on the fragment; unbind sets it back to null. Each
 * instance unbinds once, and a second unbind throws IllegalStateException because the target was
 * already cleared.
 */
package com.mz.mi.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;

/**
 * Class CalendarFragment_ViewBinding
 */
public class CalendarFragment_ViewBinding implements Unbinder {

    private CalendarFragment target;

    @UiThread
    public CalendarFragment_ViewBinding(CalendarFragment target, View source) {
        this.target = target;

        target.record_gridView = Utils.findRequiredViewAsType(source, R.id.record_gridView, "field 'record_gridView'", GridView.class);
    }


    @Override
    public void unbind() {
        CalendarFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.record_gridView = null;

    }
}
