/*
 * Shows a one-off guide overlay on top of an activity's content. The nested Builder collects the
 * activity, layout, tag and cancel flag, and build inflates the layout and wires its listeners
 * without displaying it. The caller then calls attach to add the view. dismiss removes the view,
 * sets the user-scoped flag named by the tag to false and notifies the optional DismissListener.
 */
package com.mz.mi.guide;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mz.mi.util.AppPreferences;

public class GuidePage {
    /**
     * 入场Activity
     */
    private Activity activity;
    /**
     * 引导页根布局container
     */
    private FrameLayout contentFrame;
    /**
     * 每个引导页对应的layoutId
     */
    private int layoutId;
    /**
     * 点击哪个view dismiss
     */
    private int targetId = 0;
    /**
     * dismiss的回调 （可能需要）
     */
    private DismissListener dismissListener;
    /**
     * inflate的view
     */
    private View view;
    /**
     * 引导页标记，dismiss时清除对应的flag
     */
    private String tag;
    /**
     * 点击任意位置dismiss
     */
    private boolean cancelable = false;

    /**
     * Outside the package and subclasses, instances come only from Builder.
     */
    protected GuidePage() {
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void inflate() {
        // attach and dismiss both rely on this content frame being set here.
        contentFrame = (FrameLayout) activity.findViewById(android.R.id.content);
        // Inflated with no parent, so the view stays detached until attach.
        this.view = View.inflate(activity, layoutId, null);
    }

    public void bindClick() {
        // Only wires a handler for a non-zero targetId, which findViewById must then find in the
        // inflated layout.
        if (view != null && targetId != 0) {
            view.findViewById(targetId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void bindTouch() {
        if (view != null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (cancelable && event.getAction() == MotionEvent.ACTION_DOWN) {
                        dismiss();
                    }
                    // Returning true consumes every touch, so views underneath get none while the
                    // guide is shown, cancelable or not.
                    return true;
                }
            });
        }
    }

    public void attach() {
        // Must follow build, since contentFrame and view are only set by inflate.
        contentFrame.addView(view);
    }

    public void dismiss() {
        // Does nothing before inflate; otherwise the flag reset and callback run on every call,
        // including a repeated one.
        if (contentFrame != null && view != null) {
            contentFrame.removeView(view);
            AppPreferences.setUserScopedFlag(activity, tag, false);
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    public View getView() {
        return view;
    }

    public static class Builder {
        private GuidePage page;

        public Builder(Activity activity) {
            page = new GuidePage();
            page.activity = activity;
        }

        public Builder setLayoutRes(@LayoutRes int resId) {
            page.layoutId = resId;
            return this;
        }


        public Builder setTag(String tag) {
            page.tag = tag;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            page.cancelable = cancelable;
            return this;
        }

        public GuidePage build() {
            // The tag is the preference key dismiss clears, so a null or empty tag fails here
            // before any inflation.
            if (TextUtils.isEmpty(page.tag)) {
                throw new RuntimeException("the guide page must set page tag");
            }
            page.inflate();
            page.bindClick();
            page.bindTouch();
            return page;
        }
    }
}
