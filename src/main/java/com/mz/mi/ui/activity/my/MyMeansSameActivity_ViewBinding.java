/*
 * Binds MyMeansSameActivity's nine annotated fields to views in the given source view, and sets
 * them to null again on unbind. Each lookup goes through findRequiredViewAsType, which throws if
 * the id is absent or the view has another type, naming the field in the message. Views the
 * activity finds itself with findViewById, such as the progress, principal and repayment rows, are
 * not handled here.
 */
package com.mz.mi.ui.activity.my;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.ui.means.ProductAgreementLayout;
import com.mz.mi.view.ui.means.ProductRateLayout;

public class MyMeansSameActivity_ViewBinding implements Unbinder {
    private MyMeansSameActivity target;

    @UiThread
    public MyMeansSameActivity_ViewBinding(MyMeansSameActivity target, View source) {
        // Binding happens at once in the constructor, so source must already contain every id
        // looked up below.
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.my_means_detail_id_name, "field 'tvName'", TextView.class);
        target.tvProfit = Utils.findRequiredViewAsType(source, R.id.my_means_detail_id_profit, "field 'tvProfit'", TextView.class);
        target.tvWillProfit = Utils.findRequiredViewAsType(source, R.id.my_means_detail_id_will_profit, "field 'tvWillProfit'", TextView.class);
        target.btShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btShare'", Button.class);
        target.rlWillProfit = Utils.findRequiredViewAsType(source, R.id.rl_my_means_detail_id_will_profit, "field 'rlWillProfit'", RelativeLayout.class);
        target.layoutRate = Utils.findRequiredViewAsType(source, R.id.my_means_detail_id_rate_layout, "field 'layoutRate'", ProductRateLayout.class);
        target.layoutAgree = Utils.findRequiredViewAsType(source, R.id.my_means_detail_id_agreement_layout, "field 'layoutAgree'", ProductAgreementLayout.class);
        target.directDescTv = Utils.findRequiredViewAsType(source, R.id.direct_status_desc, "field 'directDescTv'", TextView.class);
        target.directAmountTv = Utils.findRequiredViewAsType(source, R.id.direct_safe_amount, "field 'directAmountTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target reference is cleared first, so only the first unbind resets the fields and
        // any later call throws IllegalStateException.
        MyMeansSameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's bound fields are null until a new binding is created.
        target.tvName = null;
        target.tvProfit = null;
        target.tvWillProfit = null;
        target.btShare = null;
        target.rlWillProfit = null;
        target.layoutRate = null;
        target.layoutAgree = null;
        target.directDescTv = null;
        target.directAmountTv = null;
    }
}
