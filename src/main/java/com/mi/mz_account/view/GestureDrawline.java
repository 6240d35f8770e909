/*
 * Tracks a finger across the nine GesturePoints, marks each node it reaches as selected (state 1)
 * and records their numbers as a digit string. Lines are drawn into an offscreen bitmap that
 * onDraw copies to the screen; each move clears it and redraws the stored segments before adding a
 * line to the finger. On release the string is either compared with checkPath or reported as a new
 * path through OnPatternListener. showResult can draw the segments in red and then run ResetTask,
 * which clears the path, lines and node states and turns touch back on.
 */
package com.mi.mz_account.view;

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

import com.mi.mz_account.model.GesturePoint;
import com.mz.mi.common_base.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 解锁控件，在本类中画线，并判断是否相等
 *
 */
@SuppressLint("ViewConstructor")
public class GestureDrawline extends View {

	/** 屏幕尺寸 */
	private int screenSize[];
	// 线的画笔
	private Paint paint;
	// 画线的bitmap
	private Bitmap bitmap;
	/**
	 * Wraps the bitmap, so every drawLine here changes what onDraw later copies to the screen.
	 */
	private Canvas canvas;
	// 保存当前已经通过的线
	private List<Pair<GesturePoint, GesturePoint>> existLines;
	// 手指按下时的坐标
	private int tx, ty;
	// 9个点
	private List<GesturePoint> points;

	/**
	 * Maps each pair of nodes with a node between them, keyed smaller number first, to the node
	 * they pass over.
	 */
	private Map<String, GesturePoint> linkPoints;
	// 路径的记录
	private StringBuilder recordPath;

	// 路径以及是否需要校验与注册需要的接口（基于观察者模式）
	private OnPatternListener onPatternListener;

	// 是否支持拖动
	private boolean enableTouch = true;
	// 是否是校验
	private boolean verifyMode;
	// 校验路径
	private String checkPath;
	// 当前最后指向的GesturePoint（也称前一个GesturePoint）
	private GesturePoint lastPoint;

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param points
	 *            9个“点”
	 * @param verifyMode
	 *            是否时校验模式
	 * @param checkPath
	 *            要匹配的path
	 * @param onPatternListener
	 *            实现注册，校验的接口
	 */
	public GestureDrawline(Context context, List<GesturePoint> points,
			boolean verifyMode, String checkPath,
			OnPatternListener onPatternListener) {
		super(context);

		screenSize = DensityUtils.getScreenSize(context);

		paint = new Paint(Paint.DITHER_FLAG);
		// 画布宽高均取屏幕宽度
		bitmap = Bitmap.createBitmap(screenSize[0], screenSize[0],
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas();
		canvas.setBitmap(bitmap);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(20);
		paint.setColor(Color.rgb(255, 86, 0));
		// Alpha is set after the color, so the lines are drawn at 20 of 255 opacity.
		paint.setAlpha(20);
		// 防止锯齿
		paint.setAntiAlias(true);
		this.points = points;
		existLines = new ArrayList<Pair<GesturePoint, GesturePoint>>();
		initLinks();
		this.onPatternListener = onPatternListener;
		this.verifyMode = verifyMode;
		recordPath = new StringBuilder();
		this.checkPath = checkPath;
	}

	/**
	 * 初始化Links
	 */
	private void initLinks() {
		linkPoints = new HashMap<String, GesturePoint>();
		linkPoints.put("1,3", findPointByNum(2));
		linkPoints.put("1,7", findPointByNum(4));
		linkPoints.put("1,9", findPointByNum(5));
		linkPoints.put("2,8", findPointByNum(5));
		linkPoints.put("3,7", findPointByNum(5));
		linkPoints.put("3,9", findPointByNum(6));
		linkPoints.put("4,6", findPointByNum(5));
		linkPoints.put("7,9", findPointByNum(8));

	}

	/**
	 * 根据号码查找点
	 */
	private GesturePoint findPointByNum(int num) {

		for (GesturePoint point : points) {
			if (point.getNum() == num) {
				return point;
			}
		}
		// Returns null when no point has that number.
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		canvas.drawBitmap(bitmap, 0, 0, null);

	}

	/**
	 * 手势核心，touch时回调
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While disabled, events are still consumed so nothing reaches the views below.
		if (!enableTouch) {
			return true;
		}
		// Restores the orange stroke in case showErrorSegments left the paint red.
		paint.setColor(Color.rgb(255, 86, 0));
		paint.setAlpha(20);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			tx = (int) event.getX();
			ty = (int) event.getY();
			// A press outside every node leaves lastPoint null; the path then starts at the first
			// node reached while moving.
			lastPoint = findPointAt(tx, ty);
			if (lastPoint != null) {
				// 状态1：按下
				lastPoint.setPointState(1);
				recordPath.append(lastPoint.getNum());
			}
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			// Clearing and redrawing removes the line to the finger drawn on the previous move.
			redrawSegments();
			int x = (int) event.getX();
			int y = (int) event.getY();
			GesturePoint currentPoint = findPointAt(x, y);
			if (lastPoint == null && currentPoint == null) {
				return true;
			}
			if (lastPoint == null) {
				// Starting on the node just reached makes currentPoint equal lastPoint, so only a
				// line to the finger is drawn this time.
				lastPoint = currentPoint;
				lastPoint.setPointState(1);
				recordPath.append(lastPoint.getNum());
			}

			// A line to the finger is drawn while it is off a node, on the same node or on one
			// already selected; already selected nodes are never added again.
			if (currentPoint == null
					|| lastPoint.equals(currentPoint)
					|| 1 == currentPoint
							.getPointState()) {
				canvas.drawLine(lastPoint.getCenterX(), lastPoint.getCenterY(),
						event.getX(), event.getY(), paint);
			} else {
				canvas.drawLine(lastPoint.getCenterX(), lastPoint.getCenterY(),
						currentPoint.getCenterX(), currentPoint.getCenterY(),
						paint);
				currentPoint.setPointState(1);

				// Example: moving from 1 to 3 while 2 is unselected adds segments 1-2 and 2-3 and
				// appends "23", so the path reads "123".
				GesturePoint innerPoint = findLinkPoint(lastPoint, currentPoint);
				if (innerPoint != null
						&& 1 != innerPoint
								.getPointState()) {

					Pair<GesturePoint, GesturePoint> p2 = new Pair<GesturePoint, GesturePoint>(
							lastPoint, innerPoint);
					existLines.add(p2);
					recordPath.append(innerPoint.getNum());

					Pair<GesturePoint, GesturePoint> p3 = new Pair<GesturePoint, GesturePoint>(
							innerPoint, currentPoint);
					existLines.add(p3);
					recordPath.append(currentPoint.getNum());

					innerPoint.setPointState(1);
					lastPoint = currentPoint;
				} else {

					// Also taken when the node in between is already selected, so the line passes
					// over it without recording it again.
					Pair<GesturePoint, GesturePoint> p4 = new Pair<GesturePoint, GesturePoint>(
							lastPoint, currentPoint);
					existLines.add(p4);
					recordPath.append(currentPoint.getNum());
					lastPoint = currentPoint;
				}

			}

			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// In verify mode the whole recorded string must equal checkPath, order included. The
			// listener must be set, as it is called with no null check.
			if (verifyMode) {
				if (checkPath.equals(recordPath.toString())) {
					onPatternListener.onMatch();
				} else {
					onPatternListener.onMismatch();
				}
			} else {
				onPatternListener.onPathRecorded(recordPath.toString());
			}
			break;
		}
		return true;
	}

	/**
	 * 提供此方法供外部调用，用于显示解锁结果，是否正确通过了解锁
	 *
	 */
	public void showResult(long time) {

		// A positive delay blocks touch and shows the red segments first; a delay of 0 just
		// resets.
		if (time > 0) {
			// 不接受点击操作
			enableTouch = false;
			showErrorSegments();
		}

		// The Handler is bound to the calling thread's Looper, so this must run on a thread with
		// one, normally the UI thread.
		new Handler().postDelayed(new ResetTask(), time);

	}

	/**
	 * 清空画布后重绘已记录的连线
	 */
	private void redrawSegments() {
		// Clearing the bitmap removes every line before the stored segments are drawn again.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		for (Pair<GesturePoint, GesturePoint> p : existLines) {
			canvas.drawLine(p.first.getCenterX(), p.first.getCenterY(),
					p.second.getCenterX(), p.second.getCenterY(), paint);
		}
	}

