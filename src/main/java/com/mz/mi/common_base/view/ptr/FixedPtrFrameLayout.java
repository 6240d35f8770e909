package com.mz.mi.common_base.view.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class FixedPtrFrameLayout extends PtrFrameLayout {

    /**
     * 判断滑动时是否是接收在水平方向上
     */
    private boolean intercepting = false;

    public FixedPtrFrameLayout(Context context) {
        super(context);
    }

    public FixedPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int lastX;
    private int lastY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) ev.getX();
                lastY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) (lastX - ev.getX());
                float deltaY = lastY - ev.getY();

                lastX = (int) ev.getX();
                lastY = (int) ev.getY();

                // A ratio of at most 1 means the move is at least as horizontal as vertical. When
                // deltaX is 0 the float ratio is infinite or NaN, and the check fails. Once the
                // flag is set, every later move goes to dispatchTouchEventSupper(ev) whatever its direction.
                if (Math.abs(deltaY / deltaX) <= 1f || intercepting) {
                    intercepting = true;
                    return dispatchTouchEventSupper(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only ACTION_UP clears the flag.
                intercepting = false;
                break;
        }

        return super.dispatchTouchEvent(ev);
    }
}
