/*
 * Draws a horizontally scrollable bar chart from a list of floats, fitting at most 12 bars across
 * the view's width. Bar geometry is computed once, in the first onSizeChanged, so setData and
 * requestAutoScroll must be called before the view is first sized. Dragging moves the view with
 * scrollTo; lifting the finger starts a Scroller fling that computeScroll applies frame by frame.
 * onDraw uses the same itemWidth, verticalInset and heights to draw grid lines, bars, value labels
 * and 1-based bar numbers.
 */
package com.mz.mi.view.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.ScreenUtils;

import java.util.List;

/**
 * <b>可横向滑动的柱状图</b>
 *
 * <p>
 * 柱状图 的 自定义View，每屏最多显示12根柱子。
 * </p>
 */
public class LadderView extends View {

  /**
   * Previous touch position; each move is measured against it and then it is overwritten.
   */
  private int lastX = 0;
  private int lastY;
  private Scroller scroller;
  private VelocityTracker velocityTracker;
  private Paint paint;
  private float[] heights;
  private List<Float> data;
  private float itemWidth;
  /**
   * Set on the first size change only, so later size changes or a later setData never recompute
   * the bars.
   */
  private boolean sized = false;
  /**
   * Total width of all bars; the valid scroll range is 0 to contentWidth minus the measured width.
   */
  private int contentWidth;
  /**
   * One seventh of the view height, kept free at the top and bottom for the value and index
   * labels.
   */
  private float verticalInset;
  private boolean autoScrollPending = false;

  public LadderView(Context context) {
    this(context, null);
  }

