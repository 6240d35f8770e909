/*
 * Shows an amount through MoneyFormatter, either at once or through a ValueAnimator that counts up
 * from 0. Only one animator is kept: each setAmount call, and detaching from the window, cancels
 * the running one. An end listener writes the exact target when the count stops.
 */
package com.mz.mi.view.textview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.mz.mi.util.MoneyFormatter;

/**
 * 显示金额的 TextView，可从 0 滚动计数到目标金额
 */
public class CountTextView extends AppCompatTextView {
    private static final long DURATION = 1200L;
    private ValueAnimator animator;

    public CountTextView(Context context) {
        super(context);
    }

    public CountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 显示金额（千分位、两位小数）；animate 为 true 时从 0 计数到 amount */
    public void setAmount(double amount, boolean animate) {
        if (animator != null) {
            // Cancelling also fires the old animator's end listener, which briefly shows the old
            // target before this call sets the new text.
            animator.cancel();
        }
        if (!animate) {
            showAmount(amount);
            return;
        }
        // A float keeps about seven significant digits, so a target of 1234567.89 animates toward
        // 1234567.875.
        animator = ValueAnimator.ofFloat(0f, (float) amount);
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                showAmount((Float) animation.getAnimatedValue());
            }
        });
        // Captured for the end listener. That listener also runs on cancel, so a cancelled count
        // still ends showing its target.
        final double target = amount;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // float 精度不足，结束时显示精确值
                showAmount(target);
            }
        });
        animator.start();
    }

    private void showAmount(double amount) {
        setText(MoneyFormatter.formatMoney(String.valueOf(amount)));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach ends the count, and the end listener then writes the target.
        if (animator != null) {
            animator.cancel();
        }
    }
}
