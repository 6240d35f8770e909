/*
 * Base for pages with a title bar. Its root layout is cb_act_base, and before views are bound the
 * subclass layout from getLayoutId is inflated into the base_id_root frame. setTitleBarEnabled
 * enables or disables the header view and, recursively, every view under it.
 */
package com.mz.mi.common_base.base;

import android.support.annotation.CallSuper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mz.mi.common_base.R;

public abstract class MzBarActivity extends MzActivity {

    /**
     * Every bar page uses this root; the getLayoutId layout is inflated into base_id_root in
     * beforeViewBind.
     */
    @Override
    public int getRootLayoutId() {
        return R.layout.cb_act_base;
    }

    @Override
    @CallSuper
    public void beforeViewBind(View root) {
        // Subclasses that override this must call super, or the content layout is never inflated.
        super.beforeViewBind(root);
        inflateContent();
    }

    private void inflateContent() {
        FrameLayout layout = (FrameLayout) findViewById(R.id.base_id_root);
        View node = LayoutInflater.from(this).inflate(getLayoutId(), null);
        layout.addView(node);
    }

    /**
     * 标题栏上的按钮可否点击（页面上盖了选择框等时关掉）
     */
    public void setTitleBarEnabled(boolean enabled) {
        setEnabled(findViewById(R.id.header_), enabled);
    }

    /**
     * Walks the tree depth-first and stops quietly on a null view, such as a missing header.
     */
    private static void setEnabled(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabled(group.getChildAt(i), enabled);
            }
        }
    }
}
