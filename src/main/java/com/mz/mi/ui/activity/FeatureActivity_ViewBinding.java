/*
 * Binds FeatureActivity's mViewPager to the required ViewPager feature_id_pager. unbind clears
 * that field and the target reference, and does nothing when called again.
 */
package com.mz.mi.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;

public class FeatureActivity_ViewBinding implements Unbinder {
	private FeatureActivity target;

	@UiThread
	public FeatureActivity_ViewBinding(FeatureActivity target, View source) {
		this.target = target;

		target.mViewPager = Utils.findRequiredViewAsType(source, R.id.feature_id_pager, "field 'mViewPager'", ViewPager.class);
	}

	@Override
	public void unbind() {
		if (target != null) {
			target.mViewPager = null;
			target = null;
		}
	}

}
