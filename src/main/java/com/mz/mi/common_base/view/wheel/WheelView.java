/*
 * Draws the adapter's texts in one column, centred on the current item, with two lines framing the
 * selection row. Dragging moves offset in pixels, clamped so neither end passes the centre. On
 * release the offset is rounded to whole rows and passed to setCurrentItem, which clamps the
 * index, clears offset and notifies listeners only on a real change. Setting a new adapter keeps
 * the current index if it is still in range.
 */
package com.mz.mi.common_base.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.mz.mi.common_base.view.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮：当前项在中间，上下拖动选择，松手停在最近的一项并通知监听
 */
public class WheelView extends View {

    private ArrayWheelAdapter adapter;
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    /**
     * Rows the view asks for in height; only onMeasure uses it.
     */
    private int visibleItems = 5;
    private int currentItem;
    /**
     * Row height: 36dp converted to pixels once, in the constructor.
     */
    private final int itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private float lastY;
    /**
     * Drag distance in pixels since the wheel last settled. It is positive when dragged down,
     * which brings earlier items toward the centre.
     */
    private float offset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        offset = 0;
        // Pulls the index into the new list, and an empty list gives 0. Listeners are not told of
        // this change.
        if (currentItem >= count()) {
            currentItem = Math.max(count() - 1, 0);
        }
        invalidate();
    }

    public void addChangeListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** animated 只是为和调用方一致，切换总是立即完成 */
    public void setCurrentItem(int index, boolean animated) {
        if (count() == 0) {
            return;
        }
        // Out-of-range indices are clamped: with 10 items, -3 becomes 0 and 12 becomes 9.
        index = Math.max(0, Math.min(index, count() - 1));
        offset = 0;
        // Listeners fire only when the index really changes; setting the same index just clears
        // offset and redraws.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : listeners) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleItems rows of height: 5 rows of 36dp ask for 180dp, and resolveSize then
        // fits that to the parent's limits.
        int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // Half of ascent plus descent, where ascent is negative. Subtracting it from y centres the
        // glyphs vertically on y.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < count(); i++) {
            // Row i sits (i - currentItem) rows from the centre, shifted by the drag. With current
            // 3, row 5 and offset -20, it lands at centre + 2*itemHeight - 20.
            float y = centerY + (i - currentItem) * itemHeight + offset;
            // Skips rows more than one row beyond either edge, though the loop still visits every
            // item.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            // Only the centred row at rest is black; while a drag is under way every row is grey.
            textPaint.setColor(i == currentItem && offset == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(adapter.getItemText(i), x, y - textOffset, textPaint);
        }
        // The lines sit half a row above and below the centre, bounding the selection row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from intercepting the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // 不拖出第一项和最后一项
                float max = currentItem * itemHeight;
                float min = -(count() - 1 - currentItem) * itemHeight;
                offset = Math.max(min, Math.min(max, offset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounds to the nearest row, and dragging up (negative offset) moves forward.
                // Offset -160 with itemHeight 100 gives round(1.6) = 2, two rows forward.
                int moved = Math.round(-offset / itemHeight);
                setCurrentItem(currentItem + moved);
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
