/*
 * Builds six equal-width text cells inside the given container and drives them from a number
 * keyboard on the given MzKeyBoardView. Digit keys fill the first empty cell and delete clears the
 * last filled one. After each change the listener gets the joined code. Cells always fill left to
 * right, so the code has no gaps. reset() empties the cells without notifying the listener.
 */
package com.mz.mi.common_base.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mz.mi.common_base.R;

/**
 * 六格短信验证码输入：数字键盘逐格填写，每次变化把已填的码交给 listener
 */
public class SmsKeyboard {
    private final LinearLayout container;
    private final OnCodeChangedListener listener;
    private final TextView[] cells = new TextView[6];

    public SmsKeyboard(MzKeyBoardView keyboardView, Context context, LinearLayout container, OnCodeChangedListener listener) {
        this.container = container;
        this.listener = listener;
        for (int i = 0; i < cells.length; i++) {
            // Each cell is a weight-1 LinearLayout wrapper with an 8 px margin, so all six share
            // the container width equally, with a centred TextView inside.
            LinearLayout cell = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.setMargins(8, 8, 8, 8);
            cell.setLayoutParams(params);
            cell.setGravity(Gravity.CENTER);
            cell.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_app));
            container.addView(cell);
            cells[i] = new TextView(context);
            cells[i].setTextColor(ContextCompat.getColor(context, R.color.black1));
            cells[i].setTextSize(22);
            cells[i].setIncludeFontPadding(false);
            cell.addView(cells[i]);
        }
        // MzKeyBoardView 按 KeyboardHelper 的当前键盘画按键
        Keyboard keyboard = new Keyboard(context, R.xml.symbols);
        // Writes the shared static keyboard fields of KeyboardHelper, so this replaces any number
        // keyboard a KeyboardHelper loaded earlier.
        KeyboardHelper.numberKeyboard = keyboard;
        KeyboardHelper.setCurrentKeyboard(keyboard);
        keyboardView.setEnabled(true);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int code, int[] codes) {
                if (code == Keyboard.KEYCODE_DELETE) {
                    // 删掉最右边已填的一格
                    for (int i = cells.length - 1; i >= 0; i--) {
                        // With every cell empty, delete does nothing and the listener is not
                        // called.
                        if (cells[i].length() > 0) {
                            cells[i].setText("");
                            SmsKeyboard.this.listener.onCodeChanged(getCode());
                            return;
                        }
                    }
                } else if (code >= '0' && code <= '9') {
                    // A seventh digit finds no empty cell and is ignored, so the code never goes
                    // past six characters.
                    for (TextView cell : cells) {
                        if (cell.length() == 0) {
                            cell.setText(Character.toString((char) code));
                            // For example, after typing 1, 2 and 3 the listener receives "123"; a
                            // delete then sends "12".
                            SmsKeyboard.this.listener.onCodeChanged(getCode());
                            return;
                        }
                    }
                }
            }

            @Override
            public void onPress(int code) {
            }

            @Override
            public void onRelease(int code) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
    }

    private String getCode() {
        StringBuilder code = new StringBuilder();
        for (TextView cell : cells) {
            // Empty cells add nothing, so a partly filled entry gives a shorter string rather than
            // one with blanks.
            code.append(cell.getText());
        }
        return code.toString();
    }

    /** 清空各格，不通知 listener */
    public void reset() {
        for (TextView cell : cells) {
            cell.setText("");
        }
        // Asks the container to redraw after the cells are cleared.
        container.invalidate();
    }

    public interface OnCodeChangedListener {
        void onCodeChanged(String code);
    }
}
