/*
 * Animates a sold percentage: each tick grows the progress bar, the text and the widths of an
 * inner and an outer LinearLayout toward percent, and onFinish sets final values. Progress is
 * measured against a fixed 1000 ms span, not millisInFuture. Widths are written into the existing
 * layout params.
 */
package com.mz.mi.view.progress;

import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 文本显示已售比例，进度条和布局宽度随之逐步增长
 */
public class SoldProgressTimer extends CountDownTimer {

    private TextView soldText;
    private ProgressBar progressBar;
    private int percent;
    private LinearLayout outerLayout;
    private int totalWidth;
    private LinearLayout innerLayout;
    private int padding;

    /**
     * @param millisInFuture           The number of millis in the future from the call
     *                                 to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                                 is called.
     * @param countDownInterval        The interval along the way to receive
     *                                 {@link #onTick(long)} callbacks.
     */
    public SoldProgressTimer(int padding, int width, int percent, long millisInFuture, long countDownInterval,
                             TextView text, LinearLayout outerLayout, ProgressBar progressBar, LinearLayout innerLayout) {
        super(millisInFuture, countDownInterval);
        this.soldText = text;
        this.progressBar = progressBar;
        this.percent = percent;
        this.outerLayout = outerLayout;
        this.totalWidth = width;
        this.innerLayout = innerLayout;
        this.padding = padding;

    }


    @Override
    public void onFinish() {
        soldText.setText("已售" + percent + "%");
        progressBar.setProgress(percent);
        innerLayout.getLayoutParams().width = percent * (totalWidth - soldText.getWidth()) / 100 + soldText.getWidth();
        innerLayout.setGravity(Gravity.RIGHT);

        // At 100 percent with totalWidth 300 and padding 10, this gives 320 - 10 = 310; below 98
        // the last tick's outer width stays.
        if(percent <= 100 && percent >= 98) {
            outerLayout.getLayoutParams().width = percent * (totalWidth + 2 * padding) / 100 - padding;
        }
        outerLayout.setGravity(Gravity.RIGHT);
    }


    @Override
    public void onTick(long millisUntilFinished) {
        // Elapsed share of 1000 ms times percent: with percent 80 and 250 ms left, 750 * 80 / 1000
        // = 60.
        progressBar.setProgress((int) ((1000 - millisUntilFinished) * percent) / 1000);

        soldText.setText("已售" + ((1000 - millisUntilFinished) * percent / 1000) + "%");

        // Starts from the text's current width and adds the elapsed share of percent of the
        // remaining width.
        int tempWidth = percent * (totalWidth - soldText.getWidth()) / 100;
        int tempTextWith = (int) ((1000 - millisUntilFinished) * tempWidth) / 1000;
        int textWidth = soldText.getWidth() + tempTextWith;
        innerLayout.getLayoutParams().width = textWidth;
        innerLayout.setGravity(Gravity.RIGHT);

        // Percent of totalWidth plus both paddings: totalWidth 300, padding 10 and percent 50 give
        // 160, then one padding is added.
        int outlayoutWidth = percent * (totalWidth + padding * 2) / 100;
        int finalWidth = (int) ((1000 - millisUntilFinished) * outlayoutWidth) / 1000;
        outerLayout.getLayoutParams().width = finalWidth + padding;
        outerLayout.setGravity(Gravity.RIGHT);
    }

}
