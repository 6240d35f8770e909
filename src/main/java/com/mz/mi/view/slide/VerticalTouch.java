/*
 * A stateless helper: the caller owns downY and stores the returned value, which changes only on a
 * press inside a parent.
 */
package com.mz.mi.view.slide;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * VerticalListView / VerticalWebView 共用的触摸分配：按下时不让父布局拦截，
 * 移动时若自己已不能往手指方向滚动则放开。返回记下的按下位置。
 */
final class VerticalTouch {
    private VerticalTouch() {
    }

    static float dispatch(View view, MotionEvent ev, float downY) {
        ViewParent parent = view.getParent();
        // A view without a parent keeps its old press position, even on ACTION_DOWN.
        if (parent == null) {
            return downY;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                parent.requestDisallowInterceptTouchEvent(true);
                return ev.getY();
            case MotionEvent.ACTION_MOVE:
                // dy is measured from the press, not from the last move. A press at 300 moved to
                // 340 gives dy = 40, so the check asks whether the content can still scroll toward
                // its top.
                float dy = ev.getY() - downY;
                // dy > 0 手指往下拉，内容要往上滚
                boolean canScroll = dy > 0 ? view.canScrollVertically(-1) : view.canScrollVertically(1);
                if (dy != 0 && !canScroll) {
                    // Interception is re-allowed only here; it is blocked again only on the next
                    // press.
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return downY;
            default:
                return downY;
        }
    }
}
