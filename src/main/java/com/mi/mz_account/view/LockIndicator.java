/*
 * Draws a small 3x3 grid of node drawables that shows which numbers a pattern contains. Node size
 * and gaps come from the pressed drawable, and onMeasure sizes the view to fit the grid exactly.
 * Each node is drawn pressed when its number occurs in the string given to setPath, and normal
 * otherwise. If either drawable is missing, nothing is drawn, and without the pressed drawable the
 * default measuring is used.
 */
package com.mi.mz_account.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.mi.mz_account.R;

/**
 * 生成9个点指示器
 *
 */
public class LockIndicator extends View {

    private int rows = 3;
    private int columns = 3;
	private int nodeWidth = 60;
    private int nodeHeight = 60;
    private int horizontalGap = 5;
    private int verticalGap = 5;
    private String pattern;
    private Paint paint = null;
    private Drawable normalDrawable = null;
    private Drawable pressedDrawable = null;

    public LockIndicator(Context context) {
        super(context);
    }

    public LockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        normalDrawable = ContextCompat.getDrawable(getContext(), R.drawable.lock_pattern_node_normal);
        pressedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.lock_pattern_node_pressed);
        // The pressed drawable's own size sets the node size, and each gap is a quarter of it;
        // both drawables get the same bounds.
        if (null != pressedDrawable) {
            nodeWidth = pressedDrawable.getIntrinsicWidth();
            nodeHeight = pressedDrawable.getIntrinsicHeight();

            horizontalGap = nodeWidth / 4;
            verticalGap = nodeHeight / 4;
            pressedDrawable.setBounds(0, 0, nodeWidth, nodeHeight);
            normalDrawable.setBounds(0, 0, nodeWidth, nodeHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null == pressedDrawable || null == normalDrawable) {
            return;
        }
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
                // Example: 40 px nodes give 10 px gaps, so column 2 is translated to x = 40 * 2 +
                // 10 * 2 = 100.
                int x = (nodeHeight * j) + (verticalGap * j);
                int y = (nodeWidth * i) + (horizontalGap * i);
                canvas.save();
                canvas.translate(x, y);
                // Nodes are numbered row by row, from 1 at top left to 9 at bottom right, matching
                // the gesture grid's numbers.
                int grids = (i * columns) + (j + 1);

                String tmpCode = String.valueOf(grids);
                if (!TextUtils.isEmpty(pattern)) {
                    // Only the presence of the digit matters, not its order, so "123" and "321"
                    // light the same nodes.
                    if (-1 == pattern.indexOf(tmpCode)) {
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (null != pressedDrawable) {
            // With 40 px nodes and 10 px gaps this measures 40 * 3 + 10 * 2 = 140 px each way.
            setMeasuredDimension(nodeHeight * columns + verticalGap * (columns - 1), nodeWidth * rows + horizontalGap * (rows - 1));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    // 设置该pattern来匹配图片
    public void setPath(String pattern) {
        this.pattern = pattern;
        // Redraws with the new pattern; a null or empty pattern shows every node as normal.
        invalidate();
    }
}
