/*
 * Binds five views of the deal detail screen to fields of MyDealHistoryDetailActivity and clears
 * them again. The constructor looks up each view by id inside the given source view and stores it
 * in the activity's field. unbind nulls those same fields and drops the activity reference, so
 * each binding can be cleared only once.
 */
package com.mz.mi.ui.activity.my;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;

public class MyDealHistoryDetailActivity_ViewBinding implements Unbinder {
    private MyDealHistoryDetailActivity target;

    @UiThread
    public MyDealHistoryDetailActivity_ViewBinding(MyDealHistoryDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is absent or its view has another type, and the
        // quoted field name labels that error.
        target.bankText = Utils.findRequiredViewAsType(source, R.id.deal_detail_id_bank, "field 'bankText'", TextView.class);
        target.bankTextNum = Utils.findRequiredViewAsType(source, R.id.deal_detail_id_bank_num, "field 'bankTextNum'", TextView.class);
        target.bankImage = Utils.findRequiredViewAsType(source, R.id.deal_detail_id_bank_iamge, "field 'bankImage'", ImageView.class);
        target.reason_tv = Utils.findRequiredViewAsType(source, R.id.reason_tv, "field 'reason_tv'", TextView.class);
        target.idText = Utils.findRequiredViewAsType(source, R.id.deal_detail_id_id, "field 'idText'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying the reference into a local before clearing the field lets the views be nulled
        // after the binding has let go of the activity.
        MyDealHistoryDetailActivity target = this.target;
        // A second unbind finds target already null and throws here rather than silently
        // succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bankText = null;
        target.bankTextNum = null;
        target.bankImage = null;
        target.reason_tv = null;
        target.idText = null;
    }
}
