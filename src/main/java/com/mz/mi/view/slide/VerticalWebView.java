/*
 * The WebView form of VerticalListView: it makes the same VerticalTouch call before normal
 * dispatch and keeps its own downY.
 */
package com.mz.mi.view.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 放在可上下滑动的父布局里的 WebView，规则同 VerticalListView。
 */
public class VerticalWebView extends WebView {
    private float downY;

    public VerticalWebView(Context context) {
        super(context);
    }

    public VerticalWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Calling this before super lets the parent see the updated intercept flag for this same
        // event.
        downY = VerticalTouch.dispatch(this, ev, downY);
        return super.dispatchTouchEvent(ev);
    }
}
