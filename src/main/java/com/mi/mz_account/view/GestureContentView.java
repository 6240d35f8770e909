/*
 * Lays out nine node images in a 3x3 grid spanning the screen width minus side padding, and
 * records each node's bounds and its number (1 to 9, row by row) as a GesturePoint. The filled
 * point list is handed to a GestureDrawline built in the full constructor, which uses the same
 * objects for hit tests and state changes. Callers then pass a container to setParentView, which
 * sizes both views and adds them to it, and call showResultDelay to let the line view show and
 * reset the result.
 */
package com.mi.mz_account.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mi.mz_account.R;
import com.mi.mz_account.model.GesturePoint;
import com.mz.mi.common_base.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class GestureContentView extends ViewGroup {
	// 初始化Node的边界范围
	private int gap = 5;
	private int padding;
	private int cellWidth;
	private int[] screenSize;
	// 代表屏幕中的九个点
	private List<GesturePoint> points;
	private GestureDrawline drawline;
	private Context context;

	public GestureContentView(Context context) {
		super(context);
	}

	public GestureContentView(Context context, boolean verifyMode,
                              String path, GestureDrawline.OnPatternListener onPatternListener) {
		super(context);
		this.padding = DensityUtils.dp2px(getContext(), 35);
		screenSize = DensityUtils.getScreenSize(context);
		// Example: a 1080 px wide screen with 105 px padding gives (1080 - 210) / 3 = 290 px
		// cells, a 58 px inset and a first node spanning x 163 to 337 and y 58 to 232.
		this.cellWidth = (screenSize[0] - padding * 2) / 3;
		points = new ArrayList<GesturePoint>();
		this.context = context;
		// The nodes must exist before the line view is built, because its constructor looks up
		// link points by number in this list.
		initNodes();
		drawline = new GestureDrawline(context, points, verifyMode, path,
				onPatternListener);
	}

	private void initNodes() {
		for (int i = 0; i < 9; i++) {
			ImageView iv = new ImageView(context);
			iv.setBackgroundResource(R.drawable.gesture_node_normal);
			addView(iv);
			invalidate();
			int rowNum = i / 3, columnNum = i % 3;

			// Uses the same formula as onLayout, so the touch bounds stored in each point match
			// where its image is drawn; only x gets the padding.
			int bounds_left = columnNum * cellWidth + cellWidth / gap + padding, bounds_top = rowNum
					* cellWidth + cellWidth / gap, bounds_right = columnNum
					* cellWidth + cellWidth - cellWidth / gap + padding, bounds_bottom = rowNum
					* cellWidth + cellWidth - cellWidth / gap;

			GesturePoint point = new GesturePoint(bounds_left, bounds_right, bounds_top,
					bounds_bottom, iv, i + 1);

			points.add(point);

		}
	}

	/**
	 * 本方法用于配置自定义手势View
	 * 
	 * @param parentView
	 *            能容纳自定义手势区域，需要外层自身传入
	 */
	public void setParentView(ViewGroup parentView) {
		// Height is screen width minus both paddings, about three cells, so the grid fills it
		// without vertical padding.
		LayoutParams layoutParams = new LayoutParams(screenSize[0], screenSize[0]
				- padding * 2);
		this.setLayoutParams(layoutParams);
		this.drawline.setLayoutParams(layoutParams);
		// The line view is added first, so the node images added after it are drawn on top of the
		// lines.
		parentView.addView(drawline);
		parentView.addView(this);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			int rowNum = i / 3, columnNum = i % 3;
			View v = getChildAt(i);
			v.layout(columnNum * cellWidth + cellWidth / gap + padding, rowNum
					* cellWidth + cellWidth / gap, columnNum * cellWidth
					+ cellWidth - cellWidth / gap + padding, rowNum * cellWidth
					+ cellWidth - cellWidth / gap);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child is measured with the parent's specs; the real size comes from onLayout.
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * 用于显示结果
	 * 
	 * @param time
	 *            延迟重置的时间（毫秒）
	 */
	public void showResultDelay(long time) {
		drawline.showResult(time);

	}

}
