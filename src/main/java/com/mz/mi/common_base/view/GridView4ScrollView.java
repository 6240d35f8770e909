/*
 * Measures the grid at the full height of all its rows instead of a scrolling height, so that when
 * it is placed inside a ScrollView every item is laid out and the outer view does the scrolling.
 */
package com.mz.mi.common_base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 按全部内容高度测量的 GridView，用于嵌套在 ScrollView 中
 */
public class GridView4ScrollView extends GridView {

    public GridView4ScrollView(Context context) {
        super(context);
    }

    public GridView4ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridView4ScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
     * size that fits. AT_MOST with that bound lets the grid report the combined height of all
     * rows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 自定义在ScrollView中定义GridView的高度
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
