/*
 * A FrameLayout that passes each size change, after the superclass has handled it, to an optional
 * OnResizeListener with the new and old width and height.
 */
package com.mz.mi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 
 * 尺寸变化时通知监听器的布局
 */
public class InputLayout extends FrameLayout {

	public InputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	private OnResizeListener onResizeListener; 

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Size changes that happen before setOnResizeListener is called are not reported.
		if(null != onResizeListener) {
			onResizeListener.onResize(w, h, oldw, oldh);
		}
	}  

	public void setOnResizeListener(OnResizeListener onResizeListener) {
		this.onResizeListener = onResizeListener;
	}

	public interface OnResizeListener {
		void onResize(int w, int h, int oldw, int oldh);
	}
}
