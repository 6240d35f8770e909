/*
 * Animates a "sold" bar up to a fixed percentage over the timer's run. Each tick scales progress
 * by the elapsed part of a fixed 1000 ms span, then updates the bar, the percentage label and the
 * widths of two layouts. onFinish snaps all of them to the final value. The scaling matches the
 * timer only when millisInFuture is 1000.
 */
package com.mi.mz_product.helper;

import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 进度条倒计时
 * 
 */
public class ProgressBarDownTimer extends CountDownTimer {

	private ProgressBar progressBar;
	private TextView timerTV;
	private int progress;
	private LinearLayout ivProgressLL;
	private int screenWidth;
	private LinearLayout progressLl;
	private int minWidth2Iv;

	public ProgressBarDownTimer(int minWidth2Iv,int w,int progress, long millisInFuture, long countDownInterval,
			TextView timerTV, LinearLayout ivProgressLL, ProgressBar proBar, LinearLayout proLl) {
		super(millisInFuture, countDownInterval);
		this.timerTV = timerTV;
		this.progressBar = proBar;
		this.progress = progress;
		this.ivProgressLL = ivProgressLL;
		this.screenWidth = w;
		this.progressLl = proLl;
		this.minWidth2Iv = minWidth2Iv;
	}

	@Override
	public void onFinish() {
		timerTV.setText("已售" + progress + "%");
		progressBar.setProgress(progress);
		// The layout covers the progress share of the space left over after the label, plus the
		// label itself. Example: screen 1000, label 100, progress 50 gives 50*900/100+100 = 550.
		progressLl.getLayoutParams().width = progress*(screenWidth-timerTV.getWidth())/100+timerTV.getWidth();
		progressLl.setGravity(Gravity.RIGHT);

		// The icon layout is resized here only for 98 to 100 percent. Otherwise it keeps the width
		// set by the last tick.
		if(progress <= 100 && progress >= 98) {
			ivProgressLL.getLayoutParams().width = progress * (screenWidth+minWidth2Iv*2) / 100 - minWidth2Iv;
		}
		ivProgressLL.setGravity(Gravity.RIGHT);
	}

	@Override
	public void onTick(long millisUntilFinished) {

		// Integer arithmetic truncates. Example: progress 80 with 250 ms left gives 80*750/1000 =
		// 60. The label line repeats the same formula.
		progressBar.setProgress((int) (progress * (1000 - millisUntilFinished)) / 1000);
		timerTV.setText("已售" + progress * (1000 - millisUntilFinished) / 1000 + "%");
		progressLl.getLayoutParams().width = (int)(((progress*(screenWidth-timerTV.getWidth()))/100)*(1000 - millisUntilFinished))/1000+timerTV.getWidth();
		progressLl.setGravity(Gravity.RIGHT);
		// The icon layout grows from minWidth2Iv toward the progress share of the screen width
		// plus two minWidth2Iv.
		ivProgressLL.getLayoutParams().width = (int)(((progress*(screenWidth+minWidth2Iv*2))/100)*(1000 - millisUntilFinished))/1000+minWidth2Iv;
		ivProgressLL.setGravity(Gravity.RIGHT);
	}



}
