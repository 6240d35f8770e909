// Stand-in for the load-more fork of ultra-ptr (not served by any registry): a small working replacement of only what this app calls.
package in.srain.cube.views.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a content view with a header above and a footer below it. Pulling the content down at its
 * top reveals the header; let go past 1.2 header heights, the handler's onRefreshBegin runs.
 * Pulling up at its end does the same with the footer and the load-more call. refreshComplete
 * closes either.
 */
public class PtrFrameLayout extends FrameLayout {

    public enum Mode {
        NONE, REFRESH, LOAD_MORE, BOTH
    }

    private static final byte STATUS_INIT = 1;
    private static final byte STATUS_PREPARE = 2;
    private static final byte STATUS_LOADING = 3;
    private static final byte STATUS_COMPLETE = 4;

    /** Finger distance per pixel of pull. */
    private static final float RESISTANCE = 1.7f;

    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();

    private final PtrIndicator indicator = new PtrIndicator();

    private final int touchSlop;

    private View header;

    private View footer;

    private PtrHandler handler;

    private Mode mode = Mode.REFRESH;

    private boolean pinContent;

    private int loadingMinTime = 500;

    private int durationToClose = 200;

    private int durationToCloseHeader = 1000;

    private int durationToCloseFooter = 1000;

    private byte status = STATUS_INIT;

    /** Which side is pulled out: the footer (load more) or the header (refresh). */
    private boolean fromFooter;

    private boolean dragging;

    private boolean underTouch;

    private float downY;

    private float lastY;

    private long loadingStart;

    private ValueAnimator animator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    public void addPtrUIHandler(PtrUIHandler uiHandler) {
        if (!uiHandlers.contains(uiHandler)) {
            uiHandlers.add(uiHandler);
        }
    }

    public void setHeaderView(View view) {
        header = replace(header, view);
    }

    public void setFooterView(View view) {
        footer = replace(footer, view);
    }

    public void setPinContent(boolean pinContent) {
        this.pinContent = pinContent;
    }

    public void setLoadingMinTime(int time) {
        loadingMinTime = time;
    }

    public void setDurationToClose(int duration) {
        durationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        durationToCloseHeader = duration;
    }

    public void setDurationToCloseFooter(int duration) {
        durationToCloseFooter = duration;
    }

    /** The pull (in pixels) past which letting go starts the refresh or the load. */
    public int getOffsetToRefresh() {
        View side = fromFooter ? footer : header;
        // The 1.2 ratio is fixed here, where the library lets setRatioOfHeaderHeightToRefresh
        // change it. For example, a 100-pixel header must be pulled 120 pixels before letting go
        // starts the refresh.
        return side == null ? 0 : (int) (side.getMeasuredHeight() * 1.2f);
    }

    /** Refreshing starts when the pull is let go, never while pulling. */
    public boolean isPullToRefresh() {
        // Always false here. The library returns the value set by setPullToRefresh or the layout
        // attribute, and with it true refreshes during the pull.
        return false;
    }

    /** Ends the refresh or load, after the loading has shown for at least the minimum time. */
    public final void refreshComplete() {
        if (status != STATUS_LOADING) {
            return;
        }
        long wait = loadingMinTime - (SystemClock.uptimeMillis() - loadingStart);
        Runnable complete = new Runnable() {
            @Override
            public void run() {
                if (status != STATUS_LOADING) {
                    return;
                }
                status = STATUS_COMPLETE;
                for (PtrUIHandler h : sideHandlers()) {
                    h.onUIRefreshComplete(PtrFrameLayout.this);
                }
                animateTo(0, fromFooter ? durationToCloseFooter : durationToCloseHeader);
            }
        };
        if (wait > 0) {
            postDelayed(complete, wait);
        } else {
            complete.run();
        }
    }

