/*
 * Frame layout that paints a black rectangle of adjustable alpha over its children and lets a
 * SlideBottomPanel decide whether it takes touches away from them.
 */
package com.mz.mi.view.ui.means;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**带半透明黑色遮罩的Layout，由SlideBottomPanel决定是否拦截触摸事件*/
public class DarkFrameLayout extends FrameLayout {
	private int alpha=0;
	private Paint paint = new Paint();
	private SlideBottomPanel slideBottomPanel;

	public DarkFrameLayout(Context context,AttributeSet attrset,int i){
		super(context,attrset,i);
	}
	public DarkFrameLayout(Context context) {
		this(context,null);
	}

	public DarkFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the mask covers them; at alpha 0 the rectangle is fully
		// transparent.
		super.dispatchDraw(canvas);
		drawMask(canvas);
	}

	private void drawMask(Canvas canvas){
		paint.setColor(Color.argb(alpha,0,0,0));
		canvas.drawRect(0,0,getMeasuredWidth(),getHeight(),paint);
	}

	public void setDarkMode(boolean isDark){
		// 0x8F is 143 out of 255, roughly 56% opaque black.
		this.alpha = isDark?0x8F:0;
		invalidate();
	}

	public void setMaskAlpha(int alpha){
		this.alpha = alpha;
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// setSlideBottomPanel must be called before the first touch reaches this layout, because
		// the panel is consulted on every intercept check.
		return slideBottomPanel.shouldInterceptTouch();
	}
	
	/**get current alpha,(0 - 255)*/
	public int getCurrentAlpha(){
		return alpha;
	}
	
	public void setSlideBottomPanel(SlideBottomPanel panel){
		this.slideBottomPanel = panel;
	}
	
}
