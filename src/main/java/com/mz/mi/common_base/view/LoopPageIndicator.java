/*
 * Draws a row of page dots as ImageView children of a horizontal, centred LinearLayout, and one
 * dot shows the selected drawable. setIndicator or setIndicatorWithMargins stores the dot count,
 * loads both drawables and then rebuilds the row. The rebuild methods read those stored fields, so
 * calling them first gives an empty row, because pageCount starts at 0. Each rebuild removes all
 * children and recreates every dot, so changing the selected page means rebuilding the whole row.
 */
package com.mz.mi.common_base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class LoopPageIndicator extends LinearLayout {

    /**
     * Number of dots each rebuild creates; only the two setIndicator methods set it.
     */
    private int pageCount = 0;
    private int currentPage = 0;

    private Drawable selectedDrawable;

    private Drawable normalDrawable;

    private Context context;

    public LoopPageIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public LoopPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 第一个参数是当前显示的位置，第二个参数是指示器点点的数量, 普通状态下点点的图片，选中状态下点点的图片
     */
    public void setIndicator(int pos, int num, int normalResId, int selectedResId) {
        this.pageCount = num;
        normalDrawable = getResources().getDrawable(normalResId);
        selectedDrawable = getResources().getDrawable(selectedResId);
        rebuildDots(pos);
    }

    /**
     * 第一个参数是当前显示的位置，第二个参数是指示器点点的数量, 普通状态下点点的图片，选中状态下点点的图片。
     * 点点之间总是使用固定的左右间隙，最后一个参数不起作用。
     */
    public void setIndicatorWithMargins(int pos, int num, int normalResId, int selectedResId, boolean hasMargins) {
        this.pageCount = num;
        normalDrawable = getResources().getDrawable(normalResId);
        selectedDrawable = getResources().getDrawable(selectedResId);
        // The margins are pixel values passed straight into the LayoutParams, 6 on each side, so
        // adjacent dots sit 12 pixels apart.
        rebuildDotsWithMargins(pos, 6, 6);
    }

    /**
     * 生成指定数量的指示器点点
     */
    public void rebuildDots(int pos) {
        currentPage = pos;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        this.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ImageView view = new ImageView(context);
            // A pos outside 0 to pageCount - 1 matches no index, so every dot gets the normal
            // drawable.
            if (i == currentPage) {
                view.setBackgroundDrawable(selectedDrawable);
            } else {
                view.setBackgroundDrawable(normalDrawable);
            }
            addView(view, lp);
        }
    }


    /**
     * Works like rebuildDots, but gives each dot the given left and right margins in pixels.
     */
    public void rebuildDotsWithMargins(int pos, int leftMargin, int rightMargin) {
        currentPage = pos;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        this.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = leftMargin;
            lp.rightMargin = rightMargin;
            ImageView view = new ImageView(context);
            if (i == currentPage) {
                view.setBackgroundDrawable(selectedDrawable);
            } else {
                view.setBackgroundDrawable(normalDrawable);
            }
            addView(view, lp);
        }
    }

}
