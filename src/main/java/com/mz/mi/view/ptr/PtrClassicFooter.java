/*
 * Reuses the classic header as a load-more footer, with the arrow turning the other way and its
 * own prepare text.
 */
package com.mz.mi.view.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.RotateAnimation;

import com.mz.mi.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PtrClassicFooter extends PtrClassicHeader {

	public PtrClassicFooter(Context context) {
		super(context);
	}

	public PtrClassicFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PtrClassicFooter(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Left empty so the footer never loads the configured icon from storage.
	 */
	@Override
	protected void loadIcon() {

	}


	/**
	 * Swaps the two animations so the arrow turns opposite to the header's when the threshold is
	 * crossed.
	 */
	@Override
	protected void initAnimations() {
		super.initAnimations();
		RotateAnimation tmpAnim = rotateUpAnim;
		rotateUpAnim = rotateDownAnim;
		rotateDownAnim = tmpAnim;
	}

	/**
	 * Replaces the pull text the header just set.
	 */
	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		super.onUIRefreshPrepare(frame);
		statusText.setText(getResources().getString(R.string.ptr_load_more_load));
	}
}
