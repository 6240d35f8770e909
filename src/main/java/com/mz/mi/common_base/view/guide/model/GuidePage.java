/*
 * One guide page: an ordered list of highlighted areas and an optional layout drawn above them.
 * addHighLight wraps a view in a ViewHighLight, which measures the view's window position against
 * the overlay each time it is asked, so the hole tracks the view. Views added this way always get
 * a plain rectangle with no padding and no tip options.
 */
package com.mz.mi.common_base.view.guide.model;

import android.graphics.RectF;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页引导：要高亮的控件和盖在上面的说明布局
 */
public class GuidePage {

    private final List<HighLight> highLights = new ArrayList<>();
    /**
     * Zero, the default, means no description layout is inflated.
     */
    @LayoutRes
    private int layoutRes;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view) {
        highLights.add(new ViewHighLight(view));
        return this;
    }

    public GuidePage setLayoutRes(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<HighLight> getHighLights() {
        return highLights;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    /**
     * 控件在引导层里的矩形区域
     */
    private static class ViewHighLight implements HighLight {
        private final View view;

        ViewHighLight(View view) {
            this.view = view;
        }

        @Override
        public RectF getHighlightRect(View targetView) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int[] parent = new int[2];
            targetView.getLocationInWindow(parent);
            // Both positions are in window coordinates, so subtracting the overlay's position
            // gives the view's offset inside the overlay. A view at (40, 300) over an overlay at
            // (0, 24) gets left 40 and top 276.
            float left = location[0] - parent[0];
            float top = location[1] - parent[1];
            // Uses the view's current size, so a view that has not been laid out yet gives an
            // empty rect at its position.
            return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
        }

        @Override
        public Shape getShape() {
            return Shape.RECTANGLE;
        }

        @Override
        public float getRadius() {
            return 0;
        }

        @Override
        public int getPadding() {
            return 0;
        }

        @Nullable
        @Override
        public TipOptions getTipOptions() {
            return null;
        }
    }
}
