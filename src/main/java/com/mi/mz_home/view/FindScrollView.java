/*
 * A ScrollView that forwards every scroll change to two optional listeners. One gets the raw new
 * and old offsets; the other gets a position code and the current scroll Y. Each setter holds a
 * single listener, and null turns that notification off.
 */
package com.mi.mz_home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 1.将x,y和oldX,oldY的值返回
 */

public class FindScrollView extends ScrollView{


    public interface ScrollViewListener {
        void onScrollChanged2(ScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    private ScrollViewListener scrollViewListener = null;
    public FindScrollView(Context context, AttributeSet attrs, int defStyle) {    super(context, attrs, defStyle);}

    public FindScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FindScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged2(this, x, y, oldX, oldY);
        }
        notifyScrollAction();
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }


    private OnScrollActionListener scrollActionListener;

    public interface OnScrollActionListener{

        /**
         *
         * @param action 0:ScrollView至中间 -1：ScrollView至顶部 1：ScrollView至底部
         * @param scrollContentTop ScrollView的Y坐标
         */
        void onScrollAction(int action, int scrollContentTop);//滑动状态
    }

    /**
     * Top is checked first, so content shorter than the view reports -1 rather than 1. Bottom
     * means the child's height fits within the visible height plus scroll Y: with height 800,
     * child 2000 and scroll 1200, 2000 <= 2000 gives 1.
     */
    private void notifyScrollAction() {
        if (scrollActionListener == null)
            return;

        int action = 0;
        int scrollContentTop = this.getScrollY();

        View contentView = this.getChildAt(0);
        if (this.getScrollY() <= 0) {
            action = -1;
        } else if (contentView != null && contentView.getHeight() <= this.getHeight() + this.getScrollY()) {
            action = 1;
        }

        scrollActionListener.onScrollAction( action,  scrollContentTop);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean isTouched = super.onTouchEvent(ev);
        return isTouched;
    }
    public void setOnScrollActionListener(OnScrollActionListener listener) {
        this.scrollActionListener = listener;
    }
}
