/*
 * Draws pinned section title bars over a RecyclerView. Sections are runs of positions whose
 * provider titles match; getItemOffsets reserves a gap above the first item of each section, and
 * onDrawOver walks the visible children, renders each section's header view to a bitmap and draws
 * it in that gap, pinned to the top once its item scrolls up and pushed off by the section's last
 * item. headerHeight is shared state that both callbacks overwrite per item: 1dp when the item at
 * position 0 has type 4, otherwise 32dp, so the builder's value is replaced once drawing starts.
 * The builder must supply a context, which the dp conversion uses.
 */
package com.mz.mi.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mz.mi.data.entity.ProductItem;
import com.mz.mi.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮的分类标题条
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private boolean alignLeft = true;
    private int headerHeight = 80;
    private List<ProductItem> items = new ArrayList<>();
    private SectionHeaderProvider provider;
    private Context context;

    private StickyHeaderDecoration(SectionHeaderProvider provider) {
        this.provider = provider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // RecyclerView returns -1 for a view with no adapter position, and that value still
        // reaches the provider.
        int pos = parent.getChildAdapterPosition(view);
        if (getSectionTitle(pos) == null)
            return;

        if (pos == 0 || isSectionStart(pos)) {

            try {
                // An index outside items, such as -1 or a list shorter than the adapter, throws
                // and lands in the catch, which uses 32dp.
                if (items.get(pos).getType() == 4 && pos <= 0) { //顶部的分类条先不补白色补充空间
                    headerHeight = ScreenUtils.dp2px(context,1.0F);
                } else {
                    headerHeight = ScreenUtils.dp2px(context,32.0F);
                }
            } catch (Exception exception) {
                headerHeight = ScreenUtils.dp2px(context,32.0F);
            }


            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int count = state.getItemCount();
        int childCount = parent.getChildCount();
        int width = parent.getWidth();
        int left = parent.getPaddingLeft();
        int right = width - parent.getPaddingRight();
        String prevTitle = null;

        for (int layoutPos = 0; layoutPos < childCount; layoutPos++) {
            View child = parent.getChildAt(layoutPos);
            int adapterPos = parent.getChildAdapterPosition(child);
            String title = getSectionTitle(adapterPos);

            // The bounds check keeps items.get in range; outside it the previous headerHeight
            // stays.
            if (items.size() > adapterPos && adapterPos >= 0) {
                if (items.get(adapterPos).getType() == 4 && adapterPos == 0) {//顶部的分类条先不补白色补充空间
                    headerHeight = ScreenUtils.dp2px(context,1.0F);
                } else {
                    headerHeight = ScreenUtils.dp2px(context,32.0F);
                }
            }

            // Only the first visible child of each run of equal titles draws a header; children
            // without a title draw nothing.
            if (title == null || TextUtils.equals(title, prevTitle)) {
                prevTitle = title;
                continue;
            }

            prevTitle = title;

            int bottom = child.getBottom();
            // Clamping pins the header: with headerHeight 96px and a child top of -40, top becomes
            // 96 and the bar is drawn from y=0.
            int top = Math.max(headerHeight, child.getTop());

            if (adapterPos + 1 < count) {
                String nextTitle = getSectionTitle(adapterPos + 1);
                // When this child ends its section and its bottom is above the pinned top, the bar
                // follows it: bottom 50 gives a draw y of 50-96 = -46, sliding it off.
                if (!title.equals(nextTitle) && bottom < top) {
                    top = bottom;
                }
            }

            View headerView = getSectionHeaderView(adapterPos);
            // A missing header view stops drawing for every remaining child, not just this one.
            if (headerView == null)
                break;
            headerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, headerHeight));
            headerView.setDrawingCacheEnabled(true);
            // The detached header view is measured and laid out by hand at the list's inner right
            // edge and headerHeight so its drawing cache can be captured as a bitmap.
            headerView.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                    0, View.MeasureSpec.UNSPECIFIED));
            headerView.layout(0, 0, right, headerHeight);

            headerView.buildDrawingCache();
            Bitmap bitmap = headerView.getDrawingCache();

            // With alignLeft set the offset is 0; otherwise the bar is pushed right by the width
            // it measured.
            int offset = alignLeft ? 0 : right - headerView.getMeasuredWidth();
            c.drawBitmap(bitmap, left + offset, top - headerHeight, null);
        }
    }

    private boolean isSectionStart(int pos) {
        // A position starts a section when its title differs from the one before it; two null
        // titles count as equal.
        return pos == 0 || !TextUtils.equals(getSectionTitle(pos - 1), getSectionTitle(pos));
    }

    private String getSectionTitle(int pos) {
        if (provider != null) {
            return provider.getSectionTitle(pos);
        }
        return null;
    }

    private View getSectionHeaderView(int pos) {
        if (provider != null) {
            return provider.getSectionHeaderView(pos);
        }
        return null;
    }

    public static class Builder {
        StickyHeaderDecoration decoration;

        /**
         * The caller's list itself is stored, so later changes to it are seen while drawing.
         */
        private Builder(SectionHeaderProvider provider, List<ProductItem> items) {
            decoration = new StickyHeaderDecoration(provider);
            decoration.items = items;
        }

        public static Builder create(SectionHeaderProvider provider, List<ProductItem> items){
            return new Builder(provider,items);
        }

        /**
         * Sets the context used for dp conversion; it must be called before the decoration is laid
         * out or drawn.
         */
        public Builder withHeaderHeight(int height, Context context) {
            decoration.headerHeight = height;
            decoration.context = context;
            return this;
        }

        public StickyHeaderDecoration build(){
            return decoration;
        }
    }
}
