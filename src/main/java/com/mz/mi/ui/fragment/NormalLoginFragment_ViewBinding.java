/*
 * Connects NormalLoginFragment's three annotated fields to views in the inflated layout and clears
 * them again. The constructor looks up the username box, password box and login button by id as
 * their custom view types and stores them on the fragment. unbind sets all three to null and drops
 * the target, so a second unbind throws IllegalStateException.
 */
package com.mz.mi.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.CommonEditView;
import com.mz.mi.view.RefreshButton;

/**
 * Class NormalLoginFragment_ViewBinding
 */
public class NormalLoginFragment_ViewBinding implements Unbinder {

    private NormalLoginFragment target;

    @UiThread
    public NormalLoginFragment_ViewBinding(NormalLoginFragment target, View source) {
        this.target = target;

        target.usernameView = Utils.findRequiredViewAsType(source, R.id.username_editview, "field 'usernameView'", CommonEditView.class);
        target.passwordView = Utils.findRequiredViewAsType(source, R.id.password_editview, "field 'passwordView'", CommonEditView.class);
        target.rbLogin = Utils.findRequiredViewAsType(source, R.id.login_id_btn_login, "field 'rbLogin'", RefreshButton.class);
    }


    @Override
    public void unbind() {
        NormalLoginFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.usernameView = null;
        target.passwordView = null;
        target.rbLogin = null;

    }
}
