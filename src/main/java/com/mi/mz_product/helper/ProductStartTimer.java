/*
 * Countdown that drives a buy button until a sale opens. Each tick writes the remaining time as
 * hours, minutes and seconds, followed by a suffix, onto the button. onFinish puts back the buy
 * label passed to the constructor, enables the button and sets its text colour to white. Nothing
 * here disables the button at the start, so its state during the countdown is whatever the caller
 * set.
 */
package com.mi.mz_product.helper;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.widget.Button;

import com.cydatix.stl.util.ContextHolder;
import com.mi.mz_product.R;

@SuppressLint("SimpleDateFormat")
public class ProductStartTimer extends CountDownTimer {

	/**
	 * SECONDS is the number of seconds in a minute. MINUTES holds 3600, the number of seconds in
	 * an hour.
	 */
	private static final int SECONDS = 60;
	private static final int MINUTES = 60 * 60;

	private Button btn_buy;
	private String buy_name;

	public ProductStartTimer(long millisInFuture, long countDownInterval, String buy_name, Button btn_buy) {
		super(millisInFuture, countDownInterval);
		this.btn_buy = btn_buy;
		this.buy_name = buy_name;
	}

	@Override
	public void onFinish() {
		btn_buy.setText(buy_name);
		btn_buy.setEnabled(true);
		btn_buy.setTextColor(ContextHolder.getColor(R.color.white));
	}

	@Override
    public void onTick(long millisUntilFinished) {
		btn_buy.setText(getRemainsSeconds(millisUntilFinished) + "  后开售");
	}
	/**
	 * Scratch values that are overwritten on every getRemainsSeconds call. They carry nothing
	 * useful between calls.
	 */
	private long first = 0;
	private long twice = 0;
	private long third = 0;
	private long mtmp = 0;
	private long mtmp2 = 0;

	/**
	 * Truncates to whole seconds and picks a format by size: under a minute, under an hour, or
	 * longer. Each unit is padded to two digits. Example: 3725000 ms is 3725 s, which gives 1 hour
	 * and a remainder of 125, which gives 2 minutes and 5 seconds, printed as "01 时 02 分 05 秒".
	 * Hours have no upper bound, so 100 hours or more prints three digits. Spacing differs
	 * slightly between branches.
	 */
	public String getRemainsSeconds(long millisUntilFinished) {
		first = millisUntilFinished/ 1000;
		if(first < 60){
			return "00 时 00 分 " + (first < 10 ? "0" + first : first)+ " 秒";
		}
		if(first< MINUTES){
			twice = first % SECONDS;
			mtmp = first / SECONDS;
			if(twice == 0) {
				return "00 时 " + (mtmp < 10 ? "0" + mtmp : mtmp)+ " 分 00  秒 ";
			}
			return "00 时 " + (mtmp < 10 ? "0" + mtmp : mtmp)+ " 分  " + (twice < 10 ? "0" + twice : twice)+ " 秒 ";
		}

		twice = first % MINUTES;
		mtmp = first / MINUTES;
		if(twice == 0) {
			return (mtmp < 10 ? "0" + mtmp : mtmp) + " 时 00 分 00 秒";
		}

		if(twice< SECONDS){
			return (mtmp < 10 ? "0" + mtmp : mtmp)+ " 时 00 分 " + (twice < 10 ? "0" + twice : twice)+ " 秒 ";
		}
		third = twice % SECONDS;
		mtmp2 = twice / SECONDS;
		if(third == 0) {
			return (mtmp < 10 ? "0" + mtmp : mtmp)+ " 时 " + (mtmp2 < 10 ? "0" + mtmp2 : mtmp2) + " 分 00 秒 ";
		}
		return  (mtmp < 10 ? "0" + mtmp : mtmp)+ " 时 " + (mtmp2 < 10 ? "0" + mtmp2 : mtmp2)+ " 分 " + (third < 10 ? "0" + third : third)+ " 秒  ";
	}
}
