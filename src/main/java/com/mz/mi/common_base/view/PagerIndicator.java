/*
 * Draws a single filled bar, one item wide and as tall as the view. onMeasure sets the item width
 * by dividing the view width by itemCount, and scroll places the bar's left edge from the pager's
 * position and offset. After setItemCount, the bar has its new width only once a layout pass has
 * run.
 */
package com.mz.mi.common_base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.mz.mi.common_base.R;

public class PagerIndicator extends View {

    private int indicatorColor; // 指示器颜色
    private int viewHeight; // 指示器的高度
    private int offsetX; // 当前指示器X轴的坐标偏移量
    private int itemWidth; // 每个选项的宽度
    private int itemCount; // 指示器的Item个数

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
        // The default colour has zero alpha, so the bar is invisible unless the indicatorColor
        // attribute is set.
        indicatorColor = array.getColor(R.styleable.PagerIndicator_indicatorColor, 0x000000FF);
        array.recycle();

        paint = new Paint();
        paint.setColor(indicatorColor);
        paint.setAntiAlias(true);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        // itemWidth is recomputed only in onMeasure, so a new count needs a layout pass.
        requestLayout();
    }

    /**
     * Moves the bar with the pager: position and positionOffset as the pager's onPageScrolled
     * gives them.
     */
    public void scroll(int position, float positionOffset) {
        // Example: itemWidth 270 (1080 px over 4 items), position 1 and offset 0.5 give offsetX
        // 405. Before the first measure, itemWidth is 0 and the bar stays at 0.
        offsetX = (int) ((position + positionOffset) * itemWidth);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewHeight = getMeasuredHeight();
        int viewWidth = getMeasuredWidth();
        // Integer division drops the remainder: 1000 px over 3 items gives 333 px each, leaving
        // the last pixel uncovered. A count of 0 gives width 0 and no visible bar.
        itemWidth = itemCount > 0 ? viewWidth / itemCount : 0;

        setMeasuredDimension(viewWidth, getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect rect = new Rect(offsetX, 0, offsetX + itemWidth, viewHeight);
        canvas.drawRect(rect, paint);

        super.onDraw(canvas);
    }
}
