/*
 * Shows a series of guide pages as a full-screen overlay on the activity's decor view. show() puts
 * up page 0 and reports onShow. Each tap on the overlay replaces it with a fresh layout for the
 * next page, and a tap on the last page calls remove(), which detaches it and reports onDismiss.
 * The layout field doubles as the showing flag: it is non-null exactly while an overlay is
 * attached.
 */
package com.mz.mi.common_base.view.guide.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mz.mi.common_base.view.guide.listener.GuideListener;
import com.mz.mi.common_base.view.guide.model.GuidePage;
import com.mz.mi.common_base.view.guide.model.HighLight;

import java.util.List;

/**
 * 把引导层盖在页面上：半透明背景挖出高亮控件，再放上说明布局；点一下进入下一页，最后一页点掉后移除
 */
public class GuideController {

    /**
     * ARGB colour with alpha 0xb2 (178 of 255), black at about 70% opacity.
     */
    private static final int BACKGROUND_COLOR = 0xb2000000;

    private final Activity activity;
    private final String label;
    private final List<GuidePage> pages;
    private final GuideListener listener;
    private GuideLayout layout;
    /**
     * Index into pages of the page now on screen.
     */
    private int current;

    public GuideController(Activity activity, String label, List<GuidePage> pages, GuideListener listener) {
        this.activity = activity;
        this.label = label;
        this.pages = pages;
        this.listener = listener;
    }

    public String getLabel() {
        return label;
    }

    public void show() {
        // An empty page list shows nothing and fires no callback. A second call while an overlay
        // is up is ignored, so overlays never stack.
        if (pages.isEmpty() || layout != null) {
            return;
        }
        current = 0;
        showPage(pages.get(current));
        if (listener != null) {
            listener.onShow(this);
        }
    }

    public void remove() {
        if (layout == null) {
            return;
        }
        ((ViewGroup) layout.getParent()).removeView(layout);
        // Clearing the field lets show() run again and makes a second remove() do nothing, so
        // onDismiss fires once per showing.
        layout = null;
        if (listener != null) {
            listener.onDismiss(this);
        }
    }

    private void showPage(GuidePage page) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Only one page layout is attached at a time; the previous page's layout is taken off
        // before the next one is built.
        if (layout != null) {
            decor.removeView(layout);
        }
        layout = new GuideLayout(activity, page);
        // Zero means the page has no description layout and shows only the dimmed background with
        // its cut-outs.
        if (page.getLayoutRes() != 0) {
            LayoutInflater.from(activity).inflate(page.getLayoutRes(), layout, true);
        }
        // The listener makes the whole overlay clickable, so it consumes taps meant for the screen
        // below. With three pages, taps move current from 0 to 1 to 2, and the third tap removes
        // the overlay.
        layout.setOnClickListener(v -> {
            if (current < pages.size() - 1) {
                current++;
                showPage(pages.get(current));
            } else {
                remove();
            }
        });
        // Added last and filling the decor view, so it draws above all of the activity's content.
        decor.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Draws the dim background with holes. It has no children until showPage inflates the page's
     * layout into it, and those children draw above the holes.
     */
    private static class GuideLayout extends FrameLayout {
        private final GuidePage page;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            // FrameLayout skips onDraw by default; without this call the dim and the cut-outs
            // would never be drawn.
            setWillNotDraw(false);
            // 挖空要画在独立图层上才透出下面的页面
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // CLEAR mode turns every pixel it covers transparent, which erases the dim colour
            // inside each highlight.
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(BACKGROUND_COLOR);
            for (HighLight highLight : page.getHighLights()) {
                // The rectangles are computed again on every draw, relative to this layout, so the
                // holes follow the highlighted views' positions at draw time.
                RectF rect = highLight.getHighlightRect(this);
                // A negative inset grows the rectangle by padding on each side. For example,
                // padding 8 turns a 100x40 rect into 116x56.
                rect.inset(-highLight.getPadding(), -highLight.getPadding());
                switch (highLight.getShape()) {
                    case CIRCLE:
                        // The radius is half the longer side, so the circle covers the whole rect;
                        // a 116x56 rect gets radius 58.
                        canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, clearPaint);
                        break;
                    case OVAL:
                        canvas.drawOval(rect, clearPaint);
                        break;
                    case ROUND_RECTANGLE:
                        canvas.drawRoundRect(rect, highLight.getRadius(), highLight.getRadius(), clearPaint);
                        break;
                    default:
                        canvas.drawRect(rect, clearPaint);
                        break;
                }
            }
        }
    }
}
