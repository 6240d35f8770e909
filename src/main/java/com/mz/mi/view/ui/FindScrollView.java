/*
 * A ScrollView that reports to two optional listeners. Every scroll change is forwarded to the
 * OnScrollChangedListener and then classified for the OnScrollActionListener as top, bottom or
 * neither, together with the scroll Y. Touch down, move and up are reported to the same action
 * listener with a distance of 0. Both kinds of report use the int codes below in one callback, so
 * a listener tells them apart only by the code value.
 */
package com.mz.mi.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.mz.mi.util.LogUtils;

public class FindScrollView extends ScrollView {
    private OnScrollActionListener scrollActionListener;
    private OnScrollChangedListener scrollListener;

    public FindScrollView(Context context) {
        super(context);
    }

    public FindScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FindScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Forwarded after super has updated the scroll position, with the new and old offsets.
            scrollListener.onScrollChanged2(this, l, t, oldl, oldt);
        }
        notifyScrollAction();
    }

    public void setScrollViewListener(OnScrollChangedListener scrollViewListener) {
        this.scrollListener=scrollViewListener;
    }


    /**
     * 通知滑动事件
     */
    private void notifyScrollAction() {
        // The code stays ACTION_NON when the view is neither at the top nor at the bottom.
        int action = ACTION_NON;
        if (scrollActionListener != null) {
            int s = getScrollY();
            View view = getChildAt(0);
            // Top is checked first, so content no taller than the view reports ACTION_TOP at
            // scroll 0.
            if (getScrollY() <= 0) {
                action = ACTION_TOP;
            } else if (view != null && view.getHeight() <= getHeight() + s) {
                action = ACTION_BOTTOM;
            }
            scrollActionListener.onScrollAction(action, s);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollActionListener != null) {
            // getAction is not masked, so secondary-pointer events carry pointer bits and fall
            // through to default without a report.
            switch (ev.getAction()) {

                case MotionEvent.ACTION_DOWN: // 当屏幕检测到第一个触点按下之后就会触发到这个事件。
                    scrollActionListener.onScrollAction(ACTION_DOWN,0);

                    break;
                case MotionEvent.ACTION_MOVE: // 当触点在移动时触发这个事件。

                    scrollActionListener.onScrollAction(ACTION_MOVE,0);
                    break;
                case MotionEvent.ACTION_UP: // 当触点松开时被触发。
                    LogUtils.log("ACTION_UP=======");
                    scrollActionListener.onScrollAction(ACTION_UP,0);
                    break;
                default:
                    break;
            }
        }
        // super is always called, so the listener only observes touches and scrolling still works.
        return super.onTouchEvent(ev);
    }

    /**
     * These codes are private, so listeners outside this class must compare against the literal
     * values.
     */
    private static final int ACTION_NON = 0;
    private static final int ACTION_TOP = -1;
    private static final int ACTION_BOTTOM = 1;
    private static final int ACTION_DOWN = 13;
    private static final int ACTION_MOVE = 14;
    private static final int ACTION_UP = 10;

    public static interface OnScrollActionListener{

        void onScrollAction(int action,int distance);

    }


    public static interface OnScrollChangedListener{

        public void onScrollChanged2(ScrollView scrollView, int x, int y, int oldX, int oldY);

    }

    public void setOnScrollActionListener(OnScrollActionListener sal) {
        this.scrollActionListener = sal;
    }
}
