/*
 * Uses the same pull-to-refresh wiring as PtrListView, but around a RecyclerView that is given a
 * vertical LinearLayoutManager here. An AppBarLayout offset listener updates the appBarExpanded
 * flag, and pull-down is refused while that flag is false. scrollTo(0, 0) also moves the list back
 * to its first item.
 */
package com.mz.mi.view.ptr;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mz.mi.R;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * 支持下拉刷新和上拉加载更多的 RecyclerView（纵向线性布局）。
 * 绑定 AppBarLayout 后，只有 AppBarLayout 完全展开时才能下拉刷新。
 */
public class PtrRecyclerView extends FrameLayout {
    private RecyclerView recyclerView;
    private PtrFrameLayout ptrFrame;
    private LoadMoreListener loadMoreListener;
    /**
     * Starts true, so refresh works when no AppBarLayout is ever bound.
     */
    private boolean appBarExpanded = true;

    public PtrRecyclerView(Context context) {
        super(context);
        init();
    }

    public PtrRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtrRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_ptr_recycler, this, false);
        recyclerView = (RecyclerView) root.findViewById(R.id.ptr_recycler_view_base);
        // A LinearLayoutManager built from a context alone lays items out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ptrFrame = (PtrFrameLayout) root.findViewById(R.id.ptr_frame_recycler_view);
        // The loading indicator stays at least 1000 ms, then takes 500 ms to close.
        ptrFrame.setLoadingMinTime(1000);
        ptrFrame.setDurationToCloseHeader(500);
        ptrFrame.setDurationToCloseFooter(500);
        int[] colors = getResources().getIntArray(R.array.material_refresh_color);
        MaterialHeader header = new MaterialHeader(getContext());
        header.setColorSchemeColors(colors);
        header.setPtrFrameLayout(ptrFrame);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        MaterialHeader footer = new MaterialHeader(getContext());
        footer.setColorSchemeColors(colors);
        ptrFrame.setFooterView(footer);
        ptrFrame.addPtrUIHandler(footer);
        ptrFrame.setPinContent(true);
        ptrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The app-bar test runs first, so a partly collapsed bar refuses the pull before
                // the list's own top check is even consulted.
                return appBarExpanded && super.checkCanDoRefresh(frame, recyclerView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more is not gated by the app bar.
                return super.checkCanDoLoadMore(frame, recyclerView, footer);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The listener should load and then call refreshComplete; without a listener the
                // pull starts but nothing loads.
                if (loadMoreListener != null) {
                    loadMoreListener.onRefresh();
                }
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
        addView(root);
    }

    public void setPtrLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setMode(PtrFrameLayout.Mode mode) {
        ptrFrame.setMode(mode);
    }

    public void refreshComplete() {
        ptrFrame.refreshComplete();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /** scrollTo(0, 0) 同时让列表回到顶部 */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        // recyclerView is still null while the FrameLayout constructor runs before init. Any
        // target other than (0, 0) moves only this view's own content.
        if (x == 0 && y == 0 && recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void bindAppBarLayout(AppBarLayout appBarLayout) {
        // Each call adds another listener to the given bar; all of them write the same flag.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                // AppBarLayout reports 0 when fully expanded and a negative offset as it
                // collapses, for example -120 after collapsing 120 px.
                appBarExpanded = verticalOffset == 0;
            }
        });
    }
}
