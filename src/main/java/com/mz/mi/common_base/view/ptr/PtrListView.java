/*
 * Wraps a ListView in a PtrFrameLayout that offers pull-down refresh and pull-up load more, with
 * Material spinners as both header and footer. init inflates the inner layout, sets timings,
 * builds and registers the header and footer, installs a handler that checks the ListView's scroll
 * position and routes events to the listeners, then adds the layout to this view. Callers fill the
 * list through the adapter and header/footer methods and call refreshComplete when loading ends.
 */
package com.mz.mi.common_base.view.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.mz.mi.common_base.R;
import com.mz.mi.common_base.util.DensityUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class PtrListView extends FrameLayout {

    private ListView listView;

    private PtrFrameLayout ptrFrame;
    private MaterialHeader headerView;
    private MaterialHeader footerView;

    private PtrListener ptrListener;
    /**
     * Receives load-more starts, and refresh starts too when no PtrListener is set.
     */
    private PtrLoadMoreListener loadMoreListener;

    public void setPtrListener(PtrListener listener) {
        this.ptrListener = listener;
    }

    public void setPtrLoadMoreListener(PtrLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        listView.setOnScrollListener(listener);
    }

    /**
     * Touch listeners go to the inner ListView, not to this wrapper.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        listView.setOnTouchListener(listener);
    }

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

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a root, so the root's layout_ attributes are not applied; the view is
        // added to this layout at the end of init.
        View refreshLayout = inflater.inflate(R.layout.ptr_list_view, null);
        listView = (ListView) refreshLayout.findViewById(R.id.ptr_list_view_base);
        ptrFrame = (PtrFrameLayout) refreshLayout.findViewById(R.id.ptr_frame_list_view);
        ptrFrame.setLoadingMinTime(1000);
        ptrFrame.setDurationToCloseHeader(500);
        ptrFrame.setDurationToCloseFooter(500);

        int[] materialColors = getResources().getIntArray(R.array.material_refresh_color);
        headerView = new MaterialHeader(getContext());
        headerView.setColorSchemeColors(materialColors);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the padding gives 15 dp above
        // and 10 dp below the spinner.
        PtrFrameLayout.LayoutParams params = new PtrFrameLayout.LayoutParams(-1, -2);
        headerView.setLayoutParams(params);
        headerView.setPadding(0, DensityUtils.dp2px(getContext(), 15.0F), 0, DensityUtils.dp2px(getContext(), 10.0F));
        headerView.setPtrFrameLayout(ptrFrame);
        ptrFrame.setHeaderView(headerView);
        ptrFrame.addPtrUIHandler(headerView);


        ptrFrame.setDurationToClose(100);
        ptrFrame.setPinContent(true);

        // A second MaterialHeader serves as the footer, with the same colours, and is also
        // registered for UI callbacks.
        footerView = new MaterialHeader(getContext());
        footerView.setColorSchemeColors(materialColors);
        ptrFrame.addPtrUIHandler(footerView);
        ptrFrame.setFooterView(footerView);

        ptrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {

                return super.checkCanDoLoadMore(frame, listView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, listView, header);
            }

            // A refresh goes to ptrListener first; loadMoreListener.onRefresh runs only when
            // ptrListener is null, so both never fire for one pull.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (ptrListener != null) {
                    ptrListener.onRefresh();
                } else if (loadMoreListener != null) {
                    loadMoreListener.onRefresh();
                }
            }
        });
        this.addView(refreshLayout);
    }


    /**
     * Lets the frame close after loading; with the 1000 ms minimum set in init, a quick completion
     * still shows the spinner for that long.
     */
    public void refreshComplete() {
        ptrFrame.refreshComplete();
    }

    /**
     * Null adapters are ignored, so this cannot clear the current adapter.
     */
    public void setAdapter(BaseAdapter baseAdapter) {
        if (baseAdapter != null) {
            listView.setAdapter(baseAdapter);
        }
    }

    public void setMode(PtrFrameLayout.Mode mode) {
        ptrFrame.setMode(mode);

    }

    public void addHeaderView(View headerView) {

        if (headerView != null) {
            listView.addHeaderView(headerView);
        }
    }

    public void addFooterView(View footerView) {
        if (footerView != null) {
            listView.addFooterView(footerView);
        }

    }

    public void removeHeaderView(View headerView) {

        if (headerView != null) {
            listView.removeHeaderView(headerView);
        }
    }

    public void setSelection(int position) {
        if (listView != null) {
            listView.setSelection(position);
        }
    }

    /**
     * Falls back to 0 when listView is null.
     */
    public int getFirstVisiblePosition() {
        if (listView != null) {
            return listView.getFirstVisiblePosition();
        }
        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * A null listener is ignored, so an earlier click listener cannot be removed here.
     */
    public void setItemListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (listView != null && onItemClickListener != null) {
            listView.setOnItemClickListener(onItemClickListener);
        }
    }
}
