/*
 * Loading overlay that inflates widget_loading and shows an optional message in loadingText. The
 * message is stored so it can be set before binding: afterViewBind shows it if it is non-null, and
 * setLoadingMsg updates the text at once when the view exists. The overlay never intercepts
 * touches, so its children receive them, and it consumes every touch that reaches it, so touches
 * do not pass to views beneath it.
 */
package com.cydatix.lib.ui.control;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cydatix.lib.ui.base.LfFrameLayout;
import com.zalvovex.lib.ui.R;

public class LoadingView extends LfFrameLayout {

    public LoadingView(Context context) {
        super(context);

    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    TextView loadingText;

    @Override
    public void bindView(View view) {
        loadingText = (TextView) view.findViewById(R.id.loadingText);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.widget_loading;
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        // A null message leaves the layout's own text in place.
        if (loadingMsg != null) {
            loadingText.setText(loadingMsg);
        }
    }

    private String loadingMsg;

    public void setLoadingMsg(String loadingMsg) {
        this.loadingMsg = loadingMsg;
        // Before binding only the field is set, and afterViewBind shows it later.
        if (loadingText != null)
            loadingText.setText(loadingMsg);
    }

    public View getView() {
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every event keeps touches from reaching views under the overlay while it is
        // shown.
        return true;
    }

}
