/*
 * Runs a full-screen, four-page feature guide in a ViewPager backed by FeatureAdapter. A
 * LoopPageIndicator follows the selected page and is hidden on the last page. Back-key releases
 * are consumed instead of being passed to the default handling.
 */
package com.mz.mi.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.ui.activity.base.BaseActivity;
import com.mz.mi.ui.adapter.FeatureAdapter;
import com.mz.mi.view.LoopPageIndicator;

/**
 * 功能引导页
 */
public class FeatureActivity extends BaseActivity {

	@BindView(R.id.feature_id_pager)
	ViewPager mViewPager;
	/**
	 * Gives the indicator's dot count and marks the last page as index pageCount - 1.
	 */
	private final int pageCount = 4;

	@Override
	public int getLayoutId() {
		return R.layout.act_feature;
	}

	@Override
	public void initViews() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		pageName = "引导页";
		
		FeatureAdapter adapter = new FeatureAdapter(getSupportFragmentManager());
		
		mViewPager.setAdapter(adapter);
		
		final LoopPageIndicator indicator = (LoopPageIndicator)findViewById(R.id.pager_indicator);
		// Starts on dot 0 of 4, using the normal and focus drawables.
		indicator.setupIndicatorDefault(0, pageCount, R.drawable.indicator_feature_normal, R.drawable.indicator_feature_focus, false);
		
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				indicator.rebuildIndicatorWithMargins(position, 6, 6);
				// With 4 pages, selecting position 3 hides the dots. INVISIBLE keeps their layout
				// space, so the page does not shift.
				if (position == pageCount - 1) {
					indicator.setVisibility(View.INVISIBLE);
				} else {
					indicator.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returning true here stops the back release from reaching the default key handling, so
		// back does not close the guide.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
