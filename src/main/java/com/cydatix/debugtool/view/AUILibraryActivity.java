/*
 * Index screen for the UI library samples. After the base class binds the layout, it sets the
 * title and status bar colour, then wires three entries that each start one sample activity, for
 * colour, button and font.
 */
package com.cydatix.debugtool.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydatix.base.BaseActivity;
import com.cydatix.debugtool.R;

/**
 * 场景：AUI库对照标准界面
 */
public class AUILibraryActivity extends BaseActivity {

	@Override
	public int getRootLayoutId() {
		return R.layout.activity_aui_library;
	}

	@Override
	public void afterViewBind(View rootView, Bundle savedInstanceState) {
		super.afterViewBind(rootView, savedInstanceState);

		setTitle("AUI库对照标准");
		setStatusBarColorRes(R.color.color1);

		// findViewById returns null if the layout lacks this id, so each of the three ids must
		// exist in activity_aui_library.
		findViewById(R.id.aui_color).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), AUIColorActivity.class));
			}
		});

		findViewById(R.id.aui_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), AUIButtonActivity.class));
			}
		});

		findViewById(R.id.aui_font).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), AUIFontActivity.class));
			}
		});
	}
}
