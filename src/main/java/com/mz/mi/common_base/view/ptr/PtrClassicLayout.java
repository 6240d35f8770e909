/*
 * Sets up a PtrFrameLayout with a Material spinner header and hands each refresh start to an
 * optional PtrListener. init runs from every constructor and applies the timings, header colours,
 * header registration and a PtrDefaultHandler whose default pull checks are kept.
 */
package com.mz.mi.common_base.view.ptr;

import android.content.Context;
import android.util.AttributeSet;

import com.mz.mi.common_base.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class PtrClassicLayout extends PtrFrameLayout {

    private MaterialHeader header;

    private PtrListener ptrListener;

    public void setPtrListener(PtrListener listener) {
        this.ptrListener = listener;
    }


    public PtrClassicLayout(Context context) {
        super(context);
        init();
    }

    public PtrClassicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtrClassicLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        // At least 1000 ms of loading shows even if the refresh finishes sooner; the header then
        // takes 500 ms to close.
        setLoadingMinTime(1000);
        setDurationToCloseHeader(500);
        header = new MaterialHeader(getContext());

        //刷新动画的颜色
        int[] materialColors = getResources().getIntArray(R.array.material_refresh_color);
        header.setColorSchemeColors(materialColors);
        setHeaderView(header);
        addPtrUIHandler(header);
        setPinContent(true);

        // With no listener set, a refresh still starts but nothing is told about it.
        setPtrHandler(new PtrDefaultHandler() {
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
