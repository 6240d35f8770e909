// Stand-in for the PullToRefresh library (not served by any registry): a small working replacement of only what this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * A column of header, refreshable view and footer. Pulling the view down at its top (or up at its
 * end) past a threshold and letting go shows the header (footer) and calls the listener;
 * onRefreshComplete hides it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public enum Orientation {
        VERTICAL
    }

    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** How far (in dp) the view must be pulled to refresh on release. */
    private static final int PULL_THRESHOLD_DP = 64;

    private final T refreshableView;

    private final LoadingLayout header;

    private final LoadingLayout footer;

    private final int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;

    private OnRefreshListener2<T> listener;

    private boolean refreshing;

    private Mode refreshingFrom;

    private float initialY;

    private Mode draggingFrom;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = createLoadingLayout(context, Mode.PULL_FROM_START);
        refreshableView = createRefreshableView(context, attrs);
        footer = createLoadingLayout(context, Mode.PULL_FROM_END);
        if (header != null) {
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            header.setVisibility(GONE);
        }
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        if (footer != null) {
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footer.setVisibility(GONE);
        }
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /** Starts a refresh from the top, as a released pull does. */
    public final void setRefreshing() {
        startRefresh(Mode.PULL_FROM_START);
    }

    /**
     * Hides the header or footer at once, while the PullToRefresh library scrolls it back out of
     * sight smoothly.
     */
    public final void onRefreshComplete() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        LoadingLayout layout = refreshingFrom == Mode.PULL_FROM_START ? header : footer;
        if (layout != null) {
            layout.reset();
            layout.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                draggingFrom = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - initialY;
                if (draggingFrom == null && !refreshing && Math.abs(dy) > touchSlop) {
                    if (dy > 0 && allows(Mode.PULL_FROM_START) && !refreshableView.canScrollVertically(-1)) {
                        draggingFrom = Mode.PULL_FROM_START;
                    } else if (dy < 0 && allows(Mode.PULL_FROM_END) && !refreshableView.canScrollVertically(1)) {
                        draggingFrom = Mode.PULL_FROM_END;
                    }
                }
                break;
            default:
                break;
        }
        return draggingFrom != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (draggingFrom == null) {
            return super.onTouchEvent(ev);
        }
        // Half the finger's way, and only in the pulling direction.
        float pull = Math.max(0f, (draggingFrom == Mode.PULL_FROM_START ? 1 : -1) * (ev.getY() - initialY) / 2f);
        // Only the list moves with the finger here. The PullToRefresh library also reveals the
        // header or footer during the pull and feeds the loading layout onPull, pullToRefresh and
        // releaseToRefresh. Here the layout stays hidden until the refresh starts and gets only
        // refreshing and reset.
        boolean over = pull >= PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                refreshableView.setTranslationY(draggingFrom == Mode.PULL_FROM_START ? pull : -pull);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                refreshableView.setTranslationY(0f);
                Mode from = draggingFrom;
                draggingFrom = null;
                if (over && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh(from);
                }
                return true;
            default:
                return true;
        }
    }

    private boolean allows(Mode from) {
        return mode == Mode.BOTH || mode == from;
    }

    private void startRefresh(Mode from) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        refreshingFrom = from;
        LoadingLayout layout = from == Mode.PULL_FROM_START ? header : footer;
        if (layout != null) {
            layout.setVisibility(VISIBLE);
            layout.refreshing();
        }
        if (listener != null) {
            if (from == Mode.PULL_FROM_START) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * The app ships the loading layout it wants (internal.AnimLoadingLayout); without one a pull
     * shows no header.
     */
    private static LoadingLayout createLoadingLayout(Context context, Mode mode) {
        Class<?> type;
        try {
            type = Class.forName(LoadingLayout.class.getPackage().getName() + ".AnimLoadingLayout");
        } catch (ClassNotFoundException e) {
            return null;
        }
        try {
            return (LoadingLayout) type.getConstructor(Context.class, Mode.class, Orientation.class, TypedArray.class)
                    .newInstance(context, mode, Orientation.VERTICAL, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
