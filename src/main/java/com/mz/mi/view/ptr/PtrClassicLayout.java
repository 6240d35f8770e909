/*
 * Sets up a pull-to-refresh frame with a MaterialHeader and forwards each refresh start to an
 * optional PtrRefreshListener.
 */
package com.mz.mi.view.ptr;

import android.content.Context;
import android.util.AttributeSet;

import com.mz.mi.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class PtrClassicLayout extends PtrFrameLayout {
    private MaterialHeader header;

    private PtrRefreshListener ptrListener;

    public void setPtrListener(PtrRefreshListener ptrListener) {
        this.ptrListener = ptrListener;
    }

    public PtrClassicLayout(Context context) {
        super(context);
        init();
    }

    public PtrClassicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtrClassicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Keeps loading at least 1000 ms and closes the header in 500 ms. The header is both header
     * view and UI handler, so it gets position and refresh callbacks. The listener is read when a
     * refresh begins, so it may be set later; if it is null, the refresh starts with no callback.
     */
    private void init() {
        this.setLoadingMinTime(1000);
        this.setDurationToCloseHeader(500);
        header = new MaterialHeader(getContext());
        int[] colors = getResources().getIntArray(R.array.material_refresh_color);
        header.setColorSchemeColors(colors);
        this.setHeaderView(header);
        this.addPtrUIHandler(header);
        this.setPinContent(true);
        this.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (ptrListener != null) {
                    ptrListener.onRefresh();
                }
            }
        });
    }

    public MaterialHeader getHeader() {
        return header;
    }
}