    /** Hands the event to the children, bypassing the pull. */
    public boolean dispatchTouchEventSupper(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        if (!isEnabled() || content == null || handler == null || mode == Mode.NONE) {
            return dispatchTouchEventSupper(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                underTouch = true;
                dispatchTouchEventSupper(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (!dragging && status == STATUS_INIT && indicator.getCurrentPosY() == 0) {
                    float moved = ev.getY() - downY;
                    if (moved > touchSlop && header != null && (mode == Mode.REFRESH || mode == Mode.BOTH)
                            && handler.checkCanDoRefresh(this, content, header)) {
                        startDrag(ev, false);
                    } else if (moved < -touchSlop && footer != null && (mode == Mode.LOAD_MORE || mode == Mode.BOTH)
                            && handler instanceof PtrDefaultHandler2
                            && ((PtrDefaultHandler2) handler).checkCanDoLoadMore(this, content, footer)) {
                        startDrag(ev, true);
                    }
                    if (dragging) {
                        return true;
                    }
                }
                if (dragging) {
                    movePos(Math.max(0, indicator.getCurrentPosY() + Math.round((fromFooter ? -dy : dy) / RESISTANCE)));
                    return true;
                }
                return dispatchTouchEventSupper(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                underTouch = false;
                if (dragging) {
                    dragging = false;
                    onRelease();
                    return true;
                }
                return dispatchTouchEventSupper(ev);
            default:
                return dispatchTouchEventSupper(ev);
        }
    }

    @Override
    protected void onFinishInflate() {
        // Children from the layout file are not taken as header or footer here. Until
        // setHeaderView or setFooterView is called, both stay null and the first child counts as
        // the content. The library picks them from its layout attributes or from the child order.
        super.onFinishInflate();
        // The header and footer are drawn over the content.
        if (header != null) {
            header.bringToFront();
        }
        if (footer != null) {
            footer.bringToFront();
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int pos = indicator.getCurrentPosY();
        if (header != null) {
            int headerTop = y - header.getMeasuredHeight() + (fromFooter ? 0 : pos);
            header.layout(x, headerTop, x + header.getMeasuredWidth(), headerTop + header.getMeasuredHeight());
        }
        View content = content();
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int contentTop = y + lp.topMargin + (pinContent ? 0 : fromFooter ? -pos : pos);
            content.layout(x + lp.leftMargin, contentTop, x + lp.leftMargin + content.getMeasuredWidth(),
                    contentTop + content.getMeasuredHeight());
        }
        if (footer != null) {
            int footerTop = bottom - top - getPaddingBottom() - (fromFooter ? pos : 0);
            footer.layout(x, footerTop, x + footer.getMeasuredWidth(), footerTop + footer.getMeasuredHeight());
        }
    }

    /** The content: the one child that is neither header nor footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private View replace(View old, View view) {
        if (old != null && old != view) {
            removeView(old);
        }
        if (view != null && view.getParent() != this) {
            addView(view);
        }
        return view;
    }

    /** The pull takes over: the children get a cancel. */
    private void startDrag(MotionEvent ev, boolean footerSide) {
        dragging = true;
        fromFooter = footerSide;
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        dispatchTouchEventSupper(cancel);
        cancel.recycle();
        requestLayout();
    }

    private void onRelease() {
        View side = fromFooter ? footer : header;
        if (status == STATUS_PREPARE && indicator.getCurrentPosY() >= getOffsetToRefresh()) {
            status = STATUS_LOADING;
            loadingStart = SystemClock.uptimeMillis();
            for (PtrUIHandler h : sideHandlers()) {
                h.onUIRefreshBegin(this);
            }
            animateTo(side.getMeasuredHeight(), durationToClose);
            if (fromFooter) {
                ((PtrDefaultHandler2) handler).onLoadMoreBegin(this);
            } else {
                handler.onRefreshBegin(this);
            }
        } else {
            animateTo(0, durationToClose);
        }
    }

    private void animateTo(int target, int duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(indicator.getCurrentPosY(), target);
        animator.setDuration(Math.max(duration, 0));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                movePos((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
            }
        });
        animator.start();
    }

    private void movePos(int pos) {
        int delta = pos - indicator.getCurrentPosY();
        indicator.setCurrentPos(pos);
        if (delta != 0) {
            View side = fromFooter ? footer : header;
            int shift = fromFooter ? -delta : delta;
            if (side != null) {
                side.offsetTopAndBottom(shift);
            }
            View content = content();
            if (!pinContent && content != null) {
                content.offsetTopAndBottom(shift);
            }
            invalidate();
        }
        if (status == STATUS_INIT && pos > 0) {
            status = STATUS_PREPARE;
            for (PtrUIHandler h : sideHandlers()) {
                h.onUIRefreshPrepare(this);
            }
        }
        for (PtrUIHandler h : sideHandlers()) {
            h.onUIPositionChange(this, underTouch, status, indicator);
        }
        if (pos == 0 && status != STATUS_LOADING && status != STATUS_INIT) {
            status = STATUS_INIT;
            for (PtrUIHandler h : sideHandlers()) {
                h.onUIReset(this);
            }
        }
    }

    /** The UI handlers of the pulled side: all but the other side's view. */
    private List<PtrUIHandler> sideHandlers() {
        View other = fromFooter ? header : footer;
        List<PtrUIHandler> list = new ArrayList<>(uiHandlers);
        list.remove(other);
        return list;
    }
}
