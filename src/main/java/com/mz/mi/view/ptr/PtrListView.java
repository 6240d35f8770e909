/*
 * Inflates a PtrFrameLayout around a ListView and routes pull-down refresh and pull-up load to one
 * LoadMoreListener. The frame's handler checks the ListView to decide whether a pull may start,
 * then forwards the start to the listener. The caller loads the data and calls refreshComplete to
 * close the header or footer. The remaining public methods pass straight through to the ListView.
 */
package com.mz.mi.view.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.mz.mi.R;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * 支持下拉刷新和上拉加载更多的 ListView，模式由 setMode 指定。
 */
public class PtrListView extends FrameLayout {
    private ListView listView;
    private PtrFrameLayout ptrFrame;
    private LoadMoreListener loadMoreListener;

    public PtrListView(Context context) {
        super(context);
        init();
    }

    public PtrListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtrListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflated without attaching, and added only at the end of init, once the frame is fully
        // configured.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_ptr_list, this, false);
        listView = (ListView) root.findViewById(R.id.ptr_list_view_base);
        ptrFrame = (PtrFrameLayout) root.findViewById(R.id.ptr_frame_list_view);
        // The loading indicator stays at least 1000 ms even if data returns sooner, then takes 500
        // ms to close.
        ptrFrame.setLoadingMinTime(1000);
        ptrFrame.setDurationToCloseHeader(500);
        ptrFrame.setDurationToCloseFooter(500);
        int[] colors = getResources().getIntArray(R.array.material_refresh_color);
        MaterialHeader header = new MaterialHeader(getContext());
        header.setColorSchemeColors(colors);
        // Only the header gets the frame reference; the footer is set up without it.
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
                // The ListView is passed instead of content, so the default check uses the list's
                // own scroll position.
                return super.checkCanDoRefresh(frame, listView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, listView, footer);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Without a listener the pull still starts but nothing loads, and the indicator
                // stays until refreshComplete is called.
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
        // The mode chooses whether pull-down, pull-up, both or neither are allowed.
        ptrFrame.setMode(mode);
    }

    /** 结束刷新或加载更多 */
    public void refreshComplete() {
        ptrFrame.refreshComplete();
    }

    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void addHeader(View view) {
        listView.addHeaderView(view);
    }

    public void removeHeader(View view) {
        listView.removeHeaderView(view);
    }

    public void addFooter(View view) {
        listView.addFooterView(view);
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }

    public int getFirstVisiblePosition() {
        return listView.getFirstVisiblePosition();
    }

    /**
     * Click positions include rows added through addHeader: with one header, the first adapter row
     * arrives as position 1.
     */
    public void setItemListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
