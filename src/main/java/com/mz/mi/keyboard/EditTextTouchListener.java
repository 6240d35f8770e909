/*
 * Rebinds the custom keyboard in KeyboardUtil to whichever edit field is tapped.
 */
package com.mz.mi.keyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 全局监听输入框事件，用来转移焦点到自定义的键盘
 */
public class EditTextTouchListener implements View.OnTouchListener {
    private KeyboardUtil callback;
    private int mode = 1;//定义键盘的显示模式
    private int value = -1;//passed value

    public EditTextTouchListener(KeyboardUtil callback, int mode, int value) {
        this.callback = callback;
        this.mode = mode;
        this.value = value;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Reacts only on ACTION_UP, so one tap gives one decision; v must be an EditText.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (callback != null) {
                if (callback.getEditText() == null) { //如果键盘一开始没有显示，有输入框获取焦点，则显示键盘，并刷新键盘
                    callback.show((EditText) v, mode, value);
                } else {//如果键盘本身已经显示，则把软键盘隐藏
                    // Tapping the field already bound only hides the system keyboard; another
                    // field rebinds with this mode and value.
                    if (callback.getEditText() == v) {
                        callback.hideSystemKeyboard((EditText) v);
                    } else {
                        callback.show((EditText) v, mode, value);
                    }
                }
            }
        }
        // Returning false lets the EditText still handle the touch itself, such as taking focus.
        return false;
    }
}
