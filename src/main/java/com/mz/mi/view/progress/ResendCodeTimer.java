/*
 * Shows a resend countdown on a TextView. Each tick writes the whole seconds left and disables
 * clicks. On finish, the text is reset, clicks are re-enabled and the optional ResendListener gets
 * onReady.
 */
package com.mz.mi.view.progress;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public class ResendCodeTimer extends CountDownTimer {

	private TextView textView;
	private ResendListener listener;
	public boolean grayed = false;

	public ResendCodeTimer(long millisInFuture, long countDownInterval, TextView textView) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
	}

	@Override
	public void onFinish() {
		textView.setText("重发验证码");
		if (grayed) {
		}
		textView.setClickable(true);
		if (listener != null) {
			listener.onReady();
		}

	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59800 ms left shows 59s.
		textView.setText("(" + millisUntilFinished / 1000 + "s)后重发");
		if (grayed) {
			textView.setTextColor(Color.parseColor("#999999"));
		}
		textView.setClickable(false);
	}

	public void setListener(ResendListener listener) {
		this.listener = listener;
	}

	public interface ResendListener {

		void onReady();
	}
}
