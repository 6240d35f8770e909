/*
 * Enables or disables a refresh layout from the combined state of an AppBarLayout and a
 * RecyclerView. The constructor registers itself on both views, but only when all three views are
 * non-null. Offset changes update the expanded and collapsed flags, and both kinds of callback
 * re-run one decision. Refresh is on only when the list is at its top with the bar fully expanded,
 * at its bottom with the bar fully collapsed, or cannot scroll at all while the bar is collapsed.
 */
package com.mz.mi.ui.listener;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 根据AppBarLayout和RecyclerView的滚动状态控制刷新布局是否可用
 */
public class AppBarScrollHelper extends RecyclerView.OnScrollListener implements AppBarLayout.OnOffsetChangedListener {
	private AppBarLayout appBar;
	private ViewGroup refreshLayout; //也可以是SwipeRefreshLayout
	private RecyclerView recyclerView;
	/**
	 * The initial values match a fully expanded bar until the first offset callback arrives.
	 */
	private boolean appBarExpanded = true;
	private boolean appBarCollapsed;

	public AppBarScrollHelper(AppBarLayout appBar, ViewGroup refreshLayout, RecyclerView recyclerView) {
		this.appBar = appBar;
		this.refreshLayout = refreshLayout;
		this.recyclerView = recyclerView;
		registerListeners();
	}

	private void registerListeners() {
		if (appBar == null || recyclerView == null || refreshLayout == null) {
			return;
		}
		appBar.addOnOffsetChangedListener(this);
		recyclerView.addOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		updateRefreshEnabled();
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		appBarExpanded = isExpanded(verticalOffset);  //是否展开
		appBarCollapsed = isCollapsed(appBarLayout, verticalOffset); //是否折叠
		updateRefreshEnabled();
	}

	private void updateRefreshEnabled() {

		if (recyclerView == null || appBar == null || refreshLayout == null) {
			return;
		}
		// canScrollVertically(-1) is true when the list is not at its top, and (1) is true when it
		// is not at its bottom.
		if (!ViewCompat.canScrollVertically(recyclerView, -1) && !ViewCompat.canScrollVertically(recyclerView, 1)) {
			//recyclerView两个方向都不能滚动时，由appbar是否完全折叠决定
			refreshLayout.setEnabled(appBarCollapsed);
		} else if (!appBarExpanded && !appBarCollapsed) {
			//appbar滚动时关掉刷新事件
			refreshLayout.setEnabled(false);
		} else if (!ViewCompat.canScrollVertically(recyclerView, -1) && appBarExpanded) {
			//已在顶部，并且appbar完全展开
			refreshLayout.setEnabled(true);
		} else if (appBarCollapsed && !ViewCompat.canScrollVertically(recyclerView, 1)) {
			//已在底部，并且appbar完全折叠
			refreshLayout.setEnabled(true);
		} else {
			refreshLayout.setEnabled(false);
		}
	}

	boolean isExpanded(int verticalOffset) {
		// The offset is 0 when the bar is fully expanded and grows negative as it collapses.
		return verticalOffset >= 0;
	}

	boolean isCollapsed(AppBarLayout appBarLayout, int verticalOffset) {
		// With a total range of 300, an offset of -300 counts as collapsed. An offset of -120 is
		// neither expanded nor collapsed, which disables refresh.
		return appBarLayout.getTotalScrollRange() == Math.abs(verticalOffset);
	}

}
