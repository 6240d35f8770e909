/*
 * Info panel that inflates widget_infoview and binds a title, a message, an icon and a main
 * AymButton, with touch handling set by one flag. The click listener is kept in a field so it
 * reaches the button whether it is set before or after binding: afterViewBind applies the stored
 * value, and setOnMainBtnClick applies it at once when mainBtn already exists. While
 * touchEventAble is false the panel never intercepts, so children such as the button still get
 * their touches, but it consumes every touch that reaches it.
 */
package com.cydatix.lib.ui.control;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.lib.ui.base.LfFrameLayout;
import com.cydatix.lib.ui.widget.AymButton;
import com.zalvovex.lib.ui.R;

public class InfoView extends LfFrameLayout {


    private View.OnClickListener mainBtnClickListener;
    TextView titleView;
    TextView messageView;
    AymButton mainBtn;
    ImageView iconView;


    /**
     * Read on every touch event, so a change takes effect from the next event.
     */
    private boolean touchEventAble = false;

    public InfoView(Context context) {
        this(context, null);
    }

    public InfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoView(Context context, AttributeSet attrs, int defStyleAttr) {


        super(context, attrs, defStyleAttr);


    }

    @Override
    public void bindView(View view) {
        titleView = (TextView) view.findViewById(R.id.infoview_title);
        mainBtn = (AymButton) view.findViewById(R.id.infoview_mainbtn);
        iconView = (ImageView) view.findViewById(R.id.infoview_icon);
        messageView = (TextView) view.findViewById(R.id.emptyview_message);

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.widget_infoview;
    }


    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        // Applies a listener that setOnMainBtnClick stored while mainBtn was still null.
        mainBtn.setOnClickListener(mainBtnClickListener);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //touchEventAble 默认为false  代表不分发触摸事件
        //为false 时，就是单纯的显示
        if (!touchEventAble)
            return true;
        // Only reached when touchEventAble is true, handing the event to normal frame-layout
        // handling.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        //touchEventAble 为false 时不拦截触摸事件
        if (!touchEventAble)
            return false;
        // With touches enabled the parent's usual interception rules apply.
        return super.onInterceptTouchEvent(event);
    }

    public void setOnMainBtnClick(View.OnClickListener listener) {
        this.mainBtnClickListener = listener;
        // Before binding this check skips the button, and afterViewBind applies the stored
        // listener later.
        if (mainBtn != null)
            mainBtn.setOnClickListener(mainBtnClickListener);
    }

    public void setTouchEventAble(boolean touchEventAble) {
        this.touchEventAble = touchEventAble;
    }

    public View getView() {
        return this;
    }
}
