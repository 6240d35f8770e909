/*
 * RecyclerView that lets one row be dragged left to reveal its unbind button, then snaps the row
 * open or closed. A down touch while closed picks the row under the finger and sets maxScroll to
 * the button's width plus its right margin. Moves scroll that row within 0..maxScroll. On release,
 * fling velocity decides open or closed, or for slow releases whether the row passed half-way. A
 * Scroller then animates the rest of the motion through computeScroll. swipeState cycles through
 * closed, opening, open, closing and back to closed, and a down touch while open starts closing.
 */
package com.mz.mi.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.mz.mi.R;

public class SwipeRecyclerView extends RecyclerView {
    /**
     * Last touch coordinates, used to turn each move into a delta.
     */
    private int lastX;
    private int lastY;
    private Scroller scroller;
    private VelocityTracker velocityTracker;

    /**
     * Row being swiped and its adapter position, captured on the down touch and passed to the
     * unbind listener.
     */
    private View swipedItem;
    private int swipedPosition;
    // 0: open, 1: opening, 2: closed, 3: closing
    private int swipeState = 2;
    /**
     * Farthest the row may scroll left, in pixels.
     */
    private int maxScroll;

    private OnUnbindListener unbindListener;

    public void setOnUnbindListener(OnUnbindListener unbindListener) {
        this.unbindListener = unbindListener;
    }

    public interface OnUnbindListener {
        void onUnbind(View view, int position);
    }

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        scroller = new Scroller(context, new LinearInterpolator());
        // One tracker serves all gestures; it is cleared after each release and recycled on
        // detach.
        velocityTracker = VelocityTracker.obtain();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        velocityTracker.addMovement(event);
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the closed state starts a new swipe. A down touch while opening or closing
                // returns false and so gets no further events from that gesture.
                if (swipeState == 2) {
                    View child = findChildViewUnder(x, y);
                    if (child != null) {
                        ViewHolder holder = getChildViewHolder(child);
                        swipedItem = holder.itemView;
                        swipedPosition = holder.getAdapterPosition();

                        // Every row must contain tv_item_bank_card_unbind. A button 180 px wide
                        // with a 20 px right margin gives maxScroll 200.
                        View unbindBtn = swipedItem.findViewById(R.id.tv_item_bank_card_unbind);

                        ViewGroup.LayoutParams lp = unbindBtn.getLayoutParams();
                        maxScroll = unbindBtn.getWidth();
                        if (lp instanceof LinearLayout.LayoutParams) {
                            maxScroll += ((LinearLayout.LayoutParams) lp).rightMargin;
                        } else if (lp instanceof RelativeLayout.LayoutParams) {
                            maxScroll += ((RelativeLayout.LayoutParams) lp).rightMargin;
                        } else if (lp instanceof FrameLayout.LayoutParams) {
                            maxScroll += ((FrameLayout.LayoutParams) lp).rightMargin;
                        }

                        // The click handler is set again on each new swipe. After notifying the
                        // listener it jumps the row back to closed without animation.
                        unbindBtn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (unbindListener != null) {
                                    unbindListener.onUnbind(swipedItem, swipedPosition);
                                }
                                swipedItem.scrollTo(0, 0);
                                swipeState = 2;
                            }
                        });
                    } else {
                        return false;
                    }
                } else if (swipeState == 0) {
                    // Closes from open by scrolling from the current scrollX by -maxScroll, for
                    // example from 200 to 0, over 200 ms. Returning false drops the rest of this
                    // gesture.
                    scroller.startScroll(swipedItem.getScrollX(), 0, -maxScroll, 0, 200);
                    invalidate();
                    swipeState = 3;
                    return false;
                } else {
                    return false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // A delta is the last position minus the current one, so moving the finger left
                // gives a positive deltaX and scrolls the row further open.
                int deltaX = lastX - x;
                int deltaY = lastY - y;
                int scrollX = swipedItem.getScrollX();

                // Only moves that are more horizontal than vertical scroll the row; other moves
                // just reach RecyclerView's own scrolling.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    // Clamps the row to 0..maxScroll. At a bound it returns early without updating
                    // lastX and lastY or calling super.
                    if (scrollX + deltaX <= 0) {
                        swipedItem.scrollTo(0, 0);
                        return true;
                    } else if (scrollX + deltaX >= maxScroll) {
                        swipedItem.scrollTo(maxScroll, 0);
                        return true;
                    } else {
                        swipedItem.scrollBy(deltaX, 0);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // Asks for velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();
                scrollX = swipedItem.getScrollX();
                int start = scrollX;
                int dx = 0;

                // A fling is faster than 100 px/s and more horizontal than vertical; a left fling
                // opens and a right fling closes. With xVelocity -800, scrollX 120 and maxScroll
                // 200, dx is 80.
                if (Math.abs(xVelocity) > 100 && Math.abs(xVelocity) > Math.abs(yVelocity)) {
                    if (xVelocity <= -100) {
                        dx = maxScroll - scrollX;
                        swipeState = 1;
                    } else if (xVelocity > 100) {
                        dx = 0 - scrollX;
                        swipeState = 3;
                    }
                } else {
                    // On a slow release the row's position decides the outcome: half or more
                    // opens. With maxScroll 200, scrollX 100 opens and 99 closes.
                    if (scrollX >= maxScroll / 2) {
                        dx = maxScroll - scrollX;
                        swipeState = 1;
                        swipedItem.scrollTo(maxScroll, 0);
                    } else {
                        dx = 0 - scrollX;
                        swipeState = 3;
                        swipedItem.scrollTo(0, 0);
                    }
                }
                // start was read before any snap above, so the Scroller runs from the release
                // position by dx over 200 ms.
                scroller.startScroll(start, 0, dx, 0, 200);
                invalidate();
                velocityTracker.clear();
                break;

            default:
                break;
        }

        lastX = x;
        lastY = y;
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the Scroller runs, each frame moves the row and requests another frame. Once it
        // finishes, opening becomes open and closing becomes closed.
        if (scroller.computeScrollOffset()) {
            swipedItem.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else {
            if (swipeState == 1) {
                swipeState = 0;
            }
            if (swipeState == 3) {
                swipeState = 2;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Releases the tracker obtained in the constructor.
        velocityTracker.recycle();
    }
}
