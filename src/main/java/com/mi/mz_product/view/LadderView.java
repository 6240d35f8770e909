/*
 * Draws a horizontally scrollable bar chart, one numbered bar per value with the formatted value
 * above it. Bar sizes are computed once, on the first size change, from the data given beforehand;
 * at most 12 bars fit the visible width and the rest scroll. Touch drags scroll directly, lift
 * starts a Scroller fling, and computeScroll drives both flings and the optional demo animation.
 * If startWhenReady was called, the first size pass runs an animation that scrolls to the end and
 * back.
 */
package com.mi.mz_product.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mz.mi.common_base.util.DensityUtils;
import com.mz.mi.common_base.utils.FormatUtils;

import java.util.List;

public class LadderView extends View {

    private Paint paint = new Paint();
    /**
     * Pixel heights of each bar, filled in onSizeChanged; onDraw draws nothing while this is null.
     */
    private float[] barHeights;
    private List<Float> values;
    private float barWidth;
    private float bottomMargin;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int lastX = 0;
    /**
     * Total width of all bars; the furthest scroll offset is this minus the view width.
     */
    private int contentWidth;
    private int lastY;
    private boolean sized = false;
    /**
     * Set by startWhenReady and consumed once by onSizeChanged to start the demo scroll.
     */
    private boolean pendingScroll = false;

    public LadderView(Context context) {
        this(context, null);
    }

    public LadderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LadderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(getContext());
    }

    /**
     * Must be called before the first size change, since bar sizes are computed only then; later
     * calls change the labels read in onDraw but not the bar heights.
     */
    public void setData(List<Float> values) {
        this.values = values;

    }

    public void startWhenReady() {
        pendingScroll = true;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                velocityTracker.addMovement(event);
                // 停止正在进行的滑动
                scroller.forceFinished(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                // Positive when the finger moves left, which is the direction that increases the
                // scroll offset.
                int dX = (int) (lastX - event.getX());
                float dY = lastY - event.getY();
                //如果在X轴移动比较小则认为是Y方向的滑动，交给父view处理
                float slope = Math.abs(dY/dX);
                if(slope<1){
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }else {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                int scrollX = getScrollX() + dX;
                // A move that would land outside 0 to contentWidth minus width is dropped whole
                // rather than clamped, so the offset stops short of the edge.
                if (scrollX >= 0 && scrollX <= contentWidth - getMeasuredWidth()) {
                    scrollTo(scrollX, 0);
                }

                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity();
                // Velocity is negated because a leftward swipe gives a negative X velocity but
                // must increase the scroll offset; min and max X bound the fling to the scrollable
                // range.
                scroller.fling(getScrollX(), getScrollY(), (int) (-xVelocity), 0, 0, contentWidth - getMeasuredWidth(), 0, 0);
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }
    @Override
    public void computeScroll() {
        super.computeScroll();
        // 判断Scroller是否执行完毕
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // 通知View重绘-invalidate()->onDraw()->computeScroll()
            postInvalidate();
        }
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The sized flag makes this run only once, so later resizes keep the first bar layout.
        if (sized) return;

        sized = true;
        if (values == null) return;
        barHeights = new float[values.size()];
        int barNumToShowInWidth = (values.size() <= 12) ? values.size()
                : 12;

        // Integer division: a 1080 px view with 20 values shows 12 bars, so barWidth = 90,
        // contentWidth = 1800 and the furthest scroll is 720. With 5 values each bar is 216 px,
        // contentWidth equals the width and nothing scrolls.
        barWidth = getMeasuredWidth() / barNumToShowInWidth;
        contentWidth = (int) (barWidth * values.size());

        bottomMargin = getMeasuredHeight() / 7; //约1/7用与显示底部的标注
        float maxValue = maxValue(values);
        float acceptableHeightForBar = getMeasuredHeight() - bottomMargin * 2;
        // Scales the tallest value to the height left after two bottom margins: a 700 px view
        // gives margin 100 and usable height 500, so with a max value of 10 the ratio is 50 and a
        // value of 4 draws 200 px tall.
        float ratio = acceptableHeightForBar / maxValue;  //barHeight = value * ratio
        for (int i = 0; i < values.size(); i++) {
            float barHeight = values.get(i) * ratio;
            barHeights[i] = barHeight;
        }

        if (pendingScroll) {
            pendingScroll = false;
            startScrollAnimation();
        }
    }

    private float maxValue(List<Float> values) {
        // Starts from the first element, so the list must not be empty.
        Float max = values.get(0);
        for (Float value : values) {
            if (max <= value) max = value;
        }

        return max;
    }


    /**
     * Runs on a background thread: it waits 1 s, scrolls to the end over 1 s, waits another 1 s,
     * then scrolls back to 0 over 1 s. postInvalidate is used because invalidate may only be
     * called from the UI thread. If interrupted, it skips straight to the scroll back.
     */
    private void startScrollAnimation() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    scroller.startScroll(0, 0, contentWidth - getMeasuredWidth(), 0, 1000);
                    postInvalidate();
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                }

                scroller.startScroll(contentWidth - getMeasuredWidth(), 0, -(contentWidth - getMeasuredWidth()), 0, 1000);
                postInvalidate();
            }
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (barHeights == null) return;
        paint.setColor(Color.argb(15, 0x00, 0x00, 0x00));
        // Horizontal grid lines start at the bar baseline and step up by one ninth of the usable
        // height until y reaches 0. With height 700 and margin 100 they fall at about 600, 544,
        // 488 and so on, each step truncated to an int.
        for (int y = (int) (getMeasuredHeight() - bottomMargin); y > 0; y = (int) (y - (getMeasuredHeight() - 2 * bottomMargin) / 9)) {
            canvas.drawLine(0, y, barWidth * values.size(), y, paint);
        }
        for (int i = 0; i < barHeights.length; i++) {
            paint.setStyle(Paint.Style.FILL);//填充
            paint.setColor(Color.argb(25, 0xff, 0x56, 0x00));
            // One pixel is trimmed on each side so neighbouring bars show a gap.
            float left = barWidth * i + 1;
            float top = getMeasuredHeight() - bottomMargin - barHeights[i];
            float right = barWidth * (i + 1) - 1;
            float bottom = getMeasuredHeight() - bottomMargin;

            canvas.drawRect(left, top, right, bottom, paint);

            paint.setStyle(Paint.Style.STROKE);  //将paint设置为线条
            paint.setStrokeWidth(2);
            paint.setColor(Color.rgb(0xff, 0x56, 0x00));
            canvas.drawLine(left, top, right, top, paint);

            // reset clears the stroke style and width left over from the top line, so the text
            // draws with fresh settings; the next bar sets its fill style again.
            paint.reset();
            paint.setColor(Color.rgb(0xff, 0x56, 0x00));
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(DensityUtils.dp2px(getContext(), 10));
            String value = "" + values.get(i);
            value = FormatUtils.formatRate(value);
            canvas.drawText("" + value, (left + right)/2, top - bottomMargin/3, paint);

            paint.setColor(Color.GRAY);
            // The 1-based bar number is centred under the bar, two thirds of the way into the
            // bottom margin.
            canvas.drawText("" + (i + 1), left + barWidth / 2, bottom + bottomMargin / 3 * 2, paint);
        }

    }
}
