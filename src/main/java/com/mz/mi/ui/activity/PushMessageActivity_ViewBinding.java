/*
 * Binds PushMessageActivity's indicator and pager fields to views in the source layout when
 * constructed, with Butterknife's findRequiredViewAsType failing if either id is missing or has
 * the wrong type. unbind sets both fields to null and releases the target.
 */
package com.mz.mi.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.LoopPageIndicator;
import com.mz.mi.view.LoopViewPager;

public class PushMessageActivity_ViewBinding implements Unbinder {
    private PushMessageActivity target;

    @UiThread
    public PushMessageActivity_ViewBinding(PushMessageActivity target, View source) {
        this.target = target;

        target.mPagerIndicator = Utils.findRequiredViewAsType(source, R.id.push_message_id_indicator, "field 'mPagerIndicator'", LoopPageIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.push_message_id_viewpager, "field 'mViewPager'", LoopViewPager.class);
    }

    @Override
    public void unbind() {
        PushMessageActivity target = this.target;
        // Calling unbind again returns here, because the first call already cleared target.
        if (target == null) {
            return;
        }
        this.target = null;

        target.mPagerIndicator = null;
        target.mViewPager = null;
    }
}
