/*
 * Draws a single filled bar, one item wide, that slides across the view in step with a pager.
 * onMeasure splits the width into itemCount equal slots. scroll() moves the bar's left edge to the
 * pager's fractional position and redraws it.
 */
package com.mz.mi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.mz.mi.R;

public class PagerIndicator extends View {
    private int itemCount;
    private int offset;
    private int itemWidth;
    private int height;
    private int color;

    private Paint paint;

    public PagerIndicator(Context context) {
        this(context, null);
    }
    public PagerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PagerIndicator, 0, 0);
        // Reads styleable index 0. The default 0xff has a zero alpha byte, so without the
        // attribute the bar is drawn transparent.
        color = array.getColor(0, 0xff);
        array.recycle();

        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        // Requests a new layout so that onMeasure recomputes itemWidth for the new count.
        requestLayout();
    }

    /**
     * Moves the bar with the pager: position and positionOffset as the pager's onPageScrolled
     * gives them.
     */
    public void scroll(int position, float positionOffset) {
        // For example, with itemWidth 360, position 1 and positionOffset 0.5, the left edge is
        // (1.5 × 360) = 540 px.
        offset = (int) ((position + positionOffset) * itemWidth);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // Integer division. For example, a width of 1000 with 3 items gives 333 each, leaving 1 px
        // never covered at the right end.
        itemWidth = width / itemCount;
        setMeasuredDimension(width, getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar is drawn before super.onDraw, so anything the base view draws goes over it.
        canvas.drawRect(new Rect(offset, 0, offset+itemWidth, height), paint);
        super.onDraw(canvas);
    }
}
