package com.mz.mi.view.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class FixedPtrFrameLayout extends PtrFrameLayout {

	private int downX;
	private int downY;
	private boolean intercepting = false;

	public FixedPtrFrameLayout(Context context) {
		super(context);
	}

	public FixedPtrFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedPtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				downX = (int) event.getX();
				downY = (int) event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Offsets are per move, because the stored point is updated on every move.
				int offsetX = (int) (downX - event.getX());
				float offsetY = downY - event.getY();
				downX = (int) event.getX();
				downY = (int) event.getY();
				// Mostly horizontal moves, or any move once intercepting, go to dispatchTouchEventSupper(event) until
				// ACTION_UP. A move with no change gives NaN and a purely vertical one gives
				// infinity, so neither passes this test.
				if (Math.abs(offsetY / offsetX) <= 1 || this.intercepting) {
					intercepting = true;
					return dispatchTouchEventSupper(event);
				}
				break;
			case MotionEvent.ACTION_UP:
				intercepting = false;
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(event);
	}

}
