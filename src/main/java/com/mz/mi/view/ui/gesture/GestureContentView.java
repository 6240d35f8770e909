/*
 * Lays out nine node ImageViews in a 3x3 grid whose cell size comes from the screen width, and
 * builds a GesturePoint hit box for each with the same geometry. Those points are handed to a
 * GestureDrawline, which handles touches and draws the lines. setParentView gives both views the
 * same size and adds the line view first and this view second, so the nodes are stacked above the
 * lines.
 */
package com.mz.mi.view.ui.gesture;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mz.mi.R;
import com.mz.mi.data.entity.GesturePoint;
import com.mz.mi.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <b> 手势绘制，九宫格点的容器 </b>
 */
public class GestureContentView extends ViewGroup {
  /**
   * 手势绘制对象
   */
  private GestureDrawline drawline;
  private List<GesturePoint> nodes;
  /**
   * 每个格子的边长 因为采用正方形，因此只取宽度
   */
  private int cellSize;
  /**
   * 除以5的目的是让它居中
   */
  private int sideDivisor = 5;
  private Context context;
  private int[] screenSize;
  // 第一个点距离左边的距离，也就是最左边的距离
  private int sidePadding;

  public GestureContentView(Context context) {
    super(context);
  }

  /**
   * @param mode 手势模式，true 为校验模式，false 为设置模式
   * @param password 校验模式下的手势密码
   * @param callback 手势结果回调
   */
  public GestureContentView(Context context, boolean mode, String password, GestureDrawline.GestureCallback callback) {
    super(context);
    sidePadding = ScreenUtils.dp2px(getContext(), 35.0f);
    screenSize = ScreenUtils.getScreenSize(context);
    // 左右边距各为35dp
    cellSize = (screenSize[0] - sidePadding * 2) / 3;
    nodes = new ArrayList<>();
    this.context = context;
    initNodes();
    drawline = new GestureDrawline(context, nodes, mode, password, callback);
  }

  /**
   * 初始化手势点的位置
   */
  private void initNodes() {
    for (int i = 0; i < 9; i++) {
      ImageView imageView = new ImageView(context);
      imageView.setBackgroundResource(R.drawable.gesture_node_normal);
      addView(imageView);
      invalidate();

      // cellX holds the row (i / 3) and cellY the column (i % 3), so points are numbered 1 to 9
      // row by row.
      int cellX = i / 3;
      int cellY = i % 3;
      // Each node is inset by a fifth of a cell on every side. With 290 px cells the inset is 58,
      // so point 1 spans x 163 to 337 and y 58 to 232.
      int faultTolerant = cellSize / sideDivisor;
      int leftX = cellY * cellSize + faultTolerant + sidePadding;
      int topY = cellX * cellSize + faultTolerant;
      int rightX = cellY * cellSize + cellSize - faultTolerant + sidePadding;
      int bottomY = cellX * cellSize + cellSize - faultTolerant;
      GesturePoint point = new GesturePoint(leftX, rightX, topY, bottomY, imageView, i + 1);
      nodes.add(point);
    }
  }

  public void setParentView(ViewGroup parent) {
    int refWidth = screenSize[0];
    // The height, screen width minus both paddings, equals three cells up to rounding; sharing one
    // params object makes the two views overlap exactly.
    LayoutParams params = new LayoutParams(refWidth, refWidth - sidePadding * 2);
    this.setLayoutParams(params);
    drawline.setLayoutParams(params);
    parent.addView(drawline);
    parent.addView(this);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    for (int i = 0; i < this.getChildCount(); i++) {
      int cellX = i / 3;
      int cellY = i % 3;
      // 除以5的目的是让它居中
      int faultTolerant = cellSize / sideDivisor;
      // This must match the formula in initNodes, because touches are hit-tested against the
      // GesturePoint boxes while the images are placed here.
      int leftX = cellY * cellSize + faultTolerant + sidePadding;
      int topY = cellX * cellSize + faultTolerant;
      int rightX = cellY * cellSize + cellSize - faultTolerant + sidePadding;
      int bottomY = cellX * cellSize + cellSize - faultTolerant;
      // 按计算出的格子位置重新布局子View
      getChildAt(i).layout(leftX, topY, rightX, bottomY);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    for (int i = 0; i < this.getChildCount(); i++) {// 计算每个view的宽度和高度
      // Children receive the parent's own specs; their real size is set afterwards by onLayout.
      this.getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  public void showResultThenReset(long duration) {
    drawline.showResultThenReset(duration);
  }

}
