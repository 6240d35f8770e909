/*
 * Runs a one-shot or repeating java.util.Timer and delivers each tick to a listener on the thread
 * that created the Handler. The timer thread only posts message 10000, and TimeoutHandler forwards
 * it to the listener. A running task blocks further start calls until stop, which cancels the
 * timer and task and drops queued messages.
 */
package com.mz.mi.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class TimerHelper {
    private Timer timer = null;
    private TimerTask timerTask = null;
    private TimeoutHandler handler = null;
    private OnTimeoutListener listener = null;

    private static class TimeoutHandler extends Handler {
        /**
         * Held weakly so a message still queued does not keep the helper alive.
         */
        WeakReference<TimerHelper> owner = null;

        TimeoutHandler(TimerHelper owner) {
            this.owner = new WeakReference<TimerHelper>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            TimerHelper helper = owner.get();
            // If the helper has been collected, the message is dropped.
            if (helper == null) {
                return;
            }

            switch (msg.what) {
                // 10000 is the only code both start variants send; other codes are ignored.
                case 10000:
                    if (helper.listener != null) {
                        helper.listener.onTimeout();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void start(long delay) {
        if (handler == null) {
            // The Handler binds to the calling thread's Looper, so the first start must run on a
            // thread that has one.
            handler = new TimeoutHandler(this);
        }
        if (timer == null) {
            timer = new Timer();
        }
        // A second start before stop is ignored, and its delay is not applied.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(10000);
                }
            };
            // After a one-shot fires, timerTask stays set, so start does nothing until stop is
            // called.
            timer.schedule(timerTask, delay);
        }
    }

    public void start(long delay, long interval) {
        if (handler == null) {
            handler = new TimeoutHandler(this);
        }
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(10000);
                }
            };
            // Timer.schedule with a period uses fixed-delay repetition: each run is spaced
            // interval after the actual previous run.
            timer.schedule(timerTask, delay, interval);
        }
    }

    public void stop() {
        if (timer != null) {
            // A cancelled Timer cannot be rescheduled, so it is nulled and start creates a new
            // one.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (handler != null) {
            // This drops ticks already posted but not yet handled; the handler itself is kept for
            // reuse.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setListener(OnTimeoutListener listener) {
        // The listener is read when each message is handled, so replacing it affects later ticks.
        this.listener = listener;
    }

    public interface OnTimeoutListener {
        void onTimeout();
    }
}
