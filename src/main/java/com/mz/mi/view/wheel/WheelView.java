/*
 * Draws adapter texts as rows around the view's centre and moves them by a pixel offset from the
 * selected row. Drags go from GestureDetector straight into scrollBy. Flings, animated selection
 * and snapping run a Scroller, and computeScroll feeds its steps into scrollBy as well. scrollBy
 * moves the selection whenever the offset passes half a row and notifies listeners; justify then
 * scrolls the leftover offset back to 0.
 */
package com.mz.mi.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.mz.mi.view.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮选择器：显示 visibleItems 行，中间一行为选中项；拖动或快速滑动后停在最近的一行。
 */
public class WheelView extends View {
    private static final int COLOR_SELECTED = Color.parseColor("#333333");
    private static final int COLOR_NORMAL = Color.parseColor("#AAAAAA");

    private final List<WheelChangedListener> changedListeners = new ArrayList<WheelChangedListener>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private ArrayWheelAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem;
    private int itemHeight;
    // 相对 currentItem 的滚动偏移（像素），向上拖为正
    private int scrollOffset;
    /**
     * The Scroller y already applied. Every scroller run starts at 0, so this is reset before each
     * fling or startScroll.
     */
    private int lastScrollerY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                getResources().getDisplayMetrics());
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new press stops any fling or snap. Returning true is what lets GestureDetector
                // deliver the later scroll and fling.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which matches the sign of
                // scrollOffset.
                scrollBy((int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollerY = 0;
                int range = Math.max(getItemsCount(), 1) * itemHeight;
                // velocityY is negative for an upward fling; negating it makes the scroller's y
                // grow, as an upward drag does. The ±range bound is loose, since scrollBy already
                // stops at the first and last item.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -range, range);
                invalidate();
                return true;
            }
        });
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(ArrayWheelAdapter adapter) {
        viewAdapter = adapter;
        scroller.forceFinished(true);
        scrollOffset = 0;
        // The selection is clamped straight into range without notifying listeners. Index 7 with a
        // new 5-item adapter becomes 4, and an empty adapter gives 0.
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(getItemsCount() - 1, 0);
        }
        invalidate();
    }

    public ArrayWheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void addChangedListener(WheelChangedListener listener) {
        changedListeners.add(listener);
    }

    public void removeChangedListener(WheelChangedListener listener) {
        changedListeners.remove(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** animated 为 true 时滚动到 index，否则直接跳到 index；越界的 index 不处理 */
    public void setCurrentItem(int index, boolean animated) {
        if (index < 0 || index >= getItemsCount()) {
            return;
        }
        if (animated && index != currentItem) {
            lastScrollerY = 0;
            // Subtracting the current offset makes the scroll end exactly on the target row: from
            // item 2 with offset 30 and 100 px rows, moving to item 5 scrolls 270 px.
            scroller.startScroll(0, 0, 0, (index - currentItem) * itemHeight - scrollOffset);
            invalidate();
        } else {
            scroller.forceFinished(true);
            scrollOffset = 0;
            changeCurrent(index);
            invalidate();
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeCurrent(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Iterating over a copy lets listeners add or remove themselves during the callback.
        for (WheelChangedListener listener : new ArrayList<WheelChangedListener>(changedListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    // 偏移超过半行时换到相邻项，首尾不能越过
    private void scrollBy(int dy) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        scrollOffset += dy;
        // Rounding moves the selection once the offset passes half a row. With 100 px rows,
        // current item 3 and offset 40, a dy of 20 gives 60, so item 4 is selected and the offset
        // becomes -40.
        int steps = Math.round((float) scrollOffset / itemHeight);
        int target = Math.max(0, Math.min(count - 1, currentItem + steps));
        scrollOffset -= (target - currentItem) * itemHeight;
        changeCurrent(target);
        // Pulling past either end is dropped and any fling stops, so the wheel never shows space
        // beyond the first or last row.
        if ((target == 0 && scrollOffset < 0) || (target == count - 1 && scrollOffset > 0)) {
            scrollOffset = 0;
            scroller.forceFinished(true);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        // Stops a scrolling parent from taking over vertical drags on the wheel.
        getParent().requestDisallowInterceptTouchEvent(true);
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A fling started by this UP leaves the scroller running, so snapping waits until
        // computeScroll sees the fling finish.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return handled || action == MotionEvent.ACTION_UP;
    }

    // 停在最近的一行
    private void justify() {
        if (scrollOffset != 0) {
            lastScrollerY = 0;
            // Scrolling by the negated offset brings it back to 0: an offset of 40 scrolls -40
            // onto the current row.
            scroller.startScroll(0, 0, 0, -scrollOffset);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                // When a fling ends off a row, justify starts a second scroller run to snap. When
                // that snap finishes the offset is 0, so nothing further starts.
                justify();
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleItems rows plus padding, for example 5 rows of 36 dp give 180 dp, but
        // resolveSize lets a tighter parent limit win.
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerY = getHeight() / 2;
        float x = getWidth() / 2f;
        // ascent is negative, so half of ascent plus descent is the distance from the baseline to
        // the text's middle. Subtracting it centres each row's text on y.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        // One extra row on each side covers rows sliding in during a scroll: 5 visible items draw
        // indices current-3 to current+3.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            String text = viewAdapter == null ? null : viewAdapter.getItemText(i);
            if (text == null) {
                continue;
            }
            // A positive offset shifts every row up, matching an upward drag.
            float y = centerY + (i - currentItem) * itemHeight - scrollOffset;
            textPaint.setColor(i == currentItem ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawText(text, x, y - textOffset, textPaint);
        }
        // The two lines frame the selected row, one item height tall and centred on the view.
        float top = centerY - itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }
}
