/*
 * Pull-to-refresh header with an arrow, a frame-animated loading image, a status line and an
 * optional cached icon, driven by PtrUIHandler callbacks. Its constructor builds the arrow
 * rotations, inflates the layout into this view, shows the icon only when its cached file exists,
 * starts the loading animation and hides the arrow and progress. Refresh callbacks then toggle
 * visibility, and position changes flip the arrow and wording when the pull crosses the refresh
 * offset; the wording also depends on whether the frame is in pull-to-refresh mode.
 */
package com.mz.mi.common_base.view.ptr;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.lib.ui.util.UiUtils;
import com.mz.mi.common_base.R;
import com.mz.mi.common_base.util.BitmapUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.util.FileUtils;
import com.mz.mi.common_base.util.UrlHashUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.io.File;

/**
 * 下拉刷新头部
 */

public class PtrCustomHeader extends FrameLayout implements PtrUIHandler {

    private ImageView headerImage;
    private ImageView arrowImage;
    private ImageView progressImage;
    private TextView statusText;
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;

    /**
     * Applied to both rotations; already 150 when init() runs, since field initializers precede
     * the constructor body.
     */
    private int rotateDuration = 150;

    public PtrCustomHeader(Context context) {
        super(context);
        init();
    }

    public PtrCustomHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtrCustomHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        initAnimations();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ptr_custom_header, this);
        arrowImage = (ImageView) view.findViewById(R.id.ptr_header_refresh_arrows);
        progressImage = (ImageView) view.findViewById(R.id.ptr_header_progress_anim);
        statusText = (TextView) view.findViewById(R.id.ptr_header_state_text);
        headerImage = (ImageView) view.findViewById(R.id.ptr_header_ptr_icon);

        // The URL is hashed into a cache file name; without a URL or without that file the icon is
        // GONE, and unlike the classic header no size is forced on it.
        String url = ConfigUtils.getPtrHeaderIconUrl();
        String urlKey = UrlHashUtils.hash(url);
        String filePath = FileUtils.getFilePath(getContext(), urlKey);
        if (!TextUtils.isEmpty(url)) {
            File file = new File(filePath);
            if (file.exists()) {
                headerImage.setImageBitmap(BitmapUtils.decodeFile(filePath));
            } else {
                headerImage.setVisibility(GONE);
            }
        } else {
            headerImage.setVisibility(GONE);
        }
        // The drawable must be an AnimationDrawable for the cast to succeed; it starts once here
        // and keeps running, while later callbacks only change the view's visibility.
        progressImage.setImageResource(R.drawable.ptr_header_loading);
        ((AnimationDrawable) progressImage.getDrawable()).start();
        resetViews();
    }


    private void initAnimations() {
        // Centre-pivoted linear rotations from 0 to -180 and back; fill-after holds the end angle
        // until hideArrow clears it.
        flipUpAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(rotateDuration);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(rotateDuration);
        flipDownAnimation.setFillAfter(true);
    }

    /**
     * Idle state: arrow hidden and unrotated, loading image invisible, status text left as it was.
     */
    private void resetViews() {
        hideArrow();
        progressImage.setVisibility(View.INVISIBLE);
    }

    private void hideArrow() {
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Called by the frame to return to idle; the loading animation itself is not stopped.
     */
    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetViews();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        progressImage.setVisibility(View.INVISIBLE);
        arrowImage.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        // The wording depends on frame.isPullToRefresh(); showPullDownText makes the same choice.
        if (frame.isPullToRefresh()) {
            statusText.setText(UiUtils.getString(R.string.ptr_classic_pull_down_to_refresh));
        } else {
            statusText.setText(UiUtils.getString(R.string.ptr_classic_pull_down));
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        hideArrow();
        progressImage.setVisibility(View.VISIBLE);
        // The status text is hidden during refresh, yet its refreshing wording is still set.
        statusText.setVisibility(View.INVISIBLE);
        statusText.setText(UiUtils.getString(R.string.ptr_classic_refreshing));
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Completion shows the status line again with the finished message while arrow and
        // progress stay hidden.
        hideArrow();
        progressImage.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(UiUtils.getString(R.string.ptr_classic_refresh_complete));
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator mPtrIndicator) {
        // Reacts only to a crossing of offsetToRefresh while the touch is held and status equals
        // 2. Example with offset 120: last 130 to current 110 restores the pull-down wording and
        // flips the arrow back; last 110 to current 130 may show release wording and flips it up;
        // moves that stay on one side change nothing.
        final int offsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = mPtrIndicator.getCurrentPosY();
        final int lastPos = mPtrIndicator.getLastPosY();

        if (currentPos < offsetToRefresh && lastPos >= offsetToRefresh) {
            if (isUnderTouch && status == 2) {
                showPullDownText(frame);
                if (arrowImage != null) {
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(flipDownAnimation);
                }
            }
        } else if (currentPos > offsetToRefresh && lastPos <= offsetToRefresh) {
            if (isUnderTouch && status == 2) {
                showReleaseText(frame);
                if (arrowImage != null) {
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(flipUpAnimation);
                }

            }
        }
    }

    private void showReleaseText(PtrFrameLayout frame) {
        // Runs only when frame.isPullToRefresh() is false; otherwise the previous text stays.
        if (!frame.isPullToRefresh()) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(UiUtils.getString(R.string.ptr_classic_release_to_refresh));
        }
    }

    private void showPullDownText(PtrFrameLayout frame) {

        statusText.setVisibility(View.VISIBLE);
        if (frame.isPullToRefresh()) {
            statusText.setText(UiUtils.getString(R.string.ptr_classic_pull_down_to_refresh));
        } else {
            statusText.setText(UiUtils.getString(R.string.ptr_classic_pull_down));
        }
    }
}
