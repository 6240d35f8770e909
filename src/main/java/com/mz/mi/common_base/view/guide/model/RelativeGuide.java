/*
 * Inflates a layout and places it beside a highlighted hole by turning a chosen side into
 * FrameLayout gravity and margins. inflate2 inflates the view, lets subclasses adjust it, computes
 * margins from the HighLight rectangle, lets subclasses change that MarginInfo, then adds the
 * result to the view's own margins. The public fields layoutId, gravity, offset and highLight must
 * be set before inflate2 is called.
 */
package com.mz.mi.common_base.view.guide.model;

import android.graphics.RectF;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mz.mi.common_base.util.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RelativeGuide {

    @LayoutRes
    public int layoutId;

    public int gravity;

    public int offset;

    public HighLight highLight;

    /**
     * parent must hand out FrameLayout.LayoutParams, because the inflated view's params are cast
     * to that type; margins from the XML are kept and the computed ones are added on top.
     */
    public final View inflate2(ViewGroup parent) {

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        onViewInflated(view);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();

        MarginInfo info = computeMargins(gravity, parent, view);

        LogUtils.info(info.toString());

        onMarginsComputed(info, parent, view);

        lp.gravity = info.gravity;
        lp.leftMargin += info.leftMargin;
        lp.topMargin += info.topMargin;
        lp.rightMargin += info.rightMargin;
        lp.bottomMargin += info.bottomMargin;

        view.setLayoutParams(lp);

        return view;
    }

    /**
     * Only LEFT, RIGHT, TOP and BOTTOM are handled, and any other value returns all zeros. Example
     * with parent width 1080, hole left 100 and offset 20: LEFT gives gravity RIGHT and
     * rightMargin 1080 - 100 + 20 = 1000, so the view's right edge sits 20 px left of the hole.
     * LEFT and TOP read the parent's current size, so the parent must already be laid out; RIGHT
     * and BOTTOM leave gravity at 0 and measure from the top-left.
     */
    private MarginInfo computeMargins(@LimitGravity final int gravity, ViewGroup parent, View relativeView) {

        MarginInfo marginInfo = new MarginInfo();

        RectF holeRectF = highLight.getHighlightRect(parent);

        switch (gravity) {

            case Gravity.LEFT:

                marginInfo.gravity = Gravity.RIGHT;
                marginInfo.rightMargin = (int) (parent.getWidth() - holeRectF.left + offset);
                marginInfo.topMargin = (int) holeRectF.top;
                break;
            case Gravity.RIGHT:
                marginInfo.leftMargin = (int) (holeRectF.right + offset);
                marginInfo.topMargin = (int) holeRectF.top;
                break;
            case Gravity.TOP:

                marginInfo.gravity = Gravity.BOTTOM;
                marginInfo.bottomMargin = (int) (parent.getHeight() - holeRectF.top + offset);
                marginInfo.leftMargin = (int) (holeRectF.left);
                break;
            case Gravity.BOTTOM:

                marginInfo.topMargin = (int) (holeRectF.bottom + offset);
                marginInfo.leftMargin = (int) (holeRectF.left);
                break;
        }

        return marginInfo;
    }

    protected void onViewInflated(View view) {
    }

    /**
     * Runs after the margins are computed and before they are applied, so changes made to
     * marginInfo here take effect.
     */
    protected void onMarginsComputed(MarginInfo marginInfo, ViewGroup parent, View view) {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface LimitGravity {
    }

    public static class MarginInfo {

        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
        public int gravity;

        @Override
        public String toString() {
            return "MarginInfo{" +
                    "leftMargin=" + leftMargin +
                    ", topMargin=" + topMargin +
                    ", rightMargin=" + rightMargin +
                    ", bottomMargin=" + bottomMargin +
                    ", gravity=" + gravity +
                    '}';
        }
    }
}
