/*
 * Loading header for the pull-to-refresh list that replaces the base layout's header image with a
 * frame animation and plays it while refreshing. The constructor loads the animation and caches
 * its drawable, refreshingImpl starts that drawable, and resetImpl makes the image visible again
 * and clears any view animation. The pull, release and drawable-set hooks do nothing.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mz.mi.R;

public class AnimLoadingLayout extends LoadingLayout {
	
	private AnimationDrawable animationDrawable;

	public AnimLoadingLayout(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		mHeaderImage.setImageResource(R.anim.loading_anim);
		// The cast needs R.anim.loading_anim to be an animation-list. The drawable is cached so
		// that refreshingImpl starts this same object.
		animationDrawable = (AnimationDrawable) mHeaderImage.getDrawable();
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.loading_icon_1;
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
		
	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
		
	}

	@Override
	protected void pullToRefreshImpl() {
		
	}

	@Override
	protected void refreshingImpl() {
		animationDrawable.start();
	}

	@Override
	protected void releaseToRefreshImpl() {
		
	}

	@Override
	protected void resetImpl() {
		mHeaderImage.setVisibility(View.VISIBLE);
		mHeaderImage.clearAnimation();
	}

}
