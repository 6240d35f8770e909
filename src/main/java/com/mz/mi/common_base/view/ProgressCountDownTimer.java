/*
 * Drives a ProgressBar and a percentage label from 0 up to a target percent over the timer's
 * duration. Each tick derives the value from the elapsed time, and onFinish sets the exact target.
 */
package com.mz.mi.common_base.view;

import android.os.CountDownTimer;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 进度条和百分比文本在 millisInFuture 内从 0 逐步增长到 percent，文本为 prefix + 百分比 + "%"
 */
public class ProgressCountDownTimer extends CountDownTimer {

    private final int percent;
    private final long duration;
    private final TextView textView;
    private final ProgressBar progressBar;
    private final String prefix;

    public ProgressCountDownTimer(int percent, long millisInFuture, long countDownInterval,
                                  TextView textView, ProgressBar progressBar, String prefix) {
        super(millisInFuture, countDownInterval);
        this.percent = percent;
        this.duration = millisInFuture;
        this.textView = textView;
        this.progressBar = progressBar;
        this.prefix = prefix;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Multiplying before dividing, in long arithmetic, keeps precision. With duration 2000 ms,
        // percent 80 and 1500 ms left, elapsed is 500 and 500*80/2000 gives 20.
        show((int) ((duration - millisUntilFinished) * percent / duration));
    }

    @Override
    public void onFinish() {
        // The last tick can land short of the end, so the finish sets exactly percent.
        show(percent);
    }

    private void show(int value) {
        progressBar.setProgress(value);
        textView.setText((prefix == null ? "" : prefix) + value + "%");
    }
}
