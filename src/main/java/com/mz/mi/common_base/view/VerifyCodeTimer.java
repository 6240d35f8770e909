/*
 * Counts down a resend button in a TextView. The view shows the remaining seconds and can't be
 * clicked while counting; at the end it is clickable again and an optional listener is notified.
 */
package com.mz.mi.common_base.view;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码重发倒计时：计时中显示剩余秒数且不可点，结束后恢复"重发验证码"
 */
public class VerifyCodeTimer extends CountDownTimer {

    private TextView textView;
    private OnFinishListener listener;

    public VerifyCodeTimer(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors the value: 59500 ms left shows "(59s)后重发".
        textView.setText("(" + millisUntilFinished / 1000 + "s)后重发");
        textView.setClickable(false);
    }

    @Override
    public void onFinish() {
        textView.setText("重发验证码");
        textView.setClickable(true);
        // The listener runs after the text and click state are restored, and it can be left unset.
        if (listener != null) {
            listener.onFinish();
        }
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
