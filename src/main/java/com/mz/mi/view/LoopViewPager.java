/*
 * A pager that moves itself forward one page at a time on a timer driven by a Handler. It also
 * maps setCurrentItem onto an offset equal to the real count of an InfinitePagerAdapter. Message 0
 * moves to the next page, works out the next delay and posts itself again while auto scroll is on.
 * Message 1 is sent on every touch down; it only works out the delay and schedules a message 0.
 * The values set by setNum and setIsNew decide whether a pause lasts 4000 or 10000 ms.
 */
package com.mz.mi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mz.mi.util.LogUtils;

public class LoopViewPager extends BaseViewPager {

    /**
     * Set by startAutoScroll and cleared by stopAutoScroll. A touch down sets it again, so
     * touching the pager turns auto scroll back on.
     */
    private boolean isAutoScrolling;

    /**
     * While true, neither message kind posts the next advance.
     */
    private boolean isAutoScrollBlocked;

    /**
     * Delay in ms before the next message 0. The handler overwrites it after each advance whenever
     * pageCount is non-zero.
     */
    private int sleepTime = 4000;

    private boolean isNew = false;

    /**
     * Number of real pages, given by setNum. While it is zero, the delay is never recalculated.
     */
    private int pageCount ;


    /**
     * 自动滚动Handler
     */
    @SuppressLint("HandlerLeak")
    private Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Touch-down case. It picks a longer wait when the current page is the last one of
                // a cycle. For example, with pageCount 3 and current item 5: (5-3)%3 = 2, k
                // becomes 3, which equals pageCount, so the wait is 10000 ms.
                case 1:
                    try {
                        if (pageCount!=0){
                            // Java's % keeps the sign of the left operand. With pageCount 3 and
                            // item 1, k is -2, which never reaches pageCount after the increment.
                            int k = (getCurrentItem() - pageCount) % pageCount;
                            if (k == 0 && isNew) {
                                sleepTime = 4000;
                            } else {
                                k ++;
                                if (k==pageCount){
                                    sleepTime = 10000;
                                }
                            }
                        }
                    }catch (Exception e){
                        LogUtils.log("LoopViewPager=="+e.getMessage());
                        sleepTime = 4000;
                    }
                    if (isAutoScrolling && !isAutoScrollBlocked) {
                        // Schedules an advance (message 0), not another message 1.
                        autoScrollHandler.sendEmptyMessageDelayed(0, sleepTime);
                    }
                    break;
                case 0:
                    // Calls the two-argument setCurrentItem, not the one-argument override in this
                    // class, so no offset is added to the next raw index.
                    LoopViewPager.this.setCurrentItem(getCurrentItem() + 1, true);
                    try {
                        if (pageCount!=0){
                            // After moving, landing on the first page of a cycle while isNew is
                            // set gives a 10000 ms pause. For example, pageCount 3 and item 6 give
                            // k = 0.
                            int k = (getCurrentItem() - pageCount) % pageCount;
                            if (k==0 && isNew){
                                sleepTime = 10000;
                            }else {
                                sleepTime = 4000;
                            }
                        }
                    }catch (Exception e){
                        LogUtils.log("LoopViewPager=="+e.getMessage());
                        sleepTime = 4000;
                    }

                    // With one real page or fewer, the chain stops and nothing is posted again.
                    if (getAdapter() instanceof InfinitePagerAdapter &&
                            (((InfinitePagerAdapter) getAdapter()).getRealCount() <= 1)) {
                        return;
                    }
                    if (!isAutoScrolling || isAutoScrollBlocked) {
                        return;
                    }


                    autoScrollHandler.sendEmptyMessageDelayed(0, sleepTime);
                    break;
            }

        }
    };

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopViewPager(Context context) {
        super(context);
    }

    @Override
    public void setAdapter(PagerAdapterBase adapter) {
        super.setAdapter(adapter);
        // Goes through the override below, so an InfinitePagerAdapter starts at index
        // getRealCount() rather than 0.
        setCurrentItem(0);
    }

    public void setInfinateAdapter(PagerAdapterBase adapter) {
        setAdapter(adapter);
    }

    /**
     * 开始滚动
     */
    public void startAutoScroll() {
        isAutoScrolling = true;
        // The first advance happens after the current sleepTime.
        autoScrollHandler.sendEmptyMessageDelayed(0, sleepTime);
    }

    /**
     * 停止所有滚动事件
     */
    public void stopAutoScroll() {
        isAutoScrolling = false;
        // Passing null removes every pending message of both kinds.
        autoScrollHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setCurrentItem(int item) {
        // Adds the real count as an offset for an InfinitePagerAdapter, and 0 for any other
        // adapter. For example, with a real count of 4 and getCount() of 400, item 2 maps to 4 + 2
        // = 6.
        super.setCurrentItem(getOffsetAmount() + item % getAdapter().getCount());
    }

    private int getOffsetAmount() {
        if (getAdapter() instanceof InfinitePagerAdapter) {
            InfinitePagerAdapter infAdapter = (InfinitePagerAdapter) getAdapter();
            return infAdapter.getRealCount();
        } else {
            return 0;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch down clears the queued messages, re-enables auto scroll and sends message 1. The
        // next advance therefore waits a full delay measured from the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {  // 按住Viewpager
            isAutoScrolling = true;
            isAutoScrollBlocked = false;
            autoScrollHandler.removeCallbacksAndMessages(null);
            autoScrollHandler.sendEmptyMessage(1);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        super.setOffscreenPageLimit(limit);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // During a drag, asks the parent not to intercept, so horizontal swipes stay with this
            // pager.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Sets the number of real pages used for the delay calculation.
     */
    public void setNum(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Turns the 10000 ms pause at the start of a cycle on or off.
     */
    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setSleepTime(int sleepTime) {
        // Takes effect only until the handler next recalculates the delay, which it does whenever
        // pageCount is non-zero.
        this.sleepTime = sleepTime;
    }
}
