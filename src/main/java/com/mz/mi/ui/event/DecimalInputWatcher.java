/*
 * Keeps a decimal input box within limits after each edit. The trimmed text is checked, and a lone
 * "0" or "." is cleared. Values above 10,000,000 are rolled back to the last accepted text, and
 * fractions are cut to two digits. Rewrites go through setText, which fires this watcher again, so
 * the second pass sees text that already fits.
 */
package com.mz.mi.ui.event;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.mz.mi.util.MoneyFormatter;

/**
 * 包含小数点的输入框监听器
 */

public class DecimalInputWatcher implements TextWatcher {

    private EditText editText;
    /**
     * Last text the watcher accepted, restored when a value goes over the cap; it starts empty, so
     * an over-cap first entry empties the box.
     */
    private String lastText = "";


    public DecimalInputWatcher(EditText editText) {
        this.editText = editText;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        text = text.trim();
        if (!MoneyFormatter.isNumeric(text)) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int textLength = text.length();
        if (textLength == 1 && "0".equals(text)) {
            s.clear();
            return;
        }
        if (textLength == 1 && ".".equals(text)) {
            s.clear();
            return;
        }
        // Parsing relies on the isNumeric check above; e.g. "10000001" exceeds the cap, so the
        // previous text is put back and the caret is moved to its end.
        if (Double.parseDouble(text) > 10000000) {
            editText.setText(lastText);
            editText.setSelection(lastText.length());
            return;
        }
        String[] par = text.split("\\.");
        // e.g. "12.345" splits into "12" and "345" and becomes "12.34"; the caret is set to the
        // end because setText resets it.
        if (par.length == 2 && par[1].length() > 2) {
            text = par[0] + "." + par[1].substring(0, 2);
            editText.setText(text);
            editText.setSelection(text.length());
        }
        // Read back from the widget so it records what is now shown, whether or not the text was
        // rewritten.
        lastText = editText.getText().toString();
    }
}
