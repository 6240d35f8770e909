/*
 * Runs a repeating or one-shot callback on the main thread through a Handler and a single
 * Runnable. startTimer always stops any earlier run first, so only one tick is ever pending. Both
 * the running flag and removeCallbacks are needed to stop it.
 */
package com.mz.mi.common_base.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程定时器：startTimer 后延迟 delay 毫秒首次回调，之后每 period 毫秒回调一次（period 为 0 时只回调一次），直到 stopTimer
 */
public class TimerManager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnUpdateViewListener listener;
    private long period;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Guards against a tick that was already running when stopTimer was called.
            if (!running) {
                return;
            }
            if (period > 0) {
                // The next tick is posted before the listener runs, so a listener that calls
                // stopTimer removes it. For example, startTimer(1000, 500) fires at 1000, 1500,
                // 2000 ms and so on.
                handler.postDelayed(this, period);
            } else {
                running = false;
            }
            if (listener != null) {
                listener.onUpdateView();
            }
        }
    };

    public void setOnUpdateViewListener(OnUpdateViewListener listener) {
        this.listener = listener;
    }

    /** 只回调一次 */
    public void startTimer(long delay) {
        startTimer(delay, 0);
    }

    public void startTimer(long delay, long period) {
        // Stopping first prevents two copies of tick from being queued when the timer is
        // restarted.
        stopTimer();
        this.period = period;
        running = true;
        handler.postDelayed(tick, delay);
    }

    public void stopTimer() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public interface OnUpdateViewListener {
        void onUpdateView();
    }
}
