/*
 * Draws a pull-to-refresh header with an arrow, a progress view, a status line and an optional
 * icon cached on disk, reacting to PtrUIHandler callbacks from a PtrFrameLayout. Construction
 * builds the arrow rotations, inflates the layout into this view, loads the icon and resets to the
 * idle state. Prepare, begin, complete and reset switch which views are visible, while position
 * changes flip the arrow and text each time the pull crosses the refresh offset. Subclasses may
 * override loadHeaderImage and initAnimations and can reach statusText and both animations.
 */
package com.mz.mi.common_base.view.ptr;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.lib.ui.util.UiUtils;
import com.mz.mi.common_base.R;
import com.mz.mi.common_base.util.BitmapUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.util.DensityUtils;
import com.mz.mi.common_base.util.FileUtils;
import com.mz.mi.common_base.util.UrlHashUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.io.File;

/**
 * 下拉刷新头部
 */

public class PtrClassicHeader extends FrameLayout implements PtrUIHandler {

    private ImageView headerImage;

    protected TextView statusText;
    private View arrowImage;
    private View progressBar;
    protected RotateAnimation flipUpAnimation;
    protected RotateAnimation flipDownAnimation;

    /**
     * Rotation length in milliseconds; the field initializer runs before the constructor calls
     * init(), so initAnimations sees 150.
     */
    private int rotateDuration = 150;

    /**
     * Still false when the constructor runs init(), so the icon is always loaded at construction;
     * only setKeepClassicHeader changes it later.
     */
    private boolean keepClassicHeader = false;

    public PtrClassicHeader(Context context) {
        super(context);
        init();
    }

    public PtrClassicHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtrClassicHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        initAnimations();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ptr_classic_header, this);
        statusText = (TextView) view.findViewById(R.id.ptr_classic_header_state_txt);
        arrowImage = view.findViewById(R.id.ptr_classic_header_rotate_img);
        progressBar = view.findViewById(R.id.ptr_classic_header_progressbar);
        headerImage = (ImageView) view.findViewById(R.id.ptr_classic_header_ptr_icon);

        if (!keepClassicHeader) {
            loadHeaderImage();
        }
        // Leaves the header idle: arrow hidden with its rotation cleared and progress invisible.
        resetViews();
    }

    /**
     * The icon URL is hashed into a file name under FileUtils' path; the icon shows only when the
     * URL is non-empty and that file exists, otherwise the view is GONE. Nothing is downloaded
     * here.
     */
    protected void loadHeaderImage() {
        String url = ConfigUtils.getPtrHeaderIconUrl();
        String urlKey = UrlHashUtils.hash(url);
        String filePath = FileUtils.getFilePath(getContext(), urlKey);
        if (!TextUtils.isEmpty(url)) {
            File file = new File(filePath);
            if (file.exists()) {
                headerImage.setVisibility(VISIBLE);
                // Posted to the view's queue, so the 166 x 60 dp size is set after this call
                // returns, while the bitmap below is set at once.
                headerImage.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams params = headerImage.getLayoutParams();
                        params.width = DensityUtils.dp2px(getContext(), 166);
                        params.height = DensityUtils.dp2px(getContext(), 60);
                        headerImage.setLayoutParams(params);
                    }
                });
                headerImage.setImageBitmap(BitmapUtils.decodeFile(filePath));
            } else {
                headerImage.setVisibility(GONE);
            }
        } else {
            headerImage.setVisibility(GONE);
        }

    }

    protected void initAnimations() {
        // Both rotations pivot on the arrow's centre; fill-after keeps the arrow at its end angle
        // until clearAnimation is called.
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

    private void resetViews() {
        hideArrow();
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void hideArrow() {
        // Clearing the filled-after rotation returns the arrow to its unrotated state before it is
        // hidden.
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetViews();
    }

    /**
     * onUIRefreshPrepare, onUIRefreshBegin and onUIRefreshComplete each set the arrow, progress and text visibility together. Keep them in step when
     * adding views.
     */
    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        progressBar.setVisibility(View.INVISIBLE);
        arrowImage.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);

        statusText.setText(UiUtils.getString(R.string.ptr_classic_pull_down_to_refresh));
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        hideArrow();
        progressBar.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(UiUtils.getString(R.string.ptr_classic_refreshing));
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        hideArrow();
        progressBar.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(UiUtils.getString(R.string.ptr_classic_refresh_complete));
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator mPtrIndicator) {
        // Acts only when the pull crosses offsetToRefresh between two positions while the touch is
        // held and status equals 2. Example with offset 100: last 105 to current 95 shows
        // pull-down text and flips the arrow back; last 95 to current 105 shows release text and
        // flips it up; a current position of exactly 100 matches neither branch.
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
        // Release text appears only when frame.isPullToRefresh() is false; otherwise the previous text stays.
        if (!frame.isPullToRefresh()) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(UiUtils.getString(R.string.ptr_classic_release_to_refresh));
        }
    }

    /**
     * Unlike showReleaseText, this always sets the text, whatever the pull mode.
     */
    private void showPullDownText(PtrFrameLayout frame) {

        statusText.setVisibility(View.VISIBLE);
        statusText.setText(UiUtils.getString(R.string.ptr_classic_pull_down_to_refresh));
    }

    /**
     * 设置true，不显示切图header，还是现在传统的header
     */
    public void setKeepClassicHeader(boolean isKeepClassicHeader) {
        // true hides the icon at once; false reloads it from disk, so each call with false decodes
        // the cached file again if it exists.
        keepClassicHeader = isKeepClassicHeader;
        if (keepClassicHeader) {
            headerImage.setVisibility(GONE);
        } else {
            loadHeaderImage();
        }
    }
}
