/*
 * Draws a small 3x3 preview of a gesture, using a pressed drawable for each node whose number
 * appears in the string passed to setPath and a normal drawable for the rest. The node size and
 * spacing come from the pressed drawable's intrinsic size, which also fixes the measured size of
 * the view. Only the constructor that takes AttributeSet loads the drawables; when they are null,
 * onDraw draws nothing and onMeasure falls back to the default measurement.
 */
package com.mz.mi.view.ui.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.mz.mi.R;

/**
 * 这个类是用来显示手势图案的组件,这个views继承于view
 * <p/>
 * 关键代码是onDraw方法，它的是在canvas里画图，
 * lock_pattern_node_normal 作为默认节点图案，lock_pattern_node_pressed 作为选中的节点图案
 * <p/>
 * 因为图案是动态设置的，所以它只能在一个点一个点画出来
 */
public class LockIndicator extends View {

  private int rows = 3; // 3行
  private int columns = 3; // 3列
  /**
   * These defaults are replaced when the pressed drawable loads; without it nothing is drawn.
   */
  private int nodeWidth = 60; // 默认节点宽60px
  private int nodeHeight = 60;
  private int gapX = 5;
  private int gapY = 5;

  private Paint paint = null;
  private String path;
  private Drawable normalDrawable = null;
  private Drawable pressedDrawable = null;

  public LockIndicator(Context context) {
    super(context);
  }

  /*
   * 从布局文件引入本控件的时候 通过此构造函数初始化
   */
  public LockIndicator(Context context, AttributeSet attrs) {
    super(context, attrs, 0);

    paint = new Paint();// 画笔
    paint.setAntiAlias(true);// 抗锯齿
    paint.setStrokeWidth(3);
    paint.setStyle(Paint.Style.STROKE);// 设置“空心”效果

    normalDrawable = ContextCompat.getDrawable(getContext(), R.drawable.lock_pattern_node_normal);
    pressedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.lock_pattern_node_pressed);

    if (pressedDrawable != null) {
      this.nodeWidth = pressedDrawable.getIntrinsicWidth();
      this.nodeHeight = pressedDrawable.getIntrinsicHeight();
      // Gaps are a quarter of a node. An 80 px node gives a 20 px gap and a 280 px square view.
      this.gapX = this.nodeWidth / 4;
      this.gapY = this.nodeHeight / 4;
      pressedDrawable.setBounds(0, 0, nodeWidth, nodeHeight);
      // Both drawables get the same bounds at the origin, and onDraw moves the canvas to place
      // each one.
      normalDrawable.setBounds(0, 0, nodeWidth, nodeHeight);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (pressedDrawable == null || normalDrawable == null) {
      return;
    }
    for (int i = 0; i < rows; i++) {
      for (int j = 0; j < columns; j++) {
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        // Columns step by nodeHeight plus gapY and rows by nodeWidth plus gapX; with square
        // drawables these match the node width and gap.
        int x = nodeHeight * j + gapY * j;// 计算节点左上角的x坐标
        int y = nodeWidth * i + gapX * i;// 计算节点左上角的y坐标
        canvas.save();
        canvas.translate(x, y);// 移动画布
        // Numbers run 1 to 9 row by row, the same numbering GestureContentView gives its points.
        String n = String.valueOf(i * columns + (j + 1));// 获取解锁图的num
        if (!TextUtils.isEmpty(path)) {
          // Membership is tested by digit only, so order does not matter: "1235" presses nodes 1,
          // 2, 3 and 5.
          if (path.indexOf(n) == -1) {
            normalDrawable.draw(canvas);
          } else {
            pressedDrawable.draw(canvas);
          }
        } else {
          normalDrawable.draw(canvas);
        }
        canvas.restore();
      }
    }
  }

  /**
   * 设置本view的尺寸 宽 = 节点高度 * 列数 + y方向间隙 * (列数-1)，高 = 节点宽度 * 行数 + x方向间隙 * (行数-1)
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (pressedDrawable == null) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    // 注意要与android:layout_height="wrap_content"
    // android:layout_width="wrap_content" 对应
    setMeasuredDimension(nodeHeight * columns + gapY * (columns - 1), nodeWidth * rows + gapX * (rows - 1));
  }

  public void setPath(String path) {
    this.path = path;
    // Only a redraw is needed, because the path never changes the measured size.
    invalidate();// 引发重绘
  }
}
