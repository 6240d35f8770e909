/*
 * Binds ExchangeRedPocketActivity's close icon, code field, exchange button and SmoothInputLayout
 * from the source view, each by id with a required type, and unbind releases them. A missing id or
 * wrong view type makes binding throw, naming the field.
 */
package com.mz.mi.ui.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.SmoothInputLayout;

public class ExchangeRedPocketActivity_ViewBinding implements Unbinder {
	private ExchangeRedPocketActivity target;

	@UiThread
	public ExchangeRedPocketActivity_ViewBinding(ExchangeRedPocketActivity target, View source) {
		this.target = target;

		target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_dialog_close, "field 'ivClose'", ImageView.class);
		target.etCode = Utils.findRequiredViewAsType(source, R.id.et_dialog_exchange_code, "field 'etCode'", EditText.class);
		target.btnExchange = Utils.findRequiredViewAsType(source, R.id.btn_dialog_exchange, "field 'btnExchange'", Button.class);
		target.smoothLayout = Utils.findRequiredViewAsType(source, R.id.smooth_input_layout, "field 'smoothLayout'", SmoothInputLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ExchangeRedPocketActivity target = this.target;
		// target is cleared before the fields, so a second unbind finds it null and throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// After this the activity no longer holds references to these views.
		target.ivClose = null;
		target.etCode = null;
		target.btnExchange = null;
		target.smoothLayout = null;
	}
}
