/*
 * Reserves a gap above the first item of each named group and paints that group's header view into
 * it, pinned to the top of the list and pushed up by the next group's first item. getItemOffsets
 * makes the gap and onDrawOver draws over it; both ask the callback for group names by adapter
 * position. Builder.setGroupHeight must run before use, because it sets both the gap height and
 * the context the 1dp conversion needs.
 */
package com.mi.mz_product.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mi.mz_product.view.recycler.StickyHeaderCallback;
import com.mz.mi.common_base.model.ProductItem;
import com.mz.mi.common_base.util.DensityUtils;

import java.util.List;

/**
 * 产品列表的分组标题条：每组第一项上方留出标题高度，列表滚动时当前组的标题停在顶部，
 * 被下一组顶上去。列表顶部的 banner（itemType 4）只留 1dp
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderCallback callback;
    private final List<ProductItem> items;
    private int groupHeight;
    private Context context;

    private StickyHeaderDecoration(StickyHeaderCallback callback, List<ProductItem> items) {
        this.callback = callback;
        this.items = items;
    }

    /**
     * Only position 0 can get the 1dp gap, and only when items is non-empty and its first item has
     * type 4; every other group start gets groupHeight.
     */
    private int headerHeight(int position) {
        if (position == 0 && items.size() > 0 && items.get(0).getItemType() == 4) {
            return DensityUtils.dp2px(context, 1.0F);
        }
        return groupHeight;
    }

    private boolean isGroupStart(int position) {
        // Position 0 always starts a group; any other position starts one when its name differs
        // from the previous position's, and TextUtils.equals treats two nulls as equal.
        return position == 0 || !TextUtils.equals(callback.getGroupName(position - 1), callback.getGroupName(position));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items whose group name is null get no gap, even where the name changes.
        if (callback.getGroupName(position) != null && isGroupStart(position)) {
            outRect.top = headerHeight(position);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        String prevName = null;
        // Children are visited in layout order, and prevName makes only the first visible child of
        // each group draw that group's header.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String name = callback.getGroupName(position);
            if (name == null || TextUtils.equals(name, prevName)) {
                prevName = name;
                continue;
            }
            prevName = name;
            int height = headerHeight(position);
            // With height 40, a child whose top is at 100 gets its header drawn from 60 to 100; a
            // child scrolled to top -20 keeps the header pinned at 0 to 40.
            int bottom = Math.max(height, child.getTop());
            // 下一组的第一项把当前标题顶上去
            String nextName = callback.getGroupName(position + 1);
            // When this child is the last of its group and its bottom has risen above the header's
            // bottom, the header follows it up: child bottom 25 with height 40 draws the header
            // from -15 to 25.
            if (nextName != null && !name.equals(nextName) && child.getBottom() < bottom) {
                bottom = child.getBottom();
            }
            View header = callback.getGroupView(position);
            if (header == null) {
                // A missing header view stops drawing for all remaining children, not just this
                // one.
                break;
            }
            header.setLayoutParams(new ViewGroup.LayoutParams(right - left, height));
            header.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            header.layout(left, 0, right, height);
            // save and restore keep the translation from shifting anything drawn on the canvas
            // afterwards.
            c.save();
            c.translate(left, bottom - height);
            header.draw(c);
            c.restore();
        }
    }

    public static class Builder {
        private final StickyHeaderDecoration decoration;

        private Builder(StickyHeaderCallback callback, List<ProductItem> items) {
            decoration = new StickyHeaderDecoration(callback, items);
        }

        public static Builder init(StickyHeaderCallback callback, List<ProductItem> items) {
            return new Builder(callback, items);
        }

        /**
         * Returns this so calls chain. groupHeight is used directly as pixels for both the offsets
         * and the drawing, while context serves only the 1dp conversion.
         */
        public Builder setGroupHeight(int groupHeight, Context context) {
            decoration.groupHeight = groupHeight;
            decoration.context = context;
            return this;
        }

        public StickyHeaderDecoration build() {
            return decoration;
        }
    }
}
