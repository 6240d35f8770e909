/*
 * Connects MyMeansFragment's two annotated view fields to views inside the inflated layout and
 * clears them again on unbind.
 */
package com.mz.mi.ui.activity.my;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.ptr.PtrRecyclerView;
import com.mz.mi.view.ui.EmptyPageView;

public class MyMeansFragment_ViewBinding implements Unbinder {
    private MyMeansFragment target;

    @UiThread
    public MyMeansFragment_ViewBinding(MyMeansFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, naming the field
        // in the message.
        target.emptyPageView = Utils.findRequiredViewAsType(source, R.id.empty_page_means, "field 'emptyPageView'", EmptyPageView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_my_means_id_list, "field 'mListView'", PtrRecyclerView.class);
    }

    @Override
    public void unbind() {
        MyMeansFragment target = this.target;
        // A repeated unbind throws because the first call already dropped the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyPageView = null;
        target.mListView = null;
    }
}
