/*
 * Draws a gesture pattern over the 3x3 grid, rendering lines into an off-screen bitmap that onDraw
 * copies to the screen. A touch down or move hit-tests the shared GesturePoint objects, sets a
 * touched point's state to 1, appends its number to pattern and records a segment. On lift, verify
 * mode compares the pattern with password, and set mode reports it. showResultThenReset optionally
 * repaints the segments in an error colour and then posts ResetTask, which clears the pattern,
 * segments, bitmap and point states.
 */
package com.mz.mi.view.ui.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.mz.mi.data.entity.GesturePoint;
import com.mz.mi.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b> 手势绘制 </b>
 *
 * <p>
 * 手势绘制，自定义View，这个View没有子View，
 * 连线先画到位图上，再在 onDraw 方法中把位图画到 Canvas 上。
 * </p>
 */
@SuppressLint("ViewConstructor")
public class GestureDrawline extends View {

  /**
   * Read only in verify mode, and then it must be non-null because equals is called on it.
   */
  private String password;
  private Bitmap bitmap;
  private Canvas bitmapCanvas;
  private Paint linePaint;
  /**
   * 上一个 点对象
   */
  private GesturePoint lastPoint;
  private int touchX;
  private int touchY;
  /**
   * 手势正确性验证的回调
   */
  private GestureCallback callback;
  /**
   * 存放所有的点
   */
  private List<GesturePoint> points;
  /**
   * 存放已经连接好的线
   */
  private List<Pair<GesturePoint, GesturePoint>> segments;
  /**
   * 是否允许手势触动
   */
  private boolean touchEnabled = true;
  /**
   * 记录整个手势中 线的走向，线经过的位置
   */
  private StringBuilder pattern;
  /**
   * 记录两个点之间穿过的点 例如，线段连接了点1和点3，键值为 "1,3"，对应中间的点2
   */
  private Map<String, GesturePoint> pointMap;
  // 记录机型的屏幕尺寸
  private int[] screenSize;

  /**
   * @param points 所有的点的 位置信息
   * @param mode true 为手势校验模式，false 为手势构建模式
   * @param password 如果是手势校验模式，则需要传递 手势密码
   * @param callback 手势正确性验证的回调
   */
  public GestureDrawline(Context context, List<GesturePoint> points, boolean mode, String password, GestureCallback callback) {
    super(context);
    screenSize = ScreenUtils.getScreenSize(context);
    linePaint = new Paint(Paint.DITHER_FLAG);// 设置位图的抖动
    // A square bitmap as wide as the screen; any line drawn outside it is clipped.
    bitmap = Bitmap.createBitmap(screenSize[0], screenSize[0], Bitmap.Config.ARGB_8888);
    bitmapCanvas = new Canvas();
    bitmapCanvas.setBitmap(bitmap);// 将bitmap作为画布上的背景
    linePaint.setStyle(Paint.Style.STROKE);// 设置非填充
    linePaint.setStrokeWidth(20);// 笔宽20像素
    linePaint.setColor(Color.rgb(255, 86, 0));// 设置默认连线颜色（橘黄色）
    // Must follow setColor, because setColor also replaces the alpha with the colour's own value
    // of 255.
    linePaint.setAlpha(20);// 设置透明度0-255
    linePaint.setAntiAlias(true);// 消除锯齿
    this.points = points;
    segments = new ArrayList<>();
    // Must run after points is assigned, since each entry is looked up in that list.
    buildLinkTable();
    this.callback = callback;
    this.verifyMode = mode;
    pattern = new StringBuilder();
    this.password = password;
  }

  /**
   * 给每条线定义键值关系，查询两个点之间是否有其他点穿过
   */
  private void buildLinkTable() {
    pointMap = new HashMap<>();
    // Each key puts the smaller number first, to match findLinkedPoint; only pairs with exactly
    // one point between them in a straight line are listed, including both diagonals through 5.
    pointMap.put("1,3", this.getPointByNum(2));
    pointMap.put("1,7", this.getPointByNum(4));
    pointMap.put("1,9", this.getPointByNum(5));
    pointMap.put("2,8", this.getPointByNum(5));
    pointMap.put("3,7", this.getPointByNum(5));
    pointMap.put("3,9", this.getPointByNum(6));
    pointMap.put("4,6", this.getPointByNum(5));
    pointMap.put("7,9", this.getPointByNum(8));
  }

  private GesturePoint getPointByNum(int num) {
    for (GesturePoint point : points) {
      if (point.getNum() == num) {
        return point;
      }
    }
    return null;
  }

