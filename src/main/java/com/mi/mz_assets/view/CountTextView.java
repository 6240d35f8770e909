package com.mi.mz_assets.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.mz.mi.common_base.utils.FormatUtils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.TypeEvaluator;

/**
 * Text view that shows an amount or a count, and can animate the amount counting up from zero.
 */
public class CountTextView extends AppCompatTextView {

    private double number;
    private int longNumber;
    private ObjectAnimator animator;

    public CountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public double getNumber() {
        return number;
    }

    public void setNumber(double number) {
        this.number = number;
        setText(FormatUtils.formatMoney(String.valueOf(number)));
    }

    public int getLongNumber() {
        return longNumber;
    }

    public void setLongNumber(int longNumber) {
        this.longNumber = longNumber;
        setText(FormatUtils.formatMoney(String.valueOf(longNumber),false));
    }

    public void animateTo(double num, boolean enableAnim) {

        // The property name "number" makes the animator call setNumber on every frame, so renaming
        // that setter stops the animation. The count always starts from 0, not from the value
        // shown.
        animator = ObjectAnimator.ofObject(this, "number", new NumberEvaluator(), 0, num);
        animator.setDuration(1200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

    }

    /**
     * Also cancels the count animator, so setNumber stops rewriting the text after the view's
     * animation is cleared.
     */
    @Override
    public void clearAnimation() {
        super.clearAnimation();
        if (animator!=null) {
            animator.cancel();
        }
    }

    public class NumberEvaluator implements TypeEvaluator {

        /**
         * Linearly interpolates between the start and end values as doubles:
         * <code>start + fraction * (end - start)</code>.
         *
         * @param fraction   The fraction from the starting to the ending values
         * @param startValue The start value, any {@link Number}
         * @param endValue   The end value, any {@link Number}
         * @return The interpolated value as a {@link Double}.
         */
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            double start = ((Number) startValue).doubleValue();
            double end = ((Number) endValue).doubleValue();
            // For example, start 0, end 100 and fraction 0.25 give 25.0. Both values are read as
            // Number, so an Integer start works too.
            double result = start + fraction * (end - start);
            return result;
        }
    }
}
