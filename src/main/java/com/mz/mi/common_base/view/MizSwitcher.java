/*
 * Image-based on/off switch: the background drawable shows the state, and a click flips it and
 * reports the new value to an optional listener. setState changes the state and the image without
 * notifying the listener.
 */
package com.mz.mi.common_base.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.mz.mi.common_base.R;

public class MizSwitcher extends AppCompatImageView implements View.OnClickListener {

    private boolean checked; // 是否选中
    private OnSwitcherListener listener;

    public MizSwitcher(Context context) {
        this(context, null);
    }

    public MizSwitcher(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MizSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Starts with the off image to match checked being false. The view handles its own clicks,
        // so setting another click listener replaces the toggling.
        setBackgroundResource(R.drawable.gesture_switch_close);
        setOnClickListener(this);
    }

    public void setOnSwitcherListener(OnSwitcherListener listener) {
        this.listener = listener;
    }

    public void setState(boolean checked) {
        this.checked = checked;
        setBackgroundResource(this.checked ? R.drawable.gesture_switch_open : R.drawable.gesture_switch_close);
    }

    @Override
    public void onClick(View v) {
        // The image is picked from the old value before checked flips, so it shows the same new
        // state that the listener receives.
        setBackgroundResource(checked ? R.drawable.gesture_switch_close : R.drawable.gesture_switch_open);
        checked = !checked;
        if (listener != null) {
            listener.onSwitch(this, checked);
        }
    }

    /**
     * 是否选中
     */
    public boolean isChecked() {
        return checked;
    }

    public interface OnSwitcherListener {
        void onSwitch(MizSwitcher v, boolean on);
    }
}