  public LadderView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LadderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    paint = new Paint();
    scroller = new Scroller(getContext());
  }

  public void setData(List<Float> data) {
    this.data = data;
  }

  public void requestAutoScroll() {
    autoScrollPending = true;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (velocityTracker == null) {// 如果为空
          velocityTracker = VelocityTracker.obtain();// 则获取一个
        } else {
          velocityTracker.clear();// 有则清空
        }
        lastX = (int) event.getX();
        lastY = (int) event.getY();
        velocityTracker.addMovement(event);// 加入轨迹当中
        scroller.forceFinished(true);// 关闭Scroller
        // Returning true claims the gesture, so the following MOVE and UP events are delivered
        // here.
        return true;
      case MotionEvent.ACTION_MOVE:
        velocityTracker.addMovement(event);
        int differX = (int) (lastX - event.getX());
        // Ratio of vertical to horizontal movement; below 1 the move is mostly horizontal and the
        // parent is told not to intercept. When differX is 0 the float division yields infinity or
        // NaN, neither of which is below 1.
        float tan = Math.abs((lastY - event.getY()) / differX);
        if (tan < 1f) {
          getParent().requestDisallowInterceptTouchEvent(true);
        } else {
          getParent().requestDisallowInterceptTouchEvent(false);
        }
        lastX = (int) event.getX();
        lastY = (int) event.getY();
        // vX 为新的横向滚动位置
        int vX = getScrollX() + differX;
        //设置滚动的边界
        if (vX >= 0 && vX <= (contentWidth - getMeasuredWidth())) {
          scrollTo(vX, 0);
        }
        break;
      case MotionEvent.ACTION_UP:
        velocityTracker.computeCurrentVelocity(1000);
        // Negated because a leftward swipe has a negative velocity but must increase scrollX.
        int vX2 = (int) -velocityTracker.getXVelocity();//获取手指速度
        // 惯性滚动
        scroller.fling(getScrollX(), getScrollY(), vX2, 0, 0, contentWidth - getMeasuredWidth(), 0, 0);
        invalidate();//刷新View
        break;
    }

    return super.onTouchEvent(event);
  }


  @Override
  public void computeScroll() {
    super.computeScroll();
    // Called during drawing; while the fling or auto scroll is still running it applies the next
    // position and requests another frame.
    if (scroller.computeScrollOffset()) {
      scrollTo(scroller.getCurrX(), scroller.getCurrY());
      postInvalidate();// 刷新UI
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (!sized) {
      sized = true;
      if (data != null && !data.isEmpty()) {
        heights = new float[data.size()];
        // Example: a 720 px wide view with 20 values gives itemWidth 60 and contentWidth 1200, so
        // 480 px can be scrolled. Fewer than 12 values stretch to fill the width.
        int itemNum = data.size() > 12 ? 12 : data.size();
        itemWidth = getMeasuredWidth() / itemNum;
        contentWidth = (int) (itemWidth * data.size());
        verticalInset = getMeasuredHeight() / 7;
        float max = findMaxValue(data);
        // Scale that makes the largest value span the height minus both insets. Example: height
        // 700 gives inset 100 by integer division, 500 px of plot, and a maximum of 250 gives 2 px
        // per unit.
        float deltaY = (getMeasuredHeight() - verticalInset * 2.0f) / max;
        for (int i = 0; i < data.size(); i++) {
          heights[i] = deltaY * data.get(i);
        }
        if (autoScrollPending) {
          autoScrollPending = false;
          runAutoScroll();
        }
      }
    }
  }

  private float findMaxValue(List<Float> data) {
    // Relies on a non-empty list, which onSizeChanged checks before calling.
    Float max = data.get(0);
    for (Float f : data) {
      max = (max > f) ? max : f;
    }
    return max;
  }

  /**
   * On a background thread: waits 1 s, scrolls to the right end over 1 s, waits 1 s, then scrolls
   * back to 0 over 1 s. postInvalidate is used because this is not the UI thread, and the return
   * scroll still runs if a sleep is interrupted.
   */
  private void runAutoScroll() {
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          Thread.sleep(1000);// 线程暂停1000ms,既1秒
          scroller.startScroll(0, 0, contentWidth - getMeasuredWidth(), 0, 1000);
          postInvalidate();// 刷新UI
          Thread.sleep(1000); // 线程暂停1000ms,既1秒
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        scroller.startScroll(contentWidth - getMeasuredWidth(), 0, -(contentWidth - getMeasuredWidth()), 0, 1000);
        postInvalidate();// 刷新UI
      }
    }).start();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (heights == null) {
      return;
    }

    // 画水平线
    paint.setColor(Color.argb(15, 0, 0, 0));
    // Grid lines start at the baseline and step up by a ninth of the plot height until y reaches
    // 0; the compound assignment truncates each step to int. With height 700 the lines fall at
    // 600, 544, 488 and so on.
    for (int i = (int) (getMeasuredHeight() - verticalInset); i > 0; i -= (getMeasuredHeight() - verticalInset * 2.0f) / 9f) {
      canvas.drawLine(0f, i, itemWidth * data.size(), i, paint);
    }

    for (int i = 0; i < heights.length; i++) {
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(Color.argb(25, 255, 86, 0));
      // One pixel is left off each side of a bar so neighbouring bars stay apart.
      float left = 1 + itemWidth * i;
      float top = getMeasuredHeight() - verticalInset - heights[i];
      float right = itemWidth * (i + 1) - 1;
      float bottom = getMeasuredHeight() - verticalInset;
      // 画柱子和上边框
      canvas.drawRect(left, top, right, bottom, paint);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(2f);
      paint.setColor(Color.rgb(255, 86, 0));
      canvas.drawLine(left, top, right, top, paint);

      // reset drops the stroke style and width set above so the text is drawn filled; the next
      // iteration sets the fill style again before drawing a bar.
      paint.reset();
      paint.setColor(Color.rgb(255, 86, 0));
      paint.setAntiAlias(true);// 消除锯齿
      paint.setTextAlign(Paint.Align.CENTER);
      paint.setTextSize(ScreenUtils.sp2px(getContext(), 10.0f));
      String text = "" + data.get(i);
      text = MoneyFormatter.formatMoney(text);
      // The value label sits a third of the inset above the bar top; the bar number sits two
      // thirds of the inset below the baseline.
      canvas.drawText(text, (left + right) / 2, top - verticalInset / 3f, paint);
      paint.setColor(Color.GRAY);
      canvas.drawText("" + (i + 1), left + itemWidth / 2f, bottom + verticalInset / 3f * 2f, paint);
    }
  }
}
