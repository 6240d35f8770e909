/*
 * Adds no behaviour to ViewPager: both constructors only pass their arguments through, so paging
 * works exactly as in the base class.
 */
package com.mz.mi.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 比父容器窄的ViewPager：父容器不裁剪子view，两侧露出相邻页
 */
public class ClipViewPager extends ViewPager {

    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
