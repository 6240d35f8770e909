/*
 * A variant of the sold-bar animation with one layout and a label showing only the percentage.
 * Ticks scale progress by the elapsed part of a fixed 1000 ms span. onFinish snaps the bar, the
 * label and the width to the final value.
 */
package com.mi.mz_product.helper;

import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressBarDownTimerMonthUp extends CountDownTimer {

	private ProgressBar progressBar;
	private TextView timerTV;
	private int progress;
	private int width;
	private LinearLayout progressLl;
	private int minWidth;

	public ProgressBarDownTimerMonthUp(int minWidth,int w,int progress, long millisInFuture, long countDownInterval,
			TextView timerTV, ProgressBar proBar, LinearLayout proLl) {
		super(millisInFuture, countDownInterval);
		this.timerTV = timerTV;
		this.progressBar = proBar;
		this.progress = progress;
		this.width = w;
		this.progressLl = proLl;
		this.minWidth = minWidth;
	}

	@Override
	public void onFinish() {
		timerTV.setText(""+progress+"%");
		progressBar.setProgress(progress);
		// The width is the progress share of w plus two minWidth. Example: w 600, progress 50,
		// minWidth 20 gives 300+40 = 340.
		progressLl.getLayoutParams().width = progress*width/100+minWidth*2;
		progressLl.setGravity(Gravity.RIGHT);
	}

	@Override
	public void onTick(long millisUntilFinished) {

		progressBar.setProgress((int) (progress * (1000 - millisUntilFinished)) / 1000);
		timerTV.setText(progress * (1000 - millisUntilFinished) / 1000 + "%");
		// The share progress*width/100 is truncated first, then scaled by elapsed/1000, with two
		// minWidth added. Example: the share 300 with 500 ms left gives 150+40.
		progressLl.getLayoutParams().width = ((int)((progress*width/100)*(1000 - millisUntilFinished)))/1000+minWidth*2;
		progressLl.setGravity(Gravity.RIGHT);
	}



}
