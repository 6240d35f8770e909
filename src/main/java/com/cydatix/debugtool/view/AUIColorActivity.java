/*
 * Sample colour-standard screen that only supplies its layout, sets the title "Color" and applies
 * the color1 status bar colour.
 */
package com.cydatix.debugtool.view;

import android.os.Bundle;
import android.view.View;

import com.cydatix.base.BaseActivity;
import com.cydatix.debugtool.R;

public class AUIColorActivity extends BaseActivity {

	@Override
	public int getRootLayoutId() {
		return R.layout.activity_aui_color;
	}
	
	@Override
	public void afterViewBind(View rootView, Bundle savedInstanceState) {
		super.afterViewBind(rootView, savedInstanceState);
		
		setTitle("Color");
		setStatusBarColorRes(R.color.color1);
	}
}
