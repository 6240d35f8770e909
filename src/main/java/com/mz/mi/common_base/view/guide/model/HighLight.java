/*
 * Describes a highlighted area: its rectangle for a target view, the shape drawn, corner radius,
 * padding and optional tip settings.
 */
package com.mz.mi.common_base.view.guide.model;

import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.view.View;

public interface HighLight {

    RectF getHighlightRect(View targetView);

    Shape getShape();

    float getRadius();

    int getPadding();

    @Nullable
    TipOptions getTipOptions();

    enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

}
