/*
 * Implements PtrUIHandler, so the pull-to-refresh frame drives this header. Reset hides the arrow
 * and progress bar, prepare shows the arrow and pull text, begin swaps the arrow for the progress
 * bar, and complete shows the done text. While the user drags, onUIPositionChange watches the
 * offset crossing the refresh threshold and flips the hint and arrow with the rotate animations.
 * At construction, initView builds the animations, inflates the layout into this view and may show
 * a loading icon from local storage.
 */
package com.mz.mi.view.ptr;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.util.FileUtils;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.StoragePaths;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.io.File;

/**
 * Header view for the pull-to-refresh layout, with a rotating arrow, a progress bar,
 * a status text and an optional loading icon.
 */
public class PtrClassicHeader extends FrameLayout implements PtrUIHandler {

    protected TextView statusText;
    private View arrowView;
    private View progressView;
    private ImageView iconView;
    protected RotateAnimation rotateUpAnim;
    protected RotateAnimation rotateDownAnim;
    /**
     * Duration in ms of both rotations; field initializers run before the constructor body, so
     * initAnimations sees it.
     */
    private int animDuration = 150;
    private boolean keepHeader = false;

    public PtrClassicHeader(Context context) {
        super(context);
        initView();
    }

    public PtrClassicHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PtrClassicHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Up turns the arrow from 0 to -180 degrees about its centre and down turns it back;
     * setFillAfter keeps the end angle once the animation stops.
     */
    protected void initAnimations() {
        rotateUpAnim = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnim.setInterpolator(new LinearInterpolator());
        rotateUpAnim.setDuration(animDuration);
        rotateUpAnim.setFillAfter(true);
        rotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnim.setInterpolator(new LinearInterpolator());
        rotateDownAnim.setDuration(animDuration);
        rotateDownAnim.setFillAfter(true);
    }

    /**
     * Animations are built before inflation, and the layout is attached to this view, so
     * findViewById on the result finds its children.
     */
    private void initView() {
        initAnimations();
        View header = LayoutInflater.from(getContext()).inflate(R.layout.ptr_classic_header, this);
        statusText = (TextView) header.findViewById(R.id.ptr_classic_header_state_txt);
        arrowView = header.findViewById(R.id.ptr_classic_header_rotate_img);
        progressView = header.findViewById(R.id.ptr_classic_header_progressbar);
        iconView = (ImageView) header.findViewById(R.id.ptr_classic_header_ptr_icon);

        // 未设置keepHeader时加载配置的图标
        if (!keepHeader) {
            loadIcon();
        }

        resetViews();
    }

    /**
     * The icon shows only if the config value is non-empty and a file exists at the derived path;
     * otherwise iconView is hidden. The 166 x 60 dp size is applied in a posted Runnable, so it
     * runs on a later pass of the message loop, while the bitmap is set at once.
     */
    protected void loadIcon() {
        String iconName = ConfigManager.getInstance(getContext()).getTempPrefs().getString("ptr_loading_icon");
        String fileName = FileUtils.getFileNameFromUrl(iconName);
        final String loadingPath = StoragePaths.getFullPath(getContext(), fileName);
        if (!TextUtils.isEmpty(iconName)) {
            File file = new File(loadingPath);
            if (file.exists()) {
                iconView.setVisibility(VISIBLE);
                iconView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                        layoutParams.width = ScreenUtils.dp2px(getContext(), 166);
                        layoutParams.height = ScreenUtils.dp2px(getContext(), 60);
                        iconView.setLayoutParams(layoutParams);
                    }
                });
                iconView.setImageBitmap(ImageLoader2.loadBitmap(loadingPath));
            } else {
                iconView.setVisibility(GONE);
            }
        } else {
            iconView.setVisibility(GONE);
        }
    }

    private void resetViews() {
        hideArrow();
        progressView.setVisibility(View.INVISIBLE);
    }

    private void hideArrow() {
        // Needed because fillAfter would otherwise keep the arrow rotated.
        arrowView.clearAnimation();
        arrowView.setVisibility(View.INVISIBLE);
    }

    /**
     * The status text is left as it was.
     */
    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetViews();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        progressView.setVisibility(View.INVISIBLE);
        arrowView.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(getResources().getString(R.string.ptr_classic_pull_down_to_refresh));
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        hideArrow();
        progressView.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.ptr_classic_refreshing);
    }

    /**
     * Hides both arrow and progress bar and shows the completion text.
     */
    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        hideArrow();
        progressView.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(getResources().getString(R.string.ptr_classic_refresh_complete));
    }


    /**
     * Switches the hint text and the arrow when the pull crosses the refresh offset.
     */
    @Override
    public void onUIPositionChange(final PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // Acts only when the position crosses the refresh offset, and only under touch with status
        // 2. With an offset of 100, going from 105 to 95 shows the pull hint and turns the arrow
        // down; going from 95 to 105 shows the release hint and turns it up.
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = indicator.getCurrentPosY();
        final int lastPos = indicator.getLastPosY();

        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                showPullHint(frame);
                if (arrowView != null) {
                    arrowView.clearAnimation();
                    arrowView.startAnimation(rotateDownAnim);
                }
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                showReleaseHint(frame);
                if (arrowView != null) {
                    arrowView.clearAnimation();
                    arrowView.startAnimation(rotateUpAnim);
                }
            }
        }
    }

    private void showReleaseHint(PtrFrameLayout frame) {
        // The release hint is skipped when frame.isPullToRefresh() is true.
        if (!frame.isPullToRefresh()) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.ptr_classic_release_to_refresh);
        }
    }

    private void showPullHint(PtrFrameLayout frame) {
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(getResources().getString(R.string.ptr_classic_pull_down_to_refresh));
    }

    public void setKeepClassicHeader(boolean keepHeader) {
        this.keepHeader = keepHeader;
    }

}
