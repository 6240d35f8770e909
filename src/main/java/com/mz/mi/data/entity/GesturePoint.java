/*
 * Models one node of a gesture password grid: its hit rectangle in pixels, its center, its number
 * and the ImageView that draws it. The bounds and center are fixed when the object is built. Only
 * the state changes afterwards, and setPointState also changes the node's background drawable. The
 * view keeps whatever background it had until setPointState is first called, even though
 * pointState starts as 0, which is STATE_NORMAL.
 */
package com.mz.mi.data.entity;

import android.widget.ImageView;

import com.mz.mi.R;

/**
 * 手势密码的一个点: its hit area, its node view and its number 1-9.
 */
public class GesturePoint {
    /** 状态: 0 normal, 1 selected, 2 error */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_CHECK = 1;
    public static final int STATE_CHECK_ERROR = 2;

    private int leftX;
    private int rightX;
    private int topY;
    private int bottomY;
    private ImageView image;
    private int centerX;
    private int centerY;
    private int pointState;
    private int num;

    /**
     * The center is the integer midpoint of the bounds. For example, leftX 0 and rightX 101 give
     * centerX 50, because division truncates. The bounds are not checked, so a left bound greater
     * than the right bound is stored as given.
     */
    public GesturePoint(int leftX, int rightX, int topY, int bottomY, ImageView image, int num) {
        this.leftX = leftX;
        this.rightX = rightX;
        this.topY = topY;
        this.bottomY = bottomY;
        this.image = image;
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
     * Sets the state and shows the node picture for it.
     */
    public void setPointState(int state) {
        // The raw value is stored before the switch. An unknown state such as 5 is therefore kept
        // in pointState but shows the normal picture through the default branch.
        pointState = state;
        switch (state) {
            case STATE_CHECK:
                image.setBackgroundResource(R.drawable.gesture_node_pressed);
                break;
            case STATE_CHECK_ERROR:
                image.setBackgroundResource(R.drawable.gesture_node_wrong);
                break;
            default:
                image.setBackgroundResource(R.drawable.gesture_node_normal);
                break;
        }
    }
}
