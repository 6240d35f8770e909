/*
 * Staggered grid layout manager that shifts positions by one between the caller and the framework:
 * scroll targets get 1 added and first-visible positions get 1 subtracted. While the
 * PullScrollChecker reports that pulling is enabled and possible, half of each vertical scroll is
 * reported as consumed without being scrolled.
 */
package com.zalvovex.lib.ui.cardrefresh;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class PullStaggeredGridLayoutManager extends StaggeredGridLayoutManager
{
    private PullScrollChecker pullListener;

    public PullStaggeredGridLayoutManager(int spanCount, int orientation)
    {
        super(spanCount, orientation);
    }

    public void setPullListener(PullScrollChecker pullListener)
    {
        this.pullListener = pullListener;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state)
    {
        int result;
        // while pulling, only half of the distance is actually scrolled
        if(pullListener.isPullEnabled() && pullListener.canPull(0x01))
        {
            // setPullListener must be called before the first vertical scroll because pullListener
            // is used here without a null check. Integer division rounds toward zero: for dy 7,
            // otherHalfDy is 3, so 4 px are scrolled and the result is 3 plus the amount actually
            // scrolled.
            int otherHalfDy = (dy / 2);
            result = otherHalfDy + super.scrollVerticallyBy(dy - otherHalfDy, recycler, state);
        }
        else
        {
            result = super.scrollVerticallyBy(dy, recycler, state);
        }
        return result;
    }

    @Override
    public void scrollToPosition(int position)
    {
        super.scrollToPosition(position + 1);
    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset)
    {
        super.scrollToPositionWithOffset(position + 1, offset);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler)
    {
    }

    @Override
    public int[] findFirstVisibleItemPositions(int[] into)
    {
        // Each span's index is shifted down by one; for example, first positions [1, 3] become [0,
        // 2].
        int[] indices = super.findFirstVisibleItemPositions(into);
        for(int i = 0; i < indices.length; i++)
        {
            indices[i] = indices[i] - 1;
        }
        return indices;
    }

    public int getFirstItemPosition()
    {
        // Returns the first span's shifted position, not the smallest value across spans.
        int[] indices = new int[getSpanCount()];
        indices = findFirstVisibleItemPositions(indices);
        return indices[0];
    }
}
