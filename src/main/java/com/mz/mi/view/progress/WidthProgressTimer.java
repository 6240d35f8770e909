/*
 * Animates a percentage over a fixed 1000 ms span. Each tick sets the progress bar and text to the
 * elapsed share of percent and widens one LinearLayout in step. onFinish writes the final values.
 */
package com.mz.mi.view.progress;

import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 百分比文本和进度条逐步增长到指定的百分比，同时调整布局宽度
 */
public class WidthProgressTimer extends CountDownTimer {

    private TextView textView;
    private ProgressBar progressBar;
    private int percent;
    private LinearLayout layout;
    private int totalWidth;
    private int padding;

    /**
     * @param millisInFuture           The number of millis in the future from the call
     *                                 to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                                 is called.
     * @param countDownInterval        The interval along the way to receive
     *                                 {@link #onTick(long)} callbacks.
     */
    public WidthProgressTimer(int padding, int totalWidth, int percent, long millisInFuture, long countDownInterval,
                              TextView textView, ProgressBar progressBar, LinearLayout layout) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.progressBar = progressBar;
        this.percent = percent;
        this.totalWidth = totalWidth;
        this.layout = layout;
        this.padding = padding;
    }




    @Override
    public void onFinish() {
        textView.setText(percent + "%");
        progressBar.setProgress(percent);
        // 40 percent of 300 with padding 10 gives 120 + 20 = 140.
        layout.getLayoutParams().width = percent * totalWidth / 100 + 2 * padding;
        layout.setGravity(Gravity.RIGHT);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        progressBar.setProgress((int) ((1000 - millisUntilFinished) * percent) / 1000);
        textView.setText((1000 - millisUntilFinished) * percent / 1000 + "%");

        // The target width comes first, then its elapsed share: with 400 ms left and a target of
        // 120, 600 * 120 / 1000 = 72, plus 20 padding.
        int tempWidth = percent * totalWidth / 100;
        int finalWidth = (int) ((1000 - millisUntilFinished) * tempWidth) / 1000;
        layout.getLayoutParams().width = finalWidth + 2 * padding;
        layout.setGravity(Gravity.RIGHT);
    }
}
