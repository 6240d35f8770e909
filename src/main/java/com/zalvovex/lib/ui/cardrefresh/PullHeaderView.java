/*
 * ViewGroup that stacks a refresh view and a card view vertically and swaps which of the two sits
 * on top as PullRecycleView reports pull state changes. Measuring and layout do nothing special
 * until both children are set. The measured height is the sum of both children and the width is
 * the wider of the two. onPullStateChanged either flips refreshOnTop at once or animates offset
 * over 200 ms before flipping, and each offset change requests a new layout.
 */
package com.zalvovex.lib.ui.cardrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

public class PullHeaderView extends ViewGroup implements PullRecycleView.PullScrollListener, PullRecycleView.PullStateListener
{
    private View cardView;
    private View refreshView;
    /**
     * True: the refresh view is at the top with the card below it. False: the card is placed
     * first, shifted by offset, with the refresh view under it.
     */
    private boolean refreshOnTop = true;
    /**
     * Pixel shift read only by layoutCardAboveRefresh; it is animated from 0 up to the refresh
     * view's bottom measured from the card's bottom, then reset to 0.
     */
    private int offset = 0;

    public PullHeaderView(Context context)
    {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Layout is skipped until both setCardView and setRefreshView have been called.
        if(cardView == null || refreshView == null)
        {
            return;
        }
        if(refreshOnTop)
        {
            layoutRefreshAboveCard(l, t, r, b);
        }
        else
        {
            layoutCardAboveRefresh(l, t, r, b);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if(cardView == null || refreshView == null)
        {
            // Without both children, the default ViewGroup measurement is used.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if(refreshOnTop)
        {
            // measureStackedAlt and measureStacked compute identical sizes, so the current
            // arrangement does not change the measured size.
            measureStackedAlt(widthMeasureSpec, heightMeasureSpec);
        }
        else
        {
            measureStacked(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void measureStacked(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Each child is measured against the parent's specs before the two heights are summed; for
        // example, a refresh view of 120 px and a card of 300 px give a measured height of 420.
        measureChild(refreshView, widthMeasureSpec, heightMeasureSpec);
        measureChild(cardView, widthMeasureSpec, heightMeasureSpec);

        int width = Math.max(refreshView.getMeasuredWidth(), cardView.getMeasuredWidth());
        int height = refreshView.getMeasuredHeight() + cardView.getMeasuredHeight();
        setMeasuredDimension(width, height);
    }

    private void measureStackedAlt(int widthMeasureSpec, int heightMeasureSpec)
    {
        measureChild(refreshView, widthMeasureSpec, heightMeasureSpec);
        measureChild(cardView, widthMeasureSpec, heightMeasureSpec);

        int width = Math.max(refreshView.getMeasuredWidth(), cardView.getMeasuredWidth());
        int height = refreshView.getMeasuredHeight() + cardView.getMeasuredHeight();
        setMeasuredDimension(width, height);
    }

    private void layoutCardAboveRefresh(int l, int t, int r, int b)
    {
        int cardWidth = cardView.getMeasuredWidth();
        int cardHeight = cardView.getMeasuredHeight();
        int refreshWidth = refreshView.getMeasuredWidth();
        int refreshHeight = refreshView.getMeasuredHeight();

        // With the measured height equal to card plus refresh, t1 equals offset and b1 equals
        // cardHeight plus twice offset. For example, with card 300, refresh 120 and offset 50, the
        // card spans 50..400 and the refresh view spans 400..520.
        int t1 = getMeasuredHeight() - cardHeight - refreshHeight + offset;
        int b1 = t1 + cardHeight + offset;
        cardView.layout(0, t1, 0 + cardWidth, b1);
        refreshView.layout(l, b1, l + refreshWidth, b1 + refreshHeight);
    }

    private void layoutRefreshAboveCard(int l, int t, int r, int b)
    {
        int cardHeight = cardView.getMeasuredHeight();
        int cardWidth = cardView.getMeasuredWidth();
        int refreshHeight = refreshView.getMeasuredHeight();
        int refreshWidth = refreshView.getMeasuredWidth();
        // For example, with refresh 120 and card 300, the refresh view spans 0..120 and the card
        // spans 120..420; offset is ignored in this arrangement.
        refreshView.layout(0, 0, 0 + refreshWidth, 0 + refreshHeight);
        cardView.layout(l, refreshHeight, l + cardWidth, refreshHeight + cardHeight);
    }

    @Override
    public void draw(Canvas canvas)
    {
        // The background is filled white before the children draw, so transparent areas of the
        // card or refresh view show white.
        canvas.drawColor(Color.WHITE);
        super.draw(canvas);
    }

    public void setRefreshView(int layoutId)
    {
        // Inflated with this view as parent but not attached, so the root gets layout params
        // generated by this ViewGroup; the View overload then adds it.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        setRefreshView(view);
    }

    public void setCardView(int layoutId)
    {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        setCardView(view);
    }

    public void setCardView(View view)
    {
        this.cardView = view;
        // A view without layout params gets MATCH_PARENT width and WRAP_CONTENT height. Each call
        // adds the view as a new child and replaces the field without removing the earlier child.
        LayoutParams layoutParams = view.getLayoutParams();
        if(layoutParams == null)
        {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        this.cardView.setLayoutParams(layoutParams);
        addView(this.cardView);
    }

    public void setRefreshView(View view)
    {
        refreshView = view;
        LayoutParams layoutParams = view.getLayoutParams();
        if(layoutParams == null)
        {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        refreshView.setLayoutParams(layoutParams);
        addView(refreshView);
    }

    public View getCardView()
    {
        return cardView;
    }

    public void setCardAlpha(float alpha)
    {
        if(cardView != null)
        {
            cardView.setAlpha(alpha);
        }
    }

    public View getRefreshView()
    {
        return refreshView;
    }

    @Override
    public void onPullStateChanged(int state)
    {
        // state 2 keeps the refresh view on top; nothing to do if already in that arrangement
        if((state == 2) == refreshOnTop)
        {
            return;
        }

        // The card is made fully opaque before either transition, overriding any fade set through
        // setCardAlpha.
        setCardAlpha(1);

        // Moving to refresh-on-top (state 2 while the card is on top) is animated; moving away
        // from it happens at once.
        if(!refreshOnTop)
        {
            int cardBottom = cardView.getBottom();
            // The animation distance is the refresh view's bottom measured from the card's bottom;
            // for example, a card bottom of 300 and a refresh bottom of 420 give 120.
            int refreshBottom = refreshView.getBottom() - cardBottom;
            final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, refreshBottom);
            valueAnimator.setDuration(200L);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    // Each frame stores the value and requests layout, so layoutCardAboveRefresh
                    // reads the new offset on the next pass.
                    offset = (Integer)animation.getAnimatedValue();
                    requestLayout();
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                    // At the end, offset returns to 0 and the flag flips, so the next layout uses
                    // layoutRefreshAboveCard.
                    offset = 0;
                    refreshOnTop = true;
                    requestLayout();
                }
            });
            valueAnimator.start();
        }
        else
        {
            refreshOnTop = false;
            requestLayout();
        }
    }

    @Override
    public void onPullStateUpdated(PullRecycleView.State state)
    {

    }

    /**
     * Both getters report laid-out heights, which are 0 before the first layout as well as when
     * the view is not set.
     */
    public int getCardHight()
    {
        return cardView == null ? 0 : cardView.getHeight();
    }

    public int getRefreshHeight()
    {
        return refreshView == null ? 0 : refreshView.getHeight();
    }
}
