/*
 * A FrameLayout that reports every size change to one optional listener, after the framework has
 * recorded the new size, so the listener sees the old and new width and height together.
 */
package com.mi.mz_assets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class InputLayout extends FrameLayout {

    private OnResizeListener resizeListener;

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (resizeListener != null) {
            resizeListener.onResize(w, h, oldw, oldh);
        }
    }

    public void setOnResizeListener(OnResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    /**
     * Receives the new dimensions first, then the old ones, in pixels.
     */
    public interface OnResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }
}
