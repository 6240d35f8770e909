/*
 * An image toggle that switches between open and closed backgrounds on each click and reports the
 * new state to an optional listener. It starts closed. setState changes the state and the image
 * without calling the listener, so only user clicks produce callbacks.
 */
package com.mz.mi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mz.mi.R;

public class MizSwitcher extends ImageView implements View.OnClickListener {

    private OnSwitcherListener listener;

    /**
     * true means open. The default false matches the closed background set in the constructor.
     */
    private boolean state;

    public MizSwitcher(Context context) {
        this(context, null);
    }

    public MizSwitcher(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MizSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.gesture_switch_close);
        setOnClickListener(this);
    }

    public void setOnSwitcherListener(OnSwitcherListener listener) {
        this.listener = listener;
    }

    /**
     * Updates the image directly and does not notify the listener.
     */
    public void setState(boolean state) {
        this.state = state;
        setBackgroundResource(state ? R.drawable.gesture_switch_open :
                R.drawable.gesture_switch_close);
    }

    @Override
    public void onClick(View v) {
        // Picks the image from the old state, then flips the state, so the listener receives the
        // state that is now shown.
        setBackgroundResource(state ? R.drawable.gesture_switch_close :
                R.drawable.gesture_switch_open);
        state = !state;
        if(null != listener) {
            listener.onSwitched(this, state);
        }
    }

    public boolean isOn() {
        return state;
    }

    public interface OnSwitcherListener {
        void onSwitched(MizSwitcher switcher, boolean isOn);
    }
}
