/*
 * Fluent builder for a feature guide. with() captures the activity, and the setters collect a
 * label, a listener and an ordered list of pages. show() hands all of these to a new
 * GuideController and displays it. The page list is passed to the controller by reference, not
 * copied.
 */
package com.mz.mi.common_base.view.guide;

import android.app.Activity;

import com.mz.mi.common_base.view.guide.core.GuideController;
import com.mz.mi.common_base.view.guide.listener.GuideListener;
import com.mz.mi.common_base.view.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * 新功能引导：Guide.with(activity).setLabel(..).addGuidePage(..).setListener(..).show()。
 * 是否已看过由调用方自己记录（ConfigUtils.shouldShowGuide）
 */
public class Guide {

    private final Activity activity;
    private String label;
    private GuideListener listener;
    private final List<GuidePage> pages = new ArrayList<>();

    private Guide(Activity activity) {
        this.activity = activity;
    }

    public static Guide with(Activity activity) {
        return new Guide(activity);
    }

    /** 引导的名字，区分同一页面上的多个引导 */
    public Guide setLabel(String label) {
        this.label = label;
        return this;
    }

    public Guide addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public Guide setListener(GuideListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each call builds a new controller, so calling show twice puts up two overlays. Keep the
     * returned controller in order to remove the overlay or read its label later.
     */
    public GuideController show() {
        GuideController controller = new GuideController(activity, label, pages, listener);
        controller.show();
        return controller;
    }
}
