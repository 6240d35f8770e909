/*
 * A LinearLayout that hides its last child when told the keyboard is open. It does not detect the
 * keyboard itself, so callers must report the state through setKeyboardOpen.
 */
package com.mz.mi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 输入布局：软键盘弹出时收起底部面板（多于一个子view时，最后一个子view为面板）
 */
public class SmoothInputLayout extends LinearLayout {

    private boolean keyboardOpen;

    public SmoothInputLayout(Context context) {
        super(context);
    }

    public SmoothInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideInputPane() {
        // With one child or none, nothing is hidden, so a lone child is never treated as the pane.
        if (getChildCount() > 1) {
            getChildAt(getChildCount() - 1).setVisibility(GONE);
        }
    }

    public void setKeyboardOpen(boolean open) {
        keyboardOpen = open;
        if (keyboardOpen) {
            hideInputPane();
        }
    }
}
