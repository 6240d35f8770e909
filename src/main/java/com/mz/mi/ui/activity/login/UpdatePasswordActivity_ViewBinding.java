/*
 * Binds and releases the six views of UpdatePasswordActivity. The constructor looks up each id in
 * the source view and assigns it to the matching field, and unbind clears them.
 * Utils.findRequiredViewAsType throws an exception naming the field if an id is missing or has a
 * different type.
 */
package com.mz.mi.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
	private UpdatePasswordActivity target;

	@UiThread
	public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target, View source) {
		this.target = target;

		target.mOldPwdEdit = Utils.findRequiredViewAsType(source, R.id.update_pwd_id_old, "field 'mOldPwdEdit'", EditText.class);
		target.mNewPwdEdit = Utils.findRequiredViewAsType(source, R.id.update_pwd_id_new, "field 'mNewPwdEdit'", EditText.class);
		target.mNewPwdAgainEdit = Utils.findRequiredViewAsType(source, R.id.update_pwd_id_new_again, "field 'mNewPwdAgainEdit'", EditText.class);
		target.mOldPwdIm = Utils.findRequiredViewAsType(source, R.id.update_pwd_id_old_clear, "field 'mOldPwdIm'", ImageView.class);
		target.mNewPwdIm = Utils.findRequiredViewAsType(source, R.id.update_pwd_id_new_clear, "field 'mNewPwdIm'", ImageView.class);
		target.mNewPwdAgainIm = Utils.findRequiredViewAsType(source, R.id.update_pwd_id_new_again_clear, "field 'mNewPwdAgainIm'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		UpdatePasswordActivity target = this.target;
		// target is cleared before the fields, so a second unbind call reaches this check and
		// throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields drops the activity's references to the view tree once the bindings
		// are released.
		target.mOldPwdEdit = null;
		target.mNewPwdEdit = null;
		target.mNewPwdAgainEdit = null;
		target.mOldPwdIm = null;
		target.mNewPwdIm = null;
		target.mNewPwdAgainIm = null;
	}
}
