/*
 * Touch listener put on an EditText to open the KeyboardHelper keyboard with a fixed mode and
 * scroll offset when the user lifts a finger on it.
 */
package com.mz.mi.common_base.keyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 点输入框时弹出自定义键盘（模式见 KeyboardHelper）；offset >= 0 时弹出后滚到 offset
 */
public class KeyboardTouchListener implements View.OnTouchListener {
    private final KeyboardHelper keyboard;
    private final int mode;
    private final int offset;

    public KeyboardTouchListener(KeyboardHelper keyboard, int mode, int offset) {
        this.keyboard = keyboard;
        this.mode = mode;
        this.offset = offset;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP acts, so one tap opens the keyboard once; the view must be an EditText,
        // or the cast fails.
        if (event.getAction() == MotionEvent.ACTION_UP && keyboard != null) {
            // 已经在给这个输入框用时只收起系统键盘
            if (keyboard.getEditText() == v) {
                keyboard.hideSystemKeyboard((EditText) v);
            } else {
                keyboard.show((EditText) v, mode, offset);
            }
        }
        // 输入框自己还要处理这次点击（放光标）
        return false;
    }
}
