/*
 * Font-size reference screen that supplies its layout and, after the base class binds views, sets
 * the title and the color1 status bar colour.
 */
package com.cydatix.debugtool.view;

import android.os.Bundle;
import android.view.View;

import com.cydatix.base.BaseActivity;
import com.cydatix.debugtool.R;

/**
 * 场景：UI字号对照标准界面
 */
public class AUIFontActivity extends BaseActivity {

	@Override
	public int getRootLayoutId() {
		return R.layout.activity_aui_font;
	}

	@Override
	public void afterViewBind(View rootView, Bundle savedInstanceState) {
		super.afterViewBind(rootView, savedInstanceState);

		setTitle("Font");
		setStatusBarColorRes(R.color.color1);
	}
}
