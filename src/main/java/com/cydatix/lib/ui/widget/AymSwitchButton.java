/*
 * A SwitchCompat whose check listener receives the switch as its own type, so handlers need no
 * cast.
 */
package com.cydatix.lib.ui.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮
 */
public class AymSwitchButton extends SwitchCompat {

    public AymSwitchButton(Context context) {
        super(context);
    }

    public AymSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null listener clears the platform listener. Any other listener is wrapped in an adapter.
     */
    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null : new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Passes this switch, not the CompoundButton argument, so the callback gets an
                // AymSwitchButton.
                listener.onCheckedChanged(AymSwitchButton.this, isChecked);
            }
        });
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(AymSwitchButton buttonView, boolean isChecked);
    }
}
