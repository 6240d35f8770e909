/*
 * Counts down on a Button. Each tick replaces the button text with the remaining time, formatted
 * by formatRemaining, followed by a fixed suffix. When the countdown ends, the button gets the
 * finished text and becomes clickable again. The CountDownTimer base class calls onTick and
 * onFinish at the given interval once the caller calls start().
 */
package com.mz.mi.view.progress;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

@SuppressLint("SimpleDateFormat")
public class ButtonCountDownTimer  extends CountDownTimer{

	private Button button;
	private Context context;
	private String finishedText;

	public ButtonCountDownTimer(long millisInFuture,long countDownInterval,String finishedText,Button btn,Context context){
		super(millisInFuture,countDownInterval);
		this.button=btn;
		this.context=context;
		this.finishedText=finishedText;
	}
	@Override
	public void onFinish() {
		// onTick never changes clickability, so this only restores a state the caller set.
		button.setText(finishedText);
		button.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		String string = formatRemaining(millisUntilFinished);
		button.setText(string + "  后开售");
	}


	private long totalSeconds = 0;
	private long remainder = 0;
	private long seconds = 0;
	private long largerUnit = 0;
	private long minutes = 0;

	/**
	 * Converts milliseconds to whole seconds, truncating, then picks a branch by size and pads
	 * each unit below 10 with a zero. Example: 3725000 ms gives 3725 s, remainder 125, 1 hour, 2
	 * minutes, 5 seconds, so the text is "01 时 02 分 05 秒  ". Hours of 100 or more print with three
	 * digits. Intermediate values live in the instance fields above, so they persist between
	 * calls.
	 */
	public String formatRemaining(long remaining) {

		String result = "";

		totalSeconds = remaining / 1000;
		if (totalSeconds < 60) {
			// < 1min
			result = "00 时 00 分 " + (totalSeconds < 10 ? "0" + totalSeconds : totalSeconds) + " 秒";
		} else if (totalSeconds < 3600) {
			// >= 1min && < 1h
			remainder = totalSeconds % 60;
			largerUnit = totalSeconds / 60;
			if (remainder == 0) {
				result = "00 时 " + (largerUnit < 10 ? "0" + largerUnit : largerUnit)
						+ " 分 00  秒 ";
			} else {
				result = "00 时 " + (largerUnit < 10 ? "0" + largerUnit : largerUnit) + " 分  "
						+ (remainder < 10 ? "0" + remainder : remainder) + " 秒 ";
			}
		} else {
			// >= 1h
			remainder = totalSeconds % 3600;
			largerUnit = totalSeconds / 3600;
			if (remainder == 0) {
				// E.g. 5h
				result = (largerUnit < 10 ? "0" + largerUnit : largerUnit) + " 时 00 分 00 秒";
			} else if (remainder < 60) {
				// E.g. 5h 40s
				result = (largerUnit < 10 ? "0" + largerUnit : largerUnit) + " 时 00 分 "
						+ (remainder < 10 ? "0" + remainder : remainder) + " 秒 ";
			} else {
				// E.g. 5h 38min 10s
				seconds = remainder % 60;
				minutes = remainder / 60;
				if (seconds == 0) {
					// E.g. 5h 38min
					result = (largerUnit < 10 ? "0" + largerUnit : largerUnit) + " 时 "
							+ (minutes < 10 ? "0" + minutes : minutes) + " 分 00 秒 ";
				} else {
					// E.g. 5h 38min 10s
					result = (largerUnit < 10 ? "0" + largerUnit : largerUnit)
							+ " 时 "
							+ (minutes < 10 ? "0" + minutes : minutes)
							+ " 分 "
							+ (seconds < 10 ? "0" + seconds : seconds)
							+ " 秒  ";
				}
			}
		}
		return result;
	}
}
