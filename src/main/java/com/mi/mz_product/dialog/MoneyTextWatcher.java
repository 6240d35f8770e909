/*
 * Watches an amount EditText and trims its input after each change.
 */
package com.mi.mz_product.dialog;

import android.text.Editable;
import android.widget.EditText;

import com.mz.mi.common_base.view.listener.TextWatcherAdapter;

/**
 * 金额输入框：不能以 0 或小数点开头，最多两位小数
 */
public class MoneyTextWatcher extends TextWatcherAdapter {

    private final EditText editText;

    public MoneyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Clears the text only when all of it is exactly "0" or ".", which stops either from being
        // typed first; clearing fires this method again with empty text, which passes through
        // unchanged.
        if ("0".equals(text) || ".".equals(text)) {
            s.clear();
            return;
        }
        int dot = text.indexOf('.');
        // Cuts digits beyond two after the dot: "12.345" has its dot at index 2 and three
        // decimals, so it becomes "12.34". The setText call re-enters this method, finds two
        // decimals and stops. The cursor is then put back at the end.
        if (dot >= 0 && text.length() - dot - 1 > 2) {
            text = text.substring(0, dot + 3);
            editText.setText(text);
            editText.setSelection(text.length());
        }
    }
}
