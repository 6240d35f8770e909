/*
 * Sample button screen that sets its layout, title and status bar colour.
 */
package com.cydatix.debugtool.view;

import android.os.Bundle;
import android.view.View;

import com.cydatix.base.BaseActivity;
import com.cydatix.base.helper.ToastHelper;
import com.cydatix.debugtool.R;

public class AUIButtonActivity extends BaseActivity {

	@Override
	public int getRootLayoutId() {
		return R.layout.activity_aui_button;
	}
	
	@Override
	public void afterViewBind(View rootView, Bundle savedInstanceState) {
		super.afterViewBind(rootView, savedInstanceState);
		
		setTitle("Button");
		setStatusBarColorRes(R.color.color1);
	}


	/**
	 * Public with one View parameter, the form a layout's android:onClick needs; nothing in this
	 * class calls it.
	 */
	public void onButtonClick(View view) {

		ToastHelper.show("按钮点击...");
	}
}
