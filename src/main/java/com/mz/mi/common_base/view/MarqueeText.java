/*
 * Text view that always reports itself as focused, so its marquee scrolling runs without the view
 * holding input focus.
 */
package com.mz.mi.common_base.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 加入marquee滚动效果的textview
 */
public class MarqueeText extends AppCompatTextView {

    public MarqueeText(Context context) {
        super(context);
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * Returning true unconditionally also makes any other focus check see this view as focused.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
