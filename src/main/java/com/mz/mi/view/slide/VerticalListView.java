/*
 * A ListView that passes each touch event to VerticalTouch before normal dispatch, keeping the
 * press position in downY between events.
 */
package com.mz.mi.view.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 放在可上下滑动的父布局里的 ListView：自己还能往手指方向滚动时先自己滚，
 * 滚到顶部再往下拉（或到底再往上推）时交给父布局。
 */
public class VerticalListView extends ListView {
    private float downY;

    public VerticalListView(Context context) {
        super(context);
    }

    public VerticalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Running this before super means the parent's intercept flag is already set when this
        // event is dispatched.
        downY = VerticalTouch.dispatch(this, ev, downY);
        return super.dispatchTouchEvent(ev);
    }
}
