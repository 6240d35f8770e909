/*
 * An abstract Toolbar that inflates its own layout once and runs the ViewBindable hooks on it.
 * Binding runs from onFinishInflate for XML-declared bars and from onAttachedToWindow for bars
 * built in code. The viewBound flag makes whichever comes first the only run. Subclasses supply
 * the layout and implement the title, back and button setters. The add…Button methods at the end
 * are aliases that forward to those abstract setters.
 */
package com.cydatix.lib.ui.ac;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.btl.lf.view.bind.ViewBindable;

/**
 * 页面标题栏：自带布局（getRootLayoutId），绑定时机同 LfFrameLayout。
 * 子类实现标题、返回键、左右按钮。
 */
public abstract class AcToolBar extends Toolbar implements ViewBindable {

    /**
     * Set before inflating, so the second lifecycle callback, or a re-attach after a detach, never
     * inflates the layout twice.
     */
    private boolean viewBound;

    public AcToolBar(Context context) {
        super(context);
    }

    public AcToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AcToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * For a bar inflated from XML, this binds before it is attached to a window, so its children
     * exist as soon as inflation returns.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindRootView();
    }

    /**
     * For a bar created in code, onFinishInflate never runs, so binding happens here on the first
     * attach instead.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindRootView();
    }

    private void bindRootView() {
        if (viewBound) {
            return;
        }
        viewBound = true;
        // Zeroing the content insets lets the custom root layout fill the bar from edge to edge,
        // without the Toolbar's default start inset.
        setContentInsetsAbsolute(0, 0);
        // The layout is inflated without attaching and then added with Toolbar.LayoutParams. The
        // returned view is therefore the layout's own root, and that root is what the hooks
        // receive.
        View rootView = LayoutInflater.from(getContext()).inflate(getRootLayoutId(), this, false);
        addView(rootView, new Toolbar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        beforeViewBind(rootView);
        bindView(rootView);
        // There is no saved state for a view binding, so the hooks always get null here.
        afterViewBind(rootView, null);
    }

    /**
     * The three hooks are empty by default, and subclasses override only the ones they need. They
     * run in order: before, bind, after.
     */
    @Override
    public void beforeViewBind(View rootView) {
    }

    @Override
    public void bindView(View rootView) {
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
    }

    public abstract void setToolBarTitle(@NonNull CharSequence title);

    public abstract void setToolBarTitle(@StringRes int strId);

    public abstract void setOnBackClick(View.OnClickListener listener);

    public abstract void setBackIcon(Drawable drawable);

    public abstract void setBackIcon(String imageUrl);

    public abstract void setTitleColor(@ColorInt int color);

    public abstract void setBackVisible(boolean show);

    public abstract View getRightView();

    public abstract ImageView setRightIcon(@DrawableRes int resId, View.OnClickListener listener);

    public abstract ImageView setRightIcon(String imageUrl, View.OnClickListener listener);

    public abstract TextView addLeftText(String text, View.OnClickListener listener);

    public abstract TextView addTextFromRes(@StringRes int textId, View.OnClickListener listener);

    public abstract TextView addRightText(String text, View.OnClickListener listener);

    /**
     * This and the methods below are alternate names. Each one only forwards to the matching
     * abstract setter, so the subclass decides the real behaviour.
     */
    public TextView addTextButton(String title, View.OnClickListener listener) {
        return addLeftText(title, listener);
    }

    public TextView addTextButtonById(@StringRes int textId, View.OnClickListener listener) {
        return addTextFromRes(textId, listener);
    }

    public TextView addRightTextButton(String title, View.OnClickListener listener) {
        return addRightText(title, listener);
    }

    public ImageView addImageButton(@DrawableRes int resId, View.OnClickListener listener) {
        return setRightIcon(resId, listener);
    }

    public ImageView addImageUrlButton(String imageUrl, View.OnClickListener listener) {
        return setRightIcon(imageUrl, listener);
    }
}
