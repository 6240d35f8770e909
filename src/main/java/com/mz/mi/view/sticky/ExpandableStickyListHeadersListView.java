/*
 * A sticky-header list view that wraps every adapter it is given in a StickyAdapterWrapper and
 * returns that wrapper from getAdapter.
 */
package com.mz.mi.view.sticky;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A StickyListHeadersListView whose adapter is wrapped by
 * {@link StickyAdapterWrapper}.
 */
public class ExpandableStickyListHeadersListView extends StickyListHeadersListView {

	public static interface AnimExecutor {}

	StickyAdapterWrapper mAdapter;
	AnimExecutor mAnimExecutor = new AnimExecutor() {};

	public ExpandableStickyListHeadersListView(Context context) {
		super(context);
	}

	public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public StickyAdapterWrapper getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(StickyAdapter adapter) {
		// The wrapper is kept in mAdapter and passed to the superclass, so both hold the same
		// object rather than the caller's adapter.
		mAdapter = new StickyAdapterWrapper(adapter);
		super.setAdapter(mAdapter);
	}

	public void setAnimExecutor(AnimExecutor animExecutor) {
		mAnimExecutor = animExecutor;
	}

}
