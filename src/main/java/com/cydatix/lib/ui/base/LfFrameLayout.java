/*
 * A FrameLayout that inflates its own layout into itself once and runs the ViewBindable hooks.
 * XML-declared views bind in onFinishInflate and views built in code bind on their first attach,
 * guarded by one flag.
 */
package com.cydatix.lib.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cydatix.btl.lf.view.bind.ViewBindable;

/**
 * 自带布局的 FrameLayout：xml 中的在 inflate 完成后、代码创建的在 attach 时
 * inflate getRootLayoutId 并 bindView、afterViewBind，只做一次。
 */
public abstract class LfFrameLayout extends FrameLayout implements ViewBindable {

    /**
     * Set before inflating, so the second lifecycle callback or a later re-attach does nothing.
     */
    private boolean viewBound;

    public LfFrameLayout(Context context) {
        super(context);
    }

    public LfFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LfFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A view inflated from XML binds here, before it is attached.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindRootView();
    }

    /**
     * A view created in code never gets onFinishInflate, so binding happens on its first attach.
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
        // With attachToRoot true, inflate returns this layout itself, so the hooks receive this
        // view and not the inflated child. AcToolBar differs here: its hooks receive the layout's
        // root.
        View rootView = LayoutInflater.from(getContext()).inflate(getRootLayoutId(), this, true);
        beforeViewBind(rootView);
        bindView(rootView);
        // There is no saved state for a view binding, so the hooks always get null.
        afterViewBind(rootView, null);
    }

    @Override
    public void beforeViewBind(View rootView) {
    }

    @Override
    public void bindView(View rootView) {
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
    }
}
