/*
 * Receives the input dialog's text when the user confirms.
 */
package com.cydatix.base.view.dialog.input;

/** 输入框确认时的内容 */
public interface InputCallback {
    void onInput(String text);
}
