/*
 * A RecyclerView that tells a pull controller whether it sits at an edge and broadcasts its pull
 * state to listeners. The state is held here but changes only through setPullState, which an
 * outside caller drives. Every real scroll then sends the current state, together with the
 * vertical scroll offset, to each scroll listener.
 */
package com.zalvovex.lib.ui.cardrefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 可下拉刷新的列表：到顶后可继续下拉；拉动状态变化通知 PullStateListener，
 * 滚动中的状态与偏移通知 PullScrollListener。
 */
public class PullRecycleView extends RecyclerView implements PullScrollChecker
{
    public static final int STATE_IDLE = 0;
    public static final int STATE_PULLING = 1;
    public static final int STATE_REFRESHING = 2;

    public interface PullStateListener
    {
        void onPullStateChanged(int state);
    }

    public interface PullScrollListener
    {
        void onPullStateUpdated(State state);
    }

    /** 当前拉动状态与列表纵向滚动偏移 */
    public static class State
    {
        public final int state;
        public final int offset;

        State(int state, int offset)
        {
            this.state = state;
            this.offset = offset;
        }
    }

    /**
     * Listeners are only ever added, never removed, and are called in the order they were added.
     */
    private final List<PullStateListener> stateListeners = new ArrayList<>();
    private final List<PullScrollListener> scrollListeners = new ArrayList<>();
    private boolean pullEnabled = true;
    private int pullState = STATE_IDLE;

    public PullRecycleView(Context context)
    {
        super(context);
    }

    public PullRecycleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setPullEnabled(boolean pullEnabled)
    {
        this.pullEnabled = pullEnabled;
    }

    @Override
    public boolean isPullEnabled()
    {
        return pullEnabled;
    }

    @Override
    public boolean canPull(int direction)
    {
        // 0x01 asks about pulling down, which is allowed only when the list cannot scroll further
        // up, i.e. it is at the top; any other value asks about the bottom edge, e.g. 0x02 is true
        // only when it cannot scroll further down.
        return direction == 0x01 ? !canScrollVertically(-1) : !canScrollVertically(1);
    }

    public void addPullStateListener(PullStateListener listener)
    {
        stateListeners.add(listener);
    }

    public void addPullScrollListener(PullScrollListener listener)
    {
        scrollListeners.add(listener);
    }

    public int getPullState()
    {
        return pullState;
    }

    public void setPullState(int state)
    {
        // Setting the same state again returns early, so listeners hear only real changes.
        if(pullState == state)
        {
            return;
        }
        pullState = state;
        for(PullStateListener listener : stateListeners)
        {
            listener.onPullStateChanged(state);
        }
    }

    @Override
    public void onScrolled(int dx, int dy)
    {
        super.onScrolled(dx, dy);
        // One State snapshot is built per scroll event and shared by all listeners; its fields are
        // final, so no listener can change what the next one sees.
        State state = new State(pullState, computeVerticalScrollOffset());
        for(PullScrollListener listener : scrollListeners)
        {
            listener.onPullStateUpdated(state);
        }
    }
}
