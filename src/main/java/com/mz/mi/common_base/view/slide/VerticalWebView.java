/*
 * Sorts out touch handling with the parent before the WebView sees each event. A down stops the
 * parent from intercepting, and a move the page cannot follow in its direction hands the gesture
 * back. Every event is still passed on to the WebView.
 */
package com.mz.mi.common_base.view.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebView;

/**
 * 放在可上下滑动的父布局里的 WebView：按下时不让父布局拦截，
 * 移动时若自己已不能往手指方向滚动则交还父布局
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
        ViewParent parent = getParent();
        if (parent != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                parent.requestDisallowInterceptTouchEvent(true);
                downY = ev.getY();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // dy is measured from the down point, not from the previous move, so it gives the
                // drag's overall direction.
                float dy = ev.getY() - downY;
                // dy > 0 手指往下拉，内容要往上滚
                boolean canScroll = dy > 0 ? canScrollVertically(-1) : canScrollVertically(1);
                // A zero dy keeps the block. Once it is released, this class does not block the
                // parent again until the next down.
                if (dy != 0 && !canScroll) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
