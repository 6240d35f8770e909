/*
 * Toolbar built from the widget_toolbar layout. bindView caches the title, back button, left and
 * right containers and right icon, and afterViewBind clears the title and sets the default back
 * image. Every setter works on those cached views, so each must run after bindView. The
 * back-button setters, setTitleColor and the add-text methods check for null, but setToolBarTitle,
 * setBackVisible and setRightIcon do not. Text buttons are created on demand and appended to the
 * left or right container, each with the same size, padding, colour and selector background.
 */
package com.mz.mi.common_base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.btl.lf.image.ImageLoader;
import com.cydatix.lib.ui.ac.AcToolBar;
import com.cydatix.lib.ui.util.UiUtils;
import com.cydatix.lib.ui.text.TextUtils2;
import com.cydatix.stl.util.ContextHolder;
import com.mz.mi.common_base.R;

public class MzToolbar extends AcToolBar {

    protected LinearLayout leftContainer;
    protected TextView titleView;

    protected ImageView backView;

    protected LinearLayout rightContainer;
    protected ImageView rightIcon;


    public MzToolbar(Context context) {
        super(context);
    }

    public MzToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MzToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.widget_toolbar;
    }

    @Override
    public void bindView(View contentView) {
        super.bindView(contentView);
        leftContainer = (LinearLayout) contentView.findViewById(R.id.toolbar_left);
        titleView = (TextView) contentView.findViewById(R.id.toolbar_title);
        backView = (ImageView) contentView.findViewById(R.id.toolbar_back);
        rightContainer = (LinearLayout) contentView.findViewById(R.id.toolbar_right);
        // findViewById returns null when an id is absent from the inflated layout, and the
        // null-checking setters then do nothing.
        rightIcon = (ImageView) contentView.findViewById(R.id.right_icon);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        // The title stays empty until setToolBarTitle is called.
        titleView.setText(TextUtils2.toText(""));
        backView.setImageResource(R.drawable.base_back_btn_default);
    }

    @Override
    public void setToolBarTitle(@NonNull CharSequence text) {
        titleView.setText(text);
    }

    @Override
    public void setToolBarTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    @Override
    public void setOnBackClick(final View.OnClickListener backClick) {
        if (backView != null)
            backView.setOnClickListener(backClick);
    }

    @Override
    public void setBackIcon(Drawable drawable) {
        if (backView != null)
            backView.setImageDrawable(drawable);
    }

    @Override
    public void setBackIcon(String iconUrl) {
        if (backView != null)
            ImageLoader.load(backView, iconUrl);
    }

    @Override
    public void setBackVisible(boolean visible) {
        // backView is null until bindView runs, so this must be called after binding.
        backView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitleColor(int textColor) {
        if (titleView != null)
            titleView.setTextColor(textColor);
    }


    @Override
    public View getRightView() {
        // Returns the whole right container, not a single view, and null before bindView.
        return rightContainer;
    }

    @Override
    public ImageView setRightIcon(@DrawableRes int resId, View.OnClickListener listener) {
        rightIcon.setImageResource(resId);
        // CENTER draws the resource at its own size without scaling; the URL variant leaves the
        // scale type unchanged.
        rightIcon.setScaleType(ImageView.ScaleType.CENTER);
        rightIcon.setOnClickListener(listener);
        return rightIcon;
    }

    @Override
    public ImageView setRightIcon(String imageUrl, View.OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
        ImageLoader.load(rightIcon, imageUrl);
        return rightIcon;
    }

    @Override
    public TextView addLeftText(String leftIcon, View.OnClickListener listener) {
        TextView iconTextView;
        // Without a left container nothing is created and null is returned, so callers must check
        // the result.
        if (leftContainer != null) {
            iconTextView = new TextView(getContext());
            // The button fills the container in both directions, and its 44 dp minimum width and
            // 10 dp side padding keep a tap target even for short text.
            iconTextView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT));
            iconTextView.setMinWidth(dpToPx(44));
            iconTextView.setPadding(dpToPx(10), 0, dpToPx(10), 0);
            iconTextView.setGravity(Gravity.CENTER);
            // Opaque black text.
            iconTextView.setTextColor(0xFF000000);
            iconTextView.setOnClickListener(listener);
            iconTextView.setBackgroundResource(R.drawable.item_selector);
            UiUtils.setIcon(iconTextView, leftIcon);
            leftContainer.addView(iconTextView);
        } else {
            iconTextView = null;
        }
        return iconTextView;
    }

    @Override
    public TextView addTextFromRes(int leftIcon, View.OnClickListener listener) {
        // Resolves the string through ContextHolder and adds it to the right container through
        // addRightText.
        return addRightText(ContextHolder.getString(leftIcon), listener);
    }

    @Override
    public TextView addRightText(String rightIcon, View.OnClickListener listener) {
        TextView iconTextView;
        // Built the same way as in addLeftText. Each call appends another view, so repeated calls
        // stack buttons instead of replacing them.
        if (rightContainer != null) {
            iconTextView = new TextView(getContext());
            iconTextView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT));
            iconTextView.setMinWidth(dpToPx(44));
            iconTextView.setPadding(dpToPx(10), 0, dpToPx(10), 0);
            iconTextView.setGravity(Gravity.CENTER);
            iconTextView.setTextColor(0xFF000000);
            iconTextView.setOnClickListener(listener);
            iconTextView.setBackgroundResource(R.drawable.item_selector);
            UiUtils.setIcon(iconTextView, rightIcon);
            rightContainer.addView(iconTextView);
        } else {
            iconTextView = null;
        }
        return iconTextView;
    }


    private int dpToPx(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // The cast truncates toward zero: at density 2.75, 44 dp gives 121 px and 10 dp gives 27
        // px.
        return (int) (scale * dp);
    }
}
