/*
 * Draws custom key backgrounds and labels over the standard KeyboardView rendering, choosing a
 * style by which KeyboardUtil keyboard is current. Each onDraw stores the current keyboard in a
 * static field, walks its keys, matches key codes to drawable resources and redraws labels centred
 * over the new backgrounds. While drawing the symbolPageKeyboard it records in rightType which
 * special key that page carries. Keyboards other than the three compared get only the default
 * drawing.
 */
package com.mz.mi.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;

import java.util.List;

public class MzKeyBoardView extends KeyboardView {
    /**
     * Static, so all instances share it; onDraw refreshes it before drawLabel reads it to pick
     * text size and layout.
     */
    private static Keyboard currentKeyboard;
    private Context context;
    private int rightType = 1;

    public MzKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MzKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The base draw runs first so the backgrounds and labels below cover the default key
        // rendering.
        super.onDraw(canvas);
        currentKeyboard = KeyboardUtil.getCurrentKeyboard();
        List<Key> keys = currentKeyboard.getKeys();
        for (Key key : keys) {
            // Compared with equals, so only these three keyboard objects get custom drawing.
            if (currentKeyboard.equals(KeyboardUtil.symbolPageKeyboard)) {
                updateRightType(key);
                drawKeyBackground(key, canvas);
            } else if (currentKeyboard.equals(KeyboardUtil.abcKeyboard)) {
                drawSpecialKeys(key, canvas);
            } else if (currentKeyboard.equals(KeyboardUtil.symbolKeyboard)) {
                drawOtherKeys(key, canvas);
            }
        }

    }

    //背景样式
    private void drawKeyBackground(Key key, Canvas canvas) {
        if (key.codes[0] == Keyboard.KEYCODE_DELETE) {// 回退键PIN码
            drawDrawable(R.drawable.btn_keyboard_key_num_delete, canvas, key);
        }
        if (key.codes[0] == -555) {// 回退键密码
            drawDrawable(R.drawable.btn_keyboard_key_num_delete2, canvas, key);
        }
        // The hide key is styled only without a label, which sends drawLabel to its icon branch.
        if (key.codes[0] == Keyboard.KEYCODE_CANCEL && key.label == null) { //键盘隐藏键
            drawDrawable(R.drawable.btn_keyboard_key_pull, canvas, key);
            drawLabel(canvas, key);
        }
        // && binds tighter than ||, so the label check applies only to the done code; 88 and 46
        // match with or without a label.
        if (key.codes[0] == Keyboard.KEYCODE_DONE && key.label != null//完成
                || key.codes[0] == 88
                || key.codes[0] == 46) { //小数点
            drawDrawable(R.drawable.btn_keyboard_key2, canvas, key);
            drawLabel(canvas, key);
        }
        if (key.codes[0] == -444) {//完成
            drawDrawable(R.drawable.btn_keyboard_key_done, canvas, key);
            drawLabel(canvas, key);
        }
        if (key.codes[0] == 741741
                || key.codes[0] == -100
                ) {
            drawDrawable(R.drawable.btn_keyboard_key, canvas, key);
            drawLabel(canvas, key);
        }

    }

    //背景样式
    private void drawSpecialKeys(Key key, Canvas canvas) {
        if (key.codes[0] == Keyboard.KEYCODE_DELETE) {// 回退键
            drawDrawable(R.drawable.btn_keyboard_key_delete, canvas, key);
            drawLabel(canvas, key);
        }
        if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {// 大小写切换键
            drawDrawable(R.drawable.btn_keyboard_key_shift, canvas, key);
            drawLabel(canvas, key);
        }
        if (key.codes[0] == 123123 || key.codes[0] == 789789) {//数字、符号键
            drawDrawable(R.drawable.btn_keyboard_key_123, canvas, key);
            drawLabel(canvas, key);
        }
        if (key.codes[0] == 32) {//空格
            drawDrawable(R.drawable.btn_keyboard_key_space, canvas, key);
            drawLabel(canvas, key);
        }

    }

    //背景样式

    private void drawOtherKeys(Key key, Canvas canvas) {
        if (key.codes[0] == 123123
                || key.codes[0] == 456456) {//数字、符号键
            drawDrawable(R.drawable.btn_keyboard_key_change, canvas, key);
            drawLabel(canvas, key);
        }
        if (key.codes[0] == Keyboard.KEYCODE_DELETE) {// 回退键
            drawDrawable(R.drawable.btn_keyboard_key_delete, canvas, key);
        }
    }

    private void drawDrawable(int resId, Canvas canvas, Key key) {
        // Loads a new drawable on each call; keys with code 0 keep its default state instead of
        // the key's current (e.g. pressed) state.
        Drawable delKeyDrawable = ResourcesCompat.getDrawable(this.getResources(), resId, null);
        int[] state = key.getCurrentDrawableState();
        if (key.codes[0] != 0) {
            delKeyDrawable.setState(state);
        }
        delKeyDrawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        delKeyDrawable.draw(canvas);
    }

    //根据特殊键记录当前键盘类型
    private void updateRightType(Key key) {
        // Runs for every key in this else-if order, so the last matching key in the list sets the
        // type; a page with none keeps the previous value.
        if (key.codes[0] == 0) {
            rightType = 1;
        } else if (key.codes[0] == 88) {
            rightType = 2;
        } else if (key.codes[0] == 46) {//.  point
            rightType = 3;
        } else if (key.codes[0] == -4 && key.label.equals("完成") || key.codes[0] == -444) {//done
            rightType = 4;
        } else if (key.codes[0] == -4 && key.label.equals("下一项")) {//next
            rightType = 5;
        }
    }

    /**
     * Type recorded during the latest symbol-page draw, or 1 before any.
     */
    public int getRightType() {
        return rightType;
    }

    //绘制按键文字或图标
    private void drawLabel(Canvas canvas, Key key) {
        Rect bounds = new Rect();
        Paint keyPaint = new Paint();
        keyPaint.setTextAlign(Paint.Align.CENTER);
        //去锯齿
        keyPaint.setAntiAlias(true);
        keyPaint.setColor(Color.parseColor("#3c3c3c"));
        // Text size and colour depend on the keyboard; the symbol page uses 25sp, dropping to 20sp
        // for the two codes below.
        if (currentKeyboard.equals(KeyboardUtil.symbolPageKeyboard)) {//密码键盘
            keyPaint.setTextSize(spToPx(getContext(), 25));
            if (key.codes[0] == -444 || key.codes[0] == 741741) {
                keyPaint.setTextSize(spToPx(getContext(), 20));
            }
            if (key.label != null) {
                keyPaint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), bounds);
                // Align.CENTER centres x; adding half the text height to the key's midpoint sets
                // the baseline, e.g. y 0, height 100 and text 30 tall give 65.
                canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 2 + bounds.height() / 2, keyPaint);
            } else if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {//键盘隐藏键
                // Icon fills the middle tenth of the width and middle quarter of the height: a 200
                // by 80 key at the origin gets 90,30 to 110,50.
                key.icon.setBounds(key.x + key.width * 9 / 20, key.y + key.height * 3 / 8, key.x + key.width * 11 / 20, key.y + key.height * 5 / 8);
                key.icon.draw(canvas);
            } else if (key.codes[0] == Keyboard.KEYCODE_DELETE) {//回退键
                // Delete icon spans 40%–60% of the width and 32.8%–67.2% of the height, truncated
                // to whole pixels.
                key.icon.setBounds(key.x + (int) (key.width * .4), key.y + (int) (key.height * .328), key.x + (int) (key.width * .6), key.y + (int) (key.height * .672));
                key.icon.draw(canvas);
            }
        } else if (currentKeyboard.equals(KeyboardUtil.abcKeyboard)) {//abc键盘
            keyPaint.setTextSize(spToPx(getContext(), 15));
            if (key.label != null) {
                keyPaint.setColor(context.getResources().getColor(R.color.color_3c3c3c));
                keyPaint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), bounds);
                canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 2 + bounds.height() / 2, keyPaint);
            }
        } else if (currentKeyboard.equals(KeyboardUtil.symbolKeyboard)) {//符号键盘
            keyPaint.setTextSize(spToPx(getContext(), 15));
            keyPaint.setColor(context.getResources().getColor(R.color.color_3c3c3c));
            keyPaint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), bounds);
            canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 2 + bounds.height() / 2, keyPaint);
        }
    }

    public static int spToPx(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity makes the size follow the font scale; adding 0.5 before truncating rounds,
        // so 15sp at 1.5 gives 22.5, then 23.
        return (int) (sp * scale + 0.5f);
    }


}
