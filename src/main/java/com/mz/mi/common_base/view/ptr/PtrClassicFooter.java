/*
 * Reuses the classic pull header as a load-more footer: it skips the cached icon, swaps the two
 * arrow rotations so the footer runs them in the other direction, and shows load-more text at
 * prepare.
 */
package com.mz.mi.common_base.view.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.RotateAnimation;

import com.cydatix.lib.ui.util.UiUtils;
import com.mz.mi.common_base.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Ptr的底部上拉刷新
 */

public class PtrClassicFooter extends PtrClassicHeader {


    public PtrClassicFooter(Context context) {
        super(context);
    }

    public PtrClassicFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void loadHeaderImage() {
    }

    @Override
    protected void initAnimations() {
        super.initAnimations();
        // Reached from the superclass constructor through init(), so the swap is done before the
        // layout is inflated.
        RotateAnimation temp = flipUpAnimation;
        flipUpAnimation = flipDownAnimation;
        flipDownAnimation = temp;
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        super.onUIRefreshPrepare(frame);
        statusText.setText(UiUtils.getString(R.string.ptr_load_more_load));
    }
}
