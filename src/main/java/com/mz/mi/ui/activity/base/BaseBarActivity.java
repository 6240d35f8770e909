/*
 * Base for screens with a toolbar: it nests the subclass layout inside a shared frame that holds
 * the ToolBarLayout. It binds views and calls initViews only after the toolbar exists, so
 * subclasses can configure toolBar there.
 */
package com.mz.mi.ui.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.mz.mi.R;
import com.mz.mi.view.ToolBarLayout;

public abstract class BaseBarActivity extends BaseActivity {
	protected ToolBarLayout toolBar;
	private boolean finishOnBackClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the base class neither sets the subclass layout nor binds
		// and calls initViews a second time.
		skipContentInit = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_base);
		initToolBar();
		ButterKnife.bind(this);
		initViews();
	}

	/**
	 * Passing false does not hide the left icon; it only stops a click from finishing.
	 */
	public void setFinishOnBackClick(boolean finishOnBackClick) {
		this.finishOnBackClick = finishOnBackClick;
		if (this.finishOnBackClick)
			toolBar.setLeftIconVisibility(View.VISIBLE);
	}

	private void initToolBar() {
		FrameLayout fl = (FrameLayout) findViewById(R.id.base_id_root);
		fl.addView(LayoutInflater.from(this).inflate(getLayoutId(), null));
		toolBar = (ToolBarLayout) findViewById(R.id.toolBar);
		toolBar.setLeftClickListener(new ToolBarLayout.OnLeftClickListener() {
			@Override
			public void onClick(View v) {
				if (finishOnBackClick)
					finish();
			}
		});
	}
}
