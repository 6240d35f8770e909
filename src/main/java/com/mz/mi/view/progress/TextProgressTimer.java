package com.mz.mi.view.progress;

import android.os.CountDownTimer;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 进度条和百分比文本逐步增长到指定的百分比
 */
public class TextProgressTimer extends CountDownTimer {

    private TextView textView;
    private ProgressBar progressBar;
    private String prefix;
    private int percent;

    /**
     * @param millisInFuture           The number of millis in the future from the call
     *                                 to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                                 is called.
     * @param countDownInterval        The interval along the way to receive
     *                                 {@link #onTick(long)} callbacks.
     */
    public TextProgressTimer(int percent, long millisInFuture, long countDownInterval,
                             TextView textView, ProgressBar progressBar, String prefix) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.progressBar = progressBar;
        this.percent = percent;
        this.prefix = prefix;
    }




    @Override
    public void onFinish() {
        String toSet = percent + "%";
        if (prefix != null) {
            toSet = prefix + toSet;
        }
        textView.setText(toSet);
        progressBar.setProgress(percent);

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The ramp treats 1000 ms as the full span. With percent 80 and 250 ms left, this shows
        // 750 * 80 / 1000 = 60.
        progressBar.setProgress((int) ((1000 - millisUntilFinished) * percent) / 1000);
        String toSet = (1000 - millisUntilFinished) * percent / 1000 + "%";
        if(prefix != null) {
            toSet = prefix + toSet;
        }
        textView.setText(toSet);
    }
}
