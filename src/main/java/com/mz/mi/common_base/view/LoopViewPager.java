/*
 * Adds timed auto-advance to a view pager through a Handler. Message 0 moves one page forward and
 * reposts itself; message 1, sent on each touch-down, only schedules the next message 0. The delay
 * switches between 4000 and 10000 ms based on where the current item falls within a cycle of
 * loopCount pages, once setNum and setIsNew are used. startAutoScroll begins the chain and
 * stopAutoScroll empties the queue. A touch-down empties the queue, sets autoPlaying back to true
 * and restarts the timer. setCurrentItem shifts logical positions by the adapter's real count when
 * the adapter is an OffsetAdapter.
 */
package com.mz.mi.common_base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mz.mi.common_base.util.LogUtils;
import com.mz.mi.common_base.view.adapter.BaseViewPager;
import com.mz.mi.common_base.view.adapter.CountedPagerAdapter;

public class LoopViewPager extends BaseViewPager {

    private boolean autoPlaying;
    private boolean userTouching;
    /**
     * Delay in ms before the next forward move; the handler overwrites it whenever loopCount is
     * non-zero.
     */
    private int autoScrollDelay = 4000;

    private int loopCount;
    private boolean longDelayEnabled = false;

    @SuppressLint("HandlerLeak")
    private Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    setCurrentItem(getCurrentItem() + 1, true);
                    try {
                        if (loopCount != 0) {
                            // With loopCount 3 and current item 6, (6 - 3) % 3 is 0, so the wait
                            // after reaching the first page of a cycle is 10000 ms when
                            // longDelayEnabled is true. Item 4 gives 1 and takes 4000. Java's %
                            // keeps the sign, so items below loopCount give negative remainders
                            // and also take 4000.
                            if ((getCurrentItem() - loopCount) % loopCount == 0 && longDelayEnabled) {
                                autoScrollDelay = 10000;
                            } else {
                                autoScrollDelay = 4000;
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.debug("LoopViewPager==" + e.getMessage());
                        autoScrollDelay = 4000;
                    }
                    // The chain stops here when there is at most one real page, or when auto play
                    // is off; a later touch-down or startAutoScroll starts it again.
                    if ((getAdapter() instanceof OffsetAdapter && ((OffsetAdapter) getAdapter()).getRealCount() <= 1) || !autoPlaying || userTouching) {
                        return;
                    }
                    autoScrollHandler.sendEmptyMessageDelayed(0, autoScrollDelay);
                    break;
                case 1:
                    try {
                        if (loopCount != 0) {
                            // Example with loopCount 3: item 5 gives x = 2, and x + 1 == 3 selects
                            // 10000. Item 3 gives x = 0, which selects 4000 only when
                            // longDelayEnabled is true. Any other value leaves the previous delay
                            // unchanged.
                            int x = (getCurrentItem() - loopCount) % loopCount;
                            if (x == 0 && longDelayEnabled) {
                                autoScrollDelay = 4000;
                            } else if ((x + 1) == loopCount) {
                                autoScrollDelay = 10000;
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.debug("LoopViewPager==" + e.getMessage());
                        autoScrollDelay = 4000;
                    }
                    if (!autoPlaying || userTouching) {
                        return;
                    }
                    autoScrollHandler.sendEmptyMessageDelayed(0, autoScrollDelay);
                    break;
            }
        }
    };

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(CountedPagerAdapter ada) {
        super.setAdapter(ada);
        // Places the pager at the offset position, which is the real count for an OffsetAdapter
        // and 0 otherwise.
        setCurrentItem(0);
    }

    public void setInfinateAdapter(CountedPagerAdapter ada) {
        setAdapter(ada);
    }

    public void startAutoScroll() {
        autoPlaying = true;
        // Queues the first advance after the current delay; messages already pending stay in the
        // queue.
        autoScrollHandler.sendEmptyMessageDelayed(0, autoScrollDelay);
    }

    public void stopAutoScroll() {
        autoPlaying = false;
        // Removing every message ends the self-reposting chain, and the cleared flag also stops a
        // message that is being handled from reposting.
        autoScrollHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Maps a logical index into the offset range: with getItemCount() 5 and an offset of 5, item 7
     * goes to 5 + 2 = 7. An adapter with no items maps to the offset alone.
     * The handler calls setCurrentItem(int, boolean), which this class does not override.
     */
    @Override
    public void setCurrentItem(int item) {
        int count = getAdapter().getItemCount();
        super.setCurrentItem(getOffsetAmount() + (count == 0 ? 0 : item % count));
    }

    private int getOffsetAmount() {
        if (getAdapter() instanceof OffsetAdapter) {
            return ((OffsetAdapter) getAdapter()).getRealCount();
        } else {
            return 0;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            autoPlaying = true;
            userTouching = false;
            // Clearing first keeps only one chain running. Message 1 is sent at once, so the next
            // advance comes one full delay after the press.
            autoScrollHandler.removeCallbacksAndMessages(null);
            autoScrollHandler.sendEmptyMessage(1);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        super.setOffscreenPageLimit(limit);
    }

    /**
     * 滑动时阻止父控件拦截触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 设置显示几个点儿点儿,用于控制自动轮播间隔时间
     */
    public void setNum(int num) {
        // Zero turns off the cycle-based delay switching and leaves autoScrollDelay as last set.
        this.loopCount = num;
    }

    /**
     * 长时间延迟开关
     */
    public void setIsNew(boolean longDelayEnabled) {
        this.longDelayEnabled = longDelayEnabled;
    }

    /**
     * 自定义延迟时间 单位是毫秒
     */
    public void setSleepTime(int time) {
        // The custom time holds only while loopCount is 0; otherwise the next handled message
        // replaces it with 4000 or 10000.
        this.autoScrollDelay = time;
    }
}
