/*
 * Binds five views of the personal center screen, two of them ItemRelativeLayout rows, to fields
 * of MyIndividualCenterActivity and clears them again. The constructor looks up each view by id in
 * the given source view. unbind nulls the same fields and drops the activity reference, so each
 * binding can be cleared only once.
 */
package com.mz.mi.ui.activity.my;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.ui.ItemRelativeLayout;

public class MyIndividualCenterActivity_ViewBinding implements Unbinder {
    private MyIndividualCenterActivity target;

    @UiThread
    public MyIndividualCenterActivity_ViewBinding(MyIndividualCenterActivity target, View source) {
        this.target = target;

        // A missing id or a view of another type makes this lookup throw, and the quoted field
        // name appears in the message.
        target.headImage = Utils.findRequiredViewAsType(source, R.id.my_individual_center_id_iamge, "field 'headImage'", ImageView.class);
        target.versionRl = Utils.findRequiredViewAsType(source, R.id.rl_my_update, "field 'versionRl'", ItemRelativeLayout.class);
        target.usernameTv = Utils.findRequiredViewAsType(source, R.id.my_center_username, "field 'usernameTv'", TextView.class);
        target.depositTv = Utils.findRequiredViewAsType(source, R.id.deposit_layout_right_text, "field 'depositTv'", TextView.class);
        target.llAccountTest = Utils.findRequiredViewAsType(source, R.id.irl_my_account_test, "field 'llAccountTest'", ItemRelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Same pattern as above: the local copy keeps the activity reachable while its fields are
        // cleared after the reference is dropped.
        MyIndividualCenterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headImage = null;
        target.versionRl = null;
        target.usernameTv = null;
        target.depositTv = null;
        target.llAccountTest = null;
    }
}
