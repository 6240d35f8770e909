/*
 * One node of a gesture lock grid: a fixed hit rectangle in pixels, its midpoint, a number and the
 * ImageView that draws it. Only pointState changes after construction, and setPointState keeps the
 * image background in step with it.
 */
package com.mi.mz_account.model;

import android.widget.ImageView;

import com.mi.mz_account.R;

/**
 * 手势密码的一个点：点击区域、显示的图片和编号 1-9
 */
public class GesturePoint {
    /** 状态：0 未选中，1 选中，2 错误 */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_CHECK = 1;
    public static final int STATE_CHECK_ERROR = 2;

    private final int leftX;
    private final int rightX;
    private final int topY;
    private final int bottomY;
    private final ImageView image;
    private final int centerX;
    private final int centerY;
    private final int num;
    /**
     * Defaults to STATE_NORMAL, but the image background is not set until setPointState is first
     * called.
     */
    private int pointState;

    public GesturePoint(int leftX, int rightX, int topY, int bottomY, ImageView image, int num) {
        this.leftX = leftX;
        this.rightX = rightX;
        this.topY = topY;
        this.bottomY = bottomY;
        this.image = image;
        // Integer division rounds down: a point spanning 0 to 101 gets centre 50.
        this.centerX = (leftX + rightX) / 2;
        this.centerY = (topY + bottomY) / 2;
        this.num = num;
    }

    public int getLeftX() {
        return leftX;
    }

    public int getRightX() {
        return rightX;
    }

    public int getTopY() {
        return topY;
    }

    public int getBottomY() {
        return bottomY;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public int getNum() {
        return num;
    }

    public int getPointState() {
        return pointState;
    }

    /**
     * 设置状态并显示对应的图片
     */
    public void setPointState(int state) {
        pointState = state;
        switch (state) {
            case STATE_CHECK:
                image.setBackgroundResource(R.drawable.gesture_node_pressed);
                break;
            case STATE_CHECK_ERROR:
                image.setBackgroundResource(R.drawable.gesture_node_wrong);
                break;
            // Unknown state values still show the normal image, while pointState keeps the unknown
            // value as given.
            default:
                image.setBackgroundResource(R.drawable.gesture_node_normal);
                break;
        }
    }
}
