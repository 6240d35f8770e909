/*
 * Connects the five annotated views of VerifyCodeLoginFragment to the inflated layout, and unbind
 * releases them.
 */
package com.mz.mi.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.CommonEditView;
import com.mz.mi.view.RefreshButton;

public class VerifyCodeLoginFragment_ViewBinding implements Unbinder {
    private VerifyCodeLoginFragment target;

    @UiThread
    public VerifyCodeLoginFragment_ViewBinding(VerifyCodeLoginFragment target, View source) {
        this.target = target;

        // Each id is looked up under source and cast to its type. A missing view fails with the
        // quoted field name.
        target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.register_phone_view, "field 'mPhoneView'", CommonEditView.class);
        target.mImageVellView = Utils.findRequiredViewAsType(source, R.id.register_image_verify_view, "field 'mImageVellView'", CommonEditView.class);
        target.mBtnVellView = Utils.findRequiredViewAsType(source, R.id.register_btn_verify_view, "field 'mBtnVellView'", CommonEditView.class);
        target.rbLogin = Utils.findRequiredViewAsType(source, R.id.register_id_btn_reg, "field 'rbLogin'", RefreshButton.class);
        target.mHelpTv = Utils.findRequiredViewAsType(source, R.id.register_id_help, "field 'mHelpTv'", TextView.class);
    }

    @Override
    public void unbind() {
        VerifyCodeLoginFragment target = this.target;
        // unbind works only once; a second call finds target null and throws. The nulled fields
        // stop the fragment from holding the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhoneView = null;
        target.mImageVellView = null;
        target.mBtnVellView = null;
        target.rbLogin = null;
        target.mHelpTv = null;
    }
}