	/**
	 * 当检测结果错误时绘制错误的路径，以方便用户知道自己哪个部分画的不正确。
	 * 
	 */
	private void showErrorSegments() {
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		paint.setColor(Color.rgb(234, 80, 82));
		paint.setAlpha(20);
		for (Pair<GesturePoint, GesturePoint> p : existLines) {
			// 状态2：错误
			p.first.setPointState(2);
			p.second.setPointState(2);
			canvas.drawLine(p.first.getCenterX(), p.first.getCenterY(),
					p.second.getCenterX(), p.second.getCenterY(), paint);
		}
		invalidate();
	}

	/**
	 * 判断手滑动到该位置时，所对应的GesturePoint，其中 x,y是手指所在的位置
	 */
	private GesturePoint findPointAt(int x, int y) {
		for (GesturePoint p : points) {
			int bounds_left = p.getLeftX(), bounds_right = p.getRightX();
			// Bounds are half-open, so a point on the right or bottom edge belongs to no node.
			if (x >= bounds_left && x < bounds_right) {
				int bounds_top = p.getTopY(), bounds_bottom = p.getBottomY();
				if (y >= bounds_top && y < bounds_bottom) {
					return p;
				}
			}
		}
		return null;
	}

	// 将两个点的关系转化成string，由于数字是大的在后，因此不用考虑2,1 和1,2的问题
	/**
	 * 获得链接的点
	 */
	private GesturePoint findLinkPoint(GesturePoint from, GesturePoint to) {
		int fNum = from.getNum(), tNum = to.getNum();
		// Example: going from 9 to 3 builds the key "3,9", which finds node 6.
		String key = fNum < tNum ? fNum + "," + tNum : tNum + "," + fNum;
		return linkPoints.get(key);
	}

	/**
	 * 手势解锁的监听器接口
	 *
	 */
	public interface OnPatternListener {
		void onPathRecorded(String path);

		void onMatch();

		void onMismatch();
	}

	/**
	 * 重置，到达delay时间后，重置为初始状态
	 * 
	 */
	final class ResetTask implements Runnable {
		public void run() {
			// Clears all path state before turning touch back on, so the next gesture starts from
			// scratch.
			recordPath = new StringBuilder();
			existLines.clear();
			redrawSegments();
			for (GesturePoint point : points) {
				point.setPointState(0);
			}
			invalidate();
			enableTouch = true;
		}
	}
}