  /**
   * 绘制连线位图
   */
  @Override
  protected void onDraw(Canvas canvas) {
    canvas.drawBitmap(bitmap, 0, 0, null);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (touchEnabled) {
      // Restores the normal colour on every event, since showErrorSegments leaves the paint red.
      linePaint.setColor(Color.rgb(255, 86, 0));// 设置默认连线颜色（橘黄色）
      linePaint.setAlpha(20);// 设置透明度0-255
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          touchX = (int) event.getX();
          touchY = (int) event.getY();
          this.lastPoint = this.hitTest(touchX, touchY);
          if (lastPoint != null) {
            // State 1 marks a point as used; the move branch neither links to nor inserts a point
            // that is already in state 1.
            lastPoint.setPointState(1);
            pattern.append(lastPoint.getNum());
          }
          invalidate();
          break;
        case MotionEvent.ACTION_MOVE:
          // Clears the bitmap and redraws only the committed segments, which erases the loose line
          // drawn to the finger on the previous move.
          this.redrawSegments();// 重绘原有的线段
          GesturePoint endPoint = hitTest((int) event.getX(), (int) event.getY());
          if (lastPoint == null && endPoint == null) {
            break;
          }
          // The gesture began outside every node, so the first node reached becomes the start.
          if (lastPoint == null) {
            lastPoint = endPoint;
            lastPoint.setPointState(1);
            pattern.append(lastPoint.getNum());
          }
          // Off any node, or over an already used one, only a loose line to the finger is drawn.
          if (endPoint == null || lastPoint.equals(endPoint) || 1 == endPoint.getPointState()) {
            bitmapCanvas.drawLine(lastPoint.getCenterX(), lastPoint.getCenterY(), event.getX(), event.getY(), linePaint);
          } else {// 绘制连线
            bitmapCanvas.drawLine(lastPoint.getCenterX(), lastPoint.getCenterY(), endPoint.getCenterX(), endPoint.getCenterY(), linePaint);
            endPoint.setPointState(1);
            // A skipped, unused middle point is inserted. Example: moving from 1 to 3 with 2
            // unused records segments 1-2 and 2-3 and appends "23".
            GesturePoint centerPoint = this.findLinkedPoint(this.lastPoint, endPoint);
            if (centerPoint == null || 1 == centerPoint.getPointState()) {// 判断间隔的点
              Pair<GesturePoint, GesturePoint> p = new Pair<>(lastPoint, endPoint);
              segments.add(p);
              this.pattern.append(endPoint.getNum());
              lastPoint = endPoint;
            } else {
              Pair<GesturePoint, GesturePoint> p1 = new Pair<>(lastPoint, centerPoint);
              segments.add(p1);
              this.pattern.append(centerPoint.getNum());
              Pair<GesturePoint, GesturePoint> p2 = new Pair<>(centerPoint, endPoint);
              segments.add(p2);
              this.pattern.append(endPoint.getNum());
              centerPoint.setPointState(1);
              lastPoint = endPoint;
            }
          }
          invalidate();
          break;
        case MotionEvent.ACTION_UP:
          if (verifyMode) {
            // The match must be exact in both digits and order: with password "1235", the pattern
            // "1325" fails.
            if (password.equals(pattern.toString())) {
              callback.onMatched();
            } else {
              callback.onMismatched();
            }
          } else {
            // pattern is cleared only by ResetTask, so unless showResultThenReset is called, the
            // next gesture appends to this one.
            callback.onPatternComplete(pattern.toString());
          }
          break;
      }
    }
    // Events are consumed even while touch is disabled, so nothing passes through to views below
    // during the error display.
    return true;
  }

  /**
   * 延迟后重置九宫格到开始状态；延迟大于0时，先禁止触摸并把已有线段显示为错误颜色
   * @param delay 延迟多少ms
   */
  public void showResultThenReset(long delay) {
    // With a delay of 0, the error display is skipped and the reset is still posted to run later
    // on the looper.
    if (delay > 0) {
      this.touchEnabled = false;
      this.showErrorSegments();
    }
    // new Handler() binds to the calling thread's Looper, so this must be called on a thread that
    // has one.
    Handler handler = new Handler();
    handler.postDelayed(new ResetTask(), delay);
  }

  final class ResetTask implements Runnable {
    @Override
    public void run() {
      pattern = new StringBuilder();
      segments.clear();
      // With segments now empty, this only clears the bitmap.
      redrawSegments();
      for (GesturePoint point : points) {
        point.setPointState(0);
      }
      invalidate();
      touchEnabled = true;
    }
  }

  /**
   * 判断输入的点落在哪个点上，返回 null 表示不在任何点内
   *
   * @param px 触摸点x坐标
   * @param py 触摸点y坐标
   */
  private GesturePoint hitTest(int px, int py) {
    for (GesturePoint point : points) {
      int leftX = point.getLeftX();
      int rightX = point.getRightX();
      // Boxes are half-open: a touch exactly on rightX or bottomY falls outside that point.
      if (px < leftX || px >= rightX) {
        continue;
      }
      int topY = point.getTopY();
      int bottomY = point.getBottomY();
      if (py >= topY && py < bottomY) {
        return point;
      }
    }
    return null;
  }

  private GesturePoint findLinkedPoint(GesturePoint first, GesturePoint second) {
    int n1 = first.getNum();
    int n2 = second.getNum();
    // The key is independent of direction: 3 then 1 also looks up "1,3".
    String key = n1 < n2 ? n1 + "," + n2 : n2 + "," + n1;
    return pointMap.get(key);
  }

  private void redrawSegments() {
    bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    for (Pair<GesturePoint, GesturePoint> p : segments) {
      bitmapCanvas.drawLine(p.first.getCenterX(), p.first.getCenterY(), p.second.getCenterX(), p.second.getCenterY(), linePaint);
    }
  }

  private void showErrorSegments() {
    bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    // The red stays in the paint until the next touch event sets the normal colour again.
    linePaint.setColor(Color.rgb(234, 80, 82));
    linePaint.setAlpha(20);
    for (Pair<GesturePoint, GesturePoint> p : segments) {
      // State 2 is set on both ends of every segment, so each point in the pattern ends up in
      // state 2.
      p.first.setPointState(2);
      p.second.setPointState(2);
      bitmapCanvas.drawLine(p.first.getCenterX(), p.first.getCenterY(), p.second.getCenterX(), p.second.getCenterY(), linePaint);
    }
    invalidate();
  }

  /**
   * 手势密码验证的回调接口
   */
  public interface GestureCallback {
    /**
     * 对比成功
     */
    void onMatched();

    /**
     * 手势完成,
     * @param password 记录完整的触摸的键盘 手势
     */
    void onPatternComplete(String password);

    /**
     * 对比错误
     */
    void onMismatched();

  }

  /**
   * Set once from the constructor's mode argument.
   */
  private boolean verifyMode;

}
